/*
 * Binds product search results into rows showing image, name, prices, SKU, cart count, stock
 * labels, tag labels and a time-limit label, and wires each row's cart and collect buttons. Each
 * check sets its views in both outcomes, so a recycled row does not show its last item's state.
 * The cart button passes the bound product to the listener set by setClickAddProdBtnListener. The
 * collect button opens a new collection dialog that reports through the listener set by
 * setCollectionListener. Both listeners are called without a null check, so they should be set
 * before rows are shown.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.prodsearch;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.datamodle.ProdStockStatus;
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.view.AddItemToCollectionDialog;
import zct.hsgd.wincrm.frame.view.StockView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class ProdSearchListAdapter extends BaseRecyclerAdapter<ProdSearchListAdapter.ProdSearchItemVH, WinProdInfoEntity> {

    /**
     * Held as an Activity and passed to each collection dialog. It is also used for strings,
     * resources, and the label and stock views built on bind.
     */
    private Activity mContext;
    private IClickAddProdBtn mClickAddProdBtnListener;
    /**
     * Replaced by a new dialog on each collect tap; only the latest one is kept.
     */
    private AddItemToCollectionDialog mCollectDialog;
    /**
     * Package-visible and handed to each dialog as it is created. A listener set after a dialog
     * opened does not reach that dialog.
     */
    AddItemToCollectionDialog.IAddProductToCollectionListener mCollectListener;

    public ProdSearchListAdapter(Activity context, List<WinProdInfoEntity> dataList) {
        super(dataList);
        mContext = context;
    }

    public void setClickAddProdBtnListener(IClickAddProdBtn clickAddProdBtnListener) {
        mClickAddProdBtnListener = clickAddProdBtnListener;
    }

    public void setCollectionListener(AddItemToCollectionDialog.IAddProductToCollectionListener listener){
        mCollectListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter<ProdSearchItemVH, WinProdInfoEntity>.BaseRecyclerViewHolder holder,
            int position, final WinProdInfoEntity data) {
        ProdSearchItemVH itemVH = (ProdSearchItemVH) holder;
        ImageManager.getInstance().displayImage(data.getProdSmallImgUrl(), itemVH.mProdImgView);
        itemVH.mProdNameTv.setText(data.getProdName());
        // Only the string "1" shows the special-product image; null or any other value hides it.
        // The same test is passed to each StockView below.
        if("1".equals(data.getSpecialFlag())){
            itemVH.mSpecialProdImage.setVisibility(View.VISIBLE);
        } else {
            itemVH.mSpecialProdImage.setVisibility(View.GONE);
        }
        // The member price fills the prod_price view and the market price fills the struck-through
        // empty_price view. When non-empty, each must parse as a double or Double.valueOf throws.
        // Null or empty clears the text, so a recycled row shows no old price.
        String memberPrice = data.getMemberPrice();
        if (!TextUtils.isEmpty(memberPrice)) {
            // 价格
            itemVH.mProdMarketPriceTv.setText(mContext.getString(R.string.saler_payment_yuan
                    , UtilsNumber.formatMoneyTwo(Double.valueOf(memberPrice))));
        } else {
            itemVH.mProdMarketPriceTv.setText("");
        }
        if (!TextUtils.isEmpty(data.getMarketPrice())) {
            itemVH.mEmptyPrice.setText(mContext.getString(R.string.saler_payment_yuan
                    , UtilsNumber.formatMoneyTwo(Double.valueOf(data.getMarketPrice()))));
        } else {
            itemVH.mEmptyPrice.setText("");
        }

        // Null gives an empty code. Any other value gets the prefix, so "12345" shows "SAP:12345".
        String sku = data.getProdSku() == null ? "" : "SAP:" + data.getProdSku();
        itemVH.mTvProdCode.setText(sku);
        setProdCartNumVisible(data.getProdCartNum(), itemVH.mProdCartNumTv);
        String dealerName = data.getDealerName();

        // Listeners are replaced on every bind and capture the final data, so a recycled row
        // reports the product it shows now, not the one it first showed.
        itemVH.mProdAddCartIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickAddProdBtnListener.clickAddProdBtn(data);
            }
        });

        itemVH.mProdCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new dialog for the product's dealer id and opens it with the
                // product's wish flag; results go to mCollectListener.
                mCollectDialog = new AddItemToCollectionDialog(mContext, "", data.getDealerId(), "");
                mCollectDialog.setWinProdInfoEntity(data);
                mCollectDialog.setListener(mCollectListener);
                mCollectDialog.showDialog(data.getWishFlag());
            }
        });

        // A recycled row still shows its previous item's buttons, so the enabled cart is set first.
        // An empty or "0" status keeps it. Any other value must be an integer, or parseInt throws.
        itemVH.mProdAddCartIv.setVisibility(View.VISIBLE);
        itemVH.mProdAddCartIv.setImageResource(R.drawable.preorder_select_btn_mall_shopping_cart_add);
        itemVH.mProdAddCartIv.setEnabled(true);
        itemVH.mProdCollect.setVisibility(View.GONE);
        if (TextUtils.isEmpty(data.getStockStatus()) || Integer.parseInt(data.getStockStatus()) == 0) {
            //do noting
        } else {
            int flag = Integer.parseInt(data.getStockStatus());
            // Quantities 1 to 10 are checked before the status flag, so they win over any flag
            // value. Flags 3, 4 and 5 give the same result. Flag -1 swaps the cart button for the
            // collect button. Other flags keep the enabled cart.
            if (data.getStockQty() > 0 && data.getStockQty() < 11) {
                itemVH.mProdAddCartIv.setVisibility(View.VISIBLE);
                itemVH.mProdAddCartIv.setImageResource(R.drawable.preorder_select_btn_mall_shopping_cart_add);
                itemVH.mProdAddCartIv.setEnabled(true);
                itemVH.mProdCollect.setVisibility(View.GONE);
            } else if (flag == 5) {
                itemVH.mProdAddCartIv.setVisibility(View.VISIBLE);
                itemVH.mProdAddCartIv.setImageResource(R.drawable.preorder_select_btn_mall_shopping_cart_add);
                itemVH.mProdAddCartIv.setEnabled(true);
                itemVH.mProdCollect.setVisibility(View.GONE);
            } else if (flag == 4) {
                itemVH.mProdAddCartIv.setVisibility(View.VISIBLE);
                itemVH.mProdAddCartIv.setImageResource(R.drawable.preorder_select_btn_mall_shopping_cart_add);
                itemVH.mProdAddCartIv.setEnabled(true);
                itemVH.mProdCollect.setVisibility(View.GONE);
            } else if (flag == 3) {
                itemVH.mProdAddCartIv.setVisibility(View.VISIBLE);
                itemVH.mProdAddCartIv.setImageResource(R.drawable.preorder_select_btn_mall_shopping_cart_add);
                itemVH.mProdAddCartIv.setEnabled(true);
                itemVH.mProdCollect.setVisibility(View.GONE);
            } else if (flag == -1) {
                itemVH.mProdAddCartIv.setImageResource(R.drawable.preorder_btn_prod_mall_shopping_cart_prs);
                itemVH.mProdAddCartIv.setEnabled(false);
                itemVH.mProdAddCartIv.setVisibility(View.GONE);
                itemVH.mProdCollect.setVisibility(View.VISIBLE);
                // Wish flag "1" shows the collected image and any other value the plain one. The
                // image is set only here, while the button is visible.
                if("1".equals(data.getWishFlag())){
                    itemVH.mProdCollect.setImageResource(R.drawable.collect_suc);
                }else {
                    itemVH.mProdCollect.setImageResource(R.drawable.collect);
                }
            }

        }

        List<ProdStockStatus> stocksLT = data.getStocksLT();
        // Cleared first because StockView children are added on every bind; without it a recycled
        // row would stack the stock views of earlier items. One StockView is added per status
        // entry, and none for a null or empty list.
        itemVH.layoutProdShort.removeAllViews();
        if (stocksLT != null && stocksLT.size() > 0) {
            for (int i = 0; i < stocksLT.size(); i++) {
                ProdStockStatus ps = stocksLT.get(i);
                StockView sv = new StockView(mContext);
                sv.setStock(ps, "1".equals(data.getSpecialFlag()));
                itemVH.layoutProdShort.addView(sv);
            }
        }
        setLableLayout(itemVH.mLableLayout, itemVH.mLableLayout2, data);
        // Only the string "1" shows the label, whose text is the entry's time-limit flag value.
        if("1".equals(data.getIsTimeLimitPromotion())){
            itemVH.mTimeLimitLable.setText(data.getTimeLimitPromotionFlag());
            itemVH.mTimeLimitLable.setVisibility(View.VISIBLE);
        }else {
            itemVH.mTimeLimitLable.setVisibility(View.GONE);
        }
    }

    /**
     * Counts 1 to 9 use the small badge and 10 or more the wider one; 12, for example, shows "12"
     * on the wider background. Zero or a negative count hides the badge.
     */
    private void setProdCartNumVisible(int prodCartNum, TextView prodCartNumTv) {
        if (prodCartNum > 0) {
            if (prodCartNum < 10) {
                prodCartNumTv.setBackgroundResource(R.drawable.preorder_ic_ware_cart_num);
            } else {
                prodCartNumTv.setBackgroundResource(R.drawable.preorder_ic_ware_cart_more);
            }
            prodCartNumTv.setVisibility(View.VISIBLE);
            prodCartNumTv.setText(prodCartNum + "");
        } else {
            prodCartNumTv.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the tag text on commas into bold labels with 3 dp vertical and 6 dp horizontal
     * padding and a 5 dp left margin. The first three labels go in the first row and any more in
     * the second, so "a,b,c,d,e" puts a, b and c in row one and d and e in row two. Both rows are
     * cleared and the second hidden first, because the holder is reused across products.
     * String.split drops trailing empty pieces, so "a,b," gives two labels.
     */
    private void setLableLayout(LinearLayout lableLayout, LinearLayout lableLayout2, WinProdInfoEntity data) {
        String lableStr = data.getTagMsg();
        lableLayout.removeAllViews();
        lableLayout2.removeAllViews();
        lableLayout2.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(lableStr)) {
            lableLayout.setVisibility(View.VISIBLE);
            String[] lables = lableStr.split(",");
            for (int i = 0; i < lables.length; i++) {
                TextView textView = new TextView(mContext);
                textView.setText(lables[i]);
                // The dimension is read in pixels, so the size is set with the pixel unit to avoid
                // scaling it twice.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_m));
                textView.setTextColor(mContext.getResources().getColor(R.color.black));
                textView.setTypeface(null, Typeface.BOLD);
                textView.setBackgroundResource(R.drawable.gui_bg_blue_card);
                textView.setGravity(Gravity.CENTER);
                int verticalPadding = UtilsScreen.dp2px(mContext, 3);
                int hrizontalPadding = verticalPadding * 2;
                textView.setPadding(hrizontalPadding, verticalPadding, hrizontalPadding, verticalPadding);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = UtilsScreen.dp2px(mContext, 5);
                // The fourth label onward, index 3 and above, goes to the second row, which is
                // shown only then.
                if (i > 2) {
                    lableLayout2.addView(textView, params);
                    lableLayout2.setVisibility(View.VISIBLE);
                } else {
                    lableLayout.addView(textView, params);
                }

            }
        } else {
            lableLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public ProdSearchItemVH createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {

        // Inflated against the list without attaching, so the root gets layout params built from
        // the layout file.
        View view = inflater.inflate(R.layout.saler_frgt_prod_search_info_item2, viewGroup, false);
        return new ProdSearchItemVH(view);

    }

    /**
     * The first five views are looked up by field initializers, which run after the super
     * constructor returns. The rest are looked up in the constructor body.
     */
    public class ProdSearchItemVH extends BaseRecyclerAdapter<ProdSearchItemVH, WinProdInfoEntity>.BaseRecyclerViewHolder {
        private ImageView mProdImgView = findView(R.id.prod_img);
        private TextView mProdNameTv = findView(R.id.prod_title);
        private TextView mProdMarketPriceTv = findView(R.id.prod_price);
        private ImageView mProdAddCartIv = findView(R.id.prod_cart);
        private TextView mProdCartNumTv = findView(R.id.ware_cart_num);
        private TextView mTvProdCode;
        private LinearLayout layoutProdShort; //商品缺货
        private ImageView mProdCollect,mSpecialProdImage;
        private TextView mEmptyPrice;
        private LinearLayout mLableLayout;
        private LinearLayout mLableLayout2;
        private TextView mTimeLimitLable;

        public ProdSearchItemVH(View itemView) {
            super(itemView);
            mProdCollect = findView(R.id.prod_collect);
            mEmptyPrice = findView(R.id.empty_price);
            // setFlags replaces every paint flag with strike-through alone, so anti-aliasing is
            // turned back on afterwards.
            mEmptyPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mEmptyPrice.getPaint().setAntiAlias(true);
            mTvProdCode = findView(R.id.tv_prod_code);
            layoutProdShort = findView(R.id.layout_prod_short);
            mSpecialProdImage = findView(R.id.zhisong_img);
            mLableLayout = findView(R.id.lable_layout);
            mLableLayout2 = findView(R.id.lable_layout2);
            mTimeLimitLable = findView(R.id.time_limit_lable);
        }
    }

    public interface IClickAddProdBtn {
        void clickAddProdBtn(WinProdInfoEntity prodInfoEntity);

        void clickMoreDealerBtn(WinProdInfoEntity prodInfoEntity);
    }

}
