/*
 * Shows a modal dialog where the user picks one of three payment methods for an order and reports
 * the choice to a listener. The constructor stores the order number and current pay code, builds
 * the dialog through the host activity, wires every control to onClick, and preselects the box
 * that matches the code. onClick makes the three check boxes act as a single choice. Pay now
 * checks that one box is selected, maps it to its code, calls toPay with the order number and
 * code, then dismisses. The close icon dismisses without a callback, so set the listener before
 * showDialog.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.widget.WinToast;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * @Description : 个人中心 - 订单 - 去支付 选择支付类型的对话框
 */
public class RetailSalerOrderSelectPayTypeDialog implements View.OnClickListener {

    private Dialog mDialog;
    /**
     * The constructor always stores an Activity here, and initView casts it to IActivityDialog. A
     * host that does not implement that interface fails with ClassCastException.
     */
    private Context mActivity;

    private CheckBox mCheckAliPay;
    private CheckBox mCheckWxPay;
    private CheckBox mCheckKjPay;
    private Button mBtnPayNow;
    private ImageView mImageViewClose;

    private String mOrderNo;
    /**
     * This starts as the code passed in and is overwritten with the selected code when Pay now is
     * pressed.
     */
    private String mPayInfo;// 支付类型

    private ToPayListener mToPayListener;

    public RetailSalerOrderSelectPayTypeDialog(Activity activity, String orderNo, String payInfo) {
        mActivity = activity;
        mOrderNo = orderNo;
        mPayInfo = payInfo;
        initView();
    }

    /**
     * This and setToPayListener write the same field, so whichever is called last wins.
     */
    public void setListener(ToPayListener listener) {
        mToPayListener = listener;
    }

    private void initView() {
        View mainView = LayoutInflater.from(mActivity).inflate(R.layout.saler_dlg_select_pay_type, null);

        mDialog = ((IActivityDialog)mActivity).createDialog(new WinDialogParam(WinDialogParam.BLANK_NORMAL).setmMainView(mainView).setShowTitleLayout(false));

        mCheckAliPay = (CheckBox)mainView.findViewById(R.id.iv_pay_online_selected_zhifubao);
        mCheckWxPay = (CheckBox)mainView.findViewById(R.id.iv_pay_online_selected_wx);
        mCheckKjPay = (CheckBox)mainView.findViewById(R.id.iv_pay_online_selected);
        mBtnPayNow = (Button)mainView.findViewById(R.id.btn_pay_now);
        mImageViewClose = (ImageView)mainView.findViewById(R.id.iv_pay_online_close);

        mCheckAliPay.setOnClickListener(this);
        mCheckWxPay.setOnClickListener(this);
        mCheckKjPay.setOnClickListener(this);
        mBtnPayNow.setOnClickListener(this);
        mImageViewClose.setOnClickListener(this);

        // 26 快捷支付, 22 支付宝, 21 微信
        if ("26".equals(mPayInfo)) {
            // performClick goes through the same path as a tap, so onClick clears the other two
            // boxes. A code that matches none of these leaves nothing preselected.
            mCheckKjPay.performClick();
        }else if("22".equals(mPayInfo)){
            mCheckAliPay.performClick();
        }else if("21".equals(mPayInfo)){
            mCheckWxPay.performClick();
        }

    }

    public void showDialog() {
            mDialog.show();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Each box clears the other two. Tapping a checked box unchecks it through the normal
        // CheckBox toggle, so it is possible for no box to be checked.
        if (viewId == R.id.iv_pay_online_selected_zhifubao) {

            mCheckWxPay.setChecked(false);
            mCheckKjPay.setChecked(false);


        } else if (viewId == R.id.iv_pay_online_selected_wx) {

            mCheckAliPay.setChecked(false);
            mCheckKjPay.setChecked(false);

        } else if (viewId == R.id.iv_pay_online_selected) {

            mCheckAliPay.setChecked(false);
            mCheckWxPay.setChecked(false);

        } else if (viewId == R.id.btn_pay_now) {

            // With nothing selected, a toast asks for a pay mode and the dialog stays open.
            if (!mCheckAliPay.isChecked() && !mCheckWxPay.isChecked() && !mCheckKjPay.isChecked()) {
                WinToast.show(mActivity, R.string.pls_select_pay_mode);
                return;
            }

            // The exclusion above leaves at most one box checked, so exactly one branch sets the
            // code.
            if (mCheckAliPay.isChecked()) {// 支付宝
                mPayInfo = "22";
            } else if (mCheckWxPay.isChecked()) {// 微信
                mPayInfo = "21";
            } else if (mCheckKjPay.isChecked()) {// 快捷支付
                mPayInfo = "26";
            }

            // Without a listener the dialog still closes, and the choice is not reported anywhere.
            if (mToPayListener != null) {
            	mToPayListener.toPay(mOrderNo, mPayInfo);
            }

            mDialog.dismiss();

        } else if (viewId == R.id.iv_pay_online_close) {
            mDialog.dismiss();
        }
    }

    public interface ToPayListener {
        /**
         * payType receives one of the three codes set in onClick.
         */
        public void toPay(String orderNo, String payType);
    }

    public void setToPayListener(ToPayListener listener) {
        mToPayListener = listener;
    }

}
