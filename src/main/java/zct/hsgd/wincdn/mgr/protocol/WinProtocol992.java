/*
 * Defines request type 992 for fetching updated file information. The constructor keeps the
 * M992Request. getRequestInfo reads the file name, type and version from it each time it is called
 * and wraps them, with fixed paging, in a "conditions" object. onResult does nothing, so whatever
 * receives the reply has to handle it elsewhere.
 */
package zct.hsgd.wincdn.mgr.protocol;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Described : 更新文件信息协议
 */
public class WinProtocol992 extends WinProtocolBase{

    private M992Request mRequest;

    public WinProtocol992(Context context, M992Request req){
        super(context);
        // PID is the protocol id inherited from WinProtocolBase; 992 matches the class name.
        PID = 992;
        mRequest = req;
    }

    @Override
    public String getRequestInfo(){
        JSONObject jsonObject = new JSONObject();
        try{
            JSONObject conditionObj = new JSONObject();
            conditionObj.put("fileName", mRequest.getFileName());
            conditionObj.put("fileType", mRequest.getFileType());
            conditionObj.put("fileVersion", mRequest.getFileVersion());
            // Paging is fixed at the first page of 50. A reply can list at most 50 files unless
            // the server ignores these values.
            conditionObj.put("pageNo", 1);
            conditionObj.put("pageSize", 50);
            jsonObject.put("conditions", conditionObj);

        }
        catch(JSONException e) {
            WinLog.e(e);
        }

        // If a put fails, the exception is logged and whatever was built so far is still sent,
        // possibly just "{}".
        return jsonObject.toString();
    }

    /**
     * Left empty, so a reply reaching this method is dropped.
     */
    @Override
    public void onResult(int errCode, Response rsp, String msgID){

    }

    @Override
    public int getProtocalType(){
        return 1;
    }

}
