/*
 * Builds one product row for an ordering list and keeps its quantity in step with the shopping
 * cart. The row inflates a layout and fills stock state, member and market prices, quantity and a
 * limited-time icon from a ProductItem. Plus and minus taps snap the quantity to the order-ratio
 * step and respect the minimum and maximum order quantities. addItemToCart then sends an M704
 * request through MallRetailSalerManager. Each request gets a MyMallCallback, which writes the
 * server's quantity back on the foreground thread and asks the ISelectedListener to refresh the
 * price or the cart; tapping the count opens AddItemToCartDialog instead, and setData must run
 * after construction or after setProdInfo before the row shows data or reacts to taps.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.LocHelper;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M704Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.view.AddItemToCartDialog;

public class UnityNewAdapter implements View.OnClickListener {

    private Context mContext;
    private ProductItem mProdInfo;
    private View mLayout;
    private TextView mState;
    private TextView mDiscountPriceView;
    private TextView mCountView;
    private TextView mRetailBuyWarnTv;
    private TextView mMarketPriceTv;
    private ImageView mSaleLimitTimeIconIV;

    private String mDealerId;
    private String mTaskId;
    private String mSalerId;

    private static final int INCREASE = 1;
    private static final int DECREASE = -1;
    /**
     * Minimum order quantity. setData recomputes it, turning 0 into 1 and rounding it up to a
     * multiple of mDouble.
     */
    private int mMinCount = 1;
    /**
     * Maximum order quantity; 0 means no upper limit, which is how onClick tests it.
     */
    private int mMaxCount = 0;
    /**
     * Order-ratio step that quantities move by. setData turns 0 into 1, so the modulo operations
     * never divide by zero.
     */
    private int mDouble = 1;
    /**
     * Callback of the latest cart request; each tap replaces it.
     */
    private MyMallCallback mMallCallback;
    private ISelectedListener mSelectedUnityProductListener;

    private AddItemToCartDialog mDialog;

    public UnityNewAdapter(Context context, ProductItem item, String dealerId, String salerId, String taskId) {
        mLayout = LayoutInflater.from(context).inflate(R.layout.preorder_item_prod_new_unity_for_list, null);
        // The cast requires an Activity context. mCartListener is a field initializer, so it has
        // already been assigned when this constructor body runs.
        mDialog = new AddItemToCartDialog((Activity) context, salerId, dealerId, taskId);
        mDialog.setListener(mCartListener);
        mProdInfo = item;
        mContext = context;
        mDealerId = dealerId;
        mSalerId = salerId;
        mTaskId = taskId;
        initViews();
    }

    /**
     * Only swaps the item; call setData again to refresh the views. Limits missing on the new item
     * keep their previous values.
     */
    public void setProdInfo(ProductItem item) {
        mProdInfo = item;
    }

    private void initViews() {
        mState = (TextView) mLayout.findViewById(R.id.tv_state);
        mDiscountPriceView = (TextView) mLayout.findViewById(R.id.tv_discountprice);
        mCountView = (TextView) mLayout.findViewById(R.id.tv_count);
        mRetailBuyWarnTv = (TextView) mLayout.findViewById(R.id.retail_buy_warn_tv);
        mMarketPriceTv = (TextView) mLayout.findViewById(R.id.tv_marketprice);
        mSaleLimitTimeIconIV = (ImageView) mLayout.findViewById(R.id.sale_in_limit_time_iv);
    }

    /**
     * Integer.parseInt throws NumberFormatException if any quantity field is present but not
     * numeric.
     */
    public void setData() {

        if (!TextUtils.isEmpty(mProdInfo.getMinOrderQuantity())) {
            mMinCount = Integer.parseInt(mProdInfo.getMinOrderQuantity());
        }
        if (!TextUtils.isEmpty(mProdInfo.getMaxOrderQuantity())) {
            mMaxCount = Integer.parseInt(mProdInfo.getMaxOrderQuantity());
        }
        if (!TextUtils.isEmpty(mProdInfo.getMinOrderRatio())) {
            mDouble = Integer.parseInt(mProdInfo.getMinOrderRatio());
        }
        if (mMinCount == 0) {
            mMinCount = 1;
        }
        if (mDouble == 0) {
            mDouble = 1;
        }

        // 起购量一定是倍订量的整数倍
        // 比如起购量是7，倍订量是3，强制起购量是9
        mMinCount = getSuitCount(mMinCount, mDouble);

        mLayout.findViewById(R.id.btn_decrease).setOnClickListener(this);
        mLayout.findViewById(R.id.btn_increase).setOnClickListener(this);
        // Tapping the count shows the same out-of-stock toast as checkStockState; otherwise it
        // opens the dialog for manual entry instead of stepping.
        mCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mProdInfo.getStockStatus().compareTo("-1") == 0) {
                    WinToast.show(mContext, R.string.retail_have_no_prod);
                    return;
                }
                if (mDialog != null) {
                    mDialog.showDialog(mProdInfo);
                }
            }
        });
        fillData();
    }

    public View getView() {
        return mLayout;
    }

    @Override
    public void onClick(View view) {
        //断货，提示，不能点加减
        if (!checkStockState()) {
            return;
        }

        String logString;
        // Starts from the item's stored quantity and switches to the displayed text when that is
        // not empty. The view is blank for zero, so the stored value is used then.
        int count = mProdInfo.getProdNum();
        int viewId = view.getId();
        if (!TextUtils.isEmpty(mCountView.getText())) {
            count = Integer.parseInt(mCountView.getText().toString());
        }
        //add
        if (viewId == R.id.btn_increase) {
            //起购量
            count = count - (count % mDouble);
            // Example: count 7 with ratio 3 rounds down to 6, then becomes 9. For an empty row
            // with minimum 9, 0 becomes 3 and is then raised to 9.
            count += mDouble;
            if(count < mMinCount){
                count = mMinCount;
            }
            // Over the maximum, the code only shows the warning and returns. No request is sent
            // and the count stays as it was.
            if (mMaxCount != 0 && count > mMaxCount) {
                mRetailBuyWarnTv.setVisibility(View.VISIBLE);
                mRetailBuyWarnTv.setText(String.format(mContext.getString(R.string.retail_buy_max_num_limit), mMaxCount + ""));
                return;
            }
            // Only counts of at most four digits (up to 9999) are sent; larger values are dropped
            // without a message.
            if (("" + count).length() < 5) {
                String itemName = mProdInfo.getProdName();
                String itemCode = mProdInfo.getProdCode();
                logString = String.format(mContext.getString(R.string.RETAIL_PROD_TO_CART_CLICK), itemName, itemCode);
                WinStatHelper.getInstance().addClickEvent(mContext, "RETAIL_ADD_SHOPPING_CART_CLICK", "", "", logString);
                mMallCallback = new MyMallCallback(INCREASE, mCountView);
                addItemToCart(INCREASE, "" + count, mMallCallback);
            }

        } else if (viewId == R.id.btn_decrease) {
            //reduce
            if (!TextUtils.isEmpty(mCountView.getText().toString()) && !"0".equals(mCountView.getText().toString())) {
                // Steps down to the previous multiple of the ratio. Example with ratio 3: 9
                // becomes 6, and 7 also becomes 6 because the remainder 1 is removed.
                count = count - (count % mDouble == 0 ? mDouble : count % mDouble);
                // Reaching zero, or falling below the minimum, removes the item. This uses
                // operation type 2 with quantity "0" in place of a smaller count.
                if (count <= 0) {
                    String name = mProdInfo.getBrandCode();
                    String code = mProdInfo.getProdName();
                    logString = String.format(mContext.getString(R.string.RETAIL_SHOPPINGCART_PROD_DEL_CLICK), name, code);
                    WinStatHelper.getInstance().addClickEvent(mContext, "RETAIL_SHOPPINGCART_PROD_DEL_CLICK", "", "", logString);
                    mMallCallback = new MyMallCallback(2, mCountView);
                    addItemToCart(2, "0", mMallCallback);
                } else if (count < mMinCount) {
                    String name = mProdInfo.getBrandCode();
                    String code = mProdInfo.getProdName();
                    logString = String.format(mContext.getString(R.string.RETAIL_SHOPPINGCART_PROD_DEL_CLICK), name, code);
                    WinStatHelper.getInstance().addClickEvent(mContext, "RETAIL_SHOPPINGCART_PROD_DEL_CLICK", "", "", logString);
                    mMallCallback = new MyMallCallback(2, mCountView);
                    addItemToCart(2, "0", mMallCallback);
                } else {
                    // Caps the count when the displayed value was already above the maximum.
                    if (mMaxCount != 0 && count > mMaxCount) {
                        count = mMaxCount;
                    }
                    String itemName = mProdInfo.getProdName();
                    String itemCode = mProdInfo.getProdCode();
                    logString = String.format(mContext.getString(R.string.RETAIL_PROD_TO_CART_CLICK), itemName, itemCode);
                    WinStatHelper.getInstance().addClickEvent(mContext, "RETAIL_ADD_SHOPPING_CART_CLICK", "", "", logString);
                    mMallCallback = new MyMallCallback(DECREASE, mCountView);
                    // Sends the reduced count with the INCREASE flag, as the add path does. The
                    // callback is tagged DECREASE, and that branch writes back the server's
                    // quantity the same way.
                    addItemToCart(INCREASE, "" + count, mMallCallback);
                }
            }
        }
    }

    private boolean checkStockState() {
        // compareTo returning 0 means the status string is exactly "-1".
        if (mProdInfo.getStockStatus().compareTo("-1") == 0) {
            WinToast.show(mContext, R.string.retail_have_no_prod);
            return false;
        }
        return true;
    }

    /**
     * Rounds min up to the next multiple of ratio. Example: 7 and 3 give remainder 1, so 7 + 3 - 1
     * = 9. ratio must not be 0.
     */
    private int getSuitCount(int min, int ratio) {
        int realMin = 0;
        realMin = min % ratio;
        if (realMin == 0) {
            return min;
        } else {
            return min + ratio - realMin;
        }
    }

    private void setCountViewText(int count) {
        // -1 stands for no quantity: the tag and the item get 0 and the text is blank. The tag
        // always holds the int count.
        if (count != -1) {
            mCountView.setTag(count);
            mProdInfo.setProdNum(count);
            mCountView.setText(String.valueOf(count));
        } else {
            mCountView.setTag(0);
            mProdInfo.setProdNum(0);
            mCountView.setText("");
        }
    }

    public void addItemToCart(int isIncrease, String count, IMallCallback<Integer> callback) {
        // The location is read before the service is started, so this request still carries the
        // coordinates from that read even when they are not a valid fix.
        WinLocation loc = BaiduMapHelper.getWinLocation();
        List<ProdInfo> infos = new ArrayList<>();
        if (!LocHelper.isLocation(loc)) {
            BaiduMapHelper.startLocationService(mContext);
        }
        ProdInfo info = new ProdInfo();
        info.setBrandCode(mProdInfo.getBrandCode());
        info.setCarId(mProdInfo.getCatId());
        info.setProdCode(mProdInfo.getProdCode());
        info.setProdId(mProdInfo.getProdId());
        info.setPromotionActivityProdId(mProdInfo.getPromotionActivityProdId());
        info.setDealId(mDealerId);
        info.setRealDealerId(mProdInfo.getRelDealerId());

        info.setSonProd(mProdInfo.getSonProd());
        // count must be an integer string; otherwise parseInt throws before any request is built.
        info.setProdNum(Integer.parseInt(count));
        infos.add(info);

        M704Request r = MallRetailSalerManager.initM704Request(mContext, isIncrease, infos, "1");
        r.setmLat("" + loc.getLatitude());
        r.setmLon("" + loc.getLongitude());
        r.setFilterDealerId(mDealerId);
        r.setProxiedStoreCustomerId(mSalerId);
        r.setTaskId(mTaskId);
        MallRetailSalerManager.prod2ShoppingCart(mContext, r, callback);
    }

    private void fillData() {
        double price = 0;
        // A non-zero status shows the stock remark: status 2 uses color C130 and any other
        // non-zero status uses C13. Status 0 or an empty status clears the text.
        if (!TextUtils.isEmpty(mProdInfo.getStockStatus()) && Integer.parseInt(mProdInfo.getStockStatus()) != 0) {
            mState.setText(mProdInfo.getStockRemark());
            if (Integer.parseInt(mProdInfo.getStockStatus()) == 2) {
                mState.setTextColor(ContextCompat.getColor(mContext, R.color.C130));
            } else {
                mState.setTextColor(ContextCompat.getColor(mContext, R.color.C13));
            }
        } else {
            mState.setText("");
        }

        // The literal string "null" counts as missing. price keeps the member price so the market
        // price can be compared with it.
        if (TextUtils.isEmpty(mProdInfo.getMemberPrice()) || "null".equals(mProdInfo.getMemberPrice())) {
            mDiscountPriceView.setText("");
        } else {
            mDiscountPriceView.setText(String.format(mContext.getString(R.string.winretail_prod_price_format), Float.valueOf(mProdInfo.getMemberPrice())));
            price = Double.parseDouble(mProdInfo.getMemberPrice());
        }

        if (TextUtils.isEmpty(mProdInfo.getMarketPrice()) || "null".equals(mProdInfo.getMarketPrice())) {
            mMarketPriceTv.setText("");
        } else {
            // The market price is shown struck through only when it is higher than the member
            // price. With no member price, price stays 0, so any positive market price is shown.
            if (Double.parseDouble(mProdInfo.getMarketPrice()) > price) {
                mMarketPriceTv.setText(String.format(mContext.getString(R.string.winretail_prod_price_format), Float.valueOf(mProdInfo.getMarketPrice())));
                // setFlags replaces every paint flag with strike-through, so anti-aliasing is set
                // again on the next line.
                mMarketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mMarketPriceTv.getPaint().setAntiAlias(true);
            } else {
                mMarketPriceTv.setText("");
            }
        }

        // A zero quantity is passed as -1 so the count field shows blank rather than "0".
        if (mProdInfo.getProdNum() != 0) {
            setCountViewText(mProdInfo.getProdNum());
        } else {
            setCountViewText(-1);
        }

        // The limited-time icon shows only when the item has a promotion activity product id.
        if (TextUtils.isEmpty(mProdInfo.getPromotionActivityProdId())) {
            mSaleLimitTimeIconIV.setVisibility(View.GONE);
        } else {
            mSaleLimitTimeIconIV.setVisibility(View.VISIBLE);
        }

    }

    public void setSelectedUnityProductListener(ISelectedListener selectedUnityProductListener) {
        this.mSelectedUnityProductListener = selectedUnityProductListener;
    }

    /**
     * The operation type is INCREASE, DECREASE, or 2 for removal. mTvCount is only checked for
     * non-null and is never written to directly.
     */
    class MyMallCallback implements IMallCallback<Integer> {
        private int mItemOpType = 0;
        private TextView mTvCount;

        public MyMallCallback(int opType, TextView tv) {
            mItemOpType = opType;
            mTvCount = tv;
        }

        @Override
        public void onFail(final int errorCode, String body, String responseBody) {
            // On failure, shows the error and redisplays the item's stored quantity. Taps never
            // change the display before a response, so the row stays consistent.
            UtilsTask.fore(new Runnable() {
                @Override
                public void run() {
                    WinToast.show(mContext, ErrorInfoConstants.getErrMsg(errorCode));
                    setCountViewText(mProdInfo.getProdNum());
                }
            });
        }

        @Override
        public void onSucc(final Integer result, String body) {
            final M704Response sResponse = new M704Response();
            // The body is parsed on the callback's thread; only view updates go through
            // UtilsTask.fore.
            sResponse.instance(body);
            UtilsTask.fore(new Runnable() {
                @Override
                public void run() {
                    switch (mItemOpType) {
                        case INCREASE:
                            if (sResponse.getProdInfos() == null || sResponse.getProdInfos().size() <= 0) {
                                // This return leaves run, so for an empty INCREASE response the
                                // listener is not notified. An empty DECREASE response still
                                // reaches the listener.
                                return;
                            }
                            ProdInfo prodInfo = sResponse.getProdInfos().get(0);
                            // The write-back happens only when the first returned product matches
                            // this row's product id.
                            if (mTvCount != null && mProdInfo.getProdId().equals(prodInfo.getProdId())) {
                                    setCountViewText(prodInfo.getProdNum());
                                    mProdInfo.setProdNum(prodInfo.getProdNum());
                            }
                            break;
                        case DECREASE:
                            if (sResponse.getProdInfos() != null && sResponse.getProdInfos().size() > 0) {
                                if (mTvCount != null) {
                                    prodInfo = sResponse.getProdInfos().get(0);
                                    if (mProdInfo.getProdId().equals(prodInfo.getProdId())) {
                                        setCountViewText(prodInfo.getProdNum());
                                        mProdInfo.setProdNum(prodInfo.getProdNum());
                                    }
                                }
                            }
                            break;
                        case 2:
                            // Removal shows "0", unlike fillData, which shows blank for zero.
                            setCountViewText(0);
                            mProdInfo.setProdNum(0);
                            break;
                        default:
                            break;
                    }

                    if(mSelectedUnityProductListener !=null){
                        // A removal refreshes the cart; other operation types refresh the price.
                        if(mItemOpType == 2){
                            mSelectedUnityProductListener.updateShooppingCart();
                        }else {
                            mSelectedUnityProductListener.updatePrice();
                        }
                    }
                }
            });
        }
    }

    /**
     * After the dialog reports success, the price is refreshed and the count view is redrawn from
     * mProdInfo's quantity.
     */
    private AddItemToCartDialog.IAddProductListener mCartListener = new AddItemToCartDialog.IAddProductListener() {
        @Override
        public void addProductSucc() {
            mSelectedUnityProductListener.updatePrice();
            setCountViewText(mProdInfo.getProdNum());
        }
    };

    /**
     * Implemented by the row's host: updatePrice runs after quantity changes and
     * updateShooppingCart after a removal.
     */
    public interface ISelectedListener {
        void updatePrice();
        void updateShooppingCart();
    }
}
