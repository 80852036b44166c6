/*
 * Binds product rows for a warehouse product list, one holder per row. Each bind fills name,
 * image, prices, a promotion tag, a seckill progress bar, a cart-count badge, stock sub-views and
 * comma-separated labels from a ProductItem. The stock status switches the row between a cart
 * button and a collect (wish) button. Clicks read the ProductItem stored as the view's tag. Cart
 * clicks open an add-to-cart dialog and collect clicks open a collection dialog; both dialogs are
 * created once and shared by every row. Item clicks log an event and open the product detail.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout.LayoutParams;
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
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.presenter.WareFragmentPresenter;
import zct.hsgd.wincrm.frame.view.AddItemToCartDialog;
import zct.hsgd.wincrm.frame.view.AddItemToCollectionDialog;
import zct.hsgd.wincrm.frame.view.StockView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * Holders are reused across rows, so fillData resets every view it touches rather than relying on
 * the layout's defaults.
 */
public class WareHouseProdAdapter extends BaseRecyclerAdapter<WareHouseProdAdapter.ViewHolder, ProductItem> {
    protected Context mContext;

    /**
     * Seckill type values for which the sell-percent bar is shown; any other getSecKill value
     * hides the bar.
     */
    private static final String SEC_KILL_PLAT = "1";
    private static final String SEC_KILL_DEALER = "2";

    private WareFragmentPresenter mPresenter;
    private Activity mActivity;
    /**
     * One instance of each dialog serves all rows; the setters below configure these shared
     * instances, so a change affects every later click.
     */
    private AddItemToCartDialog mDialog;
    private AddItemToCollectionDialog mCollectDialog;

    private ImageManager mImageManager;

    private String mDealerId;
    private String mProxiedStoreCustomerId;
    private String mTaskId;
    private String mPreOrderNo;

    /**
     * Builds both dialogs from the same customer, dealer and task ids before any row is bound,
     * then loads the context and image manager that the holders need.
     */
    public WareHouseProdAdapter(final Activity activity, String proxiedStoreCustomerId, String dealerId,
                                List<ProductItem> list, WareFragmentPresenter presenter, String taskId) {
        super(list);
        this.mActivity = activity;
        this.mPresenter = presenter;

        mDealerId = dealerId;
        mProxiedStoreCustomerId = proxiedStoreCustomerId;
        mTaskId = taskId;

        this.mDialog = new AddItemToCartDialog(this.mActivity, this.mProxiedStoreCustomerId, dealerId, this.mTaskId);
        this.mCollectDialog = new AddItemToCollectionDialog(this.mActivity, this.mProxiedStoreCustomerId, dealerId, this.mTaskId);
        initProdAdapter();
    }

    public void setIsDot(boolean isDot) {
        mDialog.setIsDot(isDot);
    }

    /**
     * The order number is kept here and also pushed into the cart dialog, which uses it for later
     * add-to-cart calls.
     */
    public void setPreOrderNo(String orderNo) {
        mPreOrderNo = orderNo;
        mDialog.setPreOrderNo(mPreOrderNo);
    }

    /**
     * Listeners go to the shared dialogs, so each call replaces the previous listener for all
     * rows.
     */
    public void setCartListener(AddItemToCartDialog.IAddProductListener listener) {
        mDialog.setListener(listener);
    }

    public void setCollectionListener(AddItemToCollectionDialog.IAddProductToCollectionListener listener) {
        mCollectDialog.setListener(listener);
    }

    private void initProdAdapter() {
        // The application context, not the activity, is used for inflation, strings, resources and
        // the StockView and label views created during binding.
        mContext = WinBase.getApplicationContext();
        mImageManager = ImageManager.getInstance();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, ProductItem item) {
        ((ViewHolder) holder).fillData(item);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The inflater passed in is not used; the row is inflated from mContext with attachToRoot
        // false so the RecyclerView can attach it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.preorder_item_ware_house, parent, false);

        return new ViewHolder(view);
    }


    /**
     * Builds a new options object on each call. Images are cached in memory and on disk and
     * decoded as RGB_565. The default retail icon is shown while loading and on failure, and the
     * view is reset first so a recycled row never shows the previous product's image.
     */
    private static ImageOptions getDisplayIconImageOptions() {
        ImageOptions options = new ImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).showImageOnLoading(R.drawable.crm_bg_retail_icon_default)
                .showImageOnFail(R.drawable.crm_bg_retail_icon_default)
                .conersParams(15)
                .build();
        return options;
    }

    /**
     * Handles clicks for its own cart, collect and item views; the subclass's holder also routes
     * its new cart button here.
     */
    class ViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        /**
         * These field initializers run right after super(view) returns, so findView can already
         * search the inflated row.
         */
        private RelativeLayout mProdItemRel = (RelativeLayout)findView(R.id.rel_proditem);
        private ImageView mProdImage = (ImageView)findView(R.id.prod_img);
        protected TextView mProdName = (TextView)findView(R.id.prod_title);
        protected TextView mProdPrice = (TextView)findView(R.id.prod_price);
        protected ImageView mProdCart = (ImageView)findView(R.id.prod_cart);
        protected ImageView mProdCollect = (ImageView)findView(R.id.prod_collect);
        private TextView mProdNo = (TextView)findView(R.id.no_prod);
        private TextView mSecKill = (TextView)findView(R.id.sec_kill);

        /**
         * Badge over the cart icon that shows how many of this product are already in the cart.
         */
        private TextView mProdCartNum = (TextView)findView(R.id.ware_cart_num);
        /**
         * Holds the market price, drawn with a strike-through line.
         */
        private TextView mEmptyPrice = (TextView)findView(R.id.empty_price);

        private ProgressBar mProgressBar = (ProgressBar)findView(R.id.progress_bar);
        private TextView mSellPercent = (TextView)findView(R.id.tv_sell_percent);

        protected LinearLayout mSeckillLayout = (LinearLayout)findView(R.id.seckill_layout);
        protected TextView mTvProdCode = (TextView)findView(R.id.tv_prod_code);

        private LinearLayout layoutProdShort;
        private ImageView mSpecialProdImage;
        protected LinearLayout mLableLayout;

        protected LinearLayout mLableLayout2;
        protected TextView mTimeLimitLable;


        public ViewHolder(View view) {
            super(view);
            mEmptyPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线并加清晰
            mEmptyPrice.getPaint().setAntiAlias(true);//抗锯齿
            layoutProdShort = (LinearLayout) findView(R.id.layout_prod_short);

            mSpecialProdImage = (ImageView) findView(R.id.zhisong_img);
            mLableLayout = (LinearLayout) findView(R.id.lable_layout);
            mLableLayout2 = (LinearLayout) findView(R.id.lable_layout2);
            mTimeLimitLable = (TextView) findView(R.id.time_limit_lable);
        }


        /**
         * Chooses the badge background by count: a count of 9 gets the small badge, a count of 12
         * gets the wider one. Zero or less hides the badge.
         */
        private void setProdCartNumVisible(ProductItem model) {
            if (model.getProdCartNum() > 0) {
                if (model.getProdCartNum() < 10) {
                    mProdCartNum.setBackgroundResource(R.drawable.preorder_ic_ware_cart_num);
                } else {
                    mProdCartNum.setBackgroundResource(R.drawable.preorder_ic_ware_cart_more);
                }
                mProdCartNum.setVisibility(View.VISIBLE);
                mProdCartNum.setText("" + model.getProdCartNum());
            } else {
                mProdCartNum.setVisibility(View.GONE);
            }
        }

        public void fillData(final ProductItem model) {
            //是否是秒杀商品
            if (!UtilsCollections.isEmpty(model.getProdGifts())) {
                // Only the first gift is examined. The tag shows the fixed promotion string, not
                // the gift's own name, whenever either of its promotion names is set.
                ProdGift prodGift = model.getProdGifts().get(0);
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

            //  处理秒杀商品进度条
            if (TextUtils.isEmpty(model.getSeckillPercent())) {
                mSellPercent.setText("");
                mSeckillLayout.setVisibility(View.INVISIBLE);
            } else if (SEC_KILL_PLAT.equals(model.getSecKill()) || SEC_KILL_DEALER.equals(model.getSecKill())) {
                // The percent must parse as a float, and the cast truncates it: "37.8" sets the
                // progress to 37, while the label still shows "37.8%".
                float f = Float.parseFloat(model.getSeckillPercent());
                int i = (int) f;
                mProgressBar.setProgress(i);
                mSellPercent.setText(WinBase.getApplicationContext().getString(R.string.have_sold) + model.getSeckillPercent() + "%");
                mSeckillLayout.setVisibility(View.VISIBLE);
            } else {
                mSellPercent.setText("");
                mSeckillLayout.setVisibility(View.INVISIBLE);
            }

            // Called here for every row; the stock branches below call it again or hide the badge.
            setProdCartNumVisible(model);

            //商品名
            if (!TextUtils.isEmpty(model.getProdName())) {
                // A combination SKU gets the set-meal string prefixed, and characters 0 to 2 of
                // the combined text are passed to be swapped for the set-meal icon.
                if ("1".equals(model.getIsCombinationSku())) {
                    String strName = mActivity.getString(R.string.set_meal) + model.getProdName();
                    mProdName.setText(UtilsStringSpannable.replaceStrByImg(strName,
                            R.drawable.preorder_ic_set_meal, 0, 2));
                } else {
                    mProdName.setText(model.getProdName());
                }
            } else {
                mProdName.setText("");
            }

            //商品图片
            mImageManager.displayImage(model.getProdSmallImgUrl(),
                    mProdImage, getDisplayIconImageOptions(), 20);

            // The format receives a Float, so the member price must parse as a number; an empty
            // value or the literal "null" leaves the price blank.
            String priceFormat = mContext.getString(R.string.winretail_prod_price_format);
            String price = model.getMemberPrice();

            // Stays 0 when there is no member price, so any positive market price will then be
            // shown struck through.
            double fprice = 0;
            if (!TextUtils.isEmpty(price) && !"null".equals(price)) {
                mProdPrice.setText(String.format(priceFormat, Float.valueOf(price)));
                fprice = Double.parseDouble(price);
            } else {
                mProdPrice.setText("");
            }

            // 3、4、5 可以购买，-1：无货

            mProdNo.setVisibility(View.GONE);
            // Defaults for a purchasable row are restored on each bind so that a recycled row that
            // was out of stock does not keep a hidden cart button.
            mProdCart.setEnabled(true);
            mProdCart.setImageResource(R.drawable.preorder_select_btn_mall_shopping_cart_add);
            mProdCart.setVisibility(View.VISIBLE);
            mProdCollect.setVisibility(View.GONE);

            // The status must be an integer string. Empty and "0" keep the defaults above, and so
            // do values such as 1 or 2, which match no branch.
            if (!TextUtils.isEmpty(model.getStockStatus()) && Integer.parseInt(model.getStockStatus()) != 0) {
                int stockStatus = Integer.parseInt(model.getStockStatus());
                if (stockStatus == 5) {

                    mProdCart.setEnabled(true);
                    mProdCart.setVisibility(View.VISIBLE);
                    mProdCollect.setVisibility(View.GONE);
                    setProdCartNumVisible(model);

                } else if (stockStatus == 4) {
                    mProdCart.setEnabled(true);
                    mProdCart.setVisibility(View.VISIBLE);
                    mProdCollect.setVisibility(View.GONE);
                    setProdCartNumVisible(model);
                } else if (stockStatus == 3) {
                    mProdCart.setEnabled(true);
                    mProdCart.setVisibility(View.VISIBLE);
                    mProdCollect.setVisibility(View.GONE);
                    setProdCartNumVisible(model);
                } else if (stockStatus == -1) {
                    // 置灰处理
                    mProdCart.setEnabled(false);
                    // Status -1 means no stock: the cart button is disabled and hidden, the
                    // collect button takes its place, and the cart-count badge is hidden.
                    mProdCart.setVisibility(View.GONE);
                    mProdCollect.setVisibility(View.VISIBLE);
                    // A wish flag of "1" shows the already-collected icon; any other value,
                    // including null, shows the plain collect icon.
                    if ("1".equals(model.mWishFlag))
                    {
                        mProdCollect.setImageResource(R.drawable.collect_suc);
                    }
                    else
                    {
                        mProdCollect.setImageResource(R.drawable.collect);
                    }
                    mProdCartNum.setVisibility(View.GONE);

                }
            }


            List<ProdStockStatus> mProdStockStatusList = model.getmProdStockStatusList();


            // Cleared before adding so that stock views from a previous binding of this holder do
            // not pile up.
            layoutProdShort.removeAllViews();
            if ((mProdStockStatusList != null) && (mProdStockStatusList.size() > 0)) {
                if ((mProdStockStatusList != null) && (mProdStockStatusList.size() > 0)) {
                    for (int i = 0; i < mProdStockStatusList.size(); i++) {
                        // At most three stock entries are shown (indexes 0, 1 and 2); further
                        // entries are ignored.
                        if (i > 2) {
                            break;
                        }
                        ProdStockStatus temp = mProdStockStatusList.get(i);
                        StockView stockView = new StockView(WareHouseProdAdapter.this.mContext);
                        boolean isSpecail = "1".equals(model.specialFlag);
                        stockView.setStock(temp, isSpecail);
                        layoutProdShort.addView(stockView);
                    }

                }
            }
            // Labels are rebuilt after the stock views; the new-style subclass hides both label
            // rows afterwards.
            setLableLayout(model);

            //市场价
            price = model.getMarketPrice();
            if (!TextUtils.isEmpty(price) && !"null".equals(price)) {
                // The market price is shown only when it is strictly above the member price. With
                // a member price of 9.5, a market price of 12 is shown struck through, while 9.5
                // or less leaves the field blank.
                if (Double.parseDouble(price) > fprice) {
                    mEmptyPrice.setText(String.format(priceFormat, Float.valueOf(price)));
                } else {
                    mEmptyPrice.setText("");
                }
            } else {
                mEmptyPrice.setText("");
            }

            // The clicked item is read back from the view tag in onClick, so each bind stores the
            // current model on all three clickable views.
            mProdCart.setTag(model);
            mProdCart.setOnClickListener(this);
            mProdCollect.setTag(model);
            mProdCollect.setOnClickListener(this);
            mProdItemRel.setTag(model);
            mProdItemRel.setOnClickListener(this);

            String prodInfo = "";
            // A null product code leaves the code line empty instead of showing "SAP:null".
            if (model.getProdCode() != null) {
                prodInfo += "SAP:" + model.getProdCode();
            }
            mTvProdCode.setText(prodInfo);

            // The same "1" special flag also selects the special style for the StockView entries
            // built above.
            if ("1".equals(model.specialFlag)) {
                mSpecialProdImage.setVisibility(View.VISIBLE);
            } else {
                mSpecialProdImage.setVisibility(View.GONE);
            }

            //促销
            if ("1".equals(model.isTimeLimitPromotion)) {
                // The label text comes from timeLimitPromotionFlag, shown only when
                // isTimeLimitPromotion is "1".
                mTimeLimitLable.setText(model.timeLimitPromotionFlag);
                mTimeLimitLable.setVisibility(View.VISIBLE);
            } else {
                mTimeLimitLable.setVisibility(View.GONE);
            }

        }

        /**
         * Splits tagMsg on commas and builds one bold, padded TextView per piece. The first three
         * pieces go in the first row and the rest in the second row, which stays hidden until it
         * gets a view.
         */
        private void setLableLayout(ProductItem model) {
            String lable = model.tagMsg;
            // Both rows are emptied on each bind because holders are recycled.
            mLableLayout.removeAllViews();
            mLableLayout2.removeAllViews();
            mLableLayout2.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(lable)) {
                mLableLayout.setVisibility(View.VISIBLE);
                // split drops trailing empty strings but keeps inner ones, so "A,,B" yields an
                // empty label between A and B.
                String[] arr = lable.split(",");
                for (int i = 0; i < arr.length; i++) {
                    TextView tv = new TextView(WareHouseProdAdapter.this.mContext);
                    tv.setText(arr[i]);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_m));
                    tv.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv.setTypeface(null, Typeface.BOLD);//设置为粗体

                    tv.setBackgroundResource(R.drawable.gui_bg_blue_card);
                    tv.setGravity(Gravity.CENTER);

                    // Padding is 3dp top and bottom and 6dp left and right; each label also gets a
                    // 5dp left margin.
                    int padding = UtilsScreen.dp2px(mContext, 3);
                    tv.setPadding(padding * 2, padding, padding * 2, padding);

                    LayoutParams params = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.leftMargin = UtilsScreen.dp2px(mContext, 5);

                    // For "A,B,C,D,E", A, B and C fill the first row, and D and E go to the second
                    // row, which is then made visible.
                    if (i > 2) {    //后面的TV添加到下一个Layout中
                        mLableLayout2.addView(tv, params);
                        mLableLayout2.setVisibility(View.VISIBLE);

                    } else {
                        mLableLayout.addView(tv, params);
                    }

                }
            } else {
                mLableLayout.setVisibility(View.GONE);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            // Only views whose tag was set in fillData carry a ProductItem; anything else is
            // ignored.
            if (v.getTag() == null) {
                return;
            }
            ProductItem item = (ProductItem) v.getTag();
            int id = v.getId();
            // prod_cart_new belongs to the subclass's layout and shares this branch, so both cart
            // buttons behave the same.
            if (id == R.id.prod_cart || id == R.id.prod_cart_new) {
                if (WareHouseProdAdapter.this.mPresenter != null) {
                    // A missing dealer id on the item is filled from the presenter before the
                    // dialog sees it; this changes the shared list item itself.
                    if (TextUtils.isEmpty(item.getDealerId())) {
                        item.setDealerId(WareHouseProdAdapter.this.mPresenter.getDealerId());
                    }
                }

                JSONObject cartProp = new JSONObject();
                UtilsEvent.getEventExtra(cartProp, "memberPrice", item.getMemberPrice());
                UtilsEvent.getEventExtra(cartProp, "prodId", item.getProdId());
                UtilsEvent.getEventExtra(cartProp, "prodCode", item.getProdCode());
                // Logs the add-to-cart click with member price, product id and code before opening
                // the dialog.
                WinStatHelper.getInstance().addClickEvent(WareHouseProdAdapter.this.mContext, "click_warehouse_jgan",
                        null, null, WareHouseProdAdapter.this.mContext.getString(R.string.WAREHOUSE_CART_ADD_CLICK), cartProp);
                mDialog.showDialog(item);
            } else if (id == R.id.rel_proditem) {

                // An empty related dealer id clears the Hph flag, and a son-product value of "1"
                // sets it. Any other value leaves the flag as it was before the detail page opens.
                if (TextUtils.isEmpty(item.getRelDealerId()))
                {
                    item.setIsHph(false);
                }
                else if (item.getSonProd().equals("1"))
                {
                    item.setIsHph(true);
                }
                String clickstr = WinBase.getApplication().getString(R.string.WAREHOUSE_PROD_CLICK);
                mPresenter.addClickEvent("click_warehouse_spxq",clickstr);
                OrderDetailManager.showProDetail(mActivity, item);
            } else if (id == R.id.prod_collect) {
                if (WareHouseProdAdapter.this.mPresenter != null) {
                    if (TextUtils.isEmpty(item.getDealerId())) {
                        item.setDealerId(WareHouseProdAdapter.this.mPresenter.getDealerId());
                    }
                }

                JSONObject prop = new JSONObject();
                UtilsEvent.getEventExtra(prop, "memberPrice", item.getMemberPrice());
                UtilsEvent.getEventExtra(prop, "prodId", item.getProdId());
                UtilsEvent.getEventExtra(prop, "prodCode", item.getProdCode());
                // The dialog gets the item first and is then shown with its current wish flag,
                // which it uses for the collected or uncollected state.
                mCollectDialog.setProductItem(item);
                mCollectDialog.showDialog(item.mWishFlag);
            }

        }
    }
}
