/*
 * Plain request bean whose fields are filled one by one through setters before use. It does no
 * validation or conversion, and each field starts null or false until set. Coordinates are kept as
 * strings, passed on exactly as given.
 */
package zct.hsgd.component.protocol.p7xx.model;

public class M754Request {
	/**
	 * Fixed value meant to be passed to setFilterType; mFilterType itself stays null unless a
	 * setter assigns it.
	 */
	public static final String FILTER_TYPE_HPH = "3";
	private String mUserId;
	private String mLongtitude;
	private String mLatitude;
	private String mBrandCode;
	/**
	 * Both flags are primitives, so an unset flag reads as false rather than as missing.
	 */
	private boolean mIsDft;
	private String mDealerId;
	private boolean mIsUpdateDft;
	private String mFilterType;
	private String mProxiedStoreCustomerId;
	private String mTaskId;
	// 生产企业代码
	private String mMakerCode;
	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	public String getLongtitude() {
		return mLongtitude;
	}

	public void setLongtitude(String longtitude) {
		this.mLongtitude = longtitude;
	}

	public String getLatitude() {
		return mLatitude;
	}

	
	
	public void setLatitude(String latitude) {
		this.mLatitude = latitude;
	}

	public String getBrandCode() {
		return mBrandCode;
	}

	public void setBrandCode(String brandCode) {
		this.mBrandCode = brandCode;
	}

	public boolean isDft() {
		return mIsDft;
	}

	public void setDft(boolean isDft) {
		this.mIsDft = isDft;
	}

	public String getDealerId() {
		return mDealerId;
	}

	public void setDealerId(String dealerId) {
		this.mDealerId = dealerId;
	}

	public boolean isUpdateDft() {
		return mIsUpdateDft;
	}

	public void setUpdateDft(boolean isUpdateDft) {
		this.mIsUpdateDft = isUpdateDft;
	}

	public String getFilterType() {
		return mFilterType;
	}

	public void setFilterType(String filterType) {
		this.mFilterType = filterType;
	}

	public String getProxiedStoreCustomerId() {
		return mProxiedStoreCustomerId;
	}

	public void setProxiedStoreCustomerId(String proxiedStoreCustomerId) {
		this.mProxiedStoreCustomerId = proxiedStoreCustomerId;
	}

	public String getTaskId() {
		return mTaskId;
	}

	/**
	 * The parameter shadows the field name, which is why the assignment goes through this.
	 */
	public void setTaskId(String mTaskId) {
		this.mTaskId = mTaskId;
	}

	public String getDriverCustomerId() {
		return mDriverCustomerId;
	}

	public void setDriverCustomerId(String mDriverCustomerId) {
		this.mDriverCustomerId = mDriverCustomerId;
	}

	/**
	 * Declared after its accessors but behaves like the other fields: null until
	 * setDriverCustomerId runs.
	 */
	private String mDriverCustomerId;

	/**
	 * Stores the code exactly as given, null included.
	 */
	public void setMakerCode( String code){
		mMakerCode = code;
	}

	public String getMakerCode(){
		return mMakerCode;
	}
}
