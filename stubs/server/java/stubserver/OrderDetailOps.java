/*
 * Stand-in for the app's back end (see stubs/server/README.md): the binary operations of the
 * order detail, logistics and re-order screens, each computed from the server's data (the orders
 * that 709 commits and the seed's storeProd.orders; seed key "orderDetailOps"): 7311 the store's
 * pre-orders, 7312 cancels one, 2681 the lines of an order, 733 its logistics trace, 762 an
 * operation on an order (receive, cancel), 732 the mini program of a tree code.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderDetailOps {

    static final int ERR_PRE_ORDER_UNKNOWN = 73121;
    static final int ERR_ORDER_UNKNOWN = 26811;
    static final int ERR_ORDER_STATE = 76201;
    static final int ERR_OPERATION = 76202;
    static final int ERR_TREE_CODE = 73201;

    /** Order states: placed, cancelled, shipped (awaiting receipt), received. */
    static final int STATUS_PLACED = 1;
    static final int STATUS_CANCELLED = 5;
    static final int STATUS_SHIPPED = 6;
    static final int STATUS_RECEIVED = 7;

    /** 762 opertypes: 4 received, 5 received after inspection, 112 cancel. */
    private static final int OP_RECEIVE = 4;
    private static final int OP_RECEIVE_OK = 5;
    private static final int OP_CANCEL = 112;

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final StubData mData;
    private final JsonObject mSeed;

    public OrderDetailOps(StubData data) {
        mData = data;
        mSeed = data.seed().getAsJsonObject("orderDetailOps");
    }

    /**
     * 7311: the pre-orders salesmen placed for customerId that are not cancelled, newest first;
     * srMobile and preOrderNo narrow them, currentPageNo/pageSize page them ->
     * {totalCount, results: [M7311Response]}; the total is reckoned from the lines' prices.
     */
    public BinaryOps.Reply preOrders(JsonObject req) {
        String customerId = BinaryOps.str(req, "customerId");
        if (mData.accountById(customerId) == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_LOGIN_NO_ACCOUNT);
        }
        String srMobile = BinaryOps.str(req, "srMobile");
        String preOrderNo = BinaryOps.str(req, "preOrderNo");
        List<JsonObject> matched = new ArrayList<>();
        for (JsonElement e : mSeed.getAsJsonArray("preOrders")) {
            JsonObject pre = e.getAsJsonObject();
            if (customerId.equals(BinaryOps.str(pre, "customer")) && !cancelled(BinaryOps.str(pre, "preOrderNo"))
                    && (isEmpty(srMobile) || srMobile.equals(BinaryOps.str(pre, "srMobile")))
                    && (isEmpty(preOrderNo) || preOrderNo.equals(BinaryOps.str(pre, "preOrderNo")))) {
                matched.add(pre);
            }
        }
        matched.sort((a, b) -> BinaryOps.str(b, "createTime").compareTo(BinaryOps.str(a, "createTime")));
        int pageSize = intOr(BinaryOps.str(req, "pageSize"), 0);
        int page = Math.max(1, intOr(BinaryOps.str(req, "currentPageNo"), 1));
        int from = pageSize > 0 ? (page - 1) * pageSize : 0;
        int to = pageSize > 0 ? Math.min(matched.size(), page * pageSize) : matched.size();
        JsonArray results = new JsonArray();
        for (int i = from; i < to; i++) {
            results.add(preOrder(matched.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalCount", matched.size());
        reply.add("results", results);
        return BinaryOps.Reply.ok(reply);
    }

    private JsonObject preOrder(JsonObject pre) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"preOrderNo", "preOrderType", "createTime", "srName", "srMobile",
                "prOrderDetailUrl", "mortgageAmount"}) {
            item.addProperty(key, BinaryOps.str(pre, key) == null ? "" : BinaryOps.str(pre, key));
        }
        JsonArray products = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : pre.getAsJsonArray("products")) {
            JsonObject p = mData.product(BinaryOps.str(e.getAsJsonObject(), "prodId"));
            int number = e.getAsJsonObject().get("number").getAsInt();
            JsonObject line = new JsonObject();
            line.addProperty("imageUrl", BinaryOps.str(p, "prodSmallImgUrl"));
            line.addProperty("number", number);
            products.add(line);
            total = total.add(new BigDecimal(BinaryOps.str(p, "memberPrice")).multiply(BigDecimal.valueOf(number)));
        }
        item.addProperty("preOrderImage", products.size() > 0 ? BinaryOps.str(products.get(0).getAsJsonObject(), "imageUrl") : "");
        item.addProperty("totalPrice", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        item.add("products", products);
        return item;
    }

    /** 7312: cancels the userId's pre-order preOrderNo (kept); an unknown or cancelled one is refused. */
    public BinaryOps.Reply cancelPreOrder(JsonObject req) {
        String preOrderNo = BinaryOps.str(req, "preOrderNo");
        synchronized (mData) {
            for (JsonElement e : mSeed.getAsJsonArray("preOrders")) {
                JsonObject pre = e.getAsJsonObject();
                if (String.valueOf(preOrderNo).equals(BinaryOps.str(pre, "preOrderNo"))
                        && String.valueOf(BinaryOps.str(req, "userId")).equals(BinaryOps.str(pre, "customer"))
                        && !cancelled(preOrderNo)) {
                    mData.setCounter("preOrderCancelled:" + preOrderNo, 1);
                    JsonObject reply = new JsonObject();
                    reply.addProperty("preOrderNo", preOrderNo);
                    return BinaryOps.Reply.ok(reply);
                }
            }
        }
        return BinaryOps.Reply.error(ERR_PRE_ORDER_UNKNOWN);
    }

    private boolean cancelled(String preOrderNo) {
        return mData.counter("preOrderCancelled:" + preOrderNo, 0) == 1;
    }

    /**
     * 2681: the lines of order orderNo for stocking (transType "in") ->
     * {orderNo, transType, data: [{prodCode, productName, quantity, skuNum}]}; skuNum, the units
     * taken into stock, are the units whose trace codes 2680 stocked.
     */
    public BinaryOps.Reply orderLines(JsonObject req) {
        JsonObject order = order(BinaryOps.str(req, "orderNo"));
        if (order == null) {
            return BinaryOps.Reply.error(ERR_ORDER_UNKNOWN);
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("products")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = mData.product(BinaryOps.str(line, "sysNo"));
            JsonObject item = new JsonObject();
            item.addProperty("prodCode", BinaryOps.str(p, "prodCode"));
            item.addProperty("productName", BinaryOps.str(line, "name"));
            item.addProperty("quantity", BinaryOps.str(line, "count"));
            item.addProperty("skuNum", String.valueOf(OrderMoreOps.stocked(order, BinaryOps.str(p, "prodCode"))));
            data.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("orderNo", BinaryOps.str(order, "orderNo"));
        reply.addProperty("transType", BinaryOps.str(req, "transType") == null ? "" : BinaryOps.str(req, "transType"));
        reply.add("data", data);
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * 733: the logistics of order orderNo: the seed's steps its state has reached (a step's
     * status; none past placing for a cancelled order), each at the order's time plus its hours,
     * newest first -> {orderNo, isShowConfirmArrival ("1" while shipped), deliveries: [{deliveryNo,
     * tripTypeName, deliveryCompanyName, details: [{deliveryActionName deliveryTraceInfo
     * deliveryTraceTime}]}]}.
     */
    public BinaryOps.Reply logistics(JsonObject req) {
        JsonObject order = order(BinaryOps.str(req, "orderNo"));
        if (order == null) {
            return BinaryOps.Reply.error(ERR_ORDER_UNKNOWN);
        }
        int status = order.get("status").getAsInt();
        JsonObject logistics = mSeed.getAsJsonObject("logistics");
        long created = createdMillis(order);
        JsonArray details = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat(TIME, Locale.ROOT);
        for (JsonElement e : logistics.getAsJsonArray("steps")) {
            JsonObject step = e.getAsJsonObject();
            int stepStatus = step.get("status").getAsInt();
            if (stepStatus == STATUS_PLACED || status != STATUS_CANCELLED && stepStatus <= status) {
                JsonObject detail = new JsonObject();
                detail.addProperty("deliveryActionName", BinaryOps.str(step, "deliveryActionName"));
                detail.addProperty("deliveryTraceInfo", BinaryOps.str(step, "deliveryTraceInfo"));
                detail.addProperty("deliveryTraceTime",
                        format.format(new Date(created + step.get("afterHours").getAsLong() * 3600000L)));
                details.add(detail);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = details.size() - 1; i >= 0; i--) {
            newestFirst.add(details.get(i));
        }
        JsonObject delivery = new JsonObject();
        delivery.addProperty("deliveryNo", "DN" + BinaryOps.str(order, "orderNo"));
        delivery.addProperty("tripTypeName", BinaryOps.str(logistics, "tripTypeName"));
        JsonObject dealer = order.getAsJsonObject("dealer");
        delivery.addProperty("deliveryCompanyName", BinaryOps.str(dealer, "name"));
        delivery.add("details", newestFirst);
        JsonArray deliveries = new JsonArray();
        deliveries.add(delivery);
        JsonObject reply = new JsonObject();
        reply.addProperty("orderNo", BinaryOps.str(order, "orderNo"));
        reply.addProperty("isShowConfirmArrival", status == STATUS_SHIPPED ? "1" : "0");
        reply.add("deliveries", deliveries);
        return BinaryOps.Reply.ok(reply);
    }

    /**
     * 762: an operation (opertype) of customerid on its order orderno: 4/5 receive a shipped
     * order, 112 cancel a placed one; the state is kept -> {orderNo, status}. Another customer's
     * or an unknown order, a wrong state and other operations are refused.
     */
    public BinaryOps.Reply operate(JsonObject req) {
        synchronized (mData) {
            JsonObject order = order(BinaryOps.str(req, "orderno"));
            if (order == null || !String.valueOf(BinaryOps.str(req, "customerid")).equals(BinaryOps.str(order, "customer"))) {
                return BinaryOps.Reply.error(ERR_ORDER_UNKNOWN);
            }
            int status = order.get("status").getAsInt();
            int op = intOr(BinaryOps.str(req, "opertype"), 0);
            if (op == OP_RECEIVE || op == OP_RECEIVE_OK) {
                if (status != STATUS_SHIPPED) {
                    return BinaryOps.Reply.error(ERR_ORDER_STATE);
                }
                order.addProperty("status", STATUS_RECEIVED);
                order.addProperty("receivedTime", new SimpleDateFormat(TIME, Locale.ROOT).format(new Date()));
            } else if (op == OP_CANCEL) {
                if (status != STATUS_PLACED) {
                    return BinaryOps.Reply.error(ERR_ORDER_STATE);
                }
                order.addProperty("status", STATUS_CANCELLED);
                order.addProperty("cancelReason", BinaryOps.str(req, "reason"));
            } else {
                return BinaryOps.Reply.error(ERR_OPERATION);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("orderNo", BinaryOps.str(order, "orderNo"));
            reply.addProperty("status", order.get("status").getAsInt());
            return BinaryOps.Reply.ok(reply);
        }
    }

    /**
     * 732: the mini program a tree code opens for a signed-up customer -> {message, data:
     * {isOpenMiniProgram 1, appId, orignalId, url, miniProgramType}}; a tree code with none
     * answers isOpenMiniProgram 0 and the message to show.
     */
    public BinaryOps.Reply miniProgram(JsonObject req) {
        if (mData.accountById(BinaryOps.str(req, "customerId")) == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_LOGIN_NO_ACCOUNT);
        }
        String treeCode = BinaryOps.str(req, "treeCode");
        if (isEmpty(treeCode)) {
            return BinaryOps.Reply.error(ERR_TREE_CODE);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isOpenMiniProgram", 0);
        String message = BinaryOps.str(mSeed, "noMiniProgramMessage");
        for (JsonElement e : mSeed.getAsJsonArray("miniPrograms")) {
            JsonObject mini = e.getAsJsonObject();
            if (treeCode.equals(BinaryOps.str(mini, "treeCode"))) {
                data = mini.deepCopy();
                data.remove("treeCode");
                data.addProperty("isOpenMiniProgram", 1);
                message = "";
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        reply.add("data", data);
        return BinaryOps.Reply.ok(reply);
    }

    private JsonObject order(String orderNo) {
        for (JsonObject o : mData.orders()) {
            if (orderNo != null && orderNo.equals(BinaryOps.str(o, "orderNo"))) {
                return o;
            }
        }
        return null;
    }

    private static long createdMillis(JsonObject order) {
        try {
            return new SimpleDateFormat(TIME, Locale.ROOT).parse(BinaryOps.str(order, "created")).getTime();
        } catch (ParseException | NullPointerException e) {
            return Long.parseLong(BinaryOps.str(order, "createtime"));
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int intOr(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
