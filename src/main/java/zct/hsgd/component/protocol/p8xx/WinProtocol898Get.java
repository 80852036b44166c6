/*
 * Builds the JSON body of a GET request 898 from a user id, an opcode, a belongsid filter and a
 * bstype. The shorter constructors chain into the four-argument one. Only the M898GetRequest
 * constructor sets bstype, and only that constructor replaces a null opcode with the default.
 * onResult keeps nothing from the reply.
 */
package zct.hsgd.component.protocol.p8xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p8xx.model.M898GetRequest;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the stored images of a user (898, opcode "getpicsbyuserid" by default), optionally only
 * those of some kinds (belongsid, comma separated) or of a business type. The reply holds
 * "items", one M898Response per kind.
 */
public class WinProtocol898Get extends WinProtocolBase {
    private static final String OP_GET = "getpicsbyuserid";
    private String mUserId;
    private String mOpCode;
    private String mBelongsId;
    private String mBsType;

    public WinProtocol898Get(Context context, String userId) {
        this(context, userId, OP_GET, null);
    }

    /**
     * An explicit null opCode is kept as it is here, so the "opcode" key is then left out of the
     * body.
     */
    public WinProtocol898Get(Context context, String userId, String opCode) {
        this(context, userId, opCode, null);
    }

    public WinProtocol898Get(Context context, String userId, String opCode, String belongsId) {
        super(context);
        PID = 898;
        mUserId = userId;
        mOpCode = opCode;
        mBelongsId = belongsId;
    }

    public WinProtocol898Get(Context context, M898GetRequest request) {
        this(context, request.getUserId(), request.getOpCode(), request.getBelongsId());
        mBsType = request.getBstype();
        // This runs after the chained constructor has copied the request's opcode. Only this path
        // turns a null opcode into "getpicsbyuserid".
        if (mOpCode == null) {
            mOpCode = OP_GET;
        }
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", mUserId);
            json.put("opcode", mOpCode);
            // Null values remove their key. With the two-argument constructor, for example,
            // belongsid and bstype are null, so the body holds only "userid" and "opcode".
            json.put("belongsid", mBelongsId);
            json.put("bstype", mBsType);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

    @Override
    public int getProtocalType() {
        return GET;
    }

    @Override
    public void onResult(int pid, Response response, String postData) {
    }
}
