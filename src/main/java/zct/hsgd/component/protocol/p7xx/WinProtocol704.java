/*
 * Builds the request body for id 704 from an M704Request and an isNew flag. getRequestInfo
 * delegates to m704Req2Json, which writes the request-level keys and adds one JSON object per
 * ProdReq to the prodInfos array. Optional strings are added only when non-empty, and onResult
 * ignores the result.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.ProdReq;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol704 extends WinProtocolBase {
	private M704Request mReq;
	private String mIsNew;

	public WinProtocol704(Context context, M704Request req, String isNew) {
		super(context);
		PID = 704;
		mReq = req;
		mIsNew=isNew;
	}

	/**
	 * isShow, carType, opType and custId are put unconditionally, and org.json drops a key whose
	 * value is null. A null req throws NullPointerException, which getRequestInfo does not catch
	 * because it handles only JSONException.
	 */
	private JSONObject m704Req2Json(M704Request req) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("isShow", req.getIsShow());
		json.put("carType", req.getCarType());
		json.put("opType", req.getOpType());
		json.put("custId", req.getCustId());
		if(!TextUtils.isEmpty(req.getmLat())){
			json.put("lat",req.getmLat());
		}
		if(!TextUtils.isEmpty(req.getmLon())){
			json.put("lon",req.getmLon());
		}
		if(!TextUtils.isEmpty(req.getPreOrderNo())){
			json.put("preOrderNo", req.getPreOrderNo());
		}
		// dot is added only when true, so the key is either absent or true.
		if (req.ismIsDot()) {
			json.put("dot", req.ismIsDot());
		}
		if (!TextUtils.isEmpty(req.getOrderNo())) {
			json.put("orderNo", req.getOrderNo());
		}
		// The array is always attached, as an empty array when getProdInfos is null, so prodInfos
		// is always in the body.
		JSONArray jsonArray = new JSONArray();
		if (req.getProdInfos() != null) {
			for (ProdReq prod : req.getProdInfos()) {
				JSONObject obj = new JSONObject();
				obj.put("prodId", prod.getProdId());
				obj.put("carId", prod.getCarId());
				obj.put("prodType", prod.getProdType());
				obj.put("prodCode", prod.getProdCode());
				obj.put("prodNum", prod.getProdNum());
				obj.put("isChoose", prod.getIsChoose());
				// The owner id goes out under the key dealerId, alongside a separate realDealerId.
				if (!TextUtils.isEmpty(prod.getOwnerId())) {
					obj.put("dealerId", prod.getOwnerId());
				}
				if(!TextUtils.isEmpty(prod.getUnityName())){
					obj.put("unityName",prod.getUnityName());
				}
				if(!TextUtils.isEmpty(prod.getUnitycount())){
					obj.put("unitycount",prod.getUnitycount());
				}
				if (!TextUtils.isEmpty(prod.getRealDealerId())) {
					obj.put("realDealerId", prod.getRealDealerId());
				}

				if (!TextUtils.isEmpty(prod.getSonProd())) {
					obj.put("sonProd", prod.getSonProd());
				}

				if(!TextUtils.isEmpty(prod.getPromotionActivityProdId())){
					obj.put("promotionActivityProdId",prod.getPromotionActivityProdId());
				}

				if (!TextUtils.isEmpty(prod.getmRecommendId())) {
					obj.put("recommendId", prod.getmRecommendId());
				}
				jsonArray.put(obj);
			}
		}

		// Any non-empty isNew sends the fixed value "1"; for example, "0" still sends "1".
		if(!TextUtils.isEmpty(mIsNew)){
			json.put("isNew","1");
		}
		if (!TextUtils.isEmpty(req.getProxiedStoreCustomerId())) {
			json.put("proxiedStoreCustomerId", req.getProxiedStoreCustomerId());
		}
		if (!TextUtils.isEmpty(req.getDriverCustomerId())) {
			json.put("driverCustomerId", req.getDriverCustomerId());
		}
		if (!TextUtils.isEmpty(req.getFilterDealerId())) {
			json.put("filterDealerId",req.getFilterDealerId());
		}
		json.put("prodInfos", jsonArray);
		if (!TextUtils.isEmpty(req.getTaskId())){
			json.put("taskId",req.getTaskId());
		}
		return json;
	}

	@Override
	public void onResult(int code, Response response, String content) {
		// nothing to do
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			// If m704Req2Json throws, json keeps the fresh empty object, so the body is "{}"
			// rather than a partial request.
			json = m704Req2Json(mReq);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return json.toString();
	}

	@Override
	public int getProtocalType() {
		// Returns 0, unlike WinProtocol701 and WinProtocol702, which return 1.
		return 0;
	}
}
