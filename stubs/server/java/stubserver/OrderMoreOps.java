/*
 * Stand-in for the app's back end (see stubs/server/README.md): the rest of the order side of the
 * binary protocol, each computed from the server's data (seed key "orderMoreOps"): 763 the
 * coupons usable for an order, 663/670 the pay types of a placed order and the one chosen
 * (payment itself stays unpaid), 119 deletes an address of the order's list, 790 searches a
 * dealer's products, 715 and 798 the detail lines of a meal product and of an activity product,
 * 2682 and 2680 the traceability steps of stocking a received order by scanning its goods'
 * codes (the isFlag names the step).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderMoreOps {

    static final String POSITIONING = "/api/traceability/auth/positioningTimeliness";
    static final String DISTANCE = "/api/traceability/auth/caculateDistance";
    static final String WEB_TOKEN = "/api/traceability/auth/loginForB2BRetToken";
    static final String CHECK_CODE = "/app/traceability/spQrCode/checkQrCodeAndRetSkuData";
    static final String RECEIPT = "/app/traceability/spQrCode/retaliterReceiptAndShipp";

    private static final double EARTH_METERS = 6371000d;

    private final StubData mData;
    private final JsonObject mSeed;
    /** When each store last gave a position near its warehouse (customer id -> ms). */
    private final Map<String, Long> mPositioned = new HashMap<>();

    public OrderMoreOps(StubData data) {
        mData = data;
        mSeed = data.seed().getAsJsonObject("orderMoreOps");
    }

    /**
     * 763: the coupons of dealerid the store took (227005) and has not used (709) for the order
     * of carList (carId, prodNum): each {id, configId, title, desc, reducePrice, conditionAmount,
     * number, dealerId, couponType, statType 1 (an amount off), selected}: 0 when the lines of the
     * dealer reach its threshold, else -1 (not usable) -> {records, js}.
     */
    public BinaryOps.Reply orderCoupons(JsonObject req) {
        StubData.Account account = mData.accountById(BinaryOps.str(req, "userid"));
        if (account == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_LOGIN_NO_ACCOUNT);
        }
        String dealerId = String.valueOf(BinaryOps.str(req, "dealerid"));
        JsonElement lines = req.get("carList");
        if (lines != null && lines.isJsonPrimitive()) {
            lines = JsonParser.parseString(lines.getAsString());
        }
        BigDecimal total = BigDecimal.ZERO;
        if (lines != null && lines.isJsonArray()) {
            for (JsonElement e : lines.getAsJsonArray()) {
                JsonObject p = mData.product(BinaryOps.str(e.getAsJsonObject(), "carId"));
                if (p != null && dealerId.equals(BinaryOps.str(p, "dealerId"))) {
                    total = total.add(new BigDecimal(BinaryOps.str(p, "memberPrice"))
                            .multiply(BigDecimal.valueOf(intOr(BinaryOps.str(e.getAsJsonObject(), "prodNum"), 0))));
                }
            }
        }
        JsonArray records = new JsonArray();
        String storeId = BinaryOps.str(account.customer, "storeid");
        for (JsonElement e : mData.seed().getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            String id = BinaryOps.str(c, "receiveCouponConfigId");
            int held = mData.couponsTaken(storeId, id) - mData.couponsUsed(storeId, id);
            if (held > 0 && dealerId.equals(BinaryOps.str(c, "dealerId"))) {
                JsonObject coupon = new JsonObject();
                coupon.addProperty("id", id);
                coupon.addProperty("configId", id);
                coupon.addProperty("title", BinaryOps.str(c, "title"));
                coupon.addProperty("desc", BinaryOps.str(c, "memo"));
                coupon.addProperty("reducePrice", c.get("discounted").getAsDouble());
                coupon.addProperty("conditionAmount", BinaryOps.str(c, "moreGrade"));
                coupon.addProperty("number", String.valueOf(held));
                coupon.addProperty("dealerId", dealerId);
                coupon.addProperty("couponType", c.get("couponType").getAsInt());
                coupon.addProperty("statType", 1);
                coupon.addProperty("selected", total.compareTo(c.get("moreGrade").getAsBigDecimal()) >= 0 ? 0 : -1);
                records.add(coupon);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("records", records);
        reply.addProperty("js", BinaryOps.str(mSeed, "couponCheckUrl"));
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * The page the 763 answer's js names (GET /h5/couponcheck.html): the coupon chooser calls its
     * validateSelectCoupons([index, 1 choose / 0 drop], amount, coupons), which applies the rules
     * of 763 and 709 (a coupon is chosen only when the amount reaches its conditionAmount; the
     * chosen coupons' reducePrice add up, the amount left is not below 0) and answers through
     * callback.onCallBack({orderAmount, reducePrice, addPrice, couponArray}).
     */
    static final String COUPON_PAGE = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><script>
            function validateSelectCoupons(pick, amount, coupons) {
              var coupon = coupons[pick[0]];
              if (pick[1] == 1 && amount < Number(coupon.conditionAmount)) {
                return '满' + coupon.conditionAmount + '元可用';
              }
              coupon.selected = pick[1];
              var off = 0;
              for (var i = 0; i < coupons.length; i++) {
                if (coupons[i].selected == 1) {
                  off += Number(coupons[i].reducePrice);
                }
              }
              callback.onCallBack(JSON.stringify({orderAmount: Math.max(amount - off, 0), reducePrice: off,
                  addPrice: 0, couponArray: coupons}));
            }
            </script></head><body></body></html>
            """;

    /**
     * 709: what the chosen couponList ({couponId, dealerId}) takes off the order's lines, by the
     * rules of 763: a coupon the store took (227005) of that dealer, whose lines reach its
     * threshold; each applied coupon goes into applied as {id name price addPrice} and is used.
     */
    BigDecimal couponsOff(StubData.Account account, JsonElement chosen, JsonArray lines, JsonArray applied) {
        if (chosen != null && chosen.isJsonPrimitive()) {
            chosen = JsonParser.parseString(chosen.getAsString());
        }
        BigDecimal off = BigDecimal.ZERO;
        String storeId = BinaryOps.str(account.customer, "storeid");
        for (JsonElement e : chosen != null && chosen.isJsonArray() ? chosen.getAsJsonArray() : new JsonArray()) {
            String dealerId = String.valueOf(BinaryOps.str(e.getAsJsonObject(), "dealerId"));
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement l : lines) {
                if (dealerId.equals(BinaryOps.str(l.getAsJsonObject(), "realDealerId"))) {
                    total = total.add(new BigDecimal(BinaryOps.str(l.getAsJsonObject(), "price"))
                            .multiply(new BigDecimal(BinaryOps.str(l.getAsJsonObject(), "count"))));
                }
            }
            for (JsonElement s : mData.seed().getAsJsonArray("coupons")) {
                JsonObject c = s.getAsJsonObject();
                String id = BinaryOps.str(c, "receiveCouponConfigId");
                if (id.equals(BinaryOps.str(e.getAsJsonObject(), "couponId")) && dealerId.equals(BinaryOps.str(c, "dealerId"))
                        && mData.couponsTaken(storeId, id) > mData.couponsUsed(storeId, id)
                        && total.compareTo(c.get("moreGrade").getAsBigDecimal()) >= 0) {
                    off = off.add(c.get("discounted").getAsBigDecimal());
                    mData.useCoupon(storeId, id);
                    JsonObject coupon = new JsonObject();
                    coupon.addProperty("id", id);
                    coupon.addProperty("name", BinaryOps.str(c, "title"));
                    coupon.addProperty("price", BinaryOps.str(c, "discounted"));
                    coupon.addProperty("addPrice", "0");
                    applied.add(coupon);
                }
            }
        }
        return off;
    }

    /**
     * 661/668: the payment of customerId's placed order orderNo through payType ->
     * {orderNo (the payment's trade number), realOrderNo, app (payPlatform), channelId (payType),
     * appCallbackURL (the REST path the app asks whether it was paid, answered by payResult)}.
     */
    public BinaryOps.Reply pay(JsonObject req) {
        JsonObject order = customerOrder(req, BinaryOps.str(req, "customerId"));
        BinaryOps.Reply refused = refusal(order);
        if (refused != null) {
            return refused;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("orderNo", "PAY" + BinaryOps.str(order, "orderNo"));
        reply.addProperty("realOrderNo", BinaryOps.str(order, "orderNo"));
        reply.addProperty("app", BinaryOps.str(req, "payPlatform"));
        reply.addProperty("channelId", BinaryOps.str(req, "payType"));
        reply.addProperty("appCallbackURL", BinaryOps.str(mSeed, "payResultUrl"));
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * The pay result (REST, the appCallbackURL of 661): data "1" when the signed-in store's order
     * named in the request's info (orderNo) is paid (onlinePayStatus 1), else "0"; payment stays
     * unpaid, so only a test sets it.
     */
    public JsonObject payResult(StubData.Account account, JsonObject req) {
        JsonObject info = JsonParser.parseString(String.valueOf(BinaryOps.str(req, "info"))).getAsJsonObject();
        JsonObject order = customerOrder(info, BinaryOps.str(account.customer, "id"));
        if (order == null) {
            return RestOps.envelope(RestOps.SUBCODE_FAIL, mData.errorText(OrderDetailOps.ERR_ORDER_UNKNOWN), null);
        }
        boolean paid = order.has("onlinePayStatus") && order.get("onlinePayStatus").getAsInt() == 1;
        return RestOps.envelope(RestOps.SUBCODE_OK, "", new com.google.gson.JsonPrimitive(paid ? "1" : "0"));
    }

    /**
     * 663: the pay types of the signed-in store's placed order orderNo (the seed's payTypes, the
     * order's own payinfo selected) -> {payTypes, type, originalTotal, promotionTotal, otherTotal}.
     */
    public BinaryOps.Reply payTypes(JsonObject req) {
        StubData.Account account = mData.session(BinaryOps.str(req, "token"));
        if (account == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_TOKEN);
        }
        JsonObject order = customerOrder(req, BinaryOps.str(account.customer, "id"));
        BinaryOps.Reply refused = refusal(order);
        if (refused != null) {
            return refused;
        }
        JsonArray types = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("payTypes")) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            type.addProperty("selected", BinaryOps.str(type, "payType").equals(BinaryOps.str(order, "payinfo")) ? "1" : "0");
            types.add(type);
        }
        JsonObject reply = new JsonObject();
        reply.add("payTypes", types);
        reply.addProperty("type", "1");
        reply.addProperty("originalTotal", BinaryOps.str(order, "totalprice"));
        reply.addProperty("promotionTotal", "0.00");
        reply.addProperty("otherTotal", "0.00");
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * 670: customerid's placed order orderNo takes payType (one of the seed's; kept as its payinfo)
     * -> {orderNo, payDiscount (the type's rate), payOccurrenceDiscount (the total times it),
     * otherTotal, payDiscountType}. The order stays unpaid.
     */
    public BinaryOps.Reply choosePayType(JsonObject req) {
        synchronized (mData) {
            JsonObject order = customerOrder(req, BinaryOps.str(req, "customerid"));
            BinaryOps.Reply refused = refusal(order);
            if (refused != null) {
                return refused;
            }
            for (JsonElement e : mSeed.getAsJsonArray("payTypes")) {
                JsonObject type = e.getAsJsonObject();
                if (String.valueOf(BinaryOps.str(req, "payType")).equals(BinaryOps.str(type, "payType"))) {
                    BigDecimal rate = new BigDecimal(BinaryOps.str(type, "payDiscount"));
                    order.addProperty("payinfo", BinaryOps.str(type, "payType"));
                    JsonObject reply = new JsonObject();
                    reply.addProperty("orderNo", BinaryOps.str(order, "orderNo"));
                    reply.addProperty("payDiscount", rate.toPlainString());
                    reply.addProperty("payOccurrenceDiscount", new BigDecimal(BinaryOps.str(order, "totalprice"))
                            .multiply(rate).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                    reply.addProperty("otherTotal", "0.00");
                    reply.addProperty("payDiscountType", "1");
                    return BinaryOps.Reply.ok(reply);
                }
            }
            return BinaryOps.Reply.error(OrderDetailOps.ERR_OPERATION);
        }
    }

    /** The customer's order orderNo, or null. */
    private JsonObject customerOrder(JsonObject req, String customer) {
        for (JsonObject o : mData.orders()) {
            if (String.valueOf(BinaryOps.str(req, "orderNo")).equals(BinaryOps.str(o, "orderNo"))
                    && String.valueOf(customer).equals(BinaryOps.str(o, "customer"))) {
                return o;
            }
        }
        return null;
    }

    /** The error for an unknown order or one no longer placed (pay types are chosen before paying), else null. */
    private static BinaryOps.Reply refusal(JsonObject order) {
        return order == null ? BinaryOps.Reply.error(OrderDetailOps.ERR_ORDER_UNKNOWN)
                : order.get("status").getAsInt() != OrderDetailOps.STATUS_PLACED
                ? BinaryOps.Reply.error(OrderDetailOps.ERR_ORDER_STATE) : null;
    }

    /** 119: the address operation of 152 (customerId opType addressId) as the order's address list asks it: {code "1"} once done. */
    public BinaryOps.Reply addressDone(BinaryOps.Reply done) {
        if (done.error != 0) {
            return done;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "1");
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * 790: a page (pageNo, pageSize) of dealerId's products: type "1" those whose code or barcode
     * is the scanned keyword, "2" the activity products (sonProd "1") and "0" all, whose name or
     * brand holds the keyword -> {pageNo, totalrecords, productList}.
     */
    public BinaryOps.Reply searchProducts(JsonObject req) {
        if (mData.accountById(BinaryOps.str(req, "userid")) == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_LOGIN_NO_ACCOUNT);
        }
        String type = String.valueOf(BinaryOps.str(req, "type"));
        String keyword = BinaryOps.str(req, "keyword");
        String needle = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : mData.seed().getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            boolean matches = "1".equals(type)
                    ? needle.equals(BinaryOps.str(p, "prodCode")) || needle.equals(BinaryOps.str(p, "prodSku"))
                    : (BinaryOps.str(p, "prodName") + " " + BinaryOps.str(p, "brandName")).toLowerCase(Locale.ROOT).contains(needle)
                    && (!"2".equals(type) || "1".equals(BinaryOps.str(p, "sonProd")));
            if (matches && String.valueOf(BinaryOps.str(req, "dealerId")).equals(BinaryOps.str(p, "dealerId"))) {
                JsonObject item = p.deepCopy();
                item.addProperty("brand", BinaryOps.str(p, "brandName"));
                found.add(item);
            }
        }
        int pageNo = Math.max(1, intOr(BinaryOps.str(req, "pageNo"), 1));
        int pageSize = intOr(BinaryOps.str(req, "pageSize"), 0);
        JsonObject reply = new JsonObject();
        reply.addProperty("pageNo", pageNo);
        reply.addProperty("totalrecords", found.size());
        reply.add("productList", StoreProdOps.page(found, pageNo, pageSize));
        return BinaryOps.Reply.ok(reply);
    }

    /** 715: the lines of the meal product prodId (id or code): one "name ×count  ¥amount" a part -> {list}. */
    public BinaryOps.Reply mealDetail(JsonObject req) {
        JsonObject meal = find("meals", BinaryOps.str(req, "prodId"), null);
        if (meal == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_CART_PRODUCT);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", lines(meal));
        return BinaryOps.Reply.ok(reply);
    }

    /** 798: the activity of product prodId at dealer relDealerId -> {prodPromotion, list: its gifts' lines}. */
    public BinaryOps.Reply activityDetail(JsonObject req) {
        JsonObject activity = find("activities", BinaryOps.str(req, "prodId"), BinaryOps.str(req, "relDealerId"));
        if (activity == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_CART_PRODUCT);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("prodPromotion", BinaryOps.str(activity, "promotion"));
        reply.add("list", lines(activity));
        return BinaryOps.Reply.ok(reply);
    }

    /** The seed entry of a list whose prodId is the product (by id or code) and, when given, of the dealer. */
    private JsonObject find(String list, String product, String dealerId) {
        JsonObject p = mData.product(product);
        for (JsonElement e : mSeed.getAsJsonArray(list)) {
            JsonObject entry = e.getAsJsonObject();
            if (p != null && BinaryOps.str(p, "prodId").equals(BinaryOps.str(entry, "prodId"))
                    && (dealerId == null || dealerId.equals(BinaryOps.str(entry, "dealerId")))) {
                return entry;
            }
        }
        return null;
    }

    private JsonArray lines(JsonObject entry) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : entry.getAsJsonArray("items")) {
            JsonObject p = mData.product(BinaryOps.str(e.getAsJsonObject(), "prodId"));
            int count = e.getAsJsonObject().get("count").getAsInt();
            BigDecimal amount = new BigDecimal(BinaryOps.str(p, "memberPrice")).multiply(BigDecimal.valueOf(count));
            lines.add(BinaryOps.str(p, "prodName") + " ×" + count + "  ¥" + amount.setScale(2).toPlainString());
        }
        return lines;
    }

    /**
     * 2682 (isFlag names the step) for the signed-in store -> {code "0" | "-1", msg, data}:
     * positioningTimeliness answers its warehouse while its last position is fresh, else -1 (the app
     * then locates); caculateDistance takes gpsLon/gpsLat within the seed's distance of the
     * warehouse; loginForB2BRetToken opens a session for the traceability pages (data.token).
     */
    public BinaryOps.Reply trace(JsonObject req) {
        StubData.Account account = mData.session(BinaryOps.str(req, "token"));
        if (account == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_TOKEN);
        }
        String customer = BinaryOps.str(account.customer, "id");
        JsonObject warehouse = warehouse(customer);
        String flag = String.valueOf(BinaryOps.str(req, "isFlag"));
        JsonObject data = new JsonObject();
        synchronized (mPositioned) {
            if (WEB_TOKEN.equals(flag)) {
                data.addProperty("token", mData.openSession(account));
                return answer(null, data);
            }
            if (warehouse == null) {
                return answer(text("noWarehouse"), null);
            }
            data.addProperty("warehouseId", BinaryOps.str(warehouse, "warehouseId"));
            if (POSITIONING.equals(flag)) {
                Long at = mPositioned.get(customer);
                boolean fresh = at != null
                        && System.currentTimeMillis() - at < mSeed.get("positionValidMinutes").getAsLong() * 60000L;
                return fresh ? answer(null, data) : answer(text("relocate"), null);
            }
            if (DISTANCE.equals(flag)) {
                double lon;
                double lat;
                try {
                    lon = Double.parseDouble(BinaryOps.str(req, "gpsLon"));
                    lat = Double.parseDouble(BinaryOps.str(req, "gpsLat"));
                } catch (RuntimeException e) {
                    return answer(text("noLocation"), null);
                }
                long meters = Math.round(meters(lat, lon, warehouse.get("lat").getAsDouble(), warehouse.get("lon").getAsDouble()));
                long max = mSeed.get("maxDistanceMeters").getAsLong();
                if (meters > max) {
                    return answer(String.format(Locale.ROOT, text("tooFar"), meters, max), null);
                }
                mPositioned.put(customer, System.currentTimeMillis());
                data.addProperty("distance", meters);
                return answer(null, data);
            }
        }
        return BinaryOps.Reply.error(BinaryOps.ERR_UNKNOWN_TYPE);
    }

    /**
     * 2680 (isFlag names the step) on the signed-in store's order orderNo, with the scanned codes
     * (qrCode, a JSON list as text) -> {code, msg, data}: checkQrCodeAndRetSkuData names the sku of
     * the first code (data {skuCode, qrCode}); retaliterReceiptAndShipp stocks all codes into the
     * order (data {orderNo, stocked}): each must be a valid code not stocked before, within its
     * line's quantity, of a received order (the order list opens this screen for those).
     */
    public BinaryOps.Reply scan(JsonObject req) {
        StubData.Account account = mData.session(BinaryOps.str(req, "token"));
        if (account == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_TOKEN);
        }
        String flag = String.valueOf(BinaryOps.str(req, "isFlag"));
        if (!CHECK_CODE.equals(flag) && !RECEIPT.equals(flag)) {
            return BinaryOps.Reply.error(BinaryOps.ERR_UNKNOWN_TYPE);
        }
        List<String> codes = new ArrayList<>();
        JsonElement list = req.get("qrCode");
        if (list != null && list.isJsonPrimitive()) {
            list = JsonParser.parseString(list.getAsString());
        }
        if (list != null && list.isJsonArray()) {
            list.getAsJsonArray().forEach(e -> codes.add(e.getAsString().trim()));
        }
        synchronized (mData) {
            JsonObject order = null;
            for (JsonObject o : mData.orders()) {
                if (String.valueOf(BinaryOps.str(req, "orderNo")).equals(BinaryOps.str(o, "orderNo"))
                        && BinaryOps.str(account.customer, "id").equals(BinaryOps.str(o, "customer"))) {
                    order = o;
                }
            }
            if (order == null) {
                return BinaryOps.Reply.error(OrderDetailOps.ERR_ORDER_UNKNOWN);
            }
            if (codes.isEmpty()) {
                return answer(text("badCode"), null);
            }
            Map<String, Integer> bySku = new LinkedHashMap<>();
            for (String code : codes) {
                String sku = skuOf(code);
                if (sku == null) {
                    return answer(text("badCode"), null);
                }
                if (mData.counter("traceCode:" + code, 0) == 1) {
                    return answer(text("codeStocked"), null);
                }
                bySku.merge(sku, 1, Integer::sum);
            }
            JsonObject data = new JsonObject();
            if (CHECK_CODE.equals(flag)) {
                data.addProperty("skuCode", skuOf(codes.get(0)));
                data.addProperty("qrCode", codes.get(0));
                return answer(null, data);
            }
            if (order.get("status").getAsInt() != OrderDetailOps.STATUS_RECEIVED) {
                return answer(text("notReceived"), null);
            }
            Map<String, Integer> ordered = new HashMap<>();
            for (JsonElement e : order.getAsJsonArray("products")) {
                JsonObject line = e.getAsJsonObject();
                ordered.merge(BinaryOps.str(mData.product(BinaryOps.str(line, "sysNo")), "prodCode"),
                        intOr(BinaryOps.str(line, "count"), 0), Integer::sum);
            }
            for (Map.Entry<String, Integer> e : bySku.entrySet()) {
                if (stocked(order, e.getKey()) + e.getValue() > ordered.getOrDefault(e.getKey(), 0)) {
                    return answer(text("overCount"), null);
                }
            }
            if (!order.has("stocked")) {
                order.add("stocked", new JsonObject());
            }
            for (Map.Entry<String, Integer> e : bySku.entrySet()) {
                order.getAsJsonObject("stocked").addProperty(e.getKey(), stocked(order, e.getKey()) + e.getValue());
            }
            codes.forEach(code -> mData.setCounter("traceCode:" + code, 1));
            data.addProperty("orderNo", BinaryOps.str(order, "orderNo"));
            data.addProperty("stocked", codes.size());
            return answer(null, data);
        }
    }

    /** The units of sku stocked into the order by scanned codes. */
    static int stocked(JsonObject order, String sku) {
        JsonObject stocked = order.getAsJsonObject("stocked");
        return stocked != null && stocked.has(sku) ? stocked.get(sku).getAsInt() : 0;
    }

    /** The sku of a trace code: a seed range's prefix followed by a number within from..to. */
    private String skuOf(String code) {
        for (JsonElement e : mSeed.getAsJsonArray("traceCodes")) {
            JsonObject range = e.getAsJsonObject();
            String prefix = BinaryOps.str(range, "prefix");
            if (code.startsWith(prefix) && code.length() > prefix.length()) {
                int n = intOr(code.substring(prefix.length()), -1);
                if (n >= range.get("from").getAsInt() && n <= range.get("to").getAsInt()) {
                    return BinaryOps.str(range, "skuCode");
                }
            }
        }
        return null;
    }

    private JsonObject warehouse(String customer) {
        for (JsonElement e : mSeed.getAsJsonArray("warehouses")) {
            if (customer.equals(BinaryOps.str(e.getAsJsonObject(), "customer"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_METERS * Math.asin(Math.sqrt(a));
    }

    /** The traceability envelope: code "0" with data, or "-1" with the message to show. */
    private static BinaryOps.Reply answer(String refusal, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", refusal == null ? "0" : "-1");
        reply.addProperty("msg", refusal == null ? "" : refusal);
        if (data != null) {
            reply.add("data", data);
        }
        return BinaryOps.Reply.ok(reply);
    }

    private String text(String key) {
        return BinaryOps.str(mSeed.getAsJsonObject("texts"), key);
    }

    private static int intOr(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
