/*
 * Parses a reply's "results" array into a list of MailItem, copying four string fields from each
 * entry.
 */
package zct.hsgd.component.protocol.p3xx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.MailItem;

public class M385Response {

    private List<MailItem> mailItems;

    public List<MailItem> getMailItems() {
        return mailItems;
    }

    public void setMailItems(List<MailItem> mailItems) {
        this.mailItems = mailItems;
    }

    /**
     * A missing or non-array "results" is caught and leaves mailItems null; an empty array also
     * leaves it null, not an empty list.
     */
    public M385Response(JSONObject object) {
        try {
            JSONArray results = object.getJSONArray("results");
            if (results != null) {
                if (results.length() > 0) {
                    mailItems = new ArrayList<MailItem>();
                    for (int i = 0; i < results.length(); i++) {
                        // optString yields "" for absent fields, and an entry that is not an
                        // object stops the loop, keeping the items added so far.
                        JSONObject result = results.getJSONObject(i);
                        MailItem items = new MailItem();
                        items.setMessPushId(result.optString("messPushId"));
                        items.setCreateTime(result.optString("createTime"));
                        items.setMessContent(result.optString("messContent"));
                        items.setReadFlag(result.optString("readFlag"));
                        mailItems.add(items);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
