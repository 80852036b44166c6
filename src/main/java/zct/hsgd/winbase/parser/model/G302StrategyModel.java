/*
 * Turns the sync-strategy reply into the message socket address and three maps of action items,
 * one map per array, each keyed by action type. instance does not clear the maps, so a second call
 * adds its items to those already there. A reply that is not a JSON object is logged and leaves
 * every field unchanged.
 */
package zct.hsgd.winbase.parser.model;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 302 同步策略：消息地址和三组动作（按动作类型分组）
 * <pre>
 * {"wsUri":"...", "actions":[item...], "posts":[item...], "gets":[item...]}
 * item: {"actionId","type","msg","page","pageType","extras","startTime","interval"}
 * </pre>
 */
public class G302StrategyModel {

    public String mWsUri;
    public SparseArray<List<ActionItemModel>> mActionItems = new SparseArray<>();
    public SparseArray<List<ActionItemModel>> mPostItems = new SparseArray<>();
    public SparseArray<List<ActionItemModel>> mGetItems = new SparseArray<>();

    public void instance(String content) {
        try {
            JSONObject json = new JSONObject(content);
            mWsUri = json.optString("wsUri", null);
            parse(json.optJSONArray("actions"), mActionItems);
            parse(json.optJSONArray("posts"), mPostItems);
            parse(json.optJSONArray("gets"), mGetItems);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * Groups the array's objects by mType and keeps array order within each group. For example,
     * items of types 161, 161 and 398 give key 161 with a list of two and key 398 with a list of
     * one. Non-object entries are skipped, and a null array adds nothing.
     */
    private static void parse(JSONArray array, SparseArray<List<ActionItemModel>> target) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            ActionItemModel item = new ActionItemModel();
            item.instance(obj);
            // An item without a type gets optInt's default 0 and lands under key 0.
            List<ActionItemModel> list = target.get(item.mType);
            if (list == null) {
                list = new ArrayList<>();
                target.put(item.mType, list);
            }
            list.add(item);
        }
    }
}
