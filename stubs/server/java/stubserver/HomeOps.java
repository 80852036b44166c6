/*
 * Stand-in for the app's back end (see stubs/server/README.md): the binary operations the main
 * tab activity and its home page reach: 801 the dealers that serve a store with their products
 * (the home page's paged dealer list), 433 the user events the app uploads (kept per session),
 * 992 the CDN files of a type (patches, native libraries) newer than the version the app holds,
 * the notices the main tab activity reads from the 301 answer (mail tip, handed out once; to-do
 * text, handed out until closed), 446 the diagnosis reports of the home page's store-location
 * check (kept), and 886 the closing of a notice's to-do message. The seed's
 * "home" holds the dealers (with the regions they serve), the CDN files and the notices.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class HomeOps {

    static final int ERR_NO_STORE = 80101;
    static final int ERR_NO_EVENTS = 43301;
    /** 446: the network diagnosis of a store is in (the code the app takes as success). */
    static final int DIAGNOSIS_RECEIVED = 44600;
    static final int ERR_DIAGNOSIS_EMPTY = 44601;

    private final StubData mData;
    /** The user events received, in order (433). */
    private final List<JsonObject> mEvents = new ArrayList<>();
    /** The diagnosis reports received (446). */
    private final List<JsonObject> mReports = new ArrayList<>();
    /** The messPushIds of the mail tips already handed out (301 info). */
    private final java.util.Set<String> mDelivered = new java.util.HashSet<>();

    public HomeOps(StubData data) {
        mData = data;
    }

    private JsonObject home() {
        return mData.seed().getAsJsonObject("home");
    }

    /**
     * 801: the dealers that serve the region of the store storeId, each with its products in stock
     * ({dealerList: [{dealerId, dealerName, productList}]}); pageNo (from 1) and pageSize page the
     * dealers.
     */
    public BinaryOps.Reply dealerProducts(JsonObject req) {
        StubData.Account store = null;
        String storeId = BinaryOps.str(req, "storeId");
        synchronized (mData) {
            for (JsonElement e : mData.seed().getAsJsonArray("accounts")) {
                StubData.Account a = mData.account(BinaryOps.str(e.getAsJsonObject(), "mobile"));
                if (a != null && storeId != null && storeId.equals(BinaryOps.str(a.customer, "storeid"))) {
                    store = a;
                }
            }
        }
        if (store == null) {
            return BinaryOps.Reply.error(ERR_NO_STORE);
        }
        String region = BinaryOps.str(store.customer, "regionCode");
        List<JsonObject> dealers = new ArrayList<>();
        for (JsonElement e : home().getAsJsonArray("dealers")) {
            JsonObject d = e.getAsJsonObject();
            for (JsonElement r : d.getAsJsonArray("regionCodes")) {
                if (r.getAsString().equals(region)) {
                    dealers.add(d);
                    break;
                }
            }
        }
        int pageSize = Math.max(1, intOr(BinaryOps.str(req, "pageSize"), 10));
        int pageNo = Math.max(1, intOr(BinaryOps.str(req, "pageNo"), 1));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(dealers.size(), pageNo * pageSize); i++) {
            JsonObject d = dealers.get(i);
            JsonArray products = new JsonArray();
            for (JsonElement p : mData.seed().getAsJsonArray("products")) {
                JsonObject prod = p.getAsJsonObject();
                if (BinaryOps.str(d, "dealerId").equals(BinaryOps.str(prod, "dealerId"))
                        && prod.get("stockQty").getAsInt() > 0) {
                    products.add(prod);
                }
            }
            JsonObject dealer = new JsonObject();
            dealer.addProperty("dealerId", BinaryOps.str(d, "dealerId"));
            dealer.addProperty("dealerName", BinaryOps.str(d, "dealerName"));
            dealer.add("productList", products);
            page.add(dealer);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalCount", dealers.size());
        reply.add("dealerList", page);
        return BinaryOps.Reply.ok(reply);
    }

    /** 433: keeps the uploaded events ({events: [...]}) with the customer that sent them. */
    public BinaryOps.Reply userEvents(JsonObject req) {
        JsonElement events = req.get("events");
        if (events == null || !events.isJsonArray()) {
            return BinaryOps.Reply.error(ERR_NO_EVENTS);
        }
        synchronized (mEvents) {
            for (JsonElement e : events.getAsJsonArray()) {
                JsonObject event = e.getAsJsonObject().deepCopy();
                event.addProperty("customerId", BinaryOps.str(req, "customerId"));
                mEvents.add(event);
            }
        }
        return BinaryOps.Reply.ok(new JsonObject());
    }

    /** The events received so far (433). */
    public List<JsonObject> events() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }

    /**
     * 992: the CDN files of conditions.fileType (and fileName when given) whose version is newer
     * than conditions.fileVersion; pageNo/pageSize page them -> {total, list}.
     */
    public BinaryOps.Reply cdnFiles(JsonObject req) {
        JsonObject cond = req.has("conditions") && req.get("conditions").isJsonObject()
                ? req.getAsJsonObject("conditions") : new JsonObject();
        String type = BinaryOps.str(cond, "fileType");
        String name = BinaryOps.str(cond, "fileName");
        String version = BinaryOps.str(cond, "fileVersion");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : home().getAsJsonArray("cdnFiles")) {
            JsonObject f = e.getAsJsonObject();
            if ((type == null || type.equals(BinaryOps.str(f, "fileType")))
                    && (name == null || name.isEmpty() || name.equals(BinaryOps.str(f, "fileName")))
                    && (version == null || version.isEmpty()
                    || BinaryOps.compareVersions(BinaryOps.str(f, "version"), version) > 0)) {
                found.add(f);
            }
        }
        int pageSize = Math.max(1, intOr(BinaryOps.str(cond, "pageSize"), 50));
        int pageNo = Math.max(1, intOr(BinaryOps.str(cond, "pageNo"), 1));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
            list.add(found.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", found.size());
        reply.add("list", list);
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * 301: the upgrade answer gets {info: [notice]}: the user's (userid) next notice
     * (messPushId messContent messTime signMsg), or {} when there is none. A mail tip is handed
     * out once; a to-do (signMsg) comes again until the user closes it (886).
     */
    public BinaryOps.Reply withNotices(BinaryOps.Reply upgrade, JsonObject req) {
        if (upgrade.error != 0) {
            return upgrade;
        }
        JsonObject reply = com.google.gson.JsonParser.parseString(upgrade.content).getAsJsonObject();
        JsonObject notice = new JsonObject();
        synchronized (mDelivered) {
            JsonObject n = nextNotice(BinaryOps.str(req, "userid"));
            if (n != null) {
                if (!n.has("signMsg")) {
                    mDelivered.add(BinaryOps.str(n, "messPushId"));
                }
                notice = n.deepCopy();
                notice.remove("userId");
            }
        }
        JsonArray info = new JsonArray();
        info.add(notice);
        reply.add("info", info);
        return BinaryOps.Reply.ok(reply);
    }

    /** The user's first notice neither handed out (a mail tip) nor closed (a to-do), or null. */
    private JsonObject nextNotice(String userId) {
        for (JsonElement e : home().getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (String.valueOf(userId).equals(BinaryOps.str(n, "userId"))
                    && !mDelivered.contains(BinaryOps.str(n, "messPushId")) && !n.has("closed")) {
                return n;
            }
        }
        return null;
    }

    /**
     * 886: the user ruid closed the to-do (sign) message of a 301 notice or of the product search:
     * the to-do that 301 hands the user is marked closed (true), so it is no longer handed out
     * -> {}; an unknown user is refused.
     */
    public BinaryOps.Reply signClosed(JsonObject req) {
        String ruid = BinaryOps.str(req, "ruid");
        if (mData.accountById(ruid) == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_LOGIN_NO_ACCOUNT);
        }
        synchronized (mDelivered) {
            JsonObject todo = nextNotice(ruid);
            if (todo != null && todo.has("signMsg")) {
                todo.addProperty("closed", true);
            }
        }
        return BinaryOps.Reply.ok(new JsonObject());
    }

    /**
     * 446: a store's network diagnosis (mobile of an account; the report is the file part) is kept
     * and answered with 44600; one without a known mobile is refused with 44601.
     */
    public BinaryOps.Reply diagnosis(JsonObject req) {
        String mobile = BinaryOps.str(req, "mobile");
        if (mobile == null || mData.account(mobile) == null) {
            return BinaryOps.Reply.error(ERR_DIAGNOSIS_EMPTY);
        }
        synchronized (mReports) {
            mReports.add(req.deepCopy());
        }
        return new BinaryOps.Reply(DIAGNOSIS_RECEIVED, "{}");
    }

    private static int intOr(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
