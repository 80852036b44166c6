/*
 * Stand-in for the app's back end (see stubs/server/README.md): 708, the store's out-of-stock
 * registrations (缺货登记 of the warehouse tab, AddItemToCollectionDialog; the out-of-stock list,
 * OutOfStockValidFragment). By opType: "1" registers wishProdNum of a product (prodId) for the
 * store, "3" drops a registration (wishId), "0" and "6" list the store's registrations in the
 * 701 shape (productList of products with wishId, wishFlag, wishState, wishProdNum,
 * wishCreateDate), of a dealer and wish state when given. The registrations are kept while the
 * server runs.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OutOfStockOps {

    static final int ERR_NO_PRODUCT = 70801;
    static final int ERR_COUNT = 70802;
    static final int ERR_NO_WISH = 70803;
    static final int ERR_OP_TYPE = 70804;
    /** A registration waiting for stock. */
    static final String WISH_WAITING = "0";

    private final StubData mData;
    private final List<JsonObject> mWishes = new ArrayList<>();
    private int mNextId = 1;

    public OutOfStockOps(StubData data) {
        mData = data;
    }

    public synchronized BinaryOps.Reply handle(JsonObject req) {
        String op = String.valueOf(BinaryOps.str(req, "opType"));
        String store = opt(req, "userid") != null ? opt(req, "userid") : BinaryOps.str(req, "customerId");
        switch (op) {
            case "1":
                return register(req, store);
            case "3":
                for (JsonObject w : mWishes) {
                    if (store != null && store.equals(BinaryOps.str(w, "store"))
                            && String.valueOf(BinaryOps.str(req, "wishId")).equals(BinaryOps.str(w, "wishId"))) {
                        mWishes.remove(w);
                        return BinaryOps.Reply.ok(new JsonObject());
                    }
                }
                return BinaryOps.Reply.error(ERR_NO_WISH);
            case "0":
            case "6":
                return list(req, store);
            default:
                return BinaryOps.Reply.error(ERR_OP_TYPE);
        }
    }

    private BinaryOps.Reply register(JsonObject req, String store) {
        JsonObject product = mData.product(BinaryOps.str(req, "prodId"));
        if (product == null) {
            return BinaryOps.Reply.error(ERR_NO_PRODUCT);
        }
        int count;
        try {
            count = Integer.parseInt(BinaryOps.str(req, "wishProdNum"));
        } catch (RuntimeException e) {
            count = 0;
        }
        if (count <= 0) {
            return BinaryOps.Reply.error(ERR_COUNT);
        }
        JsonObject wish = new JsonObject();
        wish.addProperty("wishId", String.valueOf(mNextId++));
        wish.addProperty("store", store);
        wish.addProperty("prodId", BinaryOps.str(product, "prodId"));
        wish.addProperty("wishProdNum", count);
        wish.addProperty("wishState", WISH_WAITING);
        wish.addProperty("wishCreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        mWishes.add(wish);
        JsonObject reply = new JsonObject();
        reply.addProperty("wishId", BinaryOps.str(wish, "wishId"));
        return BinaryOps.Reply.ok(reply);
    }

    private BinaryOps.Reply list(JsonObject req, String store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : mWishes) {
            JsonObject p = mData.product(BinaryOps.str(w, "prodId"));
            if (p != null && store != null && store.equals(BinaryOps.str(w, "store"))
                    && (opt(req, "dealerId") == null || opt(req, "dealerId").equals(BinaryOps.str(p, "dealerId")))
                    && (opt(req, "wishState") == null || opt(req, "wishState").equals(BinaryOps.str(w, "wishState")))) {
                JsonObject item = p.deepCopy();
                for (String key : new String[] {"wishId", "wishProdNum", "wishState", "wishCreateDate"}) {
                    item.add(key, w.get(key));
                }
                item.addProperty("wishFlag", "1");
                list.add(item);
            }
        }
        int pageSize = Math.max(1, intOr(BinaryOps.str(req, "pageSize"), 20));
        int pageNo = Math.max(1, intOr(BinaryOps.str(req, "pageNo"), 1));
        JsonObject reply = new JsonObject();
        reply.addProperty("pageNo", pageNo);
        reply.addProperty("totalrecords", list.size());
        reply.add("productList", StoreProdOps.page(list, pageNo, pageSize));
        return BinaryOps.Reply.ok(reply);
    }

    private static String opt(JsonObject req, String key) {
        String value = BinaryOps.str(req, key);
        return value == null || value.isEmpty() ? null : value;
    }

    private static int intOr(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
