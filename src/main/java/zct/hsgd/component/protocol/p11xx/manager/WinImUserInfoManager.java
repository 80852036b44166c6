/*
 * Wraps two protocol calls behind static methods that report through an IMallCallback. Each method
 * builds its protocol object, attaches a one-shot IOnResultCallback, then sends the request. The
 * handler parses the response content as JSON only when the error code is 0. It turns the content
 * into a model object for onSucc, or reports onFail when the error code is non-zero or parsing
 * throws, and finally detaches itself from the protocol.
 */
package zct.hsgd.component.protocol.p11xx.manager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p11xx.WinProtocol1107;
import zct.hsgd.component.protocol.p11xx.WinProtocol1108;
import zct.hsgd.component.protocol.p11xx.model.M1107Response;
import zct.hsgd.component.protocol.p11xx.model.WinNimUserInfo;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winif.IMallCallback;

/**
 * <p>
 * 功能：IM用户信息管理接口
 * <p>
 */
public class WinImUserInfoManager
{
    /**
     * 获取好友列表
     *
     * @param context      上下文
     * @param userId       当前用户id
     * @param mobile       手机号码
     * @param ioMallResult 回调监听
     */
    public static void getFriendList(final Context context, final String userId, final String mobile,
                                     final IMallCallback<M1107Response> ioMallResult)
    {
        // Declared final so the anonymous callback below can reach it and detach itself after the
        // result arrives.
        final WinProtocol1107 mSProtocol1107 = new WinProtocol1107(context, userId, mobile);
        mSProtocol1107.setCallback(new IOnResultCallback()
        {
            @Override
            public void onProtocolResult(int pid, Response responseData, String result)
            {
                // Success is decided solely by an error code of 0; any other code goes straight to
                // onFail with the raw content.
                if (responseData.mError == 0)
                {
                    try
                    {
                        // The whole response content becomes M1107Response, unlike getImUserInfo,
                        // which reads only the "info" sub-object.
                        JSONObject jsonObject = new JSONObject(responseData.mContent);
                        M1107Response m1107Response = new M1107Response(jsonObject);
                        ioMallResult.onSucc(m1107Response, responseData.mContent);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        // Parsing failures are reported with responseData.mError, which is 0 on
                        // this branch, so callers get onFail with code 0 when the content is not
                        // valid JSON.
                        ioMallResult.onFail(responseData.mError, result, responseData.mContent);
                    }
                } else
                {
                    ioMallResult.onFail(responseData.mError, result, responseData.mContent);
                }

                // Runs after either outcome, so each protocol instance delivers one result to this
                // listener and then stops referencing it.
                mSProtocol1107.removeCallback();
            }
        });
        // The callback must be attached before sending, otherwise a fast response could arrive
        // with no listener.
        mSProtocol1107.sendRequest(true);
    }

    /**
     * 获取IM用户信息
     *
     * @param context         上下文
     * @param eyeEncryptedMsg 加密字符串
     * @param callback        回调监听
     */
    public static void getImUserInfo(final Context context, final String eyeEncryptedMsg, final IMallCallback<WinNimUserInfo> callback)
    {
        final WinProtocol1108 mWinProtocol1108 = new WinProtocol1108(context, eyeEncryptedMsg);
        mWinProtocol1108.setCallback(new IOnResultCallback()
        {
            @Override
            public void onProtocolResult(int pid, Response responseData, String result)
            {
                if (responseData.mError == 0)
                {
                    try
                    {
                        // Only the "info" object is used; content without an "info" object throws
                        // JSONException and ends in onFail with code 0.
                        JSONObject jsonObject = new JSONObject(responseData.mContent).getJSONObject("info");
                        WinNimUserInfo m1108Response = new WinNimUserInfo(jsonObject);
                        callback.onSucc(m1108Response, responseData.mContent);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        callback.onFail(responseData.mError, result, responseData.mContent);
                    }
                } else
                {
                    callback.onFail(responseData.mError, result, responseData.mContent);
                }

                // Detaches after success or failure, matching getFriendList.
                mWinProtocol1108.removeCallback();
            }
        });
        mWinProtocol1108.sendRequest(true);
    }

}
