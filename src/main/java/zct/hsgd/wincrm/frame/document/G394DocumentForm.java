/*
 * Builds a form description from JSON. Both factories create an empty instance through the private
 * constructor and fill it with set, which copies only the keys that are present and turns each
 * element of "params" into a DocumentFormItem. JSON errors are logged, not thrown, so a caller
 * always gets an instance, which may be only partly filled. Tree code and video id are never read
 * from JSON and are set only through their setters.
 */
package zct.hsgd.wincrm.frame.document;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

public class G394DocumentForm {
    private String mName;
    private String mCode;
    private String mMode;
    /**
     * Defaults to "0", and set() puts "0" back when "num" is present but empty, so it is null only
     * if setNumber is given null.
     */
    private String mNum = "0";
    /**
     * Starts empty, so getParams returns a list even when the JSON has no "params". The getter
     * hands out this same list rather than a copy.
     */
    private ArrayList<DocumentFormItem> mParams = new ArrayList<DocumentFormItem>();
    private String mTreeCode;
    private String mObjId;
    private String mVideoId;

    private G394DocumentForm() {
    }

    /**
     * If the string is not valid JSON, the error is logged and a blank instance is returned: text
     * fields null, number "0" and params empty.
     */
    public static G394DocumentForm getInstance(String s) {
        G394DocumentForm instance = new G394DocumentForm();
        JSONObject object = null;
        try {
            object = new JSONObject(s);
            instance.set(object);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return instance;
    }

    public static G394DocumentForm getInstance(JSONObject jsonobject) {
        G394DocumentForm instance = new G394DocumentForm();
        instance.set(jsonobject);
        return instance;
    }

    /**
     * Keys are read in order. A JSONException part-way, such as "params" not being an array, stops
     * the rest but keeps the fields and items already stored.
     */
    private void set(JSONObject jsonobject) {
        try {
            if (jsonobject.has("acvtname")) {
                mName = jsonobject.getString("acvtname");
            }
            if (jsonobject.has("acvtmode")) {
                mMode = jsonobject.getString("acvtmode");
            }
            if (jsonobject.has("acvtcode")) {
                mCode = jsonobject.getString("acvtcode");
            }
            if (jsonobject.has("objId")) {
                mObjId = jsonobject.getString("objId");
            }
            if (jsonobject.has("num")) {
                mNum = jsonobject.getString("num");
                if (TextUtils.isEmpty(mNum)) {
                    mNum = "0";
                }
            }
            if (jsonobject.has("params")) {
                JSONArray jsonArray = jsonobject.getJSONArray("params");
                int size = jsonArray.length();
                // Items are appended in array order, so a three-element array adds three items
                // after any already in the list.
                for (int i = 0; i < size; ++i) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    DocumentFormItem item = new DocumentFormItem(json);
                    mParams.add(item);
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getMode() {
        return mMode;
    }

    public void setMode(String mode) {
        this.mMode = mode;
    }

    public String getNumber() {
        return mNum;
    }

    public void setNumber(String number) {
        this.mNum = number;
    }

    public ArrayList<DocumentFormItem> getParams() {
        return mParams;
    }

    public void setParams(ArrayList<DocumentFormItem> params) {
        this.mParams = params;
    }

    public String getTreeCode() {
        return mTreeCode;
    }

    public void setTreeCode(String treeCode) {
        this.mTreeCode = treeCode;
    }

    public String getObjId() {
        return mObjId;
    }

    public void setObjId(String objId) {
        this.mObjId = objId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }
}
