/*
 * Builds the payment and shipping option lists from an already parsed JSON object. getJSONArray,
 * inherited from M7xxBaseResponse, fetches the "payTypes" array into PayInfo objects and the
 * "shippingTypes" array into ShipInfo objects. Each list stays null when its array comes back null
 * or empty, so callers must check for null before iterating.
 */
package zct.hsgd.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M7xxBaseResponse;
import zct.hsgd.winbase.winlog.WinLog;

public class M109Result extends M7xxBaseResponse {
	private static final String TAG = M109Result.class.getSimpleName();

	private List<PayInfo> payInfos;

	public List<PayInfo> getPayInfos() {
		return payInfos;
	}

	public void setPayInfos(List<PayInfo> payInfos) {
		this.payInfos = payInfos;
	}

	private List<ShipInfo> shipInfos;

	public List<ShipInfo> getShipInfos() {
		return shipInfos;
	}

	public void setShipInfos(List<ShipInfo> shipInfos) {
		this.shipInfos = shipInfos;
	}

	/**
	 * A JSONException in the payTypes loop also skips shippingTypes, and payInfos then keeps only
	 * the elements added before the failure.
	 */
	public M109Result(JSONObject jsonObject) {
		try {
			JSONArray payInfoArr = getJSONArray(jsonObject, "payTypes");
			if (payInfoArr != null && payInfoArr.length() > 0) {
				payInfos = new ArrayList<PayInfo>();
				for (int i = 0; i < payInfoArr.length(); i++) {
					PayInfo tmp = new PayInfo();
					tmp.instance(payInfoArr.getString(i));
					payInfos.add(tmp);
				}
			}
			
			JSONArray shipInfoArr = getJSONArray(jsonObject, "shippingTypes");
			if (shipInfoArr != null && shipInfoArr.length() > 0) {
				shipInfos = new ArrayList<ShipInfo>();
				for (int i = 0; i < shipInfoArr.length(); i++) {
					ShipInfo tmp = new ShipInfo();
					tmp.instance(shipInfoArr.getString(i));
					shipInfos.add(tmp);
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

}
