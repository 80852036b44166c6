/*
 * Shows a quantity-input dialog for a recommended product and hands the confirmed count to a
 * listener, with no network call. The constructor builds the view and dialog once. setListener
 * must be called before ok is pressed, because the confirm handler calls the listener without a
 * null check. showDialog prefills the field with the item's wished quantity. The step buttons and
 * the text watcher update the shared mCurrentCount, and the watcher refreshes the ok button, the
 * step buttons and the limit warning through showWarnView.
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

import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Description : 推荐商品数量输入弹窗 </br>
 */
public class AddItemToRecommendDialog implements View.OnClickListener {
    /**
     * Upper bound for the quantity. mMaxCount starts at this value and nothing here changes it.
     */
    private final static int DEFAULT_MAX_COUNT = 9999;
    private Context      mActivity;
    private Dialog       mDialog;
    private EditText     mProdCount;
    private Button       mDecreaseTv;
    private Button       mIncreaseTv;
    /**
     * Quantity shared by the step buttons, the text watcher and the confirm handler; when
     * non-zero, the confirm handler uses it over the typed text.
     */
    private int          mCurrentCount   = 0;
    private int          mMinCount       = 1;
    /**
     * Step size and divisor, so it must stay non-zero. Nothing here changes it from 1, nor
     * mMinCount from 1.
     */
    private int          mDouble         = 1;
    private int          mMaxCount       = DEFAULT_MAX_COUNT;
    private TextView     mBuyWarnTv;
    private Button mOkButton;
    private IAddProductListener mListener;

    /**
     * The activity must implement IActivityDialog, because initView casts it to create the dialog.
     */
    public AddItemToRecommendDialog(Activity activity) {
        mActivity = activity;
        initView();
    }

    public void setListener(IAddProductListener listener) {
        mListener = listener;
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        View dialogView = layoutInflater.inflate(R.layout.preorder_wgt_order_input, null);

        mProdCount = dialogView.findViewById(R.id.wgt_input_prod_num_view);
        mDecreaseTv = dialogView.findViewById(R.id.btn_decrease);
        mIncreaseTv = dialogView.findViewById(R.id.btn_increase);
        mBuyWarnTv = dialogView.findViewById(R.id.retail_buy_warn_tv);

        mDecreaseTv.setOnClickListener(this);
        mIncreaseTv.setOnClickListener(this);

        mProdCount.setFocusable(true);
        mProdCount.setFocusableInTouchMode(true);
        mProdCount.requestFocus();
        mProdCount.setSelection(mProdCount.getText().length());
        mProdCount.addTextChangedListener(new EditChangeListener());

        WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setmMainView(dialogView).setOkBtnTxt(mActivity.getString(R.string.ok))
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        // A blank field falls back to the minimum unless mCurrentCount is
                        // non-zero; since the watcher tracks the field, typing "12" confirms 12.
                        String countStr = mProdCount.getText().toString().trim();
                        if (TextUtils.isEmpty(countStr)) {
                            countStr = "" + mMinCount;
                        }
                        if (mCurrentCount != 0) {
                            countStr = "" + mCurrentCount;
                        }
                        final int count = Integer.parseInt(countStr);
                        if (count != 0) {
                            // A count of 0 keeps the dialog open and skips the listener.
                            mListener.addProductSucc(count);
                            dialog.dismiss();
                        }
                    }
                })
                .setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        dialog.dismiss();
                    }
                });

        mDialog = ((IActivityDialog) mActivity).createDialog(param);
        mOkButton = mDialog.findViewById(R.id.win_dialog_right_btn);
        mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C215));
        Button cancelButton = mDialog.findViewById(R.id.win_dialog_left_btn);
        cancelButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
    }

    /**
     * Only a positive mWishProdNum prefills the field, for example 3 gives "3". Otherwise the
     * field keeps whatever text it already holds. Setting the text fires the watcher.
     */
    public void showDialog(ProductItem item) {
        if (item.mWishProdNum > 0) {
            mProdCount.setText(item.mWishProdNum + "");
            mProdCount.setSelection(mProdCount.getText().length());
        }
        mDialog.show();
    }

    /**
     * Builds a min/step warning text and then applies the max check. With min 1 and step 1 as set
     * here, only reaching the max can produce warning text.
     */
    private void showWarnView() {
        String warnStr = "";
        if (mMinCount > 1) {
            if (mDouble > 1) {
                String minStr = "" + mMinCount;
                String doubleStr = "" + mDouble;
                warnStr = String.format(mActivity.getString(R.string.retail_buy_min_double_limit), minStr, doubleStr);
            } else {
                String minStr = "" + mMinCount;
                warnStr = String.format(mActivity.getString(R.string.retail_buy_min_num_limit), minStr);
            }
        } else if (mDouble > 1) {
            String minStr = "" + mDouble;
            warnStr = String.format(mActivity.getString(R.string.retail_buy_double_limit), minStr);
        }
        // Reaching the max replaces any earlier warning with the max-limit text and disables plus.
        if (mCurrentCount >= mMaxCount) {
            mIncreaseTv.setEnabled(false);
            warnStr = String.format(mActivity.getString(R.string.retail_buy_max_num_limit), mMaxCount + "");
        } else if (mCurrentCount == mMaxCount - mMaxCount % mDouble) {
            mIncreaseTv.setEnabled(false);
        } else {
            mIncreaseTv.setEnabled(true);
        }
        // Minus is enabled only above both the minimum and the first valid multiple at or above
        // it.
        if (mCurrentCount > mMinCount && mCurrentCount > getSuitCount(mMinCount, mDouble)) {
            mDecreaseTv.setEnabled(true);
        } else {
            mDecreaseTv.setEnabled(false);
        }
        if (!TextUtils.isEmpty(warnStr)) {
            mBuyWarnTv.setVisibility(View.VISIBLE);
            mBuyWarnTv.setText(warnStr);
        } else {
            mBuyWarnTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_decrease) {
            // A blank field counts as the minimum. A count above the max snaps to the largest
            // multiple of the step; otherwise the count drops one step, or rounds down to the
            // previous multiple.
            String countStr = mProdCount.getText().toString();
            if (!TextUtils.isEmpty(countStr)) {
                mCurrentCount = Integer.parseInt(countStr);
            } else {
                mCurrentCount = mMinCount;
            }
            if (mCurrentCount > mMaxCount) {
                mCurrentCount = mMaxCount - mMaxCount % mDouble;
            } else {
                if (mCurrentCount % mDouble == 0) {
                    mCurrentCount -= mDouble;
                } else {
                    mCurrentCount = mCurrentCount - mCurrentCount % mDouble;
                }
            }
            mProdCount.setText(mCurrentCount + "");
            mProdCount.setSelection(mProdCount.getText().length());
        } else if (id == R.id.btn_increase) {
            String countInceStr = mProdCount.getText().toString();
            if (!TextUtils.isEmpty(countInceStr)) {
                mCurrentCount = Integer.parseInt(countInceStr);
            }
            // A count below the minimum jumps to the first valid count. Otherwise it rounds down
            // to a multiple and adds one step, so with step 1, 4 becomes 5.
            if (mCurrentCount < mMinCount) {
                mCurrentCount = getSuitCount(mMinCount, mDouble);
            } else {
                mCurrentCount = mCurrentCount - mCurrentCount % mDouble;
                mCurrentCount += mDouble;
            }
            mProdCount.setText(mCurrentCount + "");
            mProdCount.setSelection(mProdCount.getText().length());
        }
    }

    /**
     * Rounds min up to a multiple of suitDouble; for example, min 5 and step 3 give 6.
     */
    private int getSuitCount(int min, int suitDouble) {
        int count;
        int mode = min % suitDouble;
        if (mode == 0) {
            count = min;
        } else {
            count = min + suitDouble - mode;
        }
        return count;
    }

    class EditChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (!TextUtils.isEmpty(charSequence)) {
                mCurrentCount = Integer.parseInt(charSequence.toString());
            } else {
                // An empty field falls back to the EditText's hint.
                mCurrentCount = Integer.parseInt(mProdCount.getHint().toString());
            }
            if (mCurrentCount >= mMinCount && mCurrentCount % mDouble == 0 && mCurrentCount
                    <= mMaxCount) {
                mOkButton.setEnabled(true);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C215));
            } else {
                mOkButton.setEnabled(false);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
            }
            // Runs after the ok state is set, so the step buttons and the warning reflect the same
            // count.
            showWarnView();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Receives the confirmed count when ok is pressed with a non-zero count.
     */
    public interface IAddProductListener{
        public void addProductSucc(int count);
    }

}
