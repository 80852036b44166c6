/*
 * Offers a confirm dialog for editing a product's quantity, with a text field and
 * decrease/increase buttons. The constructor inflates the view and creates the dialog once, so the
 * instance can be reused. showDialog must run before OK is pressed, because it supplies the
 * product that the OK action writes to. On OK, the typed count is stored on that same product
 * object and passed to the listener.
 */
package zct.hsgd.hxdorder.wgt;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.hxdorder.R;
import zct.hsgd.hxdorder.adapter.IEditableProductListener;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class EditProductCountDialog {
    private TextView mIncreaseTv;
    private TextView mDecreaseTv;
    private EditText mEditProdCount;
    private Dialog mDialog;
    private IActivityDialog mActivityDialog;
    private Context mContext;
    /**
     * Holds the value between button clicks, but each click first reparses the field text, so the
     * text field is the real source of the count.
     */
    private int mCurrentCount;
    private TextView mTitleBuyProdTv;
    private IEditableProductListener mEditableProductListener;
    private Product731 mProduct731;

    public EditProductCountDialog(IActivityDialog mActivityDialog, Context mContext, IEditableProductListener listener) {
        this.mActivityDialog = mActivityDialog;
        this.mContext = mContext;
        this.mEditableProductListener = listener;
        inputCountDialog();
    }

    private void inputCountDialog() {
        View localView = LayoutInflater.from(mContext).inflate(R.layout.order_wgt_prod_order_input_num, null);
        mEditProdCount = localView.findViewById(R.id.wgt_input_prod_num_view);
        mTitleBuyProdTv = localView.findViewById(R.id.title_buy_prod_tv);
        mDecreaseTv = localView.findViewById(R.id.decrease_tv);
        mIncreaseTv = localView.findViewById(R.id.increase_tv);
        mDecreaseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productCountStr = mEditProdCount.getText().toString();
                if (!TextUtils.isEmpty(productCountStr)) {
                    // Integer.parseInt throws on text that is not an integer; an empty field
                    // counts as 0.
                    mCurrentCount = Integer.parseInt(productCountStr);
                } else {
                    mCurrentCount = 0;
                }
                // The count floors at 0. For example, "0" stays "0", and "3" becomes "2".
                if (mCurrentCount > 0) {
                    mCurrentCount--;
                }

                mEditProdCount.setText(mCurrentCount + "");
                // Moving the cursor to the end keeps further typing after the new digits.
                mEditProdCount.setSelection(mEditProdCount.getText().length());
            }
        });
        mIncreaseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productCountStr = mEditProdCount.getText().toString();
                if (!TextUtils.isEmpty(productCountStr)) {
                    mCurrentCount = Integer.parseInt(productCountStr);
                } else {
                    mCurrentCount = 0;
                }
                // Only a count of exactly 9999 blocks the increment. For example, "9998" becomes
                // "9999", and an empty field becomes "1".
                if (mCurrentCount == 9999) {
                    return;
                }
                mCurrentCount++;
                mEditProdCount.setText(mCurrentCount + "");
                mEditProdCount.setSelection(mEditProdCount.getText().length());
            }
        });
        mEditProdCount.setFocusable(true);
        mEditProdCount.setFocusableInTouchMode(true);
        mDialog = mActivityDialog.createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setmMainView(localView)
                .setOkBtnTxt(mContext.getString(R.string.ok)).setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        // The OK action reads the field, not mCurrentCount, so a hand-typed value
                        // is what gets saved; an empty field saves 0.
                        String inputPriceStr = mEditProdCount.getText().toString().trim();
                        if (TextUtils.isEmpty(inputPriceStr)) {
                            inputPriceStr = "0";
                        }
                        int currentPrice = Integer.parseInt(inputPriceStr);
                        // The product is changed in place, and the listener receives that same
                        // instance.
                        mProduct731.count = currentPrice;
                        mEditableProductListener.onChanged(mProduct731);
                    }
                }));
    }

    public void showDialog(Product731 product731) {
        this.mProduct731 = product731;
        mCurrentCount = product731.count;
        mTitleBuyProdTv.setText(mProduct731.name);
        // A negative count leaves the field's existing text unchanged, such as a value from the
        // previous showing.
        if (mCurrentCount >= 0) {
            mEditProdCount.setText(String.valueOf(mCurrentCount));
            mEditProdCount.setSelection(String.valueOf(mCurrentCount).length());
        }
        mEditProdCount.requestFocus();
        // The field gets focus before the soft keyboard is shown, so typing goes straight into the
        // count.
        UtilsInputMethod.showInputMethod(mContext, mEditProdCount);
        mDialog.show();

    }
}
