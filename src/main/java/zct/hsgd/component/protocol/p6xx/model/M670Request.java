/*
 * Mutable holder for the inputs of one request: request type, order id, pay type, latitude,
 * longitude, customer id and a next-step value, all strings. It does no validation or conversion;
 * each field is null until its setter is called, and the getters return exactly what was set.
 */
package zct.hsgd.component.protocol.p6xx.model;

/**
 * @param requestType 主流程类型
 * @param orderId 订单号
 * @param payType 支付类型
 * @param lat 纬度
 * @param lon 经度
 * @param customerId 主账号id
 */
public class M670Request {
    private String mRequestType;
    private String mOrderId;
    private String mPayType;
    private String mLat;
    private String mLon;
    private String mCustomerId;
	/**
	 * Not listed in the class Javadoc; it follows the same plain get/set pattern as the other
	 * fields.
	 */
	private String mNextStep;

	public String getRequestType() {
		return mRequestType;
	}

	public void setRequestType(String mRequestType) {
		this.mRequestType = mRequestType;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public void setOrderId(String mOrderId) {
		this.mOrderId = mOrderId;
	}

	public String getPayType() {
		return mPayType;
	}

	public void setPayType(String mPayType) {
		this.mPayType = mPayType;
	}

	public String getLat() {
		return mLat;
	}

	public void setLat(String mLat) {
		this.mLat = mLat;
	}

	public String getLon() {
		return mLon;
	}

	public void setLon(String mLon) {
		this.mLon = mLon;
	}

	public String getCustomerId() {
		return mCustomerId;
	}

	public void setCustomerId(String mCustomerId) {
		this.mCustomerId = mCustomerId;
	}

	public String getNextStep() {
		return mNextStep;
	}

	public void setNextStep(String mNextStep) {
		this.mNextStep = mNextStep;
	}
}
