/*
 * Shows a quantity-input dialog for one product and hands the confirmed count to an
 * IAddProductListener. The constructor builds the view and the dialog once; showDialog must then
 * be called for each product, because inputCount loads that product's minimum, maximum and step
 * before the dialog appears. The plus and minus buttons, the text watcher and the OK handler all
 * read and write the shared mCurrentCount, mMinCount, mMaxCount and mDouble fields. Every edit to
 * the field, including the button clicks' setText, goes through EditChangeListener, which
 * re-checks the value and refreshes the OK button, the step buttons and the warning text.
 */
package zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class OrderPartCancelDialog implements View.OnClickListener {

    private Context mActivity;
    private EditText mProdCount;
    private Button mDecreaseTv;
    private Button mIncreaseTv;
    private TextView mBuyWarnTv;
    private Button mOkButton;

    private int mCurrentCount = 0;
    private static final int DEFAULT_MAX_COUNT = 9999;
    private int mMinCount = 1;
    /**
     * Step size: a valid count must be a multiple of this; inputCount forces it to at least 1 so
     * the modulo operations never divide by zero.
     */
    private int mDouble = 1;
    private int mMaxCount = DEFAULT_MAX_COUNT;
    private ProdInfo mItem;

    private Dialog mDialog;
    private String mIsShow = "2";

    private IAddProductListener mListener;
    private String mPreOrderNo;//客户订货号
    private String mSalerId;//導購ID
    private String mTaskId;//拜訪計劃ID
    private String mDriverId;

    public void setListener(IAddProductListener listener) {
        mListener = listener;
    }

    public void setPreOrderNo(String preOrderNo) {
        this.mPreOrderNo = preOrderNo;
    }

    /**
     * The context is cast to IActivityDialog in initView, so it must be an Activity that
     * implements that interface.
     */
    public OrderPartCancelDialog(Activity context, String salerId, String taskId, String driverId) {
        this.mActivity = context;
        this.mSalerId = salerId;
        this.mTaskId = taskId;
        this.mDriverId = driverId;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        View contentView = layoutInflater.inflate(R.layout.preorder_wgt_order_input, null);
        mProdCount = (EditText) contentView.findViewById(R.id.wgt_input_prod_num_view);

        mDecreaseTv = (Button) contentView.findViewById(R.id.btn_decrease);
        mIncreaseTv = (Button) contentView.findViewById(R.id.btn_increase);

        mBuyWarnTv = (TextView) contentView.findViewById(R.id.retail_buy_warn_tv);

        mDecreaseTv.setOnClickListener(this);
        mIncreaseTv.setOnClickListener(this);

        mProdCount.setFocusable(true);
        mProdCount.setFocusableInTouchMode(true);
        mProdCount.requestFocus();
        mProdCount.setSelection(mProdCount.getText().length());

        mProdCount.addTextChangedListener(new EditChangeListener());

        // The OK handler uses mCurrentCount, which the text watcher keeps in step with the field;
        // the typed text is parsed only when mCurrentCount is 0, with an empty field read as
        // mMinCount. A count of 0 leaves the dialog open and does not call the listener.
        mDialog = ((IActivityDialog) mActivity).createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).
                setmMainView(contentView)
                .setOkBtnTxt(mActivity.getString(R.string.ok))
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog d) {
                        String materCount = mProdCount.getText().toString().trim();
                        if (TextUtils.isEmpty(materCount)) {
                            materCount = "" + mMinCount;
                        }
                        int count = mCurrentCount != 0 ? mCurrentCount : Integer.parseInt(materCount);
                        if (count != 0) {
                            if (mListener != null) {
                                mListener.addProductSucc(count);
                            }
                            d.dismiss();
                        }
                    }
                })
                .setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog d) {
                        d.dismiss();
                    }
                }));
        // The button ids come from the WinDialog layout, so these lookups only work after
        // createDialog has built it.
        mOkButton = (Button) mDialog.findViewById(R.id.win_dialog_right_btn);
        mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
        Button cancelButton = (Button) mDialog.findViewById(R.id.win_dialog_left_btn);
        cancelButton.setTextColor(ContextCompat.getColor(mActivity,R.color.C0));
    }

    /**
     * inputCount runs before show so the limits, hint and button states are ready when the dialog
     * appears; the keyboard is then opened on the count field.
     */
    public void showDialog(ProdInfo item) {
        mItem = item;
        inputCount(mItem);
        mDialog.show();
        UtilsInputMethod.showInputMethod(mActivity, mProdCount);
    }

    /**
     * Resets all limits from the product each time, so nothing carries over from the previous
     * product; empty or zero maximums fall back to 9999, and an empty or zero ratio becomes 1.
     */
    private void inputCount(ProdInfo item) {
        mCurrentCount = 1;
        if (!TextUtils.isEmpty(item.getMinOrderQuantity())) {
            mMinCount = Integer.parseInt(item.getMinOrderQuantity());
        } else {
            mMinCount = 1;
        }

        if (!TextUtils.isEmpty(item.getMaxOrderQuantity())) {
            mMaxCount = Integer.parseInt(item.getMaxOrderQuantity());
        } else {
            mMaxCount = DEFAULT_MAX_COUNT;
        }

        if (!TextUtils.isEmpty(item.getMinOrderRatio())) {
            mDouble = Integer.parseInt(item.getMinOrderRatio());
        } else {
            mDouble = 0;
        }

        if (mDouble == 0) {
            mDouble = 1;
        }
        if (mMaxCount == 0) {
            mMaxCount = DEFAULT_MAX_COUNT;
        }

        if (mMinCount != 0) {
            // Starts from the first valid amount: with a minimum of 5 and a ratio of 3 this gives
            // 6.
            mCurrentCount = getSuitCount(mMinCount, mDouble);
        }

        // The hint must be set before setText, because setText fires the text watcher, and for an
        // empty field the watcher parses the hint into mCurrentCount.
        mProdCount.setHint(String.valueOf(mCurrentCount));

        if (item.getProdNum() > 0) {
            mProdCount.setText("" + item.getProdNum());
        } else {
            mProdCount.setText("");
        }
        mProdCount.setSelection(mProdCount.getText().length());
        showWarnView();
        if (mCurrentCount == 0) {
            mOkButton.setEnabled(false);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
        } else {
            mOkButton.setEnabled(true);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
        }
    }

    /**
     * A maximum-reached warning replaces any minimum or ratio warning. The plus button is disabled
     * at or above the maximum, or at the largest multiple of the ratio under it; with a maximum of
     * 10 and a ratio of 3 that is 9. The minus button is disabled at or below the first valid
     * amount.
     */
    private void showWarnView() {
        String warn = "";
        if (mMinCount > 1) {
            if (mDouble <= 1) {
                warn = String.format(mActivity.getString(R.string.retail_buy_min_num_limit), "" + mMinCount);
            } else {
                warn = String.format(mActivity.getString(R.string.retail_buy_min_double_limit), "" + mMinCount, "" + mDouble);
            }
        } else {
            if (mDouble > 1) {
                warn = String.format(mActivity.getString(R.string.retail_buy_double_limit), "" + mDouble);
            }
        }

        if (mCurrentCount >= mMaxCount) {
            mIncreaseTv.setEnabled(false);
            warn = String.format(mActivity.getString(R.string.retail_buy_max_num_limit), "" + mMaxCount);
        } else {
            if (mCurrentCount == mMaxCount - (mMaxCount % mDouble)) {
                mIncreaseTv.setEnabled(false);
            } else {
                mIncreaseTv.setEnabled(true);
            }
        }

        if (mCurrentCount <= mMinCount || mCurrentCount <= getSuitCount(mMinCount, mDouble)) {
            mDecreaseTv.setEnabled(false);
        } else {
            mDecreaseTv.setEnabled(true);
        }

        if (!TextUtils.isEmpty(warn)) {
            mBuyWarnTv.setVisibility(View.VISIBLE);
            mBuyWarnTv.setText(warn);
        } else {
            mBuyWarnTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each step only writes the new value into the field; the text watcher then recomputes
     * mCurrentCount and the button states.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_decrease) {
            String count = mProdCount.getText().toString();
            if (!TextUtils.isEmpty(count)) {
                mCurrentCount = Integer.parseInt(count);
            } else {
                // An empty field counts as the minimum, so minus steps down from there.
                mCurrentCount = mMinCount;
            }

            // Above the maximum, the value snaps to the largest multiple of the ratio that fits;
            // with a maximum of 10 and a ratio of 3 that is 9.
            if (mCurrentCount > mMaxCount) {
                //如果当前数量大于最大数量
                mCurrentCount = mMaxCount - (mMaxCount % mDouble);//10 - (10%5);
            } else {
                // With a ratio of 3, 9 goes to 6 and 7 goes to 6. No lower bound is applied here;
                // the minus button is disabled at the first valid amount instead.
                if (mCurrentCount % mDouble == 0) {
                    mCurrentCount = mCurrentCount - mDouble;
                } else {
                    mCurrentCount = mCurrentCount - (mCurrentCount % mDouble);
                }
            }

            mProdCount.setText("" + mCurrentCount);
            mProdCount.setSelection(mProdCount.getText().length());
        } else if (id == R.id.btn_increase) {
            // An empty field leaves mCurrentCount at the last value set by the watcher.
            String count = mProdCount.getText().toString();
            if (!TextUtils.isEmpty(count)) {
                mCurrentCount = Integer.parseInt(count);
            }

            if (mCurrentCount < mMinCount) {
                mCurrentCount = getSuitCount(mMinCount, mDouble);
            } else {
                // The value is rounded down to a multiple of the ratio and then raised by one
                // step: with a ratio of 3, 7 becomes 6 and then 9.
                mCurrentCount = mCurrentCount - (mCurrentCount % mDouble);
                mCurrentCount = mCurrentCount + mDouble;
            }

            mProdCount.setText("" + mCurrentCount);
            mProdCount.setSelection(mProdCount.getText().length());
        }
    }

    /**
     * Returns the smallest multiple of duble that is at least min, for positive inputs: min 5 and
     * duble 3 give 5 + 3 - 2 = 6, while min 6 stays 6.
     */
    private int getSuitCount(int min, int duble) {
        // x + (d - (x % d))
        if (min % duble == 0) {
            return min;
        } else {
            return min + duble - (min % duble);
        }
    }

    public interface IAddProductListener {
        void addProductSucc(int count);
    }

    class EditChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        /**
         * The OK button is enabled only when the value lies between the minimum and the maximum
         * and is a multiple of the ratio; for example, with a ratio of 3 and a minimum of 5, 7
         * disables it and 9 enables it.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (!TextUtils.isEmpty(charSequence)) {
                mCurrentCount = Integer.parseInt(charSequence.toString());
            } else { // 输入内容清空后
                mCurrentCount = Integer.parseInt(mProdCount.getHint().toString());
            }

            if (mCurrentCount >= mMinCount && mCurrentCount % mDouble == 0
                    && mCurrentCount <= mMaxCount) {
                mOkButton.setEnabled(true);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
            } else {
                mOkButton.setEnabled(false);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
            }

            showWarnView();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
