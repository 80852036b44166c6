/*
 * Builds the JSON body of protocol 103, which submits registration details held in an M103Request.
 * Password, mobile, email, SMS code, invite code, nickname, company, city, baby fields and poi are
 * put unconditionally. Coordinates, accuracy, coordinate type, position, role code and name parts
 * are written only when non-empty. setOtherProp can copy position, company and role code into the
 * request before the body is built, and onResult records a "first_register_login" flag in common
 * shared settings when the result's error code is 0.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import zct.hsgd.winbase.libadapter.winkeep.M103Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 注册信息提交
 * 103
 */
public class WinProtocol103 extends WinProtocolBase {

	public static final String PWD = "pwd";
	public static final String MOBILE = "userMobile";
	public static final String EMAIL = "userEmail";
	public static final String INVITECODE = "invitecode";
	public static final String SMCODE = "smsCode";
	public static final String NICKNAME = "nickname";
	public static final String COMPANY = "company";
	public static final String CITY = "cityId";
	public static final String BABY_NAME = "babyName";
	public static final String BABY_BRITHDAY = "babyBrithday";
	public static final String BABY_GENDER = "babyGender";
	/**
	 * The coordinate keys split into the user's current position (lonCurrent, latCurrent,
	 * accuracy, coordinate type) and the address position (lon, lat, poi).
	 */
	public static final String LCO = "coordinate";// 坐标类型
	public static final String LON_CURRENT = "lonCurrent";// 用户当前的经度
	public static final String LAT_CURRENT = "latCurrent";// 用户当前的纬度
	public static final String LAC = "accuracy";// 定位精确度
	
	public static final String LAT = "lat";// 纬度
	public static final String LNG = "lon";// 经度
	public static final String POI = "poi";// 用户的详细地址
	public static final String KEY_POSITION = "position";// 职务
	public static final String KEY_ROLECODE = "roleCode";// 工作性质

	public static final String FIRSTNAME = "firstName";//姓氏
	public static final String MIDDLENAME = "middleName";//中间名
	public static final String LASTNAME = "lastName";//名称

	private M103Request mRequest;

	/**
	 * The request must be non-null, because getRequestInfo, getMobile and getHashedPassward all
	 * call its getters without a check.
	 */
	public WinProtocol103(Context context, M103Request request) {
		super(context);
		initID();
		mRequest=request;
	}

	private void initID() {
		PID = 103;
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			// Unlike the optional keys further down, these are put even when empty. JSONObject.put
			// with a null value removes the key, so a getter returning null leaves that key out of
			// the body.
			json.put(PWD, mRequest.getPassword());
			json.put(MOBILE, mRequest.getMobile());
			json.put(EMAIL, mRequest.getEmail());
			json.put(SMCODE, mRequest.getSmCode());
			json.put(INVITECODE, mRequest.getInviteCode());
			json.put(NICKNAME, mRequest.getNickName());
			json.put(COMPANY, mRequest.getCompany());
			json.put(CITY, mRequest.getCity());
			json.put(BABY_NAME, mRequest.getBabyName());
			json.put(BABY_BRITHDAY, mRequest.getBabyBirth());
			json.put(BABY_GENDER, mRequest.getBabyGender());
			
			json.put(POI, mRequest.getPoi());
			if (!TextUtils.isEmpty(mRequest.getLongitude())) {
				json.put(LNG, mRequest.getLongitude());
			}
			if (!TextUtils.isEmpty(mRequest.getLatitude())) {
				json.put(LAT, mRequest.getLatitude());
			}
			if (!TextUtils.isEmpty(mRequest.getLatCurrent())) {
				json.put(LAT_CURRENT, mRequest.getLatCurrent());
			}
			if (!TextUtils.isEmpty(mRequest.getLonCurrent())) {
				json.put(LON_CURRENT, mRequest.getLonCurrent());
			}
			if (!TextUtils.isEmpty(mRequest.getLocAccuracy())) {
				json.put(LAC, mRequest.getLocAccuracy());
			}
			if (!TextUtils.isEmpty(mRequest.getCoordinateType())) {
				json.put(LCO, mRequest.getCoordinateType());
			}
			
			if (!TextUtils.isEmpty(mRequest.getPosition())) {
				json.put(KEY_POSITION, mRequest.getPosition());
			}
			if (!TextUtils.isEmpty(mRequest.getRoleCode())) {
				json.put(KEY_ROLECODE, mRequest.getRoleCode());
			}
			if (!TextUtils.isEmpty(mRequest.getFirstName())) {
				json.put(FIRSTNAME, mRequest.getFirstName());
			}
			if (!TextUtils.isEmpty(mRequest.getMiddleName())) {
				json.put(MIDDLENAME, mRequest.getMiddleName());
			}
			if (!TextUtils.isEmpty(mRequest.getLastName())) {
				json.put(LASTNAME, mRequest.getLastName());
			}
			
			
		} catch (Exception e) {
			WinLog.e(e);
		}

		return json.toString();
	}

	public String getMobile() {
		return mRequest.getMobile();
	}

	public String getHashedPassward() {
		return mRequest.getPassword();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public void onResult(int state, Response result, String method) {

		// Only an error code of 0 sets the flag; any other result leaves the stored value
		// unchanged.
		if (result.mError == 0)
			UtilsSharedPreferencesCommonSetting.setBooleanValue(
					"first_register_login",
					true);
	}

	/**
	 * 增加设置非必填属性
	 */
	public void setOtherProp(HashMap<String, String> prop){
		// Keys are matched against the JSON key constants, for example "position", "company" and
		// "roleCode". A key that is present with a null value still overwrites the request's field
		// with null.
		if(prop != null && !prop.isEmpty()){
			if(prop.containsKey(KEY_POSITION)){
				mRequest.setPosition(prop.get(KEY_POSITION));
			}
			if(prop.containsKey(COMPANY)){
				mRequest.setCompany(prop.get(COMPANY));
			}
			if(prop.containsKey(KEY_ROLECODE)){
				mRequest.setRoleCode(prop.get(KEY_ROLECODE));
			}
		}
	}
}
