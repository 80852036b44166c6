/*
 * Stand-in for the app's back end (see stubs/server/README.md): more of the store owner's
 * product and store operations. Binary: 753 the product classes of a dealer's catalogue (first
 * level from the seed's "storeMore.classes", second level the products' categories), 755 the
 * brands of a dealer within a class, 1314 the dealers that sell a product. REST: 11731 a
 * customer's agreement record, 227006 whether a dealer runs a promotion. Each answer is computed
 * from the seed products and what users sent.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StoreMoreOps {

    static final int ERR_NO_PRODUCT = 131401;
    static final int ERR_AGREEMENT = 1173101;
    static final int ERR_NO_DEALER = 227060;

    private final StubData mData;
    /** Agreement records (11731): customer id -> {agreementType, latitude, longitude, time}, oldest first. */
    private final Map<String, List<JsonObject>> mAgreements = new LinkedHashMap<>();

    public StoreMoreOps(StubData data) {
        mData = data;
    }

    private JsonObject seed() {
        return mData.seed().getAsJsonObject("storeMore");
    }

    /** A request value, "" and "null" counting as none. */
    private static String opt(JsonObject req, String key) {
        String value = BinaryOps.str(req, key);
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }

    /** The first-level class (of the seed's "classes") holding the category catCode, or null. */
    static JsonObject classOf(StubData data, String catCode) {
        for (JsonElement e : data.seed().getAsJsonObject("storeMore").getAsJsonArray("classes")) {
            for (JsonElement cat : e.getAsJsonObject().getAsJsonArray("cats")) {
                if (cat.getAsString().equals(catCode)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Whether product p passes the filters of the warehouse's class and brand tabs (701 with
     * reqType "2"): the class prodKindId of level prodKindLevel ("1" a first-level class, else a
     * category), brandName, brandCode (not "dot", which searches searchKey in the names), the
     * categories chosen per class, and the flags isAnyStock, isPromotion, isRecommend,
     * isNewProduct = "1". A request without them (the other 701 lists) passes all.
     */
    static boolean inWarehouseTab(StubData data, JsonObject p, JsonObject req) {
        String kind = opt(req, "prodKindId");
        if (kind != null) {
            JsonObject c = classOf(data, BinaryOps.str(p, "catCode"));
            boolean in = "1".equals(BinaryOps.str(req, "prodKindLevel"))
                    ? c != null && kind.equals(BinaryOps.str(c, "prodClassId"))
                    : kind.equals(BinaryOps.str(p, "catCode"));
            if (!in) {
                return false;
            }
        }
        String brandCode = opt(req, "brandCode");
        String searchKey = "dot".equals(brandCode) ? opt(req, "searchKey") : null;
        return (opt(req, "brandName") == null || opt(req, "brandName").equals(BinaryOps.str(p, "brandName")))
                && (brandCode == null || "dot".equals(brandCode) || brandCode.equals(BinaryOps.str(p, "brandCode")))
                && (searchKey == null || contains(BinaryOps.str(p, "prodName"), searchKey))
                && inChosenClasses(data, p, req)
                && !("1".equals(BinaryOps.str(req, "isAnyStock")) && p.get("stockQty").getAsInt() <= 0)
                && !("1".equals(BinaryOps.str(req, "isPromotion")) && opt(p, "prodPromotion") == null)
                && !("1".equals(BinaryOps.str(req, "isRecommend")) && !"1".equals(BinaryOps.str(p, "isRecommend")))
                && !("1".equals(BinaryOps.str(req, "isNewProduct")) && !"1".equals(BinaryOps.str(p, "isNewProduct")));
    }

    /** The warehouse tabs' order (sortType): "3" cheapest first, "4" dearest first, "1" most stock first. */
    static void sortWarehouse(List<JsonObject> list, JsonObject req) {
        java.util.Comparator<JsonObject> price = java.util.Comparator.comparingDouble(
                p -> Double.parseDouble(BinaryOps.str(p, "memberPrice")));
        String sort = String.valueOf(BinaryOps.str(req, "sortType"));
        if ("3".equals(sort)) {
            list.sort(price);
        } else if ("4".equals(sort)) {
            list.sort(price.reversed());
        } else if ("1".equals(sort)) {
            list.sort((a, b) -> b.get("stockQty").getAsInt() - a.get("stockQty").getAsInt());
        }
    }

    /**
     * Whether product p passes the class filter: each first-level class (753) comes with its
     * chosen categories ("K2": "C02,C03"); with any chosen, the product's category must be one of
     * them.
     */
    static boolean inChosenClasses(StubData data, JsonObject p, JsonObject req) {
        List<String> chosen = new ArrayList<>();
        for (JsonElement e : data.seed().getAsJsonObject("storeMore").getAsJsonArray("classes")) {
            String cats = opt(req, BinaryOps.str(e.getAsJsonObject(), "prodClassId"));
            if (cats != null) {
                chosen.addAll(java.util.Arrays.asList(cats.split(",")));
            }
        }
        return chosen.isEmpty() || chosen.contains(BinaryOps.str(p, "catCode"));
    }

    /** The seed products of dealerId (all when null) passing the filter. */
    private List<JsonObject> products(String dealerId, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : mData.seed().getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if ((dealerId == null || dealerId.equals(BinaryOps.str(p, "dealerId"))) && filter.test(p)) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * 753: the classes of the dealer's products, of brandCode or brandName when given, each with
     * its categories as second level -> {prodClassList: [{prodClassId, prodClassName,
     * prodSecondClassList: [{prodSecondClassId, prodSecondClassName}]}]}.
     */
    public BinaryOps.Reply classes(JsonObject req) {
        String brandCode = opt(req, "brandCode");
        String brandName = opt(req, "brandName");
        Map<String, JsonObject> classes = new LinkedHashMap<>();
        Map<String, JsonArray> seconds = new LinkedHashMap<>();
        for (JsonObject p : products(opt(req, "dealerId"), p -> (brandCode == null || brandCode.equals(BinaryOps.str(p, "brandCode")))
                && (brandName == null || brandName.equals(BinaryOps.str(p, "brandName"))))) {
            JsonObject c = classOf(mData, BinaryOps.str(p, "catCode"));
            if (c == null) {
                continue;
            }
            String id = BinaryOps.str(c, "prodClassId");
            JsonArray second = seconds.computeIfAbsent(id, k -> new JsonArray());
            if (!classes.containsKey(id)) {
                JsonObject item = new JsonObject();
                item.addProperty("prodClassId", id);
                item.addProperty("prodClassName", BinaryOps.str(c, "prodClassName"));
                item.add("prodSecondClassList", second);
                classes.put(id, item);
            }
            JsonObject cat = new JsonObject();
            cat.addProperty("prodSecondClassId", BinaryOps.str(p, "catCode"));
            cat.addProperty("prodSecondClassName", BinaryOps.str(p, "catName"));
            if (!second.contains(cat)) {
                second.add(cat);
            }
        }
        JsonArray list = new JsonArray();
        classes.values().forEach(list::add);
        JsonObject reply = new JsonObject();
        reply.add("prodClassList", list);
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * 755: the brands of the dealer's products in the class prodClassId and category
     * prodSecondClassId (each when given), with their product counts -> {brandList: [{brandId,
     * brandCode, brandName, brandImgUrl, tips, sonBrandList, totalrecords, sort}]}.
     */
    public BinaryOps.Reply brands(JsonObject req) {
        String classId = opt(req, "prodClassId");
        String second = opt(req, "prodSecondClassId");
        Map<String, JsonObject> brands = new LinkedHashMap<>();
        for (JsonObject p : products(opt(req, "dealerId"), p -> {
            JsonObject c = classOf(mData, BinaryOps.str(p, "catCode"));
            return (classId == null || c != null && classId.equals(BinaryOps.str(c, "prodClassId")))
                    && (second == null || second.equals(BinaryOps.str(p, "catCode")));
        })) {
            JsonObject brand = brands.computeIfAbsent(BinaryOps.str(p, "brandCode"), code -> {
                JsonObject b = new JsonObject();
                b.addProperty("brandId", BinaryOps.str(p, "brandId"));
                b.addProperty("brandCode", code);
                b.addProperty("brandName", BinaryOps.str(p, "brandName"));
                b.addProperty("brandImgUrl", "");
                b.addProperty("tips", "");
                b.add("sonBrandList", new JsonArray());
                b.addProperty("totalrecords", "0");
                b.addProperty("sort", String.valueOf(brands.size() + 1));
                return b;
            });
            brand.addProperty("totalrecords", String.valueOf(Integer.parseInt(BinaryOps.str(brand, "totalrecords")) + 1));
        }
        JsonArray list = new JsonArray();
        brands.values().forEach(list::add);
        JsonObject reply = new JsonObject();
        reply.add("brandList", list);
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * 1314: the dealers selling the product prodId (the dealers of every product with its code),
     * with the least quantity each takes -> {dealerList: [{dealerId, name, minOrderQuantity}]}.
     */
    public BinaryOps.Reply productDealers(JsonObject req) {
        JsonObject product = mData.product(String.valueOf(opt(req, "prodId")));
        if (product == null) {
            return BinaryOps.Reply.error(ERR_NO_PRODUCT);
        }
        Map<String, JsonObject> dealers = new LinkedHashMap<>();
        for (JsonObject p : products(null, p -> BinaryOps.str(product, "prodCode").equals(BinaryOps.str(p, "prodCode")))) {
            JsonObject d = new JsonObject();
            d.addProperty("dealerId", BinaryOps.str(p, "dealerId"));
            d.addProperty("name", BinaryOps.str(p, "dealerName"));
            d.addProperty("minOrderQuantity", BinaryOps.str(p, "minOrderQuantity"));
            dealers.putIfAbsent(BinaryOps.str(p, "dealerId"), d);
        }
        JsonArray list = new JsonArray();
        dealers.values().forEach(list::add);
        JsonObject reply = new JsonObject();
        reply.add("dealerList", list);
        return BinaryOps.Reply.ok(reply);
    }

    /** Whether text contains key, case ignored; an empty key matches everything. */
    private static boolean contains(String text, String key) {
        return key == null || String.valueOf(text).toLowerCase(Locale.ROOT).contains(key.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * 11731: records that the signed-in customer agreed to the agreement of agreementType (with
     * where it was), so it is no longer asked to sign (needSignAgreement "0").
     */
    public JsonObject agree(StubData.Account account, JsonObject req) {
        if (opt(req, "agreementType") == null) {
            return RestOps.envelope(RestOps.SUBCODE_FAIL, mData.errorText(ERR_AGREEMENT), null);
        }
        synchronized (mData) {
            JsonObject record = new JsonObject();
            for (String key : new String[]{"agreementType", "latitude", "longitude"}) {
                record.addProperty(key, BinaryOps.str(req, key));
            }
            record.addProperty("time", System.currentTimeMillis());
            mAgreements.computeIfAbsent(BinaryOps.str(account.customer, "id"), k -> new ArrayList<>()).add(record);
            account.customer.addProperty("needSignAgreement", "0");
        }
        return RestOps.envelope(RestOps.SUBCODE_OK, "", null);
    }

    /**
     * 227006: "1" when one of the dealer's products carries a promotion (prodPromotion), else
     * "0"; a dealer without products is refused.
     */
    public JsonObject hasPromotion(StubData.Account account, JsonObject req) {
        List<JsonObject> list = products(String.valueOf(opt(req, "dealerId")), p -> true);
        if (list.isEmpty()) {
            return RestOps.envelope(RestOps.SUBCODE_FAIL, mData.errorText(ERR_NO_DEALER), null);
        }
        boolean promoted = list.stream().anyMatch(p -> opt(p, "prodPromotion") != null);
        return RestOps.envelope(RestOps.SUBCODE_OK, "", new com.google.gson.JsonPrimitive(promoted ? "1" : "0"));
    }
}
