/*
 * Shows a reusable quantity dialog for adding one WinProdInfoEntity to the shopping cart and sends
 * the chosen count as an M704 request. The constructor builds the dialog once; each showDialog
 * call stores the item, and inputCount reloads the minimum, maximum and order-multiple limits from
 * it. The plus and minus buttons, the text watcher and the OK handler all read and write the
 * shared mCurrentCount. Every change to the input text passes through the watcher, which re-checks
 * the OK button and refreshes the warning text and button states through showWarnView. On OK the
 * count is posted, and mMallCallback reports the result through IAddProductListener.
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
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;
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

/**
 * 添加商品至购物车对话框
 */
public class AddProdInfoEntityToCartDialog implements View.OnClickListener {

    /**
     * Upper limit used when the item gives no maximum or gives a maximum of 0.
     */
    private static final int DEFAULT_MAX_COUNT = 9999;
    private IAddProductListener mListener;
    private Context mActivity;
    private EditText mProdCount;//购买数量
    private Button mDecreaseTv;//减少
    private Button mIncreaseTv;//增加
    private WinProdInfoEntity mItem;
    private Button mOkButton;
    private TextView mBuyWarnTv;

    /**
     * Working quantity shared by the buttons, the text watcher and the OK handler; inputCount
     * resets it on every showDialog.
     */
    private int mCurrentCount = 0;
    private int mMinCount = 1;//最小起购量
    /**
     * Order multiple; inputCount forces it to at least 1 because it is used as a divisor in every
     * modulo step.
     */
    private int mDouble = 1;//最小起订倍数
    private int mMaxCount = DEFAULT_MAX_COUNT;

    /**
     * Selects which statistics events are logged: 2 logs all the warehouse click events, and 1
     * logs only the confirm event.
     */
    private int mType;
    private Dialog mDialog;
    private String mIsShow = "2";

    /**
     * Handles the add-to-cart reply; it uses mItem, so it only makes sense after showDialog has
     * set the item.
     */
    private IMallCallback<Integer> mMallCallback = new IMallCallback<Integer>() {

        @Override
        public void onSucc(final Integer index, final String bodyInfo) {
            // The toast, the entity update and the listener call run inside a ForeTask instead of
            // directly in onSucc.
            new ForeTask() {

                @Override
                public void onFore() {
                    WinToast.show(mActivity, R.string.shopping_cart_success);

                    M704Response m704Response = new M704Response();//回调获取购物车数量
                    m704Response.instance(bodyInfo);

                    // Only the first returned ProdInfo is read, which matches the single item that
                    // addItemToCart sends.
                    if (!UtilsCollections.isEmpty(m704Response.getProdInfos())) {
                        mItem.setProdCartNum(m704Response.getProdInfos().get(0).getProdNum());
                    }

                    if (mListener != null) {
                        mListener.addProductSucc(m704Response.getTotalProdCate());
                    }
                }

            }.start();

        }

        @Override
        public void onFail(int index, String bodyInfo, String exceptionInfo) {
            // Only index 70405 gets its own message from ErrorInfoConstants; every other failure
            // shows the generic request error.
            if (70405 == index) {
                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(index));
            } else {
                WinToast.show(mActivity, R.string.mall_request_error);
            }
        }

    };

    /**
     * The activity must implement IActivityDialog, because initView casts it to that type to
     * create the dialog.
     */
    public AddProdInfoEntityToCartDialog(Activity activity, int type) {
        mActivity = activity;
        mType = type;
        initView();
    }

    public void setListener(IAddProductListener listener) {
        mListener = listener;
    }

    private void initView() {
        View root = LayoutInflater.from(mActivity).inflate(R.layout.saler_wgt_order_input, null);
        mProdCount = root.findViewById(R.id.wgt_input_prod_num_view);
        mDecreaseTv = root.findViewById(R.id.btn_decrease);
        mIncreaseTv = root.findViewById(R.id.btn_increase);
        mBuyWarnTv = root.findViewById(R.id.retail_buy_warn_tv);

        mDecreaseTv.setOnClickListener(this);
        mIncreaseTv.setOnClickListener(this);

        mProdCount.setFocusable(true);
        mProdCount.setFocusableInTouchMode(true);
        mProdCount.requestFocus();
        mProdCount.setSelection(mProdCount.getText().length());

        // Every setText on this field, including those from the buttons and from showDialog, goes
        // through this watcher.
        mProdCount.addTextChangedListener(new EditChangeListener());

        // The dialog is built once here and reused by each later showDialog call.
        mDialog = ((IActivityDialog) mActivity).createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setmMainView(root)
                .setOkBtnTxt(mActivity.getString(R.string.ok))
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog d) {
                        if (mType == 2) {
                            WinStatHelper.getInstance().addClickEvent(mActivity, "click_warehouse_ok", "", "", mActivity.getString(R.string.WAREHOUSE_CART_DIALOG_OK_CLICK));

                        } else if (mType == 1) {
                            WinStatHelper.getInstance().addClickEvent(mActivity, "RETAIL_ALWAYS_BUY_SHOPPINGCART_CONFIRM_CLICK", "", "", mActivity.getString(R.string.RETAIL_ALWAYS_BUY_SHOPPINGCART_CONFIRM_CLICK));
                        }
                        // An empty field falls back to the minimum order count.
                        String result = mProdCount.getText().toString().trim();
                        if (TextUtils.isEmpty(result)) {
                            result = mMinCount + "";
                        }

                        // A nonzero mCurrentCount wins over the text, so the text is only parsed
                        // when mCurrentCount is 0. For example, with a blank field and a hint of
                        // 6, the watcher has already set mCurrentCount to 6, and 6 is sent.
                        int prodNum = Integer.parseInt(mCurrentCount != 0 ? mCurrentCount + "" : result);
                        if (prodNum != 0) {

                            String dealId = mItem.getDealerId();
                            addItemToCart(1, dealId,
                                    mItem, prodNum + "", mIsShow,
                                    mMallCallback);

                            // The dialog stays open when the quantity is 0.
                            d.dismiss();
                        }
                    }
                }).setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog d) {
                        if (mType == 2) {
                            WinStatHelper.getInstance().addClickEvent(mActivity, "click_warehouse_cancel", "", "", mActivity.getString(R.string.WAREHOUSE_CART_DIALOG_CLOSE_CLICK));
                        }
                        d.dismiss();
                    }
                }));
        // The confirm button is kept as mOkButton so the watcher and inputCount can enable or
        // disable it.
        Button confirmBtn = mDialog.findViewById(R.id.win_dialog_right_btn);
        confirmBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
        Button cancelBtn = mDialog.findViewById(R.id.win_dialog_left_btn);
        cancelBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
        mOkButton = confirmBtn;
    }

    public void showDialog(WinProdInfoEntity item) {

        mItem = item;

        // inputCount runs first so the limits match the new item before the prefilled text below
        // triggers the watcher.
        inputCount(item);

        // A positive stored quantity replaces the empty field and hint with that number.
        if (item.getProdNum() > 0) {
            mProdCount.setText("" + item.getProdNum());
            mProdCount.setSelection(mProdCount.getText().length());
        }
        mDialog.show();
        UtilsInputMethod.showInputMethod(mActivity, mProdCount);

    }

    /**
     * 计算当前购买的数量
     *
     * @param item 商品
     */
    private void inputCount(WinProdInfoEntity item) {
        // Default used when the minimum is 0, since getSuitCount is skipped in that case.
        mCurrentCount = 1;

        if (!TextUtils.isEmpty(item.getMinOrderQuantity())) {
            mMinCount = Integer.parseInt(item.getMinOrderQuantity());//最小起购量
        } else {
            mMinCount = 1;
        }

        if (!TextUtils.isEmpty(item.getMaxOrderQuantity())) {
            mMaxCount = Integer.parseInt(item.getMaxOrderQuantity());//最大购买量
        } else {
            mMaxCount = DEFAULT_MAX_COUNT;
        }
        if (!TextUtils.isEmpty(item.getMinOrderRatio())) {
            mDouble = Integer.parseInt(item.getMinOrderRatio());//最小起订倍数
        } else {
            mDouble = 0;
        }
        if (mDouble == 0) {
            //最小起订倍数不可为0
            mDouble = 1;
        }
        if (mMaxCount == 0) {
            //最大购买量不可为0
            mMaxCount = DEFAULT_MAX_COUNT;
        }

        if (mMinCount != 0) {
            // Rounds the minimum up to the order multiple, so with minimum 5 and multiple 3 the
            // starting count and hint become 6.
            mCurrentCount = getSuitCount(mMinCount, mDouble);
        }

        mProdCount.setHint(String.valueOf(mCurrentCount));
        // Clearing the text leaves the hint showing; the watcher reads the hint back when the
        // field is empty.
        mProdCount.setText("");

        showWarnView();

        // Runs after the text is cleared, so this enabled state replaces whatever the watcher set.
        if (mCurrentCount == 0) {
            mOkButton.setEnabled(false);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
        } else {
            mOkButton.setEnabled(true);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
        }
    }

    private void showWarnView() {
        //展示对应提示语
        String showWarn = "";
        // The warning combines the minimum and the multiple: minimum above 1 with multiple 1 shows
        // the minimum message, both above 1 shows the combined message, and minimum 1 or less with
        // multiple above 1 shows the multiple message.
        if (mMinCount > 1) {
            if (mDouble <= 1) {
                showWarn = String.format(mActivity.getString(R.string.retail_buy_min_num_limit), "" + mMinCount);

            } else {
                showWarn = String.format(mActivity.getString(R.string.retail_buy_min_double_limit), "" + mMinCount, "" + mDouble);
            }
        } else {
            if (mDouble > 1) {
                showWarn = String.format(mActivity.getString(R.string.retail_buy_double_limit), "" + mDouble);
            }
        }
        // Reaching the maximum replaces any earlier warning with the maximum message.
        if (mCurrentCount >= mMaxCount) {
            mIncreaseTv.setEnabled(false);
            showWarn = String.format(mActivity.getString(R.string.retail_buy_max_num_limit), "" + mMaxCount);

        } else {
            // Plus is also disabled at the largest multiple not above the maximum. For example,
            // with maximum 10 and multiple 3, plus is disabled at 9.
            if (mCurrentCount == (mMaxCount - mMaxCount % mDouble)) {
                mIncreaseTv.setEnabled(false);
            } else {
                mIncreaseTv.setEnabled(true);
            }
        }
        // Minus is enabled only when the count is above both the raw minimum and the minimum
        // rounded up to the multiple.
        if (!(mCurrentCount > mMinCount && mCurrentCount > getSuitCount(mMinCount, mDouble))) {
            mDecreaseTv.setEnabled(false);
        } else {
            mDecreaseTv.setEnabled(true);
        }
        if (!TextUtils.isEmpty(showWarn)) {
            mBuyWarnTv.setVisibility(View.VISIBLE);
            mBuyWarnTv.setText(showWarn);
        } else {
            // INVISIBLE keeps the warning's layout space, so the dialog does not change size when
            // the message appears or goes away.
            mBuyWarnTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_decrease) {
            if (mType == 2) {
                WinStatHelper.getInstance().addClickEvent(mActivity, "click_warehouse_less", null, null, mActivity.getString(R.string.WAREHOUSE_CART_DLG_DECREASE_CLICK));
            }
            String countStr = mProdCount.getText().toString();
            if (!TextUtils.isEmpty(countStr)) {
                // The typed text wins over mCurrentCount; an empty field starts from the minimum.
                mCurrentCount = Integer.parseInt(countStr);
            } else {
                mCurrentCount = mMinCount;
            }

            // A count above the maximum drops to the largest multiple not above it; otherwise an
            // exact multiple steps down by one multiple, and any other count rounds down. With
            // multiple 3, 7 becomes 6 and 6 becomes 3.
            if (mCurrentCount > mMaxCount) {
                mCurrentCount = mMaxCount - mMaxCount % mDouble;
            } else {
                if (mCurrentCount % mDouble == 0) {
                    mCurrentCount = mCurrentCount - mDouble;
                } else {
                    mCurrentCount = mCurrentCount - mCurrentCount % mDouble;
                }
            }

            // The new text goes through the watcher, which checks the limits again and updates the
            // OK, plus and minus buttons.
            mProdCount.setText("" + mCurrentCount);
            mProdCount.setSelection(mProdCount.getText().length());

        } else if (id == R.id.btn_increase) {
            if (mType == 2) {
                WinStatHelper.getInstance().addClickEvent(mActivity, "click_warehouse_add", null, null, mActivity.getString(R.string.WAREHOUSE_CART_DLG_ADD_CLICK));
            }
            String countStr = mProdCount.getText().toString();
            // With an empty field, mCurrentCount keeps the value the watcher read from the hint.
            if (!TextUtils.isEmpty(countStr)) {
                mCurrentCount = Integer.parseInt(countStr);
            }

            // Below the minimum, the count jumps to the rounded-up minimum; otherwise it rounds
            // down to a multiple and adds one more. With multiple 3, 7 becomes 9 and 6 becomes 9.
            if (mCurrentCount < mMinCount) {
                mCurrentCount = getSuitCount(mMinCount, mDouble);
            } else {
                //最小起定倍数
                mCurrentCount = mCurrentCount - mCurrentCount % mDouble;
                mCurrentCount = mCurrentCount + mDouble;

            }

            mProdCount.setText("" + mCurrentCount);
            mProdCount.setSelection(mProdCount.getText().length());
        }
    }

    /**
     * 获取符合订货量的数量
     *
     * @param count  传入的数量值参数
     * @param mDouble 最小起定倍数
     * @return 返回合适的订货量
     */
    private int getSuitCount(int count, int mDouble) {

        // Rounds count up to the next multiple of the divisor: with 5 and 3 the remainder is 2,
        // giving 5 + 3 - 2 = 6; a count already on a multiple is returned unchanged. The divisor
        // must not be 0.
        int value = count % mDouble;

        if (value == 0) {
            return count;
        } else {
            count = count + mDouble;
            return count - value;
        }
    }

    public interface IAddProductListener {
        void addProductSucc(String cateCount);
    }

    class EditChangeListener implements TextWatcher {

        public EditChangeListener() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            if (!TextUtils.isEmpty(s)) {
                // An empty field falls back to the hint, which inputCount set to the starting
                // count.
                mCurrentCount = Integer.parseInt(s.toString());
            } else {//用户点击删除输入框购买数量，则将输入框中最小购买量作为返回值
                mCurrentCount = Integer.parseInt(mProdCount.getHint().toString());
            }

            //购买量大于最小起订量 且 符合最小起订倍数  且 小于最大购买量
            if ((mCurrentCount >= mMinCount)
                    && (mCurrentCount % mDouble == 0)
                    && (mCurrentCount <= mMaxCount)) {
                // OK is enabled only when the count is at least the minimum, a whole multiple, and
                // not above the maximum. With minimum 5, multiple 3 and maximum 20: 6 passes,
                // while 7 and 21 fail.
                mOkButton.setEnabled(true);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
            } else {
                mOkButton.setEnabled(false);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
            }
            showWarnView();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * @param inputType 请求类型
     * @param dealerId  商户ID
     * @param prodInfo  商品Item
     * @param prodCount 购买量
     */
    private void addItemToCart(int inputType, String dealerId, WinProdInfoEntity prodInfo, String prodCount, String isShow, IMallCallback<Integer> mallCallback) {

        ProdInfo item = new ProdInfo();

        item.setBrandCode(prodInfo.getBrandCode());
        item.setProdCode(prodInfo.getProdCode());
        item.setProdId(prodInfo.getProdId());
        item.setDealId(dealerId);
        // The count arrives as text formatted from an int in the OK handler and is parsed back
        // here.
        item.setProdNum(Integer.parseInt(prodCount));

        List<ProdInfo> prodInfos = new ArrayList<>();
        prodInfos.add(item);

        // Sends a one-item list; inputType comes from the caller, which always passes 1.
        M704Request m704Request = MallRetailSalerManager.initM704Request(mActivity, inputType, prodInfos, "1");

        MallRetailSalerManager.prod2ShoppingCart(mActivity, m704Request, mallCallback);

    }

}
