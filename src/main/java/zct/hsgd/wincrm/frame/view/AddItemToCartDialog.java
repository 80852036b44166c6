/*
 * Shows a dialog where the user enters how many units of a product to add to a shopping cart,
 * checks the entry against the product's minimum, multiple and maximum order quantities, and sends
 * an M704 cart request. The constructor builds the dialog once through the host; each showDialog
 * call loads one product's limits through inputCount, may prefill the quantity, and opens the
 * dialog. Plus/minus clicks and typing all rewrite the EditText, so the text watcher keeps
 * mCurrentCount, the OK button state and the warning and plus/minus state in step. OK passes the
 * final count to addItemToCart, and mMallCallback shows the result, updates the product's cart
 * count and notifies the listener.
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
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * One instance is reused across products: count limits and mItem are overwritten on each
 * showDialog, so OK must only be reachable after showDialog has set mItem.
 */
public class AddItemToCartDialog implements View.OnClickListener {
    /**
     * 加入购物车数量对话框。
     *
     * @param activity               宿主界面，需实现 IActivityDialog
     * @param proxiedStoreCustomerId 被代理门店的客户编码
     * @param dealerId               经销商编码
     * @param taskId                 任务编码
     */
    public AddItemToCartDialog(Activity activity, String proxiedStoreCustomerId, String dealerId, String taskId) {
        // initView casts this context to IActivityDialog, so the activity passed here must
        // implement it or construction fails with a ClassCastException.
        mActivity = activity;
        mDealerId = dealerId;
        mTaskId = taskId;
        mProxiedStoreCustomerId = proxiedStoreCustomerId;
        initView();
    }

    public void setIsDot(boolean isDot) {
        this.mIsDot = isDot;
    }

    public void setPreOrderNo(String s) {
        this.mPreOrderNo = s;
    }

    /**
     * Used as the maximum whenever the product gives no maximum or gives zero.
     */
    private static final int DEFAULT_MAX_COUNT = 9999;
    private TextView mBuyWarnTv;//提示文字
    private Dialog mDialog;
    private Button mDecreaseTv;
    private Button mIncreaseTv;
    private EditText mProdCount;
    private Button mOkButton;
    /**
     * Shared by the button handler, text watcher and OK handler; the OK handler sends it in
     * preference to the raw text whenever it is non-zero.
     */
    private int mCurrentCount = 0;
    private int mMinCount = 1;  //最小起订数量
    /**
     * inputCount never leaves this at zero, because it is used as a divisor throughout.
     */
    private int mDouble = 1; //最小起订倍量
    private int mMaxCount = DEFAULT_MAX_COUNT;

    private String mDealerId;
    /**
     * Set by showDialog and read by the OK handler and the success callback.
     */
    private ProductItem mItem;
    private Context mActivity;
    private String mTaskId;
    private String mProxiedStoreCustomerId;
    private String mPreOrderNo;
    /**
     * Optional; notified only after a success response that carries no infoMess text.
     */
    private IAddProductListener mListener;

    public void setListener(IAddProductListener listener) {
        this.mListener = listener;
    }

    private boolean mIsDot;

    private String mIsShow = "2";

    private void initView() {
        View contentV = LayoutInflater.from(mActivity).inflate(R.layout.preorder_wgt_order_input, null);
        mProdCount = (EditText) contentV.findViewById(R.id.wgt_input_prod_num_view);
        mDecreaseTv = (Button) contentV.findViewById(R.id.btn_decrease);
        mIncreaseTv = (Button) contentV.findViewById(R.id.btn_increase);
        mBuyWarnTv = (TextView) contentV.findViewById(R.id.retail_buy_warn_tv);
        mDecreaseTv.setOnClickListener(this);
        mIncreaseTv.setOnClickListener(this);
        mProdCount.setFocusable(true);
        mProdCount.setFocusableInTouchMode(true);
        mProdCount.requestFocus();
        mProdCount.setSelection(mProdCount.getText().length());
        mProdCount.addTextChangedListener(new EditChangeListener());
        IActivityDialog activityDialog = (IActivityDialog) mActivity;
        // The OK handler keeps the dialog open when the resolved count is zero, and dismisses it
        // only after starting the cart request.
        mDialog = activityDialog.createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setmMainView(contentV)
                .setOkBtnTxt(mActivity.getString(R.string.ok))
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        WinStatHelper.getInstance().addClickEvent(mActivity, "click_warehouse_ok",
                                "page_warehouse_cangku", "", mActivity.getString(R.string.WAREHOUSE_CART_DIALOG_OK_CLICK));
                        // Empty text falls back to the minimum, but that fallback is used only
                        // when mCurrentCount is 0.
                        String tmpCount = mProdCount.getText().toString().trim();
                        if (TextUtils.isEmpty(tmpCount)) {
                            tmpCount = mMinCount + "";
                        }
                        int iProdCount = Integer.parseInt(mCurrentCount != 0 ? mCurrentCount + "" : tmpCount);

                        if (iProdCount != 0) {
                            String dealerId = mItem.getDealerId();
                            // Type 1 and the product's own dealer id go to addItemToCart; an empty
                            // product dealer id makes it fall back to the constructor's dealer id.
                            addItemToCart(1, dealerId, mItem, iProdCount + "", mIsDot, mMallCallback);
                            dialog.dismiss();
                        }
                    }
                })
                .setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        WinStatHelper.getInstance().addClickEvent(mActivity, "click_warehouse_cancel",
                                "page_warehouse_cangku", "", mActivity.getString(R.string.WAREHOUSE_CART_DIALOG_CLOSE_CLICK));
                        dialog.dismiss();
                    }
                }));

        // The buttons are looked up on the built dialog, so this has to follow createDialog;
        // inputCount and the text watcher later toggle mOkButton.
        mOkButton = (Button) mDialog.findViewById(R.id.win_dialog_right_btn);
        mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C215));

        Button cancelButton = (Button) mDialog.findViewById(R.id.win_dialog_left_btn);
        cancelButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
    }

    /**
     * @param item 商品对象
     * @name 对外接口加入购物车弹出数量页面
     */
    public void showDialog(ProductItem item) {
        mItem = item;
        //商品已售罄不能加入购物车了
        if (item.getStockStatus().compareTo("-1") == 0) {
            WinToast.show(mActivity, R.string.retail_have_no_prod);
            return;
        } else {
            inputCount(item);
        }
        // A positive existing cart count replaces the empty text, which fires the watcher and
        // revalidates that count against the new limits.
        if (item.getProdCartNum() > 0) {
            mProdCount.setText(item.getProdCartNum() + "");
            mProdCount.setSelection(mProdCount.getText().length());
        }
        mDialog.show();


    }


    /**
     * @param item 设置默认数量
     * @name 设置默认数量
     */
    private void inputCount(ProductItem item) {
        // Starting value kept only when the minimum order quantity is 0; otherwise it is replaced
        // by the suited minimum below.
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
        // An empty or zero ratio becomes 1, so every count is a valid multiple and later modulo
        // operations cannot divide by zero.
        if (mDouble == 0) {
            mDouble = 1;
        }
        if (mMaxCount == 0) {
            mMaxCount = DEFAULT_MAX_COUNT;
        }
        // Example: minimum 5 and ratio 3 give getSuitCount(5, 3) = 6, which becomes the hint and
        // the starting count.
        if (mMinCount != 0) {
            mCurrentCount = getSuitCount(mMinCount, mDouble);
        }
        mProdCount.setHint(String.valueOf(mCurrentCount));
        // Clearing the text lets the hint show through, and the watcher reads the hint as the
        // count when the text is empty.
        mProdCount.setText("");
        showWarnView();
        // The OK button starts enabled unless the starting count is 0; after that the watcher sets
        // its state on each text change.
        if (mCurrentCount == 0) {
            mOkButton.setEnabled(false);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
        } else {
            mOkButton.setEnabled(true);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C215));
        }
    }


    /**
     * @name 加减控件是否生效
     */
    private void showWarnView() {
        String warnText = "";
        // Picks one of three messages: minimum only (ratio at most 1), minimum and ratio together,
        // or ratio only when the minimum is at most 1.
        if (mMinCount > 1) {
            if (mDouble <= 1) {
                warnText = String.format(mActivity.getString(R.string.retail_buy_min_num_limit), mMinCount + "");
            } else {
                warnText = String.format(mActivity.getString(R.string.retail_buy_min_double_limit),
                        mMinCount + "", mDouble + "");
            }
        } else if (mDouble > 1) {
            warnText = String.format(mActivity.getString(R.string.retail_buy_double_limit), mDouble + "");
        }
        // Reaching the maximum disables plus and replaces any earlier warning with the maximum
        // message.
        if (mCurrentCount >= mMaxCount) {
            mIncreaseTv.setEnabled(false);
            warnText = String.format(mActivity.getString(R.string.retail_buy_max_num_limit), mMaxCount + "");
        } else if (mCurrentCount == mMaxCount - mMaxCount % mDouble) {
            mIncreaseTv.setEnabled(false);
        } else {
            mIncreaseTv.setEnabled(true);
        }

        // Minus is enabled only above the suited minimum; example: minimum 5, ratio 3 disables
        // minus at 6 and enables it at 9.
        if (mCurrentCount > mMinCount &&
                mCurrentCount > getSuitCount(mMinCount, mDouble)) {
            mDecreaseTv.setEnabled(true);
        } else {
            mDecreaseTv.setEnabled(false);
        }
        if (!TextUtils.isEmpty(warnText)) {
            mBuyWarnTv.setVisibility(View.VISIBLE);
            mBuyWarnTv.setText(warnText);
        } else {
            mBuyWarnTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_decrease) {
            WinStatHelper.getInstance().addClickEvent(mActivity, "click_warehouse_less", "page_warehouse_cangku",
                    null, mActivity.getString(R.string.WAREHOUSE_CART_DLG_DECREASE_CLICK));
            String tmpCount = mProdCount.getText().toString();
            // An empty field counts as the minimum order quantity for the decrement.
            if (!TextUtils.isEmpty(tmpCount)) {
                mCurrentCount = Integer.parseInt(tmpCount);
            } else {
                mCurrentCount = mMinCount;
            }
            // A count above the maximum drops to the largest allowed multiple; otherwise an exact
            // multiple loses one ratio step and any other count rounds down, so with ratio 3, 9
            // becomes 6 and 8 becomes 6.
            if (mCurrentCount > mMaxCount) {
                mCurrentCount = mMaxCount - mMaxCount % mDouble;
            } else if (mCurrentCount % mDouble == 0) {
                mCurrentCount = mCurrentCount - mDouble;
            } else {
                mCurrentCount = mCurrentCount - mCurrentCount % mDouble;
            }
            // Writing the text, not just the field, fires the watcher so the OK button and the
            // warning follow the new count.
            mProdCount.setText(mCurrentCount + "");
            mProdCount.setSelection(mProdCount.getText().length());
        } else if (i == R.id.btn_increase) {
            WinStatHelper.getInstance().addClickEvent(mActivity, "click_warehouse_add", "page_warehouse_cangku",
                    null, mActivity.getString(R.string.WAREHOUSE_CART_DLG_ADD_CLICK));
            String tmpCount = mProdCount.getText().toString();
            if (!TextUtils.isEmpty(tmpCount)) {
                mCurrentCount = Integer.parseInt(tmpCount);
            }
            // Below the minimum, plus jumps to the suited minimum; otherwise it rounds down to a
            // multiple and adds one step, so with ratio 3, 7 becomes 9; the upper bound relies on
            // showWarnView disabling plus.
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
     * @param minCount 最小起订数量
     * @param min      最小起订倍数
     * @return 不小于最小起订数量的最小倍数
     * @name 获取suit数量
     */
    private int getSuitCount(int minCount, int min) {

        // Rounds up to the next multiple: (5, 3) gives 5 + 3 - 2 = 6, and (6, 3) gives 6; min must
        // not be 0.
        int tmpCount = minCount % min;
        if (tmpCount == 0) {
            return minCount;
        } else {
            return minCount + min - tmpCount;
        }
    }

    /**
     * @name 构造M704请求并加入购物车
     */
    private void addItemToCart(int type, String delId, ProductItem productItem, String num, boolean isDot,
                               IMallCallback<Integer> mallCallback) {
        ProdInfo prodInfo = new ProdInfo();
        prodInfo.setPromotionActivityProdId(productItem.getPromotionActivityProdId());
        prodInfo.setBrandCode(productItem.getBrandCode());
        prodInfo.setCarId(productItem.getCatId());
        prodInfo.setProdCode(productItem.getProdBarCode());
        prodInfo.setProdId(productItem.getProdId());
        // An empty dealer id from the product falls back to the dealer id given to the
        // constructor.
        if (!TextUtils.isEmpty(delId)) {
            prodInfo.setDealId(delId);
        } else {
            prodInfo.setDealId(mDealerId);
        }
        prodInfo.setProdNum(Integer.parseInt(num));
        prodInfo.setSonProd(productItem.getSonProd());
        prodInfo.setRealDealerId(productItem.getRelDealerId());
        List<ProdInfo> prodInfoList = new ArrayList<>();
        prodInfoList.add(prodInfo);
        // The request holds exactly one product line; the filter dealer is always the
        // constructor's dealer id, whatever dealer the product line uses.
        M704Request m704Request = MallRetailSalerManager.initM704Request(mActivity, type, prodInfoList, "1");
        m704Request.setProxiedStoreCustomerId(mProxiedStoreCustomerId);
        m704Request.setFilterDealerId(mDealerId);
        m704Request.setPreOrderNo(mPreOrderNo);
        m704Request.setTaskId(mTaskId);
        m704Request.setmIsDot(isDot);
        MallRetailSalerManager.prod2ShoppingCart(mActivity, m704Request, mallCallback);

    }

    /**
     * EditText输入框的换成监听类
     *
     */
    class EditChangeListener implements TextWatcher {
        public EditChangeListener() {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Empty text takes the count from the hint, which inputCount set to the suited
            // minimum; non-numeric text would make parseInt throw.
            if (!TextUtils.isEmpty(text)) {
                mCurrentCount = Integer.parseInt(text.toString());
            } else {
                mCurrentCount = Integer.parseInt(mProdCount.getHint().toString());
            }
            // OK is enabled only for a count that is at least the minimum, an exact multiple and
            // at most the maximum; example with minimum 5, ratio 3, maximum 100: 9 passes, 10 and
            // 102 do not.
            if (mCurrentCount >= mMinCount &&
                    mCurrentCount % mDouble == 0
                    && mCurrentCount <= mMaxCount) {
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

    /**
     * Both outcomes only show messages on the failure side; the product and the listener are
     * touched only on success.
     */
    private IMallCallback<Integer> mMallCallback = new IMallCallback<Integer>() {
        @Override
        public void onSucc(Integer model, final String extra) {
            new ForeTask() {
                @Override
                public void onFore() {
                    try {
                        // A non-empty infoMess in the response is shown instead of the success
                        // message, and it ends the handling: the item is not updated and the
                        // listener is not called.
                        JSONObject jsonObject = new JSONObject(extra);
                        String infMess = jsonObject.optString("infoMess");
                        if (!TextUtils.isEmpty(infMess)) {
                            WinToast.show(mActivity, infMess);
                            return;
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is only logged and is still handled as a
                        // success.
                        WinLog.e(e);
                    }
                    WinToast.show(mActivity, R.string.shopping_cart_success);
                    M704Response m704Response = new M704Response();
                    m704Response.instance(extra);

                    // Only the first returned product line is used; its quantity becomes both the
                    // cart count and the product count of mItem, so the next showDialog prefills
                    // it.
                    if (!UtilsCollections.isEmpty(m704Response.getProdInfos())) {
                        mItem.setProdCartNum(m704Response.getProdInfos().get(0).getProdNum());
                        mItem.setProdNum(m704Response.getProdInfos().get(0).getProdNum());
                    }
                    if (mListener != null) {
                        mListener.addProductSucc();
                    }
                }
            }.start();
        }

        @Override
        public void onFail(int code, String errorMsg, String extra) {
            // Only the error code picks the message; errorMsg and extra are not shown.
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(code));
        }
    };

    /**
     * Implemented by the host to refresh its view after a product is added.
     */
    public interface IAddProductListener {
        void addProductSucc();
    }
}
