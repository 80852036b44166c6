/*
 * Builds a GET call for one page of a catalogue's brands. It takes the catalogue code, page number
 * and page size from the M67101Request and sends them as query parameters, and the reply is parsed
 * as ResponseData wrapping M67101Response.
 */
package zct.hsgd.component.protocol.p6xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.component.protocol.p6xx.model.M67101Request;
import zct.hsgd.component.protocol.p6xx.model.M67101Response;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Reads a page of the brands of a brand catalogue.
 */
public class WinProtocol67101 extends WinServiceAddressProtocolBase<M67101Response> {
    private M67101Request mRequest;

    public WinProtocol67101(M67101Request request) {
        mRequest = request;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-store/brand/67101/v1/catalogBrands";
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<M67101Response>>() {
        }.getType();
    }

    @Override
    protected HashMap<String, String> getParameter() {
        HashMap<String, String> map = new HashMap<>();
        map.put("brandCataLog", mRequest.getBrandCataLog());
        // Page number and size are ints in the request, so they are 0 if never set, and they are
        // turned into text here; for example, page 2 of size 20 goes out as pageNo "2" and
        // pageSize "20".
        map.put("pageNo", String.valueOf(mRequest.getPageNo()));
        map.put("pageSize", String.valueOf(mRequest.getPageSize()));
        return map;
    }

    @Override
    protected JsonObject getPostBody() {
        // Everything goes in the query parameters, so there is no body.
        return null;
    }
}
