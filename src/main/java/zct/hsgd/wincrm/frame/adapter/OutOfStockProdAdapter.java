/*
 * Renders each ProductItem of a RecyclerView list as a product card and routes taps on it.
 * createViewHolder inflates the card layout, and the ViewHolder constructor looks up its views
 * once. onBindViewHolder then hands each item to ViewHolder.fillData, which sets every badge,
 * price, stock row and visibility from that item alone, so a recycled card keeps nothing from its
 * previous item. The item is stored as the tag of the cart button and of the card body. The shared
 * onClick reads it back to either log a cart click or open the product detail, and a long press
 * passes it to the presenter's delete dialog.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.protocol.datamodle.ProdGift;
import zct.hsgd.component.protocol.datamodle.ProdStockStatus;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.presenter.OutOfStockFragmentPresenter;
import zct.hsgd.wincrm.frame.view.StockView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * 可预定商品列表在适配器
 *
 */
public class OutOfStockProdAdapter extends BaseRecyclerAdapter<OutOfStockProdAdapter.ViewHolder, ProductItem> {



    private static final String SEC_KILL_PLAT = "1"; //秒杀活动平台发起
    private static final String SEC_KILL_DEALER = "2";//秒杀活动经销商发起



    /**
     * Host activity, used for the set-meal label string and as the screen that opens the product
     * detail when a card is tapped.
     */
    private Activity mActivity;
    /**
     * Application context taken from WinBase in initProdAdapter, which the constructor calls. It
     * is used for inflation, strings, StockView creation and stat events, so it is set before any
     * holder is created.
     */
    private Context mContext;
    private ImageManager mImageManager;

    /**
     * Supplies the fallback dealer id for cart taps and receives delete requests from long presses
     * and click events from card taps.
     */
    private OutOfStockFragmentPresenter mPresenter;
    private String mDealerId;

    private String mProxiedStoreCustomerId;
    private String mTaskId;
    private String mPreOrderNo;

    /**
     * The item list goes to BaseRecyclerAdapter, the rest is stored, and then the context and
     * image loader are resolved, so the adapter is usable as soon as it is constructed.
     */
    public OutOfStockProdAdapter(Activity activity, String proxiedStoreCustomerId, String dealerId,
                               List<ProductItem> productItems, OutOfStockFragmentPresenter presenter, String taskId) {
        super(productItems);
        mActivity = activity;
        mPresenter = presenter;
        mDealerId = dealerId;
        mProxiedStoreCustomerId = proxiedStoreCustomerId;
        mTaskId = taskId;
        initProdAdapter();
    }

    public void setPreOrderNo(String para){
    	mPreOrderNo = para;
    }

    private void initProdAdapter() {
        mContext = WinBase.getApplicationContext();
        mImageManager = ImageManager.getInstance();
    }

    /**
     * The cast holds because createViewHolder only ever returns this adapter's ViewHolder type.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerAdapter<ViewHolder, ProductItem>.BaseRecyclerViewHolder holder, int position, ProductItem item) {
        ((ViewHolder) holder).fillData(item);
    }


    @Override
    public ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        // Inflates with the application context instead of the passed layoutInflater, and with
        // attachToRoot false, since the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.preorder_item_ware_house, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the views of one card and is the click listener for both the cart button and the card
     * body, telling them apart by view id in onClick.
     */
    class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder implements View.OnClickListener {
        private RelativeLayout mProdItemRel;
        private ImageView mProdImage;
        private ImageView mWishProdInvalidImage;

        private TextView mProdName;
        private LinearLayout layoutProdShort;

        private TextView mProdPrice;
        private ImageView mProdCart;
        private TextView mProdNo;
        private TextView mSecKill;

        private TextView mProdCartNum;
        private TextView mEmptyPrice;
        private ProgressBar mProgressBar;
        private TextView mSellPercent;
        private LinearLayout mSeckillLayout;
        private TextView mTvProdCode;

        private LinearLayout mWishProdNumLayout;
        private TextView mWishProdNumTextView;
        private TextView mCreateDateTextView;
        private TextView mOutOfDateTextView;;
        private TextView mCreateDateTitleTextView;
        private TextView mOutOfDateTitleTextView;

        private ImageView mSpecialProdImage; //智送商品标识
        private TextView mTimeLimitLable; //限时活动标签

        public ViewHolder(View itemView) {
            super(itemView);
            mProdItemRel = (RelativeLayout) findView(R.id.rel_proditem);
            mProdImage = (ImageView) findView(R.id.prod_img);
            mWishProdInvalidImage = (ImageView) findView(R.id.wish_prod_invalid_img);
            mProdName = (TextView) findView(R.id.prod_title);
            layoutProdShort = (LinearLayout) findView(R.id.layout_prod_short);
            mProdPrice = (TextView) findView(R.id.prod_price);
            mProdCart = (ImageView) findView(R.id.prod_cart);
            mProdNo = (TextView) findView(R.id.no_prod);
            mSecKill = (TextView) findView(R.id.sec_kill);
            mProdCartNum = (TextView) findView(R.id.ware_cart_num);
            mEmptyPrice = (TextView) findView(R.id.empty_price);
            mProgressBar = (ProgressBar) findView(R.id.progress_bar);
            mSellPercent = (TextView) findView(R.id.tv_sell_percent);
            mSeckillLayout = (LinearLayout) findView(R.id.seckill_layout);
            mTvProdCode = (TextView) findView(R.id.tv_prod_code);
            // The strike-through and anti-alias flags go on the market price view's paint once
            // here; fillData only changes its text.
            mEmptyPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mEmptyPrice.getPaint().setAntiAlias(true); // 抗锯齿

            mWishProdNumLayout = (LinearLayout) findView(R.id.ll_wish_prod_num);
            mWishProdNumTextView = (TextView) findView(R.id.text_view_wish_prod_num);
            mCreateDateTextView = (TextView) findView(R.id.create_date);
            mOutOfDateTextView = (TextView) findView(R.id.outOf_date);
            mCreateDateTitleTextView = (TextView) findView(R.id.create_date_title);
            mOutOfDateTitleTextView = (TextView) findView(R.id.outOf_date_title);

            mSpecialProdImage = (ImageView) findView(R.id.zhisong_img); //智送或者生活馆类型图标
            mTimeLimitLable = (TextView) findView(R.id.time_limit_lable); //限时活动标签
        }

        /**
         * Binds one item to the card. Nearly every branch sets the view for both outcomes (visible
         * or hidden, text or empty), because the holder is reused and would otherwise show values
         * left from a previous item.
         */
        public void fillData(final ProductItem prodItem) {

            // Only the first gift decides the promotion badge. It shows the generic retail
            // promotion text when that gift has either promotion name, and it is hidden when the
            // gift list is empty or both names are empty.
            if (!UtilsCollections.isEmpty(prodItem.getProdGifts())) {
                ProdGift prodGift = prodItem.getProdGifts().get(0);
                if (TextUtils.isEmpty(prodGift.getPromotionNameNew()) && TextUtils.isEmpty(prodGift.getPromotionName())) {
                    mSecKill.setVisibility(View.GONE);
                } else {
                    mSecKill.setVisibility(View.VISIBLE);
                    mSecKill.setBackgroundResource(R.drawable.preorder_shape_bg_corner_yellow);
                    mSecKill.setText(mContext.getString(R.string.retail_promotion));
                }
            } else {
                mSecKill.setVisibility(View.GONE);
            }

            // The sold-percent bar shows only when a percent is present and the seckill flag is
            // SEC_KILL_PLAT or SEC_KILL_DEALER; otherwise the layout is INVISIBLE, so it keeps its
            // space. The percent is parsed as a float and truncated, so "45.8" sets progress 45
            // while the text shows the raw "45.8%". A non-numeric value throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(prodItem.getSeckillPercent())) {
                if (SEC_KILL_PLAT.equals(prodItem.getSecKill()) || SEC_KILL_DEALER.equals(prodItem.getSecKill())) {
                    int progress = (int) Float.parseFloat(prodItem.getSeckillPercent());
                    mProgressBar.setProgress(progress);
                    mSellPercent.setText(WinBase.getApplicationContext().getString(R.string.have_sold) + prodItem.getSeckillPercent() + "%");
                    mSeckillLayout.setVisibility(View.VISIBLE);
                } else {
                    mSellPercent.setText("");
                    mSeckillLayout.setVisibility(View.INVISIBLE);
                }

            } else {
                mSellPercent.setText("");
                mSeckillLayout.setVisibility(View.INVISIBLE);
            }

            // Cart count badge: counts 1 to 9 use the single-digit background and 10 or more use
            // the wide one; zero or a negative count hides it. For example, 12 shows "12" on the
            // wide background.
            if (prodItem.getProdCartNum() > 0) {
                if (prodItem.getProdCartNum() < 10) {
                    mProdCartNum.setBackgroundResource(R.drawable.preorder_ic_ware_cart_num);
                } else {
                    mProdCartNum.setBackgroundResource(R.drawable.preorder_ic_ware_cart_more);
                }
                mProdCartNum.setVisibility(View.VISIBLE);
                mProdCartNum.setText("" + prodItem.getProdCartNum());
            } else {
                mProdCartNum.setVisibility(View.GONE);
            }

            // The name always ends with a newline, and a missing name becomes just the newline.
            // Combination SKUs, marked "1", get the set-meal label prefixed and passed to
            // replaceStrByImg with the set-meal icon and the range 0 to 2.
            if (!TextUtils.isEmpty(prodItem.getProdName())) {
                if ("1".equals(prodItem.getIsCombinationSku())) {
                    mProdName.setText(UtilsStringSpannable.replaceStrByImg(mActivity.getString(R.string.set_meal)
                            + prodItem.getProdName() + "\n", R.drawable.preorder_ic_set_meal, 0, 2));
                } else {
                    mProdName.setText(prodItem.getProdName() + "\n");
                }
            } else {
                mProdName.setText("\n");
            }
            mImageManager.displayImage(prodItem.getProdSmallImgUrl(), mProdImage);
            // dPrice keeps the parsed member price so that the market price below shows only when
            // it is higher. It stays 0 when the member price is empty or the literal "null", so
            // any positive market price then shows.
            String price = prodItem.getMemberPrice();
            double dPrice = 0d; // 判断划线价与针对特定用户的价格的大小
            String priceFormat = mContext.getString(R.string.winretail_prod_price_format);
            if (!TextUtils.isEmpty(price) && !"null".equals(price)) {
                mProdPrice.setText(String.format(priceFormat, Float.valueOf(price)));
                dPrice = Double.parseDouble(price);
            } else {
                mProdPrice.setText("");
            }
            // Resets the out-of-stock label and the cart button to the enabled add state before
            // the stock check, so a recycled card does not keep a disabled button.
            mProdNo.setVisibility(View.GONE);
            mProdCart.setEnabled(true);
            mProdCart.setImageResource(R.drawable.preorder_select_btn_mall_shopping_cart_add);
            // Only stock status -1 disables the cart and swaps in the pressed image. Status 0 and
            // other numbers keep the reset state, and a non-numeric status throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(prodItem.getStockStatus())) {
                if (Integer.parseInt(prodItem.getStockStatus()) != 0) {
                    if (Integer.parseInt(prodItem.getStockStatus()) == -1) {
                        mProdCart.setImageResource(R.drawable.preorder_btn_prod_mall_shopping_cart_prs);
                        mProdCart.setEnabled(false);
                    }
                }
            }

            List<ProdStockStatus> mProdStockStatus = prodItem.getmProdStockStatusList();
            // Old StockView rows are removed first. Then one new StockView is added per stock
            // status entry, each flagged when specialFlag is "1". A null or empty list leaves the
            // row empty.
            layoutProdShort.removeAllViews();
            if (mProdStockStatus != null && mProdStockStatus.size() > 0) {
                for (int i = 0; i < mProdStockStatus.size(); i++) {
                    ProdStockStatus item = mProdStockStatus.get(i);
                    StockView stockView = new StockView(mContext);
                    stockView.setStock(item, "1".equals(prodItem.specialFlag));
                    layoutProdShort.addView(stockView);
                }
            }
            // The market price is the struck-through price. It is shown, in the same format as the
            // member price, only when it parses larger than dPrice. For example, member 8.5 and
            // market 10 shows both prices, while member 10 and market 10 hides the market price.
            String emptyPrice = prodItem.getMarketPrice();
            if (TextUtils.isEmpty(emptyPrice) || "null".equals(emptyPrice)) {
                mEmptyPrice.setText("");
            } else {
                if (Double.parseDouble(emptyPrice) > dPrice) {
                    mEmptyPrice.setText(String.format(priceFormat, Float.valueOf(emptyPrice)));
                } else {
                    mEmptyPrice.setText("");
                }
            }
            // The item is attached as the tag of both clickable views; onClick and the long-press
            // listener read it back from the view instead of capturing prodItem.
            mProdCart.setTag(prodItem);
            mProdCart.setOnClickListener(this);
            mProdItemRel.setTag(prodItem);
            mProdItemRel.setOnClickListener(this);
            // A long press asks the presenter to confirm deletion; returning true marks the event
            // as consumed.
            mProdItemRel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ProductItem item = (ProductItem) v.getTag();
                    mPresenter.showDelProdDialog(R.string.sure_to_del_prod, item);
                    return true;
                }
            });

            // A null product code shows nothing; otherwise the code is shown with the prefix
            // "SAP:".
            String prodCode = null == prodItem.getProdCode() ? "" : "SAP" + ":" + prodItem.getProdCode();
            mTvProdCode.setText(prodCode);

            //愿望单商品数量
            if (prodItem.mWishProdNum > 0) {
                // A positive wish count replaces the cart button with the count, so the cart
                // cannot be tapped on such cards; zero or less restores the button.
                mWishProdNumLayout.setVisibility(View.VISIBLE);
                mWishProdNumTextView.setText("" + prodItem.mWishProdNum);
                mProdCart.setVisibility(View.GONE);
            } else {
                mWishProdNumLayout.setVisibility(View.GONE);
                mProdCart.setVisibility(View.VISIBLE);
            }

            // A wish state of exactly "0" shows the invalid overlay; any other value, including
            // null, hides it.
            if ("0".equals(prodItem.mWishState)) {
                mWishProdInvalidImage.setVisibility(View.VISIBLE);
            } else {
                mWishProdInvalidImage.setVisibility(View.GONE);
            }

            // The create date and the expiry date below each hide their title together with the
            // value when empty, so no bare title is left.
            if (!TextUtils.isEmpty(prodItem.mCreateDate)) {
                mCreateDateTextView.setVisibility(View.VISIBLE);
                mCreateDateTitleTextView.setVisibility(View.VISIBLE);
                mCreateDateTextView.setText(prodItem.mCreateDate);
            } else {
                mCreateDateTextView.setVisibility(View.GONE);
                mCreateDateTitleTextView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(prodItem.mOutOfDate)) {
                mOutOfDateTextView.setVisibility(View.VISIBLE);
                mOutOfDateTitleTextView.setVisibility(View.VISIBLE);
                mOutOfDateTextView.setText(prodItem.mOutOfDate);
            } else {
                mOutOfDateTextView.setVisibility(View.GONE);
                mOutOfDateTitleTextView.setVisibility(View.GONE);
            }

            //判断 智送商品标识显示与否
            if ("1".equals(prodItem.specialFlag)) {
                mSpecialProdImage.setVisibility(View.VISIBLE);

            } else {
                mSpecialProdImage.setVisibility(View.GONE);
            }

            //判断 限时活动标签 显示与否
            if ("1".equals(prodItem.isTimeLimitPromotion)) {

                // The label text comes from timeLimitPromotionFlag and is shown only when
                // isTimeLimitPromotion is "1".
                mTimeLimitLable.setText(prodItem.timeLimitPromotionFlag);
                mTimeLimitLable.setVisibility(View.VISIBLE);
            } else {
                mTimeLimitLable.setVisibility(View.GONE);
            }


        }

        /**
         * Views without a tag are ignored. Cart taps fill in a missing dealer id from the
         * presenter and log a stat click event carrying the member price, product id and code.
         * Card taps set the isHph flag, then log a click and open the product detail.
         */
        @Override
        public void onClick(View view) {
            if (view.getTag() == null) {
                return;
            }
            ProductItem item = (ProductItem) view.getTag();
            int viewId = view.getId();
            if (viewId == R.id.prod_cart) {
                if (mPresenter != null && TextUtils.isEmpty(item.getDealerId())) {
                    item.setDealerId(mPresenter.getDealerId());
                }
                JSONObject obj = new JSONObject();
                UtilsEvent.getEventExtra(obj, "memberPrice", item.getMemberPrice());
                UtilsEvent.getEventExtra(obj, "prodId", item.getProdId());
                UtilsEvent.getEventExtra(obj, "prodCode", item.getProdCode());
                WinStatHelper.getInstance().addClickEvent(mContext, "click_warehouse_jgan", null, null, mContext.getString(R.string.WAREHOUSE_CART_ADD_CLICK), obj);
            } else if (viewId == R.id.rel_proditem) {
                // isHph is set false when the item has no related dealer, and true only when it
                // has one and getSonProd is "1"; in the remaining case the flag is left as it was.
                // getSonProd must not return null here, because equals is called on it.
                if (TextUtils.isEmpty(item.getRelDealerId())) {
                    item.setIsHph(false);
                } else {
                    if (item.getSonProd().equals("1")) {
                        item.setIsHph(true);
                    }
                }
                String str = WinBase.getApplication().getString(R.string.WAREHOUSE_PROD_CLICK);
                mPresenter.addClickEvent("click_warehouse_spxq", str);
                // The detail screen receives the item after its isHph flag has been updated above.
                OrderDetailManager.showProDetail(mActivity, item);
            }
        }
    }

}
