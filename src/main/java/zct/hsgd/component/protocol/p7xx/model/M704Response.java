/*
 * Parses the JSON reply of the purchase-list query into a flat list of products, a list of
 * recommended products, and summary strings for price, category count and item count. Each call to
 * instance builds new lists, so parsing again replaces earlier results. A JSONException is logged,
 * and fields parsed before the failure keep their new values.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.winbase.winlog.WinLog;

/** 汇配货表单查询 */
public class M704Response extends M7xxBaseResponse {
	private static final String TAG = M704Response.class.getSimpleName();
	private List<ProdInfo> prodInfos;
	private List<ProdInfo> recProdInfos;
	private String rePrice;
	private String selectPromNum;// 待选择的活动数
	/**
	 * These defaults hold only until instance reaches the assignments below. After that they are
	 * whatever getString returns.
	 */
	private String totalPrice = "0.00";
	private String totalProdCate = "0";
	private String totalProdNum = "0";

	public List<ProdInfo> getProdInfos() {
		return prodInfos;
	}

	public void setProdInfos(List<ProdInfo> prodInfos) {
		this.prodInfos = prodInfos;
	}

	public List<ProdInfo> getRecProdInfos() {
		return recProdInfos;
	}

	public void setRecProdInfos(List<ProdInfo> recProdInfos) {
		this.recProdInfos = recProdInfos;
	}

	public String getRePrice() {
		return rePrice;
	}

	public void setRePrice(String rePrice) {
		this.rePrice = rePrice;
	}

	public String getSelectPromNum() {
		return selectPromNum;
	}

	public void setSelectPromNum(String selectPromNum) {
		this.selectPromNum = selectPromNum;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	@Override
	public void instance(String resultStr) {
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			// 进货单商品列表
			String prodInfosStr = super.getString(jsonObject, "prodInfos");

			// Created before the emptiness check, so a missing or empty "prodInfos" key gives an
			// empty list, not null.
			prodInfos = new ArrayList<ProdInfo>();
			if (!TextUtils.isEmpty(prodInfosStr)) {
				JSONArray jsonArrayProd = new JSONArray(prodInfosStr);
				if (jsonArrayProd.length() > 0) {
					ProdInfo product;
					for (int k = 0; k < jsonArrayProd.length(); k++) {
						product = new ProdInfo();
						product.instance(jsonArrayProd.getJSONObject(k)
								.toString());
						// A lexicographic String comparison, not a numeric one: "0", "1" and "10"
						// set the lock state, while "-1" does not, because '-' sorts before '0'.
						if (product.getStockStatus().compareTo("0") >= 0)
							product.setCheckLocakState(true);
						prodInfos.add(product);
					}
				}
			}

			// 推荐商品列表
			String recProdInfosStr = super.getString(jsonObject, "recProdInfos");

			// Also created before the check, so getRecProdInfos is non-null after a successful
			// parse.
			recProdInfos = new ArrayList<ProdInfo>();
			if (!TextUtils.isEmpty(recProdInfosStr)) {
				JSONArray jsonArrayProd = new JSONArray(recProdInfosStr);
				if (jsonArrayProd.length() > 0) {
					ProdInfo product;
					for (int k = 0; k < jsonArrayProd.length(); k++) {
						product = new ProdInfo();
						product.instance(jsonArrayProd.getJSONObject(k)
								.toString());
						// The flag is what separates recommended items from the purchase-list
						// items parsed above, since both are ProdInfo.
						product.setIsRecProd(true);
						recProdInfos.add(product);
					}
				}
			}

			rePrice = super.getString(jsonObject, "rePrice");
			selectPromNum = super.getString(jsonObject, "selectPromNum");
			totalPrice = super.getString(jsonObject, "totalPrice");
			// The JSON keys are lower-case and named differently from the fields: "prodcatnum"
			// fills totalProdCate and "totalprodnum" fills totalProdNum.
			setTotalProdCate(super.getString(jsonObject, "prodcatnum"));
			totalProdNum = super.getString(jsonObject, "totalprodnum");
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	public String getTotalProdCate() {
		return totalProdCate;
	}

	public void setTotalProdCate(String totalProdCate) {
		this.totalProdCate = totalProdCate;
	}

	public String getTotalProdNum() {
		return totalProdNum;
	}

	public void setTotalProdNum(String totalProdNum) {
		this.totalProdNum = totalProdNum;
	}
}
