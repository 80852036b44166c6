/*
 * Holds the paging fields that Gson reads from a list response, plus three extra flags (signMsg,
 * newProductHide, promotionDefaultCheck). Every field is a String, so values such as page number
 * or total rows arrive as text, and callers must parse them before doing any arithmetic. The
 * @Expose marks only take effect when Gson is built with excludeFieldsWithoutExposeAnnotation;
 * without that setting Gson maps these fields anyway through @SerializedName.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseListPojo {
	@Expose
	@SerializedName("pageNo")
	private String mPageNo;

	@Expose
	@SerializedName("pageSize")
	private String mPageSize;

	@Expose
	@SerializedName("totalRows")
	private String mTotalRows;

	/**
	 * The JSON key previousPageNo is stored here and read through getPrePageNo, so the Java name
	 * and the wire name differ.
	 */
	@Expose
	@SerializedName("previousPageNo")
	private String mPrePageNo;

	@Expose
	@SerializedName("totalPages")
	private String mTotalPages;

	@Expose
	@SerializedName("nextPageNo")
	private String mNextPageNo;

	@Expose
	@SerializedName("signMsg")
	private String mSignMsg;

	/**
	 * These two fields have no m prefix, so their accessors match the JSON keys directly.
	 */
	@Expose
	@SerializedName("newProductHide")
	private String newProductHide;

	@Expose
	@SerializedName("promotionDefaultCheck")
	private String promotionDefaultCheck;

	/**
	 * The accessor keeps the field's m prefix, so callers use getmSignMsg and setmSignMsg rather
	 * than getSignMsg.
	 */
	public String getmSignMsg() {
		return mSignMsg;
	}

	public void setmSignMsg(String mSignMsg) {
		this.mSignMsg = mSignMsg;
	}

	public String getNewProductHide() {
		return newProductHide;
	}

	public void setNewProductHide(String newProductHide) {
		this.newProductHide = newProductHide;
	}

	public String getPromotionDefaultCheck() {
		return promotionDefaultCheck;
	}

	public void setPromotionDefaultCheck(String promotionDefaultCheck) {
		this.promotionDefaultCheck = promotionDefaultCheck;
	}

	public String getPageNo() {
		return mPageNo;
	}

	public void setPageNo(String mPageNo) {
		this.mPageNo = mPageNo;
	}

	public String getPageSize() {
		return mPageSize;
	}

	public void setPageSize(String mPageSize) {
		this.mPageSize = mPageSize;
	}

	public String getTotalRows() {
		return mTotalRows;
	}

	public void setTotalRows(String mTotalRows) {
		this.mTotalRows = mTotalRows;
	}

	public String getPrePageNo() {
		return mPrePageNo;
	}

	public void setPrePageNo(String mPrePageNo) {
		this.mPrePageNo = mPrePageNo;
	}

	public String getTotalPages() {
		return mTotalPages;
	}

	public void setTotalPages(String mTotalPages) {
		this.mTotalPages = mTotalPages;
	}

	public String getNextPageNo() {
		return mNextPageNo;
	}

	public void setNextPageNo(String mNextPageNo) {
		this.mNextPageNo = mNextPageNo;
	}
}
