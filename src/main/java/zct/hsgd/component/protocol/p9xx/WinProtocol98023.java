/*
 * Builds the request that saves task images for a visit, using the same SfaTaskSaveRequest fields
 * as 98022 but sending taskId and visitId in place of start coordinates. The reply is read as
 * ResponseData wrapping SfaImageInfo, and the body is posted to the SAVE_VISIT_TASK_IMG path.
 */
package zct.hsgd.component.protocol.p9xx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.component.protocol.p9xx.model.SfaImageInfo;
import zct.hsgd.component.protocol.p9xx.model.SfaTaskSaveRequest;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public class WinProtocol98023 extends WinServiceAddressProtocolBase<SfaImageInfo> {

	private SfaTaskSaveRequest mRequest;

	public WinProtocol98023(SfaTaskSaveRequest request) {
		mRequest = request;
	}

	@Override
	protected Type getPojoType() {
		return new TypeToken<ResponseData<SfaImageInfo>>() {
		}.getType();
	}

	@Override
	protected HashMap<String, String> getParameter() {
		return new HashMap<>();
	}

	@Override
	protected JsonObject getPostBody() {
		JsonObject body = new JsonObject();
		body.addProperty("srCode", mRequest.getSrCode());
		body.addProperty("dealerCode", mRequest.getDealerCode());
		body.addProperty("customerId", mRequest.getCustomerId());
		body.addProperty("storeCode", mRequest.getStoreCode());
		JsonArray array = new JsonArray();
		// Image paths are copied in list order. A null list throws here, and an empty one yields
		// an empty imagePaths array, attached after the task and visit ids.
		for (int i = 0; i < mRequest.getImagePaths().size(); i++) {
			array.add(mRequest.getImagePaths().get(i));
		}
		body.addProperty("taskId", mRequest.getTaskId());
		body.addProperty("visitId", mRequest.getVisitId());
		body.add("imagePaths", array);
		return body;
	}

	@Override
	protected byte getProtocolType() {
		return 2;
	}

	@Override
	protected String getUrl() {
		return WinretailSrConstants.SAVE_VISIT_TASK_IMG;
	}
}
