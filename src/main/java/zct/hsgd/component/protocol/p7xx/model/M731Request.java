/*
 * Holds the parameters of an order-list query: paging, status and date filters, saler, store and
 * dealer identifiers, a search string, a location with radius, and an anchor time. It stores
 * values and adds no logic, apart from the offline flag, which maps a boolean onto a three-state
 * int. Callers fill it through setters or its three public fields and read the values back through
 * the getters.
 */
package zct.hsgd.component.protocol.p7xx.model;

public class M731Request {
    private String mUserId;
    /**
     * The accessors for the search text are spelled getQureyStr and setQureyStr, so callers must
     * use that spelling.
     */
    private String mQureyStr;
    /**
     * The int fields (page number, page size, status, filter type and mIsTotal) default to 0 when
     * never set. A caller for whom 0 is not the intended value has to set them explicitly.
     */
    private int mPageNo;
    private int mPageSize;
    /**
     * mStatus is an int code, while mOrderForStoreStatus and mPstOrderStatus hold separate status
     * filters as strings. Each is set on its own, and none is derived from another.
     */
    private int mStatus;
    private String mOrderId;
    private String mStartDate;
    private String mEndDate;
    private String mSalerId;
    /**
     * Longitude, latitude and radius are kept as strings, so no number or range check happens
     * here. Whatever string is set is what the getter returns.
     */
    private String mLon;
    private String mLat;
    private String mRadius;
    private int mFilterType;
    private String mStoreId;
    private String mSubSrCustomerId;
    /**
     * 锚点
     */
    public String anchorTime;
    /**
     * mOrderCategory and hideSkuRecommend are public and have no accessors, so callers set and
     * read them directly.
     */
    public String mOrderCategory;
    public String hideSkuRecommend;
    private String mOrderForStoreStatus;

    private String mPstOrderStatus;

    /**
     * anchorTime is also a public field, so it can be set either through this accessor or by
     * direct assignment.
     */
    public String getAnchorTime() {
        return anchorTime;
    }

    public void setAnchorTime(String anchorTime) {
        this.anchorTime = anchorTime;
    }

    public String getQureyStr()
    {
        return mQureyStr;
    }

    public void setQureyStr(String qureyStr)
    {
        mQureyStr = qureyStr;
    }

    /**
     * Declared among the methods, but it is an ordinary instance field like the others and starts
     * at 0.
     */
    private int mIsTotal;

    /**
     * @return the mUserId
     */
    public String getUserId()
    {
        return mUserId;
    }

    /**
     * @param userId
     *            the mUserId to set
     */
    public void setUserId(String userId)
    {
        mUserId = userId;
    }

    /**
     * @return the mPageNo
     */
    public int getPageNo()
    {
        return mPageNo;
    }

    /**
     * @param pageNo
     *            the mPageNo to set
     */
    public void setPageNo(int pageNo)
    {
        mPageNo = pageNo;
    }

    /**
     * @return the mPageSize
     */
    public int getPageSize()
    {
        return mPageSize;
    }

    /**
     * @param pageSize
     *            the mPageSize to set
     */
    public void setPageSize(int pageSize)
    {
        mPageSize = pageSize;
    }

    /**
     * @return the mStatus
     */
    public int getStatus()
    {
        return mStatus;
    }

    /**
     * @param status
     *            the mStatus to set
     */
    public void setStatus(int status)
    {
        mStatus = status;
    }

    /**
     * @return the mOrderId
     */
    public String getOrderId()
    {
        return mOrderId;
    }

    /**
     * @param orderId
     *            the mOrderId to set
     */
    public void setOrderId(String orderId)
    {
        mOrderId = orderId;
    }

    /**
     * @return the mStartDate
     */
    public String getStartDate()
    {
        return mStartDate;
    }

    /**
     * @param startDate
     *            the mStartDate to set
     */
    public void setStartDate(String startDate)
    {
        mStartDate = startDate;
    }

    /**
     * @return the mEndDate
     */
    public String getEndDate()
    {
        return mEndDate;
    }

    /**
     * @param endDate
     *            the mEndDate to set
     */
    public void setEndDate(String endDate)
    {
        mEndDate = endDate;
    }

    /**
     * @return the mSalerId
     */
    public String getSalerId()
    {
        return mSalerId;
    }

    /**
     * @param salerId
     *            the mSalerId to set
     */
    public void setSalerId(String salerId)
    {
        mSalerId = salerId;
    }

    /**
     * @return the mIsTotal
     */
    public int getIsTotal()
    {
        return mIsTotal;
    }

    /**
     * @param isTotal
     *            the mIsTotal to set
     */
    public void setIsTotal(int isTotal)
    {
        mIsTotal = isTotal;
    }

    public String getLon() {
        return mLon;
    }

    public void setLon(String lon) {
        mLon = lon;
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public String getRadius() {
        return mRadius;
    }

    public void setRadius(String radius) {
        mRadius = radius;
    }

    public String getOrderForStoreStatus() {
        return mOrderForStoreStatus;
    }

    public void setOrderForStoreStatus(String orderForStoreStatus) {
        mOrderForStoreStatus = orderForStoreStatus;
    }

    /**
     * The organisation, chat-dealer and dealer-type identifiers are plain strings with no
     * validation. They stay null until their setters are called.
     */
    private String mOrgId;
    private String mHuiChatDealerId;
    private String mDealerType;

    public String getOrgId() {
        return mOrgId;
    }

    public void setOrgId(String orgId) {
        mOrgId = orgId;
    }

    public String getHuiChatDealerId() {
        return mHuiChatDealerId;
    }

    public void setHuiChatDealerId(String huiChatDealerId) {
        mHuiChatDealerId = huiChatDealerId;
    }

    public String getDealerType() {
        return mDealerType;
    }

    public void setDealerType(String dealerType) {
        mDealerType = dealerType;
    }

    public String getPstOrderStatus() {
        return mPstOrderStatus;
    }

    public void setPstOrderStatus(String pstOrderStatus) {
        mPstOrderStatus = pstOrderStatus;
    }

    private int mOffline = -1;//默认不限制

    /**
     * Returns true only when the flag is 1, so both the initial -1 and 0 read as false. Use
     * getOffline to tell the unset state apart from false.
     */
    public boolean isOffline(){
        return mOffline == 1;
    }

    /**
     * Stores only 1 for true or 0 for false. Once this is called, no method of the class can put
     * the initial -1 back.
     */
    public void setOffline(boolean offline){
        this.mOffline = offline ? 1 : 0;
    }

    /**
     * Exposes the raw three-state value, -1, 0 or 1. A builder can use it to leave the filter out
     * when it is still -1.
     */
    public int getOffline(){
        return mOffline;
    }

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String storeId) {
        mStoreId = storeId;
    }

    /**
     * The filter type is a bare int with no range check here. Any value set is returned unchanged,
     * and it is 0 until set.
     */
    public int getFilterType() {
        return mFilterType;
    }

    public void setFilterType(int filterType) {
        mFilterType = filterType;
    }

    public String getSubSrCustomerId() {
        return mSubSrCustomerId;
    }

    public void setSubSrCustomerId(String subSrCustomerId) {
        mSubSrCustomerId = subSrCustomerId;
    }
}
