/*
 * Stand-in for the app's back end (see stubs/server/README.md): the companion apps an app relies
 * on (REST 11901 findAppRelationList). The seed's "rely" holds the relations (the app by packageName
 * and device, each companion it needs: relyPackage, type 1 force / 0 normal, tip, url; for every
 * store or, with customerIds, for the stores named) and the refusal text for an unknown app.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class RelyOps {

    private final StubData mData;

    public RelyOps(StubData data) {
        mData = data;
    }

    private JsonObject rely() {
        return mData.seed().getAsJsonObject("rely");
    }

    /**
     * 11901: the companions that the app packageName on device needs for the signed-in store
     * -> {relyAppList: [{relyPackage, type, tip, url}]}; an app with no relation at all is refused.
     */
    public JsonObject findAppRelationList(StubData.Account account, JsonObject req) {
        String app = BinaryOps.str(req, "packageName");
        String device = BinaryOps.str(req, "device");
        String customerId = BinaryOps.str(account.customer, "id");
        boolean known = false;
        JsonArray list = new JsonArray();
        for (JsonElement e : rely().getAsJsonArray("relations")) {
            JsonObject r = e.getAsJsonObject();
            if (app == null || !app.equals(BinaryOps.str(r, "packageName"))
                    || device != null && !device.equals(BinaryOps.str(r, "device"))) {
                continue;
            }
            known = true;
            if (r.has("customerIds") && !r.getAsJsonArray("customerIds").contains(new JsonPrimitive(customerId))) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"relyPackage", "type", "tip", "url"}) {
                item.add(key, r.get(key));
            }
            list.add(item);
        }
        if (!known) {
            return RestOps.envelope(RestOps.SUBCODE_FAIL, BinaryOps.str(rely(), "unknownApp"), null);
        }
        JsonObject data = new JsonObject();
        data.add("relyAppList", list);
        return RestOps.envelope(RestOps.SUBCODE_OK, "", data);
    }
}
