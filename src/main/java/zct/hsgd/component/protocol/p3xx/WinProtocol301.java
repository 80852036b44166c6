/*
 * Builds the request for protocol 301, which sends the user id, and keeps the parsed update model
 * when a reply succeeds. The update checks all read that model. getNewApkInfo picks the entry
 * whose package name matches this app. isNeedUpdate compares that entry's version with the
 * installed one, and getUpdateUrl returns the entry's url only when they differ. Until onResult
 * has run with mError 0, mModel is null and every check reports no update.
 */
package zct.hsgd.component.protocol.p3xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.parser.model.G301UpdateModel;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.utils.UtilsApplication;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * check new version.
 */
public class WinProtocol301 extends WinProtocolBase {
    private static String USERID = "userid";
    /**
     * Null until a reply with mError 0 arrives, and replaced by a new model on each such reply.
     */
    private G301UpdateModel mModel;
    private String mUserId;

    public WinProtocol301(Context context, String userId) {
        super(context);
        PID = 301;

        this.mUserId = userId;
    }

    public G301UpdateModel getG301Model() {
        return mModel;
    }

    public boolean isNeedUpdate() {
        String mVersion = null;
        String localVersion = UtilsApplication.getApplicationVersion(mContext);
        G301UpdateModel.ApkInFo mInFo = getNewApkInfo();
        if (mInFo != null) {
            mVersion = mInFo.mVersion;
        }
        if (mVersion == null) {
            return false;
        }
        // Any difference in the version strings counts, not just a newer one: local "2.1" against
        // server "2.0" still returns true.
        if (!localVersion.equals(mVersion)) {
            return true;
        }
        return false;
    }

    public String getUpdateUrl() {
        String url = null;
        if (!isNeedUpdate()) {
            return null;
        }
        // The entry is looked up a second time because isNeedUpdate does not return the entry it
        // found.
        G301UpdateModel.ApkInFo mInFo = getNewApkInfo();
        if (mInFo != null) {
            url = mInFo.mUrl;
        }

        return url;
    }

    public G301UpdateModel.ApkInFo getNewApkInfo() {
        String packageName = mContext.getPackageName();
        if (mModel != null && mModel.mApkInFos.size() > 0) {
            for (G301UpdateModel.ApkInFo info : mModel.mApkInFos) {
                if (info.mPackageName.equals(packageName)) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public String getRequestInfo() {
        // With no user id, the body carries no userid field at all.
        if (TextUtils.isEmpty(mUserId))
            return ParserUtils.getEmptyInfo();
        JSONObject object = new JSONObject();
        try {
            object.put(USERID, mUserId);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return object.toString();
    }


    @Override
    public void onResult(int osid, Response response, String otag) {
        if (response.mError == 0) {
            // check new version.
            mModel = new G301UpdateModel();
            mModel.instance(response.mContent);
        }
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
