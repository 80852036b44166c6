/*
 * Turns a failure from a network call into a short Chinese user message. handleException shows
 * that message as a toast on the current activity, and getMessage returns it. Both log the
 * throwable and test its type in the same order: HTTP status errors, ServerException, JSON parsing
 * errors, connection failure, SSL handshake failure, socket timeout, then a generic fallback. The
 * two methods differ only in that the toast for an HTTP error also appends the status code.
 */
package zct.hsgd.wincrm;

import android.content.Context;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Described : 错误处理类
 */
public class ExceptionHandle {

    /**
     * These status codes serve only as case labels; each falls through to default, so they do not
     * change the result.
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    /**
     * 处理异常
     */
    public static void handleException(Throwable e) {
        WinLog.t("tag", "e.toString = " + e.toString());
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // Every HTTP status, listed or not, reaches default. For example, a 503 toasts the
            // network-error text followed by "503".
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    WinToast.showNormal(WinBase.getCurrentActivity(WinBase.getApplicationContext()),
                            "网络错误" + httpException.code());
                    break;
            }
        } else if (e instanceof ServerException) {
            Context currentActivity = WinBase.getCurrentActivity(WinBase.getApplicationContext());
            ServerException resultEception = (ServerException) e;
            // The text is message followed by code, e.g. message "失败" and code 7 give "失败7". A
            // null message becomes "null7" by string concatenation.
            WinToast.showNormal(currentActivity, resultEception.message + resultEception.code);
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            WinToast.showNormal(WinBase.getCurrentActivity(WinBase.getApplicationContext()), "解析错误");
        } else if (e instanceof ConnectException) {
            WinToast.showNormal(WinBase.getCurrentActivity(WinBase.getApplicationContext()), "服务器请求超时");
        } else if (e instanceof SSLHandshakeException) {
            WinToast.showNormal(WinBase.getCurrentActivity(WinBase.getApplicationContext()), "证书验证失败");
        } else if (e instanceof SocketTimeoutException) {
            WinToast.showNormal(WinBase.getCurrentActivity(WinBase.getApplicationContext()), "服务器响应超时");
        } else {
            // Any other throwable, including a null pointer or I/O error not listed above, ends
            // here.
            WinToast.showNormal(WinBase.getCurrentActivity(WinBase.getApplicationContext()), "未知错误");
        }
    }

    /**
     * 获取网络异常提示信息
     */
    public static String getMessage(Throwable e) {
        WinLog.t("tag", "e.toString = " + e.toString());
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // Unlike handleException, the status code is not appended, so every HTTP error yields
            // the same text.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    return "网络错误";
            }
        } else if (e instanceof ServerException) {
            ServerException resultEception = (ServerException) e;
            return resultEception.message + resultEception.code;
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return "解析错误";
        } else if (e instanceof ConnectException) {
            return "服务器请求超时";
        } else if (e instanceof SSLHandshakeException) {
            return "证书验证失败";
        } else if (e instanceof SocketTimeoutException) {
            return "服务器响应超时";
        } else {
            return "未知错误";
        }
    }


    /**
     * An inner, non-static class, so an instance needs an enclosing ExceptionHandle. Its message
     * field is separate from the Throwable message.
     */
    class ServerException extends RuntimeException {
        int code;
        String message;
    }
}
