/*
 * Parses one order's JSON delivery-tracking response into four results: the order number, a
 * confirm-arrival flag, comma-joined trip type and delivery company names, and one flat list of
 * trace entries. The constructor walks each element of "deliveries" and appends its names. It then
 * turns every element of that delivery's "details" array into a Delivery, tagged with the delivery
 * number and a position label. Entries from all deliveries land in one list in input order, so
 * callers can group them by getDeliveryNo. The setters only replace values after parsing.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

public class M733Response {
	private String orderNo;
	/**
	 * isShowConfirmArrival: 代表是否显示确认到货按钮
	 */
	private String isShowConfirmArrival;
	private List<Delivery> details;

	private String tripTypeNames;
	private String deliveryCompanyNames;

	/**
	 * Throws JSONException when "deliveries" or a nested "details" is missing or not an array, or
	 * when an element is not an object. Scalar fields use optString and fall back to an empty
	 * string instead.
	 */
	public M733Response(JSONObject json) throws JSONException {
		orderNo = json.optString("orderNo");
		isShowConfirmArrival = json.optString("isShowConfirmArrival");
		details = new ArrayList<Delivery>();
		JSONArray deliveries = json.getJSONArray("deliveries");
		if (deliveries != null && deliveries.length() > 0)
			for (int i = 0; i < deliveries.length(); i++) {
				JSONObject deliv = deliveries.getJSONObject(i);
				// A name is joined on only once the running string is non-empty, so an empty first
				// name is dropped. For example, names "", "B", "C" give "B,C", while "A", "", "C"
				// give "A,,C".
				if (TextUtils.isEmpty(tripTypeNames))
					tripTypeNames = deliv.optString("tripTypeName");
				else
					tripTypeNames += ","
							+ deliv.optString("tripTypeName");
				if (TextUtils.isEmpty(deliveryCompanyNames))
					deliveryCompanyNames = deliv
							.optString("deliveryCompanyName");
				else
					deliveryCompanyNames += ","
							+ deliv.optString("deliveryCompanyName");
				String deliveryNo = deliv.optString("deliveryNo");
				// Entries of this array share the deliveryNo read just above.
				JSONArray detailArray = deliv.getJSONArray("details");// 运送轨迹列表
				for (int j = 0; j < detailArray.length(); j++) {
					JSONObject object = detailArray.getJSONObject(j);
					Delivery deliveryDetail = new Delivery(
							object);

					// Labels each trace by index: a lone entry is "single", index 0 is "end", the
					// last index is "start", and the rest are "progress". Three entries give end,
					// progress, start. The single check must come first, or a one-entry array
					// would be labeled "end".
					if (detailArray.length() == 1) {
						deliveryDetail.setState("single");
					} else if (j == 0) {
						deliveryDetail.setState("end");
					} else if (j == detailArray.length() - 1) {
						deliveryDetail.setState("start");
					} else {
						deliveryDetail.setState("progress");
					}

					deliveryDetail.setDeliveryNo(deliveryNo);
					details.add(deliveryDetail);
				}

			}
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTripTypeNames() {
		return tripTypeNames;
	}

	public void setTripTypeNames(String tripTypeNames) {
		this.tripTypeNames = tripTypeNames;
	}

	public String getDeliveryCompanyNames() {
		return deliveryCompanyNames;
	}

	public void setDeliveryCompanyNames(String deliveryCompanyNames) {
		this.deliveryCompanyNames = deliveryCompanyNames;
	}

	public List<Delivery> getDetails() {
		return details;
	}

	public String getIsShowConfirmArrival() {
		return isShowConfirmArrival;
	}

	public void setIsShowConfirmArrival(String isShowConfirmArrival) {
		this.isShowConfirmArrival = isShowConfirmArrival;
	}

	public void setDetails(List<Delivery> details) {
		this.details = details;
	}

	/**
	 * Non-static inner class, so each instance keeps a reference to the enclosing M733Response.
	 * deliveryNo and state stay null until the outer constructor sets them.
	 */
	public class Delivery {
		private String deliveryNo;
		private String state;
		private String deliveryActionName;
		private String deliveryTraceInfo;
		private String deliveryTraceTime;

		public Delivery(JSONObject deliv) {
			// optString returns a fallback rather than throwing for absent keys, so this catch
			// only logs through WinLog.
			try {
				deliveryActionName = deliv.optString("deliveryActionName");
				deliveryTraceInfo = deliv.optString("deliveryTraceInfo");
				deliveryTraceTime = deliv.optString("deliveryTraceTime");
			} catch (Exception e) {
				WinLog.e(e);
			}
		}

		public String getDeliveryActionName() {
			return deliveryActionName;
		}

		public void setDeliveryActionName(String deliveryActionName) {
			this.deliveryActionName = deliveryActionName;
		}

		public String getDeliveryTraceInfo() {
			return deliveryTraceInfo;
		}

		public void setDeliveryTraceInfo(String deliveryTraceInfo) {
			this.deliveryTraceInfo = deliveryTraceInfo;
		}

		public String getDeliveryTraceTime() {
			return deliveryTraceTime;
		}

		public void setDeliveryTraceTime(String deliveryTraceTime) {
			this.deliveryTraceTime = deliveryTraceTime;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getDeliveryNo() {
			return deliveryNo;
		}

		public void setDeliveryNo(String deliveryNo) {
			this.deliveryNo = deliveryNo;
		}
	}

}
