/*
 * Submits question feedback for a visit task. The SfaTaskSaveRequest supplies the srCode, dealer
 * code, customer id, store code, task id, visit id and feedback text, which are sent as JSON to
 * the SAVE_QUESTION_FEEDBACK path. The reply is read as raw ResponseData with no payload type.
 */
package zct.hsgd.component.protocol.p9xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.component.protocol.p9xx.model.SfaTaskSaveRequest;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public class WinProtocol98063 extends WinServiceAddressProtocolBase {

	private SfaTaskSaveRequest mRequest;


	public WinProtocol98063(SfaTaskSaveRequest request) {

		mRequest = request;

	}

	@Override
	protected Type getPojoType() {

		return new TypeToken<ResponseData>() {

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
		body.addProperty("taskId", mRequest.getTaskId());
		body.addProperty("visitId", mRequest.getVisitId());
		// The JSON key is lowercase feedback while the getter is getFeedBack; the key spelling is
		// what the endpoint receives.
		body.addProperty("feedback", mRequest.getFeedBack());
		return body;
	}

	@Override
	protected byte getProtocolType() {
		return 2;
	}

	@Override
	protected String getUrl() {
		return WinretailSrConstants.SAVE_QUESTION_FEEDBACK;
	}
}
