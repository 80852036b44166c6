/*
 * Fetches and uploads images over the 898 protocol and reports results to an IImgImpl listener.
 * Each result first calls requestComplete and then either showImgsSuccess, tagged "imgget" or
 * "imgupload" with the business type, or showError. Fetched items are parsed from the "items" JSON
 * array, and an upload result is passed on as a single-element list.
 */
package solridor.zct.hsgd.wincrm.frame.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IImgImpl;

import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.WinProtocol898Get;
import zct.hsgd.component.protocol.p8xx.WinProtocol898Upload;
import zct.hsgd.component.protocol.p8xx.model.M898GetRequest;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinWeakReferenceHelper;

/**
 * 获取图片
 * 
 */
public class NewGeneralImgManager extends WinWeakReferenceHelper{

	/**
	 * Receives every result, so it must be non-null before any request completes.
	 */
	private IImgImpl mIml = null;

	public NewGeneralImgManager(IImgImpl listener) {
		mIml = listener;
	}

	/**
	 * 获取图片
	 */
	public void getImageInfo(IWinUserInfo userInfo, final String imageType) {
		// Returns without calling the listener, so neither requestComplete nor an error is
		// reported for a null user.
		if (userInfo == null) {
			WinLog.el();
			return;
		}
		M898GetRequest request = new M898GetRequest();
		request.setUserId(userInfo.getId());
		request.setBstype(imageType);
		// The owning id is read from the user's "storeid" value.
		request.setBelongsId(userInfo.getString("storeid"));
		request.setOpCode("getpicsbyuserid");
		WinProtocol898Get win = new WinProtocol898Get(WinBase.getApplicationContext(), request);
		win.setCallback(getWRP(new IOnResultCallback() {
			@Override
			public void onProtocolResult(final int id, final Response result, final String note) {
				removeStrongReference(this);
				// Called before the outcome is known, so the listener ends its waiting state on
				// success, failure and parse errors alike.
				mIml.requestComplete();
				if (result.mError == 0) {

					List<M898Response> m898ResponseList = new ArrayList<>();

					try {
						JSONObject json = new JSONObject(result.mContent);
						JSONArray arry = json.optJSONArray("items");

						// A missing or empty "items" array still counts as success and delivers an
						// empty list.
						if (arry != null && arry.length() > 0) {

							for (int i = 0; i < arry.length(); i++) {
								m898ResponseList.add(new M898Response(arry.getJSONObject(i)));
							}

							if (!UtilsCollections.isEmpty(m898ResponseList)) {
								mIml.showImgsSuccess("imgget", imageType, m898ResponseList);
							}
						} else {
							mIml.showImgsSuccess("imgget", imageType, m898ResponseList);
						}
					} catch (JSONException e) {
						WinLog.e(e);
						// A parse failure happens inside the success branch, so the message comes
						// from error code 0.
						mIml.showError(ErrorInfoConstants.getErrMsg(result.mError));
					}

				} else {
					// Server note text takes priority; the generic message for the error code is
					// used only when the note is empty.
					if (!TextUtils.isEmpty(note)) {
						mIml.showError(note);
					} else {
						mIml.showError(ErrorInfoConstants.getErrMsg(result.mError));
					}
				}
			}
		}));
		win.sendRequest(true);
	}

	/**
	 * 上传图片
	 */
	public void uploadBitmap(M898UploadRequest modelRequest) {
		final WinProtocol898Upload sProtocol = new WinProtocol898Upload(WinBase.getApplicationContext(), modelRequest);
		sProtocol.setCallback(getWRP(new IOnResultCallback() {
			@Override
			public void onProtocolResult(final int id, final Response result, final String note) {
				mIml.requestComplete();
				removeStrongReference(this);
				if (result.mError == 0) {
					boolean nonemptyData = false;
					List<M898Response> m898ResponseList = new ArrayList<M898Response>();
					M898Response m898Response = sProtocol.getM898Response();
					// Success needs error code 0 and a non-empty item list in the protocol's
					// parsed response; an empty list shows a toast instead of calling the
					// listener.
					if (result != null && !UtilsCollections.isEmpty(m898Response.getItems())) {
						nonemptyData = true;
					}
					if (nonemptyData) {
						m898ResponseList.add(m898Response);
						mIml.showImgsSuccess("imgupload", modelRequest.getBsType(), m898ResponseList);
					} else {
						// Falls back to the generic message for code 1 only when the resource
						// string is empty.
						String tip = WinBase.getApplicationContext().getString(R.string.mall_request_error);
						if (!TextUtils.isEmpty(tip)) {
							WinToast.show(WinBase.getApplicationContext(), tip);
						} else {
							WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(1));
						}
					}
				} else {
					mIml.showError(ErrorInfoConstants.getErrMsg(result.mError));
				}
			}
		}));
		sProtocol.sendRequest(false);
	}

}
