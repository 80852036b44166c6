/*
 * Uploads one image as request 898. getRequestInfo puts the descriptive fields of an
 * M898UploadRequest into a JSON object with opcode "uploadpic", and getPostFile hands over the raw
 * bytes from the same request. The long constructors fill a fresh M898UploadRequest from their
 * arguments, which leaves bsType, picExt and the address coordinates null. The request-object
 * constructor leaves revertFileId null and delPre false. On error code 0, onResult builds an
 * M898Response from the request's user id and belongsid together with the reply's "pics" array.
 */
package zct.hsgd.component.protocol.p8xx;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Uploads one image of a user (898, POST with the image as the file part). The request names
 * the kind of image (belongs / belongsid), where it was taken and, on a replacement, the image it
 * replaces. After a successful reply getM898Response() gives the image kind of the user; its
 * items are the reply's "pics".
 */
public class WinProtocol898Upload extends WinProtocolBase {
    private static final String OP_UPLOAD = "uploadpic";
    private M898UploadRequest mRequest;
    private String mRevertFileId;
    /**
     * Sent as the string "1" or "0". Only the eleven-argument constructor can set it to true.
     */
    private boolean mDelPre;
    private M898Response mM898Response;

    public WinProtocol898Upload(Context context, M898UploadRequest request) {
        super(context);
        PID = 898;
        mRequest = request;
    }

    public WinProtocol898Upload(Context context, String userId, byte[] fileByte, String filename,
                                String belongs, String dscr, String belongsId, double lat, double lon) {
        // Passes no file to replace and delPre false, so the body carries "delPre":"0" and no
        // "revertFileId" key.
        this(context, userId, fileByte, filename, belongs, dscr, belongsId, lat, lon, null, false);
    }

    public WinProtocol898Upload(Context context, String userId, byte[] fileByte, String filename,
                                String belongs, String dscr, String belongsId, double lat, double lon,
                                String revertFileId, boolean delPre) {
        super(context);
        PID = 898;
        mRequest = new M898UploadRequest();
        mRequest.setUserId(userId);
        mRequest.setFileByte(fileByte);
        mRequest.setFilename(filename);
        mRequest.setBelongs(belongs);
        mRequest.setDscr(dscr);
        mRequest.setBelongsid(belongsId);
        mRequest.setLat(lat);
        mRequest.setLon(lon);
        mRevertFileId = revertFileId;
        mDelPre = delPre;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("opcode", OP_UPLOAD);
            json.put("userid", mRequest.getUserId());
            json.put("belongs", mRequest.getBelongs());
            json.put("belongsid", mRequest.getBelongsid());
            json.put("bstype", mRequest.getBsType());
            json.put("dscr", mRequest.getDscr());
            json.put("filename", mRequest.getFilename());
            json.put("picExt", mRequest.getPicExt());
            // put(String, double) throws JSONException for NaN or an infinite value. A bad lat
            // jumps straight to the catch, so lat and every key after it are missing from the
            // body, while the keys put before it are still sent.
            json.put("lat", mRequest.getLat());
            json.put("lon", mRequest.getLon());
            json.put("addressLat", mRequest.getAddressLat());
            json.put("addressLon", mRequest.getAddressLon());
            json.put("revertFileId", mRevertFileId);
            json.put("delPre", mDelPre ? "1" : "0");
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

    @Override
    public int getProtocalType() {
        return POST;
    }

    @Override
    public byte[] getPostFile() {
        // Returns the array stored by setFileByte itself, not a copy.
        return mRequest.getFileByte();
    }

    @Override
    public void onResult(int pid, Response response, String postData) {
        // On a nonzero error mM898Response is not assigned, so a fresh instance still returns null
        // from getM898Response().
        if (response.mError == 0) {
            mM898Response = new M898Response();
            mM898Response.setUserId(mRequest.getUserId());
            // The result's belongs field is filled from the request's belongsid, not from its
            // belongs.
            mM898Response.setBelongs(mRequest.getBelongsid());
            List<M898Response.M898ResponseItem> items = new ArrayList<>();
            try {
                // A missing or non-array "pics" gives null, which the loop condition treats as
                // zero items. Content that is not a JSON object lands in the catch. In either case
                // items is still set, possibly empty.
                JSONArray pics = new JSONObject(response.mContent).optJSONArray("pics");
                for (int i = 0; pics != null && i < pics.length(); i++) {
                    // optJSONObject returns null for an entry that is not an object, and that null
                    // is handed to the item constructor unchanged.
                    items.add(new M898Response.M898ResponseItem(pics.optJSONObject(i)));
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
            mM898Response.setItems(items);
        }
    }

    public M898Response getM898Response() {
        return mM898Response;
    }
}
