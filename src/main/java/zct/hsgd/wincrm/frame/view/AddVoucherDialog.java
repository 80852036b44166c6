/*
 * Shows a modal dialog where the user enters a voucher amount for one product, kept between 0.01
 * and a maximum given at show time. The constructor builds the view and dialog once, and
 * showVoucherDialog sets the limits and the starting value and opens it. On OK the entered amount
 * is clamped, written to the product with setVoucher, and the product is passed to the listener. A
 * text watcher enables OK and the step buttons according to the range, and an input filter limits
 * typing to unsigned decimals with at most two places.
 */
package zct.hsgd.wincrm.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class AddVoucherDialog implements View.OnClickListener {
    /**
     * Optional; when null, OK still stores the voucher and closes the dialog.
     */
    private IAddVoucherListener mListener;
    /**
     * Set only by showVoucherDialog and changed in place on OK, so showVoucherDialog must run
     * before OK is pressed.
     */
    private ProdClass mProdClass;
    private Context mActivity;
    private Dialog mDialog;
    private EditText mEditMoneyCount;
    private double mCurrentMoney;
    private double mMaxVoucherPrice;
    private final double mMinVoucherPrice = 0.01;
    private TextView mChangeMoneyWarning;
    private Button mOkButton;
    private String mWarnMsg;
    private Button mDecreaseTv;
    private Button mIncreaseTv;

    public interface IAddVoucherListener {
        void addVoucherSucc(ProdClass prodClass);
    }

    /**
     * initView casts the context to IActivityDialog, so any other context throws
     * ClassCastException.
     */
    public AddVoucherDialog(Context activity) {
        mActivity = activity;
        initView();
    }

    public void setListener(IAddVoucherListener itfListener) {
        mListener = itfListener;
    }

    private void initView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mActivity);
        View rootView = mLayoutInflater.inflate(R.layout.preorder_dlg_order_cash_coupon_input_num, null);
        mEditMoneyCount = (EditText) rootView.findViewById(R.id.wgt_input_prod_num_view);
        mChangeMoneyWarning = (TextView) rootView.findViewById(R.id.retail_change_cash_coupon_warn);
        mDecreaseTv = (Button) rootView.findViewById(R.id.btn_decrease);
        mIncreaseTv = (Button) rootView.findViewById(R.id.btn_increase);
        mDecreaseTv.setOnClickListener(this);
        mIncreaseTv.setOnClickListener(this);
        mEditMoneyCount.setFocusable(true);
        mEditMoneyCount.setFocusableInTouchMode(true);
        mEditMoneyCount.requestFocus();
        mEditMoneyCount.addTextChangedListener(new EditChangeListener());
        mEditMoneyCount.setFilters(new InputFilter[]{new MoneyValueFilter()});
        mDialog = ((IActivityDialog) mActivity).createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setmMainView(rootView).setOkBtnTxt(mActivity.getString(R.string.ok))
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        // The amount is clamped and stored first, so the listener receives the
                        // product with its voucher already updated.
                        setChangeVoucher();
                        if (mListener != null) {
                            mListener.addVoucherSucc(mProdClass);
                        }
                        dialog.dismiss();
                    }
                }).setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        dialog.dismiss();
                    }
                }));
        // These buttons exist only once createDialog has returned, so they are looked up by the
        // dialog's own ids; the watcher later toggles mOkButton.
        mOkButton = (Button) mDialog.findViewById(R.id.win_dialog_right_btn);
        mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
        Button mCancelButton = (Button) mDialog.findViewById(R.id.win_dialog_left_btn);
        mCancelButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
    }

    public void showVoucherDialog(ProdClass prodClass, String curVoucher, double maxVoucher) {
        mProdClass = prodClass;
        // Must be set before the setText below, because that setText fires the watcher, which
        // compares against mMaxVoucherPrice.
        mMaxVoucherPrice = maxVoucher;
        mWarnMsg = mActivity.getString(R.string.modify_cash_coupon_limit, String.valueOf(mMinVoucherPrice), UtilsNumber.formatMoneyTwo(Double.valueOf(maxVoucher))).toString();
        mChangeMoneyWarning.setText(mWarnMsg);
        if (!TextUtils.isEmpty(curVoucher)) {
            // curVoucher must be numeric; any other non-empty string throws NumberFormatException
            // here.
            mCurrentMoney = Double.parseDouble(curVoucher);
            if (mCurrentMoney >= 0) {
                mEditMoneyCount.setText(UtilsNumber.formatMoneyTwo(Double.valueOf(mCurrentMoney)));
                mEditMoneyCount.setSelection(curVoucher.length());
                UtilsInputMethod.showInputMethod(mActivity, mEditMoneyCount);
            }
        }
        mDialog.show();
    }

    /**
     * 添加优惠券
     */
    private void setChangeVoucher() {
        // Empty input counts as zero, which the clamp below raises to the minimum, so OK on an
        // empty field stores 0.01.
        String mCurrentMoneyStr = mEditMoneyCount.getText().toString().trim();
        if ("".equals(mCurrentMoneyStr) || mCurrentMoneyStr == null) {
            mCurrentMoneyStr = "0.00";
        }
        double curMoney = Double.valueOf(mCurrentMoneyStr);
        // Example with max 50: "60" is stored as 50, "0" as 0.01, and "12.5" as itself. In each
        // case the value goes through formatMoneyTwo, and the field is rewritten to match.
        if (curMoney > mMaxVoucherPrice) {
            mEditMoneyCount.setText(UtilsNumber.formatMoneyTwo(Double.valueOf(mMaxVoucherPrice)));
            mProdClass.setVoucher(UtilsNumber.formatMoneyTwo(mMaxVoucherPrice));
        } else if (Double.doubleToLongBits(curMoney) < Double.doubleToLongBits(mMinVoucherPrice)) {
            mEditMoneyCount.setText(UtilsNumber.formatMoneyTwo(Double.valueOf(mMinVoucherPrice)));
            mProdClass.setVoucher(UtilsNumber.formatMoneyTwo(mMinVoucherPrice));
        } else {
            mEditMoneyCount.setText(UtilsNumber.formatMoneyTwo(Double.valueOf(curMoney)));
            mProdClass.setVoucher(UtilsNumber.formatMoneyTwo(curMoney));
        }
    }

    /**
     * Each step button reparses the field, treating empty as 0, and moves the value by one whole
     * unit. It writes the result back with the cursor at the end, and that setText fires the
     * watcher, which updates the button states.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_decrease) {
            String money = mEditMoneyCount.getText().toString();
            if (!TextUtils.isEmpty(money)) {
                mCurrentMoney = Double.parseDouble(money);
            } else {
                mCurrentMoney = 0;
            }
            // Subtracts only from positive values, so 3.25 becomes 2.25 while 0 stays 0.
            if (mCurrentMoney > 0) {
                mCurrentMoney--;
            }
            mEditMoneyCount.setText(UtilsNumber.formatMoneyTwo(Double.valueOf(mCurrentMoney)));
            mEditMoneyCount.setSelection(mEditMoneyCount.getText().length());
        } else if (v.getId() == R.id.btn_increase) {
            String money = mEditMoneyCount.getText().toString();
            if (!TextUtils.isEmpty(money)) {
                mCurrentMoney = Double.parseDouble(money);
            } else {
                mCurrentMoney = 0;
            }
            // No upper check here; the watcher disables increase once the value's ceiling reaches
            // the maximum's.
            mCurrentMoney = mCurrentMoney + 1;
            mEditMoneyCount.setText(UtilsNumber.formatMoneyTwo(Double.valueOf(mCurrentMoney)));
            mEditMoneyCount.setSelection(mEditMoneyCount.getText().length());
        }
    }

    class EditChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s) && !".".equals(s.toString())) {
                mCurrentMoney = Double.parseDouble(s.toString());
            } else {
                mCurrentMoney = 0;
            }
            // Bands are compared by ceiling, so every value up to 1, the ceiling of 0.01, falls in
            // the low band. For example, 0.5 disables decrease and keeps OK enabled, while 0 also
            // disables OK.
            if (Math.ceil(mCurrentMoney) <= Math.ceil(mMinVoucherPrice)) {
                if (Double.doubleToLongBits(mCurrentMoney) < Double.doubleToLongBits(mMinVoucherPrice)) {
                    mOkButton.setEnabled(false);
                    mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
                } else {
                    mOkButton.setEnabled(true);
                    mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
                }
                mDecreaseTv.setEnabled(false);
                mIncreaseTv.setEnabled(true);
            } else if (Math.ceil(mCurrentMoney) >= Math.ceil(mMaxVoucherPrice)) {
                if (Double.doubleToLongBits(mCurrentMoney) > Double.doubleToLongBits(mMaxVoucherPrice)) {
                    mOkButton.setEnabled(false);
                    mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
                } else {
                    mOkButton.setEnabled(true);
                    mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
                }
                mDecreaseTv.setEnabled(true);
                mIncreaseTv.setEnabled(false);
            } else {
                mOkButton.setEnabled(true);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
                mDecreaseTv.setEnabled(true);
                mIncreaseTv.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Accepts an edit by returning the kept characters and rejects it by returning "". The number
     * of digits after the point is capped at mDigits, which defaults to 2.
     */
    public class MoneyValueFilter extends DigitsKeyListener {
        private static final String TAG = "MoneyValueFilter";

        private int mDigits = 2;

        public MoneyValueFilter() {
            // No sign, decimal point allowed: the base filter drops minus signs and any characters
            // other than digits and the point.
            super(false, true);
        }

        public MoneyValueFilter setDigits(int d) {
            mDigits = d;
            return this;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // A non-null result means the base class altered the input, so the checks below use
            // that result, starting at index 0.
            CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
            if (filtered != null) {
                start = 0;
                end = filtered.length();
                source = filtered;
            }
            int dIndex = end - start;

            // An empty replacement is a deletion and is always allowed.
            if (dIndex == 0) {
                return source;
            }
            // A point typed at the start becomes "0.", so "." in an empty field yields "0.".
            if (source.toString().equals(".") && dstart == 0) {
                return "0.";
            }
            // While the field holds exactly "0", anything but a point is rejected, so typing 5
            // after 0 is refused.
            if (source.toString().equals(".") || !dest.toString().equals("0")) {
                int dotPos = -1;
                int len = dest.length();
                for (int i = 0; i < dstart; i++) {
                    char c = dest.charAt(i);
                    if (c == '.') {
                        dotPos = i;
                        break;
                    }
                }
                // Decimals after the edit equal existing decimals minus replaced characters plus
                // inserted ones. With "12.3" and the cursor at the end, inserting "4" gives
                // 4-3-0+1 = 2, which is accepted; a further "5" gives 3 and is rejected.
                if (dotPos >= 0) {
                    // limit the decimals after an existing dot before the cursor
                    if (len - (dotPos + 1) - (dend - dstart) + dIndex > mDigits) {
                        return "";
                    }
                    return new SpannableStringBuilder(source, start, end);
                }

                for (int i = start; i < end; ++i) {
                    if (source.charAt(i) == '.') {

                        // When the insertion holds the point, the characters after the cursor
                        // become decimals. In "1234", inserting "." at index 1 leaves 3 trailing
                        // digits and is rejected; at index 2 it leaves 2 and gives "12.34".
                        int digit = len - dend;

                        if (digit + (end - (i+1)) > mDigits) {
                            return "";
                        }
                        break;
                    }
                }
                return new SpannableStringBuilder(source, start, end);
            } else {
                return "";
            }
        }
    }
}
