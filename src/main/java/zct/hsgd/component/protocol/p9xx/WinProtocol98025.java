/*
 * Requests the visit task list for one store by posting the srCode, dealer code, customer id,
 * store code and sub customer id taken from an SfaStoreInfoEntity to the GET_VISIT_LIST path. The
 * reply is read as ResponseData wrapping M98025Response.
 */
package zct.hsgd.component.protocol.p9xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.datamodle.SfaStoreInfoEntity;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.component.protocol.p9xx.model.M98025Response;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public class WinProtocol98025 extends WinServiceAddressProtocolBase<M98025Response> {

	private SfaStoreInfoEntity mRequest;

	public WinProtocol98025(SfaStoreInfoEntity request) {
		mRequest = request;
	}

	@Override
	protected Type getPojoType() {

		return new TypeToken<ResponseData<M98025Response>>() {
		}.getType();

	}

	@Override
	protected JsonObject getPostBody() {
		JsonObject body = new JsonObject();
		body.addProperty("srCode", mRequest.getSrCode());
		body.addProperty("dealerCode", mRequest.getDealerCode());
		body.addProperty("customerId", mRequest.getCustomerId());
		body.addProperty("storeCode", mRequest.getStoreCode());
		body.addProperty("subSrCustomerId", mRequest.getSubSrCustomerId());
		return body;
	}

	@Override
	protected byte getProtocolType() {
		return 2;
	}

	@Override
	protected String getUrl() {
		return WinretailSrConstants.GET_VISIT_LIST;
	}
}
