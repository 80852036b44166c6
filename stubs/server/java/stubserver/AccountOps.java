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

    /**
     * Fields 412 leaves as they are; the address book is 152's, kept in the stand-in's keys (a
     * store without an address takes the first one sent, as improve-info's last step sends it).
     */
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
            if (fields.has("storeName")) {
                account.customer.add("storename", fields.get("storeName")); // the login and my store read this key
            }
            JsonArray addresses = account.customer.getAsJsonArray("addresses");
            JsonArray given = fields.has("addresses") && fields.get("addresses").isJsonArray() ? fields.getAsJsonArray("addresses") : new JsonArray();
            if ((addresses == null || addresses.size() == 0) && given.size() > 0) {
                JsonObject a = given.get(0).getAsJsonObject();
                JsonObject address = new JsonObject();
                address.addProperty("id", "1");
                address.addProperty("linkMan", BinaryOps.str(a, "firstName"));
                address.addProperty("mobile", BinaryOps.str(a, "mobile"));
                address.addProperty("address", BinaryOps.str(a, "address1"));
                address.addProperty("regionCode", BinaryOps.str(a, "regionCode"));
                address.addProperty("isDefault", "1");
                addresses = new JsonArray();
                addresses.add(address);
                account.customer.add("addresses", addresses);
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
}
