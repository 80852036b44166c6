/*
 * Posts a coupon configuration id to the receiveCoupon endpoint and reads the reply as
 * ResponseData holding a ReceiveOkModel. getPostBody builds the body from the stored RequestPara
 * when the request is sent.
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newdatamodle.ReceiveOkModel;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public class ReceiveCoupon extends WinServiceAddressProtocolBase<ReceiveOkModel> {

    private RequestPara mPara;

    public ReceiveCoupon(RequestPara aPara) {
        mPara = aPara;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected String getUrl() {
        return "api-activity/api/dealer/227005/v1/receiveCoupon";
    }

    @Override
    protected java.lang.reflect.Type getPojoType() {
        return new TypeToken<ResponseData<ReceiveOkModel>>() {
        }.getType();
    }


    public static class RequestPara {

        public long receiveConfigId;   //int64优惠券配置的id

        /**
         * receiveConfigId is a long, so it goes out as a JSON number, and if it is left unset it
         * is sent as 0.
         */
        public JsonObject toJson() {
            JsonObject object = new JsonObject();
            object.addProperty("receiveConfigId", receiveConfigId);
            return object;
        }
    }
}
