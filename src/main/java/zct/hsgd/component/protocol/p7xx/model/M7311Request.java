package zct.hsgd.component.protocol.p7xx.model;

/**
 * Plain value holder with no validation. Setters store whatever they are given, unset strings stay
 * null, and the page number and size stay 0 until set.
 */
public class M7311Request {
	private String mUserId;

	/**
	 * The page number and size are not checked for range, so zero or negative values pass through
	 * as given.
	 */
	private int mCurrentPageNo;
	private int mPageSize;
	
	private String mPreOrderNo;
	
	private String mSrMobile;

	/**
	 * @return the mUserId
	 */
	public String getUserId() {
		return mUserId;
	}

	/**
	 * @param mUserId
	 *            the mUserId to set
	 */
	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	/**
	 * @return the mCurrentPageNo
	 */
	public int getCurrentPageNo() {
		return mCurrentPageNo;
	}

	/**
	 * @param mCurrentPageNo
	 *            the mCurrentPageNo to set
	 */
	public void setCurrentPageNo(int mCurrentPageNo) {
		this.mCurrentPageNo = mCurrentPageNo;
	}

	/**
	 * @return the mPageSize
	 */
	public int getPageSize() {
		return mPageSize;
	}

	/**
	 * @param mPageSize
	 *            the mPageSize to set
	 */
	public void setPageSize(int mPageSize) {
		this.mPageSize = mPageSize;
	}

	public String getPreOrderNo() {
		return mPreOrderNo;
	}

	public void setPreOrderNo(String mPreOrderNo) {
		this.mPreOrderNo = mPreOrderNo;
	}

	public String getSrMobile() {
		return mSrMobile;
	}

	public void setSrMobile(String mSrMobile) {
		this.mSrMobile = mSrMobile;
	}
	
}
