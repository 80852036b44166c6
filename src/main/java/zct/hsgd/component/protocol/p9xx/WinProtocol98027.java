/*
 * Posts four codes given to the constructor to the GET_END_VISIT_DATA path and reads the reply as
 * ResponseData wrapping M98027Response. The body holds only these strings, with no other request
 * state.
 */
package zct.hsgd.component.protocol.p9xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.component.protocol.p9xx.model.M98027Response;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public class WinProtocol98027 extends WinServiceAddressProtocolBase<M98027Response> {

	private String mCustomerId, mSrcode, mDealerCode, mStoreCode;

	/**
	 * The argument order is customerId, srcode, dealerCode, storeCode, which differs from the
	 * order the body writes them in. Swapping two of these strings still compiles but sends the
	 * wrong values.
	 */
	public WinProtocol98027(String customerId, String srcode, String dealerCode, String storeCode) {
		mCustomerId = customerId;
		mSrcode = srcode;
		mDealerCode = dealerCode;
		mStoreCode = storeCode;
	}

	@Override
	protected Type getPojoType() {
		return new TypeToken<ResponseData<M98027Response>>() {
		}.getType();
	}

	@Override
	protected JsonObject getPostBody() {
		JsonObject body = new JsonObject();
		body.addProperty("srCode", mSrcode);
		body.addProperty("dealerCode", mDealerCode);
		body.addProperty("customerId", mCustomerId);
		body.addProperty("storeCode", mStoreCode);
		return body;
	}

	@Override
	protected byte getProtocolType() {
		return 2;
	}

	@Override
	protected String getUrl() {
		return WinretailSrConstants.GET_END_VISIT_DATA;
	}
}
