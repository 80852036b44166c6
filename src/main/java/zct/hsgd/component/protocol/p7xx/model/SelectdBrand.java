/*
 * Holds a brand's code and name, parsed from JSON text by instance(String), which also returns the
 * name.
 */
package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * A brand of the 770 reply; instance(String) parses it and returns its name.
 */
public class SelectdBrand implements Serializable {
    private String mBrandCode;
    private String mBrandName;

    /**
     * On text that does not parse, the error is logged and the name held before the call is
     * returned, which is null on a fresh instance. A later call overwrites both fields.
     */
    public String instance(String result) {
        try {
            JSONObject json = new JSONObject(result);
            mBrandCode = json.optString("brandCode");
            mBrandName = json.optString("brandName");
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return mBrandName;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public String getBrandName() {
        return mBrandName;
    }
}
