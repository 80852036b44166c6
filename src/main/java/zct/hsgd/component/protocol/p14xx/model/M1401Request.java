/*
 * Holds the fields of a single 1401 request: a file's name and raw bytes, plus user, business
 * type, description, owner, order, and the photo's location, time and coordinates. Setters store
 * values as given. The getters for user id, file name, order id, photo time, latitude, longitude
 * and photo position turn a null or empty value into "". The other getters can return null.
 */
package zct.hsgd.component.protocol.p14xx.model;

import android.text.TextUtils;

public class M1401Request {
	private String mFilename;
	/**
	 * The array is stored and returned by reference, so later changes the caller makes to it show
	 * through getFileByte.
	 */
	private byte[] mFileByte;
	private String mUserId;
	private String mBsType;
	private String mDscr;
	private String mBelongs;
	private String mBelongsid;
	private String mOrderId;

	/**
	 * These four are kept as plain strings; no format or range check is applied when they are set.
	 */
	private String mPhotoPositon; //照片定位
	private String mPhotoTime;    //拍照时间
	private String mLatitude;    //纬度
	private String mLongitude;  	//经度

	public String getBelongs() {
		return mBelongs;
	}

	public void setBelongs(String belongs) {
		this.mBelongs = belongs;
	}

	public String getBelongsid() {
		return mBelongsid;
	}

	public void setBelongsid(String belongsid) {
		this.mBelongsid = belongsid;
	}

	public String getDscr() {
		return mDscr;
	}

	public void setDscr(String dscr) {
		this.mDscr = dscr;
	}

	public String getBsType() {
		return mBsType;
	}

	public void setBsType(String bsType) {
		this.mBsType = bsType;
	}

	public String getUserId() {
        // TextUtils.isEmpty treats both null and "" as empty, so callers of this getter never
        // receive null.
        if (TextUtils.isEmpty(mUserId))
            return  "";
		return mUserId;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	public byte[] getFileByte() {
		return mFileByte;
	}

	public void setFileByte(byte[] fileByte) {
		this.mFileByte = fileByte;
	}

	public String getFilename() {
        if (TextUtils.isEmpty(mFilename))
            return "";
		return mFilename;
	}

	public void setFilename(String filename) {
		this.mFilename = filename;
	}

	public String getOrderId() {
        if (TextUtils.isEmpty(mOrderId))
            return "";
		return mOrderId;
	}

	public void setOrderId(String mOrderId) {
		this.mOrderId = mOrderId;
	}

	public String getPhotoTime() {
		if(TextUtils.isEmpty(mPhotoTime)){
			return "";
		}
		return mPhotoTime;
	}

	public void setPhotoTime(String mPhotoTime) {
		this.mPhotoTime = mPhotoTime;
	}

	public String getLatitude() {
		if(TextUtils.isEmpty(mLatitude)){
			return "";
		}
		return mLatitude;
	}
	/**
	 * 
	 * @param mLatitude mLatitude
	 * 纬度
	 */
	public void setLatitude(String mLatitude) {
		this.mLatitude = mLatitude;
	}

	public String getLongitude() {
		if(TextUtils.isEmpty(mLongitude)){
			return "";
		}
		return mLongitude;
	}
	/**
	 * 
	 * @param mLongitude mLongitude
	 * 经度
	 */
	public void setLongitude(String mLongitude) {
		this.mLongitude = mLongitude;
	}

	public String getPhotoPositon() {
		if(TextUtils.isEmpty(mPhotoPositon)){
			return "";
		}
		return mPhotoPositon;
	}
	/**
	 * 
	 * @param mPhotoPositon mPhotoPositon
	 * 照片定位
	 */
	public void setPhotoPositon(String mPhotoPositon) {
		this.mPhotoPositon = mPhotoPositon;
	}
	
	
}
