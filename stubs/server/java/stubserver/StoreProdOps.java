/*
 * Stand-in for the app's back end (see stubs/server/README.md): the store owner's product lists
 * of the binary protocol: 701 products (the hot ranking by units sold in all orders, or the
 * catalogue filtered by dealer, category, brand and keyword), 754 a brand's dealers, 758 a dealer's
 * brands, 714 the store's default dealer of a brand, 731 (isTotal) the store's order counts, 751
 * the store's frequently bought products (from its own orders). The seed's "storeProd" holds the
 * orders the stores placed before the server started.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoreProdOps {

    /** 701 obtainType of the hot-selling ranking. */
    private static final String OBTAIN_HOT = "1";

    private final StubData mData;
    /** The default dealer of each store's brand (userid|brandCode -> dealerId), saved with 714. */
    private final Map<String, String> mDefaults = new java.util.concurrent.ConcurrentHashMap<>();

    public StoreProdOps(StubData data) {
        mData = data;
        JsonObject seed = data.seed().getAsJsonObject("storeProd");
        if (seed != null) {
            for (JsonElement e : seed.getAsJsonArray("orders")) {
                data.addOrder(order(e.getAsJsonObject()));
            }
        }
    }

    /** A seeded order ({customer status created products: [{prodId count}]}) in the 709 shape. */
    private JsonObject order(JsonObject seed) {
        JsonObject order = seed.deepCopy();
        JsonArray products = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        JsonObject first = null;
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = mData.product(BinaryOps.str(e.getAsJsonObject(), "prodId"));
            int num = e.getAsJsonObject().get("count").getAsInt();
            first = first == null ? p : first;
            JsonObject item = new JsonObject();
            item.addProperty("sysNo", BinaryOps.str(p, "prodId"));
            item.addProperty("sysno", BinaryOps.str(p, "prodId"));
            item.addProperty("orderItemId", BinaryOps.str(p, "prodId"));
            item.addProperty("name", BinaryOps.str(p, "prodName"));
            item.addProperty("imageUrl", BinaryOps.str(p, "prodSmallImgUrl"));
            item.addProperty("count", String.valueOf(num));
            item.addProperty("price", BinaryOps.str(p, "memberPrice"));
            item.addProperty("realDealerId", BinaryOps.str(p, "dealerId"));
            item.add("unities", unities(p, BinaryOps.str(p, "memberPrice")));
            products.add(item);
            total = total.add(new BigDecimal(BinaryOps.str(p, "memberPrice")).multiply(BigDecimal.valueOf(num)));
            count += num;
        }
        JsonObject dealer = dealer(mData, first);
        StubData.Account account = mData.accountById(BinaryOps.str(seed, "customer"));
        JsonObject address = account.customer.getAsJsonArray("addresses").get(0).getAsJsonObject();
        order.addProperty("totalprice", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        order.addProperty("othertotalprice", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        order.addProperty("productKindCount", String.valueOf(products.size()));
        order.addProperty("productTotalCount", String.valueOf(count));
        order.addProperty("receiveaddress", new OrderOps(mData).receiveAddress(account, address));
        order.addProperty("receiveid", BinaryOps.str(address, "linkMan"));
        order.addProperty("receivephone", BinaryOps.str(address, "mobile"));
        order.add("dealer", dealer);
        order.add("saler", saler(account));
        order.add("products", products);
        return order;
    }

    /** The unit of an order line (ProductUnity): the product's unit, its market price and the price paid. */
    static JsonArray unities(JsonObject product, String price) {
        JsonObject unity = new JsonObject();
        unity.addProperty("unitName", BinaryOps.str(product, "prodUnit"));
        unity.addProperty("unitPrice", BinaryOps.str(product, "marketPrice"));
        unity.addProperty("unitDiscountPrice", price);
        unity.addProperty("isMaster", "1");
        JsonArray unities = new JsonArray();
        unities.add(unity);
        return unities;
    }

    /** The dealer of an order's product as its "dealer" member (id name, payMethods of the seed's home dealer). */
    static JsonObject dealer(StubData data, JsonObject product) {
        JsonObject dealer = new JsonObject();
        dealer.addProperty("id", BinaryOps.str(product, "dealerId"));
        dealer.addProperty("name", BinaryOps.str(product, "dealerName"));
        for (JsonElement e : data.seed().getAsJsonObject("home").getAsJsonArray("dealers")) {
            if (BinaryOps.str(product, "dealerId").equals(BinaryOps.str(e.getAsJsonObject(), "dealerId"))) {
                dealer.addProperty("payMethods", BinaryOps.str(e.getAsJsonObject(), "payMethods"));
            }
        }
        return dealer;
    }

    /** An order awaiting payment: placed, with a dealer that takes payment online (its row offers 立即付款). */
    static boolean awaitsPayment(JsonObject order) {
        return order.get("status").getAsInt() == BinaryOps.ORDER_SUBMITTED
                && "1".equals(BinaryOps.str(order.getAsJsonObject("dealer"), "payMethods"));
    }

    /** The store of an order as its "saler" member (id name contact phone address). */
    static JsonObject saler(StubData.Account account) {
        JsonObject address = account.customer.getAsJsonArray("addresses").get(0).getAsJsonObject();
        JsonObject saler = new JsonObject();
        saler.addProperty("id", BinaryOps.str(account.customer, "id"));
        saler.addProperty("name", BinaryOps.str(account.customer, "storeName"));
        saler.addProperty("contact", BinaryOps.str(address, "linkMan"));
        saler.addProperty("phone", BinaryOps.str(address, "mobile"));
        saler.addProperty("address", BinaryOps.str(address, "address"));
        return saler;
    }

    /** Units sold of each product (id -> units), most sold first, over the orders of customer (all when null). */
    private Map<String, Integer> sold(String customer) {
        Map<String, Integer> units = new LinkedHashMap<>();
        for (JsonObject order : mData.orders()) {
            if (customer != null && !customer.equals(BinaryOps.str(order, "customer"))) {
                continue;
            }
            for (JsonElement e : order.getAsJsonArray("products")) {
                JsonObject item = e.getAsJsonObject();
                units.merge(BinaryOps.str(item, "sysNo"), Integer.parseInt(BinaryOps.str(item, "count")), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(units.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        Map<String, Integer> result = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : ranked) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /** A request value, "" and "null" counting as none. */
    private static String opt(JsonObject req, String key) {
        String value = BinaryOps.str(req, key);
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }

    private static boolean among(String value, String codes, String separator) {
        return codes == null || Arrays.asList(codes.split(separator)).contains(value);
    }

    /** Page pageNo (from 1) of pageSize items; a pageSize of 0 or less is the whole list. */
    static JsonArray page(List<JsonObject> list, int pageNo, int pageSize) {
        JsonArray page = new JsonArray();
        int from = pageSize > 0 ? (Math.max(pageNo, 1) - 1) * pageSize : 0;
        int to = pageSize > 0 ? Math.min(list.size(), from + pageSize) : list.size();
        for (int i = from; i < to; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    private static int num(JsonObject req, String key) {
        try {
            return Integer.parseInt(BinaryOps.str(req, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * 701: obtainType "1" ranks the products by units sold in all orders (sold ones only);
     * otherwise the catalogue of dealerId, catCode, brand ("_"-joined codes), keyword and the
     * warehouse tabs' filters and order (StoreMoreOps.inWarehouseTab, sortWarehouse) ->
     * {pageNo, totalrecords, productList}.
     */
    public BinaryOps.Reply products(JsonObject req) {
        List<JsonObject> list = new ArrayList<>();
        if (OBTAIN_HOT.equals(opt(req, "obtainType"))) {
            for (String id : sold(null).keySet()) {
                list.add(mData.product(id).deepCopy());
            }
        } else {
            String keyword = opt(req, "keyword");
            for (JsonElement e : mData.seed().getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (among(BinaryOps.str(p, "dealerId"), opt(req, "dealerId"), ",")
                        && among(BinaryOps.str(p, "catCode"), opt(req, "catCode"), ",")
                        && among(BinaryOps.str(p, "brandCode"), opt(req, "brand"), "_")
                        && StoreMoreOps.inWarehouseTab(mData, p, req)
                        && (keyword == null || BinaryOps.str(p, "prodName").contains(keyword))) {
                    list.add(p.deepCopy());
                }
            }
        }
        JsonObject reply = new JsonObject();
        if (!OBTAIN_HOT.equals(opt(req, "obtainType"))) {
            // The catalogue comes grouped by category, each category's count in prodCatList.
            list.sort((a, b) -> BinaryOps.str(a, "catCode").compareTo(BinaryOps.str(b, "catCode")));
            StoreMoreOps.sortWarehouse(list, req);
            Map<String, JsonObject> cats = new LinkedHashMap<>();
            for (JsonObject p : list) {
                JsonObject cat = cats.computeIfAbsent(BinaryOps.str(p, "catCode"), code -> {
                    JsonObject c = new JsonObject();
                    c.addProperty("catCode", code);
                    c.addProperty("catName", BinaryOps.str(p, "catName"));
                    c.addProperty("number", "0");
                    return c;
                });
                cat.addProperty("number", String.valueOf(Integer.parseInt(BinaryOps.str(cat, "number")) + 1));
            }
            JsonArray prodCats = new JsonArray();
            cats.values().forEach(prodCats::add);
            reply.add("prodCatList", prodCats);
        }
        reply.addProperty("pageNo", Math.max(num(req, "pageNo"), 1));
        reply.addProperty("totalrecords", list.size());
        reply.add("productList", page(list, num(req, "pageNo"), num(req, "pageSize")));
        return BinaryOps.Reply.ok(reply);
    }

    /** The dealers (dealerId, name) selling products of brandCode (of any brand when none), or only dealerId. */
    private List<JsonObject> dealers(String brandCode, String dealerId) {
        Map<String, JsonObject> dealers = new LinkedHashMap<>();
        for (JsonElement e : mData.seed().getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if ((brandCode == null || brandCode.equalsIgnoreCase(BinaryOps.str(p, "brandCode")))
                    && (dealerId == null || dealerId.equals(BinaryOps.str(p, "dealerId")))) {
                dealers.computeIfAbsent(BinaryOps.str(p, "dealerId"), id -> {
                    JsonObject d = new JsonObject();
                    d.addProperty("dealerId", id);
                    d.addProperty("name", BinaryOps.str(p, "dealerName"));
                    return d;
                });
            }
        }
        return new ArrayList<>(dealers.values());
    }

    /**
     * 754: the dealers of brandCode, or the dealer dealerId; filtertype "1" (default) puts the
     * store's saved default dealer of the brand (714) first -> {dealerList, coupons}.
     */
    public BinaryOps.Reply brandDealers(JsonObject req) {
        List<JsonObject> list = dealers(opt(req, "brandCode"), opt(req, "dealerId"));
        String saved = opt(req, "brandCode") == null ? null
                : mDefaults.get(BinaryOps.str(req, "userid") + "|" + opt(req, "brandCode"));
        if ("1".equals(BinaryOps.str(req, "filtertype")) && saved != null) {
            list.sort((a, b) -> Boolean.compare(!saved.equals(BinaryOps.str(a, "dealerId")), !saved.equals(BinaryOps.str(b, "dealerId"))));
        }
        JsonArray dealers = new JsonArray();
        list.forEach(dealers::add);
        JsonObject reply = new JsonObject();
        reply.add("dealerList", dealers);
        reply.add("coupons", new JsonArray());
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * 758: the brands of dealerId (all dealers' when none; only brandCode's when no dealer is
     * given), each with its product count and the dealer -> {brandList}.
     */
    public BinaryOps.Reply dealerBrands(JsonObject req) {
        String dealerId = opt(req, "dealerId");
        String brandCode = dealerId == null ? opt(req, "brandCode") : null;
        Map<String, JsonObject> brands = new LinkedHashMap<>();
        for (JsonElement e : mData.seed().getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if ((dealerId == null || dealerId.equals(BinaryOps.str(p, "dealerId")))
                    && (brandCode == null || brandCode.equalsIgnoreCase(BinaryOps.str(p, "brandCode")))) {
                JsonObject brand = brands.computeIfAbsent(BinaryOps.str(p, "dealerId") + "|" + BinaryOps.str(p, "brandCode"), k -> {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", brands.size() + 1);
                    b.addProperty("brandCode", BinaryOps.str(p, "brandCode"));
                    b.addProperty("brandName", BinaryOps.str(p, "brandName"));
                    b.addProperty("tips", "");
                    b.addProperty("totalrecords", "0");
                    b.add("selectedDealer", dealers(null, BinaryOps.str(p, "dealerId")).get(0));
                    return b;
                });
                brand.addProperty("totalrecords", String.valueOf(Integer.parseInt(BinaryOps.str(brand, "totalrecords")) + 1));
            }
        }
        JsonArray list = new JsonArray();
        brands.values().forEach(list::add);
        JsonObject reply = new JsonObject();
        reply.add("brandList", list);
        return BinaryOps.Reply.ok(reply);
    }

    /** 714: opcode "save" keeps dealerId as the store's default dealer of brandCode -> {coupons: []}; "get" reads it. */
    public BinaryOps.Reply defaultDealer(JsonObject req) {
        String key = BinaryOps.str(req, "userid") + "|" + BinaryOps.str(req, "brandCode");
        JsonObject reply = new JsonObject();
        if ("save".equals(BinaryOps.str(req, "opcode"))) {
            if (opt(req, "dealerId") == null || dealers(null, opt(req, "dealerId")).isEmpty()) {
                return BinaryOps.Reply.error(StubServer.ERR_BAD_REQUEST);
            }
            mDefaults.put(key, opt(req, "dealerId"));
        } else {
            reply.addProperty("dealerId", mDefaults.get(key));
        }
        reply.add("coupons", new JsonArray());
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * 731 with isTotal: the customer's order counts by status (0 = all, 19 those awaiting payment):
     * cnt the orders, cntnew those placed in the last 24 hours -> {orderCount: [{status, cnt, cntnew}]}.
     */
    public BinaryOps.Reply orderCounts(JsonObject req) {
        long dayAgo = System.currentTimeMillis() - 24L * 3600 * 1000;
        Map<String, int[]> counts = new LinkedHashMap<>();
        counts.put("0", new int[2]);
        for (JsonObject order : mData.orders()) {
            if (!String.valueOf(BinaryOps.str(req, "customer")).equals(BinaryOps.str(order, "customer"))) {
                continue;
            }
            boolean recent = Long.parseLong(BinaryOps.str(order, "createtime")) > dayAgo;
            List<String> statuses = new ArrayList<>(List.of("0", BinaryOps.str(order, "status")));
            if (awaitsPayment(order)) {
                statuses.add(String.valueOf(BinaryOps.ORDERS_UNPAID));
            }
            for (String status : statuses) {
                int[] c = counts.computeIfAbsent(status, k -> new int[2]);
                c[0]++;
                c[1] += recent ? 1 : 0;
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, int[]> entry : counts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("status", entry.getKey());
            item.addProperty("cnt", String.valueOf(entry.getValue()[0]));
            item.addProperty("cntnew", String.valueOf(entry.getValue()[1]));
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("orderCount", list);
        return BinaryOps.Reply.ok(reply);
    }

    /** The products customerId bought, most units first, within classifyCode and brandCode (","-joined). */
    private List<JsonObject> favourites(JsonObject req) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : sold(BinaryOps.str(req, "customerId")).keySet()) {
            JsonObject p = mData.product(id);
            if (among(BinaryOps.str(p, "catCode"), opt(req, "classifyCode"), ",")
                    && among(BinaryOps.str(p, "brandCode"), opt(req, "brandCode"), ",")) {
                list.add(p.deepCopy());
            }
        }
        return list;
    }

    /** 751: a page of the store's frequently bought products -> {totalCount, productList}. */
    public BinaryOps.Reply favouriteProducts(JsonObject req) {
        List<JsonObject> list = favourites(req);
        JsonObject reply = new JsonObject();
        reply.addProperty("totalCount", list.size());
        reply.add("productList", page(list, num(req, "pageNo"), num(req, "pageSize")));
        return BinaryOps.Reply.ok(reply);
    }
}
