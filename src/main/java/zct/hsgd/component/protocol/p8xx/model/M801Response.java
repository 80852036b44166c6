/*
 * Parses a JSON response text into a list of dealers, each with an id, a name and a product list;
 * each product entry is handed to ProductItem's JSON constructor. All parsing happens in the
 * constructor, so getDealers only returns what was built there.
 */
package zct.hsgd.component.protocol.p8xx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.Getter;
import lombok.Setter;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;

public class M801Response {

	private List<Dealer> mDealers;

	/**
	 * If the text fails to parse or has no dealerList key, getDealers returns null. A parse error
	 * partway through keeps the dealers read so far, because the list is created before the loop
	 * and the exception is only printed.
	 */
	public M801Response(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.has("dealerList")) {
				JSONArray array = new JSONArray(json.getString("dealerList"));
				mDealers = new ArrayList<Dealer>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					Dealer item = new Dealer();
					// A dealer whose object lacks a key keeps null for that field; prodItems stays
					// null rather than empty when productList is absent.
					if (obj.has("dealerId")) {
						item.dealerId = obj.optString("dealerId");
					}
					if (obj.has("dealerName")) {
						item.dealerName = obj.optString("dealerName");
					}
					if (obj.has("productList")) {
						item.prodItems = new ArrayList<ProductItem>();
						JSONArray productArray = obj.getJSONArray("productList");
						for (int j = 0; j < productArray.length(); j++) {
							ProductItem prodItem = new ProductItem(productArray.getJSONObject(j));
							item.prodItems.add(prodItem);
						}
					}
					mDealers.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<Dealer> getDealers() {
		return mDealers;
	}

	public static class Dealer {
		String dealerId;
		String dealerName;
		List<ProductItem> prodItems;

		/**
		 * The parser never sets this flag, so it starts false; Lombok generates its getter and
		 * setter.
		 */
		@Getter
		@Setter
		boolean isShowTip = false;

		public String getDealerId() {
			return dealerId;
		}

		public String getDealerName() {
			return dealerName;
		}

		public List<ProductItem> getProdItems() {
			return prodItems;
		}
	}
}
