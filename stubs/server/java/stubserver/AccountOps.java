/*
 * Stand-in for the app's back end (see stubs/server/README.md): the store owner's account
 * operations that the login and password operations of BinaryOps do not cover, each computed
 * from the server's data; what the owner changes is kept in the account's customer record.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Set;

public class AccountOps {

    /** Fields of the customer record that only the server sets. */
    /** Fields 412 leaves as they are; the address book is 152's, kept in the stand-in's keys. */
    private static final Set<String> FIXED = Set.of("id", "customerId", "mobile", "password", "token", "addresses");

    private final StubData mData;

    public AccountOps(StubData data) {
        mData = data;
    }

    /**
     * 412: the signed-in account's customer record takes the fields of the customer the app sends
     * (customer[0]), with channel and counterQuantity when given; the answer holds the record (the
     * store fields the app reads filled from the seed's defaults) as the login answer does.
     */
    public BinaryOps.Reply updateCustomer(JsonObject req) {
        StubData.Account account = mData.session(BinaryOps.str(req, "token"));
        if (account == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_TOKEN);
        }
        JsonElement sent = req.get("customer");
        if (sent != null && sent.isJsonPrimitive()) {
            sent = JsonParser.parseString(sent.getAsString());
        }
        JsonObject fields = sent == null ? null
                : sent.isJsonArray() && sent.getAsJsonArray().size() > 0 ? sent.getAsJsonArray().get(0).getAsJsonObject()
                : sent.isJsonObject() ? sent.getAsJsonObject() : null;
        if (fields == null) {
            return BinaryOps.Reply.error(ERR_NO_CUSTOMER);
        }
        synchronized (mData) {
            for (String key : fields.keySet()) {
                if (!FIXED.contains(key)) {
                    account.customer.add(key, fields.get(key));
                }
            }
            for (String key : new String[]{"channel", "counterQuantity"}) {
                if (req.has(key)) {
                    account.customer.add(key, req.get(key));
                }
            }
            JsonObject customer = account.customer.deepCopy();
            JsonObject defaults = mData.seed().getAsJsonObject("accountOps").getAsJsonObject("storeInfoDefaults");
            for (String key : defaults.keySet()) {
                if (!customer.has(key)) {
                    customer.add(key, defaults.get(key));
                }
            }
            customer.addProperty("password", account.passwordHash);
            customer.addProperty("notPerfectPrompt", BinaryOps.notPerfectPrompt(customer));
            JsonArray customers = new JsonArray();
            customers.add(customer);
            JsonObject reply = new JsonObject();
            reply.add("customer", customers);
            reply.addProperty("channel", String.valueOf(BinaryOps.str(customer, "channel")));
            reply.addProperty("counterQuantity", String.valueOf(BinaryOps.str(customer, "counterQuantity")));
            reply.addProperty("tag", BinaryOps.str(customer, "tag"));
            reply.addProperty("cityCodes", BinaryOps.str(customer, "cityId"));
            return BinaryOps.Reply.ok(reply);
        }
    }

    static final int ERR_NO_CUSTOMER = 41201;

    private JsonObject brandsSeed() {
        return mData.seed().getAsJsonObject("accountOps");
    }

    /** The seed brands of a catalog (all when catalog is null), as {brandCode, brandName, brandImgUrl}. */
    private JsonArray brands(String catalog) {
        JsonArray list = new JsonArray();
        for (JsonElement e : brandsSeed().getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            if (catalog == null || catalog.equals(BinaryOps.str(b, "brandCatalog"))) {
                list.add(b);
            }
        }
        return list;
    }

    /**
     * 67100: the store's brands: commonBrandList the brands its dealer has products of in stock,
     * brandCatalogVoList the catalogs, storeAllBrandList each catalog with its brands.
     */
    public JsonObject storeAllBrand(StubData.Account account, JsonObject req) {
        String dealer = BinaryOps.str(account.customer, "dealerId");
        java.util.Set<String> stocked = new java.util.HashSet<>();
        for (JsonElement e : mData.seed().getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (String.valueOf(dealer).equals(BinaryOps.str(p, "dealerId")) && p.get("stockQty").getAsInt() > 0) {
                stocked.add(BinaryOps.str(p, "brandCode"));
            }
        }
        JsonArray common = new JsonArray();
        for (JsonElement e : brands(null)) {
            JsonObject b = e.getAsJsonObject();
            if (stocked.contains(BinaryOps.str(b, "brandCode"))) {
                JsonObject c = new JsonObject();
                c.addProperty("brandCode", BinaryOps.str(b, "brandCode"));
                c.addProperty("brandName", BinaryOps.str(b, "brandName"));
                c.addProperty("brandUrl", BinaryOps.str(b, "brandImgUrl"));
                common.add(c);
            }
        }
        JsonArray catalogs = new JsonArray();
        JsonArray all = new JsonArray();
        for (JsonElement e : brandsSeed().getAsJsonArray("brandCatalogs")) {
            JsonObject k = e.getAsJsonObject();
            catalogs.add(k);
            JsonObject group = new JsonObject();
            group.addProperty("brandCatalogName", BinaryOps.str(k, "brandCatalogName"));
            group.addProperty("brandCatalogUrl", BinaryOps.str(k, "brandCatalogUrl"));
            group.add("allBrandList", brands(BinaryOps.str(k, "brandCatalog")));
            all.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("commonBrandList", common);
        data.add("brandCatalogVoList", catalogs);
        data.add("storeAllBrandList", all);
        return RestOps.envelope(RestOps.SUBCODE_OK, "", data);
    }

    /** 67101: a page (pageNo 1-based, pageSize) of the brands of the catalog brandCataLog. */
    public JsonObject catalogBrands(StubData.Account account, JsonObject req) {
        JsonArray found = brands(String.valueOf(BinaryOps.str(req, "brandCataLog")));
        int pageSize = Math.max(1, intOr(BinaryOps.str(req, "pageSize"), 20));
        int pageNo = Math.max(1, intOr(BinaryOps.str(req, "pageNo"), 1));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
            page.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("brandData", page);
        return RestOps.envelope(RestOps.SUBCODE_OK, "", data);
    }

    private static int intOr(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
