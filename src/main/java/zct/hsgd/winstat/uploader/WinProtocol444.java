package zct.hsgd.winstat.uploader;

import android.content.Context;

import org.json.JSONObject;

import java.nio.charset.Charset;

import zct.hsgd.winbase.parser.ParserConstants;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.protocol.datemodel.M444Request;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 444 上传联系人：联系人内容作为文件上传
 */
public class WinProtocol444 extends WinProtocolBase {

    private static final String USER_ID = "userId";
    private static final String FILE_NAME = "fileName";

    private final M444Request mRequest;

    public WinProtocol444(Context context, M444Request request) {
        super(context);
        PID = ParserConstants.POST_TYPE_444_CRASH_LOG;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject datas = new JSONObject();
        try {
            datas.put(USER_ID, mRequest.getUserId());
            datas.put(FILE_NAME, mRequest.getFileName());
        } catch (Exception e) {
            WinLog.e(e);
        }
        return datas.toString();
    }

    @Override
    public byte[] getPostFile() {
        String content = mRequest.getContactJson();
        return content == null ? null : content.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public int getProtocalType() {
        return POST;
    }

    @Override
    public void onResult(int pid, Response response, String postData) {
    }
}
