/*
 * Posts the same four codes, taken in the same constructor order as 98027, to the
 * CONFIRM_END_VISIT path. The class extends the base raw, with no response payload type.
 */
package zct.hsgd.component.protocol.p9xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public class WinProtocol98028 extends WinServiceAddressProtocolBase {

	private String mCustomerId, mSrcode, mDealerCode, mStoreCode;

	public WinProtocol98028(String customerId, String srcode, String dealerCode, String storeCode) {
		mCustomerId = customerId;
		mSrcode = srcode;
		mDealerCode = dealerCode;
		mStoreCode = storeCode;
	}

	@Override
	protected Type getPojoType() {
		// The raw ResponseData token parses the reply with no payload type, so callers get only
		// what the wrapper itself holds.
		return new TypeToken<ResponseData>() {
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
		return WinretailSrConstants.CONFIRM_END_VISIT;
	}
}
