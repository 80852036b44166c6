/*
 * Declares protocol 1684 with type 0 and no request body: getRequestInfo returns null rather than
 * JSON, and onResult ignores the response.
 */
package zct.hsgd.winbase.datasrc.protocol;

import android.content.Context;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;

public class WinProtocol1684 extends WinProtocolBase{
	
	public WinProtocol1684(Context context) {
		super(context);
		PID = 1684;
	}

	@Override
	public int getProtocalType() {
		return 0;
	}

	@Override
	public String getRequestInfo() {
		return null;
	}

	@Override
	public void onResult(int resultCode, Response response, String errstr) {
	}
}
