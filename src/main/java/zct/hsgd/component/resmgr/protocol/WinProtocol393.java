/*
 * Builds, sends and parses protocol 393 requests for a resource node. getRequestInfo puts the
 * treecode, tver, respage, pageSize and an optional nodeAlias into JSON, and sendSyncRequest posts
 * that JSON through blockGetInfo. On success, onResult builds a ResourceObject393 from the reply.
 * If the reply carries a different treecode, the object's treecode is set back to the requested
 * one. A reply with no treecode but with jumpGoodsDetailsUrl takes that URL as its treecode.
 * getResouceObject returns null until onResult has built an object.
 */
package zct.hsgd.component.resmgr.protocol;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.R;
import zct.hsgd.component.resmgr.object.ResourceObject393;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol393 extends WinProtocolBase {
    private ResourceObject393 mResourceObject = null;
	
	private static String TREECODE = "treecode";
	private static String TVER = "tver";
	private String mTreeCode;
	private String mTver;
	private String mResPage;
	private String mResPageSize;
	private static String RESPAGE = "respage";
	private static String RESPAGESIZE = "pageSize";
	
	private String mNodeAlias;
	
	/**
	 * Defaults are tver "1", page "1" and page size "20". A null treeCode leaves mTreeCode null,
	 * and org.json's put with a null value leaves the treecode key out of the request.
	 */
	public WinProtocol393(Context context, String treeCode){
		super(context);
		PID = 393;
		mResourceObject = null;
		mTver = "1";		
		mResPage = "1";
		mResPageSize = "20";
		
		if (treeCode != null)
		{
		    mTreeCode = treeCode;
		}
	}

	/**
	 * The paging strings are sent exactly as the caller gives them.
	 */
	public WinProtocol393(Context context, String treeCode, String respage, String respageSize){
		super(context);
		PID = 393;
		mResourceObject = null;
		mTver = "1";		
		mResPage = respage;
		mResPageSize = respageSize;

		if (treeCode != null)
		{
		    mTreeCode = treeCode;
		}
	}
        
    public void setNodeAlias(String nodeAlias)
    {
        this.mNodeAlias = nodeAlias;
    }
	
	public Response sendSyncRequest(){
		return mParserManager.blockGetInfo(393,
				mNaviHelper.getQueryUrl(),
				getRequestInfo());
		
	}
	
	@Override
	public String getRequestInfo() {
		JSONObject jobject = new JSONObject();
		try {
			jobject.put(TREECODE, mTreeCode);
			jobject.put(TVER, mTver);
			jobject.put(RESPAGE, mResPage);
			jobject.put(RESPAGESIZE, mResPageSize);
			
			// nodeAlias is sent only after setNodeAlias has been called with a non-null value.
			if (mNodeAlias != null)
			{
			    jobject.put("nodeAlias", mNodeAlias);
			}
			
		} catch (Exception e) {
			WinLog.e(e);
		}
		WinLog.t(jobject.toString());
		return jobject.toString();
	}
	
	public ResourceObject393 getResouceObject(){
		return mResourceObject;
	}
	
	@Override
	public void onResult(int error, Response result, String msg) {
		Context context = WinBase.getApplicationContext();
		// Success is judged by result.mError, not by the error argument.
		if (result.mError == 0) {
			try {
				JSONObject jsonObject = new JSONObject(result.mContent);
				if(jsonObject.has(TREECODE)){
					String treeCode = jsonObject.getString(TREECODE);
					mResourceObject = new ResourceObject393(mContext, jsonObject);
					// Example: a request for "A" that returns "B" gets its treecode changed to
					// "A". If mTreeCode is null, the returned code is kept.
					if (mTreeCode != null && !TextUtils.equals(mTreeCode, treeCode)) {
						WinLog.t("request tree code not consistant with returned treecode: "
										+ " request tree code: " + mTreeCode
										+ " returned tree code: " + treeCode);
						mResourceObject.modifyTreeCode(mTreeCode);
					}
				}else if (jsonObject.has("jumpGoodsDetailsUrl")){
					mResourceObject = new ResourceObject393(mContext, jsonObject);
					mResourceObject.modifyTreeCode(jsonObject.getString("jumpGoodsDetailsUrl"));
				}
			} catch (JSONException e) {
				WinLog.e(e);
				// A JSON failure is logged and shown as a parse-error toast.
				WinToast.show(context, context.getString(R.string.parse_data_error));
			}
		} else {
			// On a server error, the toast text is looked up from the error code, and
			// mResourceObject keeps its earlier value.
			WinToast.show(context, ErrorInfoConstants.getErrMsg(result.mError));
		}
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
