/*
 * Displays one retail order's details on the seller side and lets the seller confirm an order in
 * status 6. The screen has a contact header, a list of product rows, and a footer with prices,
 * coupons, discounts, delivery data and times. initView builds the views first. initData then
 * either asks OrderInfoPresenter to fetch the order by number, with the result arriving in
 * getOrderSuccess, or reads an order passed in the intent. Both paths end in init, which fills
 * every view from mOrder. Location fixes cached by onLocationObtained go into the M762Request sent
 * on confirmation, and getProtocol762Success then leaves the screen with REQ_CODE as result.
 */
package solridor.zct.hsgd.wincrm.frame.activity.order;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IOrderInfoImpl;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.OrderInfoPresenter;
import solridor.zct.hsgd.wincrm.frame.adapter.RetailDealerOrderInfoAdapter;
import solridor.zct.hsgd.wincrm.frame.adapter.RetailDealerOrderInfoItem;
import solridor.zct.hsgd.wincrm.frame.utils.ClipboardUtils;
import solridor.zct.hsgd.wincrm.frame.view.CouponRowLayout;
import solridor.zct.hsgd.wincrm.frame.view.CouponRowWithIconLayout;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.Coupon;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.M762Request;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.protocol.p7xx.model.ProductUnity;
import zct.hsgd.component.widget.ContactView;
import zct.hsgd.hxdorder.utils.OrderUtils;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 订单详情
 */
public class RetailSalerOrderInfoFragment extends WinResBaseFragment implements IOrderInfoImpl {
    /**
     * Intent extra key for a boolean that hides the delivery date and delivery person rows; it is
     * read only when the order comes from the intent rather than by order number.
     */
    private static final String IS741ORDERINFO = "is741OrderInfo";
    /**
     * Passed to setResult after the confirmation request succeeds, just before navigating back.
     */
    private static final int REQ_CODE = 0x2017;
    private OrderInfoPresenter mPresenter;
    /**
     * The order being shown; it is either unparcelled from the intent or taken from the first
     * element the presenter returns, and every init step reads it.
     */
    private M731Response mOrder;

    private ListView mListView;
    private Button mButton;
    private TextView mTotalMoneyTextView;
    private TextView mRealCollectionTextView;
    private TextView mTimeTextView;
    private View mOrderInfoRemark;
    private View mOrderInfoInviteCode;
    private View mOrderInfoInviteCodeRemark;
    private TextView mOrderIdTextView;
    private TextView mCopyTextView;
    private TextView mTvOrderInfoInviteCode;
    private TextView mTvOrderInfoRemark;
    /**
     * Rebuilt from scratch on each init call and handed to the list adapter, so rows never carry
     * over from a previous order.
     */
    private ArrayList<RetailDealerOrderInfoItem> mProducts;
    private ContactView mContact;
    private TextView mTimeNameTextView;
    private TextView mFactPayTitleView;
    private TextView mTvPayMode;
    private LinearLayout mCouponsLayout;
    private LinearLayout mCouponPricesLayout;
    private TextView mNameTv, mPhone, mTime;
    private LinearLayout mLayoutName;
    private TextView mShopNameView;
    private ImageView mTel;
    private TextView mTvFreightCode, mTvTransportCode;
    private boolean mIs741Order;
    private LinearLayout mLlShyDate;
    private LinearLayout mLinearLayoutPayment;
    private LinearLayout mLinearLayoutPayType;
    private LinearLayout mLinearLayoutPayTotal;
    private TextView mTvAuthCode;
    private LinearLayout mAuthcodeLayout;
    /**
     * Tree code for the jump after confirmation; set only in the intent-order path, so an order
     * loaded by number skips that jump.
     */
    private String mSerial;

    private LinearLayout mReduceDiscountedLL;
    private TextView mReduceDiscountedTitleTv;
    private TextView mReduceDiscountedTv;

    private LinearLayout mReduceDiscountLL;
    private TextView mReduceDiscountTitleTv;
    private TextView mReduceDiscountTv;
    /**
     * Last location fix, kept as strings; all four stay null until onLocationObtained sees a
     * non-null location, and the confirmation request then carries nulls.
     */
    private String mLatitude;
    private String mLongitude;
    private String mLocationAccuracy;
    private String mCoordinateType;

    private TextView mSurchargeTextView;// 附加费
    private TextView mSurchargeTitleTextView;// 附加费
    private LinearLayout mLlsurcharge;// 附加费 父布局

    private TextView mRefundTextView;
    private LinearLayout mRefunddLL;
    private LinearLayout mLlRealCollection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content must be set before initView looks up the list view, and initView must run
        // before initData, because initData hides footer rows and init writes into every view.
        setContentView(R.layout.saler_frgt_prod_orderinfo);
        mPresenter = new OrderInfoPresenter(this);
        initView();
        initData();
        // Location tracking starts only after the views exist; onDestroy stops it with the same
        // activity.
        mPresenter.startLocationObtain(mActivity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.order_info));
        // Back navigation goes through NaviEngine.doJumpBack, the same call finishActivity makes.
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    private void initData() {
        // With no extras at all nothing is loaded and the footer keeps its layout defaults.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            String orderNo = b.getString("key_orderno");
            // A non-empty order number takes priority: the presenter fetches the order and init
            // runs later from getOrderSuccess. Otherwise the order, serial and 741 flag come from
            // the intent and init runs at once.
            if (!TextUtils.isEmpty(orderNo)) {
                mPresenter.getProducts(orderNo);
            } else {
                mOrder = getIntent().getParcelableExtra("extra_order_info");
                mSerial = getIntent().getStringExtra("serial");
                mIs741Order = getIntent().getBooleanExtra(IS741ORDERINFO, false);
                // For 741 orders the delivery date row and the delivery person row are hidden
                // before init fills them.
                if (mIs741Order) {
                    mLlShyDate.setVisibility(View.GONE);
                    mLayoutName.setVisibility(View.GONE);
                }
                init();
            }
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview);

        // The header and the footer are inflated separately and attached to the list, so they
        // scroll together with the product rows; later code reaches their children only through
        // these fields.
        View headerView = mInflater.inflate(R.layout.saler_wgt_orderinfo_header, null);
        mContact = headerView.findViewById(R.id.contact);
        mContact.showNextView(false);
        mShopNameView = headerView.findViewById(R.id.retail_order_info_shop_name);
        mOrderIdTextView = headerView.findViewById(R.id.orderid_textview);
        mCopyTextView = headerView.findViewById(R.id.copy_tv);
        mListView.addHeaderView(headerView);

        View footerView = mInflater.inflate(R.layout.saler_wgt_orderinfo_footer, null);

        mOrderInfoInviteCodeRemark = footerView.findViewById(R.id.ll_orderinfo_invitercode_remark);
        mOrderInfoInviteCode = footerView.findViewById(R.id.ll_orderinfo_invitercode);
        mTvOrderInfoInviteCode = footerView.findViewById(R.id.tv_orderinfo_invitercode);
        mOrderInfoRemark = footerView.findViewById(R.id.ll_orderinfo_remark);
        mTvOrderInfoRemark = footerView.findViewById(R.id.tv_orderinfo_remark);

        mTime = footerView.findViewById(R.id.tv_shy_time);
        mPhone = footerView.findViewById(R.id.tv_shy_phone);
        mNameTv = footerView.findViewById(R.id.tv_shy_name);
        mLayoutName = footerView.findViewById(R.id.ll_shy_name);
        mTel = footerView.findViewById(R.id.iv_tel);
        mTotalMoneyTextView = footerView.findViewById(R.id.total_textview);
        mRealCollectionTextView = footerView.findViewById(R.id.real_collection_textview);
        mTimeNameTextView = footerView.findViewById(R.id.timename_textview);
        mLinearLayoutPayment = footerView.findViewById(R.id.fact_payment_layout);
        mLinearLayoutPayType = footerView.findViewById(R.id.ll_pay_type);
        mLinearLayoutPayTotal = footerView.findViewById(R.id.ll_total);
        mTimeTextView = footerView.findViewById(R.id.time_textview);
        mCouponsLayout = footerView.findViewById(R.id.retail_orderinfo_coupons_tl);
        mCouponPricesLayout = footerView.findViewById(R.id.retail_orderinfo_coupon_prices_tl);
        mFactPayTitleView = footerView.findViewById(R.id.fact_payment_title);
        mTvPayMode = footerView.findViewById(R.id.tv_pay_type);
        mButton = footerView.findViewById(R.id.ok_button);
        // Only orders in status 6 react to this button; see mButtonListener.
        mButton.setOnClickListener(mButtonListener);
        mTvTransportCode = footerView.findViewById(R.id.tv_transport);
        mTvFreightCode = footerView.findViewById(R.id.tv_freight);
        mAuthcodeLayout = footerView.findViewById(R.id.authcode_layout);
        mTvAuthCode = footerView.findViewById(R.id.tv_authcode);

        mReduceDiscountedLL = footerView.findViewById(R.id.ll_reduce_discounted);
        mReduceDiscountedTitleTv = footerView.findViewById(R.id.tv_reduce_discounted_title);
        mReduceDiscountedTv = footerView.findViewById(R.id.tv_reduce_discounted);
        mReduceDiscountLL = footerView.findViewById(R.id.ll_reduce_discount);
        mReduceDiscountTitleTv = footerView.findViewById(R.id.tv_reduce_discount_title);
        mReduceDiscountTv = footerView.findViewById(R.id.tv_reduce_discount);

        mListView.addFooterView(footerView);
        mLlShyDate = footerView.findViewById(R.id.ll_shy_date);
        mSurchargeTitleTextView = footerView.findViewById(R.id.surcharge_title_textview);
        mSurchargeTextView = footerView.findViewById(R.id.surcharge_textview);
        mRefunddLL = footerView.findViewById(R.id.real_refund_layout);
        mRefundTextView = footerView.findViewById(R.id.real_refund_textview);
        mLlsurcharge = footerView.findViewById(R.id.ll_surcharge);
        mLlRealCollection = footerView.findViewById(R.id.real_collection_layout);
    }

    private void init() {
        // The list is created before the early return, so an order with no number leaves an empty
        // list and no adapter is set.
        mProducts = new ArrayList<>();
        if (mOrder == null || TextUtils.isEmpty(mOrder.orderNo)) {
            return;
        }
        mOrderIdTextView.setText(mOrder.orderNo);
        setPageInfo("RETAIL_ORDER_DETAIL_PAGE", null, null, String.format(mActivity.getString
                (R.string.RETAIL_ORDER_DETAIL_PAGE), mOrder.orderNo));
        // Each contact field prefers the order's own value and falls back to the seller's: for
        // example, an empty receiverPhone shows saler.phone instead.
        String contact = mOrder.saler.contact;
        String name = TextUtils.isEmpty(contact) ? mOrder.saler.name : contact;
        mContact.mNameTextView.setText(name);
        String phone = mOrder.receiverPhone;
        String phoneNumber = TextUtils.isEmpty(phone) ? mOrder.saler.phone : phone;
        mContact.mPhoneNumberTextView.setText(phoneNumber);
        String receiverAddress = mOrder.receiverAdrs;
        String address = TextUtils.isEmpty(receiverAddress) ? mOrder.saler.address : receiverAddress;
        mContact.mAddrTextView.setText(address);
        mContact.showContactOptView(false);
        mShopNameView.setText(mOrder.dealer.name);
        // Coupons are built before the totals and status branches, which may later hide
        // mCouponPricesLayout through setPaymentVisibility.
        initView4Coupons();
        // Fills mProducts, which the adapter gets further down in this method.
        getOrderInfoList();
        initViewDiscountView();
        showReduce();
        mTotalMoneyTextView.setText(UtilsNumber.formatMoneyTwo(mOrder.getTotalPrice()));
        mCopyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mOrderIdTextView.getText().toString();
                ClipboardUtils.copyToClipboard(mActivity, text);
                WinToast.show(mActivity, "复制订单编号成功");
            }
        });
        // For "longtail" or "aged" categories the surcharge row shows the long-tail freight; any
        // other category shows the MOQ additional charge. Status 2 in these categories also hides
        // the real-collection row.
        if ("longtail".equals(mOrder.mOrderCategory) || "aged".equals(mOrder.mOrderCategory)) {
            mSurchargeTitleTextView.setText("长尾附加费");
            mSurchargeTextView.setText(mOrder.mLongTailFreight);
            if (mOrder.status == 2) {
                mLlRealCollection.setVisibility(View.GONE);
                switch (mOrder.subStatus) {
                    case 27:
                        break;
                }
            }
        } else {
            mSurchargeTitleTextView.setText(R.string.orderinfo_surcharge);
            mSurchargeTextView.setText(mOrder.mMoqAdditionalCharge);
        }
        // This text may be replaced later by initView4AcceptedOrder or initView4SendingOrder for
        // statuses 7 and 6.
        mRealCollectionTextView.setText("¥" + UtilsNumber.formatMoneyTwo(mOrder.getRealTotalPrice()));
        // Only an empty string counts as no delivery date; the placeholder text depends on
        // OrderUtils.isHph.
        if ("".equals(mOrder.deliverDate)) {
            mTime.setText(getResources().getString(OrderUtils.isHph(mOrder) ? R.string.no_deliver_time : R.string.no_checked));
        } else {
            mTime.setText(mOrder.deliverDate);
        }
        mTvPayMode.setText(OrderUtils.getPayMode(mOrder));
        if (mOrder.mTransportTypeName != null && !"".equals(mOrder.mTransportTypeName)) {
            mTvTransportCode.setText(mOrder.mTransportTypeName);
        }
        if (mOrder.mFreight != null && !"".equals(mOrder.mFreight)) {
            mTvFreightCode.setText("¥" + mOrder.mFreight);
        } else {
            mTvFreightCode.setText("¥" + "0.00");//运费为空，则默认显示“¥0.00”。
        }
        // The self-pickup code row is shown only when a non-empty code exists, and is hidden
        // otherwise.
        if (mOrder.mSelfTakeCode != null && !"".equals(mOrder.mSelfTakeCode)) {
            mAuthcodeLayout.setVisibility(View.VISIBLE);
            mTvAuthCode.setText(mOrder.mSelfTakeCode);
        } else {
            mAuthcodeLayout.setVisibility(View.GONE);
        }
        // An empty delivery person hides the call icon and shows a not-checked text; otherwise the
        // name row becomes clickable and dials deliverMobile.
        if ("".equals(mOrder.deliverMan)) {
            mTel.setVisibility(View.GONE);
            mPhone.setText(getResources().getString(R.string.no_checked));
        } else {
            mNameTv.setText(mOrder.deliverMan);
            mPhone.setText(mOrder.deliverMobile);
            mLayoutName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NaviEngine.doJumpToCallPhone(mActivity, mOrder.deliverMobile);
                }
            });
        }
        // Status picks the footer layout: 7 and 6 each have a dedicated method; 11 shows a close
        // time taken from updated, parsed as a long; any other status shows a pay state and the
        // creation time.
        if (mOrder.status == 7) {
            initView4AcceptedOrder();
        } else if (mOrder.status == 6) {
            initView4SendingOrder();
        } else if (mOrder.status == 11) {
            if (mOrder.onlinePayStatus == 1) {
                mFactPayTitleView.setText(WinBase.getApplicationContext().getString(R.string.fact_payment));
            } else {
                mFactPayTitleView.setText(WinBase.getApplicationContext().getString(R.string.order_have_not_payed));
            }
            mTimeNameTextView.setText(getResources().getString(R.string.close_time));
            mTimeTextView.setText(UtilsDate.formatDate(Long.parseLong(mOrder.updated), "yyyy-MM-dd HH:mm:ss"));
        } else {
            // Pay state mapping for the remaining statuses: 1 paid, 3 refund failed, 4 refunded,
            // anything else not paid.
            if (mOrder.onlinePayStatus == 1) {
                mFactPayTitleView.setText(R.string.order_have_payed);
            } else if (mOrder.onlinePayStatus == 3) {
                mFactPayTitleView.setText(R.string.pay_method_refund_failure1);
            } else if (mOrder.onlinePayStatus == 4) {
                mFactPayTitleView.setText(R.string.pay_method_refund1);
            } else {
                mFactPayTitleView.setText(WinBase.getApplicationContext().getString(R.string.order_have_not_payed));
            }
            // Orders where OrderUtils.isHdhThd is true show a submission time label and also hide
            // the whole payment block.
            if (OrderUtils.isHdhThd(mOrder)) {
                setHdhthdView(getResources().getString(R.string.submission_time));
            } else {
                mTimeNameTextView.setText(getResources().getString(R.string.create_time));
            }
            mTimeTextView.setText(UtilsDate.getyyyyMMddHHmmss(mOrder.createTime));
        }
        // The adapter receives both the item list and the full order, so each row can read
        // order-level fields.
        RetailDealerOrderInfoAdapter adapter = new RetailDealerOrderInfoAdapter(mActivity);
        mListView.setAdapter(adapter);
        adapter.setArrayList(mProducts);
        adapter.setM731Response(mOrder);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // The wrapper row appears when either inviter or remark is non-empty, and each inner row
        // is hidden when its own value is empty. Example: inviter "" and remark "fast" keeps the
        // wrapper and the remark row, and hides the invite row.
        if ((mOrder.inviter != null && !TextUtils.isEmpty(mOrder.inviter)) || (mOrder.remark != null &&
                !TextUtils.isEmpty(mOrder.remark))) {
            mOrderInfoInviteCodeRemark.setVisibility(View.VISIBLE);
            if (mOrder.inviter != null && !TextUtils.isEmpty(mOrder.inviter)) {
                mTvOrderInfoInviteCode.setText(mOrder.inviter);
            } else {
                mOrderInfoInviteCode.setVisibility(View.GONE);
            }
            if (mOrder.remark != null && !TextUtils.isEmpty(mOrder.remark)) {
                mTvOrderInfoRemark.setText(mOrder.remark);
            } else {
                mOrderInfoRemark.setVisibility(View.GONE);
            }
        } else {
            mOrderInfoInviteCodeRemark.setVisibility(View.GONE);
        }

        // The refund row stays only for a positive refund; zero or a negative value hides it.
        if (mOrder.mRefund > 0.0) {
            mRefundTextView.setText("¥" + UtilsNumber.formatMoneyTwo(mOrder.mRefund));
        } else {
            mRefunddLL.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the time label and hides the payment rows; it is used for every isHdhThd branch.
     */
    private void setHdhthdView(String timeName) {
        mTimeNameTextView.setText(timeName);
        setPaymentVisibility(View.GONE);
    }

    private void setPaymentVisibility(int visibility) {
        // Only VISIBLE, GONE and INVISIBLE pass; any other int returns without touching a view.
        // The payment, pay type, total, coupon price rows and the divider always change together.
        switch (visibility) {
            case View.VISIBLE:
            case View.GONE:
            case View.INVISIBLE:
                break;
            default:
                return;
        }
        mLinearLayoutPayment.setVisibility(visibility);
        mLinearLayoutPayType.setVisibility(visibility);
        mLinearLayoutPayTotal.setVisibility(visibility);
        mCouponPricesLayout.setVisibility(visibility);
        findViewById(R.id.view_payment_divider).setVisibility(visibility);
    }


    private void showReduce() {
        String tv_pay_typer;
        // Payment info "31" and "32" both label the discount as wallet; any other value uses the
        // pay-code label.
        if ("31".equals(mOrder.payInfo)) {
            tv_pay_typer = mActivity.getString(R.string.winretail_pay_mode_qianbao);
        } else if ("32".equals(mOrder.payInfo)) {
            tv_pay_typer = mActivity.getString(R.string.winretail_pay_mode_qianbao);
        } else {
            tv_pay_typer = mActivity.getString(R.string.order_pay_code);
        }

        // Type 0, or any type other than 1 and 2, shows no discount row. Types 1 and 2 differ only
        // in the title string appended.
        switch (mOrder.payDiscountType) {
            case 0:
                break;

            case 1:
                // A zero discount shows nothing. With an arrival date the settled row shows a
                // minus sign, for example "-¥" plus 2.5 formatted; without one the pending row
                // shows the amount with no minus sign.
                if (mOrder.payOccurrenceDiscount != 0) {
                    if (!TextUtils.isEmpty(mOrder.arrivalDate)) {
                        mReduceDiscountedLL.setVisibility(View.VISIBLE);
                        tv_pay_typer += mActivity.getString(R.string.order_discounted);
                        mReduceDiscountedTitleTv.setText(tv_pay_typer);
                        mReduceDiscountedTv.setText("-¥" + UtilsNumber.formatMoneyTwo(mOrder
                                .payOccurrenceDiscount));
                    } else {
                        mReduceDiscountLL.setVisibility(View.VISIBLE);
                        tv_pay_typer += mActivity.getString(R.string.order_discount);
                        mReduceDiscountTitleTv.setText(tv_pay_typer);
                        mReduceDiscountTv.setText("¥" + UtilsNumber.formatMoneyTwo(mOrder
                                .payOccurrenceDiscount));
                    }
                }
                break;

            case 2:
                if (mOrder.payOccurrenceDiscount != 0) {
                    if (!TextUtils.isEmpty(mOrder.arrivalDate)) {
                        mReduceDiscountedLL.setVisibility(View.VISIBLE);
                        tv_pay_typer += mActivity.getString(R.string.order_freed);
                        mReduceDiscountedTitleTv.setText(tv_pay_typer);
                        mReduceDiscountedTv.setText("-¥" + UtilsNumber.formatMoneyTwo(mOrder
                                .payOccurrenceDiscount));
                    } else {
                        mReduceDiscountLL.setVisibility(View.VISIBLE);
                        tv_pay_typer += mActivity.getString(R.string.order_free);
                        mReduceDiscountTitleTv.setText(tv_pay_typer);
                        mReduceDiscountTv.setText("¥" + UtilsNumber.formatMoneyTwo(mOrder
                                .payOccurrenceDiscount));
                    }
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        mPresenter.stopLocationObtain(mActivity);
        super.onDestroy();
    }

    /**
     * Formats with two decimals before inserting into the resource string: for example, 12.5
     * becomes "12.50".
     */
    private String formatPrice(double price) {
        return mActivity.getString(R.string.wr_standard_sub_price_with_note_format,
                String.format("%1$.2f", price));
    }

    private void initView4Coupons() {
        List<Coupon> couponList = mOrder.coupons;
        int coupon_value_width = getResources().getDimensionPixelSize(R.dimen.T13);
        int coupon_padding_left = getResources().getDimensionPixelSize(R.dimen.T15);

        // With no coupons only a zero coupon-price row is added and the coupon name list is
        // hidden. Otherwise there is one icon row per coupon name, a divider line, and one summed
        // price row.
        if (couponList == null || couponList.isEmpty()) {
            View couponsItem;
            CouponRowLayout couponRowLayout = new CouponRowLayout(mActivity,
                    getString(R.string.orderinfo_coupon),
                    formatPrice(0.00), coupon_value_width, coupon_padding_left, getResources().getColor(R.color.C4));
            couponsItem = couponRowLayout;
            mCouponPricesLayout.addView(couponsItem, mCouponPricesLayout.getChildCount());
            mCouponsLayout.setVisibility(View.GONE);
        } else {
            View couponsItem;
            mCouponsLayout.setVisibility(View.VISIBLE);
            for (Coupon coupon : couponList) {
                CouponRowWithIconLayout couponRowLayout = new CouponRowWithIconLayout(mActivity, getString(R.string
                        .coupons), coupon.getName(), coupon_value_width, true);
                couponsItem = couponRowLayout;
                mCouponsLayout.addView(couponsItem, mCouponsLayout.getChildCount());
            }
            mCouponsLayout.addView(createLineView(), mCouponsLayout.getChildCount());

            double totalPrice = 0;
            // A coupon whose add price or price does not parse as a double is logged and left out
            // of the sum, since the exception skips the addition.
            for (Coupon coupon : couponList) {
                try {
                    Double.parseDouble(coupon.getAddPrice());
                    totalPrice += Double.parseDouble(coupon.getPrice());
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }

            // The coupon sum is capped at the order total: for example, coupons of 5 and 3 on a
            // total of 6 show 6, not 8.
            if (totalPrice > mOrder.getTotalPrice()) {
                totalPrice = mOrder.getTotalPrice();
            }
            CouponRowLayout couponRowError = new CouponRowLayout(mActivity, getString(R.string.orderinfo_coupon),
                    formatPrice(totalPrice), coupon_value_width, coupon_padding_left, getResources().getColor(R.color
                    .C4));
            View couponsError = couponRowError;
            mCouponPricesLayout.addView(couponsError, mCouponPricesLayout.getChildCount());
        }
        // The rebate row is always appended after the coupon rows, whether or not any coupons
        // exist.
        CouponRowLayout layout = new CouponRowLayout(mActivity, "返利", formatPrice(mOrder.rebateAmount),
                coupon_value_width, coupon_padding_left, getResources().getColor(R.color.C4));
        mCouponPricesLayout.addView(layout, mCouponPricesLayout.getChildCount());
        mCouponPricesLayout.setVisibility(View.VISIBLE);
    }

    private void initView4AcceptedOrder() {
        // An endDate of 0 means no finish time is shown, so the creation time is displayed;
        // otherwise endDate is shown as a finish or received time.
        if (mOrder.endDate == 0) {
            if (OrderUtils.isHdhThd(mOrder)) {
                setHdhthdView(getResources().getString(R.string.submission_time));
            } else {
                mTimeNameTextView.setText(getResources().getString(R.string.create_time));
            }
            mTimeTextView.setText(UtilsDate.formatDate(mOrder.createTime, "yyyy-MM-dd HH:mm:ss"));
        } else {
            if (OrderUtils.isHdhThd(mOrder)) {
                setHdhthdView(getResources().getString(R.string.order_already_received_time));
            } else {
                mTimeNameTextView.setText(getResources().getString(R.string.finish_time));
            }
            mTimeTextView.setText(UtilsDate.formatDate(mOrder.endDate, "yyyy-MM-dd HH:mm:ss"));
        }
        // Hides the delivery date row and replaces the real-collection amount and pay title that
        // init set earlier.
        mLlShyDate.setVisibility(View.GONE);
        mRealCollectionTextView.setText("￥" + UtilsNumber.formatMoneyTwo(mOrder.getRealTotalPrice()));
        mFactPayTitleView.setText(R.string.fact_payment);
    }

    private void initView4SendingOrder() {
        mRealCollectionTextView.setText("￥" + UtilsNumber.formatMoneyTwo(mOrder.getRealTotalPrice()));
        mFactPayTitleView.setText(R.string.must_payment);
        // With no arrival date the button shows the sending state in a white style. With an
        // arrival date and payInfo other than "2", the button offers acceptance and the time shows
        // arrivalDate parsed as a long. With payInfo "2" the button and time keep what the layout
        // gave them.
        if (TextUtils.isEmpty(mOrder.arrivalDate)) {
            mButton.setText(R.string.wr_buyer_order_sending);
            mButton.setBackgroundResource(R.drawable.saler_shape_corner_white_bg);
            mButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C902));
            mTimeNameTextView.setText(R.string.create_time);
            if (OrderUtils.isHdhThd(mOrder)) {
                setHdhthdView(getResources().getString(R.string.submission_time));
            } else {
                mTimeNameTextView.setText(getResources().getString(R.string.create_time));
            }
            mTimeTextView.setText(UtilsDate.formatDate(mOrder.createTime, "yyyy-MM-dd HH:mm:ss"));
        } else {
            if (!"2".equals(mOrder.payInfo)) {
                mButton.setText(R.string.wr_buyer_accept_order);
                if (OrderUtils.isHdhThd(mOrder)) {
                    setHdhthdView(getResources().getString(R.string.order_delivery_time));
                } else {
                    mTimeNameTextView.setText(R.string.order_time_actual2);
                }
                mTimeTextView.setText(UtilsDate.formatDate(Long.parseLong(mOrder.arrivalDate), "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }

    private void initViewDiscountView() {
    }

    /**
     * 点击事件
     */
    private View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only status 6 reacts. The location is refreshed right away so the request carries
            // the newest fix available.
            if (mOrder.status == 6) {
                String postionTxt = String.format(mActivity.getString(R.string.RETAIL_SEND_PROD_FINISH_CLICK),
                        mOrder.orderNo);
                addClickEvent(mActivity, "RETAIL_SEND_PROD_FINISH_CLICK", "", "", postionTxt);
                onLocationObtained();
                // Only an empty string blocks with a toast; any other arrivalDate, null included,
                // goes on to the confirmation dialog.
                if ("".equals(mOrder.arrivalDate)) {
                    WinToast.show(mActivity, getResources().getString(R.string.please_waite_order_ok));
                } else {
                    createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                            .setMsgTxt(getString(R.string.retail_order_sure))
                            .setOnOK(new Runnable() {
                        @Override
                        public void run() {
                            // Without logged-in user info the OK press sends nothing; otherwise
                            // M762Request takes the order number and the cached location strings.
                            if (mUserInfo != null) {
                                M762Request req = new M762Request();
                                req.setOrderNo(mOrder.orderNo);
                                req.setLatitude(mLatitude);
                                req.setLongitude(mLongitude);
                                req.setLocationAccuracy(mLocationAccuracy);
                                req.setCoordinateType(mCoordinateType);
                                mPresenter.getProtocol762(req);
                            }
                        }
                    })).show();
                }
            }
        }
    };

    private String formatAddPrice(double addPrice) {
        return mActivity.getString(R.string.wr_standard_add_price_with_note_format,
                String.format("%1$.2f", addPrice));
    }

    @Override
    public void getOrderSuccess(List<M731Response> mOrderList) {
        // Expects at least one order in the list; only the first is shown, and init then fills the
        // screen.
        mOrder = mOrderList.get(0);
        init();
    }

    @Override
    public void getProtocol762Success(String resdesc) {
        // The tree-code jump, carrying the server's response description, happens only for
        // intent-loaded orders that have a serial; the result code is set and the screen closes in
        // either case.
        if (!TextUtils.isEmpty(mSerial)) {
            Bundle bundle = new Bundle();
            bundle.putString("resdesc", resdesc);
            NaviTreecodeJump.doJump(mActivity, bundle, mSerial);
        }
        setResult(REQ_CODE);
        finishActivity();
    }

    private void getOrderInfoList() {
        // A null or empty product list leaves mProducts empty, so the list shows only its header
        // and footer.
        if (mOrder.products == null || mOrder.products.isEmpty()) return;
        for (Product731 product : mOrder.products) {
            RetailDealerOrderInfoItem item = new RetailDealerOrderInfoItem(product);
            item.mName = product.name;
            item.mSysno = product.sysno;
            item.mImageUrl = product.imageUrl;
            item.mNumber = product.count;
            item.mPromotion = product.promotion;

            item.realDealerId = product.realDealerId;
            item.sonProd = product.sonProd;
            item.appShow = product.appShow;
            item.showType = product.showType;
            item.detailUrl = product.detailUrl;
            item.mSysNo = product.sysNo;
            item.mProdCategory = product.mProdCategory;
            item.mSap = product.mSap;
            item.mDot = product.mDot;
            item.mActivityId = product.getPromotionActivityProdId();
            // The unit whose isMaster is "1" is inserted at the front and the others are appended
            // in order. Example: units A(0), B(1), C(0) give [B, A, C]; with two master units, the
            // later one ends up first.
            if (product.unities != null && !product.unities.isEmpty()) {
                for (ProductUnity unity : product.unities) {
                    if ("1".equals(unity.isMaster)) {
                        item.prodUnity.add(0, unity);
                    } else {
                        item.prodUnity.add(unity);
                    }
                }
            }
            mProducts.add(item);
        }
    }

    private View createLineView() {
        View view = new View(mActivity);
        // A full-width line one pixel high, used to separate the coupon name rows from what
        // follows.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
        view.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.C42));
        view.setLayoutParams(lineParams);
        return view;
    }

    @Override
    public void finishActivity() {
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void onLocationObtained() {
        // A null location leaves the previous values unchanged. Otherwise coordinate type and
        // accuracy come from the location's extras, and latitude and longitude become strings
        // through concatenation.
        Location location = BaiduMapHelper.getLocation(mActivity);
        if (location != null) {
            Bundle loc = location.getExtras();
            mCoordinateType = loc.getString("bd_coortype");
            mLongitude = location.getLongitude() + "";
            mLatitude = location.getLatitude() + "";
            mLocationAccuracy = String.valueOf(loc.getFloat("bd_raduis"));
        }
    }
}
