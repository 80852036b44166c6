/*
 * Turns the upgrade-check reply into one ApkInFo per object in its apks array. instance clears the
 * list first, so the model only ever holds the latest reply. Entries that are not objects are
 * skipped, and a reply that is not a JSON object is logged and leaves the list empty.
 */
package zct.hsgd.winbase.parser.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 301 升级检查：每个应用包的最新版本
 * <pre>
 * {"apks":[{"packageName","version","url","tips","policyVer","policyContent","md5"}]}
 * </pre>
 */
public class G301UpdateModel {

    /**
     * Keeps the array's order; empty when the reply has no apks array.
     */
    public List<ApkInFo> mApkInFos = new ArrayList<>();

    public static class ApkInFo {
        public String mPackageName;
        public String mVersion;
        public String mUrl;
        /** 升级提示文字 */
        public String mTips;
        /** 隐私协议版本，有值时先弹隐私协议 */
        public String mPolicyVer;
        public String mPolicyContent;
        /** 安装包的 md5 */
        public String mMD5;
    }

    public void instance(String content) {
        mApkInFos.clear();
        try {
            // JSONException can only come from this constructor, since the reads after it all use
            // opt methods.
            JSONArray array = new JSONObject(content).optJSONArray("apks");
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                ApkInFo info = new ApkInFo();
                // A missing packageName becomes an empty string, while every other missing field
                // stays null.
                info.mPackageName = obj.optString("packageName", "");
                info.mVersion = obj.optString("version", null);
                info.mUrl = obj.optString("url", null);
                info.mTips = obj.optString("tips", null);
                info.mPolicyVer = obj.optString("policyVer", null);
                info.mPolicyContent = obj.optString("policyContent", null);
                info.mMD5 = obj.optString("md5", null);
                mApkInFos.add(info);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
}
