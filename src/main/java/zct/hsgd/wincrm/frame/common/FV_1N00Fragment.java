/*
 * Builds a vertical list of rows, one per child resource of this fragment's resource object, each
 * showing a main image, an optional small side icon and order-count badges. When resources finish
 * downloading, the old rows and image loaders are torn down and a ChildBean is built for each
 * child key; each ChildBean adds its own views to mLayout from its constructor, so rows appear in
 * child order. Order counts are then requested, and requested again on resume or when the fragment
 * is shown. ProdCountCallBack sums the new-order counts, broadcasts them tagged with mResDesc, and
 * gives every ChildBean a map keyed by order status so it can set its badges. Tapping a row either
 * asks protocol 732 whether to open a WeChat mini program or hands the child to NaviEngine.
 */
package zct.hsgd.wincrm.frame.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.common.MessageBeanBuilder;
import zct.hsgd.component.libadapter.wechatbinding.WeChatBindingHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.WinProtocol732;
import zct.hsgd.component.protocol.p7xx.model.M731OrderCountResponse;
import zct.hsgd.component.protocol.p7xx.model.M732Request;
import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObjData;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class FV_1N00Fragment extends CitedImageBaseFragment {

	/**
	 * Root of the inflated layout; every ChildBean constructor appends its row, and for two-icon
	 * rows a divider, to it.
	 */
	private LinearLayout mLayout;
	/**
	 * Last value passed to onHiddenChanged; while true, updateOrderNum sends no request.
	 */
	private boolean mIsHiddenState = false;
	/**
	 * Rebuilt on each download success and read by ProdCountCallBack, so badge updates reach only
	 * the current rows.
	 */
	private ArrayList<ChildBean> mChildBeanList = new ArrayList<>();
	private MallManager mMallManager = new MallManager();

	/**
	 * The weights are fractions of mScreenWidth: on a 1080 px screen the side icon is requested at
	 * round(1080 × 0.075) = 81 px, the main image at round(421.875) = 422 px, and the divider
	 * inset is round(50.625) = 51 px.
	 */
	private static final float RESSUB_WEIGHT = 0.075f;
	private static final float RES_WEIGHT = 0.390625f;
	private static final float LEFTMARGIN_WEIGHT = 0.046875f;
	/**
	 * Resource description, sent with the order-count request and used as the tag of the broadcast
	 * count message; it is refreshed only when the resource has at least one child.
	 */
	private String mResDesc;

	/**
	 * Passed to TextView.setTextSize(float), so these are scaled pixels.
	 */
	private static final int NEW_ORDER_COUNT_TXT_SIZE = 14;
	private static final int TOTAL_ORDER_COUNT_TXT_SIZE = 16;

	@Override
	public void setCurrent(int index) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mLayout is cast from mFragmentView straight after setContentView, so the root of this
		// layout must be a LinearLayout.
		setContentView(R.layout.component_item_cmmn_1n00_layout);
		mLayout = (LinearLayout) mFragmentView;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void onResourceDownloadSuccess() {
		super.onResourceDownloadSuccess();
		// Old rows go before new beans are built, because each ChildBean constructor adds views to
		// mLayout.
		if (mLayout != null) {
			mLayout.removeAllViews();
		}
		for (ChildBean item : mChildBeanList) {
			// Callbacks are detached before release so a late image result cannot write into a row
			// that has just been removed.
			item.mResourceImageLoader.setImageLoaderCallback(null);
			item.mResourceImageLoader.release();
			item.mResourceImageLoaderSub.setImageLoaderCallback(null);
			item.mResourceImageLoaderSub.release();
		}
		mChildBeanList.clear();
		if (mResObj != null) {
			if (!UtilsCollections.isEmpty(mResObj.getAllChilds())) {
				// One try covers the whole loop: if building one bean throws, the beans already
				// added stay and the remaining children get no row.
				try {
					for (String groupKey : mResObj.getAllChilds()) {
						ChildBean bean = new ChildBean(mActivity,
								ResourceObject.get(groupKey), this);
						mChildBeanList.add(bean);
					}
				} catch (Exception e) {
					WinLog.e(e);
				}
				mResDesc = mResObj.getResData().getDesc();
			}
		}
		WinLog.t(mResDesc);
		// The count request runs even with no children; its result then only sends the broadcast
		// message.
		if (mUserInfo != null) {
			mMallManager.getOrderCount(mActivity, mUserInfo.getId(),
					1, mResDesc,
					new ProdCountCallBack(this));
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The flag is stored before updateOrderNum runs, so hiding the fragment sends no request
		// and showing it sends one.
		mIsHiddenState = hidden;
		updateOrderNum();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateOrderNum();
	}

	private void updateOrderNum() {
		if (mResObj != null && !mIsHiddenState) {
			if (mUserInfo != null) {
				// Reads the description straight from mResObj rather than mResDesc, so this works
				// even when the resource has no children.
				String resDesc = mResObj.getResData().getDesc();
				mMallManager.getOrderCount(mActivity, mUserInfo.getId(),
						1, resDesc,
						new ProdCountCallBack(this));
			}
		}
	}

	@Override
	public void onDestroy() {
		// Each bean releases its two loaders and also calls mMallManager.onDestroy.
		for (ChildBean item : mChildBeanList) {
			item.onDestroy();
		}
		mChildBeanList.clear();
		super.onDestroy();
	}

	/**
	 * Static class holding an explicit fragment reference; it reads mResDesc and mChildBeanList at
	 * the moment the reply arrives, not when the request was made.
	 */
	static class ProdCountCallBack implements
			IMallCallback<List<M731OrderCountResponse>> {
		private FV_1N00Fragment mFragment;

		private ProdCountCallBack(FV_1N00Fragment fragment) {
			mFragment = fragment;
		}

		@Override
		public void onFail(int errCode, String bizmsg, String sysmsg) {

		}

		@Override
		public void onSucc(List<M731OrderCountResponse> data, String tag) {
			// Entries are keyed by orderStatus; if the reply repeats a status, the later entry
			// wins.
			HashMap<String, M731OrderCountResponse> map = new HashMap<String, M731OrderCountResponse>();
			int count = 0;
			for (int i = 0; i < data.size(); i++) {
				map.put(data.get(i).orderStatus, data.get(i));
				try {
					// A null, empty or non-numeric count adds nothing: counts "3", "x" and "2"
					// give 5.
					count += Integer.parseInt(data.get(i).orderNewCount);
				} catch (Exception e) {
					count += 0;
				}
			}
			MallLocalizeUtil.sendMessage(new MessageBeanBuilder.Builder()
					.setOrder(true).setCntNew(count).setIm(false).setImNew(0)
					.setTag(mFragment.mResDesc).build());
			for (ChildBean item : mFragment.mChildBeanList) {
				item.onSucc(map);
			}
		}
	}

	/**
	 * Owns one row: it builds the views, adds them to the fragment's layout, loads the images
	 * through two loaders and later fills in the order badges.
	 */
	static class ChildBean {
		private FV_1N00Fragment mFragment;
		private WinStatBaseActivity mActivity;
		private ResourceObject mChildRo;
		private ResourceObjData mChildRoData;
		private ResourceImageLoader mResourceImageLoader;
		private ResourceImageLoader mResourceImageLoaderSub;

		private ResizeableImageView mResIV;
		private ResizeableImageView mReSubIV;
		private ViewGroup mItemLayout;
		private String mResUrl;
		private String mResSubUrl;
		/**
		 * Stays true unless the main URL contains "250x" and a side-icon URL is present; it picks
		 * between the inflated template row and the built row with a side icon.
		 */
		private boolean mOnlyLargerIcon = true;

		private ChildBean(WinStatBaseActivity activity, ResourceObject ro,
				FV_1N00Fragment fragment) {

			mActivity = activity;
			mChildRo = ro;
			mFragment = fragment;

			// Field initializers run before the constructor body, so mResCallback and
			// mSubResCallback are already set here.
			mResourceImageLoader = new ResourceImageLoader(mActivity);
			mResourceImageLoader.setImageLoaderCallback(mResCallback);

			mResourceImageLoaderSub = new ResourceImageLoader(mActivity);
			mResourceImageLoaderSub.setImageLoaderCallback(mSubResCallback);

			ArrayList<String> urls = new ArrayList<String>();
			ArrayList<String> subUrls = new ArrayList<String>();

			mChildRoData = mChildRo.getResData();
			mResUrl = mChildRoData.getResUrl();
			mResSubUrl = mChildRoData.getResSubUrl();

			WinLog.t(mResUrl);
			// With an empty main URL no views or click listener are made, mItemLayout stays null,
			// and onSucc returns at once for this bean.
			if (!TextUtils.isEmpty(mResUrl)) {
				WinLog.t(mResUrl);
				urls.add(mResUrl);
				mResIV = createImageView(mResUrl, mChildRo);
				// For example, a main URL containing "250x" plus a non-empty sub URL gives a
				// two-icon row; either condition alone keeps the single-image template.
				if (mResUrl.contains("250x")) {
					if (!TextUtils.isEmpty(mResSubUrl)) {
						mOnlyLargerIcon = false;
						WinLog.t(mResUrl);
					}
				}

				if (mOnlyLargerIcon) {
					// The template's bg_item view replaces the image view made just above; its tag
					// holds mResUrl so mResCallback can match results. The image is loaded with no
					// target size.
					mItemLayout = (ViewGroup) mFragment.mInflater
							.inflate(R.layout.crm_wgt_item, null);
					mResIV = (ResizeableImageView) mItemLayout
							.findViewById(R.id.bg_item);

					mResIV.setTag(mResUrl);
					mResIV.setObj(mChildRo);
					mResIV.setAdjustViewBounds(true);
					mResourceImageLoader.loadImageByUrl(urls,
							(ImageSize) null, null);

					// The template's new-order badge is styled here and hidden until onSucc sets a
					// non-zero count. No divider is added after this kind of row.
					TextView numNewCountTV = (TextView) mItemLayout
							.findViewById(R.id.num_new_count);
					numNewCountTV.setTextColor(activity.getResources()
							.getColor(R.color.C16));
					numNewCountTV.setTextSize(NEW_ORDER_COUNT_TXT_SIZE);
					numNewCountTV
							.setGravity(android.view.Gravity.CENTER);
					numNewCountTV.setBackgroundResource(R.drawable.crm_shape_border_red);
					numNewCountTV
							.setSingleLine(true);
					numNewCountTV
							.setVisibility(View.INVISIBLE);

					mFragment.mLayout.addView(mItemLayout);
				} else {
					if (!TextUtils.isEmpty(mResSubUrl)) {
						WinLog.t(mResUrl);
						subUrls.add(mResSubUrl);
						mReSubIV = createImageView(mResSubUrl, mChildRo);
					}

					WinLog.t(mResUrl);
					// Child order matters: main image at index 0, count container at 1, side icon
					// at 2. onSucc reads the container with getChildAt(1).
					mItemLayout = createLinearLayout();
					mItemLayout.addView(mResIV, mItemLayout.getChildCount());
					mItemLayout.addView(createOrderNumLayout(),
							mItemLayout.getChildCount());
					if (!mOnlyLargerIcon) {
						mItemLayout.addView(mReSubIV,
								mItemLayout.getChildCount());
					}
					mFragment.mLayout.addView(mItemLayout,
							mFragment.mLayout.getChildCount());
					View lineView = createLineView();
					mFragment.mLayout.addView(lineView,
							mFragment.mLayout.getChildCount());

					// Only widths are given, scaled from the screen width; height is passed as 0.
					ImageSize imagesize = new ImageSize(
							Math.round(mFragment.mScreenWidth
									* RES_WEIGHT), 0);
					ImageSize imagesizeSub = new ImageSize(
							Math.round(mFragment.mScreenWidth
									* RESSUB_WEIGHT), 0);
					if (!mOnlyLargerIcon) {
						WinLog.t(mResUrl);
						mResourceImageLoaderSub.loadImageByUrl(subUrls,
								imagesizeSub, null);
					}
					mResourceImageLoader.loadImageByUrl(urls, imagesize, null);
				}
				mItemLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Only an action whose string type is exactly "wxMini732" goes to the
							// 732 request; any other action, including a null one, goes to
							// NaviEngine. Exceptions from either path are only logged.
							if (null != mChildRo.getAction()
									&& "wxMini732".equals(mChildRo.getAction()
											.getStringType())) {
								get732Data(mChildRo.getTreeCode());
							} else {
								new NaviEngine(mFragment.mResObj, mChildRo,
										mActivity).doAction();
							}
						} catch (Exception e) {
							WinLog.e(e);
						}
					}
				});
				WinLog.t(mResUrl);
			}
		}

		/**
		 * Sends a 732 request with the tree code, operate type 1 and the current user's id. The
		 * reply is handled in a Runnable passed to UtilsTask.fore: empty content shows a fixed
		 * failure toast; a "data" object with isOpenMiniProgram equal to 1 opens the mini program;
		 * any other "data" shows the reply's message; a reply without "data" shows nothing.
		 */
		private void get732Data(String treeCode) {
			M732Request request = new M732Request();
			request.setTreeCode(treeCode);
			request.setOperateType(1);
			request.setCustomerId(WinUserManagerHelper
					.getUserManager(mActivity).getUserInfo().getId());
			WinProtocol732 p = new WinProtocol732(
					WinBase.getApplicationContext(), request);
			p.setCallback(new IOnResultCallback() {
				@Override
				public void onProtocolResult(int i, final Response response,
						String message) {
					UtilsTask.fore(new Runnable() {
						@Override
						public void run() {
							try {
								if (!TextUtils.isEmpty(response.mContent)) {
									JSONObject object = new JSONObject(
											response.mContent);
									String message = object.optString("message");
									if (object.has("data")) {
										JSONObject data = object
												.getJSONObject("data");
										int isOpenMiniProgram = data.optInt(
												"isOpenMiniProgram", 0);
										if (isOpenMiniProgram == 1) {
											// 跳微信小程序
											String appId = data
													.optString("appId");
											String originalId = data
													.optString("orignalId");
											String url = data.optString("url");

											String miniProgramType = data
													.optString(
															"miniProgramType",
															"0");

											WeChatBindingHelper
													.openMiniProgramDealer(
															mActivity, appId,
															originalId, url,
															miniProgramType);
										} else {
											WinToast.show(mActivity, message);
										}
									}
								} else {
									WinToast.show(mActivity, "请求数据失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
			p.sendRequest(true);
		}

		private ResizeableImageView createImageView(String url,
				ResourceObject obj) {
			// The URL tag lets the load callbacks compare a finished load with the URL this view
			// expects.
			ResizeableImageView iv = new ResizeableImageView(mActivity);
			iv.setTag(url);
			iv.setObj(obj);
			iv.setImageDrawable(null);
			return iv;
		}

		public void onDestroy() {
			mFragment.mMallManager.onDestroy();
			mResourceImageLoader.setImageLoaderCallback(null);
			mResourceImageLoader.release();
			mResourceImageLoaderSub.setImageLoaderCallback(null);
			mResourceImageLoaderSub.release();
		}

		/**
		 * A bitmap is applied only when the file name of the loaded URL matches that of mResIV's
		 * tag, so a result for some other URL is dropped; a null bitmap changes nothing.
		 */
		IImageLoaderCallback mResCallback = new IImageLoaderCallback() {
			@Override
			public void onLoadImageComplete(int requestCode, String url,
					Bitmap bitmap) {
				WinLog.t(requestCode);
				WinLog.t(url);
				if (null != bitmap) {
					String strB = FileHelper.getNameFromUri(url);
					String strA = FileHelper.getNameFromUri(mResIV.getTag()
							.toString());
					WinLog.t(mResUrl);
					if (TextUtils.equals(strB, strA)) {
						WinLog.t(mResUrl);
						mResIV.setImageBitmap(bitmap);
					}
				}
				WinLog.t(mResUrl);
			}

			@Override
			public void onLoadJobComplete(int requestCode) {
				WinLog.t(mResUrl);
				WinLog.t(requestCode);
			}
		};

		/**
		 * Skipped when there is no side view or tag, as in single-image rows; on a match the side
		 * view is resized to the bitmap's pixel size before the bitmap is set.
		 */
		IImageLoaderCallback mSubResCallback = new IImageLoaderCallback() {
			@Override
			public void onLoadImageComplete(int requestCode, String url,
					Bitmap bitmap) {
				WinLog.t(mResUrl);
				WinLog.t(requestCode);
				WinLog.t(url);
				if (null != bitmap) {
					String strB = FileHelper.getNameFromUri(url);
					String strA = "";
					if ((mReSubIV != null) && (mReSubIV.getTag()) != null) {
						strA = FileHelper.getNameFromUri(mReSubIV.getTag()
								.toString());
						WinLog.t(mResUrl);
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							bitmap.getWidth(), bitmap.getHeight());
					WinLog.t(mResUrl);
					if (!TextUtils.isEmpty(strA)) {
						if (strB.equals(strA)) {
							WinLog.t(mResUrl);
							mReSubIV.setLayoutParams(params);
							mReSubIV.setImageBitmap(bitmap);
						}
					}
				}
				WinLog.t(mResUrl);
			}

			@Override
			public void onLoadJobComplete(int requestCode) {
				WinLog.t(mResUrl);
				WinLog.t(requestCode);
			}

		};

		private LinearLayout createLinearLayout() {
			// The row is the full screen width, as tall as its content, with children centred
			// vertically.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					mFragment.mScreenWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layout = new LinearLayout(mActivity);
			layout.setGravity(android.view.Gravity.CENTER_VERTICAL);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(lp);
			return layout;
		}

		private RelativeLayout createOrderNumLayout() {
			// Zero width with weight 1 makes the container fill whatever width the two icons
			// leave.
			LinearLayout.LayoutParams childlp = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout ordeNumlayout = new RelativeLayout(mActivity);
			childlp.weight = 1.0f;
			ordeNumlayout.setLayoutParams(childlp);
			// Added in this order so onSucc finds the new-order badge at index 0 and the total
			// text at index 1.
			ordeNumlayout.addView(createNewOrderTV(),
					ordeNumlayout.getChildCount());
			ordeNumlayout.addView(createTotalOrderTV(),
					ordeNumlayout.getChildCount());
			ordeNumlayout.setBackgroundColor(mActivity.getResources()
					.getColor(R.color.C16));
			return ordeNumlayout;
		}

		private TextView createNewOrderTV() {
			TextView numNewCountTV = new TextView(mActivity);
			// The id lets the total text be placed with LEFT_OF this badge; both margins are raw
			// pixels, not dp.
			numNewCountTV.setId(R.id.button1);
			numNewCountTV.setTextColor(mActivity.getResources().getColor(
					R.color.C16));
			numNewCountTV.setTextSize(NEW_ORDER_COUNT_TXT_SIZE);
			numNewCountTV.setGravity(android.view.Gravity.CENTER);
			numNewCountTV.setBackgroundResource(R.drawable.crm_shape_border_red);
			numNewCountTV.setSingleLine(true);
			RelativeLayout.LayoutParams newlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			newlp.rightMargin = 10;
			newlp.addRule(RelativeLayout.CENTER_VERTICAL);
			newlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			numNewCountTV.setLayoutParams(newlp);
			numNewCountTV.setVisibility(View.INVISIBLE);
			return numNewCountTV;
		}

		private TextView createTotalOrderTV() {
			TextView numOrderCountTV = new TextView(mActivity);
			numOrderCountTV.setTextColor(mActivity.getResources().getColor(
					R.color.black));
			numOrderCountTV.setTextSize(TOTAL_ORDER_COUNT_TXT_SIZE);
			numOrderCountTV.setGravity(android.view.Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams newlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			newlp.bottomMargin = 5;
			// Anchored to the left of the new-order badge by its id, so the total sits just before
			// the badge.
			newlp.addRule(RelativeLayout.LEFT_OF, R.id.button1);
			newlp.rightMargin = 10;
			numOrderCountTV.setLayoutParams(newlp);
			return numOrderCountTV;
		}

		private View createLineView() {
			View line = new View(mActivity);
			// A 1 px line under two-icon rows, inset from the left by the screen-scaled margin (51
			// px on a 1080 px screen).
			LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			line.setBackgroundColor(mActivity.getResources().getColor(
					R.color.C42));
			lineLp.leftMargin = Math.round(mFragment.mScreenWidth
					* LEFTMARGIN_WEIGHT);
			line.setLayoutParams(lineLp);
			return line;
		}

		public void onSucc(HashMap<String, M731OrderCountResponse> data) {
			WinLog.t();
			// Rows never built, because their main URL was empty, are skipped.
			if (mItemLayout == null) {
				return;
			}
			if (mItemLayout.getChildCount() > 0) {
				TextView numNewCountTV, numOrderCountTV;
				if (mOnlyLargerIcon) {
					// Template rows expose their text views by id; built rows are reached by child
					// position, which depends on the order used in the constructor.
					numOrderCountTV = (TextView) mItemLayout
							.findViewById(R.id.num_order_count);
					numNewCountTV = (TextView) mItemLayout
							.findViewById(R.id.num_new_count);
				} else {
					RelativeLayout ordeNumlayout = (RelativeLayout) mItemLayout
							.getChildAt(1);
					numNewCountTV = (TextView) ordeNumlayout.getChildAt(0);
					numOrderCountTV = (TextView) ordeNumlayout.getChildAt(1);
				}
				try {
					// entries are keyed by order status; fall back to the overall count
					String orderTag = mChildRo.getResData().getSapCode();
					if (!TextUtils.isEmpty(orderTag)) {
						setOrderNum(numNewCountTV, numOrderCountTV,
								data.get(orderTag));
					} else {
						setOrderNum(numNewCountTV, numOrderCountTV,
								data.get("order_all"));
					}
				} catch (Exception e) {
					WinLog.e(e);
				}
			}
		}

		/**
		 * The new-order badge shows only a non-empty count other than "0", and any count longer
		 * than two characters is replaced by the ellipsis string: "7" shows as 7, "123" as the
		 * ellipsis, "0" hides it. The total follows the same rule but is wrapped in
		 * format_order_num.
		 */
		private void setOrderNum(TextView numNewCountTV,
				TextView numOrderCountTV, M731OrderCountResponse data) {
			// A status missing from the reply has no counts: both badges are hidden.
			String newStr = data != null ? data.orderNewCount : null;
			String allStr = data != null ? data.orderTotalCount : null;
			if (!TextUtils.isEmpty(newStr) && !"0".equals(newStr)) {
				numNewCountTV
						.setText((newStr.length() > 2) ? mActivity
								.getResources()
								.getString(R.string.ellipsis) : newStr);
				numNewCountTV.setVisibility(View.VISIBLE);
			} else {
				numNewCountTV.setVisibility(View.INVISIBLE);
			}
			if (!TextUtils.isEmpty(allStr) && !"0".equals(allStr)) {
				numOrderCountTV.setText(mActivity.getString(
						R.string.format_order_num, allStr));
				numOrderCountTV.setVisibility(View.VISIBLE);
			} else {
				numOrderCountTV.setVisibility(View.INVISIBLE);
			}
		}
	}
}
