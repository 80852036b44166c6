/*
 * Shows a quantity picker dialog for adding one product to the shopping cart and sends the chosen
 * amount to the cart service. The constructor builds the view and dialog once; showDialog must
 * then be called with a product, which runs inputCount to load the minimum, step (ratio) and
 * maximum limits from that ProdInfo. The plus and minus buttons and the EditChangeListener all
 * rewrite the shared mCurrentCount and call showWarnView to refresh the buttons and warning text.
 * The OK button builds an M704 request, and mMallCallback copies the returned quantity back into
 * the product and notifies the listener.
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

public class AddProdInfoToCartDialog implements View.OnClickListener{

    /**
     * Called from the success callback only after the product's stored quantity has been updated
     * from the response.
     */
    public interface IAddProductListener{
        void addProductSucc();
    }

    private Context mActivity;

    private int mCurrentCount = 0;//当前购买数量

    /**
     * Type 1 and type 2 pick different click statistics events; type 1 also adds mIsShow to the
     * cart request.
     */
    private int mType;
    private EditText mProdCount;
    private Button mDecreaseTv;//减号
    private Button mIncreaseTv;//加号

    private int mMinCount = 1; //初始购买量默认1
    /**
     * Used as a divisor and step everywhere, so inputCount replaces a missing or zero ratio with
     * 1.
     */
    private int mDouble = 1;//购买倍数默认1
    /**
     * Used whenever the product gives no maximum or a maximum of 0.
     */
    private static final int DEFAULT_MAX_COUNT = 9999;
    private int mMaxCount = DEFAULT_MAX_COUNT;//默认最大购买量
    private TextView mBuyWarnTv;//购买警告提示

    private Dialog mDialog;
    private Button mOkButton;
    /**
     * Sent as the request's isShow value only when mType is 1.
     */
    private String mIsShow = "2";
    private ProdInfo mItem;
    private IAddProductListener mListener;
    private String mPreOrderNo;

    /**
     * On success the work runs inside a started ForeTask. Only the first product in the response
     * is checked, and its quantity is copied into mItem when the product ids match, so the next
     * showDialog pre-fills that amount.
     */
    private IMallCallback<Integer> mMallCallback = new IMallCallback<Integer>() {
        @Override
        public void onSucc(final Integer type, final String json) {
            new ForeTask() {
                @Override
                public void onFore() {
                    WinToast.show(mActivity, R.string.shopping_cart_success);
                    M704Response response = new M704Response();
                    response.instance(json);
                    if (!UtilsCollections.isEmpty(response.getProdInfos())) {
                        ProdInfo info = response.getProdInfos().get(0);
                        if (TextUtils.equals(mItem.getProdId(), info.getProdId())) {
                            mItem.setProdNum(info.getProdNum());
                        }
                    }
                    if (mListener != null) {
                        mListener.addProductSucc();
                    }
                }
            }.start();
        }

        @Override
        public void onFail(int code, String detail, String msg) {
            // Code 70405 gets its own message from ErrorInfoConstants; every other failure shows
            // the generic request error.
            if (code == 70405) {
                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(code));
            } else {
                WinToast.show(mActivity, R.string.mall_request_error);
            }
        }
    };

    /**
     * The view is built right away, and the activity must implement IActivityDialog because
     * initView casts it to create the dialog.
     */
    public AddProdInfoToCartDialog(Activity context, int type){
        mActivity = context;
        mType = type;
        initView();
    }

    /**
     * Optional; with no listener a successful add only shows the toast.
     */
    public void setListener(IAddProductListener listener){
        mListener = listener;
    }

    /**
     * 设置预览单id，若没有预览单传空字符串或者不调用
     *
     * @param preOrderNo 预览单id
     */
    public void setPreOrderNo(String preOrderNo){
        // Stored and set on every later cart request, including as null if never called.
        mPreOrderNo = preOrderNo;
    }

    private void initView(){
        View view = LayoutInflater.from(mActivity).inflate(R.layout.saler_wgt_order_input, null);
        mProdCount = (EditText) view.findViewById(R.id.wgt_input_prod_num_view);
        mDecreaseTv = (Button) view.findViewById(R.id.btn_decrease);
        mIncreaseTv = (Button) view.findViewById(R.id.btn_increase);
        mBuyWarnTv = (TextView) view.findViewById(R.id.retail_buy_warn_tv);

        mDecreaseTv.setOnClickListener(this);
        mIncreaseTv.setOnClickListener(this);

        //获取焦点
        mProdCount.setFocusable(true);
        mProdCount.setFocusableInTouchMode(true);
        mProdCount.requestFocus();
        mProdCount.setSelection(mProdCount.getText().length());
        // The watcher is attached here, so every later setText in inputCount and onClick also runs
        // the validation in onTextChanged.
        mProdCount.addTextChangedListener(new EditChangeListener());

        mDialog = ((IActivityDialog) mActivity).createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setmMainView(view)
                .setOkBtnTxt(mActivity.getString(R.string.ok))
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        if (mType == 2){
                            WinStatHelper.getInstance().addClickEvent(mActivity, "click_warehouse_ok","","", mActivity.getString(R.string.WAREHOUSE_CART_DIALOG_OK_CLICK));
                        }else if (mType == 1){
                            WinStatHelper.getInstance().addClickEvent(mActivity,"RETAIL_ALWAYS_BUY_SHOPPINGCART_CONFIRM_CLICK","","", mActivity.getString(R.string.RETAIL_ALWAYS_BUY_SHOPPINGCART_CONFIRM_CLICK));
                        }

                        // An empty field falls back to the minimum, but the typed text is used
                        // only when mCurrentCount is 0; otherwise the tracked count wins.
                        String countResult = mProdCount.getText().toString().trim();
                        if (TextUtils.isEmpty(countResult)){
                            countResult = "" + mMinCount;
                        }
                        int buyCount = Integer.parseInt(mCurrentCount == 0 ? countResult : "" + mCurrentCount);

                        // A count of 0 sends nothing and leaves the dialog open.
                        if (buyCount != 0) {
                            addItemToCart(1, mItem.getDealId(), mItem, "" + buyCount, mIsShow, mMallCallback);
                            dialog.dismiss();
                        }
                    }
                })
                .setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        if (mType==2){
                            WinStatHelper.getInstance().addClickEvent(mActivity, "click_warehouse_cancel", "", "",mActivity.getString(R.string.WAREHOUSE_CART_DIALOG_CLOSE_CLICK));
                        }
                        dialog.dismiss();
                    }
                }));
        // The OK and cancel buttons come from the WinDialog layout by id; mOkButton is later
        // enabled or disabled by the validation code.
        mOkButton = (Button) mDialog.findViewById(R.id.win_dialog_right_btn);
        mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
        Button cancelButton = (Button) mDialog.findViewById(R.id.win_dialog_left_btn);
        cancelButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
    }

    public void showDialog(ProdInfo item){
    	mItem = item;
        String info = String.format(mActivity.getString(R.string.RETAIL_ADD_SHOPPING_CART_CLICK),
                item.getProdName(),
                item.getProdCode());
        // When stock status is "-1", inputCount is skipped and the dialog is not shown.
        if (item.getStockStatus().compareTo("-1")==0) {
        	WinToast.show(mActivity,R.string.retail_have_no_prod);
        	return;
        } else {
        	// Loads the limits and default amount for this product before the dialog appears.
        	inputCount(item);
        }
        mDialog.show();
        // The keyboard opens on the quantity field so the amount can be typed right away.
        UtilsInputMethod.showInputMethod(mActivity, mProdCount);
    }

    private void inputCount(ProdInfo info){
        // Reset per product, since the same dialog instance is reused for every showDialog call.
        mCurrentCount = 1;

        if (!TextUtils.isEmpty(info.getMinOrderQuantity())){
            mMinCount = Integer.parseInt(info.getMinOrderQuantity());
        }else{
            mMinCount = 1;
        }

        if (!TextUtils.isEmpty(info.getMaxOrderQuantity())){
            mMaxCount = Integer.parseInt(info.getMaxOrderQuantity());
        }else{
            mMaxCount = DEFAULT_MAX_COUNT;
        }

        if (!TextUtils.isEmpty(info.getMinOrderRatio())) {
            mDouble = Integer.parseInt(info.getMinOrderRatio());
        } else {
            mDouble = 0;
        }
        if (mDouble == 0) {
            mDouble = 1;
        }

        if (mMaxCount == 0){
            mMaxCount = DEFAULT_MAX_COUNT;
        }
        if (mMinCount != 0){
            // The minimum is rounded up to the step, e.g. minimum 5 with ratio 3 gives 6; a
            // minimum of exactly 0 leaves the count at 1.
            mCurrentCount = getSuitCount(mMinCount, mDouble);
        }

        // The hint must be set before setText, because an empty field makes the text watcher parse
        // the hint as the current count.
        mProdCount.setHint(String.valueOf(mCurrentCount));
        // A quantity greater than 0, such as one copied back from a successful add, pre-fills the
        // field; otherwise the field stays empty and the hint value applies.
        if (info.getProdNum() > 0){
            mProdCount.setText("" + info.getProdNum());
        }else{
            mProdCount.setText("");
        }
        //把光标设置到最后面
        mProdCount.setSelection(mProdCount.getText().length());
        showWarnView();

        // This runs after setText has triggered the watcher, so here the OK state depends only on
        // whether the count is zero.
        if (mCurrentCount == 0){//数量为0时按钮不可用
            mOkButton.setEnabled(false);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
        } else {
            mOkButton.setEnabled(true);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
        }
    }

    private void showWarnView(){
        String warnStr = "";
        // The warning text combines the limits: a minimum above 1 with a ratio of at most 1 shows
        // the minimum alone; a minimum above 1 with a larger ratio shows both; otherwise a ratio
        // above 1 shows the ratio alone.
        if (mMinCount > 1) {
            if (mDouble <= 1) {
                warnStr = String.format(mActivity.getString(R.string.retail_buy_min_num_limit), "" + mMinCount);
            } else {
                warnStr = String.format(mActivity.getString(R.string.retail_buy_min_double_limit), "" + mMinCount, "" + mDouble);
            }
        } else if (mDouble > 1) {
            warnStr = String.format(mActivity.getString(R.string.retail_buy_double_limit), "" + mDouble);
        } else {
            warnStr = "";
        }
        // Reaching the maximum replaces any other warning with the maximum message.
        if (mCurrentCount >= mMaxCount) {
            mIncreaseTv.setEnabled(false);
            warnStr = String.format(mActivity.getString(R.string.retail_buy_max_num_limit), "" + mMaxCount);
        } else if (mCurrentCount == (mMaxCount - mMaxCount % mDouble)) {
            mIncreaseTv.setEnabled(false);
        } else {
            mIncreaseTv.setEnabled(true);
        }
        // Minus is enabled only above the rounded-up minimum, e.g. minimum 5 with ratio 3: at 6 it
        // is off, at 9 it is on.
        if (mCurrentCount > mMinCount && mCurrentCount > getSuitCount(mMinCount, mDouble)) {
            mDecreaseTv.setEnabled(true);
        } else {
            mDecreaseTv.setEnabled(false);
        }
        if (!TextUtils.isEmpty(warnStr)) {
            mBuyWarnTv.setVisibility(View.VISIBLE);
            mBuyWarnTv.setText(warnStr);
        } else {
            // INVISIBLE rather than GONE keeps the dialog's layout from shifting.
            mBuyWarnTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_decrease) {
            if (mType == 2){
                WinStatHelper.getInstance().addClickEvent(mActivity,"click_warehouse_less",null,null, mActivity.getString(R.string.WAREHOUSE_CART_DLG_DECREASE_CLICK));
            }
            String oldString = mProdCount.getText().toString();
            if (!TextUtils.isEmpty(oldString)){
                mCurrentCount = Integer.parseInt(oldString);
            }else{
                mCurrentCount = mMinCount;
            }
            // A typed value above the maximum snaps to the largest allowed multiple, e.g. maximum
            // 10 with ratio 3 and text 15 gives 9.
            if (mCurrentCount > mMaxCount) {
                mCurrentCount = mMaxCount - mMaxCount % mDouble;
            } else if (mCurrentCount % mDouble == 0) {
                mCurrentCount -= mDouble;
            } else {
                mCurrentCount = mCurrentCount - mCurrentCount % mDouble;
            }
            mProdCount.setText("" + mCurrentCount);
            mProdCount.setSelection(mProdCount.getText().length());
        } else if (id == R.id.btn_increase) {
            if (mType == 2){
                WinStatHelper.getInstance().addClickEvent(mActivity,"click_warehouse_add",null,null, mActivity.getString(R.string.WAREHOUSE_CART_DLG_ADD_CLICK));
            }
            String newString = mProdCount.getText().toString();
            // An empty field keeps the previous mCurrentCount as the base.
            if (!TextUtils.isEmpty(newString)){
                mCurrentCount = Integer.parseInt(newString);
            }
            // Below the minimum, the count jumps to the minimum rounded up to the ratio; otherwise
            // it rounds down and adds one step, e.g. 7 with ratio 3 becomes 9.
            if(mCurrentCount < mMinCount){
                mCurrentCount = getSuitCount(mMinCount, mDouble);
            }else {
                mCurrentCount -= mCurrentCount % mDouble;
                mCurrentCount += mDouble;
            }
            mProdCount.setText("" + mCurrentCount);
            mProdCount.setSelection(mProdCount.getText().length());
        }
    }

    private int getSuitCount(int BiggerCount, int inc) {
        // Rounds up to the next multiple of inc, e.g. 5 with 3 gives 5 + 3 - 2 = 6, and 6 with 3
        // stays 6; callers pass mDouble, which inputCount never leaves at 0.
        return BiggerCount % inc == 0 ? BiggerCount : BiggerCount + inc - BiggerCount % inc;
    }
    private void addItemToCart(int action, String realDealId, ProdInfo item, String count,
                               String isShow, IMallCallback<Integer> callback) {
        // Only the fields the cart request needs are copied into a new ProdInfo, so the caller's
        // item is not changed here.
        ProdInfo info = new ProdInfo();
        info.setBrandCode(item.getBrandCode());
        info.setCarId(item.getCarId());
        info.setProdCode(item.getProdCode());
        info.setProdId(item.getProdId());
        // From the OK button both the deal id and the real dealer id are the item's own deal id.
        info.setDealId(realDealId);
        info.setProdNum(Integer.parseInt(count));
        info.setSonProd(item.getSonProd());
        info.setRealDealerId(item.getDealId());
        List<ProdInfo> list = new ArrayList<ProdInfo>();
        list.add(info);
		M704Request request = MallRetailSalerManager.initM704Request(mActivity,action,list,"1");
        if (mType == 1){
            request.setIsShow(isShow);
        }
        request.setPreOrderNo(mPreOrderNo);
        MallRetailSalerManager.prod2ShoppingCart(mActivity, request, callback);
    }

    class EditChangeListener implements TextWatcher {

        public EditChangeListener(){
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                mCurrentCount = Integer.parseInt(s.toString());
            }else{//按删除
                // Deleting every digit falls back to the hint, which inputCount set to the
                // suggested default count.
                mCurrentCount = Integer.parseInt(mProdCount.getHint().toString());
            }
            // Valid counts lie between the minimum and maximum and are multiples of the ratio,
            // e.g. minimum 5, ratio 3, maximum 20: 6 is valid, 7 and 21 are not.
            if (mCurrentCount < mMinCount || mCurrentCount % mDouble != 0 || mCurrentCount > mMaxCount) {
                mOkButton.setEnabled(false);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
            } else {
                mOkButton.setEnabled(true);
                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
            }
            showWarnView();

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
