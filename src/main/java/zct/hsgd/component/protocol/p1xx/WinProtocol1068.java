/*
 * Builds the JSON body of protocol 1068 from three strings given to the constructor, writing
 * optType, nodeCode and nodeData under keys of the same names.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol1068 extends WinProtocolBase {
	private String nodeCode;
	private String nodeData;
	private String optType;
	
	public WinProtocol1068(Context context, String optType,String nodeCode,String nodeData) {
		super(context);
		PID = 1068;
		this.optType = optType;
		this.nodeCode = nodeCode;
		this.nodeData = nodeData;
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			// A null argument leaves its key out, since JSONObject.put removes the mapping when
			// the value is null.
			json.put("optType", optType);
			json.put("nodeCode", nodeCode);
			json.put("nodeData", nodeData);
		} catch (Exception e) {
			WinLog.e(e);
		}

		return json.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public void onResult(int state, Response result, String method) {
		
	}

}
