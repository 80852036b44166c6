/*
 * Asks the server for a trade's pay status on an AsyncTask background thread and reports the
 * answer through the Handler given at construction. doInBackground reads a JSON pay-info string,
 * copies its order, app and channel fields into a new body with the current customer id, wraps it
 * with ParserUtils.setPublicInfo, and sends a GetPayResultProtocol to the pay info's
 * appCallbackURL. The result comes back only through the protocol callback, which posts a Message
 * to the handler; the task itself returns null, so onPostExecute has nothing to act on.
 */
package zct.hsgd.online.pay.invoke;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.winretailsaler.GetPayResultProtocol;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.ParserUtils;

/**
 * 调用 服务器接口 获取 交易状态
 */
public class GetPayResultTask extends AsyncTask<String, Void, String>
{

    private Handler mHandler;

    private String mPayInfo;

    public GetPayResultTask(Handler handler)
    {
        this.mHandler = handler;
    }

    @Override
    protected void onPreExecute()
    {

    }

    @Override
    protected String doInBackground(final String... params)
    {
        // Exactly one argument is expected; calling execute() with no arguments throws here.
        String payInfo = params[0];
        JSONObject payMessage = new JSONObject();
        String url = "";

        try {

            // If any key is missing, the JSONException is only printed: payMessage keeps the
            // fields put so far, url stays "", and the request is still built and sent.
            JSONObject jsonObject = new JSONObject(payInfo);
            payMessage.put("outTradeNo", jsonObject.getString("orderNo"));
            payMessage.put("orderNo", jsonObject.getString("realOrderNo"));
            payMessage.put("appId", jsonObject.getString("app"));
            payMessage.put("channelCode", jsonObject.getString("channelId"));
            payMessage.put("userId", WinBase.getCustomerId());

            url = jsonObject.getString("appCallbackURL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Context context = WinBase.getApplicationContext();
        String requestContent = ParserUtils
                .setPublicInfo(WinBase.getApplicationContext(), -999, payMessage.toString(),
                        AccountHelper.getInstance(context).getAccountToken());
        GetPayResultProtocol getPayResultProtocol = new GetPayResultProtocol(requestContent);
        getPayResultProtocol.setUrl(url);
        getPayResultProtocol.setCallback(new IProtocolCallback<String>() {

            @Override
            public void onSuccessful(ResponseData<String> response)
            {
                // Only a non-null response whose data is exactly "1" counts as paid; a null
                // response or any other data sends an empty message with what 0.
                if (response != null && "1".equals(response.getData())) {
                    Message message = Message.obtain();
                    message.obj = "1";
                    message.what = 1;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(ResponseData response)
            {
                // Failure also uses what 1, so the handler must read obj ("1" paid, "0" failed)
                // rather than what alone to tell the two apart.
                Message message = Message.obtain();
                message.obj = "0";
                message.what = 1;
                mHandler.sendMessage(message);
            }

            @Override
            public void onDone()
            {
            }
        });
        getPayResultProtocol.sendRequest();
        // The result is delivered only via mHandler, never through the task's return value.
        return null;
    }

    @Override
    protected void onPostExecute(final String result)
    {
    }

}
