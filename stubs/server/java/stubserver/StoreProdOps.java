/*
 * Stand-in for the app's back end (see stubs/server/README.md): the store owner's product lists
 * of the binary protocol: 701 products (the hot ranking by units sold in all orders, or the
 * catalogue filtered by dealer, category, brand and keyword), 751 the store's frequently bought
 * products (from its own orders) and 752 the categories or brands they can be filtered by. The
 * seed's "storeProd" holds the orders the stores placed before the server started.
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
    /** 752 filter types. */
    private static final String FILTER_CLASSIFY = "getClassify";
    private static final String FILTER_BRAND = "getBrand";

    private final StubData mData;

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
            item.addProperty("orderItemId", BinaryOps.str(p, "prodId"));
            item.addProperty("name", BinaryOps.str(p, "prodName"));
            item.addProperty("imageUrl", BinaryOps.str(p, "prodSmallImgUrl"));
            item.addProperty("count", String.valueOf(num));
            item.addProperty("price", BinaryOps.str(p, "memberPrice"));
            item.addProperty("realDealerId", BinaryOps.str(p, "dealerId"));
            products.add(item);
            total = total.add(new BigDecimal(BinaryOps.str(p, "memberPrice")).multiply(BigDecimal.valueOf(num)));
            count += num;
        }
        JsonObject dealer = new JsonObject();
        dealer.addProperty("id", BinaryOps.str(first, "dealerId"));
        dealer.addProperty("name", BinaryOps.str(first, "dealerName"));
        StubData.Account account = mData.accountById(BinaryOps.str(seed, "customer"));
        JsonObject address = account.customer.getAsJsonArray("addresses").get(0).getAsJsonObject();
        order.addProperty("totalprice", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        order.addProperty("productKindCount", String.valueOf(products.size()));
        order.addProperty("productTotalCount", String.valueOf(count));
        order.addProperty("receiveaddress", BinaryOps.str(address, "address"));
        order.addProperty("receiveid", BinaryOps.str(address, "linkMan"));
        order.addProperty("receivephone", BinaryOps.str(address, "mobile"));
        order.add("dealer", dealer);
        order.add("saler", saler(account));
        order.add("products", products);
        return order;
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

    private static JsonArray page(List<JsonObject> list, int pageNo, int pageSize) {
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
     * otherwise the catalogue of dealerId, catCode, brand ("_"-joined codes) and keyword. ->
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
                        && (keyword == null || BinaryOps.str(p, "prodName").contains(keyword))) {
                    list.add(p.deepCopy());
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("pageNo", Math.max(num(req, "pageNo"), 1));
        reply.addProperty("totalrecords", list.size());
        reply.add("productList", page(list, num(req, "pageNo"), num(req, "pageSize")));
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

    /** 752: the categories (type getClassify) or brands (getBrand) of those products -> {list: [{code, name}]}. */
    public BinaryOps.Reply favouriteFilters(JsonObject req) {
        boolean brand = FILTER_BRAND.equals(BinaryOps.str(req, "type"));
        if (!brand && !FILTER_CLASSIFY.equals(BinaryOps.str(req, "type"))) {
            return BinaryOps.Reply.error(StubServer.ERR_BAD_REQUEST);
        }
        Map<String, String> options = new LinkedHashMap<>();
        JsonObject all = new JsonObject();
        all.addProperty("customerId", BinaryOps.str(req, "customerId"));
        for (JsonObject p : favourites(all)) {
            options.put(BinaryOps.str(p, brand ? "brandCode" : "catCode"), BinaryOps.str(p, brand ? "brandName" : "catName"));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> option : options.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("code", option.getKey());
            item.addProperty("name", option.getValue());
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return BinaryOps.Reply.ok(reply);
    }
}
