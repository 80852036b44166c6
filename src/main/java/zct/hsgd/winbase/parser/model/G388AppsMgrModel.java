/*
 * Turns the app-management reply into one AppMgrItemModel per object in its apps array. The list
 * is cleared first, non-object entries are skipped, and a reply that is not JSON is logged and
 * leaves the list empty.
 */
package zct.hsgd.winbase.parser.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 388 应用管理：{"apps":[{"id","url"}]}
 */
public class G388AppsMgrModel {

    public List<AppMgrItemModel> mItems = new ArrayList<>();

    public void instance(String content) {
        mItems.clear();
        try {
            // Only the constructor can throw here; a missing apps array just ends the call.
            JSONArray array = new JSONObject(content).optJSONArray("apps");
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                AppMgrItemModel item = new AppMgrItemModel();
                item.mId = obj.optString("id", null);
                item.mUrl = obj.optString("url", null);
                mItems.add(item);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
}
