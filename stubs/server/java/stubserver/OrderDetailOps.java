/*
 * Stand-in for the app's back end (see stubs/server/README.md): the binary operations of the
 * order detail and logistics screens, each computed from the server's data (the orders that 709
 * commits and the seed's storeProd.orders; seed key "orderDetailOps"): 2681 the lines of an
 * order, 733 its logistics trace, 762 an operation on an order (receive, cancel).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OrderDetailOps {

    static final int ERR_ORDER_UNKNOWN = 26811;
    static final int ERR_ORDER_STATE = 76201;
    static final int ERR_OPERATION = 76202;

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

    private static int intOr(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
