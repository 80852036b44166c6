/*
 * Lets the user edit the discount price of a product's first unity in a confirm dialog, with minus
 * and plus buttons that step the typed value by one. The constructor inflates the view and builds
 * the dialog once. showMoneyDialog must then be called with a product: refreshView uses it to fill
 * the field, the allowed-range hint and the title, and to raise the soft keyboard. On OK, the
 * typed value goes through checkEditTextChange, which calls checkPrice for the range test. Only an
 * in-range value closes the dialog, and only a changed value is written back and reported to the
 * listener.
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
import zct.hsgd.component.protocol.p7xx.model.ProductUnity;
import zct.hsgd.hxdorder.R;
import zct.hsgd.hxdorder.adapter.IEditableProductListener;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class EditProductPriceDialog {

    private EditText mEditMoneyCount;
    private TextView mDecreaseTv;
    private TextView mIncreaseTv;
    private IEditableProductListener mPriceChangedListener;

    private Dialog mDialog;
    private IActivityDialog mActivityDialog;
    private View mView;
    private Context mContext;
    private Product731 mProduct731;
    /**
     * Holds the last value parsed from the field or stepped by a button. Every handler re-reads
     * the field before using it, so the field text stays the source of truth.
     */
    private double mCurrentMoney;
    private TextView mChangeMoneyWarning;
    private TextView mTitleBuyProdTv;

    public EditProductPriceDialog(IActivityDialog activityDialog, Context context, IEditableProductListener onPriceChangedListener) {
        mActivityDialog = activityDialog;
        mContext = context;
        mPriceChangedListener = onPriceChangedListener;
        initDialog();
    }

    private void initDialog() {
        mView = LayoutInflater.from(mContext)
                .inflate(R.layout.order_wgt_prod_order_input_money, null);
        mEditMoneyCount = (EditText) mView.findViewById(R.id.wgt_input_prod_money_view);
        mChangeMoneyWarning = (TextView) mView.findViewById(R.id.retail_change_money_warn);
        mTitleBuyProdTv = (TextView) mView.findViewById(R.id.title_buy_prod_tv);
        mDecreaseTv = (TextView) mView.findViewById(R.id.decrease_tv);
        mIncreaseTv = (TextView) mView.findViewById(R.id.increase_tv);
        mDecreaseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String moneyStr = mEditMoneyCount.getText().toString();
                if (!TextUtils.isEmpty(moneyStr)) {
                    // Text that is not a number makes parseDouble throw, here and in the other
                    // handlers.
                    mCurrentMoney = Double.parseDouble(moneyStr);
                } else {
                    mCurrentMoney = 0.0;
                }
                // One is subtracted only from a positive value, so 2.50 becomes 1.50 and 0 stays
                // 0.
                if (mCurrentMoney > 0) {
                    mCurrentMoney--;
                }
                // The text is rewritten through formatMoneyTwo. The cursor then moves to the end
                // so further typing appends.
                mEditMoneyCount.setText(UtilsNumber.formatMoneyTwo(mCurrentMoney));
                mEditMoneyCount.setSelection(mEditMoneyCount.getText().length());
            }
        });
        mIncreaseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String moneyStr = mEditMoneyCount.getText().toString();
                if (!TextUtils.isEmpty(moneyStr)) {
                    mCurrentMoney = Double.parseDouble(moneyStr);
                } else {
                    mCurrentMoney = 0.0;
                }
                // The plus button has no upper limit. The range is enforced only when OK is
                // pressed.
                mCurrentMoney++;
                mEditMoneyCount.setText(UtilsNumber.formatMoneyTwo(mCurrentMoney));
                mEditMoneyCount.setSelection(mEditMoneyCount.getText().length());
            }
        });
        // These lines let requestFocus in refreshView take focus so the soft keyboard can attach
        // to the field.
        mEditMoneyCount.setFocusable(true);
        mEditMoneyCount.setFocusableInTouchMode(true);
        // The dialog is created once per instance and reused on every showMoneyDialog call.
        mDialog = mActivityDialog.createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setmMainView(mView)
                .setOkBtnTxt(mContext.getString(R.string.ok))
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dlg) {
                        // With an empty field, or a product without unities, the dialog stays
                        // open and the price is left unchanged.
                        String moneyStr = mEditMoneyCount.getText().toString();
                        if (!TextUtils.isEmpty(moneyStr) && mProduct731.unities.size() > 0) {
                            mCurrentMoney = Double.parseDouble(moneyStr);
                            // Only the first unity is checked and edited. An out-of-range value
                            // shows a toast inside checkPrice and keeps the dialog open.
                            if (checkEditTextChange(mCurrentMoney, mProduct731.unities.get(0))) {
                                dlg.dismiss();
                            }
                        }
                    }
                }));
    }

    public void showMoneyDialog(Product731 prod731) {
        // The product is stored before refreshView because refreshView and the OK handler both
        // read mProduct731.
        mProduct731 = prod731;
        refreshView();
        mDialog.show();
    }

    private void refreshView() {
        // The field is filled only for a non-negative stored price of a first unity. Otherwise the
        // field keeps its earlier text.
        if (mProduct731.unities.size() > 0) {
            // The stored price must be numeric text. A null or non-numeric unitDiscountPrice makes
            // this parse throw.
            mCurrentMoney = Double.parseDouble(mProduct731.unities.get(0).unitDiscountPrice);
            if (mCurrentMoney >= 0) {
                mEditMoneyCount.setText(UtilsNumber.formatMoneyTwo(mCurrentMoney));
                mEditMoneyCount.setSelection(mEditMoneyCount.getText().length());
            }
        }

        ProductUnity pu = null;
        if (mProduct731.unities.size() > 0) {
            pu = mProduct731.unities.get(0);
        }
        if (pu != null) {
            // The hint shows the first unity's raw minPrice and maxPrice strings, passed with an
            // empty first format argument.
            String warnText = mContext.getString(R.string.modify_price_interval, "", pu.minPrice, pu.maxPrice);
            mChangeMoneyWarning.setText(warnText);
        }
        mTitleBuyProdTv.setText(mProduct731.name);
        mEditMoneyCount.requestFocus();
        UtilsInputMethod.showInputMethod(mContext, mEditMoneyCount);
    }

    /**
     * 检查价格，价格有变化时通知监听者
     *
     * @param newPrice    要修改的价格
     * @param productUnit 商品规格
     * @return 价格是否合法
     */
    private boolean checkEditTextChange(double newPrice, ProductUnity productUnit) {
        boolean result = false;

        if (checkPrice(productUnit, newPrice)) {

            // The new price is compared with the stored string parsed as a double. For example, a
            // stored "12.0" with 12.0 entered fires no callback but still returns true. A stored
            // "12" with 12.5 entered stores "12.5" and notifies the listener.
            if (!(newPrice == Double.valueOf(productUnit.unitDiscountPrice))) {
                mProduct731.unities.get(0).unitDiscountPrice = String.valueOf(newPrice);
                mPriceChangedListener.onChanged(mProduct731);
            }

            result = true;
        }
        return result;
    }

    /**
     * 检查商品价格是否在允许区间内
     *
     * @param productUnit 商品规格
     * @param newprice    新价格
     * @return 价格是否在区间内（未设置区间时为true）
     */
    private boolean checkPrice(ProductUnity productUnit, double newprice) {
        boolean result = false;

        // An empty or null minPrice skips the range test even when a maximum is set.
        if (productUnit.minPrice == null || "".equals(productUnit.minPrice)) {
            result = true;
            return result;
        }

        Double minPrice = Double.valueOf(productUnit.minPrice);

        // An empty or null maxPrice also accepts any price, but only after minPrice has been
        // parsed.
        if (productUnit.maxPrice == null || "".equals(productUnit.maxPrice)) {
            result = true;
            return result;
        }

        Double maxPrice = Double.valueOf(productUnit.maxPrice);
        // Both bounds are inclusive. With min "1" and max "10", 10 passes and 10.01 shows the
        // toast.
        if (newprice >= minPrice && newprice <= maxPrice) {
            result = true;
        } else {
            String msg = mContext.getString(R.string.modify_price_interval, "", productUnit.minPrice, productUnit.maxPrice);
            WinToast.show(mContext, msg);
        }

        return result;
    }
}
