/*
 * A fragment base that fetches the 399 data each time onResourceDownloadSuccess fires, after first
 * running the subclass setup hook. The request JSON is built in one reused object from the user
 * id, an optional type2 bundle value, the data source code and op 1. A progress dialog stays up
 * until the reply comes back. A good reply is cached in shared preferences under user id plus data
 * source and parsed into mData399Entity. A failed reply falls back to that cache and shows an
 * error toast. Either way, on399ResourceDownloadSuccess is posted to the UI thread, so subclasses
 * get the same call with possibly empty data.
 */
package zct.hsgd.component.common;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.datasrc.entity.Data399Entity;
import zct.hsgd.winbase.datasrc.entity.DataSrcEntity;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol399;
import zct.hsgd.winbase.json.Json;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 1、当主页Tab请求完Treecode数据后，再请求399接口获取所需数据
 * 2、399接口返回数据后，解析到mData399Entity中，再回调on399ResourceDownloadSuccess()
 */
public abstract class MainTab399BaseFragment extends WinResBaseFragment {

    /**
     * Created once in onCreate and passed to every parse, so subclasses read the latest reply or
     * cached copy from this same instance.
     */
    protected Data399Entity mData399Entity;
    /**
     * Sent as datasrc and used as the suffix of the cache key. If it is still empty at send time
     * it is taken from the resource's sap code, so a subclass can set it first in
     * initBeforeResourceDownloadSuccess.
     */
    protected String        mDataSrc;

    /**
     * Built once and reused for every send. datasrc and op are written each time, but customer_id
     * only when a user id exists, so a value from an earlier call can stay in place.
     */
    private JSONObject            mRequestJson399;
    protected String mTreeCode;
    /**
     * The raw 399 JSON last used: either the server reply or the cached string read on failure.
     */
    private String mJson399;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These must exist before send399Request, which writes into mRequestJson399 without a null
        // check.
        mData399Entity = new Data399Entity();
        mRequestJson399 = new JSONObject();
        // Read once here; the id becomes customer_id and the prefix of the cache key.
        mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
    }

    @Override
    protected void onResourceDownloadSuccess() {// Treecode资源下载成功
        // The hook runs before the request is built, so anything it sets in mDataSrc or the
        // request JSON goes into this request.
        initBeforeResourceDownloadSuccess();

        send399Request();
    }

    protected void send399Request() {
        try {
            // 此处不进行接口请求判断，保证每次都能请求到线上最新数据，如果请求失败再使用本地缓存数据

            if (mUserInfo != null && ! TextUtils.isEmpty(mUserInfo.getId())) {
                mRequestJson399.put("customer_id", mUserInfo.getId());
            }

            // The fallback applies only while no data source is set, so later sends keep the first
            // value.
            if (TextUtils.isEmpty(mDataSrc) && mResObj != null && mResObj.getResData() != null) {
                mDataSrc = mResObj.getResData().getSapCode();
            }

            if (getIntent() != null) {
                Bundle data = getIntent().getBundleExtra("bundledata");
                if (data != null) {
                    // With org.json a null value removes the key, so a bundle without type2 drops
                    // any type2 left from an earlier send.
                    String standardCode = data.getString("type2");
                    mRequestJson399.put("type2", standardCode);
                }
            }
            // Same rule: if mDataSrc is still null here, the datasrc key is removed rather than
            // sent.
            mRequestJson399.put("datasrc", mDataSrc);
            mRequestJson399.put("op", "1");

            // Shown only after every put succeeded; the callback hides it for success and failure
            // alike.
            mActivity.showProgressDialog();
            WinProtocol399 protocol = new WinProtocol399(mActivity, DataSrcEntity.creatByJsonObject(mRequestJson399));
            protocol.setCallback(getWRP(new IOnResultCallback() {

                @Override
                public void onProtocolResult(int requestCode, Response response, String params) {
                    // 释放回调的强引用
                    removeStrongReference(this);

                    new ForeTask() {
                        @Override
                        public void onFore() {
                            mActivity.hideProgressDialog();
                            WinLog.t();
                            if (response.mError == 0) {
                                // 请求成功
                                request399Success(response);
                            } else {
                                // 请求失败，根据返回码提示相应的错误信息
                                request399Fail(response.mError);
                            }
                        }
                    }.start();
                }
            }));
            protocol.sendRequest(true);
        } catch (JSONException e) {
            // A JSONException skips the send entirely, so no dialog, callback or hook follows for
            // this attempt.
            WinLog.e(e);
        }
    }

    /**
     * 399接口的请求参数
     *
     * @return 请求参数
     */
    public JSONObject getM399RequestJson() {
        // Returns the live object, so changes a caller makes here go into the next send399Request.
        return mRequestJson399;
    }

    /**
     * 399接口请求成功
     * 
     * @param response
     */
    private void request399Success(Response response) {
        WinLog.t();
        mJson399 = response.mContent;
        // 存储到本地缓存
        if (mUserInfo != null) {
            // The cache key is the id followed directly by the data source; for example, id 1001
            // and data source S01 give 1001S01. request399Fail reads the same key. Without user
            // info, nothing is cached.
            UtilsSharedPreferencesCommonSetting.setStringValue(mUserInfo.getId() + mDataSrc, mJson399);
        }
        // 399数据解析
        parseData399Json(mJson399);

        // 获取到data399Entity之后，通知刷新界面
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                on399ResourceDownloadSuccess();
            }
        });
    }

    /**
     * 399接口请求失败，使用本地缓存数据
     * 
     * @param error
     */
    private void request399Fail(int error) {
        WinLog.t();
        // Without user info there is no cache key, so mJson399 becomes null.
        mJson399 = mUserInfo != null
                ? UtilsSharedPreferencesCommonSetting.getStringValue(mUserInfo.getId() + mDataSrc) : null;
        // An empty or missing cache skips parsing and leaves mData399Entity as it was, which is
        // the blank entity from onCreate if nothing was ever parsed.
        if (!TextUtils.isEmpty(mJson399)) {
            parseData399Json(mJson399);
        }

        // 获取到data399Entity之后，通知刷新界面
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The hook runs even when no data was found, exactly as on success.
                on399ResourceDownloadSuccess();
            }
        });

        // The toast text is looked up from the error code after the hook has been posted.
        String showMsg = ErrorInfoConstants.getErrMsg(error);
        WinToast.show(mActivity.getApplicationContext(), showMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void parseData399Json(String json) {
        WinLog.t();
        try {
            // Parse errors are logged and swallowed. Both callers still post the hook, so a bad
            // payload shows as whatever the entity already held.
            Json.from(json, mData399Entity);
        } catch (Exception e) {
            WinLog.t();
            WinLog.e(e);
        }
    }

    /**
     * Treecode资源下载成功后
     */
    protected abstract void initBeforeResourceDownloadSuccess();

    /**
     * Treecode资源下载后,399数据请求完成后
     */
    protected abstract void on399ResourceDownloadSuccess();

}
