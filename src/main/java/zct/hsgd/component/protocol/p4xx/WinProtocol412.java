/*
 * Builds the JSON body and the file payload for protocol 412 from an M412Request. The constructor
 * writes the MSG_CHANNEL parameter from WinProperty into the request and caches the request's file
 * bytes, so getRequestInfo and getPostFile both read state captured at construction.
 * getRequestInfo always writes the customer, upload file name, school fields, message channel and
 * coordinates, but writes channel, channelId and counterQuantity only when they are non-null.
 * onResult ignores the server reply.
 */
package zct.hsgd.component.protocol.p4xx;

import android.content.Context;

import org.json.JSONObject;

import zct.hsgd.component.protocol.p4xx.model.M412Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.property.WinProperty;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol412 extends WinProtocolBase {

    public static final String CUSTOMER = "customer";
    private static final String COLLEGE = "custCollege";
    private static final String UNIVERSITY = "custUniversity";
    private static final String MAJORS = "custMajors";
    private static final String ENTERYEAR = "custEnterYear";
    /**
     * Must be non-null when passed in, because the constructor calls setMsgChannel on it before
     * any null check runs.
     */
    private M412Request mRequest;

    /**
     * Read from the request once, in the constructor; getPostFile returns this field rather than
     * asking the request again, so bytes set on the request later are not sent.
     */
    private byte[] mFileByte;

    private static final String MSGCHANNEL = "msgchl";

    private static final String CHANNEL = "channel";

    private static final String CHANNEL_ID = "channelId";

    private static final String COUNTERQUANTITY = "counterQuantity";
    private static final String UPLOADFILE = "uploadFile";


    private static final String LAT = "lat";
    private static final String LON = "lon";


    public WinProtocol412(Context context, M412Request request) {
        super(context);
        PID = 412;
        this.mRequest = request;
        // Replaces any message channel the caller set on the request before construction with the
        // configured MSG_CHANNEL value.
        this.mRequest.setMsgChannel(WinProperty.getInstance().getParameter("MSG_CHANNEL"));
        this.mFileByte = mRequest.getFileByte();

    }

    @Override
    public String getRequestInfo() {
        JSONObject datas = new JSONObject();
        try {
            if (mRequest != null) {
                // These puts have no null guard, unlike channel, channelId and counterQuantity
                // below, which are left out of the body when null.
                datas.put(CUSTOMER, mRequest.getCustom());
                datas.put(UPLOADFILE, mRequest.getUploadFileName());
                datas.put(UNIVERSITY, mRequest.getCustUniversity());
                datas.put(COLLEGE, mRequest.getCustCollege());
                datas.put(MAJORS, mRequest.getCustMajors());
                datas.put(ENTERYEAR, mRequest.getCustEnterYear());

                if (mRequest.getChannel() != null) {
                    datas.put(CHANNEL, mRequest.getChannel());
                }
                // add channelId
                if (mRequest.getChannelId() != null) {
                    datas.put(CHANNEL_ID, mRequest.getChannelId());
                }
                if (mRequest.getCounterQuantity() != null) {
                    datas.put(COUNTERQUANTITY, mRequest.getCounterQuantity());
                }

                datas.put(MSGCHANNEL, mRequest.getMsgChannel());

                datas.put(LAT, mRequest.getLat());
                datas.put(LON, mRequest.getLon());

            }
        } catch (Exception e) {
            WinLog.e(e);
        }
        return datas.toString();
    }

    @Override
    public void onResult(int resCode, Response responseObj, String flag) {
    }

    @Override
    public int getProtocalType() {
        // Protocol type 0, whereas the p6xx protocols shown return 1.
        return 0;
    }

    @Override
    public byte[] getPostFile() {
        return mFileByte;

    }
}
