/*
 * Posts a dealer's details to the updateCrmDealerWhitelistCondition endpoint. The details cover
 * contact, address, licence, identity card images, bank account and coordinates. The caller fills
 * a RequestPara and the constructor stores it. getPostBody converts it to JSON when the request is
 * sent. The reply is parsed as ResponseData holding a plain Object, so no model class is applied
 * to its data.
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public class ReportDealerInfomation extends WinServiceAddressProtocolBase<Object> {

    private RequestPara mPara;

    public ReportDealerInfomation(RequestPara aPara) {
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
        return "api-dealer/api/Whitelist/security/1513/v1/updateCrmDealerWhitelistCondition";
    }

    @Override
    protected java.lang.reflect.Type getPojoType() {
        // With Object as the data type, Gson reads whatever comes back into its generic maps,
        // lists, strings and numbers.
        return new TypeToken<ResponseData<Object>>() {
        }.getType();
    }

    /**
     * Implements Serializable, so a filled form can be passed through Java serialization, such as
     * an Intent extra, before it is sent.
     */
    public static class RequestPara implements Serializable {

        /**
         * The numeric fields are primitives. id defaults to 0, and longitude and latitude default
         * to 0.0 when not set, and these zeros are sent as they are.
         */
        public long id;
        public String mobile;
        public String dealerName;
        public String regionCode;
        public String address;
        public String warehouseAddress;
        public String userPic;
        public String warehouseUrl;
        public String telephone;
        public String businessLicenseCode;
        public String charterUrl;
        public String bankCode;
        public String cityName;
        public String payee;
        public String bankName;
        public String bankBranchName;
        public String bankSmartCode;
        public String bankCardUrl;
        public double longitude;
        public double latitude;

        /*身份证相关*/
        public String identityId;//身份证编号
        public String idCardUrl;//身份证正面
        public String idCardBackUrl;//身份证背面
        public String handheldIdCardUrl;//手持身份证
        public String authorizationUrl;//股权战略合作授权书

        public String bankCardNum;
        public String nickName;

        /**
         * Writes all 27 fields, each under a key equal to its field name. The JSON keeps the order
         * in which properties are added here, not the order in which the fields are declared.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("id", id);
            result.addProperty("mobile", mobile);
            result.addProperty("dealerName", dealerName);
            result.addProperty("regionCode", regionCode);
            result.addProperty("address", address);
            result.addProperty("warehouseAddress", warehouseAddress);
            result.addProperty("userPic", userPic);
            result.addProperty("warehouseUrl", warehouseUrl);
            result.addProperty("telephone", telephone);
            result.addProperty("nickName", nickName);

            result.addProperty("identityId", identityId);//身份证编号
            result.addProperty("businessLicenseCode", businessLicenseCode);
            result.addProperty("charterUrl", charterUrl);

            result.addProperty("idCardUrl", idCardUrl);
            result.addProperty("idCardBackUrl", idCardBackUrl); //身份证正反面
            result.addProperty("handheldIdCardUrl", handheldIdCardUrl); //手持身份证
            result.addProperty("authorizationUrl", authorizationUrl);//股权战略合作授权书

            result.addProperty("payee", payee);
            result.addProperty("bankCardNum", bankCardNum);

            result.addProperty("bankCode", bankCode);
            result.addProperty("bankName", bankName);
            result.addProperty("cityName", cityName);
            result.addProperty("bankBranchName", bankBranchName);
            result.addProperty("bankSmartCode", bankSmartCode);
            result.addProperty("bankCardUrl", bankCardUrl);

            // The coordinates are added as JSON numbers, while ModifyLoaction sends its
            // coordinates as strings.
            result.addProperty("latitude", latitude);
            result.addProperty("longitude", longitude);
            return result;
        }
    }

}
