/*
 * Holds install-order statistics read from the "results" object of a JSON response. There are four
 * count strings, each paired with a rate string, plus an optional list of InstallOrder entries
 * taken from "srTop10List". The constructor fills the fields once from the JSON; the setters let
 * callers overwrite any value afterwards. All values stay strings and are never converted to
 * numbers here.
 */
package zct.hsgd.component.protocol.p2xx.modle;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields start at "0" or "0%", so an object whose JSON lacks "results" still returns these
 * defaults from its getters.
 */
public class M221Response implements Serializable {
	
	/**安装订单总数*/
    private String mSrCount = "0";
    /**安装订单总数月增长率*/
    private String mSrCountRate = "0%";
    /**本月动销安装订单数*/
    private String mOnceActiveSrCount = "0";
    /**本月动销安装订单数月增长率*/
    private String mOnceActiveSrCountRate = "0%";
    /**累计动销安装订单数*/
    private String mActiveSrCount = "0";
    /**累计动销安装订单数月增长率*/
    private String mActiveSrCountRate = "0%";
    /**人均业绩*/
    private String mAvgSaler = "0";
    /**人均业绩月增长率*/
    private String mAvgSalerRate = "0%";
    /**安装订单列表*/
    private List<InstallOrder> mIntallOrderList;
	/**
	 * Returns early when "results" is absent or not an object, keeping every default and a null
	 * order list. Each count falls back to "0" when its key is missing or empty, because optString
	 * then yields an empty string. The rate fields get no such fallback, so a missing
	 * "srCountRate" replaces the "0%" default with an empty string.
	 */
	public M221Response(JSONObject root) throws JSONException {
		JSONObject results = root.optJSONObject("results");
		if (results == null) {
			return;
		}
		mSrCount = results.optString("srCount");
		if(TextUtils.isEmpty(mSrCount)){
			mSrCount = "0";
		}
		mSrCountRate = results.optString("srCountRate");
		mOnceActiveSrCount = results.optString("onceActiveSrCount");
		if(TextUtils.isEmpty(mOnceActiveSrCount)){
			mOnceActiveSrCount = "0";
		}
		mOnceActiveSrCountRate = results.optString("onceActiveSrCountRate");
		mActiveSrCount = results.optString("activeSrCount");
		if(TextUtils.isEmpty(mActiveSrCount)){
			mActiveSrCount = "0";
		}
		mActiveSrCountRate = results.optString("activeSrCountRate");
		mAvgSaler = results.optString("avgSaler");
		if(TextUtils.isEmpty(mAvgSaler)){
			mAvgSaler = "0";
		}
		mAvgSalerRate = results.optString("avgSalerRate");
		// The order list stays null, not empty, when "srTop10List" is missing or has no entries;
		// otherwise every entry is wrapped in the order received.
		JSONArray list = results.optJSONArray("srTop10List");
		if (list != null && list.length() > 0) {
			mIntallOrderList = new ArrayList<InstallOrder>();
			for (int i = 0; i < list.length(); i++) {
				mIntallOrderList
						.add(new InstallOrder(list.optJSONObject(i)));
			}
		}
	}

	/**
	 * Returns null when the response had no orders, so callers must check before iterating.
	 */
	public List<InstallOrder> getIntallOrderList() {
		return mIntallOrderList;
	}

	/**
	 * Stores the caller's list reference as given, so later changes to that list show through this
	 * object.
	 */
	public void setIntallOrderList(List<InstallOrder> mIntallOrderList) {
		this.mIntallOrderList = mIntallOrderList;
	}

	public String getSrCount() {
		return mSrCount;
	}

	public void setSrCount(String mSrCount) {
		this.mSrCount = mSrCount;
	}

	public String getSrCountRate() {
		return mSrCountRate;
	}

	public void setSrCountRate(String mSrCountRate) {
		this.mSrCountRate = mSrCountRate;
	}

	public String getOnceActiveSrCount() {
		return mOnceActiveSrCount;
	}

	public void setOnceActiveSrCount(String mOnceActiveSrCount) {
		this.mOnceActiveSrCount = mOnceActiveSrCount;
	}

	public String getOnceActiveSrCountRate() {
		return mOnceActiveSrCountRate;
	}

	public void setOnceActiveSrCountRate(String mOnceActiveSrCountRate) {
		this.mOnceActiveSrCountRate = mOnceActiveSrCountRate;
	}

	public String getActiveSrCount() {
		return mActiveSrCount;
	}

	public void setActiveSrCount(String mActiveSrCount) {
		this.mActiveSrCount = mActiveSrCount;
	}

	public String getActiveSrCountRate() {
		return mActiveSrCountRate;
	}

	public void setActiveSrCountRate(String mActiveSrCountRate) {
		this.mActiveSrCountRate = mActiveSrCountRate;
	}

	public String getAvgSaler() {
		return mAvgSaler;
	}

	public void setAvgSaler(String mAvgSaler) {
		this.mAvgSaler = mAvgSaler;
	}

	public String getAvgSalerRate() {
		return mAvgSalerRate;
	}

	public void setAvgSalerRate(String mAvgSalerRate) {
		this.mAvgSalerRate = mAvgSalerRate;
	}
}
