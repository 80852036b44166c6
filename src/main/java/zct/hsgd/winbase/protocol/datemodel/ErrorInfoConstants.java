/*
 * Turns server error codes into user-facing text. Both getErrMsg overloads take the application
 * context from WinBase and end in getErrorDesc. That method first asks DataSrcManager for a
 * description. Only when DataSrcManager returns null does it fall back to a local switch of string
 * resources and literals. The string overload also accepts input that is not an integer, echoing
 * that input back instead of looking it up.
 */
package zct.hsgd.winbase.protocol.datemodel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.R;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.errorcode.DataSrcManager;
import zct.hsgd.winbase.winlog.WinLog;

public class ErrorInfoConstants {


    private static final boolean DEBUG = true;
    private static final String TAG = ErrorInfoConstants.class
            .getSimpleName();

    private static List<String> prefix = new ArrayList<String>();

    static {
        prefix.add("server_err_code_");
        prefix.add("errorcode_");
        prefix.add("server_error_code_");
        prefix.add("doc_");
    }

    /**
     * In getErrorDesc, 0 maps to the server_err_code_0 resource.
     */
    public final static int ERROR_CODE_OK = 0;
    public final static int ERROR_CODE_NETWORK_FAILED = -1;
    public static final int ERROR_CODE_39201 = 39201;

    public static final int ERROR_CODE_762660 = 762660;

    public static final int ERROR_CODE_10609 = 10609;

    public static final int ERROR_CODE_44601 = 44601;

    public static final int ERROR_CODE_44602 = 44602;

    public static final int ERROR_CODE_110109 = 110109;

    public static final int ERROR_CODE_38701 = 38701;

    public static final int ERROR_CODE_38702 = 38702;

    public static final int ERROR_CODE_762106 = 762106;
    public static final int ERROR_CODE_47601 = 47601;
    public static final int ERROR_CODE_47602 = 47602;

    public static final int ERROR_CODE_766103 = 766103;

    public static final int ERROR_CODE_662003 = 662003;

    public static final int ERROR_CODE_110119 = 110119;

    public static final int ERROR_CODE_113004 = 113004;

    public static final int ERROR_CODE_102100 = 102100;

    public static final int ERROR_CODE_118091 = 118091;

    public static final int ERROR_CODE_102112 = 102112;
    public static final int ERROR_CODE_102119 = 102119;

    public static final int ERROR_CODE_102123 = 102123;

    public static final int ERROR_CODE_39904 = 39904;

    public static final int ERROR_CODE_102122 = 102122;

    /**
     * 获取错误信息
     *
     * @param errorId 错误码
     */
    public static String getErrMsg(int errorId) {
        // The initial empty value is always overwritten by the lookup result.
        String str = "";
        Context context = WinBase.getApplicationContext();
        str = getDescByErrorId(context, errorId);
        return str;
    }

    /**
     * 获取错误信息
     *
     * @param errorId 错误码
     */
    public static String getErrMsg(String errorId) {
        String str = "";
        int resultId;
        try {
            // parseInt throws for null, blank or non-numeric text and for values outside the int
            // range, for example "12a". The catch then returns the input itself, so a null
            // argument yields the text "null".
            resultId = Integer.parseInt(errorId);
            Context context = WinBase.getApplicationContext();
            str = getDescByErrorId(context, resultId);
        } catch (Exception e) {
            WinLog.e(e);
            str = errorId + "";
        }
        return str;
    }

    /**
     * 优先取DataSrcManager中的错误描述，没有时使用本地描述
     * @param errcode
     * @param context
     * @return
     */
    public static String getErrorDesc(int errcode, Context context) {
        // The remote lookup is tried before any local text, so a DataSrcManager entry overrides
        // the built-in description for the same code.
        String descErr = DataSrcManager.getInstance().
                getErrorCodeDesc(errcode);

        // A non-null remote description returns at once and skips the switch, the initErrorCode
        // call and the logging below.
        if (descErr != null) {
            return descErr;
        }
        switch (errcode) {
            case ERROR_CODE_OK:
                descErr = context
                        .getString(R.string.server_err_code_0);
                break;
            case ERROR_CODE_662003:
                descErr = context
                        .getString(R.string.server_err_code_662003);
                break;
            // This code has no named constant and is matched by its literal value, as is the
            // empty-text case further down.
            case 704996:
                descErr = "超出活动最大购买数量";
                break;
            case ERROR_CODE_110119:
                descErr = context
                        .getString(R.string.server_err_code_110119);
                break;
            case ERROR_CODE_766103:
                descErr = context
                        .getString(R.string.server_err_code_766103);
                break;
            case ERROR_CODE_110109:
                descErr = context
                        .getString(R.string.server_err_code_110109);
                break;
            case ERROR_CODE_762106:
                descErr = context
                        .getString(R.string.server_err_code_762106);
                break;
            case ERROR_CODE_762660:
                descErr = context
                        .getString(R.string.server_err_code_762660);
                break;
            // This code returns an empty string rather than the unknown-code text.
            case 70499:
                descErr = "";
                break;
            case ERROR_CODE_102100:
                descErr = context.getString(R.string.server_err_code_102100);
                break;
            case ERROR_CODE_102119:
                descErr = context.getString(R.string.server_err_code_102119);
                break;
            case ERROR_CODE_10609:
                descErr = context.getString(R.string.server_err_code_10609);
                break;
            case ERROR_CODE_113004:
                descErr = context.getString(R.string.server_err_code_113004);
                break;
            case ERROR_CODE_118091:
                descErr = "该订单运输方式有误,请联系运营";
                break;
            case ERROR_CODE_39904:
                descErr = context.getString(R.string.server_err_code_39904);
                break;
            // Any unmatched code, for example 12345, gives "[12345]" followed by the
            // server_err_unkonw resource text.
            default:
                descErr = "[" + errcode + "]"
                        + context.getString(R.string.server_err_unkonw);
                break;
        }
        // Runs on every local fallback, after the text is chosen, whichever branch was taken.
        DataSrcManager.getInstance().initErrorCode();
        WinLog.t(" errcode is:" + errcode);
        WinLog.t("err string is: " + descErr);
        return descErr;
    }

    /**
     * 根据错误码获取错误描述
     *
     * @param errorId
     */
    public static String getDescByErrorId(Context context, int errorId) {
        // Only swaps the argument order for getErrorDesc; it adds no logic of its own.
        return getErrorDesc(errorId, context);
    }
}
