/*
 * Shows the pre-order submit screen, keeps its payable total up to date and sends the order. Order
 * data comes either from an M106 JSON string in the intent extras or from a request the presenter
 * makes for a stored pre-order number. Either way initWait then builds the list: a header with the
 * contact and expected delivery date, a row for each product class from the adapter, and an
 * optional binding footer. Adapter callbacks for coupons, vouchers, rebates and transport all end
 * in updateTotalPrice. The OK button then runs the checks, the optional dialogs and the M709
 * request, and the presenter reports back through the IOlderOrderCommitImpl callbacks. State
 * shared across these paths includes the per-dealer coupon map, the selected transport fields, the
 * last coupon-adjusted total and the mRepeatClick guard.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.common.MainTabFragmentActivity;
import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.libadapter.paymax.PaymaxHelper;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.M106Respone;
import zct.hsgd.component.protocol.datamodle.PayDiscounts;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.datamodle.TransTypeInfo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p7xx.model.ErrorInfo;
import zct.hsgd.component.protocol.p7xx.model.M709Request;
import zct.hsgd.component.protocol.p7xx.model.M709Response;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.component.protocol.winretailsaler.GetPayResultProtocol;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.ContactView;
import zct.hsgd.component.widget.WinDatePickerDialog;
import zct.hsgd.component.widget.wheel.OnWheelChangedListener;
import zct.hsgd.component.widget.wheel.WheelView;
import zct.hsgd.component.widget.wheel.adapters.ArrayWheelAdapter;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.RetailConstants;
import zct.hsgd.wincrm.frame.adapter.OlderOrderAdapter;
import zct.hsgd.wincrm.frame.domain.OrderConstruct;
import zct.hsgd.wincrm.frame.impl.IOlderOrderCommitImpl;
import zct.hsgd.wincrm.frame.mall.ProjectBusiness;
import zct.hsgd.wincrm.frame.presenter.OlderOrderCommitPresent;
import zct.hsgd.wincrm.frame.util.StrUtils;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;
import zct.hsgd.wingui.wincompoundbutton.IWinCompoundButton;
import zct.hsgd.wingui.wincompoundbutton.WinCompoundBotton;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winswitch.WinSwitch;

/**
 * Acts as the click handler for the OK button and the contact view, as the change listener for the
 * channel wheel, and as the view the presenter calls back into.
 */
public class PreOlderOrderCommitFragment extends PreOrderBaseFragment implements View.OnClickListener, OnWheelChangedListener, IOlderOrderCommitImpl {
    /**
     * Request code whose RESULT_OK makes onActivityResult reload the saler and address info.
     */
    private static final int UPDADRS_REQ_CODE = 2;
    private WinSwitch mSwitcher;
    private TextView mTvTotalPrice;
    private TextView mTvTotalCount;
    private Button mBtnOk;
    private ContactView mContact;
    private LinearLayout mBingViewLL;
    private ListView mListView;
    private View mFooterView;
    private View mHeadView;
    private AddressBook mAddressBook;
    private OlderOrderCommitPresent mPresent;
    private OlderOrderAdapter mAdapter;
    /**
     * Duplicate-submit guard. It is set only when the presenter accepts a request, and cleared by
     * the success and error callbacks and by both buttons of the second long-tail dialog. While it
     * is set, OK shows a toast instead of submitting.
     */
    private Boolean mRepeatClick = false;
    /**
     * Set in initViews when the first product of any class has a real dealer id. It shows the help
     * button and is forwarded to the offline success page.
     */
    private boolean mIsHph = false;
    /**
     * Overwritten by each getPreOrderCouponSuccess call, so it reflects the coupon list that
     * arrived last. checkCouponUsed reads it.
     */
    private boolean mIsHasCoupon = false;
    private WinLocation mWinLocation;
    /**
     * Last value computed by refreshBottomLayout. It is reused as the coupon argument whenever
     * something other than a coupon change triggers a recount.
     */
    private double mCouponPrice = 0;
    /**
     * Base for the coupon sum in refreshBottomLayout and for the first total that initWait shows.
     */
    private double mTotalPrice;
    /**
     * Freight of the chosen transport type. It is added to the total only for "urgent" and is sent
     * as the freight string in M709.
     */
    private double mTransportPrice;
    private static final int COUPON_REQ_CODE = 1;
    private static final int CHOICE_ADDRESS_REQUEST_CODE = 0;
    public static final int SCAN_REQ_CODE = 3;
    private String mBinding;
    private String mTransportId;
    private String mTransportCode;
    /**
     * Channel list last passed to dataList. The wheel's onChanged and the popup's confirm button
     * both index into it.
     */
    private ArrayList<String> mDataHistory;
    private String mSelectChannel;
    /**
     * Sent as isConfirm. initViews sets it to "0" for longtail or aged orders, and accepting the
     * second long-tail dialog sets it to "1".
     */
    private String mLongtailConfirm;
    /**
     * Index of the product class whose inviter the channel popup will set.
     */
    private int mPosition;
    private Dialog mPayInfoDialog;
    /**
     * Response kept from the last successful submit, so that getPayResult can pass it on to the
     * success page.
     */
    private M709Response m709Response;
    /**
     * Selected coupons keyed by dealer id. The same instance goes to the adapter's OrderConstruct,
     * and this class reads it when totals and the coupon list are built.
     */
    private final HashMap<String, ArrayList<M763Response>> mSelectedCouponMap = new HashMap<>();

    /**
     * Callbacks from list rows. Every change that affects money ends in updateTotalPrice, using
     * the last coupon-adjusted value as its base.
     */
    private final OlderOrderAdapter.IViewListener mListener = new OlderOrderAdapter.IViewListener() {
        @Override
        public void refreshCoupon(ProdClass prodClass, ArrayList<M763Response> selectedCoupons) {
            // Re-selects this dealer's coupons and recounts the total across all dealers.
            refreshBottomLayout(prodClass.getDealerInfo().getDealerid(), selectedCoupons);
        }

        @Override
        public void dataList(ArrayList<String> data, int position, EditText tvChannel) {
            // Remembers the list and row index, then opens the wheel popup. The popup's confirm
            // button reads both fields back.
            mDataHistory = data;
            mPosition = position;
            PopupWindows popupWindow = new PopupWindows(mActivity, mListView, data);
            // The key listener returns false, so the popup's own key handling still runs.
            popupWindow.getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    return false;
                }
            });
        }

        @Override
        public void binding(String binding, WinSwitch winSwitch) {
            // Only records the flag here. initM709Req sends it with the order.
            mBinding = binding;
            WinLog.t(mBinding +"" + " " + mPosition);
        }

        //根据券类型刷新列表
        @Override
        public void refreshProdList(ProdClass prodClass) {
            // Lets the presenter recompute the classes for the chosen voucher, then rebinds the
            // list and recounts.
            mPresent.refreshProdListForVoucher(prodClass);
            mAdapter.setDataSource(mPresent.getProdClasses());
            updateTotalPrice(mCouponPrice);
        }

        @Override
        public void refreshTotalByRebate() {
            updateTotalPrice(mCouponPrice);
        }

        @Override
        public void switchTransportData(TransTypeInfo transInfo) {
            // Stores freight, id and code for updateTotalPrice and initM709Req. The code decides
            // whether freight or surcharge applies.
            mTransportPrice = transInfo.getFreight();
            mTransportId = transInfo.getTransTypeId();
            mTransportCode = transInfo.getTransTypeCode();
            updateTotalPrice(mCouponPrice);
        }
    };

    /**
     * Reused by the date picker to split the current header date into year, month and day.
     */
    private Calendar mDateCalendar = Calendar.getInstance();
    /**
     * Same yyyy-MM-dd pattern that the click handler parses back, so picked dates round-trip.
     * Locale.US keeps the digits ASCII.
     */
    private SimpleDateFormat mFormatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private TextView mExpectedDeliveryTime;
    private String mExpectedDeliveryStartTime;
    private String mExpectedDeliveryEndTime;
    private WinDatePickerDialog mDateDialogPicker;
    /**
     * Passed with TIME_LIMIT_MINUTE as startLimitTime(60, 1000).
     */
    private static final int TIME_UNIT_MILLISECOND = 1000;
    private static final int TIME_LIMIT_MINUTE = 60;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound and the presenter is created before initData, because initData can reach
        // initWait straight away, and initWait uses both.
        setContentView(R.layout.preorder_frgt_submit_orderform_layout);
        setPageInfo("page_preorder", "", "", this.getString(R.string.PAGE_PREORDER));
        // Drops any coupon list left in TempData, so onActivityResult only reads one set by the
        // coupon screen opened from here.
        TempData.remove("hand_coupon");
        mPresent = new OlderOrderCommitPresent(this);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_price);
        mTvTotalCount = (TextView) findViewById(R.id.tv_count);
        mBtnOk = (Button) findViewById(R.id.ok_button);
        View headView = View.inflate(mActivity, R.layout.preorder_frgt_ordercommite_header, null);
        mHeadView = headView;

        mExpectedDeliveryTime = (TextView) headView.findViewById(R.id.expectedDeliveryTime_TV);

        mContact = (ContactView) headView.findViewById(R.id.contact);
        mListView = (ListView) findViewById(R.id.order_prodlist_listview);
        mBtnOk.setOnClickListener(this);
        mContact.setOnClickListener(this);
        // The header goes on the list before initViews sets the adapter.
        mListView.addHeaderView(headView);
        mFooterView = View.inflate(mActivity, R.layout.preorder_wgt_order_bindview, null);
        mBingViewLL = (LinearLayout) mFooterView.findViewById(R.id.bingViewLL);
        mSwitcher = (WinSwitch) mFooterView.findViewById(R.id.switch_recommend);
        // Loads the order, then lets the base class build the fragment view.
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Applies the order's binding flag: the switch state, mBinding, and whether the footer row
     * shows.
     */
    private void bindView(OrderConstruct model) {
        // Keeps the switch state and mBinding in step as "1" or "0" on each toggle.
        mSwitcher.lsetWinOnCheckedChangeListener(new WinCompoundBotton.IOnWinCheckedChangeListener() {
            @Override
            public void onStatusChange(IWinCompoundButton winCompoundButton, boolean isChecked) {
                if (mListener != null) {
                    if (isChecked) {
                        mSwitcher.setWinChecked(true);
                        mListener.binding("1", mSwitcher);
                    } else {
                        mSwitcher.setWinChecked(false);
                        mListener.binding("0", mSwitcher);
                    }

                }
            }
        });

        // Only a binding of "1" shows and attaches the footer. Any other value hides the binding
        // row and sends "0".
        if (TextUtils.equals("1", model.getBinding())) {
            mSwitcher.setWinChecked(true);
            if (mListener != null) mListener.binding("1", mSwitcher);
            mBingViewLL.setVisibility(View.VISIBLE);
            mListView.addFooterView(mFooterView);
        } else {
            mSwitcher.setWinChecked(false);
            if (mListener != null) mListener.binding("0", mSwitcher);
            mBingViewLL.setVisibility(View.GONE);
        }
    }

    // update channel
    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // newValue is the wheel index. The wheel adapter is built from the same mDataHistory list,
        // so the index picks the shown text.
        mSelectChannel = mDataHistory.get(newValue);
    }


    /**
     * A non-empty mPreOrderNo wins over the JSON extra. In that case initWait runs later, from
     * onReq106Success. With no extras neither branch runs.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String m106String = bundle.getString("shopping_order_json");
            if (!TextUtils.isEmpty(mPreOrderNo)) {
                // The reply comes back through onReq106Success or onReq106Failer.
                mPresent.submitCheckedProdList(mPreOrderNo);
            } else if (!TextUtils.isEmpty(m106String)) {
                mPresent.setOrderDateToModel(m106String);
                initWait();
            }
        }
        // Location is started in every case. initM709Req later reads its accuracy and coordinate
        // type from the presenter.
        mPresent.startLocation();
        ((MainTabFragmentActivity) WinBase.getMainTabActivity()).isShowMailTipDialog = false;
    }

    /**
     * Runs once the M106 model is set. It asks for coupons, builds the list, loads the address and
     * shows the first total. RESULT_CANCELED is set as the default, so leaving without submitting
     * reports a cancel. The presenter's time limit is then started.
     */
    private void initWait() {
        mPresent.getPreOrderCoupon(mPreOrderNo);
        initViews();
        updateSalerInfo();
        updateTotalPrice(mTotalPrice);
        setResult(Activity.RESULT_CANCELED);
        mPresent.startLimitTime(TIME_LIMIT_MINUTE, TIME_UNIT_MILLISECOND);
    }

    /**
     * Flattens the dealer map into objects of coupon id and dealer id. For example {"D1":[c1,c2]}
     * gives two objects, both with dealerId "D1". Null or empty lists add nothing. A put failure
     * is only logged, and the partly filled object is still added.
     */
    private JSONArray getCouponListJsonArray() {
        JSONArray couponList = new JSONArray();
        for (String key : mSelectedCouponMap.keySet()) {
            ArrayList<M763Response> coupons = mSelectedCouponMap.get(key);
            if (coupons == null || coupons.isEmpty()) {
                continue;
            }
            for (M763Response coupon : coupons) {
                JSONObject couponObj = new JSONObject();
                try {
                    couponObj.put("couponId", coupon.getId());
                    couponObj.put("dealerId", key);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
                couponList.put(couponObj);
            }
        }
        return couponList;
    }

    /**
     * Starts from the M106 total price, adds couponReducePrice, then subtracts rebates, vouchers
     * and the mortgage amount, and adjusts for transport. For example: total "100", coupon -10,
     * rebate 3, vouchers 5, mortgage 20, urgent with surcharge 4 and freight 8 gives
     * 100-10-3-5-20-4+8 = 66, shown as "66.00".
     */
    private void updateTotalPrice(double couponReducePrice) {
        //総の点数
        int totalQty = mPresent.getAllProdSize();
        double oldTotalPrice;
        // Adds pay-occurrence discounts only for classes with pay mode "10" or "14", and adds each
        // class's rebate money for every class.
        float rebate = 0;
        int prodCount = 0;
        for (ProdInfo pi : mPresent.getRespone106().getProdInfos()) {
            prodCount += pi.getProdNum();
        }
        for (ProdClass pc : mPresent.getProdClasses()) {
            PayDiscounts payDiscounts = pc.getPayDiscounts();
            if (payDiscounts != null && ("10".equals(pc.getPayMode()) ||
                    "14".equals(pc.getPayMode()))) {
                //支払の割引
                if (!TextUtils.isEmpty(payDiscounts.getPayOccurrenceDiscount())) {
                    rebate += Float.parseFloat(payDiscounts.getPayOccurrenceDiscount());
                }
            }
            // 奖励信息处理
            rebate = (float) (rebate + pc.getRebateMoney());
        }
        // parseDouble throws if the M106 total price is null or not numeric.
        oldTotalPrice = Double.parseDouble(mPresent.getRespone106().getTotalPrice())+couponReducePrice-rebate;
        //使用電子券の金額
        double voucherTotalPrice = 0;
        // Adds each class's voucher amount. Empty strings count as zero.
        for (int i = 0; i < mPresent.getProdClasses().size(); i++) {
            if (!TextUtils.isEmpty(mPresent.getProdClasses().get(i).getVoucher())) {
                voucherTotalPrice += Double.parseDouble(mPresent.getProdClasses().get(i).getVoucher());
            }
        }
        oldTotalPrice -= voucherTotalPrice;
        //预存款
        double mortgageAmount = 0;
        if (!TextUtils.isEmpty(mMortgageAmount)) {
            mortgageAmount = Double.parseDouble(mMortgageAmount);
        }
        oldTotalPrice -= mortgageAmount;
        // For "urgent", freight replaces the surcharge. For "selftake" the surcharge is removed.
        // Any other code leaves the surcharge included.
        if ("urgent".equals(mTransportCode)) {
            oldTotalPrice -= mPresent.getRespone106().getSurcharge();
            oldTotalPrice += mTransportPrice;
        } else if ("selftake".equals(mTransportCode)) {//店头自提
            oldTotalPrice -= mPresent.getRespone106().getSurcharge();
        }
        mTvTotalPrice.setText(getString(R.string.wr_standerd_price_format, String.format("%1$.2f", oldTotalPrice)));
        // The tag holds the bare two-decimal number, which showReducePriceDlg reads for the
        // dialog's real total.
        mTvTotalPrice.setTag(String.format("%1$.2f", oldTotalPrice));
        mTvTotalCount.setText(getString(R.string.retail_order_prodcount2, "" + totalQty, "" + prodCount));
    }

    /**
     * Builds the title bar, copies the M106 fields into an OrderConstruct for the adapter, and
     * wires the delivery date picker. It needs the presenter's model to be loaded already.
     */
    private void initViews() {
        mTitleBarView.setTitle(getString(R.string.mall_order_submit));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        // Only the first product of each class is checked. This throws if a class has no products.
        for (int i = 0; i < mPresent.getProdClasses().size(); i++) {
            if (!TextUtils.isEmpty((mPresent.getProdClasses().get(i)).getProdInfos().get(0).getRealDealerId())) {
                mIsHph = true;
            }
        }
        if (mIsHph) {
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        }

        // The help icon and its listener are always set, but the button is only made visible when
        // mIsHph is set.
        mTitleBarView.setRightBackground(R.drawable.preorder_ic_cmmn_help);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page only when both the bridge fragment class and a host URL are
                // available.
                String serverUrl = getHelpUrl();
                Class js = WinJSBridgeHelper.getBridgeContentFragment();
                if (js != null && !TextUtils.isEmpty(serverUrl)) {
                    Intent intent = new Intent(mActivity, js);
                    intent.putExtra("contentdir", serverUrl);
                    intent.putExtra("contenttitle", getString(R.string.order_help));
                    NaviEngine.doJumpForward(mActivity, intent);
                }
            }
        });
        M106Respone model = mPresent.getRespone106();
        String srMobile = model.getSrMobile();
        String binding = model.getBinding();
        String minimumPaymentAmount = model.getMinimumPaymentAmount();
        // Hands the M106 fields, the product classes and the shared coupon map to the adapter,
        // which renders the rows from them.
        OrderConstruct orderForm = new OrderConstruct();
        orderForm.setSrMobile(srMobile);
        orderForm.setBinding(binding);
        orderForm.setProdClass(mPresent.getProdClasses());
        orderForm.setSelectedCouponMap(mSelectedCouponMap);
        orderForm.setShowVoucher(mPresent.isShowVoucher());
        orderForm.setMortgageAmount(mMortgageAmount);
        orderForm.setMinimumPaymentAmount(minimumPaymentAmount);
        orderForm.setOriginalTotalPrice(model.getOriginalTotalPrice());
        orderForm.setDiscount(model.getDiscount());
        orderForm.setLongtailFlag(model.getLongtailFlag());
        orderForm.setInvoiceSrc(model.getInvoiceSrc());
        orderForm.setYc01(model.getYc01());
        orderForm.setYc02(model.getYc02());
        orderForm.setLongtailFreight(model.getLongtailFreight());
        orderForm.setSurcharge(model.getSurcharge());
        orderForm.setOrderCategory(model.mOrderCategory);
        orderForm.setPromotionNameList(model.getPromotionNameList());
        orderForm.setProductKindCount(model.getProductKindCount());
        orderForm.setProductTotalCount(model.getProductTotalCount());
        mAdapter = new OlderOrderAdapter(mActivity, orderForm);
        mAdapter.setListener(mListener);
        mListView.setAdapter(mAdapter);
        if (!TextUtils.isEmpty(mPreOrderNo)) {
            mAdapter.setPreOrderNo(mPreOrderNo);
        }
        // The binding footer is only set up when the response carries a binding value.
        if (!TextUtils.isEmpty(orderForm.getBinding())) {
            bindView(orderForm);
        }
        mExpectedDeliveryStartTime = model.getExpectedDeliveryStartTime();
        mExpectedDeliveryEndTime = model.getExpectedDeliveryEndTime();

        mExpectedDeliveryTime.setText(model.getExpectedDeliveryStartTime());

        // Computed once, when the view is built. Selection runs from the start of the first
        // allowed day to the last second of the final one.
        Date startDate = UtilsDate.stringtoDate(mExpectedDeliveryStartTime + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        Date endDate = UtilsDate.stringtoDate(mExpectedDeliveryEndTime + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        mExpectedDeliveryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a second tap from stacking another picker while one is showing.
                if (mDateDialogPicker != null && mDateDialogPicker.isShowing()) {
                    return;
                }
                int dateMode;
                // dateMode 0 below Honeycomb, 3 otherwise. The value is passed through to
                // WinDatePickerDialog.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    dateMode = 0;
                } else {
                    dateMode = 3;
                }
                // Opens the picker on the currently shown date, so it reopens at the last choice.
                Date date = UtilsDate.stringtoDate(mExpectedDeliveryTime.getText().toString(), "yyyy-MM-dd");

                mDateCalendar.setTime(date);
                mDateDialogPicker = new WinDatePickerDialog(mActivity, dateMode, mDateCallBack,
                        mDateCalendar.get(Calendar.YEAR), mDateCalendar.get(Calendar.MONTH),
                        mDateCalendar.get(Calendar.DAY_OF_MONTH));
                mDateDialogPicker.setMinMaxDate(startDate.getTime(), endDate.getTime());
                mDateDialogPicker.show();
            }
        });

        // Longtail and aged orders hide the end-time row and start with isConfirm "0", so the
        // long-tail prompts come into play.
        if ("longtail".equals(model.mOrderCategory)
                || "aged".equals(model.mOrderCategory)) {

            mLongtailConfirm = "0";
            View endTime = mHeadView.findViewById(R.id.expectedDeliveryEndTime_linearlayout);
            endTime.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the picked day back in mFormatDate's pattern. commit709Request sends that text as the
     * expected delivery time.
     */
    private final DatePickerDialog.OnDateSetListener mDateCallBack = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mExpectedDeliveryTime.setText(mFormatDate.format(c.getTime()));
        }
    };


    /**
     * Returns host + "/" + URL_HELP, or an empty string when there is no host, which keeps the
     * help jump from happening.
     */
    private String getHelpUrl() {
        String hostName = StrUtils.getHostUrl(mActivity);
        if (!TextUtils.isEmpty(hostName)) {
            return hostName + "/" + RetailConstants.URL_HELP;
        }
        return "";
    }

    /**
     * Asks the presenter for the pre-order address. In a COD project it also shows the address
     * from the M106 model at once.
     */
    private void updateSalerInfo() {
        mPresent.getPreOrderAddress();
        if (Project.isCod()) {
            mAddressBook = mPresent.getRespone106().getAddressBook();
            setUserAddressToPreOrder(mAddressBook);
        }
    }

    /**
     * Records the response for getPayResult and logs it as a click event. Navigation to the next
     * page comes from the other presenter callbacks.
     */
    @Override
    public void submitOrderSuccess(M709Response response) {
        m709Response=response;
        if (response != null) {
            String res = UtilsGson.toJsonObject(response).toString();
            uploadClickEvent("submitOrderResponse", mTreeCode, mPTreeCode, res);
        }
        mRepeatClick = false;
        int shoppingCount = MallLocalizeUtil.getShopCartCount();
        // Takes this order's product kinds off the cart badge. For example, a cart of 12 with 5
        // ordered becomes 7, which both broadcasts then publish.
        shoppingCount = shoppingCount - mPresent.getAllProdSize();
        MallLocalizeUtil.setShopCartCount(shoppingCount);
        TempData.put("SHOPPING_CART_COUNT", shoppingCount);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("SHOPPING_CART_COUNT"));
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("REFLESH_UPDATE_SHOPPING_CART"));
    }

    /**
     * Codes 70906 and 70929 carry per-dealer errors, which are shown on the rows. Other codes only
     * show a mapped message. The guard is cleared either way, so the user can retry.
     */
    @Override
    public void submitOrderError(int errorCode, M709Response response) {
        mRepeatClick = false;
        if (errorCode == 70906 || errorCode == 70929) {
            showErrorWarnning(response);
        } else {
            WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(errorCode));
        }
    }

    @Override
    public void jumpToOrderList() {
        // Sets up the order-list tree code, reports RESULT_OK and goes back.
        ProjectBusiness.businessOrderListTreeCode(mActivity);
        setResult(Activity.RESULT_OK);
        NaviEngine.doJumpBack(mActivity);
    }

    /**
     * With no address, or one without an id, it builds a fallback from the user's first saved
     * address, nickname and mobile. That needs at least one saved address. The contact shows
     * address2 followed by address1.
     */
    @Override
    public void setUserAddressToPreOrder(AddressBook address) {
        mAddressBook = address;
        if (mAddressBook == null || (TextUtils.isEmpty(mAddressBook.getAddressId()))) {
            mAddressBook = new AddressBook();
            mAddressBook.setAddressId(mUserInfo.getAddresses(mActivity).get(0).getAddressId());
            mAddressBook.setFirstName(mUserInfo.getString("nickName"));
            mAddressBook.setMobile(mUserInfo.getString("mobile"));
            mAddressBook.setAddress2(mUserInfo.getAddresses(mActivity).get(0).getAddress2());
            mAddressBook.setAddress1(mUserInfo.getAddresses(mActivity).get(0).getAddress1());
        }
        mContact.mNameTextView.setText(mAddressBook.getFirstName());
        mContact.mPhoneNumberTextView.setText(mAddressBook.getMobile());
        mContact.mAddrTextView.setText(mAddressBook.getAddress2() + mAddressBook.getAddress1());
        mContact.showNextView(true);
    }

    /**
     * Opens the success page and finishes this one. The first class's pay mode, the HPH flag and
     * the long-tail flag go along.
     */
    @Override
    public void jumpToSubmitOrderSuccessOffline(M709Response response) {
        setResult(Activity.RESULT_OK);
        M106Respone m106 = mPresent.getRespone106();
        Intent intent = new Intent(mActivity, PreOldOrderCommitSuccessFragment.class);
        intent.putExtra("order_success", response);
        intent.putExtra("order_method", mPresent.getProdClasses().get(0).getPayMode());
        intent.putExtra(RetailConstants.PARAM_HPH, mIsHph);
        intent.putExtra("longTailFlag", m106.getLongtailFlag());

        NaviEngine.doJumpForwardFinish(mActivity, intent);
    }

    /**
     * The success page receives the first class's pay mode as zhifutype, together with the
     * long-tail flag.
     */
    @Override
    public void jumpToSubmitOrderSuccessByPay(M709Response m709Response, String payMode) {
        setResult(Activity.RESULT_OK);
        M106Respone m106 = mPresent.getRespone106();
        Intent intent = new Intent(mActivity, PreOldOrderCommitSuccessFragment.class);
        intent.putExtra("order_success", m709Response);
        intent.putExtra("zhifutype",  mPresent.getProdClasses().get(0).getPayMode());
        intent.putExtra("longTailFlag", m106.getLongtailFlag());
        NaviEngine.doJumpForwardFinish(mActivity, intent);
    }

    /**
     * Adds one dealer's coupons to the adapter, preselects the ones still available, stores their
     * count on the class and recounts the total before rebinding.
     */
    @Override
    public void getPreOrderCouponSuccess(ProdClass prodClass, ArrayList<M763Response> coupons, String msg) {
        mAdapter.addCoupons(prodClass.getDealerInfo().getDealerid(), coupons, msg);
        if (!coupons.isEmpty()) {
            mIsHasCoupon = true;
        } else {
            mIsHasCoupon = false;
        }
        ArrayList<M763Response> validCoupons = mAdapter.getAvailableCoupons(prodClass.getDealerInfo().getDealerid());
        mAdapter.resetSelectedCoupons(prodClass.getDealerInfo().getDealerid(), validCoupons);
        prodClass.setNum("" + validCoupons.size());
        refreshBottomLayout(prodClass.getDealerInfo().getDealerid(), validCoupons);
        mAdapter.setDataSource(mPresent.getProdClasses());
    }

    @Override
    public void finishActivitySetResultOk() {
        // Reports RESULT_OK and leaves without opening any other page.
        setResult(Activity.RESULT_OK);
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void onReq106Success(String m106JSON) {
        // Second half of the pre-order-number path in initData.
        mPresent.setOrderDateToModel(m106JSON);
        initWait();
    }

    @Override
    public void onReq106Failer(String errMsg) {
        // The order could not be loaded, so the screen shows the message and closes.
        WinToast.appendB(new WinToastParam().setMsg(errMsg));
        NaviEngine.doJumpBack(mActivity);
    }

    /**
     * These six pay starters differ only in the last channel argument passed to PaymaxHelper with
     * the order number and business info.
     */
    @Override
    public void startPayAliPay(M709Response m709Response, String businessInfo, IPayResultCallback callback) {
        PaymaxHelper.startPay(mActivity, m709Response.getOrderNo(), businessInfo, "", callback, "22");
    }

    @Override
    public void startPayWx(M709Response m709Response, String businessInfo, IPayResultCallback callback) {
        PaymaxHelper.startPay(mActivity, m709Response.getOrderNo(), businessInfo, "", callback,"21");
    }

    @Override
    public void startPayNow(M709Response m709Response, String businessInfo, IPayResultCallback callback) {
        PaymaxHelper.startPay(mActivity, m709Response.getOrderNo(), businessInfo, "", callback, "");
    }

    @Override
    public void startUnionPay(M709Response m709Response, String businessInfo, IPayResultCallback callback) {
        PaymaxHelper.startPay(mActivity, m709Response.getOrderNo(), businessInfo, "", callback,"26");
    }

    @Override
    public void startPayOnline(M709Response m709Response, String businessInfo, IPayResultCallback callback) {
        PaymaxHelper.startPay(mActivity, m709Response.getOrderNo(), businessInfo, "", callback,"42");
    }

    @Override
    public void startPayNewWx(M709Response m709Response, String businessInfo, IPayResultCallback callback) {
        PaymaxHelper.startPay(mActivity, m709Response.getOrderNo(), businessInfo, "", callback,"41");
    }


    @Override
    public void doJumpBack() {
        NaviEngine.doJumpBack(mActivity);
    }

    /**
     * Appends each error's text to every class whose dealer id matches the error's org id, joined
     * by newlines. If any class matched, OK is disabled and greyed. The response's message is
     * toasted whether or not anything matched.
     */
    private void showErrorWarnning(M709Response m709Response) {
        if (!UtilsCollections.isEmpty(m709Response.getErrorInfos()) && m709Response.getErrorInfos().size() > 0) {
            boolean errorFlag = false;
            for (ErrorInfo errorInfo : m709Response.getErrorInfos()) {
                for (ProdClass prodClass : mPresent.getProdClasses()) {
                    if (errorInfo.getOrgId().equals(prodClass.getDealerInfo().getDealerid())) {
                        if (!TextUtils.isEmpty(prodClass.getErrorInfo())) {
                            prodClass.setErrorInfo(prodClass.getErrorInfo() + "\n" + errorInfo.getErrorDesc());
                        } else {
                            prodClass.setErrorInfo(errorInfo.getErrorDesc());
                        }
                        errorFlag = true;
                    }
                }
            }
            if (errorFlag) {
                mBtnOk.setClickable(false);
                mBtnOk.setBackgroundResource(R.drawable.preorder_shape_bg_border_solid_no);
            }
            mAdapter.setDataSource(mPresent.getProdClasses());
        }
        if (!TextUtils.isEmpty(m709Response.getErrMsg()))
            WinToast.show(getApplicationContext(), m709Response.getErrMsg());
    }

    @Override
    public void onClick(View v) {
        // OK does nothing for an empty order. For long-tail or GY-invoice orders it refuses while
        // the first class still has pay mode "1".
        int id = v.getId();
        if (id == R.id.ok_button) {
            addClickEvent("click_preorder_submit", "", "", getString(R.string.CLICK_PREORDER_SUBMIT));
            if (UtilsCollections.isEmpty(mPresent.getProdClasses())) return;
            M106Respone model=mPresent.getRespone106();
            //长尾单下必须选择支付方式
            boolean payMode = ("1".equals(model.getLongtailFlag()) ||
                    "GY".equals(model.getInvoiceSrc())) ? true : false;
            if (payMode&&"1".equals(mPresent.getProdClasses().get(0).getPayMode())) {
                WinToast.show(getApplicationContext(), R.string.pls_select_pay_mode);
                return;
            }
            //防止重复提交
            if (!mRepeatClick) {
                ProdClass prodClass = mPresent.getProdClasses().get(0);
                //单子店头支付
                if (mPresent.getProdClasses().size() == 1 && ("10".equals(mPresent.getProdClasses().get(0).getPayMode())
                        || "14".equals(mPresent.getProdClasses().get(0).getPayMode()))) {
                    PayDiscounts payDiscounts = prodClass.getPayDiscounts();
                    if (payDiscounts != null &&
                            !TextUtils.isEmpty(payDiscounts.getPayOccurrenceDiscount())) {
                        if (Float.parseFloat(payDiscounts.getPayOccurrenceDiscount()) > 0) {
                            showReducePriceDlg(payDiscounts, mPresent.getProdClasses().get(0).getPayMode());
                            return;
                        }
                    }
                }
                doOrderCommit();
            } else {
                WinToast.show(getApplicationContext(), R.string.repeat_click_ok_ordre);
            }
        } else if (id == R.id.contact) {
            // Opens address selection. The result comes back as CHOICE_ADDRESS_REQUEST_CODE.
            addClickEvent("click_preorder_address", "", "", getString(R.string.CLICK_PREORDER_ADDRESS));
            jumpToCheckAdrress();
        }
    }
    //跳转到地址选择界面
    private void jumpToCheckAdrress() {
        // Address selection only exists in the Winretailsaler project. The current address id is
        // passed so the selection screen can mark it.
        if (Project.isWinretailsaler()) {
            Intent intent = new Intent(mActivity, PreAddressCheckFragment.class);
            intent.putExtra("checkAddress", true);
            intent.putExtra("addressId", mAddressBook != null ? mAddressBook.getAddressId() : null);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, CHOICE_ADDRESS_REQUEST_CODE);
        }
    }

    private void showReducePriceDlg(PayDiscounts payDiscounts, String payMode) {
        String zeroMoney = WinBase.getApplication().getResources().getString(R.string.money_zero);

        // The summary reads its amounts from the last attached list row, so it shows only with at
        // most two attached children; with more it submits directly without a dialog.
        if (mListView.getChildCount() > 2) {
            doOrderCommit();
            return;
        }
        // Row text is read from the last attached child. Each lookup can return null and is
        // guarded before use.
        View lastChildView = mListView.getChildAt(mListView.getChildCount() - 1);

        TextView addPrice_TV1 = (TextView) lastChildView.findViewById(R.id.sum_money_textview);
        TextView addPrice_TV2 = (TextView) lastChildView.findViewById(R.id.favourable_money_textview);
        TextView tv_fare = (TextView) lastChildView.findViewById(R.id.retail_submit_order_addprice_textview);

        View dialogView = mInflater.inflate(R.layout.preorder_wgt_dialog_payment_info, null);

        TextView tv_payment_total = (TextView) dialogView.findViewById(R.id.tv_payment_total);
        TextView tv_payment_coupon = (TextView) dialogView.findViewById(R.id.tv_payment_coupon);
        TextView tv_discount_price = (TextView) dialogView.findViewById(R.id.tv_discount_price);
        TextView tv_real_total_price = (TextView) dialogView.findViewById(R.id.tv_real_total_price);
        ImageView mdialog_dismiss = (ImageView) dialogView.findViewById(R.id.mdialog_dismiss);
        TextView tv_fare_money = (TextView) dialogView.findViewById(R.id.tv_fare_money);


        View pay_coupon_money = dialogView.findViewById(R.id.pay_coupon_money);
        View view_fare_money = dialogView.findViewById(R.id.view_fare_money);
        LinearLayout dialog_tittle_background = (LinearLayout) dialogView.findViewById(R.id.dialog_tittle_background);
        ImageView iv_pay_mode = (ImageView) dialogView.findViewById(R.id.iv_pay_mode);
        TextView btn_ok = (TextView) dialogView.findViewById(R.id.m_pay_info_ok);

        if (addPrice_TV1 != null) {
            tv_payment_total.setText(StrUtils.get2Double(addPrice_TV1.getText().toString()));
        }

        if (addPrice_TV2 != null) {
            if (!TextUtils.isEmpty(addPrice_TV2.getText())) {
                String CouponMoney = addPrice_TV2.getText().toString();
                // A coupon amount equal to the zero-money string, or empty, hides the coupon row
                // instead of showing it.
                if (zeroMoney.equals(CouponMoney)) {
                    pay_coupon_money.setVisibility(View.GONE);
                } else {
                    tv_payment_coupon.setText(StrUtils.get2Double(CouponMoney));
                }
            } else {
                pay_coupon_money.setVisibility(View.GONE);
            }
        }
        // The fare row hides when its text is the zero-money string. With no fare view or empty
        // text it is left as inflated.
        if (tv_fare != null && !TextUtils.isEmpty(tv_fare.getText())) {
            String FareMoney = tv_fare.getText().toString();
            if (zeroMoney.equals(FareMoney)) {
                view_fare_money.setVisibility(View.GONE);
            } else {
                tv_fare_money.setText(StrUtils.get2Double(FareMoney));
            }
        }
        // Mode "14" gets its own header colour and pay icon. Any other mode gets the second pair.
        if ("14".equals(payMode)) {//支付宝支付
            dialog_tittle_background.setBackgroundResource(R.drawable.preorder_shape_dialog_zhifubao_top_backgorund);
            iv_pay_mode.setBackgroundResource(R.drawable.preorder_img_prod_dialog_paymode_alipay);
        } else {
            iv_pay_mode.setBackgroundResource(R.drawable.preorder_img_prod_dialog_paymode_kj);
            dialog_tittle_background.setBackgroundResource(R.drawable.preorder_shape_dialog_kjzf_top_backgorund);
        }
        String payOccurrenceDiscount = payDiscounts.getPayOccurrenceDiscount();
        tv_discount_price.setText(getString(R.string.saler_payment_coupon_yuan, StrUtils.get2Double(payOccurrenceDiscount)));

        // The real total comes from the tag set by updateTotalPrice, not from the formatted label.
        tv_real_total_price.setText(getString(R.string.saler_payment_yuan, StrUtils.get2Double(mTvTotalPrice.getTag().toString())));

        // Kept in a field so onDestroy can dismiss it if it is still showing.
        mPayInfoDialog = new Dialog(mActivity, R.style.edit_AlertDialog_style);
        mPayInfoDialog.setContentView(dialogView);
        mPayInfoDialog.show();
        // Confirming dismisses the dialog and then runs the full commit checks. The close icon
        // only dismisses.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayInfoDialog != null && mPayInfoDialog.isShowing()) {
                    mPayInfoDialog.dismiss();
                }
                doOrderCommit();
            }
        });

        mdialog_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayInfoDialog != null && mPayInfoDialog.isShowing()) {
                    mPayInfoDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a request only to count the chosen coupons. When the long-tail flag is "0", coupons
     * exist and none is chosen, it asks the user. OK submits with confirm state "1", and the false
     * return stops the caller from also submitting "0".
     */
    private boolean checkCouponUsed() {
        M709Request m709Request = initM709Req();
        JSONArray ja = m709Request.getCouponList();
        M106Respone m106 = mPresent.getRespone106();
        if ("0".equals(m106.getLongtailFlag()) && mIsHasCoupon) {
            //有优惠券
            if (ja.length() < 1) {
                createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                        .setMsgTxt(getString(R.string.select_coupon_tip)).setOkBtnTxt(getString(R.string.select_coupon_yes))
                        .setCancelBtnTxt(getString(R.string.select_coupon_no))
                        .setCancelableOnBack(true).setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                orderCommitRequest("1");
                            }
                        })).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Urgent transport needs an extra confirmation that shows the first class's urgent
     * description. Cancelling it sends nothing.
     */
    private void orderCommitRequest(String confirmState) {
        if ("urgent".equals(mTransportCode)) {
            createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                    .setHeighratio(0.5F)
                    .setTitleTxt("飞足e购").setMsgTxt(mPresent.getProdClasses().get(0).getFlvUrgentTransportDesc()).setOkBtnTxt("确认").setCancelBtnTxt("取消")
                    .setCancelableOnBack(true).setOnOK(new Runnable() {
                        @Override
                        public void run() {
                            commit709Request(confirmState);
                        }
                    })).show();
        } else {
            commit709Request(confirmState);
        }
    }

    /**
     * Adds the pre-order number, confirm state, driver, mortgage, delivery date and long-tail
     * confirmation to the base request. The guard is only set when the presenter accepts it.
     */
    private void commit709Request(String confirmState) {
        M709Request m709Request = initM709Req();
        if (!TextUtils.isEmpty(mPreOrderNo)) {
            m709Request.setPreOrderNo(mPreOrderNo);
        }
        m709Request.setConfirmState(confirmState);
        m709Request.setDriverCustomerId(mDriverId);
        //预存款
        m709Request.setMortgageAmount(mMortgageAmount);
        m709Request.setMortgageNo(mReturnNo);
        m709Request.setExpectedDeliveryTime(mExpectedDeliveryTime.getText().toString());
        m709Request.setIsConfirm(mLongtailConfirm);
        if (mPresent.submitOrder(m709Request)) {
            mRepeatClick = true;
        }
    }

    /**
     * A stored simulator flag ends in logout instead of a submit. The flag is cleared first, so it
     * only triggers once. Without an address the user is sent to pick one. Otherwise the coupon
     * check runs before the request.
     */
    private void doOrderCommit() {
        if (WinCRMConstant.WINCRM_CHECK_SIMULATOR.equals
                (UtilsSharedPreferencesCommonSetting.getStringValue(WinCRMConstant.WINCRM_CHECK_SIMULATOR))) {
            WinStatHelper.getInstance()
                            .addClickEvent(getContext(), "RETAIL_SM_CHECK_FAILER_DERVER_ILLEGAL", "", "",
                                    mActivity.getString(R.string.RETAIL_SM_CHECK_FAILER_DERVER_ILLEGAL));
            UtilsSharedPreferencesCommonSetting.setStringValue(WinCRMConstant.WINCRM_CHECK_SIMULATOR, null);
            WinToast.show(mActivity, mActivity.getString(R.string.illegal_phone));
            WinUserManagerHelper.getUserManager(mActivity).logout(mActivity);
            UtilsSharedPreferencesCommonSetting.setStringValue("startpage_ad", "");
            MallLocalizeUtil.setShopCartCount(0);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("MSG_LOGOUT"));
            return;
        }
        // The two address lines are joined before the empty check, so one non-empty line is
        // enough.
        if (mAddressBook == null || TextUtils.isEmpty(mAddressBook.getAddress1() + mAddressBook.getAddress2())) {
            jumpToCheckAdrress();
            WinToast.show(getApplicationContext(), R.string.retail_order_finish_tips);
            return;
        }
        if (checkCouponUsed()) {
            orderCommitRequest("0");
        }
    }

    /**
     * Shared by checkCouponUsed and commit709Request. opType "1" and invoiceSysNo "0" are fixed.
     * Freight is string-joined, so 8.0 is sent as "8.0".
     */
    private M709Request initM709Req() {
        M709Request m709Request = new M709Request();
        m709Request.setLocationAccuracy(mPresent.getLocationAccuracy());
        m709Request.setCoordinateType(mPresent.getCoordinateType());
        m709Request.setOpType("1");
        m709Request.setInvoiceSysNo("0");
        if (mAddressBook != null)
            m709Request.setAddressId(mAddressBook.getAddressId());
        m709Request.setCartList(mPresent.getCartListJsonArray(mPresent.getRespone106().getProdInfos()));
        m709Request.setCouponList(getCouponListJsonArray());
        m709Request.setDealerList(mPresent.getDealerListJsonArray());
        m709Request.setVoucherList(mPresent.getVoucherListJsonArray());
        m709Request.setBinding(mBinding);
        m709Request.setTransportTypeId(mTransportId);
        m709Request.setFreight(mTransportPrice + "");
        return m709Request;
    }

    /**
     * Resets the dealer's selection in the adapter, then sums over all dealers in the shared map:
     * base plus addPrice minus reducePrice. With base 0, one coupon reducing 10 and another adding
     * 2 and reducing 5, the sum is -13. updateTotalPrice then adds this, lowering the total by 13.
     */
    private void refreshBottomLayout(String dealerId, ArrayList<M763Response> selectedCoupons) {
        mAdapter.resetSelectedCoupons(dealerId, selectedCoupons);
        mAdapter.notifyDataSetChanged();
        // 计算优惠券
        double couponReducePrice = mTotalPrice;
        for (ArrayList<M763Response> couponsList : mSelectedCouponMap.values()) {
            for (M763Response coupon : couponsList) {
                couponReducePrice = couponReducePrice + coupon.getAddPrice() - coupon.getReducePrice();
            }
        }
        mCouponPrice = couponReducePrice;
        updateTotalPrice(couponReducePrice);
    }

    private void updateListView(ProdClass prodClass) {
        int index = mPresent.getProdClasses().indexOf(prodClass);
        mAdapter.getView(index, null, mListView);

        // Passing null asks the presenter to recompute voucher data for the whole list before the
        // rebind.
        mPresent.refreshProdListForVoucher(null);
        //再刷新界面
        mAdapter.setDataSource(mPresent.getProdClasses());
        updateTotalPrice(mCouponPrice);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 256 reloads the pre-order whatever the result code, when a number exists, and skips
        // the other branches.
        if (256==requestCode) {
            if (!TextUtils.isEmpty(mPreOrderNo)){ mPresent.submitCheckedProdList(mPreOrderNo);
            }
            return;
        }
        if (Activity.RESULT_OK == resultCode) {
            // The coupon screen hands its list over through TempData "hand_coupon". It is removed
            // after reading, so it cannot be applied twice.
            if (COUPON_REQ_CODE == requestCode && data != null && TempData.get("hand_coupon") != null) {
                ArrayList<M763Response> coupons = (ArrayList<M763Response>) TempData.get("hand_coupon");
                TempData.remove("hand_coupon");
                if(coupons!=null&&mAdapter.getCurrentProdClass()!=null){
                    ProdClass prodClass = mAdapter.getCurrentProdClass();
                    if (prodClass != null) {
                        DealerInfo dealerInfo = prodClass.getDealerInfo();
                        if (dealerInfo != null) {
                            refreshBottomLayout(dealerInfo.getDealerid(), coupons);
                            updateListView(prodClass);
                        } else {
                            WinToast.show(mActivity, getString(R.string.coupon_select_error_again));
                        }
                    } else {
                        WinToast.show(mActivity, getString(R.string.coupon_select_error));
                    }
                }
            } else if (UPDADRS_REQ_CODE == requestCode) {
                updateSalerInfo();
            } else if (requestCode == CHOICE_ADDRESS_REQUEST_CODE) {
                // A preselected address wins. Otherwise the previous address id is matched in the
                // returned list, falling back to the first entry. An empty list clears the
                // address.
                AddressBook preSelectedAddress = (AddressBook) data.getParcelableExtra("shopping_addressbook");//前画ページで選択済みの地址情報
                ArrayList<AddressBook> addressList = data.getParcelableArrayListExtra("shopping_addressbooks");//前画ページの地址情報リストを受け取る
                if (preSelectedAddress != null) {
                    mAddressBook = preSelectedAddress;
                } else if (!UtilsCollections.isEmpty(addressList)) {
                    String prevAddressId = mAddressBook != null ? mAddressBook.getAddressId() : null;
                    mAddressBook = null;
                    for (AddressBook ad : addressList) {//循环查找之前ID匹配对象
                        if (!TextUtils.isEmpty(prevAddressId)) {
                            if (prevAddressId.equals(ad.getAddressId())) {
                                mAddressBook = ad;
                                break;
                            }
                        }
                    }
                    if (mAddressBook == null || TextUtils.isEmpty(mAddressBook.getAddressId())) {
                        mAddressBook = addressList.get(0);//取地址列表中第一个作为默认选中
                    }
                } else {//前画地址列表为空的场合，无论之前是否有选择地址,置空即可
                    mAddressBook = null;
                }
                //更新地址信息界面
                setUserAddressToPreOrder(mAddressBook);
            } else if (requestCode == SCAN_REQ_CODE && data != null) {
                String inviter = data.getStringExtra("scan_invite_code");
                ProdClass prodClass = mAdapter.getCurrentProdClass();
                if (prodClass != null) {
                    prodClass.setInviter(inviter);
                    mAdapter.setDataSource(mPresent.getProdClasses());
                }
            }

        } else if (RetailConstants.RESULT_CAMERA_FAILED_CODE == resultCode) {
            // A camera failure turns the area QR flag off and saves the user data, so the rows can
            // redraw without the scan option.
            mUserInfo.putInt("areaQrCodeFlag", 0);
            WinUserManagerHelper.getUserManager(mActivity).save(mActivity, mUserInfo.toJSON().toString());
            mAdapter.notifyDataSetChanged();
        } else if (RetailConstants.RESULT_CAMERA_NO_AUTO_FOCUS_CODE == resultCode) {
            // Records that the camera lacks autofocus, so later scans can take that into account.
            UtilsSharedPreferences preferences = new UtilsSharedPreferences(mActivity, "cameraAutoFocus");
            preferences.writeBooleanValue("cameraAutoFocus", false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the progress and payment dialogs and the presenter. The mail-tip flag that
        // initData turned off is turned back on.
        hideProgressDialog();
        if (mPayInfoDialog != null && mPayInfoDialog.isShowing()) {
            mPayInfoDialog.dismiss();
        }
        mPresent.onDestroy();
        ((MainTabFragmentActivity) WinBase.getMainTabActivity()).isShowMailTipDialog = true;
        super.onDestroy();
    }

    @Override
    public void showWaitPayResultDialog(final String payInfo) {
        // Cannot be dismissed by back and has no close button. The only way out is OK, which asks
        // for the payment result.
        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setmMsgViewGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setCloseBtnVis(View.GONE).setCancelableOnBack(false)
                .setMsgTxt("点击'确定'更新订单支付结果,请勿重复支付。")
                .setOkBtnTxt("确定").setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        getPayResult(payInfo);
                    }
                })).show();
    }

    /**
     * Copies fields from payInfo into a result query: orderNo becomes outTradeNo, realOrderNo
     * becomes orderNo, app becomes appId and channelId becomes channelCode. The URL comes from
     * appCallbackURL. If parsing fails, the fields read so far and an empty URL are still used.
     */
    private void getPayResult(String payInfo) {
        showProgressDialog(new WinProgressDialogBaseActivity.ProgressDialogParam()
                .setCancelAbleOnTouchOutside(false));
        JSONObject payJson = new JSONObject();
        String appCallbackURL = "";
        try {
            JSONObject jsonObject = new JSONObject(payInfo);
            payJson.put("outTradeNo", jsonObject.getString("orderNo"));
            payJson.put("orderNo", jsonObject.getString("realOrderNo"));
            payJson.put("appId", jsonObject.getString("app"));
            payJson.put("channelCode", jsonObject.getString("channelId"));
            payJson.put("userId", WinBase.getCustomerId());
            appCallbackURL = jsonObject.getString("appCallbackURL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonPublic = ParserUtils.setPublicInfo(WinBase.getApplicationContext(), -999, payJson.toString(), AccountHelper.getInstance(WinBase.getApplicationContext()).getAccountToken());
        GetPayResultProtocol mGetPayResultP = new GetPayResultProtocol(jsonPublic);
        mGetPayResultP.setUrl(appCallbackURL);
        mGetPayResultP.setCallback(new IProtocolCallback<String>() {

            @Override
            public void onSuccessful(ResponseData<String> response) {
                // Only data "1" opens the paid success page with the stored response. Any other
                // reply, or a failure, closes with RESULT_OK.
                if (response != null && "1".equals(response.getData())) {
                    jumpToSubmitOrderSuccessByPay(m709Response, "14");
                } else {
                    finishActivitySetResultOk();
                }
            }

            @Override
            public void onFailure(ResponseData response) {
                finishActivitySetResultOk();
            }

            @Override
            public void onDone() {
            }
        });
        mGetPayResultP.sendRequest();
    }

    @Override
    public void showLongtailDialog(M709Response m709Response) {
        // mIsNeedSplit "0" skips the first prompt. Otherwise agreeing leads to the second prompt,
        // and disagreeing leaves the screen.
        if ("0".equals(m709Response.mIsNeedSplit)) {
            showLongtailDialog2(m709Response);
        } else {
            createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setMsgTxt(m709Response.mPromptMsg1)
                    .setOkBtnTxt(getString(R.string.agree_label))
                    .setCancelBtnTxt(getString(R.string.disagree_label)).setCancelableOnBack(true)
                    .setOnOK(new Runnable() {
                        @Override
                        public void run() {
                            showLongtailDialog2(m709Response);
                        }
                    }).setOnCancel(new Runnable() {
                        @Override
                        public void run() {
                            doJumpBack();
                        }
                    })).show();
        }
    }

    /**
     * Both buttons clear the guard. "Go to pay" sets isConfirm to "1" and replays the OK click, so
     * every check runs again before the confirmed request goes out.
     */
    private void showLongtailDialog2(final M709Response m709Response) {
        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setMsgTxt(m709Response.mPromptMsg2)
                .setOkBtnTxt("去支付").setCancelBtnTxt("想一想")
                .setCancelableOnBack(true).setOnCancel(new Runnable() {
                    @Override
                    public void run() {
                        mRepeatClick = false;
                    }
                }).setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        mRepeatClick = false;
                        mLongtailConfirm = "1";
                        mBtnOk.performClick();
                    }
                })).show();
    }

    /**
     * Full-screen wheel chooser for a row's channel. Wheel changes land in mSelectChannel through
     * onChanged. Confirm stores the value as the inviter of the class at mPosition, and falls back
     * to the first entry if the wheel was never moved.
     */
    public class PopupWindows extends PopupWindow {

        final LinearLayout mLlpopup;

        public PopupWindows(Context mContext, View parent, ArrayList<String> data) {
            View popup = View.inflate(mContext, R.layout.preorder_dlg_cmmn_date_select, null);
            Animation downAnim = AnimationUtils.loadAnimation(mContext, R.anim.component_popup_fade_ins);
            popup.startAnimation(downAnim);
            mLlpopup = (LinearLayout) popup.findViewById(R.id.data_selector_all);
            final WheelView select_content = (WheelView) mLlpopup.findViewById(R.id.select_content);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.component_push_bottom_in_photo);
            mLlpopup.startAnimation(animation);
            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            // A background drawable is set with focusable and outside-touchable, so touches
            // outside the content can dismiss the popup.
            setBackgroundDrawable(new BitmapDrawable());
            select_content.addChangingListener(PreOlderOrderCommitFragment.this);
            // The wheel shows mDataHistory's strings in the same order, so wheel indices match the
            // list.
            select_content.lsetViewAdapter(new ArrayWheelAdapter<String>(mActivity, data.toArray(new String[]{})));
            select_content.setCurrentItem(0);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(popup);
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            update();

            TextView btn_confirm = (TextView) popup.findViewById(R.id.btn_confirm);
            TextView btn_cancle = (TextView) popup.findViewById(R.id.btn_cancle);
            // Cleared after the wheel is set up, so a choice from an earlier popup never carries
            // over into this one.
            mSelectChannel = null;
            btn_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mPosition was set by dataList before this popup opened, and picks the class
                    // to update.
                    ProdClass prodClass = mPresent.getProdClasses().get(mPosition);
                    if (TextUtils.isEmpty(mSelectChannel)) {
                        mSelectChannel = mDataHistory.get(0);
                    }
                    prodClass.setInviter(mSelectChannel);
                    mAdapter.setDataSource(mPresent.getProdClasses());
                    dismiss();
                }
            });

            btn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }


        /**
         * Returns the inner layout. dataList attaches its key listener to it.
         */
        public View getView() {
            return mLlpopup;
        }
    }
}
