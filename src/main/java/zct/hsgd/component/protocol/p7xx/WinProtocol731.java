/*
 * Builds the JSON body of protocol 731, the order-list query, from an M731Request, and declares
 * the order status codes. getRequestInfo chooses one of three shapes from isTotal: 1 sends only
 * the total flag, 2 adds isNew "1", and any other value sends the paging, date, search and filter
 * fields. A common set of optional fields then follows in every shape. A null request yields "{}".
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M731Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 
 * 类描述：获取订单信息接口
 *
 */
public class WinProtocol731 extends WinProtocolBase {

	//直订的订单状态
	public static final int PROTOCOL_STATUS_ORDER_ALL = 0;// 所有订单
	public static final int PROTOCOL_STATUS_UNPAID = 1;// 待支付
	public static final int PROTOCOL_STATUS_CANCELED = 2;// 已取消
	public static final int PROTOCOL_STATUS_PAID = 3;// 待送货
	public static final int PROTOCOL_STATUS_PAID_FAILED = 4;// 付款失败
	public static final int PROTOCOL_STATUS_SR_FOR_ORDER = 12;// 门店代客户下单
	
	//代送货的订单状态
	public static final int PROTOCOL_STATUS_CHECKED = 61;// 待检货
	public static final int PROTOCOL_STATUS_SENDED = 62;// 已检货
	
	/**
	 * These three codes are strings, while every other code in this class is an int.
	 */
	public static final String PST_ORDER_STATUS_WAIT = "0";// 待发货
	public static final String PST_ORDER_STATUS_SEND = "1";// 已发货
	public static final String PST_ORDER_STATUS_FINISH = "2";// 已完成
	
	
	public static final int PST_ORDER_STATE_CHECK = 0;//订单打印
	public static final int PST_ORDER_STATE_CHECKED = 1;//订单完成
	public static final int PST_ORDER_STATE_FINISH = 2;//全部订单
	
	
	public static final int PROTOCOL_STATUS_UN_PAY = 19;

	public static final int PROTOCOL_STATUS_CANCEL = 22;//取消订单
	
	public static final int PROTOCOL_STATUS_CLOSE = 11;// 交易关闭
	public static final int PROTOCOL_STATUS_UNSEND = 5;// 待发货
	public static final int PROTOCOL_STATUS_SENDING = 6;// 已发货
	
	public static final int RPOTOCOL_STATUS_ACCEPTED = 7;// 门店代客户下单-已受理
	// 门店代客户下单扩展为两个单独的订单类型
	public static final int RPOTOCOL_STATUS_TO_PRINT = 81;// 已打印
	public static final int RPOTOCOL_STATUS_PEND_PAYMENT = 82;// 未支付
	private M731Request mRequest;

	public WinProtocol731(Context context, M731Request request) {
		super(context);
		PID = 731;
		mRequest = request;
	}

	@Override
	public String getRequestInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			if (mRequest != null) {
				jsonObject.put("customer", mRequest.getUserId());
				// -1 marks offline as unset, and only that value is omitted, so 0 is still sent.
				if (mRequest.getOffline() != -1) {
					jsonObject.put("offline", mRequest.getOffline());
				}

				// isTotal 1 and 2 skip the paging and filter fields entirely; 2 also sends isNew
				// "1".
				if (mRequest.getIsTotal() == 1) {
					jsonObject.put("isTotal", mRequest.getIsTotal());
				} else if (mRequest.getIsTotal() == 2) {
					jsonObject.put("isTotal", mRequest.getIsTotal());
					jsonObject.put("isNew", "1");
				} else {
					// Only negative statuses are omitted, so PROTOCOL_STATUS_ORDER_ALL (0) is
					// still sent as status 0.
					if (mRequest.getStatus() > -1) {
						jsonObject.put("status", mRequest.getStatus());
					}
					jsonObject.put("currentPageNo", mRequest.getPageNo());
					jsonObject.put("pageSize", mRequest.getPageSize());
					jsonObject.put("orderid", mRequest.getOrderId());
					jsonObject.put("startDate", mRequest.getStartDate());
					jsonObject.put("endDate", mRequest.getEndDate());
					jsonObject.put("salerId", mRequest.getSalerId());
					// A non-empty radius sends the radius with longitude and latitude; otherwise
					// isNew "1" is sent. For example, isTotal 0, status 3 and no radius give
					// status 3, the paging fields and isNew "1".
					if (!TextUtils.isEmpty(mRequest.getRadius())) {
						jsonObject.put("radius", mRequest.getRadius());
						jsonObject.put("longitude", mRequest.getLon());
						jsonObject.put("latitude", mRequest.getLat());
					} else {
						jsonObject.put("isNew", "1");
					}
					if (!TextUtils.isEmpty(mRequest.getQureyStr())) {
						jsonObject.put("queryStr", mRequest.getQureyStr());
					}
					if (!TextUtils.isEmpty(mRequest.getOrderForStoreStatus())) {
						jsonObject.put("orderForStoreStatus",
								mRequest.getOrderForStoreStatus());
					}
					if (!TextUtils.isEmpty(mRequest.getOrgId())) {
						jsonObject.put("orgId", mRequest.getOrgId());
					}
					if (!TextUtils.isEmpty(mRequest.getHuiChatDealerId())) {
						jsonObject.put("huiChatDealerId",
								mRequest.getHuiChatDealerId());
					}
					jsonObject.put("category", mRequest.mOrderCategory);
				}
				if(!TextUtils.isEmpty(mRequest.getDealerType())){
					jsonObject.put("dealerType", mRequest.getDealerType());
				}
				if(!TextUtils.isEmpty(mRequest.getPstOrderStatus())){
					jsonObject.put("pstOrderStatus", mRequest.getPstOrderStatus());
				}
				
				// This runs after the list branch, so a non-empty store id replaces the salerId
				// written there. With isTotal 1 or 2, it is the only source of salerId.
				if(!TextUtils.isEmpty(mRequest.getStoreId())){
					jsonObject.put("salerId", mRequest.getStoreId());
				}
				if (!TextUtils.isEmpty(mRequest.getSubSrCustomerId())) {
					jsonObject.put("subSrCustomerId",
							mRequest.getSubSrCustomerId());
				}
				//飞单判断 1 代表需要过滤
				if(!TextUtils.isEmpty(mRequest.hideSkuRecommend)){
					jsonObject.put("hideSkuRecommend",mRequest.hideSkuRecommend);
				}
				// Sent under the key "filterTyper" for every non-null request, whatever the
				// isTotal shape.
				jsonObject.put("filterTyper", mRequest.getFilterType());
				//翻页锚点
				if(!TextUtils.isEmpty(mRequest.anchorTime)){
					jsonObject.put("anchorTime",mRequest.anchorTime);
				}
			}

		} catch (JSONException e) {
			WinLog.e(e);
		}

		return jsonObject.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public void onResult(int succ, Response response, String req_info) {
	}

}
