/*
 * Builds the JSON body of login protocol 101 from either an M101Request or separate password, user
 * and login-type values. Login type 2 replaces both user and password with the device id from
 * TelephonyManager. getRequestInfo adds the current time in milliseconds. When the POI switch in
 * the config properties is on, it also adds a "filter" value read from shared storage under
 * "key_org_code".
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import zct.hsgd.component.protocol.p1xx.model.g133.M101Request;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 用户登陆协议
 */
public class WinProtocol101 extends WinProtocolBase {

	public static final String USER = "user";
	public static final String PWD = "pwd";
	public static final String TIME = "time";
	public static final String LIGINTYPE = "logintype";

	private String mPassword;
	private String mUser;
	private int mLoginType;
	private M101Request mRequest;

	public WinProtocol101(Context context, M101Request request) {
		super(context);
		PID = 101;
		mRequest = request;
		
		// For login type 2 the request object itself is changed, so the caller's M101Request also
		// ends up holding the device id as both user and password.
		if (request.getLoginType() == 2) {
			mRequest.setPassword(getIMEI());
			mRequest.setUser(getIMEI());
		}
		
		mPassword = mRequest.getPassword();
		mUser = mRequest.getUser();
	}
	
	protected String getIMEI() {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public WinProtocol101(Context context, String password, String user,
			int logintype) {
		super(context);
		PID = 101;
		if (logintype == 2) { //手机一键登录是，登录数据，参数都是Imei
			mPassword = getIMEI();
			mUser = getIMEI();
		} else {
			mPassword = password;
			mUser = user;
		}
		mLoginType = logintype;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			// When built with a request object, its getters are read at call time. Otherwise the
			// fields set by the second constructor are used.
			if(mRequest != null){
				obj.put(PWD, mRequest.getPassword());
				obj.put(USER, mRequest.getUser());
				obj.put(LIGINTYPE, String.valueOf(mRequest.getLoginType()));
			}else{
				obj.put(PWD, mPassword);
				obj.put(USER, mUser);
				obj.put(LIGINTYPE, String.valueOf(mLoginType));
			}
			// getSystemTime is protected, so a subclass can override it to supply a different time
			// value.
			obj.put(TIME, getSystemTime());
			//Add filter when poi enabled
			if (UtilsConfigProperties.getPoiSwitch()) {
				obj.put("filter",
						WinBaseShared.getShared(WinBase.getApplicationContext(), "key_org_code"));
			}
		} catch (Exception e) {
			WinLog.e(e);
		}
		return obj.toString();
	}

	protected String getSystemTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	public String getUser() {
		return mUser;
	}

	public String getPassword() {
		return mPassword;
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public void onResult(int state, Response result, String method) {
		
	}
	
	
}
