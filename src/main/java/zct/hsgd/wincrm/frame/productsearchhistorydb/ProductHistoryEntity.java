/*
 * Holds one product search history record as plain strings: the row id, the searched name, its
 * update time and the dealer it belongs to, copied to and from the database table.
 */
package zct.hsgd.wincrm.frame.productsearchhistorydb;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductHistoryEntity implements Serializable {
	public static final String KEY_NAME = "name";
	public static final String KEY_UPDATETIME = "updatetime";
	public static final String KEY_DEALER_ID = "dealer_id";

	public  String mName = getmName();
	public  String mUpdatetime = getmUpdatetime();
	public  String mDealerId = getmDealerId();
	public  String mDataId = getDataId();

	/**
	 * Builds a record from the JSON keys name, updatetime and dealer_id; optString yields an empty
	 * string for a missing key, and the data id is left unset.
	 */
	private static ProductHistoryEntity creatByJson(JSONObject json) {
		ProductHistoryEntity moudle = new ProductHistoryEntity();
		moudle.mName = json.optString(KEY_NAME);
		moudle.mUpdatetime = json.optString(KEY_UPDATETIME);
		moudle.mDealerId = json.optString(KEY_DEALER_ID);

		return moudle;
	}

	public String getDataId() {
		return mDataId;
	}

	public void setDataId(String mDataId) {
		this.mDataId = mDataId;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmDealerId() {
		return mDealerId;
	}

	public void setmDealerId(String mDealerId) {
		this.mDealerId = mDealerId;
	}

	public String getmUpdatetime() {
		return mUpdatetime;
	}

	public void setmUpdatetime(String mUpdatetime) {
		this.mUpdatetime = mUpdatetime;
	}

}
