/*
 * Shared helpers for the Retrofit layer: reading a response stream fully into bytes, building an
 * error RBResponseData from a code and a string resource, and probing a URL's content length with
 * a blocking download call. RBRetrofitCallback and WinRBNetWorkHelper use the first two to turn
 * bodies into text and failures into uniform result objects.
 */
package zct.hsgd.wincrm.rbnetwork;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.winlog.WinLog;

public class RBNetworkUtils {
    /**
     * Reads chunks until read returns -1, so the result holds the whole stream. It returns null
     * for a null stream, and also when any exception is thrown during reading, after logging it.
     */
    public static byte[] inStreamToByte(InputStream inStream) {
        if (inStream == null) {
            return null;
        }
        try {
            BufferedInputStream buff = new BufferedInputStream(inStream);

            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            // available() may be 0 or only part of the content on network streams
            byte[] buffer = new byte[Math.max(inStream.available(), 1024)];

            while (true) {
                int len = buff.read(buffer, 0, buffer.length);
                if (len == -1) {
                    break;
                }
                outSteam.write(buffer, 0, len);
            }
            return outSteam.toByteArray();
        } catch (Exception e) {
            WinLog.t(e);
        }
        return null;
    }


    /**
     * Holds only the numeric code and the localized text of the given string resource. No data
     * payload is set here, so callers see just the code and the message.
     */
    public static RBResponseData getErrorResponseData(int code, int resourceId) {
        RBResponseData o = new RBResponseData<>();
        o.setCode(code);
        o.setMessage(WinBase.getApplication().getResources().getString(resourceId));
        return o;
    }

    /**
     * get content size from server
     *
     * @return content size
     */
    public static long getContentLength(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getAuthority();
        String baseUrl = scheme + "://" + host + "/";
        String path = uri.getEncodedQuery() == null ? uri.getPath() : uri.getPath() + "?" + uri.getEncodedQuery();

        // execute runs on the calling thread, so this method blocks until the response arrives.
        Call<ResponseBody> call = RBRetrofitUtils.getDownloadServer(baseUrl, 0L, 0L).downloadFileWithDynamicUrlSync(path);
        try {
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                // Non-successful responses and exceptions fall through to return 0. OkHttp reports
                // an undeclared length as -1.
                return response.body().contentLength();
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
        return 0;
    }
}
