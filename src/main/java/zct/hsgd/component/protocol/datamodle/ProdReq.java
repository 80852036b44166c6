/*
 * Carries the fields of one shopping-cart product for a server request, holding every value as a
 * String. Only instance(ProdInfo) takes values from another object, and it copies just the cart id
 * and product code. Every other field, including quantity, choice state and product type, must be
 * set through its setter.
 */
package zct.hsgd.component.protocol.datamodle;

/*
 *购物车 商品item项
 * 
 * 请求服务器的数据用的 实体类
 * 
 */
public class ProdReq {

	/**
	 * Held as the text "0" because mIsChoose is a String, so comparisons must be done as strings.
	 */
	public final static String PROD_CHOOSE_STATE_ZERO = "0";//0未选择

	private String mProdId; // 商品ID
	private String mProdCode; 
	/**
	 * Kept as text, unlike the int quantity in ProdInfo, so callers convert the number before
	 * setting it.
	 */
	private String mProdNum; //商品数量
	private String mIsChoose; //是否选择 

	 
	private String mCarId;
	private String mSonProd;
	private String mRealDealerId;
	private String mOwnerId;
	private String mBrandId;
	private String mUnityName;
	private String mUnitycount;
	 
	public final static String PROD_TYPE_ONE = "1";
	private String mProdType;

	private String mPromotionActivityProdId;
	private String mRecommendId;
	
	public String getSonProd() {
		return mSonProd;
	}

	public void setSonProd(String sonProd) {
		this.mSonProd = sonProd;
	}

	public String getRealDealerId() {
		return mRealDealerId;
	}

	public void setRealDealerId(String realDealerId) {
		this.mRealDealerId = realDealerId;
	}

	public String getOwnerId() {
		return mOwnerId;
	}

	public void setOwnerId(String mOwnerId) {
		this.mOwnerId = mOwnerId;
	}

	public String getBrandId() {
		return mBrandId;
	}

	public void setBrandId(String mBrandId) {
		this.mBrandId = mBrandId;
	}

	public String getUnityName() {
		return mUnityName;
	}

	public void setUnityName(String mUnityName) {
		this.mUnityName = mUnityName;
	}

	public String getUnitycount() {
		return mUnitycount;
	}

	public void setUnitycount(String mUnitycount) {
		this.mUnitycount = mUnitycount;
	}

	public String getProdId() {
		return mProdId;
	}

	public void setProdId(String prod_id) {
		this.mProdId = prod_id;
	}

	 

	public String getCarId() {
		return mCarId;
	}

	public void setCarId(String car_id) {
		this.mCarId = car_id;
	}

	 

	public String getProdType() {
		return mProdType;
	}

	public void setProdType(String mProdType) {
		this.mProdType = mProdType;
	}

	public String getProdCode() {
		return mProdCode;
	}

	public void setProdCode(String mProdCode) {
		this.mProdCode = mProdCode;
	}

	public String getProdNum() {
		return mProdNum;
	}

	public void setProdNum(String mProdNum) {
		this.mProdNum = mProdNum;
	}

	public String getIsChoose() {
		return mIsChoose;
	}

	public void setIsChoose(String mIsChoose) {
		this.mIsChoose = mIsChoose;
	}

	public String getPromotionActivityProdId()
	{ 
		return mPromotionActivityProdId;
	}

	public void setPromotionActivityProdId(String mPromotionActivityProdId) {
		this.mPromotionActivityProdId = mPromotionActivityProdId;
	}
	public String getmRecommendId() {
		return mRecommendId;
	}

	public void setmRecommendId(String mRecommendId) {
		this.mRecommendId = mRecommendId;
	}

	/**
	 * Copies only the cart id and product code from lt; product id, quantity and the other fields
	 * keep their current values, and a null lt throws NullPointerException.
	 */
	public void instance(ProdInfo lt) {
		mCarId = lt.getCarId();
		mProdCode = lt.getProdCode();
		
	}

	
}
