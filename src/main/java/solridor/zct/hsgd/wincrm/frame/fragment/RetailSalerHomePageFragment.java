/*
 * Adds popups driven by a 202 protocol result on top of the home page fragment. After each 399
 * load it creates a fresh callback, and each 202 result is parsed for gift extensions and a coupon
 * list. A gift extension leads to a promotion image dialog; otherwise a non-empty coupon list
 * leads to a coupon dialog, with a background image loaded first if one is given. Both dialogs
 * navigate and log a click through doJump. The shared-preference flag read by checkUpdate
 * suppresses every popup, and each resume after the first requests the 399 data again.
 */
package solridor.zct.hsgd.wincrm.frame.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.CouponListAdapter;
import solridor.zct.hsgd.wincrm.frame.view.ShowPerInfoDialog;

import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.Mgfit;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.json.Json;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.p.M202Result;
import zct.hsgd.winbase.p.M202ResultItem;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.fragment.FcWrHomePageFragment;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class RetailSalerHomePageFragment extends FcWrHomePageFragment implements
		View.OnClickListener {

	/**
	 * Type codes passed through loadGiftImage to pick which dialog to show once the image has
	 * loaded.
	 */
	public static final int TYPE_COPUSE_IMG = 1;
	public static final int TYPE_GIFT_IMG = 2;
	private M202Callback mCallback202;
	private LayoutInflater mInflater;
	protected Dialog mDialog;
	/**
	 * True until the first onResume, which lets that first resume skip the 399 refresh.
	 */
	private boolean isOnCreate = true;

	/**
	 * Holds the fragment only through a weak reference, so a pending result does not keep it
	 * alive; a result that arrives after the fragment is collected is dropped.
	 */
	private static class M202Callback implements IOnResultCallback {

		private final WeakReference<RetailSalerHomePageFragment> mWrf;

		public M202Callback(RetailSalerHomePageFragment instance) {
			super();
			mWrf = new WeakReference<RetailSalerHomePageFragment>(instance);
		}

		@Override
		public void onProtocolResult(int protocolId, final Response result,
				String error) {
			// Handling runs in the ForeTask's onFore: it hides the progress dialog, then either
			// parses the result or toasts the mapped error.
			new ForeTask() {
				@Override
				public void onFore() {
					RetailSalerHomePageFragment instance = mWrf.get();
					if (instance == null) {
						return;
					}
					instance.mActivity.hideProgressDialog();
					if (result.mError == 0) {
						instance.request202Success(result);
					} else {
						WinToast.show(instance.mActivity,
								ErrorInfoConstants.getErrMsg(result.mError));
					}
				}
			}.start();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowPerInfoDialog.showDialog(mActivity);
		WinLog.logTrace("RetailSalerHomePageFragment---onCreate---");
	}

	@Override
	protected void on399ResourceDownloadSuccess() {
		super.on399ResourceDownloadSuccess();
		// A new callback is made on every 399 load and replaces the previous one.
		mCallback202 = new M202Callback(this);
		mInflater = LayoutInflater.from(mActivity);
		if (mUserInfo == null) {
			WinLog.logElse();
		}
	}

	/**
	 * Every caller here passes acvtId as null; backgroud is null when no background image was set.
	 */
	private void showCopuse(final ArrayList<M202ResultItem> list,
			final String forwardURL, final String acvtId, final Bitmap backgroud) {
		// Skips the dialog when the activity is null or finishing.
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				int size = list.size();
				// The dialog height is 80% of the screen height, e.g. 1920 gives 1536. The message
				// carries the coupon count, and back cannot cancel the dialog.
				mDialog = mActivity.createDialog(new WinDialogParam(
						22)
						.setLayoutResid(R.layout.crm_acvt_copuse_home_layout)
						.setMsgTxt(
								String.format(
										getString(R.string.mall_choice_coupouse),
										"" + size))
						.setCancelableOnBack(false)
						.setHeight(
								(int) (UtilsScreen
										.getScreenHeight(WinBase.getApplicationContext()) * 0.8))
						.setOnOK(new Runnable() {

							@Override
							public void run() {
								doJump(forwardURL, acvtId);
							}
						}));
				ListView listView = (ListView) mDialog.findViewById(R.id.list);
				if (backgroud != null) {
					mDialog.findViewById(R.id.win_dialog_bg)
							.setBackgroundDrawable(
									new BitmapDrawable(backgroud));
				}
				View tempView = View.inflate(
						WinBase.getApplicationContext(),
						R.layout.crm_wgt_memo,
						null);

				// The memo footer is added only when there is exactly one coupon.
				if (size == 1) {
					listView.addFooterView(tempView);
				}
				listView.setAdapter(new CouponListAdapter(WinBase.getApplicationContext(),
						mInflater, list));
				listView.setVisibility(View.VISIBLE);
				mDialog.show();
			}
		});
	}

	private void showPromotion(final String treeCode, final Bitmap bitmap,
			final String acvtId) {
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}

		mActivity.runOnUiThread(new Runnable() {
			 
			@Override
			public void run() {
				WinDialogParam param = new WinDialogParam(
						21)
						.setLayoutResid(R.layout.crm_acvt_home_page)
						.setCancelableOnBack(false).setHeight(
								(int) (UtilsScreen
										.getScreenHeight(WinBase.getApplicationContext()) * 0.8));
				// Back cannot close this dialog; tapping the image dismisses it before jumping.
				final Dialog sDialog = mActivity.createDialog(param);
				ImageView view = (ImageView) sDialog
						.findViewById(R.id.dlg_cmmn_alertIV);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sDialog.dismiss();
						doJump(treeCode, acvtId);
					}
				});
				if (bitmap != null) {
					view.setAdjustViewBounds(true);
					view.setImageBitmap(bitmap);
				}

				sDialog.show();
			}
		});
	}

	/**
	 * True when the commonNeedUpdate flag is set; every popup path checks it and then shows
	 * nothing.
	 */
	private boolean checkUpdate() {
		return UtilsSharedPreferencesCommonSetting
				.getBooleanValue("commonNeedUpdate");
	}

	private void doJump(final String treeCode, final String commonId) {
		// The click event carries a JSON spec of the tree code and common id. A put failure is
		// only printed, and the event and jump still go ahead.
		JSONObject spec = new JSONObject();
		String clickTitle = String.format(getString(R.string.RETAIL_HOME_PROMOTION_CLICK), treeCode);
		try {
			spec.put("treecode", treeCode);
			spec.put("spec", commonId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		addClickEvent("click_home_popup", treeCode, mTreeCode, clickTitle, spec);
		// The target page receives the common id in the bundle under commonId.
		Bundle bundle = new Bundle();
		bundle.putString("commonId", commonId);
		NaviTreecodeJump naviTreecodeJump = new NaviTreecodeJump(mActivity)
				.setExtraBundle(bundle);
		naviTreecodeJump.doJump(treeCode);
	}

	private void request202Success(final Response result) {
		// The body is parsed twice: once into M202Result for the coupon list and forward URL, and
		// once as raw JSON for the extension nodes.
		M202Result m202Result = new M202Result();
		try {
			// 解析202协议返回的结构体
			Json.from(result.mContent, m202Result);

			// 解析202协议里面出现的扩展节点
			JSONObject jsonObject = new JSONObject(result.mContent);
			Mgfit mgfit = new Mgfit(jsonObject);
			List<Mgfit.Extension> extensions = mgfit.getChilds();
			// Popups are considered only while mOnTop is true.
			if (mOnTop) {
				if (extensions != null && extensions.size() > 0) {
					// 礼品促销
					Mgfit.Extension e = extensions.get(0);
					String commonId = e.giftId;
					String forwardURL = m202Result.forwardURL;
					if (!TextUtils.isEmpty(commonId)
							&& !TextUtils.isEmpty(forwardURL)) {
						if (mUserInfo != null) {
							String id = mUserInfo.getId();
							if (!TextUtils.isEmpty(id)) {
								// Stores the gift id and forward URL under keys ending in the user
								// id, e.g. user "7" gives commonId7 and commonTreeCode7; this is
								// skipped when there is no user or no id.
								UtilsSharedPreferencesCommonSetting
										.setStringValue(
												"commonId" + id,
												commonId);
								UtilsSharedPreferencesCommonSetting
										.setStringValue(
												"commonTreeCode" + id,
												forwardURL);
							}
						}
						loadGiftImage(TYPE_GIFT_IMG, e.imgURL, forwardURL,
								commonId, new ArrayList<M202ResultItem>());
					}
				} else {
					// The coupon list is used only when there are no extensions.
					ArrayList<M202ResultItem> list = m202Result.list;
					if (list != null && list.size() > 0) {
						if (!TextUtils.isEmpty(m202Result.backgroundIMG)) {
							loadGiftImage(TYPE_COPUSE_IMG,
									m202Result.backgroundIMG,
									m202Result.forwardURL, null, list);
						} else {
							// Without a background image the coupon dialog is shown at once, still
							// subject to the update flag.
							if (!checkUpdate()) {
								showCopuse(list, m202Result.forwardURL, null,
										null);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any parse or JSON error is logged and no popup appears.
			WinLog.logError(e);
		}

	}

	/**
	 * 加载促销图信息
	 * 
	 * @param imageUrl
	 */
	private void loadGiftImage(final int type, String imageUrl,
			final String treeCode, final String acvtId,
			final ArrayList<M202ResultItem> coupseList) {
		// Only a completed load shows a dialog; failed or cancelled loads show nothing. The update
		// flag is read at completion time, not when the load starts.
		ImageManager.getInstance().loadImage(imageUrl,
				new IImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (!checkUpdate()) {
							if (type == TYPE_GIFT_IMG) {
								showPromotion(treeCode, loadedImage, acvtId);
							} else if (type == TYPE_COPUSE_IMG) {
								showCopuse(coupseList, treeCode, null,
										loadedImage);
							}
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	@Override
	public void onDestroy() {
		// Drops the callback reference; the callback itself holds the fragment only weakly.
		mCallback202 = null;

		super.onDestroy();
	}

	@Override
	public void onResume() {
		WinLog.logTrace("RetailSalerHomePageFragment---onResume---isOnCreate--->" + isOnCreate);
		super.onResume();
		// The first resume only clears the flag; each later resume, such as returning from a page
		// opened by a jump, sends the 399 request again.
		if (isOnCreate) {
			isOnCreate = false;
		} else {
			// 首次onResume之后才调用399
			WinLog.logTrace("RetailSalerHomePageFragment---onResume---send399Request");
			send399Request();
		}
	}

}
