/*
 * Parses the raw JSON text of a 774 reply and turns each entry of "businessInfoList" into a
 * BusinessInfoList. Text that does not parse is logged, and the list stays null.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by the constructor.
 */
public class M774Response implements Serializable {
    private List<BusinessInfoList> mBusinessInfoList;

    /**
     * Leaves the list null; getBusinessInfoList then returns null.
     */
    public M774Response() {
    }

    public M774Response(String result) {
        JSONObject json;
        try {
            // A JSONException here is logged and ends the constructor early, so no field is set.
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        JSONArray mBusinessInfoListArray = json.optJSONArray("businessInfoList");
        if (mBusinessInfoListArray != null) {
            mBusinessInfoList = new ArrayList<>();
            for (int i = 0; i < mBusinessInfoListArray.length(); i++) {
                // Each entry is passed on as optJSONObject gives it, which is null for an entry
                // that is not an object.
                mBusinessInfoList.add(new BusinessInfoList(mBusinessInfoListArray.optJSONObject(i)));
            }
        }
    }

    public List<BusinessInfoList> getBusinessInfoList() {
        return mBusinessInfoList;
    }
}
