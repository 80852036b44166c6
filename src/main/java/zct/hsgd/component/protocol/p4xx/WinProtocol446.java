/*
 * Builds the body for protocol 446 from up to four optional parts: an app information object, a
 * download test result, a crash log and a feedback text. getRequestInfo asks each nested part for
 * its own JSON through toJson and skips any part passed as null. onResult keeps nothing from the
 * reply.
 */
package zct.hsgd.component.protocol.p4xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Uploads diagnosis data of the debug screens (446): the app information or the result of a download test.
 */
public class WinProtocol446 extends WinProtocolBase {
    /**
     * Any of the four may be null, and each is then left out of the body.
     */
    private AppInfo mAppInfo;
    private String mCrashLog;
    private String mFeedback;
    private AppDownlaod mAppDownload;

    public WinProtocol446(Context context, AppInfo appInfo, String crashLog, String feedback, AppDownlaod appDownload) {
        super(context);
        PID = 446;
        mAppInfo = appInfo;
        mCrashLog = crashLog;
        mFeedback = feedback;
        mAppDownload = appDownload;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // appInfo is nested as a JSON object, not as text.
            if (mAppInfo != null) {
                json.put("appInfo", mAppInfo.toJson());
            }
            if (mAppDownload != null) {
                json.put("appDownload", mAppDownload.toJson());
            }
            // Null crashLog or feedback values remove their keys, so a body with no parts at all
            // is "{}".
            json.put("crashLog", mCrashLog);
            json.put("feedback", mFeedback);
        } catch (JSONException e) {
            // Keys added before a failure stay, and later ones are skipped; for example, if
            // appDownload fails, appInfo is still sent.
            WinLog.e(e);
        }
        return json.toString();
    }

    @Override
    public int getProtocalType() {
        return 0;
    }

    @Override
    public void onResult(int pid, Response response, String postData) {
    }

    /**
     * The app and device facts shown on the debug screen.
     */
    public static class AppInfo {
        /**
         * All eight fields are set only through setters and stay null until then.
         */
        private String mAppVersion;
        private String mSvnVersion;
        private String mPlatform;
        private String mGroup;
        private String mSrc;
        private String mNaviURL;
        private String mApnsToken;
        private String mLastCrashView;

        public void setAppVersion(String appVersion) {
            mAppVersion = appVersion;
        }

        public void setSvnVersion(String svnVersion) {
            mSvnVersion = svnVersion;
        }

        public void setPlatform(String platform) {
            mPlatform = platform;
        }

        public void setGroup(String group) {
            mGroup = group;
        }

        public void setSrc(String src) {
            mSrc = src;
        }

        public void setNaviURL(String naviURL) {
            mNaviURL = naviURL;
        }

        public void setApnsToken(String apnsToken) {
            mApnsToken = apnsToken;
        }

        public void setLastCrashView(String lastCrashView) {
            mLastCrashView = lastCrashView;
        }

        /**
         * Package-private, so only code in this package builds the JSON. Unset fields are dropped
         * by put, so setting only appVersion gives a one-key object.
         */
        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("appVersion", mAppVersion);
            json.put("svnVersion", mSvnVersion);
            json.put("platform", mPlatform);
            json.put("group", mGroup);
            json.put("src", mSrc);
            json.put("naviURL", mNaviURL);
            json.put("apnsToken", mApnsToken);
            json.put("lastCrashView", mLastCrashView);
            return json;
        }
    }

    /**
     * The result of the download test.
     */
    public static class AppDownlaod {
        /**
         * Only one value is sent, and it is null until its setter runs.
         */
        private String mSync302Result;

        public void setSync302Result(String sync302Result) {
            mSync302Result = sync302Result;
        }

        /**
         * If the result was never set, the object is empty: {}.
         */
        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("sync302Result", mSync302Result);
            return json;
        }
    }
}
