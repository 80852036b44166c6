/*
 * Builds the JSON body of protocol 107, the password change, from an M107Request or from separate
 * customer id, old password, new password and role code. getRequestInfo puts pwd, newPwd,
 * customerId and roleCode on both paths. It reads them from the request when one was given and
 * from the fields otherwise.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONObject;

import zct.hsgd.component.protocol.p1xx.model.g133.M107Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 修改密码
 */
public class WinProtocol107 extends WinProtocolBase {

	private static final String PWD = "pwd";
	private static final String NEWPWD = "newPwd";
	private static final String CUSTOMERID = "customerId";
	private static final String ROLECODE = "roleCode";

	private String mCustomId;
	private String mPassword;
	private String mNewPassword;
	private String mRoleCode;
	
	private M107Request mRequest;

	public WinProtocol107(Context context, M107Request reqeust) {
		super(context);
		PID = 107;
		mRequest = reqeust;
		// Only the new password is copied out of the request, so getHashedNewPassword works with
		// both constructors; the other fields stay null here.
		mNewPassword = reqeust.getNewPassword();
	}
	
	public WinProtocol107(Context context, String CustomId, String password, String newPassword,String roleCode) {
		super(context);
		PID = 107;
		mPassword = password;
		mCustomId = CustomId;
		mNewPassword = newPassword;
		mRoleCode = roleCode;
	}
	public WinProtocol107(Context context, String CustomId, String password,
			String newPassword) {
		// Passes a null role code, which leaves the roleCode key out of the body.
		this(context, CustomId, password, newPassword,null);
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			if(mRequest != null){
				json.put(PWD, mRequest.getPassword());
				json.put(NEWPWD, mRequest.getNewPassword());
				json.put(CUSTOMERID, mRequest.getCustomId());
				json.put(ROLECODE, mRequest.getRoleCode());
			}else{
				json.put(PWD, mPassword);
				json.put(NEWPWD, mNewPassword);
				json.put(CUSTOMERID, mCustomId);
				json.put(ROLECODE, mRoleCode);
			}
		} catch (Exception e) {
			WinLog.e(e);
		}
		return json.toString();
	}

	/**
	 * Returns the value as it was passed in; nothing in this class hashes it.
	 */
	public String getHashedNewPassword() {
		return mNewPassword;
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public void onResult(int state, Response result, String method) {

	}

}
