/*
 * Drives the pre-order submit screen. On creation it hands the cart JSON from the intent to the
 * presenter and starts location updates. It attaches each dealer's pay discount to its product
 * group and requests coupons per group, then lists the groups under an address header with a total
 * and count at the bottom. Presenter callbacks for coupons, default address, offline order types
 * and submit results update the adapter, the shared selected-coupon map and the total. Tapping OK
 * runs a repeat-click guard, an optional cash-discount dialog, a flagged-device check, a coupon
 * reminder and an offline-type check, in that order, before an M7091Request carrying the raw cart
 * JSON and a 709 payload is submitted.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.wincrm.R;
import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.LocationUtils;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.M350Response;
import zct.hsgd.component.protocol.datamodle.PayDiscounts;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.WinProtocol709;
import zct.hsgd.component.protocol.p7xx.model.M7091Request;
import zct.hsgd.component.protocol.p7xx.model.M7091Response;
import zct.hsgd.component.protocol.p7xx.model.M709Request;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.ContactView;
import zct.hsgd.component.widget.wheel.OnWheelChangedListener;
import zct.hsgd.component.widget.wheel.WheelView;
import zct.hsgd.component.widget.wheel.adapters.ArrayWheelAdapter;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.RetailConstants;
import zct.hsgd.wincrm.frame.adapter.OrderAdapter;
import zct.hsgd.wincrm.frame.impl.IOrderCommitImpl;
import zct.hsgd.wincrm.frame.presenter.OrderCommitPresent;
import zct.hsgd.wincrm.frame.util.StrUtils;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winwheel.wheelview.RetailWheelPopupWindow;

/**
 * 提交订单页面
 */
public class PreOrderCommitFragment extends PreOrderBaseFragment implements View.OnClickListener, OnWheelChangedListener, IOrderCommitImpl {

    /**
     * Request codes matched in onActivityResult. SCAN_REQ_CODE is public, so code outside this
     * class can start the scan with the same value that is handled here.
     */
    private static final int CHOICE_ADDRESS_REQUEST_CODE = 0;
    private static final int COUPON_REQ_CODE = 1;
    private static final int UPDADRS_REQ_CODE = 2;
    /**
     * Both values go unchanged to the presenter's startLimitTime in onCreateView; how they combine
     * is decided there.
     */
    private static final int TIME_LIMIT_MINUTE = 60;
    private static final int TIME_UNIT_MILLISECOND = 1000;
    public static final int SCAN_REQ_CODE = 3;

    /**
     * Found in the list header view inflated in initViews, not in the fragment layout.
     */
    private ContactView mContact;//地址栏

    private ListView mListview;

    /**
     * 订单商品列表 adapter
     */
    private OrderAdapter mAdapter;

    /**
     * Supplies the addressId for the 709 request and the phone passed to the success page. It is
     * null until the default-address callback or an address-picker result sets it.
     */
    private AddressBook mAddressBook;

    /**
     * <经销商ID,优惠券(预售)列表>
     */
    private final HashMap<String, ArrayList<M763Response>> mSelectedCouponMap = new HashMap<>();

    /**
     * Reached only through the listener on the submit button; it is not disabled during
     * submission, and mRepeatClick guards against double submits instead.
     */
    private Button mBtnOk;
    private TextView mTvTotalPrice;
    private TextView mTvTotalCount;
    /**
     * Extra amount added to the 106 response total. The shown code only reads it, so its default
     * 0.0 is the starting value that refreshBottomLayout adjusts by coupon amounts.
     */
    private double mTotalPrice;

    /**
     * 现金支付模式优惠弹出框
     */
    private Dialog mPayInfoDialog;

    /**
     * Raw cart JSON from the intent. It is parsed by the presenter in initData and parsed again
     * into the M7091Request data at submit time.
     */
    private String mProdJson;
    private LocationUtils mLocationUtils;
    /**
     * Both are filled only by the location callback and stay null until the first fix, in which
     * case the 709 request carries nulls.
     */
    private String mCoordinateType;
    private String mLocationAccuracy;
    private LocationUtils.IOnLocCallback mLocCallBack;

    /**
     * Set true on the first OK tap. It is reset on every path that stops short of submitting, and
     * by both submit result callbacks.
     */
    private Boolean mRepeatClick = false;
    private OrderCommitPresent mPresent;

    /**
     * 到店付订单类型
     */
    private M350Response mOfflineOrderType;

    /**
     * mIsHph only controls whether the help button shows. mIsHasCoupon becomes true once any
     * dealer returns a non-empty coupon list, and it triggers the no-coupon reminder in
     * checkCouponUsed.
     */
    private boolean mIsHph = false;
    private boolean mIsHasCoupon = false;

    /**
     * Wheel item chosen in the inviter popup. It is reset to null each time a popup opens, so an
     * untouched wheel falls back to the first entry.
     */
    private String mSelectChannel;

    /**
     * Index of the product group whose inviter is being edited, and the list shown in the wheel.
     * Both are set by datalist before the popup is built.
     */
    private int mPosition;
    private ArrayList<String> mDataHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The order of calls matters. The presenter must exist before initData uses it. initData
        // fills the product groups that initViews hands to the adapter. initViews finds the text
        // views that updateTotalPrice writes to.
        setContentView(R.layout.preorder_frgt_submit_orderform_layout);
        setPageInfo("page_preorder", "", "", getString(R.string.PAGE_PREORDER));
        // Drops any coupon list left in TempData, so onActivityResult cannot apply coupons from an
        // earlier screen.
        TempData.remove("hand_coupon");
        mPresent = new OrderCommitPresent(this);
        mLocationUtils = new LocationUtils(mActivity);
        // The callback ignores the latitude and longitude it receives. It reads the coordinate
        // type and accuracy radius from BaiduMapHelper's last location extras instead.
        mLocCallBack = new LocationUtils.IOnLocCallback() {
            @Override
            public void onLoCallback(Double latitude, Double longitude) {
                Bundle bdLoc = BaiduMapHelper.getLocation(mActivity).getExtras();
                mCoordinateType = bdLoc.getString("bd_coortype");
                mLocationAccuracy = String.valueOf(bdLoc.getFloat("bd_raduis"));// 精度
            }

        };
        mLocationUtils.setLatCallBack(mLocCallBack);
        initData();
        initViews();
        updateSalerInfo();
        updateTotalPrice(mTotalPrice);
        // Stays RESULT_CANCELED unless jumpToSubmitOrderSuccessOffline switches it to RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        mPresent.startLimitTime(TIME_LIMIT_MINUTE, TIME_UNIT_MILLISECOND);
        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // newValue indexes mDataHistory, which datalist sets before the wheel popup is created.
        mSelectChannel = mDataHistory.get(newValue);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the presenter gets no cart JSON, and the loops below work on whatever
        // state it already holds.
        if (bundle != null) {
            mProdJson = bundle.getString("shopping_order_json");
            mPresent.setOrderDateToModel(mProdJson);
        }

        mLocationUtils.startLocationService();
        // Maps dealer id to its PayDiscounts. If two entries share a dealer id, the later one
        // wins.
        HashMap<String, PayDiscounts> payDiscountsMap = new HashMap<String, PayDiscounts>();
        if (!UtilsCollections.isEmpty(mPresent.getRespone106().getPayDiscountses())) {
            for (PayDiscounts payDiscounts : mPresent.getRespone106().getPayDiscountses()) {
                payDiscountsMap.put(payDiscounts.getDealerid(), payDiscounts);
            }
        }
        // Each product group sends one 763 coupon request. Its answer comes back through
        // get763ResponseSuccess.
        for (ProdClass prodClass : mPresent.getProdClasses()) {
            if (payDiscountsMap.containsKey(prodClass.getDealerInfo().getDealerid())) {
                prodClass.setPayDiscounts(payDiscountsMap.get(prodClass.getDealerInfo().getDealerid()));
            }
            mPresent.send763Request(prodClass, mSalerId, mDriverId);
        }
    }

    /**
     * 按一定格式将优惠券交付服务器,此方法用以获取这种格式
     *
     * @return 优惠券json格式
     */
    private JSONArray getCouponListJsonArray() {
        // Flattens the map into one object per selected coupon. For example, dealer A holding
        // coupons 7 and 9 gives [{couponId:7,dealerId:A},{couponId:9,dealerId:A}]. Null or empty
        // lists add nothing. If put fails, the partly filled object is still appended.
        JSONArray jsonArray = new JSONArray();
        for (String key : mSelectedCouponMap.keySet()) {
            ArrayList<M763Response> couponList = mSelectedCouponMap.get(key);
            if (couponList != null && !couponList.isEmpty()) {
                for (M763Response coupon : couponList) {
                    JSONObject jobj = new JSONObject();
                    try {
                        jobj.put("couponId", coupon.getId());
                        jobj.put("dealerId", key);
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                    jsonArray.put(jobj);
                }
            }
        }
        return jsonArray;
    }


    /**
     * 更新商品总金额.
     */
    private void updateTotalPrice(double price) {
        // The count label shows two values: allProdSize from the presenter, and num, the sum of
        // every product's quantity in the 106 response.
        int allProdSize = mPresent.getAllProdSize();
        int num = 0;
        List<ProdInfo> prodInfos = mPresent.getRespone106().getProdInfos();
        for (ProdInfo prodInfo : prodInfos) {
            num += prodInfo.getProdNum();
        }
        // Adds up the cash discount of every group whose pay mode is "10" or "14" and whose
        // discount string is non-empty.
        float yuanMore = 0f;
        List<ProdClass> prodClasses = mPresent.getProdClasses();
        // 支付方式为“10”或“14”时扣除现金返点优惠
        for (ProdClass prodClass : prodClasses) {
            PayDiscounts payDiscounts = prodClass.getPayDiscounts();
            if (payDiscounts != null && ("10".equals(prodClass.getPayMode()) || "14".equals(prodClass.getPayMode()))) {
                if (!TextUtils.isEmpty(payDiscounts.getPayOccurrenceDiscount())) {
                    yuanMore += Float.parseFloat(payDiscounts.getPayOccurrenceDiscount());
                }
            }
        }
        //押金
        double yajinyue = 0;
        List<ProdClass> classList = mPresent.getProdClasses();
        // The deposit is read from the first group only, so at least one group must exist.
        if (!TextUtils.isEmpty(classList.get(0).getMortgageAmount())) {
            yajinyue = Double.parseDouble(classList.get(0).getMortgageAmount());
        }
        double priceTotal = Double.parseDouble(mPresent.getRespone106().getTotalPrice());
        // Example: response total "100.00", price 5, discounts 3 and deposit 20 gives 100 + 5 − 3
        // − 20 = 82.00.
        priceTotal = priceTotal + price - yuanMore - yajinyue;

        mTvTotalPrice.setText(getString(R.string.wr_standerd_price_format,
                String.format("%1$.2f", priceTotal)));
        // The tag keeps the plain two-decimal number without the currency format.
        // showReducePriceDlg reads it for the real total.
        mTvTotalPrice.setTag(String.format("%1$.2f", priceTotal));
        mTvTotalCount.setText(getString(R.string.retail_order_prodcount2, "" + allProdSize, "" + num));
    }

    private void initViews() {
        mTitleBarView.setTitle(getString(R.string.mall_order_submit));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });

        // Checks only the first product of each group, so each group must hold at least one
        // product. Any non-empty realDealerId turns mIsHph on.
        for (int i = 0; i < mPresent.getProdClasses().size(); i++) {
            if (!TextUtils.isEmpty(mPresent.getProdClasses().get(i).getProdInfos().get(0).getRealDealerId())) {
                mIsHph = true;
            }
        }

        if (mIsHph) {
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        }
        // The icon and listener are set for every group layout, but the button is made visible
        // only when mIsHph is true.
        mTitleBarView.setRightBackground(R.drawable.preorder_ic_cmmn_help);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page only when a bridge fragment class is registered and a host
                // URL is known. Otherwise the tap does nothing.
                String url = getHelpUrl();
                Class<?> bridgeContentFragmentClass = WinJSBridgeHelper.getBridgeContentFragment();
                if (bridgeContentFragmentClass != null && !TextUtils.isEmpty(url)) {
                    Intent it = new Intent(mActivity, bridgeContentFragmentClass);
                    it.putExtra("contentdir", url);
                    it.putExtra("contenttitle", getString(R.string.order_help));
                    NaviEngine.doJumpForward(mActivity, it);
                }
            }
        });

        // The contact view lives in this separately inflated header. The price, count, list and
        // button views come from the fragment layout.
        View head = View.inflate(mActivity, R.layout.preorder_frgt_ordercommite_header, null);

        mContact = (ContactView) head.findViewById(R.id.contact);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_price);
        mTvTotalCount = (TextView) findViewById(R.id.tv_count);
        mListview = (ListView) findViewById(R.id.order_prodlist_listview);
        mBtnOk = (Button) findViewById(R.id.ok_button);
        mBtnOk.setOnClickListener(this);
        mContact.setOnClickListener(this);
        // The adapter gets the presenter's group list and the same coupon map this fragment reads
        // when building totals and the coupon JSON.
        mAdapter = new OrderAdapter(mActivity, mPresent.getProdClasses(), mSelectedCouponMap);
        mAdapter.setListener(mVlistener);
        mAdapter.setIsOfflineOrder(mIsOfflineOrder);
        // The header is added before setAdapter, so it appears as the list's first row.
        mListview.addHeaderView(head);
        mListview.setAdapter(mAdapter);
    }

    private String getHelpUrl() {
        // Returns "" when no host URL is stored, which makes the help click a no-op.
        String hostUrl = StrUtils.getHostUrl(mActivity);
        if (!TextUtils.isEmpty(hostUrl)) {
            return hostUrl + "/" + RetailConstants.URL_HELP;
        }
        return "";
    }

    private void updateSalerInfo() {
        // The default address is requested only when the presenter has a user id.
        if (mPresent.getUserId() == null) {
            return;
        }
        initAddress();
    }

    /**
     * 提交预售注单成功后回调
     */
    @Override
    public void submitOrderSuccess() {
        mRepeatClick = false;

        //刷新数量
        int cartCount = MallLocalizeUtil.getShopCartCount();
        // Lowers the stored cart count by the number of submitted products. For example, 10 − 3 =
        // 7. The new count is stored, cached and broadcast, and a cart refresh is also broadcast.
        int count = cartCount - mPresent.getAllProdSize();
        MallLocalizeUtil.setShopCartCount(count);
        TempData.put("SHOPPING_CART_COUNT", count);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("SHOPPING_CART_COUNT"));

        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("REFLESH_UPDATE_SHOPPING_CART"));
    }

    /**
     * 提交预售注单失败时,提示用户
     */
    @Override
    public void submitOrderError(int code) {
        // Re-enables the OK button and shows the message mapped from the error code.
        mRepeatClick = false;
        WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(code));
    }

    /**
     * 跳转到注单成功
     */
    @Override
    public void jumpToSubmitOrderSuccessOffline(M7091Response response) {
        setResult(Activity.RESULT_OK);
        // Reuses the "bundledata" bundle from the launching intent, which must be present. It adds
        // the offline flag, the white-list flag when a response exists, and the address phone when
        // an address is set.
        Bundle bundle = mActivity.getIntent().getBundleExtra("bundledata");
        bundle.putBoolean("isOfflineOrder", mIsOfflineOrder);
        if (response != null) {
            bundle.putBoolean("isWhiteListDealer", response.isInWhiteList());
        }
        if (mAddressBook != null) {
            String mobile = mAddressBook.getMobile();
            bundle.putString("extra_phone", mobile);
        }
        Intent intent = new Intent(mActivity, PreOrderCommitSuccessFragment.class);
        intent.putExtra("bundledata", bundle);
        // Opens the success page and finishes this screen.
        NaviEngine.doJumpForwardFinish(mActivity, intent);
    }

    /**
     * 获取到店付分类列表成功
     *
     * @param m350ResponseList
     */
    @Override
    public void get350ResponseSuccess(List<M350Response> m350ResponseList, final TextView view) {
        // Shows the offline order types in a wheel popup. The choice is stored for
        // checkOfflineOrder and shown in the view that was tapped.
        RetailWheelPopupWindow<M350Response> mRetailWheelPopupWindow = new RetailWheelPopupWindow<M350Response>(mActivity, m350ResponseList);
        mRetailWheelPopupWindow.setOnData(new RetailWheelPopupWindow.IOnGetData() {
            @Override
            public void onDataCallBack(WeelIml data) {
                mOfflineOrderType = (M350Response) data;
                view.setText(data.getName());
            }
        });
        mRetailWheelPopupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * 763请求优惠券成功后调用
     *
     * @param prodClass      商品
     * @param m763Responses  优惠券列表
     * @param m763DealerCode 经销商id
     */
    @Override
    public void get763ResponseSuccess(ProdClass prodClass, ArrayList<M763Response> m763Responses, String m763DealerCode) {
        // Registers the dealer's coupons with the adapter. An empty list sets the group's count to
        // "0". Otherwise the available coupons become the selection, their count is stored, and
        // the total is recomputed.
        mAdapter.addCoupons(prodClass.getDealerInfo().getDealerid(), m763Responses, m763DealerCode);
        if (m763Responses.isEmpty()) {
            prodClass.setNum("0");
        } else {
            ArrayList<M763Response> usefulCoupons = mAdapter.getAvailableCoupons(prodClass.getDealerInfo().getDealerid(), prodClass);
            mAdapter.resetSelectedCoupons(prodClass.getDealerInfo().getDealerid(), usefulCoupons);
            prodClass.setNum(usefulCoupons.size() + "");
            mIsHasCoupon = true;
            refreshBottomLayout(prodClass.getDealerInfo().getDealerid(), usefulCoupons);
        }
        // Rebinds the list so the new coupon counts and selections are shown.
        mAdapter.setDataSource(mPresent.getProdClasses());
    }


    /**
     * 初始化默认地址.
     */
    @Override
    public void getDefaultAddressSuccess(AddressBook addressBook) {
        this.mAddressBook = addressBook;
        // The address view is updated through runOnUiThread, so the callback may arrive on any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setMallAddress();
            }
        });
    }


    @Override
    public void doJumpBack() {
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                addClickEvent("click_preorder_submit", "page_preorder", "", getString(R.string.CLICK_PREORDER_SUBMIT));
                // The first tap sets the guard. Later taps only show a toast until some path
                // resets it.
                if (mRepeatClick == false) {
                    mRepeatClick = true;
                    // The discount dialog is considered only when there is exactly one dealer
                    // group with pay mode "10" or "14".
                    ProdClass prodClass = mPresent.getProdClasses().get(0);
                    // 只有一个经销商且支付方式为“10”或“14”，并且现金返点优惠 payOccurrenceDiscount 大于0时，提示优惠
                    if (mPresent.getProdClasses().size() == 1 && ("10".equals(mPresent.getProdClasses().get(0).getPayMode())
                            || "14".equals(mPresent.getProdClasses().get(0).getPayMode()))) {

                        PayDiscounts payDiscounts = prodClass.getPayDiscounts();
                        if (payDiscounts != null && !TextUtils.isEmpty(payDiscounts.getPayOccurrenceDiscount())
                                && Float.parseFloat(payDiscounts.getPayOccurrenceDiscount()) > 0) {
                            // 弹出现金支付优惠提示框
                            showReducePriceDlg(payDiscounts, mPresent.getProdClasses().get(0).getPayMode());
                            // The guard is reset because the dialog's OK button, not this tap,
                            // continues the submission through doOrderCommit.
                            mRepeatClick =false;
                        } else {
                            doOrderCommit();
                        }
                    } else {
                        doOrderCommit();
                    }
                } else {
                    WinToast.show(getApplicationContext(), R.string.repeat_click_ok_ordre);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 现金支付选择之后点击提交订单后的提示内容.
     *  @param payDiscounts
     * @param mPayMode
     */
    private void showReducePriceDlg(PayDiscounts payDiscounts, String mPayMode) {
        // The literal zero-money string is compared with the footer texts to hide zero coupon and
        // fare rows.
        String zeroMoney = WinBase.getApplication().getResources().getString(R.string.money_zero);
        // With more than two visible children, no dialog is shown. Otherwise the last visible row
        // is taken as the single group's row holding the sum, coupon and fare views.
        if (mListview.getChildCount() > 2) {
            return;
        }
        View footView = mListview.getChildAt(mListview.getChildCount() - 1);
        TextView sumMoneyTextView = (TextView) footView.findViewById(R.id.sum_money_textview);
        TextView favourableMoneyTextView = (TextView) footView.findViewById(R.id.favourable_money_textview);
        TextView retailSubmitOrderAddPriceTextView = (TextView) footView.findViewById(R.id.retail_submit_order_addprice_textview);

        View view = mInflater.inflate(R.layout.preorder_wgt_dialog_payment_info, null);

        TextView sumPayMoney = (TextView) view.findViewById(R.id.tv_payment_total);
        TextView couponPayMoney = (TextView) view.findViewById(R.id.tv_payment_coupon);
        TextView discountPrice = (TextView) view.findViewById(R.id.tv_discount_price);
        TextView tvRealTotalPrice = (TextView) view.findViewById(R.id.tv_real_total_price);
        ImageView mdialogDismiss = (ImageView) view.findViewById(R.id.mdialog_dismiss);
        TextView fareMoney = (TextView) view.findViewById(R.id.tv_fare_money);
        View viewPayCouponMoney = view.findViewById(R.id.pay_coupon_money);
        View viewFareMoney = view.findViewById(R.id.view_fare_money);
        LinearLayout llDialogTittleBackground = (LinearLayout) view.findViewById(R.id.dialog_tittle_background);
        ImageView ivCoupon = (ImageView) view.findViewById(R.id.iv_pay_mode);
        TextView mPayInfoOk = (TextView) view.findViewById(R.id.m_pay_info_ok);
        // The dialog copies the footer's sum. The coupon row is hidden when the footer's coupon
        // text is empty or zero, and the fare row is hidden when the fare equals zero.
        if (sumMoneyTextView != null) {
            sumPayMoney.setText(StrUtils.get2Double(sumMoneyTextView.getText().toString()));
        }

        if (favourableMoneyTextView != null) {
            if (!TextUtils.isEmpty(favourableMoneyTextView.getText())) {
                String couponPrice = favourableMoneyTextView.getText().toString();
                if (zeroMoney.equals(couponPrice)) {
                    viewPayCouponMoney.setVisibility(View.GONE);
                } else {
                    couponPayMoney.setText(StrUtils.get2Double(couponPrice));
                }
            } else {
                viewPayCouponMoney.setVisibility(View.GONE);
            }

        }

        if (retailSubmitOrderAddPriceTextView != null && !TextUtils.isEmpty(retailSubmitOrderAddPriceTextView.getText())) {
            String yfMonemy = retailSubmitOrderAddPriceTextView.getText().toString();
            if (zeroMoney.equals(yfMonemy)) {
                viewFareMoney.setVisibility(View.GONE);
            } else {
                fareMoney.setText(StrUtils.get2Double(yfMonemy));
            }
        }

        // Pay mode "14" gets its own header background and icon. Every other mode gets the second
        // pair.
        if ("14".equals(mPayMode)) {
            llDialogTittleBackground.setBackgroundResource(R.drawable.preorder_shape_dialog_zhifubao_top_backgorund);
            ivCoupon.setBackgroundResource(R.drawable.preorder_img_prod_dialog_paymode_alipay);
        } else {
            ivCoupon.setBackgroundResource(R.drawable.preorder_img_prod_dialog_paymode_kj);
            llDialogTittleBackground.setBackgroundResource(R.drawable.preorder_shape_dialog_kjzf_top_backgorund);
        }

        String payOccurrenceDiscount = payDiscounts.getPayOccurrenceDiscount();
        discountPrice.setText(getString(R.string.saler_payment_coupon_yuan, StrUtils.get2Double(payOccurrenceDiscount)));
        // The real total comes from the tag set in updateTotalPrice, which already has the
        // discounts and deposit taken off.
        tvRealTotalPrice.setText(getString(R.string.saler_payment_yuan, StrUtils.get2Double(mTvTotalPrice.getTag().toString())));

        mPayInfoDialog = new Dialog(mActivity, R.style.edit_AlertDialog_style);
        mPayInfoDialog.setContentView(view);
        mPayInfoDialog.show();
        // OK dismisses the dialog and commits the order. The close icon only dismisses, leaving
        // the order unsent.
        mPayInfoOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayInfoDialog != null && mPayInfoDialog.isShowing()) {
                    mPayInfoDialog.dismiss();
                }
                doOrderCommit();
            }
        });

        mdialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayInfoDialog != null && mPayInfoDialog.isShowing()) {
                    mPayInfoDialog.dismiss();
                }
            }
        });
    }

    private boolean checkCouponUsed() {
        // Builds a full 709 request just to read its coupon list. If coupons exist but none are
        // selected, it asks for confirmation, resets the guard and returns false. Confirming skips
        // this check and calls orderCommitRequest directly.
        JSONArray couponListJsonArray = initM709Req().getCouponList();
        //判断是否有优惠券可以选用
        if (mIsHasCoupon && couponListJsonArray.length() < 1) {
            WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                    .setMsgTxt(getString(R.string.select_coupon_tip))
                    .setOkBtnTxt(getString(R.string.select_coupon_yes))
                    .setCancelBtnTxt(getString(R.string.select_coupon_no))
                    .setCancelableOnBack(true)
                    .setOnOK(new Runnable() {
                        @Override
                        public void run() {
                            orderCommitRequest();
                        }
                    });
            mRepeatClick = false;
            createDialog(param).show();
            return false;
        }
        return true;
    }

    private void orderCommitRequest() {
        // Stops with a toast when an offline order has no type chosen.
        if (checkOfflineOrder()) {
            M7091Request request = new M7091Request();
            M709Request req = initM709Req();

            request.setProxiedStoreCustomerId(mSalerId);
            request.setDriverCustomerId(mDriverId);
            request.setTaskId(mTaskId);
            request.setWarehouseId(mWareHouseId);
            request.setDriverOrder(mDriverOrder);
            request.setWareHouseName(mWareHouseName);
            request.setSfaParams(mSfaParam);
            request.setMortgageNo(mReturnNo);
            request.setMortgageAmount(mMortgageAmount);
            if (mIsOfflineOrder) {
                // checkOfflineOrder has already ensured a type is set whenever mIsOfflineOrder is
                // true.
                request.setOfflineOrderType(mOfflineOrderType.getCode());
            }

            // A JSON parse failure is only printed. The request is still submitted with whatever
            // data was set before the failure.
            try {
                request.setData(new JSONObject(mProdJson));
                WinProtocol709 p709 = new WinProtocol709(mActivity, req);
                request.setData709(new JSONObject(p709.getRequestInfo()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // When the presenter accepts the request, the guard stays set until submitOrderSuccess
            // or submitOrderError clears it.
            if (mPresent.submitOrder(request)) {
                mRepeatClick = true;
            }
        }
    }

    private void doOrderCommit() {
        // The preference key and the expected value are the same constant. When the stored value
        // matches it, the device is treated as flagged: the event is logged, the flag is cleared
        // and the user is logged out. The ad setting and cart count are also cleared, a logout is
        // broadcast, and the order is not sent.
        String simulator_id = WinCRMConstant.WINCRM_CHECK_SIMULATOR;
        String stringValue = UtilsSharedPreferencesCommonSetting.getStringValue(simulator_id);
        if (WinCRMConstant.WINCRM_CHECK_SIMULATOR.equals(stringValue)) {
            WinStatHelper.getInstance().addClickEvent(getContext(), "RETAIL_SM_CHECK_FAILER_DERVER_ILLEGAL", "page_preorder", "", mActivity.getString(R.string.RETAIL_SM_CHECK_FAILER_DERVER_ILLEGAL));
            UtilsSharedPreferencesCommonSetting.setStringValue(simulator_id, null);
            WinToast.show(mActivity, mActivity.getString(R.string.illegal_phone));
            WinUserManagerHelper.getUserManager(mActivity).logout(mActivity);
            UtilsSharedPreferencesCommonSetting.setStringValue("startpage_ad", "");
            // 清空购物车数量并广播登出
            MallLocalizeUtil.setShopCartCount(0);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("MSG_LOGOUT"));
            mRepeatClick = false;
            return;
        }
        // Continues only when the coupon check passes. Otherwise its dialog decides whether to
        // continue.
        if (checkCouponUsed()) {
            orderCommitRequest();
        }
    }

    /**
     * 到店付订单类型检查
     *
     * @return
     */
    private boolean checkOfflineOrder() {
        if (mIsOfflineOrder
                && mOfflineOrderType == null) {
            WinToast.show(mActivity, R.string.retail_please_choice_offline_order_type);
            mRepeatClick = false;
            return false;
        }

        return true;
    }

    private M709Request initM709Req() {
        // The literal fields are fixed for every request. Address id and user id are set only when
        // present. Cart, coupon and dealer lists come from the 106 response, the selected-coupon
        // map and the presenter.
        M709Request req = new M709Request();
        req.setLocationAccuracy(mLocationAccuracy);
        req.setCoordinateType(mCoordinateType);
        req.setOpType("1");
        req.setShipSysNo("");
        req.setPaySysNo("");
        req.setInvoiceSysNo("0");
        req.setCouponCode("");
        req.setNote("");

        if (mAddressBook != null) {
            req.setAddressId(mAddressBook.getAddressId());
        }

        // userid
        if (mUserInfo != null) {
            req.setUserid(mUserInfo.getId());
        }

        req.setMobileType("2");
        req.setPoi("010101");

        req.setMortgageNo(mReturnNo);
        req.setMortgageAmount(mMortgageAmount);

        req.setSpbill_create_ip(UtilsNetwork.getPsdnIp());
        req.setCartList(mPresent.getCartListJsonArray(mPresent.getRespone106().getProdInfos()));
        req.setCouponList(getCouponListJsonArray());
        req.setDealerList(mPresent.getDealerListJsonArray());
        return req;
    }


    /**
     * 更新订单总金额及优惠
     *
     * @param dealerId
     * @param usefulCoupons
     */
    private void refreshBottomLayout(String dealerId, ArrayList<M763Response> usefulCoupons) {
        // Recomputes from every dealer's selection, not only dealerId's. Example: base 0, with
        // coupons (add 2, reduce 10) and (add 0, reduce 5), gives 0 + 2 − 10 − 5 = −13. That value
        // goes to updateTotalPrice, which adds it to the response total.
        mAdapter.resetSelectedCoupons(dealerId, usefulCoupons);
        mAdapter.notifyDataSetChanged();
        double price = mTotalPrice;
        //累加所有经销商所选优惠券的加价并减去优惠
        for (ArrayList<M763Response> coupons : mSelectedCouponMap.values()) {
            for (M763Response coupon : coupons) {
                price = price + coupon.getAddPrice() - coupon.getReducePrice();
            }
        }
        updateTotalPrice(price);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (COUPON_REQ_CODE == requestCode && data != null) {

                // Hand-picked coupons come through TempData, not the result intent, and are
                // removed once read so they are applied only once.
                if (TempData.get("hand_coupon") == null) {
                    return;
                }

                ArrayList<M763Response> usefulCoupons = (ArrayList<M763Response>) TempData.get("hand_coupon");
                TempData.remove("hand_coupon");

                // getCurrentProdClass names the group that opened the coupon picker. Without it,
                // the result is dropped.
                if (usefulCoupons == null || mAdapter.getCurrentProdClass() == null) {
                    return;
                }
                ProdClass prodClass = mAdapter.getCurrentProdClass();
                if (prodClass == null) {
                    WinToast.show(mActivity, getString(R.string.coupon_select_error));
                    return;
                }
                DealerInfo delInfo = prodClass.getDealerInfo();
                if (delInfo == null) {
                    WinToast.show(mActivity, getString(R.string.coupon_select_error_again));
                    return;
                }
                refreshBottomLayout(delInfo.getDealerid(), usefulCoupons);
            } else if (UPDADRS_REQ_CODE == requestCode) {
                // After an address update the default address is fetched again.
                updateSalerInfo();
            } else if (requestCode == CHOICE_ADDRESS_REQUEST_CODE) {

                // A single returned address wins. Otherwise, from a returned list, the current
                // address is kept if its id is still present, else the first entry is used. With
                // neither, the address is cleared.
                AddressBook addressBook = (AddressBook) data.getParcelableExtra("shopping_addressbook");
                ArrayList<AddressBook> addressBooks = data.getParcelableArrayListExtra("shopping_addressbooks");

                if (addressBook != null) {
                    mAddressBook = addressBook;
                } else if (!UtilsCollections.isEmpty(addressBooks)) {

                    AddressBook selectedBook = addressBooks.get(0);
                    for (AddressBook book : addressBooks) {

                        if (mAddressBook != null &&
                                !TextUtils.isEmpty(mAddressBook.getAddressId()) && mAddressBook.getAddressId().equals(book.getAddressId())) {
                            selectedBook = book;
                            break;
                        }
                    }
                    mAddressBook = selectedBook;
                } else {
                    mAddressBook = null;
                }
                setMallAddress();
            } else if (requestCode == SCAN_REQ_CODE && data != null) {
                // A scanned invite code becomes the inviter of the group that started the scan,
                // and the list is rebound.
                String scanInviteCode = data.getStringExtra("scan_invite_code");
                ProdClass prodClass = mAdapter.getCurrentProdClass();
                if (prodClass != null) {
                    prodClass.setInviter(scanInviteCode);
                    mAdapter.setDataSource(mPresent.getProdClasses());
                }
            }
        } else if (RetailConstants.RESULT_CAMERA_FAILED_CODE == resultCode) {
            // A camera failure clears the user's areaQrCodeFlag and saves the user. A no-autofocus
            // result turns off the stored autofocus preference. Both then redraw the list.
            mUserInfo.putInt("areaQrCodeFlag", 0);
            WinUserManagerHelper.getUserManager(mActivity).save(mActivity, mUserInfo.toJSON().toString());
            mAdapter.notifyDataSetChanged();
        } else if (RetailConstants.RESULT_CAMERA_NO_AUTO_FOCUS_CODE == resultCode) {
            new UtilsSharedPreferences(mActivity, "cameraAutoFocus").writeBooleanValue("cameraAutoFocus", false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置客户地址信息.
     */
    private void setMallAddress() {
        if (mAddressBook != null) {
            // A null address leaves the previous text in place. The address line is address2
            // followed directly by address1.
            mContact.mNameTextView.setText(mAddressBook.getFirstName());
            mContact.mPhoneNumberTextView.setText(mAddressBook.getMobile());

            String addrString = mAddressBook.getAddress2() + mAddressBook.getAddress1();

            mContact.mAddrTextView.setText(addrString);

        }
    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        // The discount dialog is dismissed here so it is not left attached to a destroyed window.
        if (mPayInfoDialog != null && mPayInfoDialog.isShowing()) {
            mPayInfoDialog.dismiss();
        }
        mPresent.onDestroy();

        if (mLocationUtils != null) {
            // The location callback is removed before the reference is dropped, so no fix arrives
            // after destruction.
            mLocationUtils.removeCallback();
        }
        mLocationUtils = null;
        super.onDestroy();
    }

    private void initAddress() {
        mPresent.getDefaultAddress(mSalerId, mDriverId);
    }

    /**
     * Callbacks from OrderAdapter rows: a coupon reselection recomputes the total, the inviter
     * list opens the wheel popup, and the order-type tap requests offline types.
     */
    private final OrderAdapter.IViewListener mVlistener = new OrderAdapter.IViewListener() {

        @Override
        public void refreshCoupon(ProdClass pc, ArrayList<M763Response> coupons) {
            refreshBottomLayout(pc.getDealerInfo().getDealerid(), coupons);
        }

        @Override
        public void datalist(ArrayList<String> dataHistory, int position) {
            // The list and position are stored before the popup is built, because its confirm
            // handler and onChanged read them.
            mDataHistory = dataHistory;
            mPosition = position;
            PopupWindows popup = new PopupWindows(mActivity, mListview, dataHistory);
            // The key listener returns false, so key events still reach their default handling.
            popup.getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return false;
                }
            });
        }

        @Override
        public void onOrderTypeClick(TextView view) {
            mPresent.send350Request(view);
        }
    };

    /**
     * The popup shows itself from its constructor, full screen over the list, with a wheel of
     * inviter choices.
     */
    public class PopupWindows extends PopupWindow {
        final LinearLayout mLlpopup;

        public PopupWindows(Context mContext, View parent, ArrayList<String> dataHistory) {
            View view = View.inflate(mContext, R.layout.preorder_dlg_cmmn_date_select, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.component_popup_fade_ins));
            mLlpopup = (LinearLayout) view.findViewById(R.id.data_selector_all);
            final WheelView selectContent = (WheelView) mLlpopup.findViewById(R.id.select_content);
            mLlpopup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.component_push_bottom_in_photo));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            // The fragment is the wheel's change listener, so scrolling updates mSelectChannel
            // through onChanged.
            selectContent.addChangingListener(PreOrderCommitFragment.this);
            selectContent.lsetViewAdapter(new ArrayWheelAdapter<>(mActivity, dataHistory.toArray(new String[]{})));
            selectContent.setCurrentItem(0);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            update();

            TextView confirm = (TextView) view.findViewById(R.id.btn_confirm);
            TextView cancel = (TextView) view.findViewById(R.id.btn_cancle);
            // Cleared for each new popup. Confirming without moving the wheel then picks the first
            // entry in the confirm handler.
            mSelectChannel = null;
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the chosen inviter to the group at mPosition and rebinds the list
                    // before dismissing.
                    ProdClass prodClass = mPresent.getProdClasses().get(mPosition);
                    if (TextUtils.isEmpty(mSelectChannel)) {
                        mSelectChannel = mDataHistory.get(0);
                    }
                    prodClass.setInviter(mSelectChannel);
                    mAdapter.setDataSource(mPresent.getProdClasses());
                    dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        public View getView() {
            return mLlpopup;
        }
    }
}
