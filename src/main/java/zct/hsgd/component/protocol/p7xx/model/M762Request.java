/*
 * Plain request bean for an order operation. It carries the order number, operation type,
 * receiving and delivery details, GPS data, mobile number, a QR flag and a date. Callers fill it
 * through setters, and each accessor only stores or returns its field, with no checks.
 */
package zct.hsgd.component.protocol.p7xx.model;

public class M762Request {

	private String mOrderNo;
	/**
	 * An int, so it reads 0 when never set.
	 */
	private int mOperType;
	// 收货方式
	private String mTripType;
	// 其他费用
	private Double mOtherTotal;
	// 申请原因
	private String mReason;
	// 送货人
	private String mDeliverMan;
	// 送货日期
	private String mDeliverDate;

	private String mCustomerId;
	// GPS经度坐标
	private String mLongitude;
	// GPS纬度坐标
	private String mLatitude;
	// GPS定位精度
	private String mLocationAccuracy;
	// GPS坐标类型
	private String mCoordinateType;
	private String mTickerUrl;
	// 客户手机号
	private String mMobile;
	// 是否是二维码标志
	private String mIsQRCode;
	// 生成日期
	private String mProducedDate;

	/**
	 * Like mOperType, a primitive that reads 0 when never set.
	 */
	private int mDeliverType;

	/**
	 * Public with no accessor, so callers read and write it directly; it stays null until
	 * assigned.
	 */
	public String mToBeCancelConfirm;

	public String getCustomerId() {
		return mCustomerId;
	}

	public void setCustomerId(String mCustomerId) {
		this.mCustomerId = mCustomerId;
	}

	public String getOrderNo() {
		return mOrderNo;
	}

	public void setOrderNo(String orderNo) {
		this.mOrderNo = orderNo;
	}

	public int getOperType() {
		return mOperType;
	}

	public void setOperType(int operType) {
		this.mOperType = operType;
	}

	/**
	 * Only this field's accessors keep the m prefix in their names, unlike the rest of the class.
	 */
	public String getmTripType() {
		return mTripType;
	}

	public void setmTripType(String mTripType) {
		this.mTripType = mTripType;
	}

	/**
	 * A boxed Double, so it stays null when unset instead of reading as 0.0. Unboxing a null
	 * result into a double throws NullPointerException.
	 */
	public Double getOtherTotal() {
		return mOtherTotal;
	}

	public void setOtherTotal(Double mOtherTotal) {
		this.mOtherTotal = mOtherTotal;
	}

	public String getReason() {
		return mReason;
	}

	public void setReason(String mReason) {
		this.mReason = mReason;
	}

	public String getDeliverMan() {
		return mDeliverMan;
	}

	public void setDeliverMan(String mDeliverMan) {
		this.mDeliverMan = mDeliverMan;
	}

	public String getDeliverDate() {
		return mDeliverDate;
	}

	public void setDeliverDate(String mDeliverDate) {
		this.mDeliverDate = mDeliverDate;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public void setLongitude(String longitude) {
		this.mLongitude = longitude;
	}

	public String getLatitude() {
		return mLatitude;
	}

	public void setLatitude(String latitude) {
		this.mLatitude = latitude;
	}

	public String getLocationAccuracy() {
		return mLocationAccuracy;
	}

	public void setLocationAccuracy(String locationAccuracy) {
		this.mLocationAccuracy = locationAccuracy;
	}

	public String getCoordinateType() {
		return mCoordinateType;
	}

	public void setCoordinateType(String coordinateType) {
		this.mCoordinateType = coordinateType;
	}

	public String getTickerUrl() {
		return mTickerUrl;
	}

	/**
	 * Stores the value as given; nothing here checks that it is a well-formed address.
	 */
	public void setTickerUrl(String mTickerUrl) {
		this.mTickerUrl = mTickerUrl;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mMobile) {
		this.mMobile = mMobile;
	}

	public String getIsQRCode() {
		return mIsQRCode;
	}

	public void setIsQRCode(String mIsQRCode) {
		this.mIsQRCode = mIsQRCode;
	}

	public String getProducedDate() {
		return mProducedDate;
	}

	public void setProducedDate(String mProducedDate) {
		this.mProducedDate = mProducedDate;
	}

	public int getDeliverType() {
		return mDeliverType;
	}

	public void setDeliverType(int mDeliverType) {
		this.mDeliverType = mDeliverType;
	}
}
