/*
 * Posts a mobile number and the SMS code entered for it to the smsCodevalidate endpoint, and reads
 * the reply as ResponseData holding a ReportType. getPostBody builds the JSON from the stored
 * RequestPara when the request is sent, so the para must be set and non-null by then.
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newdatamodle.ReportType;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public class SmsCodevalidate extends WinServiceAddressProtocolBase<ReportType> {

    private RequestPara mPara;

    public SmsCodevalidate(RequestPara aPara) {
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
        return "api-dealer/api/Whitelist/security/1513/v1/smsCodevalidate";
    }

    @Override
    protected java.lang.reflect.Type getPojoType() {
        return new TypeToken<ResponseData<ReportType>>() {
        }.getType();
    }


    public static class RequestPara {

        public String mobile;//手机号码
        public String smsCode;//短信验证码

        /**
         * Both values are copied as strings under the same key names, with no trimming or format
         * check here.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("mobile", mobile);//手机号码
            result.addProperty("smsCode", smsCode);//短信验证码
            return result;
        }
    }
}
