/*
 * Shows a quantity picker dialog for one product and adds the chosen amount to a shopping cart
 * through an M704 request. The constructor builds the view and dialog once; showDialog then loads
 * a product's minimum, maximum and step limits into shared fields that the plus and minus buttons,
 * the text watcher and the OK handler all read and update. OK copies selected product fields into
 * a new ProdInfo and sends it via MallRetailSalerManager, and the callback toasts the outcome,
 * refreshes the shown item and notifies the listener. showDialog must run before OK, since OK
 * reads mItem.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M704Response;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class AddProdInfoToCartDialog implements View.OnClickListener {
    private static final int DEFAULT_MAX_COUNT = 9999;

    /**
     * Cast to IActivityDialog in initView, so the activity passed in must implement that
     * interface.
     */
    private Context mActivity;
    private IAddProductListener mListener;
    private EditText mProdCount;
    private Button mDecreaseTv, mIncreaseTv;
    /**
     * The count being edited, kept in sync by the text watcher and the buttons and read by the OK
     * handler.
     */
    private int mCurrentCount = 0;
    private int mMinCount = 1;
    /**
     * Step size: a valid count must be a multiple of this, and inputCount keeps it at least 1 so
     * the modulo checks never divide by zero.
     */
    private int mDouble = 1;
    private int mMaxCount = DEFAULT_MAX_COUNT;
    private TextView mBuyWarnTv;
    private String mIsShow = "2";
    private String mSalerId;
    private String mTaskId;
    private String mPreOrderNo;
    private String mDriverId;
    private Dialog mDialog;
    private ProdInfo mItem;
    private Button mOkButton;

    public AddProdInfoToCartDialog(Activity activity, String salerId, String taskid, String driverId) {
        mActivity = activity;
        mSalerId = salerId;
        mTaskId = taskid;
        mDriverId = driverId;
        initView();
    }

    public void setListener(IAddProductListener listener) {
        mListener = listener;
    }

    public void setPreOrderNo(String preOrderNo) {
        mPreOrderNo = preOrderNo;
    }

    private void initView() {
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.preorder_wgt_order_input, null);
        mProdCount = (EditText) dialogView.findViewById(R.id.wgt_input_prod_num_view);
        mDecreaseTv = (Button) dialogView.findViewById(R.id.btn_decrease);
        mIncreaseTv = (Button) dialogView.findViewById(R.id.btn_increase);
        mBuyWarnTv = (TextView) dialogView.findViewById(R.id.retail_buy_warn_tv);
        mDecreaseTv.setOnClickListener(this);
        mIncreaseTv.setOnClickListener(this);
        mProdCount.setFocusable(true);
        mProdCount.setFocusableInTouchMode(true);
        mProdCount.requestFocus();
        // Puts the cursor after any existing text so typing appends.
        mProdCount.setSelection(mProdCount.getText().length());
        mProdCount.addTextChangedListener(new EditChangeListener());
        // The dialog is created once here and reused by every showDialog call, which reloads its
        // contents for the new item.
        mDialog = ((IActivityDialog) mActivity).createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setmMainView(dialogView)
                .setOkBtnTxt(mActivity.getString(R.string.ok))
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {

                    @Override
                    public void onClick(WinDialog dialog) {
                        // An empty field falls back to the minimum count as text.
                        String count = mProdCount.getText().toString().trim();
                        if (TextUtils.isEmpty(count)) {
                            count = "" + mMinCount;
                        }
                        // The watcher has normally set mCurrentCount from the field or its hint,
                        // so the text is parsed only when mCurrentCount is 0; a resulting 0 leaves
                        // the dialog open and sends nothing.
                        int prodCount = Integer.parseInt(mCurrentCount != 0 ? "" + mCurrentCount : count);
                        if (prodCount != 0) {
                            String dealId = mItem.getDealId();
                            // The deal id is passed both as the new item's deal id and, via mItem,
                            // as its real dealer id, so both fields get the same value.
                            addItemToCart(1, dealId, mItem, "" + prodCount, mIsShow, mMallCallback);
                            dialog.dismiss();
                        }
                    }

                }).setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        dialog.dismiss();
                    }
                }));
        // The OK and cancel buttons are looked up inside the created dialog by the layout ids
        // WinDialog uses, so OK can later be enabled and recolored.
        mOkButton = (Button) mDialog.findViewById(R.id.win_dialog_right_btn);
        mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
        Button cancelButton = (Button) mDialog.findViewById(R.id.win_dialog_left_btn);
        cancelButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
    }

    public void showDialog(ProdInfo item) {
        mItem = item;
        // A stock status of "-1" only shows a toast; the dialog is not opened for it.
        if ((mItem.getStockStatus()).compareTo("-1") == 0) {
            WinToast.show(mActivity, R.string.retail_have_no_prod);
            return;
        } else {
            inputCount(mItem);
        }
        // The keyboard is shown after the dialog so the count field is visible when it takes
        // input.
        mDialog.show();
        UtilsInputMethod.showInputMethod(mActivity, mProdCount);

    }

    private void inputCount(ProdInfo item) {
        // Default used when the minimum is 0, because the step rounding below is then skipped.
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
        // A missing or zero ratio means no step, and 1 keeps every later modulo valid.
        if (mDouble == 0)
            mDouble = 1;

        if (mMaxCount == 0) {
            mMaxCount = DEFAULT_MAX_COUNT;
        }

        if (mMinCount != 0) {
            // Rounds the minimum up to the step, so min 5 with step 3 gives a starting count of 6.
            mCurrentCount = getSuitCount(mMinCount, mDouble);
        }
        // The hint holds the rounded minimum; the watcher parses it as the count whenever the
        // field is empty.
        mProdCount.setHint(String.valueOf(mCurrentCount));
        if (item.getProdNum() > 0) {
            // Setting the text fires the watcher, which recomputes mCurrentCount from the item's
            // existing cart quantity.
            mProdCount.setText(item.getProdNum() + "");
        } else {
            mProdCount.setText("");
        }
        mProdCount.setSelection(mProdCount.getText().length());
        showWarnView();

        // A zero count, or one outside the min, step or max limits, disables OK and greys it with C29.
        if (mCurrentCount == 0 || mCurrentCount < mMinCount || mCurrentCount % mDouble != 0
                || mCurrentCount > mMaxCount) {
            mOkButton.setEnabled(false);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
        } else {
            mOkButton.setEnabled(true);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
        }
    }

    private void showWarnView() {
        String warnStr = "";
        // Builds the min and step warning first; a max warning below replaces it.
        if (this.mMinCount > 1) {
            if (this.mDouble <= 1) {
                warnStr = String.format(mActivity.getString(R.string.retail_buy_min_num_limit), mMinCount + "");
            } else {
                warnStr = String.format(mActivity.getString(R.string.retail_buy_min_double_limit), mMinCount + "", mDouble + "");
            }
        } else if (this.mDouble > 1) {
            warnStr = String.format(mActivity.getString(R.string.retail_buy_double_limit), mDouble + "");
        }
        //then consider max count
        if (mCurrentCount >= mMaxCount) {
            mIncreaseTv.setEnabled(false);
            warnStr = String.format(mActivity.getString(R.string.retail_buy_max_num_limit), mMaxCount + "");
        } else if (mCurrentCount == mMaxCount - mMaxCount % mDouble) {
            mIncreaseTv.setEnabled(false);
        } else {
            mIncreaseTv.setEnabled(true);
        }
        // Decrease stays enabled only above both the minimum and the minimum rounded up to the
        // step.
        if (mCurrentCount > mMinCount && mCurrentCount > getSuitCount(mMinCount, mDouble)) {
            mDecreaseTv.setEnabled(true);
        } else {
            mDecreaseTv.setEnabled(false);
        }

        if (!TextUtils.isEmpty(warnStr)) {
            mBuyWarnTv.setVisibility(View.VISIBLE);
            mBuyWarnTv.setText(warnStr);
        } else {
            mBuyWarnTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_decrease) {
            // An empty field starts from the minimum count.
            String proCount = mProdCount.getText().toString();
            if (!TextUtils.isEmpty(proCount)) {
                mCurrentCount = Integer.parseInt(proCount);
            } else {
                mCurrentCount = mMinCount;
            }
            // Above the maximum, the count drops to the largest step multiple within it, e.g. 150
            // with max 100 and step 3 becomes 99.
            if (mCurrentCount > mMaxCount) {
                mCurrentCount = mMaxCount - mMaxCount % mDouble;
            } else if (mCurrentCount % mDouble == 0) {
                // Already on a step, so one full step is removed: 9 with step 3 becomes 6.
                mCurrentCount = mCurrentCount - mDouble;
            } else {
                // Off a step, the count rounds down to the previous multiple: 10 with step 3
                // becomes 9.
                mCurrentCount = mCurrentCount - mCurrentCount % mDouble;
            }
            // setText runs the watcher, which re-evaluates OK and the button states for the new
            // value.
            mProdCount.setText(mCurrentCount + "");
            mProdCount.setSelection(mProdCount.getText().length());
        } else if (id == R.id.btn_increase) {
            String proCount = mProdCount.getText().toString();
            // An empty field keeps the previous mCurrentCount.
            if (!TextUtils.isEmpty(proCount)) {
                mCurrentCount = Integer.parseInt(proCount);
            }
            if (mCurrentCount < mMinCount) {
                mCurrentCount = getSuitCount(mMinCount, mDouble);
            } else {
                // Rounds down to a step multiple and adds one step: 10 with step 3 gives 9 and
                // then 12.
                mCurrentCount = mCurrentCount - mCurrentCount % mDouble;
                mCurrentCount = mCurrentCount + mDouble;
            }
            mProdCount.setText(mCurrentCount + "");
            mProdCount.setSelection(mProdCount.getText().length());
        }
    }

    /**
     * Rounds orderNum up to the next multiple of mDouble: 5 with step 3 gives 5 + 3 - 2 = 6, while
     * 6 stays 6.
     */
    private int getSuitCount(int orderNum, int mDouble) {
        int suitCount = orderNum;
        if (suitCount % mDouble == 0) {
            return suitCount;
        } else {
            return suitCount + mDouble - (suitCount % mDouble);
        }
    }

    private void addItemToCart(int actionType, String productId, ProdInfo prodInfo, String num, String isShow,
                               IMallCallback<Integer> callback) {
        // Builds a fresh ProdInfo with only the fields the cart request needs, rather than sending
        // the displayed item itself.
        ProdInfo in = new ProdInfo();
        in.setBrandCode(prodInfo.getBrandCode());
        in.setCarId(prodInfo.getCarId());
        in.setProdCode(prodInfo.getProdCode());
        in.setProdId(prodInfo.getProdId());
        in.setDealId(productId);
        in.setProdNum(Integer.parseInt(num));
        in.setSonProd(prodInfo.getSonProd());
        in.setRealDealerId(prodInfo.getDealId());
        List<ProdInfo> list = new ArrayList<>();
        list.add(in);
        M704Request request = MallRetailSalerManager.initM704Request(mActivity, actionType, list, "1");
        request.setProxiedStoreCustomerId(mSalerId);
        request.setPreOrderNo(mPreOrderNo);
        request.setTaskId(mTaskId);
        request.setDriverCustomerId(mDriverId);
        // The result arrives on mMallCallback, which handles both success and failure.
        MallRetailSalerManager.prod2ShoppingCart(mActivity, request, callback);
    }

    private IMallCallback<Integer> mMallCallback = new IMallCallback<Integer>() {
        @Override
        public void onSucc(final Integer errCode, final String json) {
            // The UI work on success is run inside a ForeTask.
            new ForeTask() {
                @Override
                public void onFore() {
                    try {
                        JSONObject dateJson = new JSONObject(json);
                        String infoMess = dateJson.optString("infoMess");
                        // A non-empty infoMess is shown instead of the success toast, and the
                        // method returns before the item is refreshed or the listener is told.
                        if (!TextUtils.isEmpty(infoMess)) {
                            WinToast.show(mActivity, infoMess);
                            return;
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON is only logged; handling continues as a success.
                        WinLog.e(e);
                    }

                    WinToast.show(mActivity, R.string.shopping_cart_success);

                    M704Response response = new M704Response();
                    response.instance(json);
                    if (!UtilsCollections.isEmpty(response.getProdInfos())) {
                        ProdInfo prodInfo = response.getProdInfos().get(0);
                        // The quantity is copied only when the first returned product has the same
                        // product id; labels and price are copied from it regardless.
                        if (TextUtils.equals(mItem.getProdId(), prodInfo.getProdId())) {
                            mItem.setProdNum(prodInfo.getProdNum());
                        }
                        mItem.setPromotionLables(prodInfo.getPromotionLables());
                        mItem.settPrice(prodInfo.gettPrice());
                    }
                    if (mListener != null) {
                        mListener.addProductSucc();
                    }
                }
            }.start();
        }

        @Override
        public void onFail(int errCode, String errMsg, String exception) {
            // The server's errMsg is not shown; the text comes from the error code.
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errCode));
        }
    };

    /**
     * Notified after a cart addition that the server accepted without an infoMess.
     */
    public interface IAddProductListener {
        void addProductSucc();
    }

    /**
     * Recomputes the count on each edit, enables OK only for counts within the min, step and max
     * limits, and refreshes the button and warning states.
     */
    class EditChangeListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                mCurrentCount = Integer.parseInt(s.toString());

            } else {
                // An empty field counts as the hint value, the rounded minimum set by inputCount.
                mCurrentCount = Integer.parseInt(mProdCount.getHint().toString());
            }
            if (mCurrentCount >= mMinCount && mCurrentCount % mDouble == 0 && mCurrentCount <= mMaxCount) {
                mOkButton.setEnabled(true);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
            } else {
                mOkButton.setEnabled(false);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
            }
            showWarnView();
        }
    }
}
