/*
 * Sends a store's edited business details as a POST request. The constructor keeps an
 * M1025Request, and getPostBody copies its seven string fields into a flat JSON object under fixed
 * keys. getUrl and getProtocolType supply the endpoint path and the type flag that
 * WinProtocolRBBase asks for.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx;

import com.google.gson.JsonObject;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1025Request;

/**
 *
 * 变更门店信息
 */
public class WinProtocol1025 extends WinProtocolRBBase {
    private M1025Request mRequest;

    public WinProtocol1025(M1025Request request) {
        super();
        mRequest = request;
    }

    @Override
    protected String getUrl() {
        return "api-store/store/1025/v1/modifyStoreBusinessInfo";
    }

    @Override
    protected byte getProtocolType() {
        // Evaluates to 2, the same flag StoreProdOperate returns.
        return 1 << 1;
    }

    @Override
    protected JsonObject getPostBody() {
        JsonObject params = new JsonObject();
        // A null request yields an empty object. A null field is added by Gson as JSON null, not
        // dropped.
        if (mRequest != null) {
            params.addProperty("contactMobile", mRequest.getContactMobile());
            params.addProperty("payType", mRequest.getPayType());
            params.addProperty("pickupType", mRequest.getPickupType());
            params.addProperty("shopkeeper", mRequest.getShopkeeper());
            params.addProperty("storeAddress", mRequest.getStoreAddress());
            params.addProperty("storeName", mRequest.getStoreName());
            params.addProperty("storeShortName", mRequest.getStoreShortName());
        }
        return params;
    }
}
