/*
 * Builds the JSON body of protocol 709, the order-placement call, from the M709Request passed to
 * the constructor. getRequestInfo delegates to m709Req2Json and returns the serialized result.
 * Keys fall into three groups: a core set written unconditionally from the getters, lists and
 * location values written only when non-null, and several strings written only when non-empty.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M709Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 下单接口
 */
public class WinProtocol709 extends WinProtocolBase {
	/**
	 * This is read without a null check when the body is built. A null request therefore ends in a
	 * NullPointerException rather than the JSONException path.
	 */
	private M709Request mReq;

	public WinProtocol709(Context context, M709Request req) {
		super(context);
		PID = 709;
		mReq = req;
	}

	/**
	 * Copies the request field by field. The JSON key does not always match the getter:
	 * getCartList is sent as "carList", getVoucherList as "cashCouponList", getIsConfirm as
	 * "isconfirm", and the coordinates as "lat" and "lon".
	 */
	private JSONObject m709Req2Json(M709Request req) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("opType", req.getOpType());
		jsonObject.put("orderNo", req.getOrderNo());
		jsonObject.put("userid", req.getUserid());
		jsonObject.put("addressId", req.getAddressId());
		jsonObject.put("areaSysNo", req.getAreaSysNo());
		jsonObject.put("shipSysNo", req.getShipSysNo());
		jsonObject.put("paySysNo", req.getPaySysNo());
		jsonObject.put("invoiceSysNo", req.getInvoiceSysNo());
		jsonObject.put("couponCode", req.getCouponCode());
		jsonObject.put("note", req.getNote());
		jsonObject.put("prodIds", req.getProdIds());
		jsonObject.put("mobileType", req.getMobileType());
		jsonObject.put("poi", req.getPoi());
		jsonObject.put("spbill_create_ip", req.getSpbill_create_ip());
		jsonObject.put("content", req.getContent());

		jsonObject.put("backurl", req.getBackurl());
		jsonObject.put("inviter", req.getInviter());
		jsonObject.put("payinfo", req.getPayinfo());
		jsonObject.put("deliverDate", req.getDeliverDate());
		jsonObject.put("deliverMan", req.getDeliverMan());
		jsonObject.put("confirmState", req.getConfirmState());
		// Lists and location values are added only when non-null, so a missing value leaves the
		// key out instead of sending it empty.
		if (req.getCartList() != null) {
			jsonObject.put("carList", req.getCartList());
		}
		if (req.getDealerList() != null) {
			jsonObject.put("dealerList", req.getDealerList());
		}
		if (req.getCouponList() != null) {
			jsonObject.put("couponList", req.getCouponList());
		}
		if (req.getLatitude() != null) {
			jsonObject.put("lat", req.getLatitude());
		}
		if (req.getLongitude() != null) {
			jsonObject.put("lon", req.getLongitude());
		}

		if (req.getLocationAccuracy() != null) {
			jsonObject.put("locationAccuracy", req.getLocationAccuracy());
		}
		if (req.getCoordinateType() != null) {
			jsonObject.put("coordinateType", req.getCoordinateType());
		}
		// Strings checked with TextUtils.isEmpty are dropped when they are null or empty.
		if (!TextUtils.isEmpty(req.getPreOrderNo())) {
			jsonObject.put("preOrderNo", req.getPreOrderNo());
		}

		if (req.getVoucherList() != null) {
			jsonObject.put("cashCouponList", req.getVoucherList());
		}

		if (!TextUtils.isEmpty(req.getMortgageNo())) {
			jsonObject.put("mortgageNo", req.getMortgageNo());
		}

		if (!TextUtils.isEmpty(req.getMortgageAmount())) {
			jsonObject.put("mortgageAmount", req.getMortgageAmount());
		}

		// These three keys are written unconditionally, unlike the optional strings around them.
		jsonObject.put("driverCustomerId", req.getDriverCustomerId());
		jsonObject.put("binding", req.getBinding());
		jsonObject.put("expectedDeliveryTime", req.getExpectedDeliveryTime());

		if (!TextUtils.isEmpty(req.getIsConfirm())) {
			jsonObject.put("isconfirm", req.getIsConfirm());
		}

		if (!TextUtils.isEmpty(req.getTransportTypeId())) {
			jsonObject.put("transportTypeId", req.getTransportTypeId());
		}

		if (!TextUtils.isEmpty(req.getFreight())) {
			jsonObject.put("freight", req.getFreight());
		}

		return jsonObject;
	}

	@Override
	public String getRequestInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			// If m709Req2Json throws, this assignment never happens and the fresh empty object
			// remains. The body is then "{}" rather than a partial order.
			jsonObject = m709Req2Json(this.mReq);
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return jsonObject.toString();
	}

	@Override
	public int getProtocalType() {
		return 0;
	}

	@Override
	public void onResult(int succ, Response response, String req_info) {
	}

}
