/*
 * Builds protocol 1401, which uploads a photo for an order. Along with the upload it sends a JSON
 * description of the user, order, time, location, file name and photo position. The file bytes are
 * taken from the request once in the constructor and returned by getPostFile, while the JSON
 * fields are read from the request each time getRequestInfo runs.
 */
package zct.hsgd.component.protocol.p14xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p14xx.model.M1401Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;

public class WinProtocol1401 extends WinProtocolBase {
    private static final String S_USERID = "userId";
    private static final String S_ORDERID = "orderNo";
    private static final String S_LAT = "latitude";
    private static final String S_LNG = "longitude";
    private static final String S_UPLOAD_FILE = "uploadFile";
    private static final String S_PHOTOTIME = "photoTime";
    private static final String S_UPLOAD_FILE_NAME = "uploadFileName";
    private static final String S_PHOTOPOSITON = "photoPosition";
    private M1401Request mRequest = null;
    private byte[] mFileByte = null;

    /**
     * The request must be non-null, because getFileByte is called on it here.
     */
    public WinProtocol1401(Context context, M1401Request request) {
        super(context);
        this.PID = 1401;
        this.mRequest = request;
        // Captures the byte array reference at construction; replacing the request's array
        // afterwards does not change what getPostFile returns.
        this.mFileByte = request.getFileByte();
    }

    @Override
    public int getProtocalType() {
        return 0;
    }

    @Override
    public String getRequestInfo() {
        JSONObject jsonObject = new JSONObject();
        if (this.mRequest != null) {
            try {
                jsonObject.put("userId", this.mRequest.getUserId());
                jsonObject.put("orderNo", this.mRequest.getOrderId());
                jsonObject.put("photoTime", this.mRequest.getPhotoTime());
                jsonObject.put("latitude", this.mRequest.getLatitude());
                jsonObject.put("longitude", this.mRequest.getLongitude());
                // The same file name is sent under both "uploadFile" and "uploadFileName".
                jsonObject.put("uploadFile", this.mRequest.getFilename());
                jsonObject.put("uploadFileName", this.mRequest.getFilename());
                jsonObject.put("photoPosition", this.mRequest.getPhotoPositon());
            } catch (JSONException e) {
                // Only the stack trace is printed; the JSON built so far is still returned.
                e.printStackTrace();
            }
        }

        return jsonObject.toString();
    }

    @Override
    public byte[] getPostFile() {
        return this.mFileByte;
    }

    @Override
    public void onResult(int resultCode, Response responseData, String protocolName) {
    }
}
