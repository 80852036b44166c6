/*
 * Builds the request body for protocol 399, a generic data-source fetch. If a DataSrcEntity was
 * supplied, that entity's JSON is sent as is. Otherwise the body is assembled from fields chosen
 * by the datasrc type given through setDatasrc, so the setters must be called before
 * getRequestInfo. The constructors supply paging, dealer or entity inputs, and each branch reads
 * only the fields its type needs.
 */
package zct.hsgd.winbase.datasrc.protocol;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.datasrc.entity.DataSrcEntity;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 通用数据源拉取
 */
public class WinProtocol399 extends WinProtocolBase {
    private String mDatasrc;//数据源类型
    private String mCustomerId;
    private String mOp;
    private String mSalerName;//搜索关键字
    private String mCurpage;//页码
    private String mPagesize;//每页条数
    /**
     * Defaults to 0 when not given, so STORE_DETAIL and STORE_TAG then send storeId "0".
     */
    private int mDealerId;
    private int mStorePoiCode;
    private String mSomeoneId;
    private DataSrcEntity mDataSrc;

    /**
     * Paging constructor: sets op "2" and 20 rows per page; curpage is sent as "page".
     */
    public WinProtocol399(Context context, String curpage) {
        this(context);
        mOp = "2";
        mCurpage = curpage;
        mPagesize = "20";
    }

    public WinProtocol399(Context context, String curpage, String someOneId) {
        this(context);
        mOp = "2";
        mCurpage = curpage;
        mPagesize = "20";
        mSomeoneId = someOneId;
    }

    public WinProtocol399(Context context, int dealerId) {
        this(context);
        mDealerId = dealerId;
    }

    /**
     * Sets PID itself instead of chaining; the entity then takes priority over every other field.
     */
    public WinProtocol399(Context context, DataSrcEntity entity) {
        super(context);
        PID = 399;
        mDataSrc = entity;
    }

    public WinProtocol399(Context context) {
        super(context);
        PID = 399;
    }

    public String getmCustomerId() {
        return mCustomerId;
    }

    public void setmCustomerId(String mCustomerId) {
        this.mCustomerId = mCustomerId;
    }

    public String getDatasrc() {
        return mDatasrc;
    }

    public void setDatasrc(String mDatasrc) {
        this.mDatasrc = mDatasrc;
    }

    public void setSalerName(String mSalerName) {
        this.mSalerName = mSalerName;
    }

    public void setStorePoiCode(int code) {
        this.mStorePoiCode = code;
    }



    @Override
    public String getRequestInfo() {
        // An entity short-circuits the branches below, ignoring mDatasrc and every setter.
        if (mDataSrc != null) {
            return mDataSrc.toJsonObject().toString();
        }

        JSONObject jo = new JSONObject();
        try {
            // A null or unrecognised datasrc matches no branch and gives "{}".
            if("DEALER_PRICETYPE".equals(mDatasrc)){
                jo.put("datasrc", mDatasrc);
                jo.put("customer_id", mCustomerId);
                // This type sends op "1" whatever mOp holds.
                jo.put("op","1");
            } else if ("CRM_STORE_BRAND_DEALER".equals(mDatasrc)||"CRM_STORE_BRAND_DEALER_VTC".equals(mDatasrc)){
                jo.put("datasrc", mDatasrc);
                jo.put("customer_id", mCustomerId);
                jo.put("op",mOp);
                // A default locale whose language is "zh" sends "zh_CN"; any other, e.g. "fr",
                // sends "en_US".
                boolean isChinese = Locale.getDefault().getLanguage().equals("zh");
                if (isChinese) {
                    jo.put("lang", "zh_CN");
                } else {
                    jo.put("lang", "en_US");
                }
                // An empty or null keyword is left out rather than sent as "".
                if (!TextUtils.isEmpty(mSalerName)) {
                    jo.put("salerName", mSalerName);
                }
                // Without a paging constructor, mPagesize, mCurpage and mOp are null, and put
                // drops those keys.
                jo.put("pagesize", mPagesize);
                jo.put("page", mCurpage);
            }else if ("STORE_DETAIL".equals(mDatasrc)){
                jo.put("datasrc", mDatasrc);
                jo.put("customer_id", mCustomerId);
                jo.put("storeId", mDealerId + "");
            }else if ("STORE_TAG".equals(mDatasrc)){
                jo.put("datasrc", mDatasrc);
                jo.put("customer_id", mCustomerId);
                jo.put("storeId", mDealerId + "");
            }else if ("SR_MY_CORRECT_STORE_INFO".equals(mDatasrc)){
                jo.put("datasrc", mDatasrc);
                jo.put("customer_id", mCustomerId);
                // The int becomes a string, so an unset code goes out as "0"; mSomeoneId is set
                // only by the three-argument constructor.
                jo.put("storePoiCode", mStorePoiCode + "");
                jo.put("subSrCustomerId",mSomeoneId);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return jo.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int resultCode, Response response, String errstr) {

    }

}
