/*
 * Fills price, price type, stock status and stock quantity from a JSON reply string through
 * parser. Only keys that are present overwrite fields, so a second call keeps the earlier values
 * for any keys it lacks. Malformed text, or a "stockQty" that is not an integer, is only logged.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

public class ProdPriceResponse implements Serializable {
	private static final String TAG = ProdPriceResponse
			.class.getSimpleName();
	private String prodprice;// 商品价格
	private String pricetype;// 价格类型
	private String stockstatus;// 库存状态
	private int mStockQty;// 库存数量

	public String getProdprice() {
		return prodprice;
	}

	public void setProdprice(String prodprice) {
		this.prodprice = prodprice;
	}

	public String getPricetype() {
		return pricetype;
	}

	public void setPricetype(String pricetype) {
		this.pricetype = pricetype;
	}

	public String getStockstatus() {
		return stockstatus;
	}

	public void setStockstatus(String stockstatus) {
		this.stockstatus = stockstatus;
	}

	public void parser(String result) {
		try {
			JSONObject object = new JSONObject(result);
			if (object.has("prodprice"))
				prodprice = object.getString("prodprice");
			if (object.has("pricetype"))
				pricetype = object.getString("pricetype");
			// The JSON key is camel-cased "stockStatus", unlike the field name.
			if (object.has("stockStatus"))
				stockstatus = object.getString("stockStatus");
			if (object.has("stockQty"))
				mStockQty = object.getInt("stockQty");
		} catch (JSONException e) {

			WinLog.e(e);
		}
	}
}
