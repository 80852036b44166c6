/*
 * Turns a JSON response string into a list of per-option payment entries plus order-level payment,
 * warning and total fields, all kept as strings. The constructor does all the parsing in one pass,
 * and the getters and setters only expose or replace what it stored. An order-level field is set
 * only when its key is present, so an absent key leaves it null. Entry fields come from optString
 * and default to an empty string instead. A JSONException is logged and stops parsing, leaving
 * whatever was assigned before it.
 */
package zct.hsgd.component.protocol.p6xx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

public class M662Response {
	/**
	 * Starts as an empty list, so getPageType returns an empty list rather than null when the
	 * response has no payTypes array; only setPageType can make it null.
	 */
	private List<PayType> mPageType = new ArrayList<PayType>();
	private String mOrderPayType;
	private String mOrderNo;
	private String mOnlinePayStatus;
	private String mIsOnlineSupported;
	private String mIsUsedOnlinePayCoupon;
	private String mOnlinePayment;
	private String mRecommendedUse;
	private String mWarnMsg;
	private String mWarnType;
	private String mOtherTotal;
	private String mOriginalTotal;
	private String mPromotionTotal;
	
	/**
	 * JSON key names; "payType" is read both inside each payTypes entry and at the top level,
	 * where it fills mOrderPayType.
	 */
	private final static String PAYTYPES = "payTypes";
	private final static String PAYTYPE = "payType";
	private final static String DES = "des";
	private final static String REDUCETYPE = "reduceType";
	private final static String PAYDISCOUNT = "payDiscount";
	private final static String RECHARGE_BALANCE = "rechargeBalance";
	private final static String TIPS = "tips";
	private final static String ORDERNO = "orderNo";
	private final static String ONLINEPAYSTATUS = "onlinePayStatus";
	private static final String IS_ONLINE_SUPPERTED = "isOnlineSupported";
	private static final String IS_USERD_ONLINE_PAY_COUPON = "isUsedOnlinePayCoupon";
	private static final String ON_LINE_PAYMENT = "onlinePayment";
	private static final String RE_COMMENDED_USE = "recommendedUse";
	private static final String WARN_MSG = "warnMsg";
	private static final String WARN_TYPE = "warnType";
	private static final String OTHER_TOTAL = "otherTotal";
	/**
	 * Parses in source order: the payTypes array first, then each top-level key. A malformed
	 * string, a payTypes value that is not an array, or an entry that is not an object throws
	 * JSONException, which the catch logs; fields after the failing point stay null and the list
	 * keeps the entries added so far.
	 */
	public M662Response(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if(object.has(PAYTYPES)){
			JSONArray jsonArray = object.getJSONArray(PAYTYPES);
				for(int i = 0;i < jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					PayType payType = new PayType();
					// optString yields "" for a missing key, so every PayType field is non-null
					// after parsing.
					String mPayType = jsonObject.optString(PAYTYPE);
					String mDes = jsonObject.optString(DES);
					String mReduceType = jsonObject.optString(REDUCETYPE);
					String mPayDiscount = jsonObject.optString(PAYDISCOUNT); 
					String mRechargeBalance = jsonObject.optString(RECHARGE_BALANCE);
					String mTips = jsonObject.optString(TIPS);
					payType.setTips(mTips);
					payType.setPayType(mPayType);
					payType.setDes(mDes);
					payType.setReduceType(mReduceType);
					payType.setPayDiscount(mPayDiscount);
					payType.setRechargeBalance(mRechargeBalance);
					mPageType.add(payType);
				}
			}
			// The top-level payType is kept apart from the per-entry values and is read through
			// getOrderPayType.
			if(object.has(PAYTYPE)){
				mOrderPayType = object.optString(PAYTYPE);
			}
			if(object.has(ORDERNO)){
				mOrderNo = object.optString(ORDERNO);
			}
			if(object.has(ONLINEPAYSTATUS)){
				mOnlinePayStatus = object.optString(ONLINEPAYSTATUS);
			}
			if(object.has(IS_ONLINE_SUPPERTED)){
				mIsOnlineSupported = object.optString(IS_ONLINE_SUPPERTED);
			}
			if(object.has(IS_USERD_ONLINE_PAY_COUPON)){
				mIsUsedOnlinePayCoupon = object.optString(IS_USERD_ONLINE_PAY_COUPON);
			}
			if(object.has(ON_LINE_PAYMENT)){
				mOnlinePayment = object.optString(ON_LINE_PAYMENT);
			}
			if(object.has(RE_COMMENDED_USE)){
				mRecommendedUse = object.optString(RE_COMMENDED_USE);
			}
			if(object.has(WARN_TYPE)){
				mWarnType = object.optString(WARN_TYPE);
			}
			if(object.has(WARN_MSG)){
				mWarnMsg = object.optString(WARN_MSG);
			}
			if(object.has(OTHER_TOTAL)){
				mOtherTotal = object.optString(OTHER_TOTAL);
			}
			if(object.has("originalTotal")){
				mOriginalTotal = object.optString("originalTotal");
			}
			// This key and originalTotal are looked up by literal name rather than through a
			// constant.
			if(object.has("promotionTotal")) mPromotionTotal = object.optString("promotionTotal");
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	public List<PayType> getPageType() {
		return mPageType;
	}

	public void setPageType(List<PayType> mPageType) {
		this.mPageType = mPageType;
	}

	public String getOnlinePayStatus() {
		return mOnlinePayStatus;
	}

	public String getOrderNo() {
		return mOrderNo;
	}
	public String getOriginalTotal() {return mOriginalTotal;}
	public String getPromotionTotal() {return mPromotionTotal;}

	/**
	 * One payment option from the payTypes array; the outer constructor fills its six string
	 * fields through the setters.
	 */
	public static class PayType {
		
		private String mTips;
		private String  mPayType;
		private String mDes;
		private String mPayDiscount;
		private String mReduceType;
		private String mRechargeBalance;
		public String getTips() {
			return mTips;
		}
		public void setTips(String mTips) {
			this.mTips = mTips;
		}
		public String getPayType() {
			return mPayType;
		}
		public void setPayType(String mPayType) {
			this.mPayType = mPayType;
		}
		public String getDes() {
			return mDes;
		}
		public void setDes(String mDes) {
			this.mDes = mDes;
		}
		public String getPayDiscount() {
			return mPayDiscount;
		}
		public void setPayDiscount(String mPayDiscount) {
			this.mPayDiscount = mPayDiscount;
		}
		public String getReduceType() {
			return mReduceType;
		}
		public void setReduceType(String mReduceType) {
			this.mReduceType = mReduceType;
		}
		public String getRechargeBalance() {
			return mRechargeBalance;
		}
		public void setRechargeBalance(String mRechargeBalance) {
			this.mRechargeBalance = mRechargeBalance;
		}
		
	}

	public String getOrderPayType() {
		return mOrderPayType;
	}


	public String getIsOnlineSupported() {
		return mIsOnlineSupported;
	}

	public void setIsOnlineSupported(String mIsOnlineSupported) {
		this.mIsOnlineSupported = mIsOnlineSupported;
	}

	public String getmIsUsedOnlinePayCoupon() {
		return mIsUsedOnlinePayCoupon;
	}

	public void setIsUsedOnlinePayCoupon(String mIsUsedOnlinePayCoupon) {
		this.mIsUsedOnlinePayCoupon = mIsUsedOnlinePayCoupon;
	}

	public String getOnlinePayment() {
		return mOnlinePayment;
	}

	public void setOnlinePayment(String mOnlinePayment) {
		this.mOnlinePayment = mOnlinePayment;
	}

	public String getRecommendedUse() {
		return mRecommendedUse;
	}

	public void setRecommendedUse(String mRecommendedUse) {
		this.mRecommendedUse = mRecommendedUse;
	}

	public String getWarnMsg() {
		return mWarnMsg;
	}

	public void setWarnMsg(String mWarnMsg) {
		this.mWarnMsg = mWarnMsg;
	}

	public String getWarnType() {
		return mWarnType;
	}

	public void setWarnType(String mWarnType) {
		this.mWarnType = mWarnType;
	}

	public String getOtherTotal() {
		return mOtherTotal;
	}

	public void setOtherTotal(String otherTotal) {
		this.mOtherTotal = otherTotal;
	}
	
}
