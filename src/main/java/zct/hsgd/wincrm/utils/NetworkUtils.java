/*
 * Utility helpers for network work: reading an input stream fully into a byte array, building an
 * error ResponseData whose message text comes from a string resource, and asking a download server
 * for a file's content length with a blocking request. The methods share no state and can be
 * called in any order.
 */
package zct.hsgd.wincrm.utils;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.api.RetrofitUtils;

public class NetworkUtils {
    /**
     * Returns null for a null stream or when reading throws (the exception is logged); otherwise
     * copies bytes until end of stream.
     */
    public static byte[] inStreamToByte(InputStream is) {
        if (is == null) {
            return null;
        }
        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The chunk size is at least 1024: available() of 0 gives 1024, and 5000 gives 5000.
            byte[] bytes = new byte[Math.max(is.available(), 1024)];
            int len;
            while ((len = bis.read(bytes, 0, bytes.length)) != -1) {
                bos.write(bytes, 0, len);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            WinLog.t(e);
        }
        return null;
    }

    /**
     * Only the first name is used, wrapped in brackets: name "Order" gives "[Order]" followed by
     * the text of the string resource id passed as message.
     */
    public static ResponseData getErrorResponseData(int subCode, int message, String... name) {
        ResponseData responseData = new ResponseData();
        responseData.setSubCode(subCode);
        String nameTips = "";
        if (name.length > 0){
            nameTips = "[" + name[0] + "]";
        }
        responseData.setSubMessage(nameTips + WinBase.getApplication().getResources().getString(message));
        return responseData;
    }

    public static long getContentLength(String rawUrl) {
        Uri uri = Uri.parse(rawUrl);
        String baseUrl = uri.getScheme() + "://" + uri.getAuthority() + "/";
        String url = uri.getEncodedQuery() == null ? uri.getPath() : uri.getPath() + "?" + uri.getEncodedQuery();
        Call<ResponseBody> call = RetrofitUtils.getDownloadServer(baseUrl, 0L, 0L).downloadFileWithDynamicUrlSync(url);
        try {
            // execute() blocks the calling thread until the response arrives.
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                return response.body().contentLength();
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
        // A response that is not successful, or any exception, gives 0.
        return 0l;
    }
}
