/*
 * Saves a customer agreement record by posting a request model to a fixed service path. The
 * constructor stores the request, and the overrides supply the base class with the URL path,
 * protocol type 2, a JSON body built from that request and the response type.
 */
package zct.hsgd.component.protocol.p11xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.component.protocol.p11xx.model.M11731Request;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsGson;

/**
 * <p>
 * 功能：11731-保存客户协议记录
 * <p>
 */
public class WinProtocol11731 extends WinServiceAddressProtocolBase
{

    private M11731Request mRequest;

    public WinProtocol11731(M11731Request mRequest)
    {
        this.mRequest = mRequest;
    }


    @Override
    protected String getUrl()
    {
        return "api-customer/api/customerAgreement/11731/v1/saveCustomerAgreementRecord";
    }

    @Override
    protected byte getProtocolType()
    {
        return 2;
    }

    @Override
    protected JsonObject getPostBody()
    {
        // The body is built from the whole request object through UtilsGson rather than key by
        // key, so its contents follow the structure of M11731Request.
        return UtilsGson.toJsonObject(mRequest);
    }

    @Override
    protected Type getPojoType()
    {
        // The response is typed as plain ResponseData with no payload type argument, so no data
        // object is declared for this call.
        return new TypeToken<ResponseData>()
        {
        }.getType();
    }
}
