/*
 * Builds the JSON body of protocol 102, which the class comment marks as user registration; the
 * forgot-password constructor also carries an isvalidation flag. Each constructor fills in the
 * message channel from the "MSG_CHANNEL" parameter of WinProperty. getRequestInfo reads either the
 * M102Request or the plain fields and writes optional keys only when they are non-empty. It then
 * sets "pwc" to "1".
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import zct.hsgd.component.protocol.p1xx.model.g133.M102Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.property.WinProperty;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * @description 用户注册协议
 * 
 * 102
 */
public class WinProtocol102 extends WinProtocolBase {
	public static final int MD5_LENGTH = 32;
	public static final int SHA1_LENGTH = 40;

	private static final String PWD = "pwd";
	private static final String USER = "user";
	private static final String MSGCHANNEL = "msgchl";
	private static final String ISVALIDATION = "isvalidation";
	private static final String PWC = "pwc";
	private static final String SMSCODE = "smsCode";

	private String mPassword;
	private String mUser;
	private String mMsgChannel;
	private String mIsvalidation;
	
	private M102Request mRequest;
	
	public static class RequestPara {
	}

	public WinProtocol102(Context context, M102Request request) {
		super(context);
		PID = 102;
		mRequest = request;
		// This writes into the caller's request object, overwriting any message channel it already
		// held.
		mRequest.setMsgChannel(WinProperty.getInstance().getParameter("MSG_CHANNEL"));
		
		mPassword = mRequest.getPassword();
		mUser = mRequest.getUser();
	}

	/**
	 * 协议构造器 （用户注册）
	 */
	public WinProtocol102(Context context, String password, String user) {
		super(context);
		PID = 102;
		mPassword = password;
		mUser = user;
		mMsgChannel = WinProperty.getInstance().getParameter("MSG_CHANNEL");
	}
	/**
	 * 协议构造器 （用户忘记密码）
	 */
	public WinProtocol102(Context context, String password, String user,String isValidation) {
		super(context);
		PID = 102;
		mPassword = password;
		mUser = user;
		mIsvalidation=isValidation;
		mMsgChannel = WinProperty.getInstance().getParameter("MSG_CHANNEL");
	}
	

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			// The request path can also send smsCode and operationLoginFlag. The field-based path
			// has no source for these and never writes them.
			if(mRequest != null){
				json.put(PWD, mRequest.getPassword());
				json.put(USER, mRequest.getUser());
				json.put(MSGCHANNEL, mRequest.getMsgChannel());
				if(!TextUtils.isEmpty(mRequest.getIsvalidation())){
					json.put(ISVALIDATION, mRequest.getIsvalidation());
				}
				if(!TextUtils.isEmpty(mRequest.getSmsCode())){
					json.put(SMSCODE, mRequest.getSmsCode());
				}
				if(!TextUtils.isEmpty(mRequest.getOperationLoginFlag())){
					json.put("operationLoginFlag", mRequest.getOperationLoginFlag());
				}
			}else{
				json.put(PWD, mPassword);
				json.put(USER, mUser);
				json.put(MSGCHANNEL, mMsgChannel);
				if(!TextUtils.isEmpty(mIsvalidation)){
					json.put(ISVALIDATION, mIsvalidation);
				}
			}
			// Placed outside both branches so that both paths carry it. A JSONException earlier in
			// the try skips it, and the returned body then holds only the keys written before the
			// failure.
			json.put(PWC,"1");

		} catch (Exception e) {
			WinLog.e(e);
		}

		return json.toString();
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
