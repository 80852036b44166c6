/*
 * Parses the JSON reply to an order submission into fields through instance, which reads keys with
 * the getString, getInt, getJSONObject and getJSONArray helpers. When the reply carries a
 * non-empty isNeedSplit value, only the two prompt messages are read and parsing stops. Otherwise
 * it reads order details and result fields, builds nested Alipay, WeiXin-pay, reduction and
 * error-info models from their sub-objects, and then reads the remaining payment fields. Any
 * JSONException is logged and swallowed, so fields read before the failure hold new values and the
 * rest keep their old ones.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Because the class is Serializable, serializing an instance also writes the nested payment models
 * and the error list, so those types must be serializable too or the write fails.
 */
public class M709Response extends M7xxBaseResponse implements Serializable {
    public static final String PAY_DISCOUNT = "1";
    public static final String PAY_FREE = "2";

    private static final String TAG = M709Response.class.getSimpleName();
    /**
     * EXCEPTION_ORDER is 1. instance stores -1 when exceptionOrder is absent, and a freshly built
     * object holds 0, so the three cases can be told apart.
     */
    public static final int EXCEPTION_ORDER = 1;

    private String mOrderNo;
    private String mOrderName;
    private String mOrderContent;
    private String mOrderCost;
    private String mResult;
    private String mPrepayId;
    private String mNonceStr;
    private String mTimeStamp;
    private String mPackagevalue;
    private String mOtherTotal;
    private String mSign;
    private String mDiscount;
    private String mBackUrl;
    private AlipayModel mAlipayModel;
    private WeiXinPayModel mWeiXinPayModel;
    private OtherReduceModel mOtherReduceModel;
    private List<ErrorInfo> mErrorInfos;
    private String mPayDiscountType;
    private String mCashCoupon;
    private String mErrMsg;
    private int mExceptionOrder;
    private String mResultMsg;
    /**
     * These public fields are set only by instance; a non-empty mIsNeedSplit marks a reply in
     * which only the two prompt messages were filled.
     */
    public String mIsNeedSplit;
    public String mPromptMsg1;
    public String mPromptMsg2;


    public String getErrMsg() {
        return mErrMsg;
    }

    public void setErrMsg(String errMsg) {
        this.mErrMsg = errMsg;
    }

    public String getDiscount() {
        return mDiscount;
    }

    public void setDiscount(String discount) {
        this.mDiscount = discount;
    }

    public int getExceptionOrder() {
        return mExceptionOrder;
    }

    public void setExceptionOrder(int exceptionOrder) {
        this.mExceptionOrder = exceptionOrder;
    }

    public static String getTAG() {
        return TAG;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String mOrderNo) {
        this.mOrderNo = mOrderNo;
    }

    public String getOrderName() {
        return mOrderName;
    }

    public void setOrderName(String mOrderName) {
        this.mOrderName = mOrderName;
    }

    public String getOrderContent() {
        return mOrderContent;
    }

    public void setOrderContent(String mOrderContent) {
        this.mOrderContent = mOrderContent;
    }

    public String getOrderCost() {
        return mOrderCost;
    }

    public void setOrderCost(String mOrderCost) {
        this.mOrderCost = mOrderCost;
    }

    public String getBackUrl() {
        return mBackUrl;
    }

    public void setBackUrl(String mBackUrl) {
        this.mBackUrl = mBackUrl;
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String mResult) {
        this.mResult = mResult;
    }

    public String getResultMsg() {
        return mResultMsg;
    }

    public void setResultMsg(String mResultMsg) {
        this.mResultMsg = mResultMsg;
    }

    public AlipayModel getAlipayModel() {
        return this.mAlipayModel;
    }

    public void setAlipayModel(AlipayModel mAlipayModel) {
        this.mAlipayModel = mAlipayModel;
    }

    public WeiXinPayModel getWeiXinPayModel() {
        return mWeiXinPayModel;
    }

    public void setWeiXinPayModel(WeiXinPayModel mWeiXinPayModel) {
        this.mWeiXinPayModel = mWeiXinPayModel;
    }

    public OtherReduceModel getOtherReduceModel() {
        return mOtherReduceModel;
    }

    public void setOtherReduceModel(OtherReduceModel mOtherReduceModel) {
        this.mOtherReduceModel = mOtherReduceModel;
    }

    public List<ErrorInfo> getErrorInfos() {
        return mErrorInfos;
    }

    public void setErrorInfos(List<ErrorInfo> mErrorInfos) {
        this.mErrorInfos = mErrorInfos;
    }

    public String getPrepayId() {
        return mPrepayId;
    }

    public void setPrepayId(String mPrepayId) {
        this.mPrepayId = mPrepayId;
    }

    public String getNonceStr() {
        return mNonceStr;
    }

    public void setNonceStr(String mNonceStr) {
        this.mNonceStr = mNonceStr;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public String getPackagevalue() {
        return mPackagevalue;
    }

    public void setPackagevalue(String mPackagevalue) {
        this.mPackagevalue = mPackagevalue;
    }

    public String getOtherTotal() {
        return mOtherTotal;
    }

    public void setOtherTotal(String mOtherTotal) {
        this.mOtherTotal = mOtherTotal;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String mSign) {
        this.mSign = mSign;
    }

    public String getPayDiscountType() {
        return mPayDiscountType;
    }

    public void setPayDiscountType(String mPayDiscountType) {
        this.mPayDiscountType = mPayDiscountType;
    }

    public String getCashCoupon() {
        return mCashCoupon;
    }

    public void setCashCoupon(String mCashCoupon) {
        this.mCashCoupon = mCashCoupon;
    }

    @Override
    public void instance(String source) {
        try {
            // Text that is not valid JSON throws here and goes straight to the catch, leaving
            // every field as it was.
            JSONObject jsonObject = new JSONObject(source);
            mIsNeedSplit = getString(jsonObject,"isNeedSplit");
            // Early return: in a split reply none of the order, payment or error fields below are
            // touched. On a new object they stay null, and mExceptionOrder stays 0.
            if(!TextUtils.isEmpty(mIsNeedSplit)){
                // The keys are read exactly as spelled, propmtMsg1 and propmtMsg2, so the reply
                // must use that spelling for the prompts to be found.
                mPromptMsg1 = getString(jsonObject,"propmtMsg1");
                mPromptMsg2 = getString(jsonObject,"propmtMsg2");
                return;
            }
            mOrderNo = getString(jsonObject, "orderNo");
            mOrderName = getString(jsonObject, "orderName");
            mOrderContent = getString(jsonObject, "orderContent");
            mBackUrl = getString(jsonObject, "backUrl");
            mResult = getString(jsonObject, "result");
            mResultMsg = getString(jsonObject, "resultMsg");
            mOrderCost = getString(jsonObject, "orderCost");
            mOtherTotal = getString(jsonObject, "otherTotal");
            mDiscount = getString(jsonObject, "discount");
            JSONObject alipayInfoJsonobj = getJSONObject(jsonObject, "alipay");
            // The model is attached before its fields are filled. It is the same object, so the
            // values set afterwards are visible through getAlipayModel.
            if (alipayInfoJsonobj != null) {
            AlipayModel alipayModel = new AlipayModel();
                this.setAlipayModel(alipayModel);
            alipayModel.setAlipayparter(getString(alipayInfoJsonobj, "alipayparter"));
            alipayModel.setAlipayseller(getString(alipayInfoJsonobj, "alipayseller"));
            alipayModel.setAlipayprivatekey(getString(alipayInfoJsonobj, "alipayprivatekey"));
            alipayModel.setAlipaypublickey(getString(alipayInfoJsonobj, "alipaypublickey"));
            }
            WeiXinPayModel weiXinPay = null;
            JSONObject jsonArea = getJSONObject(jsonObject, "weixinpay");
            if (jsonArea != null) {
                weiXinPay = new WeiXinPayModel();
                this.setWeiXinPayModel(weiXinPay);
                // The sub-object is turned back into text and parsed again by
                // WeiXinPayModel.instance.
                weiXinPay.instance(jsonArea.toString());
            }
            OtherReduceModel otherReduceModel = null;
            JSONArray other = getJSONArray(jsonObject, "otherReduceList");
            if (other != null) {
                otherReduceModel = new OtherReduceModel();
                this.setOtherReduceModel(otherReduceModel);
                // OtherReduceModel takes the whole array directly rather than its text.
                otherReduceModel.instance(other);
            }
            List<ErrorInfo> errorInfos = null;
            JSONArray errorInfoJsonArray = getJSONArray(jsonObject, "errorInfo");
            // The list is attached first and filled in place. A JSONException on any element stops
            // the loop, keeps the entries already added, and skips every field read after this
            // block.
            if (errorInfoJsonArray != null) {
                errorInfos = new ArrayList<ErrorInfo>();
                this.setErrorInfos(errorInfos);
                for (int i = 0; i < errorInfoJsonArray.length(); i++) {
                    ErrorInfo errorInfor = new ErrorInfo();
                    // Each element is fetched as a string and handed to ErrorInfo.instance as text
                    // to parse.
                    String errorInfoStr = errorInfoJsonArray.getString(i);
                    errorInfor.instance(errorInfoStr);
                    errorInfos.add(errorInfor);
                }
            }
            this.setPrepayId(getString(jsonObject, "prepayId"));
            this.setNonceStr(getString(jsonObject, "nonceStr"));
            this.setTimeStamp(getString(jsonObject, "timeStamp"));
            // The reply key package is stored in mPackagevalue, and voucher below goes to
            // mCashCoupon; the other keys match their field names.
            this.setPackagevalue(getString(jsonObject, "package"));
            this.setSign(getString(jsonObject, "sign"));
            // -1 is passed as the fallback for a missing exceptionOrder, which keeps it apart from
            // EXCEPTION_ORDER and from the field's initial 0.
            this.setExceptionOrder(getInt(jsonObject, "exceptionOrder", -1));
            String payDiscountType = getString(jsonObject, "payDiscountType");
            this.setPayDiscountType(payDiscountType);
            String voucherStr = getString(jsonObject,"voucher");
            this.setCashCoupon(voucherStr);
            this.setErrMsg(getString(jsonObject, "errMsg"));
        } catch (JSONException e) {
            // The error is only logged and instance returns normally, so a caller gets a partly
            // filled object rather than an exception.
            WinLog.e(e);
        }
    }
}
