/*
 * Queries the payment result through one of two server protocols and passes the outcome to an
 * IMallCallback. getPayResult first notifies the optional IPayResultCallback with onPreExecute,
 * then uses WinProtocol668 when payType is "1" and WinProtocol661 otherwise. Both protocols are
 * built with the same four order identifiers. Both route their answer to protocolResult, which
 * turns it into onSucc with the content or onFail with the error code and text.
 */
package zct.hsgd.online.pay.mgr;

import android.text.TextUtils;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.component.protocol.p6xx.WinProtocol661;
import zct.hsgd.component.protocol.p6xx.WinProtocol668;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winif.IMallCallback;

/**
 * 协议管理
 */
public class ProtocolMgr
{
    private static final String DINGHUOHUI = "1";

    /**
     * 支付结果
     */
    public static void getPayResult(String outOrderNo, String orderNo, String appId,
            String channelCode, String payType,final IMallCallback<String> callback,
            IPayResultCallback resultCallback)
    {
        // resultCallback only gets onPreExecute in this method; the outcome itself goes to
        // callback.
        if (resultCallback != null)
        {
            resultCallback.onPreExecute();
        }
        // A null or empty payType, or any value other than "1", takes the WinProtocol661 branch.
        if (!TextUtils.isEmpty(payType) && TextUtils.equals(DINGHUOHUI, payType))
        {
            WinProtocol668 recommendAppListProtocol =
                    new WinProtocol668(WinBase.getApplicationContext(), outOrderNo, orderNo, appId,
                            channelCode);
            recommendAppListProtocol.setCallback(new IOnResultCallback() {

                @Override
                public void onProtocolResult(int resultCode, Response response, String errDesc)
                {
                    protocolResult(resultCode, response, errDesc, callback);

                }

            });

            recommendAppListProtocol.sendRequest(true);

        }
        else
        {
            WinProtocol661 recommendAppListProtocol =
                    new WinProtocol661(WinBase.getApplicationContext(), outOrderNo, orderNo, appId,
                            channelCode);
            recommendAppListProtocol.setCallback(new IOnResultCallback() {

                @Override
                public void onProtocolResult(int resultCode, Response response, String errDesc)
                {
                    protocolResult(resultCode, response, errDesc, callback);

                }

            });

            recommendAppListProtocol.sendRequest(true);
        }
        

    }

    /**
     * Success is judged by response.mError being 0; resultCode is ignored. response must not be
     * null or this throws, and a null callback silently drops the outcome.
     */
    public static void protocolResult(int resultCode, Response response, String errDesc,
            IMallCallback<String> callback)
    {
        if (response.mError == 0)
        {
            if (null != callback)
            {
                callback.onSucc(response.mContent,null);
            }
        }
        else
        {
            if (null != callback)
            {
                // response.mError is passed as the failure code together with the protocol's error
                // description.
                callback.onFail(response.mError,errDesc,null);
            }
        }
    }
}
