/*
 * Builds the request that saves store images for a visit. The constructor keeps an
 * SfaTaskSaveRequest, and the overrides supply what WinServiceAddressProtocolBase needs: the reply
 * type (ResponseData wrapping SfaImageResponse), the JSON body, protocol type 2 and the
 * SAVE_SAVE_STORE_IMG path.
 */
package zct.hsgd.component.protocol.p9xx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.component.protocol.p9xx.model.SfaImageResponse;
import zct.hsgd.component.protocol.p9xx.model.SfaTaskSaveRequest;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public class WinProtocol98022 extends WinServiceAddressProtocolBase<SfaImageResponse> {

	private SfaTaskSaveRequest mRequest;

	public WinProtocol98022(SfaTaskSaveRequest request) {
		mRequest = request;
	}

	@Override
	protected Type getPojoType() {
		return new TypeToken<ResponseData<SfaImageResponse>>() {
		}.getType();
	}

	@Override
	protected JsonObject getPostBody() {
		JsonObject body = new JsonObject();
		body.addProperty("srCode", mRequest.getSrCode());
		body.addProperty("dealerCode", mRequest.getDealerCode());
		body.addProperty("customerId", mRequest.getCustomerId());
		body.addProperty("storeCode", mRequest.getStoreCode());
		JsonArray array = new JsonArray();
		// Copies each image path into a JSON array in list order. getImagePaths must not be null,
		// and an empty list sends an empty array.
		for (int i = 0; i < mRequest.getImagePaths().size(); i++) {
			array.add(mRequest.getImagePaths().get(i));
		}
		body.addProperty("startLon",mRequest.getStartLon());
		body.addProperty("startLat",mRequest.getStartLat());
		// The array is built before the start coordinates but attached after them, so imagePaths
		// is the last key added to the body.
		body.add("imagePaths", array);
		return body;
	}

	@Override
	protected byte getProtocolType() {
		return 2;
	}

	@Override
	protected String getUrl() {
		return WinretailSrConstants.SAVE_SAVE_STORE_IMG;
	}
}
