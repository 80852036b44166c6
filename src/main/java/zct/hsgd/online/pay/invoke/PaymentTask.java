/*
 * Posts an encrypted request on an AsyncTask and parses the server's reply. onPreExecute runs on
 * the UI thread before doInBackground and sets the shared static URL that the background post then
 * reads. doInBackground encrypts params[0] with a key derived from the NaviHelper salt,
 * base64-encodes it, and posts it with the account token header through OkHttp. The reply body is
 * decrypted with the same key and returned, or null on a non-200 status or any exception.
 * onPostExecute parses the code and data fields and branches on the tradeType.
 */
package zct.hsgd.online.pay.invoke;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.ParserUtils;

/**
 * 查询是否支付完成 支付任务
 */
public class PaymentTask extends AsyncTask<String, Void, String>
{
    /**
     * Static, so it is shared by every PaymentTask instance; each task overwrites it in
     * onPreExecute with the same address.
     */
    private static String URL_CHAGE_URL = "";

    private IPayResultCallback mPayResultCallback;

    public PaymentTask(IPayResultCallback payResultCallback)
    {
        this.mPayResultCallback = payResultCallback;
    }

    @Override
    protected void onPreExecute()
    {
        String host = "staging-service.pay.example";

        URL_CHAGE_URL = "https://"+host+"/api-huipay/api/huipay/662002/getRemotePayStatus";

    }

    @Override
    protected String doInBackground(final String... params)
    {
        String param = params[0];
        // The same salt-based key is derived again in postJson to decrypt the reply, so both sides
        // of the exchange must use one salt.
        byte[] infoKey = ParserUtils.getInfoKey(
                NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt());
        String encryptInfo = ParserUtils.encryptWithBase64(param, infoKey);

        String payResponse = null;
        try
        {
            // encryptInfo is a String, so this calls the String overload of postJson. A timeout or
            // any other exception is printed and payResponse stays null.
            payResponse = postJson(URL_CHAGE_URL, encryptInfo);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return payResponse;
    }

    @Override
    protected void onPostExecute(final String result)
    {
        // Null results (non-200 status or a thrown exception) and empty ones end here without
        // further handling.
        if (null == result || result.length() == 0)
        {
            return;
        }

        try
        {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            JSONObject jsonData = jsonObject.optJSONObject("data");
            // A reply without a data object stops here, before the code is even checked.
            if (jsonData == null)
            {
                return;
            }
            String tradeType = jsonData.optString("tradeType");
            // Only the code "000000" enters the tradeType branches; any other code goes to the
            // message branch.
            if (TextUtils.equals("000000", code))
            {
                if (TextUtils.equals(tradeType, "WECHATAPP"))
                {

                }
                else if (TextUtils.equals(tradeType, "ALIPAYAPP"))
                {

                }
                else
                {

                }
            }
            else
            {
                String message = jsonObject.optString("message");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Must run off the main thread because execute() below blocks until the reply arrives;
     * doInBackground meets this.
     */
    private String postJson(String url, String json) throws IOException
    {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, json);

        Request.Builder builder = new Request.Builder();
        Request request = builder.url(url)
                .addHeader("token", AccountHelper.getInstance(WinBase.getApplicationContext())
                        .getAccountToken())
                .post(requestBody).build();

        // A new client is built for each call, with 5-second connect and read timeouts; a timeout
        // surfaces as an IOException to the caller.
        OkHttpClient okHttpClient =
                new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5,
                        TimeUnit.SECONDS).build();
        Response response = okHttpClient.newCall(request).execute();

        byte[] infoKey = ParserUtils.getInfoKey(
                NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt());
        // The reply is read as raw encrypted bytes, not base64, unlike the request. It is
        // decrypted before the status check, so non-200 bodies are also read and decrypted, then
        // discarded.
        String decryptString =
                ParserUtils.decryptWithoutBase64(response.body().bytes(), infoKey);
        // Any status other than 200, including other 2xx codes, yields null.
        return response.code() != 200 ? null : decryptString;
    }

    /**
     * Same steps as the String overload, but the given bytes are sent as the request body
     * unchanged.
     */
    private String postJson(String url, byte[] json) throws IOException
    {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, json);

        Request.Builder builder = new Request.Builder();
        Request request = builder.url(url)
                .addHeader("token", AccountHelper.getInstance(WinBase.getApplicationContext())
                        .getAccountToken())
                .post(requestBody).build();

        OkHttpClient okHttpClient =
                new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5,
                        TimeUnit.SECONDS).build();
        Response response = okHttpClient.newCall(request).execute();

        byte[] infoKey = ParserUtils.getInfoKey(
                NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt());
        String decryptString =
                ParserUtils.decryptWithoutBase64(response.body().bytes(), infoKey);
        return response.code() != 200 ? null : decryptString;
    }

}
