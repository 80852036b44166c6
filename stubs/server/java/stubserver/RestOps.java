/*
 * Stand-in for the app's back end (see stubs/server/README.md): the REST stack (ResponseData
 * envelope, encrypted) and the RB stack (plain JSON envelope), each path computed from the
 * server's data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

public class RestOps {

    static final int CODE_OK = 200;
    static final int SUBCODE_OK = 1;
    static final int SUBCODE_FAIL = 0;
    static final int SUBCODE_TOKEN = 100006;
    static final int RB_NOT_FOUND = 404;
    static final int RB_TOKEN = 401;

    private final StubData mData;
    /** path -> (signed-in account, request) -> data of the answer, or an error envelope. */
    private final Map<String, BiFunction<StubData.Account, JsonObject, JsonObject>> mRest = new HashMap<>();

    public RestOps(StubData data) {
        mData = data;
        mRest.put("api-activity/api/dealer/227003/v1/getCouponTips", this::couponTips);
        mRest.put("api-activity/api/dealer/227004/v1/receiveCouponList", this::couponList);
        mRest.put("api-activity/api/dealer/227005/v1/receiveCoupon", this::receiveCoupon);
        HuiTvOps huiTv = new HuiTvOps(data);
        mRest.put("api-htv/htv/user/api/6011/v1/userInfo", huiTv::userInfo);
        mRest.put("api-htv/htv/user/api/6012/v1/updateUserInfo", huiTv::updateUserInfo);
        mRest.put("api-htv/htv/user/api/6013/v1/searchUser", huiTv::searchUser);
        mRest.put("api-htv/htv/user/api/6017/v1/updateUserHead", huiTv::updateUserHead);
        mRest.put("api-htv/htv/follow/api/6021/v1/followList", huiTv::followList);
        mRest.put("api-htv/htv/follow/api/6022/v1/followOperate", huiTv::followOperate);
        mRest.put("api-htv/htv/follow/api/6023/v1/homeFollow", huiTv::homeFollow);
        mRest.put("api-htv/htv/video/api/6031/v1/collectList", huiTv::collectList);
        mRest.put("api-htv/htv/video/api/6032/v1/collectOperate", huiTv::collectOperate);
        mRest.put("api-htv/htv/video/api/6034/v1/workList", huiTv::workList);
        mRest.put("api-htv/htv/video/api/6035/v1/delVideo", huiTv::delVideo);
        mRest.put("api-htv/htv/video/api/6036/v1/searchVideo", huiTv::searchVideo);
        mRest.put("api-htv/htv/find/api/6041/v1/find", huiTv::find);
        mRest.put("api-htv/htv/find/api/6044/v1/operateByType", huiTv::operateByType);
        mRest.put("api-htv/htv/find/api/6045/v1/tabTags", huiTv::tabTags);
        mRest.put("api-htv/htv/find/api/6046/v1/topicList", huiTv::topicList);
        StoreMoreOps storeMore = new StoreMoreOps(data);
        mRest.put("api-customer/api/customerAgreement/11731/v1/saveCustomerAgreementRecord", storeMore::agree);
        mRest.put("api-activity/api/dealer/227006/v1/hasPromotionActConf", storeMore::hasPromotion);
        mRest.put("api-huipay/api/huipay/payResult/", new OrderMoreOps(data)::payResult);
    }

    /** The REST answer (an envelope) for path; token is the request's token header. */
    public JsonObject rest(String path, String token, JsonObject req) {
        BiFunction<StubData.Account, JsonObject, JsonObject> op = mRest.get(path);
        if (op == null) {
            return envelope(SUBCODE_FAIL, "no such operation: " + path, null);
        }
        StubData.Account account = mData.session(token);
        if (account == null) {
            return envelope(SUBCODE_TOKEN, mData.errorText(SUBCODE_TOKEN), null);
        }
        return op.apply(account, req);
    }

    /** The dealer's coupons as the store sees them: how many it holds, how many are left. */
    private JsonArray coupons(String storeId, String dealerId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : mData.seed().getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (dealerId == null || dealerId.equals(BinaryOps.str(c, "dealerId"))) {
                list.add(couponState(c, storeId));
            }
        }
        return list;
    }

    private JsonObject couponState(JsonObject coupon, String storeId) {
        JsonObject c = coupon.deepCopy();
        String id = BinaryOps.str(c, "receiveCouponConfigId");
        c.addProperty("storeReceivedNum", mData.couponsTaken(storeId, id));
        c.addProperty("couponRemnantInventoryNum",
                mData.counter("coupon.left." + id, c.get("couponRemnantInventoryNum").getAsInt()));
        if (!c.has("gradeDiscountedAmt") && c.get("bonusType").getAsInt() == 1) {
            c.add("gradeDiscountedAmt", c.get("discounted"));
        }
        return c;
    }

    /**
     * 227003: the largest reduction among the dealer's coupons the store can still take (the
     * warehouse shows it as "减N元"), else "".
     */
    private JsonObject couponTips(StubData.Account account, JsonObject req) {
        int most = 0;
        for (JsonElement e : coupons(BinaryOps.str(req, "storeId"), BinaryOps.str(req, "dealerId"))) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("storeReceivedNum").getAsInt() < c.get("storeReceiveNum").getAsInt()
                    && c.get("couponRemnantInventoryNum").getAsInt() > 0) {
                most = Math.max(most, c.get("discounted").getAsInt());
            }
        }
        return envelope(SUBCODE_OK, "", new com.google.gson.JsonPrimitive(most == 0 ? "" : String.valueOf(most)));
    }

    /** 227004: {list: coupons of the dealer}. */
    private JsonObject couponList(StubData.Account account, JsonObject req) {
        JsonObject data = new JsonObject();
        data.add("list", coupons(BinaryOps.str(req, "storeId"), BinaryOps.str(req, "dealerId")));
        return envelope(SUBCODE_OK, "", data);
    }

    /** 227005: the signed-in store takes one coupon, within its limit and the stock left. */
    private JsonObject receiveCoupon(StubData.Account account, JsonObject req) {
        String id = BinaryOps.str(req, "receiveConfigId");
        String storeId = BinaryOps.str(account.customer, "storeid");
        synchronized (mData) {
            for (JsonElement e : mData.seed().getAsJsonArray("coupons")) {
                JsonObject c = couponState(e.getAsJsonObject(), storeId);
                if (!BinaryOps.str(c, "receiveCouponConfigId").equals(id)) {
                    continue;
                }
                int received = c.get("storeReceivedNum").getAsInt();
                int left = c.get("couponRemnantInventoryNum").getAsInt();
                if (received >= c.get("storeReceiveNum").getAsInt()) {
                    return envelope(SUBCODE_FAIL, mData.errorText(227051), null);
                }
                if (left <= 0) {
                    return envelope(SUBCODE_FAIL, mData.errorText(227052), null);
                }
                mData.takeCoupon(storeId, id);
                mData.setCounter("coupon.left." + id, left - 1);
                JsonObject data = new JsonObject();
                data.addProperty("receivedNum", received + 1);
                data.addProperty("couponRemnantInventoryNum", left - 1);
                return envelope(SUBCODE_OK, "", data);
            }
        }
        return envelope(SUBCODE_FAIL, mData.errorText(227050), null);
    }

    static JsonObject envelope(int subCode, String subMessage, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", CODE_OK);
        o.addProperty("message", "");
        o.addProperty("subCode", subCode);
        o.addProperty("subMessage", subMessage);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /**
     * The RB answer for path: {code, message, data}. The RB store operations come with their
     * screens; until then every path answers 404, and a request without a live token 401.
     */
    public JsonObject rb(String path, String token, JsonObject req) {
        JsonObject o = new JsonObject();
        if (mData.session(token) == null) {
            o.addProperty("code", RB_TOKEN);
            o.addProperty("message", mData.errorText(SUBCODE_TOKEN));
        } else {
            o.addProperty("code", RB_NOT_FOUND);
            o.addProperty("message", "no such operation: " + path);
        }
        return o;
    }
}
