/*
 * Wraps one cart product row: it inflates a price-and-quantity layout, fills it from a ProdInfo,
 * and turns taps on the plus, minus and count views into cart requests. The plus and minus
 * handlers compute a target count that respects the minimum, the maximum and the order-ratio step.
 * addItemToCart then builds an M704Request and sends it with an M704Callback, which hands a
 * successful reply to m704CallbackSuccess. That method updates the shown count, the shared cart
 * total and the ProdInfo, then notifies the ICartAdapterListener. The context must be an Activity
 * that also implements IActivityProgressDialog and IActivityDialog, since it is cast to each.
 */
package zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.LocHelper;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M704Response;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.adapter.listener.ICartAdapterListener;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class UnityAdapter implements View.OnClickListener {
    private final static int INCREASE = 1; // 加号
    private final static int DECREASE = -1; // 减号
    private View mLayout;
    //////////////////////// view /////////////////////////////
    private TextView mDiscountPriceView;
    private TextView mMarketpriceView;

    private TextView mCountView;
    private View mBtnIncrease; // 加号
    private View mBtnDecrease; // 减号
    private TextView mSaleInLimitTimeTV;
    //////////////////////// view end /////////////////////////////
    private Context mContext;
    /**
     * Order limits filled in by setData: mMinCount defaults to 1, an mMaxCount of 0 means no upper
     * limit, and mDouble is the step that every count must be a multiple of.
     */
    private int mMinCount = 1;
    private int mMaxCount = 0;
    private int mDouble = 1;
    private IWinUserInfo mUserInfo;
    private M704Callback mM704Callback;
    private ICartAdapterListener mAdapterListener;

    /**
     * Quantity entry dialog opened by tapping the count view; it gets the same salesman, task,
     * driver and pre-order number as this adapter.
     */
    private AddProdInfoToCartDialog mDialog;

    public ProdInfo mProdInfo;

    public String mDealerId;

    private String mPreOrderNo;
    private String mSalerId;
    private String mTaskId;
    private String mDriverId;

    private TextView mRetailbuywarnTv;

    /**
     * Field initializers such as mCartListener run before this body, so the listener handed to the
     * dialog is already set. initViews must come last because setData and fillData read mProdInfo
     * and mContext.
     */
    public UnityAdapter(Context context,ProdInfo prodInfo, String salerId, String customerId, String taskId, String driverId) {
        IWinUserManager winUserManager = WinUserManagerHelper.getUserManager(context);
        if (winUserManager != null) {
            mUserInfo = winUserManager.getUserInfo();
        }
        mDialog = new AddProdInfoToCartDialog((Activity) context, salerId, taskId, driverId);
        mDialog.setListener(mCartListener);
        mLayout = LayoutInflater.from(context).inflate(R.layout.preorder_item_prod_unity_new, null);
        mProdInfo = prodInfo;
        mContext = context;
        mDealerId = mProdInfo.getDealId();
        mPreOrderNo = customerId;

        mDialog.setPreOrderNo(customerId);
        mSalerId = salerId;
        mTaskId = taskId;
        mDriverId = driverId;

        initViews();
    }

    public void setDialog(AddProdInfoToCartDialog dialog) {
        this.mDialog = dialog;
    }

    private void initViews() {
        mDiscountPriceView = (TextView) mLayout.findViewById(R.id.tv_discountprice);
        mCountView = (TextView) mLayout.findViewById(R.id.tv_count);
        mRetailbuywarnTv = (TextView) mLayout.findViewById(R.id.retail_buy_warn_tv);

        mBtnIncrease = mLayout.findViewById(R.id.btn_increase);
        mBtnDecrease = mLayout.findViewById(R.id.btn_decrease);

        mMarketpriceView = (TextView) mLayout.findViewById(R.id.tv_marketprice);
        mSaleInLimitTimeTV = (TextView) mLayout.findViewById(R.id.sale_in_limit_time_tv);
        setData();
    }

    /**
     * Reads the quantity limits from the product, and a non-numeric string throws
     * NumberFormatException. A zero minimum or ratio is forced to 1, so the modulo steps in
     * onClick never divide by zero.
     */
    public void setData() {
        if (!TextUtils.isEmpty(mProdInfo.getMinOrderQuantity()))
            mMinCount = Integer.parseInt(mProdInfo.getMinOrderQuantity());
        if (!TextUtils.isEmpty(mProdInfo.getMaxOrderQuantity()))
            mMaxCount = Integer.parseInt(mProdInfo.getMaxOrderQuantity());
        if (!TextUtils.isEmpty(mProdInfo.getMinOrderRatio()))
            mDouble = Integer.parseInt(mProdInfo.getMinOrderRatio());
        if (mMinCount == 0)
            mMinCount = 1;
        if (mDouble == 0)
            mDouble = 1;

        if (!TextUtils.isEmpty(mProdInfo.getProdCountTip())) {
            mRetailbuywarnTv.setVisibility(View.VISIBLE);
            mRetailbuywarnTv.setText(mProdInfo.getProdCountTip());
        } else {
            mRetailbuywarnTv.setVisibility(View.GONE);
        }

        // Rounds the minimum up to the ratio step; for example, a minimum of 5 with a ratio of 3
        // becomes 6.
        mMinCount = getSuitCount(mMinCount, mDouble);

        mBtnDecrease.setOnClickListener(this);
        mBtnIncrease.setOnClickListener(this);
        // Returns false so the touch is not consumed and the click listener below still opens the
        // dialog; this listener only records a statistics event.
        mCountView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // 抬起
                        WinStatHelper.getInstance().addClickEvent("click_cart_number", "page_cart", "", mContext.getString(R.string.CLICK_CART_NUMBER));
                        break;
                }
                return false;
            }
        });
        mCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
    public void onClick(View v) {

        // 产品下架判断
        if (!checkStockState()) {
            return;
        }

        int id = v.getId();
        int prodNum = mProdInfo.getProdNum();
        int count = 0;
        if (!TextUtils.isEmpty(mCountView.getText()))
            count = Integer.parseInt(mCountView.getText().toString());

        // Moves to the next multiple of mDouble above the current count: with a ratio of 3, both 7
        // and 6 become 9. Any result below the minimum is then raised to the minimum.
        if (id == R.id.btn_increase) {
            WinStatHelper.getInstance().addClickEvent("click_cart_add", "page_cart", "", mContext.getString(R.string.CLICK_CART_ADD));
            // 增加
            prodNum = prodNum - prodNum % mDouble + mDouble;

            if (prodNum < mMinCount)
                prodNum = mMinCount;

            // A product-supplied tip wins and skips the maximum check. Otherwise a target above a
            // nonzero maximum shows the limit text and sends nothing; for example, a maximum of
            // 10, a ratio of 3 and a count of 9 give 12, so the handler stops here.
            if (!TextUtils.isEmpty(mProdInfo.getProdCountTip())) {
                mRetailbuywarnTv.setVisibility(View.VISIBLE);
                mRetailbuywarnTv.setText(mProdInfo.getProdCountTip());
            } else {
                if (mMaxCount != 0 && prodNum > mMaxCount) {
                    mRetailbuywarnTv.setVisibility(View.VISIBLE);
                    mRetailbuywarnTv.setText(String.format(mContext.getString(R.string.retail_buy_max_num_limit), "" + mMaxCount));
                    return;
                }

                mRetailbuywarnTv.setVisibility(View.GONE);
            }
            String num = prodNum + "";
            // Targets of five digits or more (10000 and up) send no request and show no progress
            // dialog.
            if (num.length() < 5) {
                mM704Callback = new M704Callback(this, INCREASE, mCountView);
                ((IActivityProgressDialog) mContext).showProgressDialog(R.string.retial_join2cart);
                addItemToCart(INCREASE, prodNum + "", mM704Callback);
            }
        } else if (id == R.id.btn_decrease) {
            WinStatHelper.getInstance().addClickEvent("click_cart_reduce", "page_cart", "", mContext.getString(R.string.CLICK_CART_REDUCE));
            // 减少
            int num = prodNum;
            // Drops to the previous multiple of mDouble: with a ratio of 3, 7 becomes 6 and 6
            // becomes 3. A result below the minimum asks whether to remove the product instead.
            num = num - (num % mDouble != 0 ? num % mDouble : mDouble);
            if (num < mMinCount) {
                showDelProdDialog();
            } else {
                // The request carries op type 1 with the absolute target count, while the
                // callback's DECREASE selects the -1 branch when the reply is applied.
                if (mMaxCount != 0 && num > mMaxCount)
                    num = mMaxCount;
                ((IActivityProgressDialog) mContext).showProgressDialog(R.string.retial_join2cart);
                mM704Callback = new M704Callback(this, DECREASE, mCountView);
                addItemToCart(INCREASE, num + "", mM704Callback);
            }
        }
    }

    // 产品下架判断
    private boolean checkStockState() {
        // A stock status of "-1" blocks both buttons with a toast; any other value lets the click
        // through.
        if (mProdInfo.getStockStatus().compareTo("-1") == 0) {
            WinToast.show(mContext, R.string.retail_have_no_prod);
            return false;
        }
        return true;
    }

    private void showDelProdDialog() {
        // Recommended products are never offered for removal, so a minus tap below the minimum
        // does nothing for them.
        if (mProdInfo.isRecProd()) {
            return;
        }

        TextView textView = new TextView(mContext);
        textView.setText(R.string.sure_to_del_prod);
        textView.setTextSize(20);
        textView.setTextColor(Color.BLACK);

        textView.setPadding(10, 10, 10, 10);

        WinDialogParam winDialogParam = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
        winDialogParam.setmMainView(textView).
                setOkBtnTxt(mContext.getString(R.string.ok)).setCancelOnClick(new WinDialog.IWinDialogOnClick() {
            @Override
            public void onClick(WinDialog winDialog) {
                mCountView.setText("" + mProdInfo.getProdNum());
                mCountView.setTag(null);
                winDialog.dismiss();
            }
        }).setOkOnClick(new WinDialog.IWinDialogOnClick() {
            @Override
            public void onClick(WinDialog winDialog) {
                ((IActivityProgressDialog) mContext).showProgressDialog(R.string.retial_remove_from_cart);
                mM704Callback = new M704Callback(UnityAdapter.this, 2, mCountView);
                addItemToCart(2, "0", mM704Callback);
                winDialog.dismiss();
            }
        });

        ((IActivityDialog) mContext).createDialog(winDialogParam).show();
    }

    /**
     * 修正商品的购买数量
     */
    private int getSuitCount(int count, int div) {
        // Rounds up to the next multiple of div. For example, count 5 with div 3 has remainder 2,
        // so the result is 5 + 3 - 2 = 6; exact multiples are returned unchanged.
        int mul = count % div;
        if (mul != 0)
            count = count + div - mul;
        return count;
    }

    /**
     * @param opType 操作类型 1 加 2 删除 -1 减
     */
    public void addItemToCart(int opType, String num, IOnResultCallback callback) {
        // Without a valid location fix, the progress dialog is hidden and the location service is
        // started. The request is still built and sent with the current location values.
        WinLocation winLocation = BaiduMapHelper.getWinLocation();
        if (!LocHelper.isLocation(winLocation)) {
            ((IActivityProgressDialog) mContext).hideProgressDialog();
            BaiduMapHelper.startLocationService(mContext);
        }
        // The cached product's dealer id is reset to the one captured at construction.
        mProdInfo.setDealId(mDealerId);

        // Sends a fresh ProdInfo that holds only the identifying fields and the requested count.
        // The cached product's count therefore stays at the last confirmed value until a reply is
        // applied.
        ProdInfo product = new ProdInfo();
        product.setBrandCode(mProdInfo.getBrandCode());
        product.setCarId(mProdInfo.getCarId());
        product.setProdCode(mProdInfo.getProdCode());
        product.setProdId(mProdInfo.getProdId());
        product.setDealId(mDealerId);
        // num must be a decimal integer string, or parseInt throws NumberFormatException.
        product.setProdNum(Integer.parseInt(num));
        product.setRealDealerId(mProdInfo.getRealDealerId());
        product.setSonProd(mProdInfo.getSonProd());

        List<ProdInfo> products = new ArrayList<ProdInfo>();
        products.add(product);
        M704Request m704Request = new M704Request(products);
        m704Request.setOpType("" + opType);

        m704Request.setIsShow("1");
        m704Request.setCarType("2");
        if (mUserInfo != null)
            m704Request.setCustId(mUserInfo.getId());

        m704Request.setIsShow("1");
        m704Request.setmLat("" + winLocation.getLatitude());
        m704Request.setmLon("" + winLocation.getLongitude());
        m704Request.setPreOrderNo(mPreOrderNo);
        // The salesman id goes out as the proxied store customer, and the customerId given to the
        // constructor goes out as the pre-order number.
        m704Request.setProxiedStoreCustomerId(mSalerId);
        m704Request.setFilterDealerId(mDealerId);
        m704Request.setTaskId(mTaskId);
        m704Request.setDriverCustomerId(mDriverId);// 给m704协议赋值DriverCustomerId
        MallRetailSalerManager.prod2ShoppingCart(mContext, m704Request, callback);
    }

    /**
     * @param opType -1 减 1 加 2 删除
     */
    private void m704CallbackSuccess(String content, int opType) {
        // The cart total is refreshed from every successful reply before the op type is examined.
        updateCartNum(content);
        M704Response m704Response = new M704Response();
        m704Response.instance(content);
        // Op type 2 has no case here and goes straight to the listener step. A type 1 reply
        // without products shows an error toast and returns before the listener is told.
        switch (opType) {
            case -1:// 减
            {
                if (m704Response.getProdInfos() != null && m704Response.getProdInfos().size() > 0) {
                    if (mCountView != null) {
                        ProdInfo prodInfo = m704Response.getProdInfos().get(0);
                        mCountView.setText("" + prodInfo.getProdNum());
                    }
                }
                break;
            }
            case 1:// 加
            {
                if (m704Response.getProdInfos() != null && m704Response.getProdInfos().size() > 0) {
                    ProdInfo prodInfo = m704Response.getProdInfos().get(0);
                    mCountView.setText("" + prodInfo.getProdNum());
                } else {
                    WinToast.show(mContext, R.string.cart_add_err_nonecartid);
                    return;
                }
                break;
            }
        }

        // For adds and reductions, the cached ProdInfo takes the count now in the view plus the
        // reply's promotion labels and price. The listener's updatePrice then sees the new values;
        // with no listener set, none of this cache update happens.
        if (null != mAdapterListener) {
            if (opType == 2) {
                mAdapterListener.updateShoppingCart();
            } else {
                if (null != mCountView) {
                    mProdInfo.setProdNum(Integer.parseInt(mCountView.getText().toString()));
                }
                if (m704Response.getProdInfos() != null && m704Response.getProdInfos().size() > 0) {
                    ProdInfo prodInfo = m704Response.getProdInfos().get(0);
                    mProdInfo.setPromotionLables(prodInfo.getPromotionLables());
                    mProdInfo.settPrice(prodInfo.gettPrice());
                }
                mAdapterListener.updatePrice();
            }
        }
    }

    private void updateCartNum(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A reply missing prodcatnum throws JSONException, which is logged; the stored count,
            // the broadcast and the localized count are then left untouched.
            int num = Integer.parseInt(jsonObject.getString("prodcatnum"));

            // Stores the total in TempData, tells local receivers through a SHOPPING_CART_COUNT
            // broadcast, and saves the total through MallLocalizeUtil.
            TempData.put("SHOPPING_CART_COUNT", num);
            LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("SHOPPING_CART_COUNT"));

            MallLocalizeUtil.setShopCartCount(num);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * * 填充数据到界面
     * <br> 这个方法结合上面的 initViews，大致就是：初始化一下View(找到并且缓存)，填充数据
     */
    private void fillData() {
        // The member price is shown with a yen sign and two decimals, so "12.5" becomes ¥12.50. An
        // empty value or the literal text "null" clears the view.
        if (!TextUtils.isEmpty(mProdInfo.getMemberPrice()) && !"null".equals(mProdInfo.getMemberPrice())) {
            String discountPrice = String.format("\u00A5%1$.2f", Float.valueOf(mProdInfo.getMemberPrice()));
            mDiscountPriceView.setText(discountPrice);
        } else {
            mDiscountPriceView.setText("");
        }

        mMarketpriceView.setText("");
        mCountView.setText("" + mProdInfo.getProdNum());
        // The limited-time label is visible only when the product has a promotion activity id.
        mSaleInLimitTimeTV.setVisibility(TextUtils.isEmpty(mProdInfo.getPromotionActivityProdId()) ? View.GONE : View.VISIBLE);//促销时间显示
    }

    /**
     * Holds the adapter weakly, so a pending request does not keep it alive; once the reference is
     * cleared, the reply is ignored. mItemOpType decides how m704CallbackSuccess applies the
     * reply.
     */
    private static class M704Callback implements IOnResultCallback {

        private WeakReference<UnityAdapter> mWrf;
        private int mItemOpType = 0;// 操作类型 1 加 2 删除 -1 减
        private TextView mEdCount;

        public M704Callback(UnityAdapter unityAdapter, int opType, TextView textView) {
            mWrf = new WeakReference<>(unityAdapter);
            mItemOpType = opType;
            mEdCount = textView;
        }

        @Override
        public void onProtocolResult(int requestCode, final Response response, String content) {
            new ForeTask() {
                @Override
                public void onFore() {
                    UnityAdapter unityAdapter = mWrf.get();
                    if (null == unityAdapter) {
                        return;
                    }
                    ((IActivityProgressDialog) unityAdapter.mContext).hideProgressDialog();
                    // On success, a non-empty infoMess is shown instead of applying the reply.
                    // Content that fails to parse is logged and still applied.
                    if (response.mError == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.mContent);
                            String msg = jsonObject.optString("infoMess");
                            if (!TextUtils.isEmpty(msg)) {
                                WinToast.show(unityAdapter.mContext, msg);
                                return;
                            }
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }

                        unityAdapter.m704CallbackSuccess(response.mContent, mItemOpType);
                    } else {
                        // On failure the count view falls back to the last confirmed count held in
                        // mProdInfo.
                        WinToast.show(unityAdapter.mContext, ErrorInfoConstants.getErrMsg(response.mError));
                        mEdCount.setText("" + unityAdapter.mProdInfo.getProdNum());
                    }
                }
            }.start();
        }
    }

    public void setAdapterListener(ICartAdapterListener mAdapterListener) {
        this.mAdapterListener = mAdapterListener;
    }

    /**
     * Hides any progress dialog still shown for a pending request.
     */
    public void onDestroy() {
        ((IActivityProgressDialog) mContext).hideProgressDialog();
    }

    /**
     * Called after the quantity dialog adds the product, so setAdapterListener must have been
     * called by then.
     */
    private AddProdInfoToCartDialog.IAddProductListener mCartListener = new AddProdInfoToCartDialog.IAddProductListener() {

        @Override
        public void addProductSucc() {
            mAdapterListener.updatePrice();
        }

    };
}
