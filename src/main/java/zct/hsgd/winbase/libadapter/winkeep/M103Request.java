/*
 * A plain mutable holder of string fields for one request: password, mobile, email, invite and SMS
 * codes, profile names and company, baby details, and location data (POI, coordinates, accuracy,
 * coordinate type, current latitude and longitude). It has no logic of its own; each field has a
 * getter and a setter that store and return the value as given, with no validation or copying, so
 * null is accepted anywhere.
 */
package zct.hsgd.winbase.libadapter.winkeep;

public class M103Request {

	/**
	 * Fields with no initializer (password, contact, codes, position, role, names and current
	 * coordinates) stay null until set, so readers must handle null for these.
	 */
	private String mPassword;
	private String mMobile;
	private String mEmail;
	private String mInviteCode;
	private String mSmCode;
	/**
	 * Profile and location fields from here to the coordinate type start as empty strings, so an
	 * unset value reads as "" rather than null; a setter can still put null back.
	 */
	private String mNickName = "";
	private String mCompany = "";
	private String mCity = "";
	private String mBabyName = "";
	private String mBabyBirth = "";
	private String mBabyGender = "";
	private String mPoi = "";
	private String mLongitude = "";
	private String mLatitude = "";
	private String mLocAccuracy = "";
	private String mCoordinateType = "";
	private String mPosition;
	private String mRoleCode;
	private String mFirstName;
	private String mMiddleName;
	private String mLastName;
	/**
	 * The current latitude and longitude are held apart from the latitude and longitude above and
	 * default to null, not "".
	 */
	private String mLatCurrent;
	private String mLonCurrent;

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mobile) {
		mMobile = mobile;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public String getInviteCode() {
		return mInviteCode;
	}

	public void setInviteCode(String inviteCode) {
		mInviteCode = inviteCode;
	}

	public String getSmCode() {
		return mSmCode;
	}

	public void setSmCode(String smCode) {
		mSmCode = smCode;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public String getCompany() {
		return mCompany;
	}

	public void setCompany(String company) {
		mCompany = company;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public String getBabyName() {
		return mBabyName;
	}

	public void setBabyName(String babyName) {
		mBabyName = babyName;
	}

	public String getBabyBirth() {
		return mBabyBirth;
	}

	public void setBabyBirth(String babyBirth) {
		mBabyBirth = babyBirth;
	}

	public String getBabyGender() {
		return mBabyGender;
	}

	public void setBabyGender(String babyGender) {
		mBabyGender = babyGender;
	}

	public String getPoi() {
		return mPoi;
	}

	public void setPoi(String poi) {
		mPoi = poi;
	}

	public String getLatitude() {
		return mLatitude;
	}

	public void setLatitude(String latitude) {
		mLatitude = latitude;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public void setLongitude(String longitude) {
		mLongitude = longitude;
	}

	public String getCoordinateType() {
		return mCoordinateType;
	}

	public void setCoordinateType(String coordinateType) {
		mCoordinateType = coordinateType;
	}

	public String getLocAccuracy() {
		return mLocAccuracy;
	}

	public void setLocAccuracy(String locAccuracy) {
		mLocAccuracy = locAccuracy;
	}

	public String getPosition() {
		return mPosition;
	}

	public void setPosition(String position) {
		mPosition = position;
	}

	public String getRoleCode() {
		return mRoleCode;
	}

	public void setRoleCode(String roleCode) {
		mRoleCode = roleCode;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String firstName) {
		mFirstName = firstName;
	}

	public String getMiddleName() {
		return mMiddleName;
	}

	public void setMiddleName(String middleName) {
		mMiddleName = middleName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String lastName) {
		mLastName = lastName;
	}

	public String getLatCurrent() {
		return mLatCurrent;
	}

	public void setLatCurrent(String latCurrent) {
		mLatCurrent = latCurrent;
	}

	public String getLonCurrent() {
		return mLonCurrent;
	}

	public void setLonCurrent(String lonCurrent) {
		mLonCurrent = lonCurrent;
	}
}
