/*
 * Holds a platform name and its stock status for one element of a product's stocksLT array, filled
 * from JSON text by instance.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

public class ProdStockStatus implements Serializable {
	/**
	 * Keys missing from the JSON leave the current values, and unparsable text is logged without
	 * changing any field.
	 */
	public void instance(String jsonstr) {
		try {
			JSONObject objs = new JSONObject(jsonstr);
			if (objs.has("platName")) {
				this.platName = objs.getString("platName");
			}
			if (objs.has("stockStatus")) {
				this.stockStatus = objs.getString("stockStatus");
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	private String platName;
	private String stockStatus;

	public String getPlatName() {
		return platName;
	}

	public void setPlatName(String platName) {
		this.platName = platName;
	}

	public String getStockStatus() {
		return stockStatus;
	}

	public void setStockStatus(String stockStatus) {
		this.stockStatus = stockStatus;
	}

}
