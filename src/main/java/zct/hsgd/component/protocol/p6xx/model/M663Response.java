/*
 * Parses a JSON response string into a list of PayTypesInfo objects plus a type code and three
 * totals, all in the constructor; a JSONException is logged and leaves the later fields unset.
 */
package zct.hsgd.component.protocol.p6xx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.winbase.winlog.WinLog;

public class M663Response {
	/**
	 * Null when the response has no payTypes key or its value is not an array, because
	 * optJSONArray returns null in both cases; callers must check.
	 */
	private List<PayTypesInfo> mPayTypesInfos;
	private String mOtherTotal;
	private String mOriginalTotal;
	private String mPromotionTotal;
	private String mType;

	public M663Response(String json) {
		try {
			JSONObject object = new JSONObject(json);
			JSONArray array = object.optJSONArray("payTypes");
			if (array != null) {
				mPayTypesInfos = new ArrayList<PayTypesInfo>();
				for (int i = 0; i < array.length(); i++) {
					PayTypesInfo info = new PayTypesInfo();
					// Each element is read as a string and parsed by PayTypesInfo.instance, so
					// that class decides the element format.
					String str = array.getString(i);
					info.instance(str);
					mPayTypesInfos.add(info);
				}
			}
			// optString makes mType "" when the key is absent, whereas the three totals below stay
			// null unless their key exists.
			mType = object.optString("type");
			if(object.has("originalTotal"))
				mOriginalTotal = object.optString("originalTotal");
			if(object.has("promotionTotal"))
				mPromotionTotal = object.optString("promotionTotal");
			if(object.has("otherTotal"))
				mOtherTotal = object.optString("otherTotal");
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	public List<PayTypesInfo> getPayTypesInfos() {
		return mPayTypesInfos;
	}

	public void setPayTypesInfos(List<PayTypesInfo> mPayTypesInfos) {
		this.mPayTypesInfos = mPayTypesInfos;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getOtherTotal() {return mOtherTotal;}
	public String getOriginalTotal() {return mOriginalTotal;}
	public String getPromotionTotal() {return mPromotionTotal;}
}
