/*
 * Builds the request body for id 702 from a category code and level, which the constructor
 * normalises so the body always carries both keys.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol702 extends WinProtocolBase {
	private String mCatCode;
	private int mCatLevel;

	public WinProtocol702(Context context, String catCode, int catLevel) {
		super(context);
		mCatCode = catCode;
		// A null or empty code becomes "-1", and a level below 1 is raised to 1, so 0 or -3 both
		// become 1.
		if (TextUtils.isEmpty(mCatCode)) {
			mCatCode = "-1";
		}
		mCatLevel = catLevel;
		if (mCatLevel < 1) {
			mCatLevel = 1;
		}
		PID = 702;
	}

	@Override
	public void onResult(int code, Response response, String content) {
		// nothing to do
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("catCode", mCatCode);
			// The level is sent as a string, so level 2 goes out as "2".
			json.put("catLevel", Integer.toString(mCatLevel));
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return json.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}
}
