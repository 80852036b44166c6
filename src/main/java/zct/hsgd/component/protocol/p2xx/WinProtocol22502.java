/*
 * Submits a completed display task package as a JSON POST body to a fixed service path and expects
 * a ResponseData wrapping an M22501Response. The body copies the activity, coordinate type,
 * longitude, latitude, customer, store and location description fields from the request, plus an
 * array of image name and url pairs.
 */
package zct.hsgd.component.protocol.p2xx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.component.protocol.p2xx.modle.M22501Response;
import zct.hsgd.component.protocol.p2xx.modle.M22502Request;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Discription: 提交完成的TaskPackage数据
 *
 */
public class WinProtocol22502 extends WinServiceAddressProtocolBase<M22501Response> {
    private M22502Request mRequest;
    public WinProtocol22502(M22502Request request) {
        mRequest = request;
    }

    @Override
    protected Type getPojoType() {

        // The anonymous TypeToken subclass keeps the full generic type, ResponseData of
        // M22501Response, so Gson can build the nested response.
        return new TypeToken<ResponseData<M22501Response>>(){}.getType();
    }

    @Override
    protected JsonObject getPostBody() {
        JsonObject rootJson = new JsonObject();
        rootJson.addProperty("activityId",mRequest.getActivityId());
        rootJson.addProperty("coordinateType",mRequest.getCoordinateType());
        rootJson.addProperty("lon",mRequest.getLon());
        rootJson.addProperty("lat",mRequest.getLat());
        rootJson.addProperty("srCustomerId",mRequest.getSrCustomerId());
        rootJson.addProperty("storeCode",mRequest.getStoreCode());
        rootJson.addProperty("localeDesc",mRequest.getLocaleDesc());
        JsonArray imgInfoArray = new JsonArray();
        // Each image becomes an object with "name" and "url". An empty image list still adds
        // "imageInfo" as an empty array rather than leaving the key out.
        for(int i = 0; i<mRequest.getImageInfo().size(); i++){
            JsonObject obj = new JsonObject();
            obj.addProperty("name",mRequest.getImageInfo().get(i).getImgName());
            obj.addProperty("url",mRequest.getImageInfo().get(i).getImgUrl());
            imgInfoArray.add(obj);
        }
        rootJson.add("imageInfo",imgInfoArray);

        return rootJson;
    }

    @Override
    protected byte getProtocolType() {
        return 2;
    }

    @Override
    protected String getUrl() {
        // Only a relative path is given here; no host appears in this class.
        return "api-taskpackage/api/exhibittaskpackage/22502/v1/saveExhibitTaskPackage";
    }
}
