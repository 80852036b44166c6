/*
 * Request for the finish-deliver order action. It takes a RequestPara and sends its five fields as
 * string parameters to URL_FINISHDELIVER. The reply is read as ResponseData wrapping a raw
 * JsonObject.
 */
package zct.hsgd.component.protocol.retailexpress.order;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.retailexpress.constants.ExpressConstants;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * 确认送达接口
 */
public final class WinCompleteOrderProtocol extends WinOrderProtocol<JsonObject> {
	private RequestPara mRequestPara;

	/**
	 * The RequestPara is kept by reference, so changing its fields before the call changes what is
	 * sent, and a null one makes getParameter throw.
	 */
	public WinCompleteOrderProtocol(RequestPara para) {
		this.mRequestPara = para;
	}

	@Override
	protected byte getProtocolType() {
		return 1;
	}

	@Override
	protected String getUrl() {
		return ExpressConstants.URL_FINISHDELIVER;
	}

	@Override
	protected HashMap<String, String> getParameter() {
		return mRequestPara.toHashMap();
	}

	@Override
	protected Type getPojoType() {
		// The anonymous TypeToken subclass keeps the generic argument, so Gson can build
		// ResponseData<JsonObject> rather than a raw type.
		return new TypeToken<ResponseData<JsonObject>>() {
		}.getType();
	}

	public static class RequestPara {
		public String mOrderNo;
		public String mCustomerid;
		/**
		 * 经度
		 */
		public String mLongitude;
		/**
		 * 纬度
		 */
		public String mLatitude;

		public HashMap<String, String> toHashMap() {
			HashMap<String, String> requestMap = new HashMap<>();
			requestMap.put("orderno", mOrderNo);
			requestMap.put("customerid", mCustomerid);
			// opertype is fixed at "5" for every request, whatever the caller sets.
			requestMap.put("opertype", "5");
			// Unset coordinates go in as null map values, not as missing keys.
			requestMap.put("lon",mLongitude);
			requestMap.put("lat",mLatitude);
			return requestMap;
		}
	}
}
