/*
 * Shows a full-screen popup that lists an order's payment types, lets the user pick one, and
 * reports the pick through IPayInfoCallback. The constructor stores the response and type list,
 * then inflates the layout and starts its animations, looks up the views, fills one PayTypeLayout
 * per PayTypesInfo, wires the close and confirm buttons, and shows the window. That order matters
 * because each step uses views created by the step before it. mCheckType, mPayDistMoney and mUrl
 * hold the current selection: a type flagged as selected sets them while the list is built, and
 * mPayTypeOnClickListener replaces them on each tap. Confirming dismisses the window at once and
 * posts the callback 1.5 seconds later.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.utils.StrUtils;

import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.winbase.utils.UtilsThread;

/**
 * 付款方式选择
 * 
 */
public class PayTypeSelectPopWindow extends PopupWindow {
    /**
     * 上下文对象
     */
    private Activity mContext;

    /**
     * UI获取的View
     */
    private View mView;

    /**
     * 选择付款方式
     */
    private LinearLayout mPayLayout;

    /**
     * 订单总金额
     */
    private TextView mPayMoneyValueTv;

    /**
     * 确认按钮
     */
    private TextView mPayOkButton;

    /**
     * 选中状态
     */
    private static final String MISSELECTED = "1";

    /**
     * 回调
     */
    private IPayInfoCallback mCallback;
    /**
     * 选中的按钮类型
     */
    private String mCheckType;
    /**
     * 支付的立减
     */
    private String mPayDistMoney;

    /**
     * 外部服务器下单的URL
     */
    private String mUrl;

    /**
     * 系统订单的总金额
     */
    private String mOrderTotal;

    /**
     * Kept so getDmoneyInfo can recompute the payable amount for each type from the real total and
     * the occurrence discount.
     */
    private M731Response mResponse;
    private List<PayTypesInfo> mPayTypes;
    private ImageView mSelectPayCloseIv;

    public PayTypeSelectPopWindow(Activity ctx, View parent,
            M731Response response, List<PayTypesInfo> lPayTypes) {
        // 订单总金额
        mOrderTotal = StrUtils.get2Double("" + response.getRealTotalPrice());
        this.mResponse = response;
        mPayTypes = lPayTypes;
        // 上下文对象
        mContext = ctx;
        // setProperty must run first because it inflates mView, which findViewById searches;
        // setVisibile then needs mPayLayout and mPayMoneyValueTv, and setClickListener needs the
        // close and confirm views.
        setProperty();
        findViewById();
        setVisibile();
        setClickListener();
        // When the activity is finishing, show returns without displaying anything, but the
        // listeners are already attached by then.
        show(parent);
    }

    /**
     * 监听
     */
    private void setClickListener() {
        mSelectPayCloseIv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        // 确认按钮监听
        mPayOkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback is delayed while the window is dismissed immediately, so the
                // receiver gets the selection after the popup is gone; if no type was ever
                // selected, the three values passed are null.
                callBackAcvt();
                dismissPop();
            }
        });
    }

    /**
     * Each row's view id is its numeric pay type, so converting v.getId() back to a string matches
     * getPayType() for codes without leading zeros; for example, type "14" gets id 14, which reads
     * back as "14".
     */
    private View.OnClickListener mPayTypeOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mCheckType = String.valueOf(v.getId());

            // Checks only the tapped row and unchecks the rest; every child must be a
            // PayTypeLayout tagged with its PayTypesInfo, as setVisibile builds them.
            for (int i = 0; i < mPayLayout.getChildCount(); i++) {
                View childView = mPayLayout.getChildAt(i);
                PayTypeLayout layout = (PayTypeLayout) childView;
                String tmpTag = ((PayTypesInfo) childView.getTag())
                        .getPayType();
                if (tmpTag.equals(mCheckType)) {
                    layout.setPayCheck(true);
                } else {
                    layout.setPayCheck(false);
                }
            }
            // Updates the shown amount, the discount and the H5 URL from the matching entry; if
            // several entries share the code, the last one wins.
            for (PayTypesInfo payTypesInfo : mPayTypes) {
                if (mCheckType.equals(payTypesInfo.getPayType())) {
                    String discountMoney = getDmoneyInfo(payTypesInfo);

                    mPayMoneyValueTv.setText(mContext
                            .getString(R.string.currency_sign_yen)
                            + StrUtils.get2Double(discountMoney));
                    mPayDistMoney = payTypesInfo.getPayDiscount();

                    mUrl = payTypesInfo.getH5Url();
                }
            }

        }
    };
    
    /**
     * Configures one row: the icon for known codes (other codes keep the layout's default icon),
     * the checked state, tag, discount label, description, id and click listener. Integer.parseInt
     * on the pay type throws NumberFormatException for a non-numeric code.
     */
    private void setPayLayoutData(PayTypeLayout layout, PayTypesInfo lPayTypes) {

        String mPayType = lPayTypes.getPayType();
        switch (mPayType) {
            case "14":
                //支付宝图标
                layout.setPayIcon(R.drawable.saler_icon_prod_pay_alipay);
                break;
            case "10":
                //银联图标
                layout.setPayIcon(R.drawable.saler_icon_prod_pay_yl);
                break;
            case "31":
                //钱包微信图标
                layout.setPayIcon(R.drawable.saler_ic_pay_hui_qianbao);
                break;
            case "32":
                //钱包支付宝图标
                layout.setPayIcon(R.drawable.saler_ic_pay_hui_qianbao);
                break;
            default:
                break;
        }
        // 如选择了，默认选中
        if (MISSELECTED.equals(lPayTypes.getSelected())) {
            layout.setPayCheck(true);
            mCheckType = mPayType;
            // The click listener is only attached at the end of this method, so this click does
            // not reach mPayTypeOnClickListener. The selection fields are set directly instead,
            // and this type's discounted amount is shown.
            layout.performClick();
            mUrl = lPayTypes.getH5Url();
            mPayDistMoney = lPayTypes.getPayDiscount();
            String orderTotal = getDmoneyInfo(lPayTypes);
            mPayMoneyValueTv.setText(mContext
                    .getString(R.string.currency_sign_yen)
                    + StrUtils.get2Double("" + orderTotal));
        } else {
            layout.setPayCheck(false);
        }
        // mPayTypeOnClickListener reads this tag back to compare each row's pay type with the
        // tapped one.
        layout.setTag(lPayTypes);

        // The discount label is set only when the type has a non-empty discount string; otherwise
        // the row keeps the layout's default money text.
        if(!TextUtils.isEmpty(lPayTypes.getPayDiscount())) {
            layout.setPayMoney(mContext.getString(R.string.currency_sign_yen_have_discount)
                    + lPayTypes.getPayDiscount());
        }

        layout.setPayDesc(lPayTypes.getDesc());
        layout.setId(Integer.parseInt(mPayType));
        layout.setOnClickListener(mPayTypeOnClickListener);
    }

    /**
     * 显示订单金额并添加各付款方式
     */
    private void setVisibile() {
        // 订单总金额
        mPayMoneyValueTv.setText(mContext
                .getString(R.string.currency_sign_yen)
                + StrUtils.get2Double("" + mOrderTotal));
        // Rows are added in list order; an empty list leaves the container empty and the order
        // total shown.
        for (PayTypesInfo payTypes : mPayTypes) {
            PayTypeLayout layout = new PayTypeLayout(mContext);
            setPayLayoutData(layout, payTypes);
            layout.setPayTip(payTypes.getTips());
            mPayLayout.addView(layout);
        }
    }

    // 获得抵扣信息
    private String getDmoneyInfo(PayTypesInfo payTypes) {
        // 订单总金额
        String discountMoney = StrUtils.get2Double("" + mResponse.getRealTotalPrice());
        // 计算抵扣值
        if (!TextUtils.isEmpty("" + mResponse.getTotalPrice()) && !TextUtils.isEmpty(payTypes.getPayDiscount())) {
            double dMoney = mResponse.getRealTotalPrice() + mResponse.getPayOccurrenceDiscount() - Double.parseDouble(payTypes.getPayDiscount());
            discountMoney = String.valueOf(dMoney < 1 ? 1 : dMoney);
        }
        return discountMoney;
    }

    /**
     * 获取控件实例
     */
    private void findViewById() {
        // 选择去付款方式
        mPayLayout = (LinearLayout) mView.findViewById(R.id.payLayout);

        // 订单总金额
        mPayMoneyValueTv = (TextView) mView.findViewById(R.id.payMoneyValueTV);

        // 确认按钮
        mPayOkButton = (TextView) mView.findViewById(R.id.mPay_Ok_Button);
        
        mSelectPayCloseIv = (ImageView) mView.findViewById(R.id.mCloseIV);
    }

    /**
     * 设置PopupWindow
     */
    private void setProperty() {
        // 给popupwindow设置view
        mView = View.inflate(mContext, R.layout.saler_prod_paytype_select_popu, null);

        // 设置动画
        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.component_popup_fade_ins);
        // Two animations run: a fade on the whole view and a slide-in on the mpos_dlg_selector
        // panel.
        mView.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(mContext,
                R.anim.component_push_bottom_in_photo);
        LinearLayout command = (LinearLayout) mView
                .findViewById(R.id.mpos_dlg_selector);
        command.startAnimation(animation);

        // 设置宽度，高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 显示PopupWindow
     * 
     * @param parent
     *            父视图
     */
    private void show(View parent) {
        if (mContext.isFinishing()) {
            return;
        }
        // 给popupwindow设置view
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(mView);
        // The second setSoftInputMode call replaces the value from the first, so only
        // SOFT_INPUT_ADJUST_RESIZE stays in effect.
        setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The window is placed at the top-left with no offset, which, given its MATCH_PARENT size,
        // fills the parent's window.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        update();
    }

    /**
     * 消失popupWindow
     */
    public void dismissPop() {
        dismiss();
    }

    /**
     * 回调
     */
    private void callBack() {
        // 选中的值
        if (mCallback != null) {
            // 回调
            mCallback.transforMethod(mCheckType, mPayDistMoney, mUrl);
        }
    }

    /**
     * 设置回调接口
     * 
     * @param callBack
     */
    public void setPayMethodCallBack(IPayInfoCallback callBack) {
        mCallback = callBack;
    }

    /**
     * 处理点击事件，延迟回调
     */
    private void callBackAcvt() {
        // Runs callBack on the UI handler 1500 ms later; mCallback is read when the runnable runs,
        // so a callback set or cleared during that delay is the one used.
        UtilsThread.getUIHandler().postDelayed(new Runnable() {

            @Override
            public void run() { // 回调
                callBack();
            }
        }, 1500);
    }

    /**
     * 付款方式和立减金额接口
     * 
     */
    public interface IPayInfoCallback {
        /**
         * 传递付款信息
         * 
         * @param result
         *            付款方式
         * @param deduction
         *            立减金额
         * @param h5Url
         *            h5的URL
         */
        public void transforMethod(String result, String deduction, String h5Url);
    }
}
