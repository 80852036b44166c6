/*
 * Stand-in for the app's back end (see stubs/server/README.md): the REST stack (ResponseData
 * envelope, encrypted) and the RB stack (plain JSON envelope), each path computed from the
 * server's data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

public class RestOps {

    static final int CODE_OK = 200;
    static final int SUBCODE_OK = 1;
    static final int SUBCODE_FAIL = 0;
    static final int SUBCODE_TOKEN = 100006;
    static final int RB_NOT_FOUND = 404;
    static final int RB_TOKEN = 401;

    private final StubData mData;
    /** path -> (signed-in account, request) -> data of the answer, or an error envelope. */
    private final Map<String, BiFunction<StubData.Account, JsonObject, JsonObject>> mRest = new HashMap<>();

    public RestOps(StubData data) {
        mData = data;
        mRest.put("api-customer/api/saler/1114/v1/getAccountCoverRange", this::coverRange);
        mRest.put("api-customer/api/saler/1115/v1/modifyLocation", this::modifyLocation);
    }

    /** The REST answer (an envelope) for path; token is the request's token header. */
    public JsonObject rest(String path, String token, JsonObject req) {
        BiFunction<StubData.Account, JsonObject, JsonObject> op = mRest.get(path);
        if (op == null) {
            return envelope(SUBCODE_FAIL, "no such operation: " + path, null);
        }
        StubData.Account account = mData.session(token);
        if (account == null) {
            return envelope(SUBCODE_TOKEN, mData.errorText(SUBCODE_TOKEN), null);
        }
        return op.apply(account, req);
    }

    /** 1114: the city codes the signed-in account covers. */
    private JsonObject coverRange(StubData.Account account, JsonObject req) {
        JsonArray range = new JsonArray();
        String cityIds = BinaryOps.str(account.customer, "cityId");
        if (cityIds != null) {
            for (String city : cityIds.split(",")) {
                if (!city.trim().isEmpty()) {
                    range.add(city.trim());
                }
            }
        }
        return envelope(SUBCODE_OK, "", range);
    }

    /** 1115: stores the account's location. */
    private JsonObject modifyLocation(StubData.Account account, JsonObject req) {
        JsonElement lat = req.get("latitude");
        JsonElement lon = req.get("longitude");
        if (lat == null || lon == null) {
            return envelope(SUBCODE_FAIL, mData.errorText(111501), null);
        }
        synchronized (mData) {
            account.customer.add("latitude", lat);
            account.customer.add("longitude", lon);
        }
        return envelope(SUBCODE_OK, "", new com.google.gson.JsonPrimitive("1"));
    }

    static JsonObject envelope(int subCode, String subMessage, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", CODE_OK);
        o.addProperty("message", "");
        o.addProperty("subCode", subCode);
        o.addProperty("subMessage", subMessage);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /**
     * The RB answer for path: {code, message, data}. The RB store operations come with their
     * screens; until then every path answers 404, and a request without a live token 401.
     */
    public JsonObject rb(String path, String token, JsonObject req) {
        JsonObject o = new JsonObject();
        if (mData.session(token) == null) {
            o.addProperty("code", RB_TOKEN);
            o.addProperty("message", mData.errorText(SUBCODE_TOKEN));
        } else {
            o.addProperty("code", RB_NOT_FOUND);
            o.addProperty("message", "no such operation: " + path);
        }
        return o;
    }
}
