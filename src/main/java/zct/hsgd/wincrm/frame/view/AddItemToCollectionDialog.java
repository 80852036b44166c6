/*
 * Shows a confirm dialog for registering a product as out of stock with a wanted quantity, then
 * sends that registration to the server. The constructor builds the view and dialog once. Callers
 * then set the product as a ProductItem or a WinProdInfoEntity, optionally set a listener, and
 * call showDialog. showDialog resets the quantity to 1 and may first show a "registered before"
 * warning, which the first confirm press clears. The step buttons and the text watcher all update
 * the shared mCurrentCount, which the confirm handler passes to addItemToCollection; on success
 * the callback sets the product's wish flag and notifies the listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import zct.hsgd.component.protocol.p7xx.model.M708Request;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Description : 添加至缺货登记 </br>
 */
public class AddItemToCollectionDialog implements View.OnClickListener {
    /**
     * Upper bound for the quantity; inputCount restores mMaxCount to this value each time the
     * dialog is shown.
     */
    private final static int DEFAULT_MAX_COUNT = 9999;
    private Context      mActivity;
    private Dialog       mDialog;
    private EditText     mProdCount;
    private Button       mDecreaseTv;
    private Button       mIncreaseTv;
    /**
     * Quantity shared by the step buttons, the text watcher and the confirm handler; when
     * non-zero, the confirm handler uses it instead of the typed text.
     */
    private int          mCurrentCount   = 0;
    private int          mMinCount       = 1;
    /**
     * Step size: counts are kept at multiples of this value. It must not be zero, because it is
     * used as a divisor in updateCountButtons, onClick and getSuitCount.
     */
    private int          mDouble         = 1;
    private int          mMaxCount       = DEFAULT_MAX_COUNT;
    private TextView     mBuyWarnTv;
    private String       mIsShow         = "2";
    private LinearLayout mInputArea;
    private Button mOkButton;
    private ProductItem mItem;
    private String mPreOrderNo;
    /**
     * Notified after the server accepts a registration.
     */
    private IAddProductToCollectionListener mListener;
    private WinProdInfoEntity mProdInfo;
    private String mDealerId;
    private String mTaskId;
    private String mProxiedStoreCustomerId;

    /**
     * The activity must implement IActivityDialog, because initView casts it to create the dialog.
     * The dealer and task ids are kept for the request built in addItemToCollection.
     */
    public AddItemToCollectionDialog(Activity activity, String proxiedStoreCustomerId, String dealerId, String taskId) {
        mActivity = activity;
        mDealerId = dealerId;
        mTaskId = taskId;
        mProxiedStoreCustomerId = proxiedStoreCustomerId;
        initView();
    }

    public void setPreOrderNo(String preOrderNo) {
        mPreOrderNo = preOrderNo;
    }

    public void setListener(IAddProductToCollectionListener listener) {
        mListener = listener;
    }

    /**
     * Inflates the quantity-input layout and retitles it, wires the step buttons and the text
     * watcher, and builds the dialog whose two buttons are then recoloured.
     */
    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        View dialogView = layoutInflater.inflate(R.layout.preorder_wgt_order_input, null);

        TextView titleTv = dialogView.findViewById(R.id.title_buy_count_tv);
        titleTv.setText("缺货登记");

        mInputArea = dialogView.findViewById(R.id.ll_input_area);
        mProdCount = dialogView.findViewById(R.id.wgt_input_prod_num_view);
        mDecreaseTv = dialogView.findViewById(R.id.btn_decrease);
        mIncreaseTv = dialogView.findViewById(R.id.btn_increase);
        mBuyWarnTv = dialogView.findViewById(R.id.retail_buy_warn_tv);

        mDecreaseTv.setOnClickListener(this);
        mIncreaseTv.setOnClickListener(this);

        mProdCount.setFocusable(true);
        mProdCount.setFocusableInTouchMode(true);
        mProdCount.requestFocus();
        // Puts the cursor after any existing text.
        mProdCount.setSelection(mProdCount.getText().length());
        mProdCount.addTextChangedListener(new EditChangeListener());

        WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setmMainView(dialogView).setOkBtnTxt(mActivity.getString(R.string.ok))
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        // the first confirm only dismisses the warning and shows the input area
                        if (mBuyWarnTv.getVisibility() == View.VISIBLE) {
                            mBuyWarnTv.setVisibility(View.GONE);
                            mInputArea.setVisibility(View.VISIBLE);
                            return;
                        }
                        // A blank field falls back to the minimum, but a non-zero mCurrentCount
                        // takes precedence. The text watcher keeps mCurrentCount equal to the
                        // typed value, or to the hint when the field is blank, so typing "5" gives
                        // a count of 5.
                        String countStr = mProdCount.getText().toString().trim();
                        if (TextUtils.isEmpty(countStr)) {
                            countStr = "" + mMinCount;
                        }
                        if (mCurrentCount != 0) {
                            countStr = "" + mCurrentCount;
                        }
                        final int count = Integer.parseInt(countStr);
                        // A count of 0 sends nothing and leaves the dialog open.
                        if (count != 0) {
                            addItemToCollection(count + "", mMallCallback);
                            dialog.dismiss();
                        }
                    }
                })
                .setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        // Records a cancel-click statistic before closing the dialog.
                        WinStatHelper.getInstance().addClickEvent(mActivity,
                                "click_warehouse_cancel",
                                "page_warehouse_cangku",
                                "",
                                mActivity.getString(R.string.WAREHOUSE_CART_DIALOG_CLOSE_CLICK));
                        dialog.dismiss();
                    }
                });

        // The hosting activity creates the dialog. The ok and cancel buttons are looked up by the
        // WinDialog ids afterwards so their text colours can be set.
        mDialog = ((IActivityDialog) mActivity).createDialog(param);
        mOkButton = mDialog.findViewById(R.id.win_dialog_right_btn);
        mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C215));
        Button cancelButton = mDialog.findViewById(R.id.win_dialog_left_btn);
        cancelButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
    }

    public void setProductItem(ProductItem item) {
        mItem = item;

    }

    public void setWinProdInfoEntity(WinProdInfoEntity prodInfo){
        mProdInfo = prodInfo;
    }

    /**
     * Call this after setProductItem or setWinProdInfoEntity. An isShow of "1" shows the
     * "registered before" warning first.
     */
    public void showDialog(String isShow) {
        inputCount(isShow);
        mDialog.show();
    }

    /**
     * Resets the limits to min 1, step 1 and max DEFAULT_MAX_COUNT, so getSuitCount(1, 1) gives a
     * current count of 1. That count becomes the field's hint, and the field itself is cleared.
     */
    private void inputCount(String isShow) {
        mCurrentCount = 1;
        mMinCount = 1;
        mMaxCount = DEFAULT_MAX_COUNT;
        mDouble = 0;//默认为0
        if (mDouble == 0) {
            mDouble = 1;
        }
        if (mMaxCount == 0) {
            mMaxCount = DEFAULT_MAX_COUNT;
        }
        if (mMinCount != 0) {
            mCurrentCount = getSuitCount(mMinCount, mDouble);
        }

        // The hint must be set before the text is cleared. Clearing fires onTextChanged, which
        // parses the hint when the field is empty.
        mProdCount.setHint(String.valueOf(mCurrentCount));
        mProdCount.setText("");

        showWarnView(isShow);

        // The ok button is greyed out and disabled only when the starting count is 0.
        if (mCurrentCount == 0) {
            mOkButton.setEnabled(false);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
        } else {
            mOkButton.setEnabled(true);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C215));
        }
    }

    /**
     * Disables plus when the count reaches the max or the largest multiple of mDouble not above
     * it; with max 9999 and step 4, that multiple is 9996. Enables minus only when the count is
     * above both the minimum and the first valid multiple at or above it.
     */
    private void updateCountButtons() {
        if (mCurrentCount >= mMaxCount) {
            mIncreaseTv.setEnabled(false);
        } else if (mCurrentCount == mMaxCount - mMaxCount % mDouble) {
            mIncreaseTv.setEnabled(false);
        } else {
            mIncreaseTv.setEnabled(true);
        }
        if (mCurrentCount > mMinCount && mCurrentCount > getSuitCount(mMinCount, mDouble)) {
            mDecreaseTv.setEnabled(true);
        } else {
            mDecreaseTv.setEnabled(false);
        }
    }

    /**
     * Only an isShow of "1" yields a warning. In that case the input area stays hidden until the
     * first confirm press.
     */
    private void showWarnView(String isShow) {
        String warnStr = "";
        if ("1".equals(isShow)) {
            warnStr = "该SKU已登记过,是否再次登记";// 已登记过对应文案
        }
        updateCountButtons();
        if (!TextUtils.isEmpty(warnStr)) {
            mBuyWarnTv.setVisibility(View.VISIBLE);
            mBuyWarnTv.setText(warnStr);
            mInputArea.setVisibility(View.GONE);
        } else {
            mInputArea.setVisibility(View.VISIBLE);
            mBuyWarnTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_decrease) {
            WinStatHelper.getInstance().addClickEvent(mActivity,
                    "click_warehouse_less",
                    "page_warehouse_cangku", null,
                    mActivity.getString(R.string.WAREHOUSE_CART_DLG_DECREASE_CLICK));

            // A blank field counts as the minimum before stepping down.
            String countStr = mProdCount.getText().toString();
            if (!TextUtils.isEmpty(countStr)) {
                mCurrentCount = Integer.parseInt(countStr);
            } else {
                mCurrentCount = mMinCount;
            }
            // A count above the max snaps down to the largest multiple of the step. Otherwise, a
            // multiple drops by one step and a non-multiple rounds down to the previous multiple;
            // for example, 7 with step 3 becomes 6.
            if (mCurrentCount > mMaxCount) {
                mCurrentCount = mMaxCount - mMaxCount % mDouble;
            } else {
                if (mCurrentCount % mDouble == 0) {
                    mCurrentCount -= mDouble;
                } else {
                    mCurrentCount = mCurrentCount - mCurrentCount % mDouble;
                }
            }
            // Setting the text fires the text watcher, which refreshes the step buttons and the ok
            // button.
            mProdCount.setText(mCurrentCount + "");
            mProdCount.setSelection(mProdCount.getText().length());
        } else if (id == R.id.btn_increase) {
            WinStatHelper.getInstance().addClickEvent(mActivity,
                    "click_warehouse_add",
                    "page_warehouse_cangku", null,
                    mActivity.getString(R.string.WAREHOUSE_CART_DLG_ADD_CLICK));

            String countInceStr = mProdCount.getText().toString();
            if (!TextUtils.isEmpty(countInceStr)) {
                // A blank field keeps the current count as the starting point.
                mCurrentCount = Integer.parseInt(countInceStr);
            }
            // A count below the minimum jumps to the first valid count. Otherwise the count rounds
            // down to a multiple and adds one step; for example, 7 with step 3 becomes 6 and then
            // 9.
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
     * Rounds min up to the nearest multiple of suitDouble. For min 5 and step 3, the remainder is
     * 2, so the result is 5 + 3 - 2 = 6; min 6 returns 6.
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

    /**
     * Runs on every edit. It updates mCurrentCount and the step buttons, and enables ok only for a
     * count between min and max that is a multiple of the step.
     */
    class EditChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (!TextUtils.isEmpty(charSequence)) {
                mCurrentCount = Integer.parseInt(charSequence.toString());
            } else {
                // An empty field takes the hint value that inputCount set.
                mCurrentCount = Integer.parseInt(mProdCount.getHint().toString());
            }
            updateCountButtons();
            if (mCurrentCount >= mMinCount && mCurrentCount % mDouble == 0 && mCurrentCount
                    <= mMaxCount) {
                mOkButton.setEnabled(true);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C215));
            } else {
                mOkButton.setEnabled(false);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Builds an M708Request from fixed type codes, the stored dealer and task ids, and the
     * logged-in user's id. Product code and id come from mItem if set, otherwise from mProdInfo,
     * and stay unset if neither was given.
     */
    private void addItemToCollection(String count, IMallCallback<Integer> callback) {
        M708Request req = new M708Request();
        req.setReqType("2");
        req.mOptType = "1";
        req.setDealerId(mDealerId);
        req.setUserid(WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId());
        req.setTaskId(mTaskId);
        req.setByBandOrCat("0");
        if(mItem != null){
            req.setWishState(mItem.mWishState);
            req.mProdCod = mItem.getProdCode();
            req.mProdId = mItem.getProdId();
        }else if(mProdInfo != null){
            req.mProdCod = mProdInfo.getProdCode();
            req.mProdId = mProdInfo.getProdId();
        }
        req.mWishProdNum = count + "";
        req.setProdLevel("1");
        req.setSortType("0");
        // The result arrives through the given callback, which is mMallCallback from the confirm
        // handler.
        MallRetailSalerManager.prod2Collection(mActivity, req, callback);
    }

    /**
     * On success, inside ForeTask.onFore, shows a toast, sets the wish flag to "1" on whichever
     * product object was set, and calls the listener if one exists.
     */
    private IMallCallback<Integer> mMallCallback = new IMallCallback<Integer>() {
        @Override
        public void onSucc(Integer unused, String s) {
            new ForeTask() {
                @Override
                public void onFore() {
                    WinToast.show(mActivity, "缺货登记成功");
                    if(mItem != null){
                        mItem.mWishFlag = "1";
                    }else if(mProdInfo != null){
                        mProdInfo.setWishFlag("1");
                    }
                    if(mListener != null){
                        mListener.collectionSucc();
                    }
                }
            }.start();
        }

        @Override
        public void onFail(int errorCode, String errorInfo, String rootClzName) {
            // Maps the error code to a message through ErrorInfoConstants and shows it as a toast.
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
        }
    };

    /**
     * Implemented by callers that refresh their view after a successful registration.
     */
    public interface IAddProductToCollectionListener{
        public void collectionSucc();
    }

}
