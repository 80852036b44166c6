/*
 * Binds product rows in a RecyclerView list, each with a check box, a quantity stepper, and price,
 * promotion and stock labels. Selection lives in selectedMap, keyed by adapter position. setData
 * clears it, setIsCheckAll fills or clears it, each row's check box writes to it on click, and
 * getSelcetedDataList reads it back. A row is selectable only when its stock status is empty or 3,
 * 4 or 5; setIsCheckAll, getCanSelectDataList and fillData all use this same test. Check and
 * quantity changes are written onto the ProductItem in mDataList and then reported through
 * RecommendAdapterListener.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.component.protocol.datamodle.ProdGift;
import zct.hsgd.component.protocol.datamodle.ProdStockStatus;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.wincrm.frame.adapter.listener.RecommendAdapterListener;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.view.StockView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class RecommendProdAdapter extends BaseRecyclerAdapter<RecommendProdAdapter.ViewHolder, ProductItem> {

    private static final String SEC_KILL_PLAT = "1";//platform flag.
    private static final String SEC_KILL_DEALER = "2";//dealer flag.
    private ImageManager mImageManager;
    private Context mContext;
    private boolean mIsCheckAll;
    private RecommendAdapterListener listenerCallback;
    /**
     * Maps adapter position to checked state. An entry can hold false after the user unchecks a
     * row, so readers must test the value and not just the key. Positions only mean something for
     * the list they were recorded against.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<>();
    private Activity mActivity;

    /**
     * initProdAdapter must run here, before any holder is created, because createViewHolder and
     * fillData read mContext and mImageManager.
     */
    public RecommendProdAdapter(Activity activity, List<ProductItem> list,
                                RecommendAdapterListener listener) {
        super(list);
        this.mActivity = activity;
        this.listenerCallback = listener;
        initProdAdapter();
    }

    @Override
    public void setData(List<ProductItem> list) {
        // Cleared before the list is replaced so that a selection recorded at a position is not
        // carried over to whatever new item lands at that position.
        selectedMap.clear();
        super.setData(list);
    }

    public void setIsCheckAll(boolean flag) {
        mIsCheckAll = flag;
        // Passing true marks only rows that pass the selectable-stock test and leaves the other
        // entries as they are. Passing false, or having a null list, clears every entry.
        if (mIsCheckAll && null != mDataList) {
            for (int i = 0; i < mDataList.size(); i++) {
                ProductItem item = mDataList.get(i);
                // An empty status counts as selectable. A non-empty status is parsed as a decimal
                // integer, so it must be numeric. For example, "4" is marked and "1" is skipped.
                if (TextUtils.isEmpty(item.getStockStatus()) || Integer.parseInt(item.getStockStatus()) == 3 ||
                        Integer.parseInt(item.getStockStatus()) == 4 ||
                        Integer.parseInt(item.getStockStatus()) == 5) {
                    selectedMap.put(i, true);
                }
            }
        } else {
            selectedMap.clear();
        }
        notifyDataSetChanged();
    }

    public List<ProductItem> getSelcetedDataList() {
        List<ProductItem> ordersLst = new ArrayList<>();
        // Iteration follows HashMap key order, which is not guaranteed to match list order.
        // Entries whose value is false are skipped. Keys are looked up in the current mDataList,
        // so the map must belong to that list.
        for (Integer key : selectedMap.keySet()) {
            if (selectedMap.get(key)) {
                ordersLst.add(mDataList.get(key));
            }
        }

        return ordersLst;
    }

    public List<ProductItem> getCanSelectDataList() {
        List<ProductItem> ordersLst = new ArrayList<>();
        // Uses the same stock-status test as setIsCheckAll and fillData and keeps list order.
        // mDataList must not be null here.
        for (ProductItem p : mDataList) {
            if (TextUtils.isEmpty(p.getStockStatus()) || Integer.parseInt(p.getStockStatus()) == 3 ||
                    Integer.parseInt(p.getStockStatus()) == 4 ||
                    Integer.parseInt(p.getStockStatus()) == 5) {
                ordersLst.add(p);
            }
        }

        return ordersLst;
    }

    private void initProdAdapter() {
        // Strings, colors, images and inflation go through the application context rather than the
        // activity.
        mContext = WinBase.getApplicationContext();
        mImageManager = ImageManager.getInstance();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position,
                                 ProductItem item) {
        ((ViewHolder) holder).fillData(item, position);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup group, int viewType) {
        // The supplied inflater is not used; inflation goes through mContext. attachToRoot is
        // false so that the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.preorder_item_recommend, group, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        private CheckBox mCheckBox;
        private RelativeLayout mProdItemRel;
        private ImageView mProdImage;
        private TextView mProdName;
        private TextView mProdPrice;
        private ImageView mProdCart;
        private TextView mProdNo;
        private ProgressBar mProgressBar;
        private TextView mSellPercent;
        private LinearLayout mSeckillLayout;
        private TextView mSecKill;
        private TextView mProdCartNum;
        private TextView mEmptyPrice;
        private LinearLayout layoutProdShort;
        private ImageView mWishProdInvalidImage;
        private TextView mTvProdCode; // 商品编码.
        private TextView mBtndecrease;
        private TextView mTvCount;
        private TextView mBtnIncrease;
        private TextView mCreateDateTextView;
        private TextView mCreateDateTitleTextView;
        private ImageView mSpecialProdImage; // 智送商品的.
        private TextView mTimeLimitLable;
        public ViewHolder(View view) {
            super(view);
            mCheckBox = (CheckBox) findView(R.id.check_view);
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
            mTvProdCode = (TextView) findView(R.id.tv_prod_code);// 商品编码.

            mEmptyPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mEmptyPrice.getPaint().setAntiAlias(true);

            mBtndecrease = (TextView) findView(R.id.btn_decrease);
            mTvCount = (TextView) findView(R.id.tv_count);
            mBtnIncrease = (TextView) findView(R.id.btn_increase);

            mCreateDateTextView = (TextView) findView(R.id.create_date);
            mCreateDateTitleTextView = (TextView) findView(R.id.create_date_title);
            mSpecialProdImage = (ImageView) findView(R.id.zhisong_img);
            mTimeLimitLable = (TextView) findView(R.id.time_limit_lable);
        }

        public void fillData(final ProductItem item, final int position) {
            // Only the first gift is checked. The tag shows a fixed promotion string when either
            // promotion name on that gift is set.
            if (!UtilsCollections.isEmpty(item.getProdGifts())) {
                ProdGift prodGifts = item.getProdGifts().get(0);

                if (TextUtils.isEmpty(prodGifts.getPromotionNameNew()) && TextUtils.isEmpty(prodGifts.getPromotionName())) {
                    mSecKill.setVisibility(View.GONE);
                } else {
                    mSecKill.setVisibility(View.VISIBLE);
                    mSecKill.setBackgroundResource(R.drawable.preorder_shape_bg_corner_yellow);
                    mSecKill.setText(mContext.getString(R.string.retail_promotion));
                }
            } else {
                mSecKill.setVisibility(View.GONE);
            }
            // The sold bar appears only when a percent is present and the flag is SEC_KILL_PLAT or
            // SEC_KILL_DEALER. The percent is parsed as a float and truncated for the bar, but the
            // label shows it as given: "45.8" gives progress 45 and a label ending in "45.8%".
            if (!TextUtils.isEmpty(item.getSeckillPercent())) {
                if (SEC_KILL_PLAT.equals(item.getSecKill())
                        || SEC_KILL_DEALER.equals(item.getSecKill())) {
                    int progress = (int) Float.parseFloat(item.getSeckillPercent());
                    mProgressBar.setProgress(progress);
                    mSellPercent.setText(
                            WinBase.getApplicationContext().getString(R.string.have_sold)
                                    + item.getSeckillPercent() + "%");
                    mSeckillLayout.setVisibility(View.VISIBLE);
                } else {
                    mSellPercent.setText("");
                    mSeckillLayout.setVisibility(View.GONE);
                }
            } else {
                mSellPercent.setText("");
                mSeckillLayout.setVisibility(View.GONE);
            }

            // Counts from 1 to 9 use one badge background and 10 or more use the other; for
            // example, 12 gets the cart_more background. Zero or a negative count hides the badge.
            if (item.getProdCartNum() > 0) {
                if (item.getProdCartNum() < 10) {
                    mProdCartNum.setBackgroundResource(R.drawable.preorder_ic_ware_cart_num);
                } else {
                    mProdCartNum.setBackgroundResource(R.drawable.preorder_ic_ware_cart_more);
                }
                mProdCartNum.setVisibility(View.VISIBLE);
                mProdCartNum.setText(item.getProdCartNum() + "");
            } else {
                mProdCartNum.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getProdName())) {
                if("1".equals(item.getIsCombinationSku())) {
                    mProdName.setText(UtilsStringSpannable.replaceStrByImg(mActivity.getString(R.string.set_meal) + item.getProdName(), R.drawable.preorder_ic_set_meal, 0, 2));
                } else {
                    mProdName.setText(item.getProdName());
                }
            } else {
                mProdName.setText("");
            }

            mImageManager.displayImage(item.getProdSmallImgUrl(), mProdImage);

            // priceD holds the member price for the market-price comparison below. It stays 0 when
            // the price is empty or the literal text "null".
            String price = item.getMemberPrice();
            double priceD = 0;
            String priceFormat = mContext.getString(R.string.winretail_prod_price_format);
            if (TextUtils.isEmpty(price) || "null".equals(price)) {
                mProdPrice.setText("");
            } else {
                // The price must be numeric. It is formatted as a Float but kept as a double for
                // the comparison.
                mProdPrice.setText(String.format(priceFormat, Float.valueOf(price)));
                priceD = Double.parseDouble(price);
            }

            mProdCart.setVisibility(View.GONE);
            List<ProdStockStatus> stockStatusList = item.getmProdStockStatusList();
            // Rows are recycled, so the previous item's stock views are removed before one
            // StockView is added per status entry.
            layoutProdShort.removeAllViews();
            if (stockStatusList != null && stockStatusList.size() > 0) {
                for (int i = 0; i < stockStatusList.size(); i++) {
                    ProdStockStatus stockViewModel = stockStatusList.get(i);
                    StockView stockView = new StockView(mContext);
                    stockView.setStock(stockViewModel, "1".equals(item.specialFlag));
                    layoutProdShort.addView(stockView);
                }
            }

            String priceEmpty = item.getMarketPrice();
            if (TextUtils.isEmpty(priceEmpty) || "null".equals(priceEmpty)) {
                mEmptyPrice.setText("");
            } else {
                // The struck-through market price shows only when it is above the member price.
                // With member 8.5, a market price of 10 shows 10 and a market price of 8.5 shows
                // nothing. With no member price, priceD is 0, so any positive market price shows.
                if (Double.parseDouble(priceEmpty) > priceD) {
                    mEmptyPrice.setText(String.format(priceFormat, Float.valueOf(priceEmpty)));
                } else {
                    mEmptyPrice.setText("");
                }
            }

            mProdItemRel.setTag(item);

            // A null code gives empty text; any other code is prefixed with "SAP:".
            String sapCode = item.getProdCode()==null?"":"SAP:"+item.getProdCode();
            mTvProdCode.setText(sapCode);

            mCheckBox.setTag(item);
            // The box state comes from selectedMap, not from the item. It is then copied onto the
            // item so that the item's lock state matches what is drawn.
            if (selectedMap.containsKey(position) && selectedMap.get(position)) {
                mCheckBox.setChecked(true);
                item.setCheckLocakState(true);
            } else {
                mCheckBox.setChecked(false);
                item.setCheckLocakState(false);
            }

            // The listener captures the position passed to fillData, which is also the selectedMap
            // key. The item and the map are both updated before checkChange reports the change.
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = ((CheckBox) v).isChecked();
                    mDataList.get(position).setCheckLocakState(checked);
                    selectedMap.put(position, checked);
                    listenerCallback.checkChange(checked);

                }
            });

            mBtndecrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts from the shown count. Empty text gives 1; otherwise the count drops
                    // by one but never below 1, so "1" stays 1. The text view is not changed here;
                    // it is redrawn from mWishProdNum on the next bind.
                    String num = mTvCount.getText().toString();
                    int numIn = 1;
                    if (!TextUtils.isEmpty(num)) {
                        numIn = Integer.parseInt(num) - 1;
                        if (numIn < 1) {
                            numIn = 1;
                        }
                    }
                    mDataList.get(position).mWishProdNum = numIn;
                    listenerCallback.btnChange(item, position);
                }
            });

            mBtnIncrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text gives 1; otherwise the count rises by one. A result above 9999
                    // returns without updating anything, so 9999 is the most the stepper reaches.
                    String num = mTvCount.getText().toString();
                    int numIn = 1;
                    if (!TextUtils.isEmpty(num)) {
                        numIn = Integer.parseInt(num) + 1;
                    }
                    if(numIn > 9999) {
                        return;
                    }
                    mDataList.get(position).mWishProdNum = numIn;
                    listenerCallback.btnChange(item, position);
                }
            });

            // A wish count of 0 or less shows as empty text, which both stepper buttons then read
            // as 1.
            if (item.mWishProdNum > 0) {
                mTvCount.setText(item.mWishProdNum + "");
            } else {
                mTvCount.setText("");
            }
            mTvCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listenerCallback.editChange(item, position);
                }
            });
            // A wish state of "0" shows the invalid overlay image; any other value, including
            // null, hides it.
            if ("0".equals(item.mWishState)) {
                mWishProdInvalidImage.setVisibility(View.VISIBLE);
            } else {
                mWishProdInvalidImage.setVisibility(View.GONE);
            }

            // The date and its title are shown or hidden together, depending on whether a creation
            // date is set.
            if (!TextUtils.isEmpty(item.mCreateDate)) {
                mCreateDateTextView.setVisibility(View.VISIBLE);
                mCreateDateTitleTextView.setVisibility(View.VISIBLE);
                mCreateDateTextView.setText(item.mCreateDate);
            } else {
                mCreateDateTextView.setVisibility(View.GONE);
                mCreateDateTitleTextView.setVisibility(View.GONE);
            }

            if ("1".equals(item.specialFlag)) {
                mSpecialProdImage.setVisibility(View.VISIBLE);
            } else {
                mSpecialProdImage.setVisibility(View.GONE);
            }

            // The time-limit label takes its text from timeLimitPromotionFlag only when
            // isTimeLimitPromotion is "1".
            if("1".equals(item.isTimeLimitPromotion)) {
                mTimeLimitLable.setText(item.timeLimitPromotionFlag);
                mTimeLimitLable.setVisibility(View.VISIBLE);
            }else{
                mTimeLimitLable.setVisibility(View.GONE);
            }

            // Runs last so it overrides the earlier styling. A selectable row enables the check
            // box, stepper and count and hides the no-stock notice. Any other status greys the
            // row, disables these controls and unchecks the box. That uncheck leaves selectedMap
            // and the item's lock state as they were set above.
            if(TextUtils.isEmpty(item.getStockStatus()) || Integer.parseInt(item.getStockStatus()) == 3 ||
                    Integer.parseInt(item.getStockStatus()) == 4 ||
                    Integer.parseInt(item.getStockStatus()) == 5) {
                mCheckBox.setEnabled(true);
                mBtndecrease.setEnabled(true);
                mBtnIncrease.setEnabled(true);
                mBtndecrease.setBackgroundResource(R.drawable.preorder_btn_cmmn_decrease);
                mBtnIncrease.setBackgroundResource(R.drawable.preorder_btn_cmmn_increase);
                mTvCount.setEnabled(true);
                mProdPrice.setTextColor(mContext.getResources().getColor(R.color.C215));
                mProdName.setTextColor(mContext.getResources().getColor(R.color.black));
                mCreateDateTitleTextView.setTextColor(mContext.getResources().getColor(R.color.C215));
                mCreateDateTextView.setTextColor(mContext.getResources().getColor(R.color.C215));
                mTvCount.setTextColor(mContext.getResources().getColor(R.color.black));
                mProdNo.setVisibility(View.GONE);
                mTimeLimitLable.setTextColor(mContext.getResources().getColor(R.color.C215));
            } else {
                mCheckBox.setEnabled(false);
                mCheckBox.setChecked(false);
                mBtndecrease.setEnabled(false);
                mBtnIncrease.setEnabled(false);
                mBtndecrease.setBackgroundResource(R.drawable.preorder_btn_decrease_dis);
                mBtnIncrease.setBackgroundResource(R.drawable.preorder_btn_increase_dis);
                mTvCount.setEnabled(false);
                mProdPrice.setTextColor(mContext.getResources().getColor(R.color.C13));
                mProdName.setTextColor(mContext.getResources().getColor(R.color.C13));
                mCreateDateTitleTextView.setTextColor(mContext.getResources().getColor(R.color.C13));
                mCreateDateTextView.setTextColor(mContext.getResources().getColor(R.color.C13));
                mTvCount.setTextColor(mContext.getResources().getColor(R.color.C13));
                mProdNo.setVisibility(View.VISIBLE);
                mTimeLimitLable.setTextColor(mContext.getResources().getColor(R.color.C13));
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() == null) return;
        }
    }
}
