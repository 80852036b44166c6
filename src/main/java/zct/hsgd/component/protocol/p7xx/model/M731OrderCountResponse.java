/*
 * Turns one order-count JSON object into counts and a display status key, and carries the result
 * between Android components as a Parcelable. The JSON constructor copies the two counts as
 * strings and maps the numeric status to one of the SHOW_ORDER_STATUS_* or ORDER_* keys, choosing
 * between two code tables by Project.isPst(). The Parcel constructor and writeToParcel move the
 * same three public fields in one fixed order, so they must be changed together.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

import zct.hsgd.winbase.Project;

public class M731OrderCountResponse implements Parcelable {
	public static final String SHOW_ORDER_STATUS_UNCHECKED = "order_check";
	public static final String SHOW_ORDER_STATUS_CHECKED = "order_checked";
	public static final String SHOW_ORDER_STATUS_FINISHED = "order_finish";
	/**
	 * 待业务员加单状态
	 */
	public static final String SHOW_ORDER_STATUS_SR_FOR_ORDER = "order_sr_fororder";
	/**
	 * 待打印状态
	 */
	public static final String SHOW_ORDER_STATUS_TO_PRINT = "order_to_print";
	/**
	 * 支付待支付
	 */
	public static final String SHOW_ORDER_STATUS_PEND_PAYMENT = "order_pend_payment";
	
	public static final String ORDER_UN_PAY = "order_un_pay";
	public static final String ORDER_ALL  = "order_all";

	/**
	 * 订单取消状态
	 */
	public static final String ORDER_CANCEL = "order_cancel";
	
	public String orderTotalCount;
	public String orderNewCount;
	public String orderStatus;

	public M731OrderCountResponse(JSONObject json) {
		// optString with no default gives an empty string for a missing key, so after this
		// constructor the counts are empty rather than null when the server omits them.
		orderNewCount = json.optString("cntnew");
		orderTotalCount = json.optString("cnt");

		// An absent or empty status leaves orderStatus null. A non-numeric one makes
		// Integer.parseInt throw NumberFormatException out of the constructor.
		String status = json.optString("status");
		if (!TextUtils.isEmpty(status)) {
			int statusCode = Integer.parseInt(status);
			// The tables share codes 12, 81, 82 and 19 but differ elsewhere. Code 1 means checked
			// here but unchecked in the other table, and 0 means unchecked here but ORDER_ALL
			// there. A code with no case, such as 22 in this branch, leaves orderStatus null.
			if (Project.isPst()) {
				//已完成2 已审核1 未审核 0 待业务员加单状态 12 待打印 81 待支付82
				switch (statusCode) {
				case 2:
					orderStatus = SHOW_ORDER_STATUS_FINISHED;
					break;
				case 1:
					orderStatus = SHOW_ORDER_STATUS_CHECKED;
					break;
				case 0:
					orderStatus = SHOW_ORDER_STATUS_UNCHECKED;
					break;
				case 12:
					orderStatus = SHOW_ORDER_STATUS_SR_FOR_ORDER;
					break;
				case 81:
					orderStatus = SHOW_ORDER_STATUS_TO_PRINT;
					break;
				case 82:
					orderStatus = SHOW_ORDER_STATUS_PEND_PAYMENT;
					break;
				case 19:
					orderStatus = ORDER_UN_PAY;
					break;
				}
			} else {
				//已完成7 已审核6 未审核 1 待业务员加单状态 12 待打印 81 待支付82
				switch (statusCode) {
				case 7:
					orderStatus = SHOW_ORDER_STATUS_FINISHED;
					break;
				case 6:
					orderStatus = SHOW_ORDER_STATUS_CHECKED;
					break;
				case 1:
					orderStatus = SHOW_ORDER_STATUS_UNCHECKED;
					break;
				case 12:
					orderStatus = SHOW_ORDER_STATUS_SR_FOR_ORDER;
					break;
				case 81:
					orderStatus = SHOW_ORDER_STATUS_TO_PRINT;
					break;
				case 82:
					orderStatus = SHOW_ORDER_STATUS_PEND_PAYMENT;
					break;
				case 0:
					orderStatus = ORDER_ALL;
					break;
				case 19:
					orderStatus = ORDER_UN_PAY;
					break;
				case 22:
					orderStatus = ORDER_CANCEL;
					break;
				}

			}
		}

	}

	/**
	 * Android uses CREATOR to rebuild instances from a Parcel, and it hands each Parcel to the
	 * Parcel constructor below.
	 */
	public static final Parcelable.Creator<M731OrderCountResponse> CREATOR = new Parcelable.Creator<M731OrderCountResponse>() {
		@Override
		public M731OrderCountResponse createFromParcel(Parcel in) {
			return new M731OrderCountResponse(in);
		}

		@Override
		public M731OrderCountResponse[] newArray(int size) {
			return new M731OrderCountResponse[size];
		}
	};

	/**
	 * Writes total, new, status in that order, and the Parcel constructor reads them back in the
	 * same order. Reordering either side silently swaps the values.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderTotalCount);
		dest.writeString(orderNewCount);
		dest.writeString(orderStatus);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public M731OrderCountResponse(Parcel parcel) {
		orderTotalCount = parcel.readString();
		orderNewCount = parcel.readString();
		orderStatus = parcel.readString();
	}

}
