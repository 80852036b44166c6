/*
 * Shows a list of product entries as recycler rows, each with image, name, dealer, member price, a
 * struck-through market price when that is higher, and a cart-count badge. The constructor builds
 * one add-to-cart dialog that every row shares, and setCartListener passes a listener on to that
 * dialog. createViewHolder inflates a row and sizes its image box, and onBindViewHolder hands the
 * entity to ViewHolder.fillData. A tap on a row's cart button passes the entity bound to that row
 * to the shared dialog.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.prodsearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.winretail.AddProdInfoEntityToCartDialog;

import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class SpeechProdAdapter extends BaseRecyclerAdapter<SpeechProdAdapter.ViewHolder, WinProdInfoEntity> {
    private Activity            mActivity;
    private Context             mContext;
    private ImageManager        mImageManager;
    /**
     * Read once in initProdAdapter; each new row's image box is a square a quarter of this width.
     */
    private int                 mScreenWidth;
    private AddProdInfoEntityToCartDialog mDialog;
    /**
     * Set to 1 in the constructor before any row exists and never changed, so the sizing branch in
     * ViewHolder always runs.
     */
    private int   mType;

    /**
     * Forwards to the single dialog built in the constructor, so one listener serves every row.
     */
    public void setCartListener(AddProdInfoEntityToCartDialog.IAddProductListener listener) {
        mDialog.setListener(listener);
    }
    public SpeechProdAdapter(Activity act,List<WinProdInfoEntity> list) {
        super(list);
        this.mActivity = act;
        // One dialog for the whole adapter; ViewHolder.onClick reuses it for whichever product was
        // tapped.
        mDialog = new AddProdInfoEntityToCartDialog(mActivity, 1);
        mType = 1;
        initProdAdapter();
    }

    /**
     * Takes the application context, which is later used for inflating rows and reading the price
     * format string; the screen width is sampled only here, so holders created later still use
     * this value.
     */
    private void initProdAdapter() {
        mContext = WinBase.getApplicationContext();
        mScreenWidth = UtilsScreen.getScreenWidth(mContext);
        mImageManager = ImageManager.getInstance();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, WinProdInfoEntity model) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.fillData(model);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup group, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.saler_item_ware_house, group, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder implements View.OnClickListener{
        private RelativeLayout mProdImgRel;
        private ImageView   mProdImage;
        private TextView    mProdName;
        private TextView    mProdPrice;
        private ImageView   mProdCart;
        private TextView    mProdShort;
        private TextView    mProdNo;   //缺货
        private TextView    mEmptyPrice;
        private TextView    mProdCartNum;
        private TextView    mDealerName;
        private RelativeLayout  mProdItemRel;

        public ViewHolder(View view) {
            super(view);
            mProdImgRel = (RelativeLayout)findView(R.id.rl_prod_img);
            mProdItemRel = (RelativeLayout)findView(R.id.rel_proditem);
            mProdImage   = (ImageView)findView(R.id.prod_img);
            mProdName    = (TextView)findView(R.id.prod_title);
            mProdPrice   = (TextView)findView(R.id.prod_price);
            mProdCart    = (ImageView)findView(R.id.prod_cart);
            mProdShort   = (TextView)findView(R.id.prod_short);
            mProdNo      = (TextView)findView(R.id.no_prod);
            mEmptyPrice  = (TextView)findView(R.id.empty_price);
            // The flag is set once per holder, so whatever text this view shows, the market price,
            // is drawn crossed out.
            mEmptyPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mEmptyPrice.getPaint().setAntiAlias(true);
            mProdCartNum = (TextView)findView(R.id.ware_cart_num);
            mDealerName  = (TextView)findView(R.id.tv_dealer_name);

            //瀑布流类型
            if(mType == 1) {
                // Integer math: a 1080-pixel screen gives 1080*1/4 = 270, so the box becomes 270 x
                // 270; new params replace the box's old ones instead of editing them.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mScreenWidth*1/4,mScreenWidth*1/4);
                mProdImgRel.setLayoutParams(lp);
                mProdName.setTextSize(15);
            }
            // The promotion view is hidden in every row of this list.
            View maiView = findView(R.id.tv_promotion);
            maiView.setVisibility(View.GONE);
        }

        public void fillData(WinProdInfoEntity prodEntity) {
            // Badge is hidden at 0 or below; a count of 3 gets the small badge drawable, while 12
            // gets the wider one used from 10 up.
            if(prodEntity.getProdCartNum() > 0) {
                if(prodEntity.getProdCartNum() < 10) {
                    mProdCartNum.setBackgroundResource(R.drawable.saler_ic_ware_cart_num);
                } else {
                    mProdCartNum.setBackgroundResource(R.drawable.saler_ic_ware_cart_more);
                }
                mProdCartNum.setVisibility(View.VISIBLE);
                mProdCartNum.setText(""+prodEntity.getProdCartNum());
            } else {
                mProdCartNum.setVisibility(View.GONE);
            }
            // A newline is appended in both branches, so the name text always ends with a line
            // break, even when the name is empty.
            if(!TextUtils.isEmpty(prodEntity.getProdName())) {
                mProdName.setText(prodEntity.getProdName()+"\n");
            } else {
                mProdName.setText("\n");
            }

            // With an empty dealer name only the text is cleared; the compound drawables are left
            // as they were.
            if(!TextUtils.isEmpty(prodEntity.getDealerName())) {
                mDealerName.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
                mDealerName.setText(prodEntity.getDealerName());
            } else {
                mDealerName.setText("");
            }
            mImageManager.displayImage(prodEntity.getProdSmallImgUrl() ,mProdImage);

            // Stays 0 when no member price is given, so any positive market price then counts as
            // higher and is shown.
            double floPrice = 0;
            String strPrice =  prodEntity.getMemberPrice();
            String strFormat = mContext.getString(R.string.winretail_prod_price_format);
            // The literal string "null" is treated like a missing price. A non-numeric value makes
            // Float.valueOf throw NumberFormatException, which ends the bind.
            if(!TextUtils.isEmpty(strPrice)&& !"null".equals(strPrice)) {
                mProdPrice.setText(String.format(strFormat,Float.valueOf(strPrice)));
                floPrice = Double.parseDouble(strPrice);
            } else {
                mProdPrice.setText("");
            }

            // Rows are recycled, so the short and out-of-stock labels and the cart button state
            // are reset on every bind rather than left over from an earlier product.
            mProdShort.setVisibility(View.GONE);
            mProdNo.setVisibility(View.GONE);
            mProdCart.setEnabled(true);
            mProdCart.setImageResource(R.drawable.saler_select_btn_mall_shopping_cart_add);

            strPrice = prodEntity.getMarketPrice();
            if(!TextUtils.isEmpty(strPrice)&& !"null".equals(strPrice)) {
                double floMarketPrice = Double.parseDouble(strPrice);
                // Example: member 8.5 and market 10 shows 10 crossed out; a market price of 8 or
                // 8.5 clears the text.
                if(floMarketPrice > floPrice) {
                    mEmptyPrice.setText(String.format(strFormat,Float.valueOf(strPrice)));
                } else {
                    mEmptyPrice.setText("");
                }
            } else {
                mEmptyPrice.setText("");
            }

            // The tags carry the entity to onClick, which reads it back from the clicked view.
            mProdCart.setTag(prodEntity);
            mProdCart.setOnClickListener(this);
            mProdItemRel.setTag(prodEntity);
            mProdItemRel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A view without a tag is ignored; of the two views given this listener, only the cart
            // button's id leads to an action.
            if(v.getTag() == null) {
                return ;
            }
            WinProdInfoEntity prodEntity = (WinProdInfoEntity)v.getTag();
            int id = v.getId();
            if (id == R.id.prod_cart) {
                mDialog.showDialog(prodEntity);
            }
        }
    }
}
