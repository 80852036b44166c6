/*
 * Stand-in for the app's back end (see stubs/server/README.md): the binary operations of the
 * "mine" tab and the store pages it opens: 898 the store owner's images (storefront, licence, ID
 * card ...), read by kind (getpicsbyuserid) and uploaded (uploadpic); 152 the delivery addresses
 * of the store (added, changed, deleted in the account's "addresses", which 111 and 709 read);
 * 7638 the store's coupons by state (unused, used, expired): the seed's "storeCoupons" and the
 * dealer coupons the store took with 227005; 802 whether a region asks no business licence
 * (the seed's "licenceFreeRegions", a region and every region under it); 7683 the points mini
 * program of a signed-up store (the seed's "jifenMiniProgram"; disable "true" and its msg when the
 * seed names none); the mine tab's counters added to the 731 order counts (the seed's
 * "mineCounters").
 * The seed's "storeImages" holds the images stored before the server started; uploads are kept
 * while it runs.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MineOps {

    static final String OP_GET = "getpicsbyuserid";
    static final String OP_UPLOAD = "uploadpic";
    static final int ERR_OPCODE = 89801;
    static final int ERR_NO_USER = 89802;
    static final int ERR_NO_FILE = 89803;
    static final int ERR_ADDRESS_FIELDS = 15201;
    static final int ERR_ADDRESS_UNKNOWN = 15202;
    static final int ERR_ADDRESS_OP = 15203;
    static final int ERR_NO_REGION = 80201;
    static final String COUPON_USED = "1";
    static final String COUPON_UNUSED = "2";
    static final String COUPON_EXPIRED = "3";
    static final String ADDRESS_SAVE = "1";
    static final String ADDRESS_DELETE = "2";

    private final StubData mData;
    /** Every image: {userId bstype belongsid pid purl dscr}, oldest first. */
    private final List<JsonObject> mImages = new ArrayList<>();
    private int mNextPid = 1;

    public MineOps(StubData data) {
        mData = data;
        JsonArray seed = data.seed().getAsJsonArray("storeImages");
        if (seed != null) {
            for (JsonElement e : seed) {
                JsonObject image = e.getAsJsonObject().deepCopy();
                image.addProperty("pid", String.valueOf(mNextPid++));
                mImages.add(image);
            }
        }
    }

    /** 898: by opcode, the images of userid (getpicsbyuserid) or one new image (uploadpic). */
    public BinaryOps.Reply images(JsonObject req) {
        String op = BinaryOps.str(req, "opcode");
        String userId = BinaryOps.str(req, "userid");
        if (userId == null || mData.accountById(userId) == null) {
            return BinaryOps.Reply.error(ERR_NO_USER);
        }
        if (OP_GET.equals(op)) {
            return read(userId, BinaryOps.str(req, "bstype"), BinaryOps.str(req, "belongsid"));
        }
        if (OP_UPLOAD.equals(op)) {
            return upload(userId, req);
        }
        return BinaryOps.Reply.error(ERR_OPCODE);
    }

    /**
     * The user's images of the kinds in the comma-separated bstype (all kinds when empty) whose
     * belongsid or kind is one of the comma-separated belongsid values (any when empty), one group
     * per kind; a named kind without an image answers one item with an empty purl:
     * {items: [{userId, belongs (the kind), isLocked, items: [{pid, purl, dscr}]}]}.
     */
    private BinaryOps.Reply read(String userId, String bstype, String belongsId) {
        Map<String, JsonArray> byKind = new LinkedHashMap<>();
        for (String kind : isEmpty(bstype) ? new String[0] : bstype.split(",")) {
            byKind.put(kind.trim(), new JsonArray());
        }
        synchronized (mImages) {
            for (JsonObject image : mImages) {
                String kind = BinaryOps.str(image, "bstype");
                if (!userId.equals(BinaryOps.str(image, "userId"))
                        || !isEmpty(bstype) && !oneOf(bstype, kind, kind)
                        || !isEmpty(belongsId) && !oneOf(belongsId, BinaryOps.str(image, "belongsid"), kind)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("pid", BinaryOps.str(image, "pid"));
                item.addProperty("purl", BinaryOps.str(image, "purl"));
                item.addProperty("dscr", BinaryOps.str(image, "dscr"));
                byKind.computeIfAbsent(kind, k -> new JsonArray()).add(item);
            }
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byKind.entrySet()) {
            if (e.getValue().size() == 0) {
                JsonObject none = new JsonObject();
                none.addProperty("pid", "");
                none.addProperty("purl", "");
                none.addProperty("dscr", "");
                e.getValue().add(none);
            }
            JsonObject group = new JsonObject();
            group.addProperty("userId", userId);
            group.addProperty("belongs", e.getKey());
            group.addProperty("isLocked", "0");
            group.add("items", e.getValue());
            groups.add(group);
        }
        JsonObject reply = new JsonObject();
        reply.add("items", groups);
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * A new image of the kind bstype, belonging to belongsid (the user's store when none is named):
     * it replaces the image revertFileId, and with delPre "1" every earlier image of that kind ->
     * {pics: [{pid, purl (the file name), dscr}]}.
     */
    private BinaryOps.Reply upload(String userId, JsonObject req) {
        String file = BinaryOps.str(req, "filename");
        if (isEmpty(file)) {
            return BinaryOps.Reply.error(ERR_NO_FILE);
        }
        String kind = BinaryOps.str(req, "bstype");
        String revert = BinaryOps.str(req, "revertFileId");
        boolean delPre = "1".equals(BinaryOps.str(req, "delPre"));
        JsonObject image = new JsonObject();
        synchronized (mImages) {
            for (Iterator<JsonObject> it = mImages.iterator(); it.hasNext(); ) {
                JsonObject old = it.next();
                if (userId.equals(BinaryOps.str(old, "userId"))
                        && (delPre && String.valueOf(kind).equals(String.valueOf(BinaryOps.str(old, "bstype")))
                        || !isEmpty(revert) && revert.equals(BinaryOps.str(old, "pid")))) {
                    it.remove();
                }
            }
            image.addProperty("userId", userId);
            image.addProperty("bstype", kind);
            String belongsId = BinaryOps.str(req, "belongsid");
            image.addProperty("belongsid", isEmpty(belongsId)
                    ? BinaryOps.str(mData.accountById(userId).customer, "storeid") : belongsId);
            image.addProperty("pid", String.valueOf(mNextPid++));
            image.addProperty("purl", file);
            image.addProperty("dscr", BinaryOps.str(req, "dscr") == null ? "" : BinaryOps.str(req, "dscr"));
            mImages.add(image);
        }
        JsonObject pic = new JsonObject();
        pic.addProperty("pid", BinaryOps.str(image, "pid"));
        pic.addProperty("purl", BinaryOps.str(image, "purl"));
        pic.addProperty("dscr", BinaryOps.str(image, "dscr"));
        JsonArray pics = new JsonArray();
        pics.add(pic);
        JsonObject reply = new JsonObject();
        reply.add("pics", pics);
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * 152: opType 1 saves an address of customerId (a new one when addressId names none, else
     * that one's fields; name, an 11-digit mobile and the address are required), opType 2 deletes
     * one. The first address is the default; when the default goes, the next one takes its place.
     * -> {addressId}.
     */
    public BinaryOps.Reply address(JsonObject req) {
        StubData.Account account = mData.accountById(BinaryOps.str(req, "customerId"));
        if (account == null) {
            return BinaryOps.Reply.error(ERR_NO_USER);
        }
        String op = BinaryOps.str(req, "opType");
        String id = BinaryOps.str(req, "addressId");
        synchronized (mData) {
            JsonArray addresses = account.customer.getAsJsonArray("addresses");
            if (addresses == null) {
                addresses = new JsonArray();
                account.customer.add("addresses", addresses);
            }
            JsonObject found = null;
            for (JsonElement e : addresses) {
                if (String.valueOf(id).equals(BinaryOps.str(e.getAsJsonObject(), "id"))) {
                    found = e.getAsJsonObject();
                }
            }
            if (ADDRESS_DELETE.equals(op)) {
                if (found == null) {
                    return BinaryOps.Reply.error(ERR_ADDRESS_UNKNOWN);
                }
                addresses.remove(found);
                if ("1".equals(BinaryOps.str(found, "isDefault")) && addresses.size() > 0) {
                    addresses.get(0).getAsJsonObject().addProperty("isDefault", "1");
                }
            } else if (ADDRESS_SAVE.equals(op)) {
                String name = BinaryOps.str(req, "name");
                String mobile = BinaryOps.str(req, "mobile");
                String text = BinaryOps.str(req, "address");
                if (isEmpty(name) || mobile == null || !mobile.matches("1\\d{10}") || isEmpty(text)) {
                    return BinaryOps.Reply.error(ERR_ADDRESS_FIELDS);
                }
                if (found == null) {
                    int next = 1;
                    for (JsonElement e : addresses) {
                        next = Math.max(next, intOr(BinaryOps.str(e.getAsJsonObject(), "id")) + 1);
                    }
                    found = new JsonObject();
                    found.addProperty("id", String.valueOf(next));
                    found.addProperty("isDefault", addresses.size() == 0 ? "1" : "0");
                    addresses.add(found);
                }
                found.addProperty("linkMan", name);
                found.addProperty("mobile", mobile);
                found.addProperty("phone", BinaryOps.str(req, "phone"));
                found.addProperty("address", text);
                found.addProperty("zipCode", BinaryOps.str(req, "zipCode"));
                found.addProperty("regionCode", BinaryOps.str(req, "regionCode"));
                found.addProperty("lat", BinaryOps.str(req, "lat"));
                found.addProperty("lon", BinaryOps.str(req, "lon"));
            } else {
                return BinaryOps.Reply.error(ERR_ADDRESS_OP);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("addressId", BinaryOps.str(found, "id"));
            return BinaryOps.Reply.ok(reply);
        }
    }

    /**
     * 7638: the coupons of userid in the state couponStatus (1 used, 2 unused, 3 expired) ->
     * {couponList: [{title desc detailInfo startDate endDate number reducePrice}], cnt1, cnt2, cnt3
     * (how many coupons each state holds)}.
     */
    public BinaryOps.Reply coupons(JsonObject req) {
        StubData.Account account = mData.accountById(BinaryOps.str(req, "userid"));
        if (account == null) {
            return BinaryOps.Reply.error(ERR_NO_USER);
        }
        Map<String, JsonArray> states = couponsByState(account);
        JsonArray list = states.get(BinaryOps.str(req, "couponStatus"));
        JsonObject reply = new JsonObject();
        reply.add("couponList", list == null ? new JsonArray() : list);
        for (String state : states.keySet()) {
            reply.addProperty("cnt" + state, String.valueOf(states.get(state).size()));
        }
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * The store's coupons by state (1 used, 2 unused, 3 expired): a coupon is used when marked so,
     * expired when its endDate (yyyy-MM-dd) is before today, else unused; the dealer coupons the
     * store took (227005) count as unused, those it used on orders (709) as used.
     */
    private Map<String, JsonArray> couponsByState(StubData.Account account) {
        String userId = BinaryOps.str(account.customer, "id");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
        Map<String, JsonArray> states = new LinkedHashMap<>();
        for (String state : new String[]{COUPON_USED, COUPON_UNUSED, COUPON_EXPIRED}) {
            states.put(state, new JsonArray());
        }
        for (JsonElement e : mData.seed().getAsJsonArray("storeCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!userId.equals(BinaryOps.str(c, "userId"))) {
                continue;
            }
            String end = BinaryOps.str(c, "endDate");
            String state = c.has("used") && c.get("used").getAsBoolean() ? COUPON_USED
                    : end != null && end.compareTo(today) < 0 ? COUPON_EXPIRED : COUPON_UNUSED;
            JsonObject coupon = c.deepCopy();
            coupon.remove("userId");
            coupon.remove("used");
            states.get(state).add(coupon);
        }
        String storeId = BinaryOps.str(account.customer, "storeid");
        for (JsonElement e : mData.seed().getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            String id = BinaryOps.str(c, "receiveCouponConfigId");
            int used = mData.couponsUsed(storeId, id);
            Map<String, Integer> counts = Map.of(COUPON_UNUSED, mData.couponsTaken(storeId, id) - used, COUPON_USED, used);
            for (Map.Entry<String, Integer> n : counts.entrySet()) {
                if (n.getValue() > 0) {
                    JsonObject coupon = new JsonObject();
                    coupon.addProperty("title", BinaryOps.str(c, "title"));
                    coupon.addProperty("desc", BinaryOps.str(c, "memo"));
                    coupon.addProperty("detailInfo", "满" + BinaryOps.str(c, "moreGrade") + "元可用");
                    coupon.addProperty("startDate", "");
                    coupon.addProperty("endDate", "");
                    coupon.addProperty("number", String.valueOf(n.getValue()));
                    coupon.addProperty("reducePrice", BinaryOps.str(c, "discounted"));
                    states.get(n.getKey()).add(coupon);
                }
            }
        }
        return states;
    }

    /**
     * 731 isTotal (the mine tab's counters) -> the order counts plus coupons (the store's unused
     * coupons), hcoin / rebate (its 汇币 balance) and point (its points) of the seed's
     * "mineCounters" entry of customer, tppSignCount (its to-do items), and the pages
     * rebateIndexUrl and tppSignIndexUrl (待办).
     */
    public BinaryOps.Reply withCounters(BinaryOps.Reply counts, JsonObject req) {
        StubData.Account account = mData.accountById(BinaryOps.str(req, "customer"));
        if (counts.error != 0 || account == null) {
            return counts;
        }
        JsonObject reply = com.google.gson.JsonParser.parseString(counts.content).getAsJsonObject();
        JsonObject seed = mData.seed().getAsJsonObject("mineCounters");
        reply.addProperty("coupons", String.valueOf(couponsByState(account).get(COUPON_UNUSED).size()));
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            if (BinaryOps.str(account.customer, "id").equals(BinaryOps.str(e.getAsJsonObject(), "customer"))) {
                reply.addProperty("hcoin", BinaryOps.str(e.getAsJsonObject(), "rebate"));
                reply.addProperty("rebate", BinaryOps.str(e.getAsJsonObject(), "rebate"));
                reply.addProperty("point", BinaryOps.str(e.getAsJsonObject(), "point"));
                reply.addProperty("tppSignCount", String.valueOf(e.getAsJsonObject().getAsJsonArray("todos").size()));
            }
        }
        reply.addProperty("rebateIndexUrl", BinaryOps.str(seed, "rebateIndexUrl"));
        reply.addProperty("tppSignIndexUrl", BinaryOps.str(seed, "tppSignIndexUrl"));
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * The pages 汇币 (GET /h5/rebate.html) and 待办 (GET /h5/tppsign.html) open for the store
     * userid: its 汇币 balance, its to-do items; null for another path or store.
     */
    static String page(JsonObject seed, String path, String userid) {
        for (JsonElement e : seed.getAsJsonObject("mineCounters").getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (!BinaryOps.str(store, "customer").equals(userid)) {
                continue;
            }
            StringBuilder body = new StringBuilder();
            if (path.equals("/h5/rebate.html")) {
                body.append("<p>汇币余额：").append(BinaryOps.str(store, "rebate")).append("</p>");
            } else if (path.equals("/h5/tppsign.html")) {
                for (JsonElement todo : store.getAsJsonArray("todos")) {
                    body.append("<p>").append(todo.getAsString()).append("</p>");
                }
            } else {
                return null;
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        }
        return null;
    }

    /**
     * 802: {checkIsNotLimit: "1"} when regionCode or a region above it is licence-free, else "0";
     * an unknown region is refused.
     */
    public BinaryOps.Reply regionLimit(JsonObject req) {
        Map<String, String> parents = new LinkedHashMap<>();
        for (JsonElement e : mData.seed().getAsJsonArray("regions")) {
            JsonObject r = e.getAsJsonObject();
            parents.put(BinaryOps.str(r, "regionCode"), BinaryOps.str(r, "parentId"));
        }
        String code = BinaryOps.str(req, "regionCode");
        if (!parents.containsKey(code)) {
            return BinaryOps.Reply.error(ERR_NO_REGION);
        }
        java.util.Set<String> free = new java.util.HashSet<>();
        for (JsonElement e : mData.seed().getAsJsonArray("licenceFreeRegions")) {
            free.add(e.getAsString());
        }
        boolean notLimited = false;
        for (String c = code; c != null && !notLimited; c = parents.get(c)) {
            notLimited = free.contains(c);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("checkIsNotLimit", notLimited ? "1" : "0");
        return BinaryOps.Reply.ok(reply);
    }

    private static int intOr(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean oneOf(String list, String a, String b) {
        for (String v : list.split(",")) {
            if (v.trim().equals(a) || v.trim().equals(b)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** 7683: the points (积分) mini program -> {disable ("false": open it), originalID, miniUrl, miniProgramType, msg}. */
    public BinaryOps.Reply jifenMiniProgram(JsonObject req) {
        if (mData.accountById(BinaryOps.str(req, "customerId")) == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_LOGIN_NO_ACCOUNT);
        }
        JsonObject mini = mData.seed().getAsJsonObject("jifenMiniProgram");
        JsonObject reply = mini == null ? new JsonObject() : mini.deepCopy();
        boolean open = reply.has("originalID") && !BinaryOps.str(reply, "originalID").isEmpty();
        reply.addProperty("disable", String.valueOf(!open));
        reply.addProperty("msg", open ? "" : "积分商城暂未开放");
        return BinaryOps.Reply.ok(reply);
    }
}
