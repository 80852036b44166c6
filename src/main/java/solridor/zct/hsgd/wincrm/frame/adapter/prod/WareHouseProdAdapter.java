/*
 * Binds product cards in a RecyclerView and handles taps on them. The two constructors set a mode:
 * mode 1 has no dealer or presenter and sizes the image box to a quarter of the screen, while mode
 * 2 carries a dealer and a WareFragmentPresenter and controls a bargain button. fillData sets the
 * cart count badge, promotion label, member and struck-out market prices, SAP code, stock views
 * and flag labels, and tags three views with the item. A single onClick reads that tag back. The
 * cart opens the shared AddItemToShoppingCartDialog, the bargain button asks the presenter to
 * chat, and the row opens product detail.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.prod;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.WareFragmentPresenter;
import solridor.zct.hsgd.wincrm.frame.winretail.AddItemToShoppingCartDialog;

import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.ProdGift;
import zct.hsgd.component.protocol.datamodle.ProdStockStatus;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.view.StockView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class WareHouseProdAdapter extends BaseRecyclerAdapter<WareHouseProdAdapter.ViewHolder, ProductItem> {

    /**
     * getSecKill value that hides the promotion label while keeping its space.
     */
    private static final String SEC_KILL = "1";

    private Activity mActivity;
    private Context mContext;
    private WareFragmentPresenter mPresenter;
    private int mScreenWidth;
    private ImageManager mImageManager;
    private Dealer mDealer;
    /**
     * Pre-order number. While it is empty, mode 2 shows the bargain button, provided the dealer
     * source type also differs from R.string.dst.
     */
    private String mPreOrderNo;
    private AddItemToShoppingCartDialog mDialog;
    private int mType;//1: 无经销商和presenter 2: 有经销商和presenter

    public WareHouseProdAdapter(Activity mActivity, List<ProductItem> wareProductList) {
        super(wareProductList);
        this.mActivity = mActivity;
        // The dialog is built with the same mode number as mType, and every card shares this one
        // dialog.
        mDialog = new AddItemToShoppingCartDialog(mActivity, 1);
        mType = 1;
        initProdAdapter();
    }

    public WareHouseProdAdapter(Activity activity, Dealer dealer, List<ProductItem> wareProductList, WareFragmentPresenter wareFgPresenter) {
        super(wareProductList);
        this.mActivity = activity;
        this.mDealer = dealer;
        this.mPresenter = wareFgPresenter;
        mDialog = new AddItemToShoppingCartDialog(mActivity, 2);
        mType = 2;
        initProdAdapter();
    }

    /**
     * The number is kept in two places. The adapter reads it for the bargain button and the dialog
     * holds its own copy. Cards already bound change only on their next bind.
     */
    public void setPreOrderNo(String orderNo) {
        mPreOrderNo = orderNo;
        mDialog.setPreOrderNo(orderNo);
    }

    public void setCartListener(AddItemToShoppingCartDialog.IAddProductListener listener){
        mDialog.setListener(listener);
    }

    private void initProdAdapter() {
        // The application context serves inflation, strings and StockView creation. Screen width
        // is read once here for mode 1 image sizing.
        mContext = WinBase.getApplicationContext();
        mScreenWidth = UtilsScreen.getScreenWidth(mContext);
        mImageManager = ImageManager.getInstance();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter<ViewHolder, ProductItem>.BaseRecyclerViewHolder holder, int position,
            ProductItem itemObj) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.fillData(itemObj);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Uses an inflater from mContext instead of the one passed in. The constructors set
        // mContext before any view is created.
        View view = LayoutInflater.from(mContext).inflate(R.layout.preorder_item_ware_house, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        private RelativeLayout mProdImgRel;
        private RelativeLayout mProdItemRel;
        private ImageView mProdImage;
        private TextView mProdName;
        private TextView mProdPrice;
        private TextView mTvProdCode;
        private ImageView mProdCart;
        private LinearLayout layoutProdShort;
        private TextView mProdNo;
        private TextView mSecKill;
        private ImageView mBargain;
        private TextView mEmptyPrice;
        private LinearLayout mAlwaysbuyLL;
        private TextView mDealerNameTV;
        private TextView mPromotionTV;
        private TextView mProdCartNum;
        private ImageView mSpecialProdImage;
        private TextView mTimeLimitLable;

        public ViewHolder(View itemView) {
            super(itemView);
            mProdImgRel = (RelativeLayout) findView(R.id.rl_prod_img);

            mProdItemRel = (RelativeLayout) findView(R.id.rel_proditem);
            mProdImage = (ImageView) findView(R.id.prod_img);
            mProdName = (TextView) findView(R.id.prod_title);
            mProdPrice = (TextView) findView(R.id.prod_price);
            mTvProdCode = (TextView) findView(R.id.tv_prod_code);
            mProdCart = (ImageView) findView(R.id.prod_cart);
            layoutProdShort = (LinearLayout) findView(R.id.layout_prod_short);
            mProdNo = (TextView) findView(R.id.no_prod);
            mSecKill = (TextView) findView(R.id.sec_kill);
            mBargain = (ImageView) findView(R.id.bargain);
            mEmptyPrice = (TextView) findView(R.id.empty_price);
            // setFlags replaces every paint flag, so anti-aliasing is switched back on right after
            // the strike-through is added.
            mEmptyPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mEmptyPrice.getPaint().setAntiAlias(true);

            mAlwaysbuyLL = (LinearLayout)findView(R.id.ll_alwaysbuy);
            mDealerNameTV = (TextView)findView(R.id.tv_dealer_name);
            mPromotionTV = (TextView)findView(R.id.tv_promotion);

            mProdCartNum = (TextView)findView(R.id.ware_cart_num);
            mSpecialProdImage = (ImageView)findView(R.id.zhisong_img);

            if (mType == 1){
                // In mode 1 the image box is made square at a quarter of the screen width, using
                // integer math. A 1080 px screen gives 270 x 270.
                mProdImgRel.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth * 1 / 4, mScreenWidth * 1 / 4));
                mProdName.setTextSize(15);
            }

            //限时促销标签
            mTimeLimitLable = (TextView)findView(R.id.time_limit_lable);
        }

        public void fillData(ProductItem itemObj) {
            if (mType == 2) {
                // INVISIBLE, unlike GONE, keeps the bargain button's space in the layout.
                if (TextUtils.isEmpty(mPreOrderNo) && !TextUtils.equals(mDealer.dealerSourceType,
                        mActivity.getString(R.string.dst))) {
                    mBargain.setVisibility(View.VISIBLE);
                } else {
                    mBargain.setVisibility(View.INVISIBLE);
                }

                mAlwaysbuyLL.setVisibility(View.GONE);

            }

            // The badge shows only for a positive count. Counts 1 to 9 use saler_ic_ware_cart_num
            // and 10 or more use saler_ic_ware_cart_more, so a count of 12 picks cart_more.
            int prodCartNum = itemObj.getProdCartNum();
            if (prodCartNum > 0){
                if (prodCartNum < 10){
                    mProdCartNum.setBackgroundResource(R.drawable.saler_ic_ware_cart_num);
                }else{
                    mProdCartNum.setBackgroundResource(R.drawable.saler_ic_ware_cart_more);
                }
                mProdCartNum.setVisibility(View.VISIBLE);
                mProdCartNum.setText(prodCartNum+"");

            }else{
                mProdCartNum.setVisibility(View.GONE);
            }

            // 秒杀商品不占位显示标签；否则有促销名称时显示黄色促销标签
            if (!UtilsCollections.isEmpty(itemObj.getProdGifts())) {
                // Only the first gift is checked. The yellow label shows when either promotion
                // name is non-empty.
                ProdGift prodGift = itemObj.getProdGifts().get(0);

                if (SEC_KILL.equals(itemObj.getSecKill())) {
                    showSecKill();
                } else {
                    if (TextUtils.isEmpty(prodGift.getPromotionNameNew()) && TextUtils.isEmpty(prodGift.getPromotionName())) {
                        mSecKill.setVisibility(View.GONE);
                    } else {
                        mSecKill.setVisibility(View.VISIBLE);
                        mSecKill.setBackgroundResource(R.drawable.saler_shape_bg_corner_yellow);
                        mSecKill.setText(mContext.getString(R.string.retail_promotion));
                    }
                }
            } else {
                // Without gifts, a seckill item still gets the invisible label and every other
                // item loses it.
                if (SEC_KILL.equals(itemObj.getSecKill())) {
                    showSecKill();
                } else {
                    mSecKill.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(itemObj.getProdName())) {
                // The name always ends in a newline, so an empty or missing name still sets "\n".
                mProdName.setText(itemObj.getProdName() + "\n");
            } else {
                mProdName.setText("\n");
            }
            mImageManager.displayImage(itemObj.getProdSmallImgUrl(), mProdImage);
            // memberPrice stays 0 when the string is empty or the literal "null", so any positive
            // market price later counts as higher. A non-numeric string makes Float.valueOf throw
            // NumberFormatException.
            String memberPriceStr = itemObj.getMemberPrice();
            double memberPrice = 0;
            String priceFormat = mContext.getString(R.string.winretail_prod_price_format);
            if (!TextUtils.isEmpty(memberPriceStr) && !"null".equals(memberPriceStr)) {
                mProdPrice.setText(String.format(priceFormat, Float.valueOf(memberPriceStr)));
                memberPrice = Double.parseDouble(memberPriceStr);
            } else {
                mProdPrice.setText("");
            }

            // The no-product text is hidden on every bind.
            mProdNo.setVisibility(View.GONE);

            //-1: 不能加入购物车
            if ("-1".equals(itemObj.getStockStatus())) {
                // The else branch re-enables the cart because holders are reused. Without it, a
                // card could keep the disabled state of an earlier item.
                mProdCart.setEnabled(false);
                mProdCart.setImageResource(R.drawable.preorder_btn_prod_mall_shopping_cart_prs);
            } else {
                mProdCart.setEnabled(true);
                mProdCart.setImageResource(R.drawable.saler_select_btn_mall_shopping_cart_add);
            }

            String nameTextSAP = "";
            // A null code leaves the text empty, where concatenation would otherwise produce
            // "SAP:null".
            if (itemObj.getProdCode() != null) {
                nameTextSAP = "SAP:" + itemObj.getProdCode();
            }
            mTvProdCode.setText(nameTextSAP);

            List<ProdStockStatus> list = itemObj.getmProdStockStatusList();
            // Old stock views are removed first because the container is reused, and each bind
            // would otherwise append more. One StockView is added per status, told whether
            // specialFlag is "1".
            layoutProdShort.removeAllViews();

            if(list != null && list.size() > 0){
                for (int i = 0; i< list.size(); i++) {
                    ProdStockStatus prodStockStatus = list.get(i);
                    StockView view = new StockView(mContext);
                    view.setStock(prodStockStatus, "1".equals(itemObj.specialFlag));
                    layoutProdShort.addView(view);
                }
            }


            String marketPriceStr = itemObj.getMarketPrice();
            if (!TextUtils.isEmpty(marketPriceStr) && !"null".equals(marketPriceStr)) {
                double marketPrice = Double.parseDouble(marketPriceStr);
                // The struck-out market price shows only when it is above the member price. With
                // member "8.5", market "10" is shown and market "8" shows nothing.
                if (marketPrice > memberPrice) {
                    mEmptyPrice.setText(String.format(priceFormat, Float.valueOf(marketPriceStr)));
                } else {
                    mEmptyPrice.setText("");
                }
            } else {
                mEmptyPrice.setText("");
            }

            // Each clickable view carries the item as its tag, so onClick reads the item back
            // without needing a position.
            mProdCart.setTag(itemObj);
            mProdCart.setOnClickListener(this);

            mBargain.setTag(itemObj);
            mBargain.setOnClickListener(this);

            mProdItemRel.setTag(itemObj);
            mProdItemRel.setOnClickListener(this);

            if ("1".equals(itemObj.specialFlag)) {
                mSpecialProdImage.setVisibility(View.VISIBLE);
            } else {
                mSpecialProdImage.setVisibility(View.GONE);
            }

            // The time-limit label shows timeLimitPromotionFlag as its text only when
            // isTimeLimitPromotion is "1".
            if ("1".equals(itemObj.isTimeLimitPromotion)) {
                mTimeLimitLable.setText(itemObj.timeLimitPromotionFlag);
                mTimeLimitLable.setVisibility(View.VISIBLE);
            } else {
                mTimeLimitLable.setVisibility(View.GONE);
            }

        }

        private void showSecKill() {
            mSecKill.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            // Taps on views that carry no item tag are ignored.
            if (v.getTag() == null) {
                return;
            }
            ProductItem itemObj = (ProductItem) v.getTag();
            switch (v.getId()) {
                case R.id.bargain:
                    // Chat runs in either mode whenever a presenter exists, but the click event is
                    // logged only in mode 2.
                    if (mPresenter != null) {
                        mPresenter.chatToDealer(itemObj);
                    }
                    if (mType == 2 && mPresenter != null) {
                        mPresenter.addClickEvent("click_warehouse_kj",
                                R.string.WAREHOUSE_BARGAIN_CLICK);
                    }
                    break;
                case R.id.prod_cart:
                    // An item with no dealer id takes the presenter's id before the dialog opens,
                    // so the dialog receives the updated item.
                    if(mPresenter != null && TextUtils.isEmpty(itemObj.getDealerId())){
                        itemObj.setDealerId(mPresenter.getDealerId());
                    }
                    if (mType == 2 && mPresenter != null) {
                        // In mode 2 the cart click is logged with memberPrice, prodId and prodCode
                        // as extras.
                        JSONObject obj = new JSONObject();
                        UtilsEvent.getEventExtra(obj, "memberPrice", itemObj.getMemberPrice());
                        UtilsEvent.getEventExtra(obj, "prodId", itemObj.getProdId());
                        UtilsEvent.getEventExtra(obj, "prodCode", itemObj.getProdCode());
                        WinStatHelper.getInstance().addClickEvent(mContext, "click_warehouse_jgan", null, null, mContext.getString(R.string.WAREHOUSE_CART_ADD_CLICK), obj);
                    }
                    mDialog.showDialog(itemObj);
                    break;
                case R.id.rel_proditem:
                    // isHph becomes false when there is no related dealer id and true when sonProd
                    // is "1". Otherwise it keeps its previous value.
                    if(TextUtils.isEmpty(itemObj.getRelDealerId())){
                        itemObj.setIsHph(false);
                    }else if(itemObj.getSonProd().equals("1")){
                        itemObj.setIsHph(true);
                    }
                    // Mode 2 logs through the presenter, and mode 1 logs directly through
                    // WinStatHelper.
                    if (mType == 2 && mPresenter != null) {
                        String wareName = WinBase.getApplication().getString(R.string.WAREHOUSE_PROD_CLICK);
                        mPresenter.addClickEvent("click_warehouse_spxq", wareName);
                    } else if (mType == 1) {
                        WinStatHelper.getInstance().addClickEvent(mContext, "RETAIL_ALWAYS_BUY_PRODINFO_CLICK", null, null, mContext.getString(R.string.RETAIL_ALWAYS_BUY_PRODINFO_CLICK));
                    }

                    OrderDetailManager.showProDetail(mActivity, itemObj);
                    break;

                case R.id.tv_dealer_name:
                    WinStatHelper.getInstance().addClickEvent(mActivity, "RETAIL_ALWAYS_BUY_DEALER_WAREHOUSE_CLICK",
                            "", "", mActivity.getString(R.string.RETAIL_ALWAYS_BUY_DEALER_WAREHOUSE_CLICK));

                    if(TextUtils.isEmpty(itemObj.getRelDealerId())){
                        itemObj.setIsHph(false);
                    }else if(itemObj.getSonProd().equals("1")){
                        itemObj.setIsHph(true);
                    }
                    // The jump bundle holds the dealer id and fromshoppingcart true. A title is
                    // added only when isHph is true after the check above.
                    Bundle bundle = new Bundle();
                    bundle.putString("key_dealer", itemObj.getDealerId());
                    bundle.putBoolean("fromshoppingcart", true);
                    if(itemObj.isIsHph()){
                        bundle.putString("title", RetailConstants.PARAM_HPH);
                    }

                    new NaviTreecodeJump(mActivity).setExtraBundle(bundle).doJump("yhxdgggn");
                    break;
            }

        }
    }
}
