/*
 * Holds one owner's offer for a product: price, stock, order limits and selling units, and it can
 * be serialized. The JSON constructor reads each scalar with optString and a "" default, or optInt
 * and a 0 default, so missing keys give empty strings or zero rather than null. It then builds
 * unitList from ProductUnity objects. Only unit parsing can throw, and that JSONException passes
 * out of the constructor to the caller, unlike the response classes here, which log and swallow
 * their errors.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProdOwner implements Serializable {
	/**
	 * Fixes the serialized class identity; changing it makes instances that were serialized
	 * earlier unreadable.
	 */
	private static final long serialVersionUID = -6190861941375190146L;
	private String ownerId;
	private String ownerName;
	private String tip;// 提示信息
	/**
	 * Initialised when the object is created, so it is never null unless setUnitList(null) is
	 * called.
	 */
	private List<ProductUnity> unitList = new ArrayList<ProductUnity>();
	private String distance;
	private String memberPrice;// 会员价
	private String minOrderQuantity;// 最小起订量
	private String minOrderRatio;// 最小起订倍率
	private String stockRemark;// 库存描述

	private String stockStatus;// 库存状态
	private int mStockQty;// 库存数量

	/**
	 * Leaves every string null and the unit list empty.
	 */
	public ProdOwner() {
	}

	public ProdOwner(JSONObject jsonObject) throws JSONException {
		ownerId = jsonObject.optString("ownerId", "");
		ownerName = jsonObject.optString("ownerName", "");
		tip = jsonObject.optString("tip", "");
		distance = jsonObject.optString("distance", "");
		memberPrice = jsonObject.optString("memberPrice", "");
		stockStatus = jsonObject.optString("stockStatus", "");
		mStockQty = jsonObject.optInt("stockQty", 0);
		stockRemark = jsonObject.optString("stockRemark", "");
		minOrderQuantity = jsonObject.optString("minOrderQuantity", "");
		minOrderRatio = jsonObject.optString("minOrderRatio", "");
		// unitList stays empty when "unitList" is missing, null or an empty array.
		if (jsonObject.has("unitList")) {
			unitList.clear();
			JSONArray jsonArray = jsonObject.optJSONArray("unitList");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// An element that is not an object makes getJSONObject throw, and that aborts
					// the whole constructor.
					JSONObject obj = jsonArray.getJSONObject(i);
					ProductUnity unity = new ProductUnity(obj);
					unitList.add(unity);
				}
			}
		}
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	/**
	 * Returns the value read from the "tip" key.
	 */
	public String getDealtip() {
		return tip;
	}

	public void setDealtip(String tip) {
		this.tip = tip;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	/**
	 * Returns the list held by this object, so changes a caller makes to it change this owner.
	 */
	public List<ProductUnity> getUnitList() {
		return unitList;
	}

	public void setUnitList(List<ProductUnity> unitList) {
		this.unitList = unitList;
	}

	public String getStockStatus() {
		return stockStatus;
	}

	public void setStockStatus(String stockStatus) {
		this.stockStatus = stockStatus;
	}

	public String getStockRemark() {
		return stockRemark;
	}

	public void setStockRemark(String stockRemark) {
		this.stockRemark = stockRemark;
	}

	/**
	 * @param memberPrice
	 *            the memberPrice to set
	 */
	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	/**
	 * @return the memberPrice
	 */
	public String getMemberPrice() {
		return memberPrice;
	}

	public void setminOrderQuantity(String minOrderQuantity) {
		this.minOrderQuantity = minOrderQuantity;
	}

	/**
	 * @return the minOrderQuantity
	 */
	public String getminOrderQuantity() {
		return minOrderQuantity;
	}

	public void setminOrderRatio(String minOrderRatio) {
		this.minOrderRatio = minOrderRatio;
	}

	/**
	 * @return the minOrderRatio
	 */
	public String getminOrderRatio() {
		return minOrderRatio;
	}
	
	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * @return the distance
	 */
	public String getDistance() {
		return distance;
	}

}
