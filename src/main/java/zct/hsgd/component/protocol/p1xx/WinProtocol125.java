/*
 * Sends protocol 125 with a customer id and an invoicing party string, both fixed at construction.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Saves the invoicing party of a store (125).
 */
public class WinProtocol125 extends WinProtocolBase {
    private String mCustomerId;
    private String mInvoicingParty;

    public WinProtocol125(Context context, String customerId, String invoicingParty) {
        super(context);
        PID = 125;
        mCustomerId = customerId;
        mInvoicingParty = invoicingParty;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("customerId", mCustomerId);
            // Android's JSONObject keeps insertion order, so customerId "C1" and party "P2" give
            // {"customerId":"C1","invoicingParty":"P2"}. A null party drops that key.
            json.put("invoicingParty", mInvoicingParty);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int pid, Response response, String postData) {
    }
}
