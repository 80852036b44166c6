/*
 * Stand-in for the app's back end (see stubs/server/README.md): the companion apps an app relies
 * on (REST 11901 findAppRelationList). The seed's "rely" holds the relations (the app by packageName
 * and device, each companion it needs: relyPackage, type 1 force / 0 normal, tip, url; for every
 * store or, with customerIds, for the stores named) and the refusal text for an unknown app.
 * GET /apk/<name> serves the package file of the companion whose url names it: a placeholder
 * archive (a zip holding the package name), since no companion app is built here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

    /** The package file /apk/name of a companion, or null when no relation's url names it. */
    public byte[] apk(String name) throws IOException {
        for (JsonElement e : rely().getAsJsonArray("relations")) {
            JsonObject r = e.getAsJsonObject();
            String url = BinaryOps.str(r, "url");
            if (url != null && url.endsWith("/apk/" + name)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("package.txt"));
                    zip.write(BinaryOps.str(r, "relyPackage").getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                return bytes.toByteArray();
            }
        }
        return null;
    }
}
