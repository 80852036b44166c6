/*
 * Parses JSON text holding two arrays, quickPay and f2fPay, into two lists of PayTypesInfo. Each
 * array element is taken as text and parsed again by PayTypesInfo.instance.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by instance(String).
 */
public class PayTypes implements Serializable {
    private List<PayTypesInfo> mQuickPay;
    private List<PayTypesInfo> mF2fPay;

    public void instance(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            // Malformed text leaves both lists untouched, which means null on a fresh object.
            return;
        }
        JSONArray mQuickPayArray = json.optJSONArray("quickPay");
        if (mQuickPayArray != null) {
            mQuickPay = new ArrayList<>();
            for (int i = 0; i < mQuickPayArray.length(); i++) {
                PayTypesInfo item = new PayTypesInfo();
                // optString turns the element into text for instance to parse again. An element
                // that does not parse still adds an item with null fields, so each list is as long
                // as its array.
                item.instance(mQuickPayArray.optString(i));
                mQuickPay.add(item);
            }
        }
        // The two arrays are handled independently: a missing f2fPay key leaves that list null
        // even when quickPay is filled.
        JSONArray mF2fPayArray = json.optJSONArray("f2fPay");
        if (mF2fPayArray != null) {
            mF2fPay = new ArrayList<>();
            for (int i = 0; i < mF2fPayArray.length(); i++) {
                PayTypesInfo item = new PayTypesInfo();
                item.instance(mF2fPayArray.optString(i));
                mF2fPay.add(item);
            }
        }
    }

    public List<PayTypesInfo> getQuickPay() {
        return mQuickPay;
    }

    public List<PayTypesInfo> getF2fPay() {
        return mF2fPay;
    }
}
