/*
 * Fetches the detailed information of one of the user's stores from a fixed service path. The
 * constructor stores the request; the overrides give the base class the path, protocol type 2, a
 * hand-built JSON body and a response type that carries a SfaStoreInfoEntity payload.
 */
package zct.hsgd.component.protocol.p11xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.datamodle.SfaStoreInfoEntity;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.component.protocol.p11xx.model.M11906Request;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * <p>
 * 功能：11906-获取我的门店详细信息
 * <p>
 */
public class WinProtocol11906 extends WinServiceAddressProtocolBase<SfaStoreInfoEntity>
{

    /**
     * Held by reference, so getters are read only when the body is built and reflect the request's
     * state at that moment.
     */
    private M11906Request mRequest;

    public WinProtocol11906(M11906Request mRequest)
    {
        this.mRequest = mRequest;
    }


    @Override
    protected String getUrl()
    {
        return "api-customer/api/srCorrectDetail/11906/v1/getSrCorrectMyStoreDetail";
    }

    @Override
    protected byte getProtocolType()
    {
        return 2;
    }

    @Override
    protected JsonObject getPostBody()
    {
        // Only these three keys are sent, whatever else the request holds; Gson's addProperty
        // stores a null getter result as an explicit JSON null instead of leaving the key out.
        JsonObject body = new JsonObject();
        body.addProperty("customerId", mRequest.getCustomerId());
        body.addProperty("storePoiCode", mRequest.getStorePoiCode());
        body.addProperty("subSrCustomerId", mRequest.getSubSrCustomerId());

        return body;
    }

    @Override
    protected Type getPojoType()
    {
        // The payload type here must match the class's generic argument so the parsed data lands
        // in SfaStoreInfoEntity.
        return new TypeToken<ResponseData<SfaStoreInfoEntity>>()
        {
        }.getType();
    }
}
