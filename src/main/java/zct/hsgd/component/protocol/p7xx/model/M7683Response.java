/*
 * Parses the server reply that supplies a fresh jump target, filling the original ID, program
 * type, disable flag, mini URL and message. instance reads each key through getString, inherited
 * from M7xxBaseResponse, and logs a JSONException instead of throwing. The setters let callers
 * fill or change the same fields directly.
 */
package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 描述:重新获取跳转url
 */
public class M7683Response extends M7xxBaseResponse {

    private static final String TAG = M7683Response.class.getSimpleName();
    /**
     * Starts as TYPE_RELEASE, but instance overwrites it with whatever getString returns for the
     * miniProgramType key.
     */
    private String miniProgramType = TYPE_RELEASE;
    private String disable;
    private String miniUrl;
    private String msg;
    private String originalID;

    public M7683Response() {
    }

    public String getOriginalID() {
        return originalID;
    }

    public void setOriginalID(String originalID) {
        this.originalID = originalID;
    }

    public String getMiniProgramType() {

        return miniProgramType;
    }

    public void setMiniProgramType(String programType) {
        this.miniProgramType = programType;
    }

    /**
     * The two program-type strings. TYPE_RELEASE is the value miniProgramType holds before any
     * parsing.
     */
    public static final String TYPE_DEBUG = "preview";
    public static final String TYPE_RELEASE = "release";


    public String getDisable() {
        return disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public String getMiniUrl() {
        return miniUrl;
    }

    public void setMiniUrl(String miniUrl) {
        this.miniUrl = miniUrl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void instance(String results) {
        // A null results string leaves every field untouched, so miniProgramType keeps
        // TYPE_RELEASE.
        if (null != results) {
            try {
                JSONObject jsonObject = new JSONObject(results);
                originalID = getString(jsonObject, "originalID");
                miniProgramType = getString(jsonObject, "miniProgramType");
                disable = getString(jsonObject, "disable");
                miniUrl = getString(jsonObject, "miniUrl");
                msg = getString(jsonObject, "msg");
            } catch (JSONException e) {
                // Fields assigned before the failing read keep their new values, and the rest keep
                // their previous ones.
                WinLog.e(e);
            }
        }
    }
}
