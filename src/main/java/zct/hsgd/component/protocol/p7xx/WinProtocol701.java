/*
 * Builds the JSON request body for request id 701 from an M701Request plus a page number and page
 * size. The base class calls getRequestInfo, and onResult ignores the result. Some keys are always
 * sent, with "" as a fallback, while most others are sent only when non-empty, and list values are
 * joined with underscores. The request object must be supplied through the four-argument
 * constructor or setRequest before getRequestInfo runs, since that method dereferences it without
 * a null check.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol701 extends WinProtocolBase {
	/**
	 * With the one-argument constructor both paging values stay 0 until setPageNo and setPageSize
	 * are called; both are sent as decimal strings.
	 */
	private int mPageNo;
	private int mPageSize;
	private M701Request mRequest;

	public WinProtocol701(Context context) {
		super(context);
		// PID is the base-class field that identifies this request; both constructors set it,
		// because the four-argument one chains to this one.
		PID = 701;
	}

	public WinProtocol701(Context context, M701Request request, int pageNo, int pageSize) {
		this(context);
		mRequest = request;
		mPageNo = pageNo;
		mPageSize = pageSize;
	}

	@Override
	public void onResult(int code, Response response, String content) {
		// nothing to do
	}

	@Override
	public String getRequestInfo() {
		// Keys are added one by one; if a put throws JSONException it is logged, and the object
		// built so far, without the remaining keys, is still returned.
		JSONObject json = new JSONObject();
		try {
			json.put("pageNo", Integer.toString(mPageNo));
			json.put("pageSize", Integer.toString(mPageSize));
			// catCode, brand, attribute, keyword, userid and dealerId are always present and are
			// sent as "" when empty.
			if (!TextUtils.isEmpty(mRequest.getCateCode())) {
				json.put("catCode", mRequest.getCateCode());
			} else {
				json.put("catCode", "");
			}
			if (mRequest.getBrands() != null) {
				// Joins ids with "_" and drops the trailing separator: ["a","b"] gives "a_b_" and
				// then "a_b". An empty list leaves the buffer empty, so nothing is deleted and ""
				// is sent.
				StringBuffer buf = new StringBuffer();
				for (String id : mRequest.getBrands()) {
					buf.append(id);
					buf.append("_");
				}
				if (buf.length() > 0 && buf.charAt(buf.length() - 1) == '_') {
					buf.deleteCharAt(buf.length() - 1);
				}
				json.put("brand", buf.toString());
			} else {
				json.put("brand", "");
			}
			if (mRequest.getAttris() != null) {
				StringBuffer buf = new StringBuffer();
				for (String id : mRequest.getAttris()) {
					buf.append(id);
					buf.append("_");
				}
				if (buf.length() > 0 && buf.charAt(buf.length() - 1) == '_') {
					buf.deleteCharAt(buf.length() - 1);
				}
				json.put("attribute", buf.toString());
			} else {
				json.put("attribute", "");
			}
			// Double.toString formats the prices with a decimal part, so 10 is sent as "10.0".
			json.put("minPrice", Double.toString(mRequest.getMinPrice()));
			json.put("maxPrice", Double.toString(mRequest.getMaxPrice()));
			if (!TextUtils.isEmpty(mRequest.getKeyword())) {
				json.put("keyword", mRequest.getKeyword());
			} else {
				json.put("keyword", "");
			}
			json.put("type", Integer.toString(mRequest.getType()));
			json.put("sort", Integer.toString(mRequest.getSort()));
			if (!TextUtils.isEmpty(mRequest.getUserid())) {
				json.put("userid", mRequest.getUserid());
			} else {
				json.put("userid", "");
			}
			if (!TextUtils.isEmpty(mRequest.getDealerId())) {
				json.put("dealerId", mRequest.getDealerId());
			} else {
				json.put("dealerId", "");
			}
			// From here on, string values are sent only when non-empty, so an empty or null value
			// omits the key entirely.
			if (!TextUtils.isEmpty(mRequest.getObtainType())) {
				json.put("obtainType", mRequest.getObtainType());
			}
			if (!TextUtils.isEmpty(mRequest.getPositionCode())) {
				json.put("positionCode", mRequest.getPositionCode());
			}

			if (!TextUtils.isEmpty(mRequest.getSubBrand())) {
				json.put("subBrand", mRequest.getSubBrand());
			}

			if (!TextUtils.isEmpty(mRequest.getCatName())) {
				json.put("catName", mRequest.getCatName());
			}
			if (!TextUtils.isEmpty(mRequest.getCollect())) {
				json.put("collect", mRequest.getCollect());
			}
			if (!TextUtils.isEmpty(mRequest.getReqType())) {
				json.put("reqType", mRequest.getReqType());
			}
			if (!TextUtils.isEmpty(mRequest.getByBandOrCat())) {
				json.put("byBandOrCat", mRequest.getByBandOrCat());
			}
			if (!TextUtils.isEmpty(mRequest.getBrandName())) {
				json.put("brandName", mRequest.getBrandName());
			}
			// Put without an empty check; org.json removes the key when the value is null, so a
			// null brand code also leaves it out.
			json.put("brandCode", mRequest.getBrandCode());

			if (!TextUtils.isEmpty(mRequest.getProdLevel())) {
				json.put("prodLevel", mRequest.getProdLevel());
			}

			if (!TextUtils.isEmpty(mRequest.getProdKindId())){
				json.put("prodKindId",mRequest.getProdKindId());
			}
			if (!TextUtils.isEmpty(mRequest.getProdKindLevel())){
				json.put("prodKindLevel",mRequest.getProdKindLevel());
			}
			if (!TextUtils.isEmpty(mRequest.getSortType())){
				json.put("sortType",mRequest.getSortType());
			}
			if (!TextUtils.isEmpty(mRequest.getFilters())){
				json.put("filters",mRequest.getFilters());
			}
			if (!TextUtils.isEmpty(mRequest.getProxiedStoreCustomerId())){
				json.put("proxiedStoreCustomerId",mRequest.getProxiedStoreCustomerId());
			}
			if (!TextUtils.isEmpty(mRequest.getPreOrderNo())) {
				json.put("preOrderNo", mRequest.getPreOrderNo());
			}

			if (!TextUtils.isEmpty(mRequest.getTaskId())){
				json.put("taskId",mRequest.getTaskId());
			}

			if (!TextUtils.isEmpty(mRequest.getDriverCustomerId())){
				json.put("driverCustomerId",mRequest.getDriverCustomerId());
			}

			if(!TextUtils.isEmpty(mRequest.getShelfType())){
				json.put("shelfType",mRequest.getShelfType());
			}

			if (!TextUtils.isEmpty(mRequest.getReProductType())){
				json.put("reProductType",mRequest.getReProductType());
			}

			if(!TextUtils.isEmpty(mRequest.getProName())){
				// Sent under the key prodName although the getter is getProName.
				json.put("prodName",mRequest.getProName());
			}

			if(!TextUtils.isEmpty(mRequest.getMakerId())){
				json.put("makerId",mRequest.getMakerId());
			}

			if(!TextUtils.isEmpty(mRequest.getFootPureFlag())){
				json.put("footPureFlag",mRequest.getFootPureFlag());
			}

			if(!TextUtils.isEmpty(mRequest.getIsAnyStock())){
				json.put("isAnyStock",mRequest.getIsAnyStock());
			}

			if(!TextUtils.isEmpty(mRequest.getIsPromotion())){
				json.put("isPromotion",mRequest.getIsPromotion());
			}

			if(!TextUtils.isEmpty(mRequest.getIsRecommend())){
				json.put("isRecommend",mRequest.getIsRecommend());
			}

			if(!TextUtils.isEmpty(mRequest.getIsNewProduct())){
				json.put("isNewProduct",mRequest.getIsNewProduct());
			}

			// dot is sent only when true, so false and an absent key look the same in the body.
			if (mRequest.isDot()){
				json.put("dot",true);
			}

			if(!TextUtils.isEmpty(mRequest.getSearchKey())){
				json.put("searchKey",mRequest.getSearchKey());
			}

			// 品牌筛选条件逐项加入请求
			Map<String, String> brandFilterMap = mRequest.getBrandFilterMap();
			// These entries are added last, so a map key equal to one already set, such as "sort",
			// overwrites the earlier value.
			if (brandFilterMap != null && brandFilterMap.size() > 0) {
				for (String conditionKey : brandFilterMap.keySet()) {
					json.put(conditionKey, brandFilterMap.get(conditionKey));
				}
			}

		} catch (JSONException e) {
			WinLog.e(e);
		}
		return json.toString();
	}

	public void setPageNo(int pageNo) {
		mPageNo = pageNo;
	}
	
	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}

	public void setRequest(M701Request request) {
		mRequest = request;
	}

	@Override
	public int getProtocalType() {
		// Returns 1, the same as WinProtocol702 and unlike WinProtocol704, which returns 0.
		return 1;
	}
}
