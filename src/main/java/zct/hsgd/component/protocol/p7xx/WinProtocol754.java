/*
 * Builds the JSON body of protocol 754, the shelf query for a store's exclusive or default shelf,
 * from an M754Request. The brand, maker, location and id fields are written unconditionally, and
 * filtertype is always sent, chosen by precedence. taskId is added only when non-empty. The
 * request is read without a null check, so it must not be null.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M754Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 卖场专属货架和默认货架
 */
public class WinProtocol754 extends WinProtocolBase {

	private M754Request mRequest;

	public WinProtocol754(Context context, M754Request request) {
		super(context);
		PID = 754;
		mRequest = request;
	}

	@Override
	public String getRequestInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("brandCode", mRequest.getBrandCode());
			jsonObject.put("makerCode", mRequest.getMakerCode());
			jsonObject.put("userid", mRequest.getUserId());
			jsonObject.put("longitude", mRequest.getLongtitude());
			jsonObject.put("latitude", mRequest.getLatitude());
			jsonObject.put("dealerId", mRequest.getDealerId());
			jsonObject.put("proxiedStoreCustomerId", mRequest.getProxiedStoreCustomerId());
			jsonObject.put("driverCustomerId", mRequest.getDriverCustomerId());
			// An explicit filter type wins. Otherwise isUpdateDft sends "2", and only then does
			// isDft pick "1" or "0". For example, an empty filter type with isUpdateDft false and
			// isDft true sends "1".
			if (!TextUtils.isEmpty(mRequest.getFilterType())) {
                jsonObject.put("filtertype", mRequest.getFilterType());
            } else if (mRequest.isUpdateDft()) {
                jsonObject.put("filtertype", "2");
            } else {
                jsonObject.put("filtertype", mRequest.isDft() ? "1" : "0");
			}
			if (!TextUtils.isEmpty(mRequest.getTaskId())) {
				jsonObject.put("taskId", mRequest.getTaskId());
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return jsonObject.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public void onResult(int succ, Response response, String req_info) {
	}

}
