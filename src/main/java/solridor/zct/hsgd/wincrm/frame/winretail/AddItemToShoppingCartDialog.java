/*
 * Shows a reusable dialog where the user picks a quantity of one product and adds it to the
 * shopping cart as a single-product M704 request. The chosen quantity lives in mCurrentCount,
 * which the text watcher, the plus and minus buttons and the OK handler all read and write. Each
 * of them checks it against the item's minimum, maximum and order multiple, which inputCount
 * loads. Callers pass an Activity that implements IActivityDialog, may set a listener and a
 * pre-order number, then call showDialog for each product; OK relies on the item stored there. On
 * success the callback copies the returned quantity onto the item and passes the response's total
 * category count to the listener.
 */
package solridor.zct.hsgd.wincrm.frame.winretail;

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

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M704Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class AddItemToShoppingCartDialog implements View.OnClickListener {


    /**
     * Called on the success path after the toast and the item update, with the response's total
     * product category count.
     */
    public interface IAddProductListener {
        void addProductSucc(String totalProdCate);
    }

    /**
     * Used when the item gives no maximum or a maximum of 0.
     */
    private static final int DEFAULT_MAX_COUNT = 9999;
    private EditText mProdCount;
    /**
     * Kept in step with the field: the watcher sets it from the typed text, or from the hint when
     * the field is empty.
     */
    private int mCurrentCount = 0;
    private Button mOkButton;
    private Context mActivity;
    private Dialog mDialog;

    private ProductItem mItem;
    private int mMinCount = 1;//默认是1
    /**
     * Order multiple: valid quantities must divide evenly by it. inputCount turns an empty or zero
     * ratio into 1, so the modulo steps below never divide by zero.
     */
    private int mDouble = 1;//默认是1
    private int mMaxCount = DEFAULT_MAX_COUNT;//默认是9999


    private Button mDecreaseTv;
    private Button mIncreaseTv;
    private TextView mBuyWarnTv;
    private IAddProductListener mListener;
    private String mPreOrderNo;

    public void setPreOrderNo(final String preOrderNo) {
        this.mPreOrderNo = preOrderNo;
    }

    /**
     * Sent with the request only when mType is 1.
     */
    private String mIsShow = "2";
    /**
     * Selects the analytics events. Type 2 logs OK, cancel and the plus and minus taps; type 1
     * logs only OK and also sends mIsShow with the request.
     */
    private int mType;

    /**
     * The view and dialog are built once here and reused by every later showDialog call.
     */
    public AddItemToShoppingCartDialog(Activity mActivity, final int type) {
        this.mActivity = mActivity;
        this.mType = type;
        initView();
    }


    public void setListener(IAddProductListener listener) {
        this.mListener = listener;
    }

    private void initView() {
        View mainView = LayoutInflater.from(mActivity).inflate(R.layout.preorder_wgt_order_input, null);
        mProdCount = (EditText) mainView.findViewById(R.id.wgt_input_prod_num_view);
        mDecreaseTv = (Button) mainView.findViewById(R.id.btn_decrease);
        mIncreaseTv = (Button) mainView.findViewById(R.id.btn_increase);
        mBuyWarnTv = (TextView) mainView.findViewById(R.id.retail_buy_warn_tv);
        mDecreaseTv.setOnClickListener(this);
        mIncreaseTv.setOnClickListener(this);
        mProdCount.setFocusable(true);
        mProdCount.setFocusableInTouchMode(true);

        mProdCount.requestFocus();
        mProdCount.setSelection(mProdCount.getText().length());
        mProdCount.addTextChangedListener(new EditChangeListener());

        // The cast requires the Activity passed in to implement IActivityDialog, or a
        // ClassCastException is thrown here.
        mDialog = ((IActivityDialog) mActivity).createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setmMainView(mainView)
                .setOkBtnTxt(mActivity.getString(R.string.ok))
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        if (mType == 2) {
                            WinStatHelper.getInstance().addClickEvent(mActivity, "click_warehouse_ok", "", "", mActivity.getString(R.string.WAREHOUSE_CART_DIALOG_OK_CLICK));
                        } else if (mType == 1) {
                            WinStatHelper.getInstance().addClickEvent(mActivity, "RETAIL_ALWAYS_BUY_SHOPPINGCART_CONFIRM_CLICK", "", "", mActivity.getString(R.string.RETAIL_ALWAYS_BUY_SHOPPINGCART_CONFIRM_CLICK));
                        }
                        String inNumStr = mProdCount.getText().toString().trim();
                        if (TextUtils.isEmpty(inNumStr)) {
                            inNumStr = "" + mMinCount;
                        }
                        // mCurrentCount wins whenever it is nonzero; the parsed text is only the
                        // fallback. Example: empty field with hint 6, the watcher has set
                        // mCurrentCount to 6, so 6 is sent.
                        int num = Integer.parseInt(mCurrentCount != 0 ? ("" + mCurrentCount) : inNumStr);
                        // With a quantity of 0 nothing is sent and the dialog stays open.
                        if (num != 0) {
                            String dealerId = mItem.getDealerId();
                            addItemToCart(1, dealerId, mItem, "" + num, mIsShow, mMallCallback);
                            dialog.dismiss();
                        }
                    }
                })
                .setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        if (mType == 2) {
                            WinStatHelper.getInstance().addClickEvent(mActivity, "click_warehouse_cancel", "", "", mActivity.getString(R.string.WAREHOUSE_CART_DIALOG_CLOSE_CLICK));
                        }
                        dialog.dismiss();
                    }
                })
        );

        // The OK and cancel buttons are found by the dialog's own ids only after createDialog has
        // built it.
        mOkButton = (Button) mDialog.findViewById(R.id.win_dialog_right_btn);
        mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C215));
        Button cancelBtn = (Button) mDialog.findViewById(R.id.win_dialog_left_btn);
        cancelBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));

    }

    public void showDialog(ProductItem item) {
        this.mItem = item;
        String.format(mActivity.getString(R.string.RETAIL_ADD_SHOPPING_CART_CLICK), item.getProdName(), item.getProdCode());

        // An out-of-stock item only gets a toast; the dialog is not opened for it.
        if ((item.getStockStatus()).compareTo("-1") == 0) {
            WinToast.show(mActivity, R.string.retail_have_no_prod);
            return;
        } else {
            inputCount(item);
        }
        // The existing cart quantity is filled in after inputCount has cleared the field, so the
        // watcher checks it against the new item's limits.
        if (item.getProdCartNum() > 0) {
            mProdCount.setText("" + item.getProdCartNum());
            mProdCount.setSelection(mProdCount.getText().length());
        }
        mDialog.show();
        UtilsInputMethod.showInputMethod(mActivity, mProdCount);
    }


    /**
     * 输入采购商品的数量
     *
     * @param item
     */
    private void inputCount(ProductItem item) {

        // Stays 1 when the minimum is 0, because the getSuitCount step below is skipped then.
        mCurrentCount = 1;

        if (!TextUtils.isEmpty(item.getMinOrderQuantity()))
            mMinCount = Integer.parseInt(item.getMinOrderQuantity());
        else
            mMinCount = 1;

        if (!TextUtils.isEmpty(item.getMaxOrderQuantity()))
            mMaxCount = Integer.parseInt(item.getMaxOrderQuantity());
        else
            mMaxCount = DEFAULT_MAX_COUNT;

        if (!TextUtils.isEmpty(item.getMinOrderRatio()))
            mDouble = Integer.parseInt(item.getMinOrderRatio());
        else
            mDouble = 0;

        if (mDouble == 0) {
            mDouble = 1;
        }

        if (mMaxCount == 0) {
            mMaxCount = DEFAULT_MAX_COUNT;
        }


        // Rounds the minimum up to a multiple of the ratio. Example: minimum 5 and ratio 3 give 6.
        if (mMinCount != 0) {
            mCurrentCount = getSuitCount(mMinCount, mDouble);
        }

        // The hint must be set before the field is cleared. Clearing fires the watcher, which
        // parses the hint into mCurrentCount.
        mProdCount.setHint(String.valueOf(mCurrentCount));
        mProdCount.setText("");//先清除上次记录

        showWarnView();
        // Runs after the watcher's own check, so OK here depends only on whether the starting
        // quantity is nonzero.
        if (mCurrentCount == 0) {
            mOkButton.setEnabled(false);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
        } else {
            mOkButton.setEnabled(true);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C215));
        }
    }

    /**
     * Picks the minimum, multiple or combined limit message. At or above the maximum, the maximum
     * message replaces it. Also enables or disables the plus and minus buttons for the current
     * quantity.
     */
    private void showWarnView() {
        String warn = "";
        if (mMinCount > 1) {
            if (mDouble <= 1) {
                warn = String.format(mActivity.getString(R.string.retail_buy_min_num_limit), mMinCount + "");
            } else {
                warn = String.format(mActivity.getString(R.string.retail_buy_min_double_limit), mMinCount + "", mDouble + "");
            }
        } else {
            if (mDouble > 1) {
                warn = String.format(mActivity.getString(R.string.retail_buy_double_limit), mDouble + "");
            }
        }
        if (mCurrentCount >= mMaxCount) {
            mIncreaseTv.setEnabled(false);
            warn = String.format(mActivity.getString(R.string.retail_buy_max_num_limit), mMaxCount + "");
        } else if (mCurrentCount == (mMaxCount - mMaxCount % mDouble)) {
            mIncreaseTv.setEnabled(false);
        } else {
            mIncreaseTv.setEnabled(true);
        }

        // Minus is allowed only while the quantity is above both the minimum and its rounded-up
        // multiple.
        if (mCurrentCount > mMinCount && mCurrentCount > getSuitCount(mMinCount, mDouble)) {
            mDecreaseTv.setEnabled(true);
        } else {
            mDecreaseTv.setEnabled(false);
        }

        if (!TextUtils.isEmpty(warn)) {
            mBuyWarnTv.setVisibility(View.VISIBLE);
            mBuyWarnTv.setText(warn);
        } else {
            // INVISIBLE rather than GONE, so the row keeps its space and the layout does not jump.
            mBuyWarnTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_decrease) {//减 -
            if (mType == 2) {
                WinStatHelper.getInstance().addClickEvent(mActivity, "click_warehouse_less", null, null, mActivity.getString(R.string.WAREHOUSE_CART_DLG_DECREASE_CLICK));
            }
            // An empty field counts as the minimum.
            String inNumStr = mProdCount.getText().toString();
            if (!TextUtils.isEmpty(inNumStr)) {
                mCurrentCount = Integer.parseInt(inNumStr);
            } else {
                mCurrentCount = mMinCount;
            }
            // Above the maximum, snaps to the largest valid multiple. Otherwise an exact multiple
            // drops by one ratio (6 with ratio 3 becomes 3) and any other value rounds down (7
            // becomes 6).
            if (mCurrentCount > mMaxCount) {
                mCurrentCount = mMaxCount - mMaxCount % mDouble;
            } else {
                if (mCurrentCount % mDouble == 0) {
                    mCurrentCount -= mDouble;
                } else {
                    mCurrentCount = mCurrentCount - mCurrentCount % mDouble;
                }
            }
            // setText fires the watcher, which checks the new value and refreshes OK and the plus
            // and minus buttons.
            mProdCount.setText("" + mCurrentCount);
            mProdCount.setSelection(mProdCount.getText().length());
        } else if (id == R.id.btn_increase) {// 加 +
            if (mType == 2) {
                WinStatHelper.getInstance().addClickEvent(mActivity, "click_warehouse_add", null, null, mActivity.getString(R.string.WAREHOUSE_CART_DLG_ADD_CLICK));
            }

            // An empty field keeps mCurrentCount, which the watcher has already set from the hint.
            String inNumStr = mProdCount.getText().toString();
            if (!TextUtils.isEmpty(inNumStr)) {
                mCurrentCount = Integer.parseInt(inNumStr);
            }
            // Below the minimum, jumps to the first valid multiple. Otherwise rounds down and adds
            // one ratio: 7 or 6 with ratio 3 both become 9.
            if (mCurrentCount < mMinCount) {
                mCurrentCount = getSuitCount(mMinCount, mDouble);
            } else {
                mCurrentCount = mCurrentCount - mCurrentCount % mDouble + mDouble;
            }
            mProdCount.setText("" + mCurrentCount);
            mProdCount.setSelection(mProdCount.getText().length());
        }
    }

    /**
     * 获取满足最小采购量、进货量的数值
     */
    private int getSuitCount(int minNum, int num) {
        // The smallest multiple of num not below minNum, for positive values. Example: 5 and 3
        // give mod 2, so 5 + 3 - 2 = 6. num must be nonzero.
        int mod = minNum % num;
        if (mod == 0) {
            return minNum;
        } else {
            return minNum + num - mod;
        }
    }

    class EditChangeListener implements TextWatcher {
        public EditChangeListener() {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field falls back to the hint, so mCurrentCount keeps the suggested
            // quantity.
            if (!TextUtils.isEmpty(s)) {
                mCurrentCount = Integer.parseInt(s.toString());
            } else {
                mCurrentCount = Integer.parseInt(mProdCount.getHint().toString());
            }
            // OK is enabled only when the quantity is at least the minimum, a multiple of the
            // ratio and no more than the maximum.
            if (mCurrentCount >= mMinCount && mCurrentCount % mDouble == 0 && mCurrentCount <= mMaxCount) {
                mOkButton.setEnabled(true);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C215));
            } else {
                mOkButton.setEnabled(false);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
            }

            showWarnView();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    private IMallCallback<Integer> mMallCallback = new IMallCallback<Integer>() {
        @Override
        public void onSucc(final Integer method, final String jsonString) {
            // The toast, the item update and the listener call all run inside a ForeTask.
            new ForeTask() {
                @Override
                public void onFore() {
                    WinToast.show(mActivity, R.string.shopping_cart_success);
                    M704Response m704Response = new M704Response();
                    m704Response.instance(jsonString);
                    if (!UtilsCollections.isEmpty(m704Response.getProdInfos())) {
                        // Only the first returned product is read, matching the single product
                        // that addItemToCart sends. Cart and product quantities both take its
                        // value.
                        mItem.setProdCartNum(m704Response.getProdInfos().get(0).getProdNum());
                        mItem.setProdNum(m704Response.getProdInfos().get(0).getProdNum());
                    }
                    if (mListener != null) {
                        mListener.addProductSucc(m704Response.getTotalProdCate());
                    }
                }
            }.start();
        }

        @Override
        public void onFail(int errorCode, final String errorMsg, final String errorDetail) {
            // One specific error code shows its mapped text from ErrorInfoConstants; every other
            // failure shows a generic request error.
            if (errorCode == 70405) {
                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
            } else {
                WinToast.show(mActivity, R.string.mall_request_error);
            }
        }
    };

    /**
     * Wraps the item in a one-element ProdInfo list, builds the M704 request through
     * MallRetailSalerManager and submits it with the given callback.
     */
    private void addItemToCart(final int method, final String toDealId, final ProductItem item, final String counts, String isShow, IMallCallback<Integer> mallCallback) {
        ProdInfo prodInfo = new ProdInfo();
        prodInfo.setBrandCode(item.getBrandCode());
        prodInfo.setCarId(item.getCatId());
        // The product code field is filled from the item's bar code, not from getProdCode.
        prodInfo.setProdCode(item.getProdBarCode());
        prodInfo.setProdId(item.getProdId());
        prodInfo.setDealId(toDealId);
        // counts is passed in as a string and parsed back into an int here.
        prodInfo.setProdNum(Integer.parseInt(counts));
        prodInfo.setSonProd(item.getSonProd());
        prodInfo.setRealDealerId(item.getRelDealerId());

        List<ProdInfo> list = new ArrayList<>();
        list.add(prodInfo);

        M704Request m704Request = MallRetailSalerManager.
                initM704Request(mActivity, method, list, "1");

        if (mType == 1) {
            m704Request.setIsShow(isShow);
        }

        // Set on every request, so it is null unless setPreOrderNo was called.
        m704Request.setPreOrderNo(mPreOrderNo);
        MallRetailSalerManager.prod2ShoppingCart(mActivity, m704Request, mallCallback);
    }
}
