/*
 * Posts a customer id and customer type to the getAccountCoverRange endpoint and expects a list of
 * strings back. The constructor stores the request parameters. getPostBody turns them into the
 * JSON body, and getPojoType tells the parser to read the reply as ResponseData holding a List of
 * String.
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public class GetAccountCoverRange extends WinServiceAddressProtocolBase<List<String>> {

    private RequestPara mPara;

    /**
     * aPara must be non-null by the time the body is built, because getPostBody calls toJson on it
     * directly.
     */
    public GetAccountCoverRange(RequestPara aPara) {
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
        return "api-customer/api/saler/1114/v1/getAccountCoverRange";
    }

    @Override
    protected java.lang.reflect.Type getPojoType() {
        // The anonymous TypeToken subclass keeps the full generic type ResponseData of List of
        // String, which erasure would otherwise drop.
        return new TypeToken<ResponseData<List<String>>>() {
        }.getType();
    }

    public static class RequestPara {
        public static final int CUSTOMER_TYPE_SR = 0;               //<!--SR-->
        public static final int CUSTOMER_TYPE_DEALER = 1;           //<!--CRM下的经销商-->
        public String customerId;       //人员id
        public int customerType;        //人员类型:0-SR; 1-经销商

        /**
         * customerType is a primitive int, so an unset value goes out as 0, which is
         * CUSTOMER_TYPE_SR.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("customerId", customerId);
            result.addProperty("customerType", customerType);
            return result;
        }
    }

}
