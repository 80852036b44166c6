/*
 * Serializes an M762Request into the JSON body of protocol 762, which applies one order operation,
 * chosen by an opertype code such as the constants below, to an order. customerid, orderno,
 * opertype and deliverType are always written, while every other field is added only when it is
 * non-empty, so the server receives just the values the caller filled in. A null request produces
 * the empty object "{}".
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M762Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 更新门店订单
 * 
 */
public class WinProtocol762 extends WinProtocolBase {
	
	/**
	 * 顾客删除
	 */
	public static final int ORDER_STATUS_OPERATE_BUYER_DELETE = 1;
	/**
	 * 零售商删除
	 */
	public static final int ORDER_STATUS_OPERATE_SELLER_DELETE = 2;
	/**
	 * 零售商确认
	 */
	public static final int ORDER_STATUS_OPERATE_SEELER_CONFIRM = 3;
	/**
	 * 顾客已收货
	 */
	public static final int ORDER_STATUS_OPERATE_BUYER_RECEIVE = 4;
	/**
	 * 顾客验货已收货
	 */
	public static final int ORDER_STATUS_OPERATE_BUYER_RECEIVE_OK = 5;
	/**
	 * 顾客关单
	 */
	public static final int ORDER_STATUS_OPERTYPE_BUYER_CLOSE = 6;	
	/**
	 * 交费渠道
	 */
	public static final int ORDER_STATUS_OPERTYPE_CHANNEL_FOR_ORDER = 7;
	/**
	 * 已交费确认
	 */
	public static final int ORDER_STATUS_OPERTYPE_CONFIRM_FOR_ORDER = 8;
	/**
	 * 确认接单（入库）
	 */
	public static final int ORDER_STATUS_OPERTYPE_CONFIRM_STORAGE = 10;
	/**
	 * 零售商待取消
	 */
	public static final int ORDER_STATUS_OPERATE_SELLER_TO_BE_CANCEL = 22;
	/**
	 * 确认发货
	 */
	public static final int ORDER_STATUS_OPERTYPE_CONFIRM_SEND_GOODS = 66;
	/**
	 * Operation code 88, sent as opertype like the other constants.
	 */
	public static final int ORDER_STATUS_OPERTYPE_PRINT = 88;
	/**
	 * 取消
	 */
	public static final int ORDER_STATUS_OPERTYPE_CANCEL = 112;
	
	/**
	 * Set once by the constructor and read on every getRequestInfo call; it may be null.
	 */
	private M762Request mRequest;

	public WinProtocol762(Context context,M762Request request)
	{
		super(context);
		PID = 762;
		mRequest=request;
	}
	
	@Override
	public void onResult(int status, Response response, String data) {
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public String getRequestInfo() {
		JSONObject root = new JSONObject();
		try {
			if (null!=mRequest)
			{
				root.put("customerid", mRequest.getCustomerId());
				root.put("orderno", mRequest.getOrderNo());
				root.put("opertype", mRequest.getOperType());
				if (!TextUtils.isEmpty(mRequest.getmTripType())) {
					root.put("tripType",mRequest.getmTripType());
				}
				// otherTotal is boxed, so the null check must come before the > 0 comparison to
				// avoid unboxing a null. Zero and negative totals are left out, and a kept value
				// is rendered with two decimals, so 12.5 becomes "12.50".
				if (null != mRequest.getOtherTotal() && mRequest.getOtherTotal() > 0) {
					root.put("otherTotal",String.format("%1$.2f", mRequest.getOtherTotal()));
				}
				if(!TextUtils.isEmpty(mRequest.getReason())) {
					root.put("reason", mRequest.getReason());
				}
				if(!TextUtils.isEmpty(mRequest.getDeliverMan())) {
					root.put("deliverMan", mRequest.getDeliverMan());
				}
				if(!TextUtils.isEmpty(mRequest.getDeliverDate())) {
					root.put("deliverDate", mRequest.getDeliverDate());
				}
				if(!TextUtils.isEmpty(mRequest.getLongitude())) {
					root.put("lon", mRequest.getLongitude());
				}
				if(!TextUtils.isEmpty(mRequest.getLatitude())) {
					root.put("lat", mRequest.getLatitude());
				}
				if(!TextUtils.isEmpty(mRequest.getLocationAccuracy())) {
					root.put("locationAccuracy", mRequest.getLocationAccuracy());
				}
				if(!TextUtils.isEmpty(mRequest.getCoordinateType())) {
					root.put("coordinateType", mRequest.getCoordinateType());
				}
				if(!TextUtils.isEmpty(mRequest.getTickerUrl())) {
					root.put("tickerURL", mRequest.getTickerUrl());
				}
				if(!TextUtils.isEmpty(mRequest.getMobile())) {
					root.put("mposmobile", mRequest.getMobile());
				}
				if(!TextUtils.isEmpty(mRequest.getIsQRCode())) {
					root.put("isQRCode", mRequest.getIsQRCode());
				}
				if(!TextUtils.isEmpty(mRequest.getProducedDate())) {
					root.put("producedDate", mRequest.getProducedDate());
				}
				// Read as a field rather than through a getter, and sent as isconfirm only when
				// non-empty.
				if (!TextUtils.isEmpty(mRequest.mToBeCancelConfirm)) {
					root.put("isconfirm", mRequest.mToBeCancelConfirm);
				}
				// Unlike the optional keys above, deliverType is written without an emptiness
				// check.
				root.put("deliverType", mRequest.getDeliverType());
			}
			
		} catch (JSONException e) {
			// A JSONException stops filling at the failing key; the keys added before it are still
			// returned.
			WinLog.e(e);
		}

		return root.toString();

	}
}
