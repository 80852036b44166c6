/*
 * Builds the JSON body of protocol 708, the product list query, from an M708Request plus a page
 * number and page size. getRequestInfo writes a fixed set of base keys first, sending an empty
 * string when a value is missing. It then adds optional keys only when they have a value, copies
 * in the brand filter map, and finally adds product keys that depend on opType. The request must
 * be supplied, through the four-argument constructor or setRequest, before getRequestInfo runs.
 * The setters let one instance be reused for later pages.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M708Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 商品列表查询接口
 */
public class WinProtocol708 extends WinProtocolBase {
	/**
	 * Almost every field of the body comes from here, and it is read without a null check. If it
	 * is still null when the body is built, a NullPointerException escapes the JSONException
	 * handler.
	 */
	private M708Request mRequest;
	private int mPageNo;
	private int mPageSize;

	/**
	 * This form leaves mRequest null and both page values at 0. Callers using it must call
	 * setRequest, and normally setPageNo and setPageSize, before the body is built.
	 */
	public WinProtocol708(Context context) {
		super(context);
		PID = 708;
	}

	public WinProtocol708(Context context, M708Request request, int pageNo, int pageSize) {
		this(context);

		mRequest = request;
		mPageNo = pageNo;
		mPageSize = pageSize;
	}

	@Override
	public String getRequestInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Paging values are sent as strings rather than JSON numbers, so page 2 of 20 goes out
			// as "2" and "20".
			jsonObject.put("pageNo", Integer.toString(mPageNo));
			jsonObject.put("pageSize", Integer.toString(mPageSize));
			jsonObject.put("opType", mRequest.mOptType);

			// The base keys are always present: a null or empty value is sent as "" instead of the
			// key being left out.
			if (!TextUtils.isEmpty(mRequest.getWishState())) {
				jsonObject.put("wishState", mRequest.getWishState());
			} else {
				jsonObject.put("wishState", "");
			}

			if (!TextUtils.isEmpty(mRequest.getCateCode())) {
				jsonObject.put("catCode", mRequest.getCateCode());
			} else {
				jsonObject.put("catCode", "");
			}

			// brand
			if (mRequest.getBrands() != null) {
				// The brands are joined with '_' and then the single trailing separator is
				// removed, so ["A","B"] becomes "A_B_" and then "A_B". An empty collection leaves
				// the buffer empty and sends "".
				StringBuffer buffer = new StringBuffer();
				for (String brand : mRequest.getBrands()) {
					buffer.append(brand);
					buffer.append("_");
				}
				int len = buffer.length();
				if (len > 0 && buffer.charAt(len - 1) == '_') {
					buffer.deleteCharAt(len - 1);
				}
				jsonObject.put("brand", buffer.toString());
			} else {
				jsonObject.put("brand", "");
			}

			// attri
			if (mRequest.getAttris() != null) {
				// This is the same join as for brands, sent under the key "attribute".
				StringBuffer buffer = new StringBuffer();
				for (String attri : mRequest.getAttris()) {
					buffer.append(attri);
					buffer.append("_");
				}
				int len = buffer.length();
				if (len > 0 && buffer.charAt(len - 1) == '_') {
					buffer.deleteCharAt(len - 1);
				}
				jsonObject.put("attribute", buffer.toString());
			} else {
				jsonObject.put("attribute", "");
			}

			// Prices pass through Double.toString, so 0 is sent as "0.0" and 15.5 as "15.5".
			jsonObject.put("minPrice", Double.toString(mRequest.getMinPrice()));
			jsonObject.put("maxPrice", Double.toString(mRequest.getMaxPrice()));

			if (!TextUtils.isEmpty(mRequest.getKeyword())) {
				jsonObject.put("keyword", mRequest.getKeyword());
			} else {
				jsonObject.put("keyword", "");
			}
			jsonObject.put("type", Integer.toString(mRequest.getType()));
			jsonObject.put("sort", Integer.toString(mRequest.getSort()));
			
			if (!TextUtils.isEmpty(mRequest.getUserid())) {
				jsonObject.put("userid", mRequest.getUserid());
			} else {
				jsonObject.put("userid", "");
			}

			if (!TextUtils.isEmpty(mRequest.getDealerId())) {
				jsonObject.put("dealerId", mRequest.getDealerId());
			} else {
				jsonObject.put("dealerId", "");
			}

			// From here on, each key is added only when its value is non-empty, so the server sees
			// the key missing rather than blank.
			if (!TextUtils.isEmpty(mRequest.getObtainType())) {
				jsonObject.put("obtainType", mRequest.getObtainType());
			}

			if (!TextUtils.isEmpty(mRequest.getPositionCode())) {
				jsonObject.put("positionCode", mRequest.getPositionCode());
			}
			if (!TextUtils.isEmpty(mRequest.getSubBrand())) {
				jsonObject.put("subBrand", mRequest.getSubBrand());
			}
			if (!TextUtils.isEmpty(mRequest.getCatName())) {
				jsonObject.put("catName", mRequest.getCatName());
			}
			if (!TextUtils.isEmpty(mRequest.getCollect())) {
				jsonObject.put("collect", mRequest.getCollect());
			}
			if (!TextUtils.isEmpty(mRequest.getReqType())) {
				jsonObject.put("reqType", mRequest.getReqType());
			}
			if (!TextUtils.isEmpty(mRequest.getByBandOrCat())) {
				jsonObject.put("byBandOrCat", mRequest.getByBandOrCat());
			}
			if (!TextUtils.isEmpty(mRequest.getBrandName())) {
				jsonObject.put("brandName", mRequest.getBrandName());
			}
			if (!TextUtils.isEmpty(mRequest.getBrandCode())) {
				jsonObject.put("brandCode", mRequest.getBrandCode());
			}
			if (!TextUtils.isEmpty(mRequest.getProdLevel())) {
				jsonObject.put("prodLevel", mRequest.getProdLevel());
			}
			if (!TextUtils.isEmpty(mRequest.getProdKindId())) {
				jsonObject.put("prodKindId", mRequest.getProdKindId());
			}
			if (!TextUtils.isEmpty(mRequest.getProdKindLevel())) {
				jsonObject.put("prodKindLevel", mRequest.getProdKindLevel());
			}
			if (!TextUtils.isEmpty(mRequest.getSortType())) {
				jsonObject.put("sortType", mRequest.getSortType());
			}
			if (!TextUtils.isEmpty(mRequest.getFilters())) {
				jsonObject.put("filters", mRequest.getFilters());
			}
			if(!TextUtils.isEmpty(mRequest.getProxiedStoreCustomerId())){
				jsonObject.put("proxiedStoreCustomerId", mRequest.getProxiedStoreCustomerId());
			}
			if(!TextUtils.isEmpty(mRequest.getPreOrderNo())){
				jsonObject.put("preOrderNo", mRequest.getPreOrderNo());
			}
			if(!TextUtils.isEmpty(mRequest.getTaskId())){
				jsonObject.put("taskId", mRequest.getTaskId());
			}
			if(!TextUtils.isEmpty(mRequest.getDriverCustomerId())){
				jsonObject.put("driverCustomerId", mRequest.getDriverCustomerId());
			}
			if(!TextUtils.isEmpty(mRequest.getShelfType())){
				jsonObject.put("shelfType", mRequest.getShelfType());
			}
			if(!TextUtils.isEmpty(mRequest.getReProductType())){
				jsonObject.put("reProductType", mRequest.getReProductType());
			}
			// The getter is getProName, but the key sent is "prodName".
			if(!TextUtils.isEmpty(mRequest.getProName())){
				jsonObject.put("prodName", mRequest.getProName());
			}
			if(!TextUtils.isEmpty(mRequest.getMakerId())){
				jsonObject.put("makerId", mRequest.getMakerId());
			}
			
			// Each map entry becomes a top-level key. Because this runs after the fixed keys, an
			// entry with the same name as an earlier key, such as "brand", replaces that value.
			Map<String,String> map = mRequest.getBrandFilterMap();
			if(map!=null&&map.size()>0){
				for(String key:map.keySet()){
					jsonObject.put(key, map.get(key));
				}
			}
			
			
			// opType "1" adds three product keys and opType "3" adds prodId and wishId; any other
			// opType adds neither. These run after the map loop, so they override a map entry with
			// the same name.
			if("1".equals(mRequest.mOptType)){
				jsonObject.put("prodCode", mRequest.mProdCod);
				jsonObject.put("prodId", mRequest.mProdId);
				jsonObject.put("wishProdNum", mRequest.mWishProdNum);
			}
			
			if("3".equals(mRequest.mOptType)){
				jsonObject.put("prodId", mRequest.mProdId);
				jsonObject.put("wishId", mRequest.mWishId);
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

	/**
	 * These setters only change fields. The new values take effect on the next getRequestInfo
	 * call, so one instance can be reused to fetch further pages.
	 */
	public void setPageNo(int mPageNo) {
		this.mPageNo = mPageNo;
	}

	public void setPageSize(int mPageSize) {
		this.mPageSize = mPageSize;
	}

	public void setRequest(M708Request request) {
		mRequest = request;
	}
}
