/*
 * Stand-in for the app's back end (see stubs/server/README.md): store activation ("invoke store",
 * RetailSalerInvoke*) and the improve-info wizard (WinImproveInfoStep*): 132 invoke a pre-registered
 * store with the SMS code sent to it, 138 bind it to a saler (seed "salesmen") by mobile/QR, 135 its
 * registration data, 350 the choices of a dictionary, 112 real-name check (ID card checksum), 122
 * the authorized person, 123 the authorization status and invoicing party, 125 save the invoicing
 * party, 1068 sign marks, 774 the brands and salers of a store, 271 the location rules of store
 * registration (the seed's "locationConfig"), 139 the activation submitted from the check-info
 * page (the store's data in extData, its place in channel/channelId: lat/lon). The seed's "storeInfoOps" holds the
 * pre-registered stores, dictionaries and brands; what users change is kept in it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class StoreInfoOps {

    static final int ERR_NO_PRE_USER = 13202;
    static final int ERR_NOT_INVOKED = 13801;
    static final int ERR_NO_SALER = 13802;
    static final int ERR_PLACE = 13803;
    static final int ERR_SALER_MISMATCH = 13501;
    static final int ERR_NO_DICT = 35001;
    static final int ERR_REAL_NAME = 11201;
    static final int ERR_AUTH_PERSON = 12201;
    static final int ERR_NOT_AUTHORIZED = 12301;
    static final int ERR_INVOICING_PARTY = 12501;
    static final int ERR_SIGN_MARK = 106801;
    static final int ERR_INVOKE_DATA = 13901;

    private final StubData mData;

    public StoreInfoOps(StubData data) {
        mData = data;
    }

    private JsonObject seed() {
        return mData.seed().getAsJsonObject("storeInfoOps");
    }

    /** The kept state of a customer (authorized person, invoicing party). */
    private JsonObject state(String customerId) {
        JsonObject all = seed().getAsJsonObject("customers");
        if (!all.has(customerId)) {
            all.add(customerId, new JsonObject());
        }
        return all.getAsJsonObject(customerId);
    }

    private JsonObject preUser(String mobile) {
        for (JsonElement e : seed().getAsJsonArray("preUsers")) {
            if (String.valueOf(mobile).equals(BinaryOps.str(e.getAsJsonObject(), "preUserMobile"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 132: invoke the pre-registered store of mobile when code is the SMS code 110 sent it; it stays invoked. */
    public synchronized BinaryOps.Reply invoke(JsonObject req) {
        JsonObject user = preUser(BinaryOps.str(req, "mobile"));
        if (user == null) {
            return BinaryOps.Reply.error(ERR_NO_PRE_USER);
        }
        if (!mData.useSmsCode(BinaryOps.str(req, "mobile"), BinaryOps.str(req, "code"))) {
            return BinaryOps.Reply.error(BinaryOps.ERR_SMS_CODE);
        }
        user.addProperty("preUserStatus", 1);
        return BinaryOps.Reply.ok(new JsonObject());
    }

    /** 138: bind the invoked store of mobile to the saler srMobile (from the seed's salesmen) at lat/lon. */
    public synchronized BinaryOps.Reply bindSaler(JsonObject req) {
        JsonObject user = preUser(BinaryOps.str(req, "mobile"));
        if (user == null) {
            return BinaryOps.Reply.error(ERR_NO_PRE_USER);
        }
        if (!user.has("preUserStatus") || user.get("preUserStatus").getAsInt() != 1) {
            return BinaryOps.Reply.error(ERR_NOT_INVOKED);
        }
        JsonObject saler = null;
        for (JsonElement e : mData.seed().getAsJsonArray("salesmen")) {
            if (String.valueOf(BinaryOps.str(req, "srMobile")).equals(BinaryOps.str(e.getAsJsonObject(), "mobile"))) {
                saler = e.getAsJsonObject();
            }
        }
        if (saler == null) {
            return BinaryOps.Reply.error(ERR_NO_SALER);
        }
        try {
            user.addProperty("latitude", Double.parseDouble(BinaryOps.str(req, "lat")));
            user.addProperty("longitude", Double.parseDouble(BinaryOps.str(req, "lon")));
        } catch (RuntimeException e) {
            return BinaryOps.Reply.error(ERR_PLACE);
        }
        user.addProperty("srMobile", BinaryOps.str(saler, "mobile"));
        user.addProperty("srName", BinaryOps.str(saler, "name"));
        return BinaryOps.Reply.ok(new JsonObject());
    }

    /** 135: the registration data of account (type: the saler it is bound to) -> {preUserInfo: "{...}"}. */
    public synchronized BinaryOps.Reply preUserInfo(JsonObject req) {
        JsonObject user = preUser(BinaryOps.str(req, "account"));
        if (user == null) {
            return BinaryOps.Reply.error(ERR_NO_PRE_USER);
        }
        String saler = BinaryOps.str(req, "type");
        if (saler != null && !saler.isEmpty() && !saler.equals(BinaryOps.str(user, "srMobile"))) {
            return BinaryOps.Reply.error(ERR_SALER_MISMATCH);
        }
        JsonObject info = user.deepCopy();
        info.remove("inviteCode");
        JsonObject reply = new JsonObject();
        reply.addProperty("preUserInfo", info.toString());
        return BinaryOps.Reply.ok(reply);
    }

    /** 350: the choices of the dictionary dictid, those under parentDictId when given -> {items: [{id code name}]}. */
    public BinaryOps.Reply dictionary(JsonObject req) {
        JsonObject dicts = seed().getAsJsonObject("dicts");
        String name = BinaryOps.str(req, "dictid");
        if (name == null || !dicts.has(name)) {
            return BinaryOps.Reply.error(ERR_NO_DICT);
        }
        String parent = BinaryOps.str(req, "parentDictId");
        JsonArray items = new JsonArray();
        for (JsonElement e : dicts.getAsJsonArray(name)) {
            JsonObject item = e.getAsJsonObject();
            if (parent == null || parent.equals(BinaryOps.str(item, "parentId"))) {
                JsonObject out = new JsonObject();
                for (String key : new String[]{"id", "code", "name"}) {
                    out.addProperty(key, BinaryOps.str(item, key));
                }
                items.add(out);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return BinaryOps.Reply.ok(reply);
    }

    /** The wizard's answer in the body: {errorCode, errorMsg}. */
    private JsonObject result(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", String.valueOf(code));
        reply.addProperty("errorMsg", code == 0 ? "" : mData.errorText(code));
        return reply;
    }

    /**
     * 112: real-name check of name and an 18-digit ID card (GB 11643 checksum) -> shortLink to sign;
     * both are kept in the customer record as the first improve-info step's (BinaryOps.STEPS).
     */
    public synchronized BinaryOps.Reply realName(JsonObject req) {
        String customerId = BinaryOps.str(req, "customerId");
        if (mData.accountById(customerId) == null) {
            return BinaryOps.Reply.ok(result(BinaryOps.ERR_LOGIN_NO_ACCOUNT));
        }
        String name = BinaryOps.str(req, "name");
        String idCard = BinaryOps.str(req, "idCard");
        if (name == null || name.trim().isEmpty() || !validIdCard(idCard)) {
            return BinaryOps.Reply.ok(result(ERR_REAL_NAME));
        }
        mData.accountById(customerId).customer.addProperty("step0_name", name);
        mData.accountById(customerId).customer.addProperty("step0_id_card", idCard);
        JsonObject reply = result(0);
        reply.addProperty("shortLink", BinaryOps.str(seed(), "signLink") + "?customerId=" + customerId);
        return BinaryOps.Reply.ok(reply);
    }

    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** 122: the person (name, mobile) who authorizes for the store; 123 then reads it as authorized. */
    public synchronized BinaryOps.Reply authorize(JsonObject req) {
        String customerId = BinaryOps.str(req, "customerId");
        if (mData.accountById(customerId) == null) {
            return BinaryOps.Reply.ok(result(BinaryOps.ERR_LOGIN_NO_ACCOUNT));
        }
        String name = BinaryOps.str(req, "name");
        String mobile = BinaryOps.str(req, "mobile");
        if (name == null || name.trim().isEmpty() || mobile == null || !mobile.matches("1\\d{10}")) {
            return BinaryOps.Reply.ok(result(ERR_AUTH_PERSON));
        }
        JsonObject state = state(customerId);
        state.addProperty("authName", name);
        state.addProperty("authMobile", mobile);
        return BinaryOps.Reply.ok(result(0));
    }

    /** 123: {errorCode, errorMsg, authStatus ("1" once 122 was done), invoicingParty (saved by 125)}. */
    public synchronized BinaryOps.Reply authStatus(JsonObject req) {
        String customerId = BinaryOps.str(req, "customerId");
        if (mData.accountById(customerId) == null) {
            return BinaryOps.Reply.ok(result(BinaryOps.ERR_LOGIN_NO_ACCOUNT));
        }
        JsonObject state = state(customerId);
        boolean authorized = state.has("authMobile");
        // The request succeeded either way; not yet authorized carries the text the page shows.
        JsonObject reply = result(0);
        reply.addProperty("errorMsg", authorized ? "" : mData.errorText(ERR_NOT_AUTHORIZED));
        reply.addProperty("authStatus", authorized ? "1" : "0");
        String party = BinaryOps.str(state, "invoicingParty");
        reply.addProperty("invoicingParty", party == null ? "" : party);
        return BinaryOps.Reply.ok(reply);
    }

    /** 125: save the invoicing party (an "invoice_..." item code) -> signAppH5Address to sign. */
    public synchronized BinaryOps.Reply saveInvoicingParty(JsonObject req) {
        String customerId = BinaryOps.str(req, "customerId");
        if (mData.accountById(customerId) == null) {
            return BinaryOps.Reply.ok(result(BinaryOps.ERR_LOGIN_NO_ACCOUNT));
        }
        String party = BinaryOps.str(req, "invoicingParty");
        if (party == null || !party.matches("invoice_[a-z_]+")) {
            return BinaryOps.Reply.ok(result(ERR_INVOICING_PARTY));
        }
        state(customerId).addProperty("invoicingParty", party);
        JsonObject reply = result(0);
        reply.addProperty("signAppH5Address", BinaryOps.str(seed(), "signLink") + "?customerId=" + customerId);
        return BinaryOps.Reply.ok(reply);
    }

    /** 1068: keep a sign mark (optType: the contract, nodeCode, nodeData). */
    public synchronized BinaryOps.Reply signMark(JsonObject req) {
        String contract = BinaryOps.str(req, "optType");
        if (contract == null || contract.isEmpty()) {
            return BinaryOps.Reply.error(ERR_SIGN_MARK);
        }
        JsonObject mark = new JsonObject();
        for (String key : new String[]{"optType", "nodeCode", "nodeData"}) {
            mark.addProperty(key, BinaryOps.str(req, key));
        }
        seed().getAsJsonArray("signMarks").add(mark);
        return BinaryOps.Reply.ok(new JsonObject());
    }

    /** 774: each brand of the store with the salers of its region -> {businessInfoList: [{brandName srName srMobile}]}. */
    public BinaryOps.Reply business(JsonObject req) {
        StubData.Account account = mData.accountById(BinaryOps.str(req, "userId"));
        if (account == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_LOGIN_NO_ACCOUNT);
        }
        String region = BinaryOps.str(account.customer, "regionCode");
        JsonArray brands = seed().getAsJsonObject("storeBrands").getAsJsonArray(BinaryOps.str(account.customer, "id"));
        JsonArray list = new JsonArray();
        for (JsonElement brand : brands == null ? new JsonArray() : brands) {
            for (JsonElement e : mData.seed().getAsJsonArray("salesmen")) {
                JsonObject saler = e.getAsJsonObject();
                if (String.valueOf(region).equals(BinaryOps.str(saler, "regionCode"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("brandName", brand.getAsString());
                    item.addProperty("srName", BinaryOps.str(saler, "name"));
                    item.addProperty("srMobile", BinaryOps.str(saler, "mobile"));
                    list.add(item);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("businessInfoList", list);
        return BinaryOps.Reply.ok(reply);
    }

    /** 271: the location rules of store registration -> {antiCheating ("1": on), distanceOfStoreReg (metres)}. */
    public BinaryOps.Reply locationConfig(JsonObject req) {
        JsonObject config = mData.seed().getAsJsonObject("locationConfig");
        JsonObject reply = new JsonObject();
        reply.addProperty("antiCheating", BinaryOps.str(config, "antiCheating"));
        reply.addProperty("distanceOfStoreReg", BinaryOps.str(config, "distanceOfStoreReg"));
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * 139: the invoked store of extData's preUserMobile takes the data the owner checked (extData)
     * and its place (channel: lat, channelId: lon) -> {preUserInfo: "{...}"}, which the app then
     * sends on with 412.
     */
    public synchronized BinaryOps.Reply channelInvoke(JsonObject req) {
        JsonObject data;
        try {
            data = com.google.gson.JsonParser.parseString(String.valueOf(BinaryOps.str(req, "extData"))).getAsJsonObject();
        } catch (RuntimeException e) {
            return BinaryOps.Reply.error(ERR_INVOKE_DATA);
        }
        JsonObject user = preUser(BinaryOps.str(data, "preUserMobile"));
        if (user == null) {
            return BinaryOps.Reply.error(ERR_NO_PRE_USER);
        }
        if (!user.has("preUserStatus") || user.get("preUserStatus").getAsInt() != 1) {
            return BinaryOps.Reply.error(ERR_NOT_INVOKED);
        }
        for (String key : data.keySet()) {
            if (!key.equals("inviteCode") && !key.equals("preUserStatus") && !key.equals("preUserMobile")
                    && data.get(key).isJsonPrimitive() && !data.get(key).getAsString().isEmpty()) {
                user.add(key, data.get(key));
            }
        }
        try {
            user.addProperty("latitude", Double.parseDouble(BinaryOps.str(req, "channel")));
            user.addProperty("longitude", Double.parseDouble(BinaryOps.str(req, "channelId")));
        } catch (RuntimeException e) {
            return BinaryOps.Reply.error(ERR_PLACE);
        }
        JsonObject info = user.deepCopy();
        info.remove("inviteCode");
        JsonObject reply = new JsonObject();
        reply.addProperty("preUserInfo", info.toString());
        return BinaryOps.Reply.ok(reply);
    }
}
