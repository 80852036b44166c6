/*
 * Builds list-item views for the children of one resource node and keeps a "red dot" push-message
 * badge on them in step with PushMsgClickTraceManager. The constructor records which children have
 * push-message descendants and registers a local broadcast receiver. createView inflates an item
 * from the node's parameter list, with text rows from getDataValue and image rows sized from a
 * supplied bitmap, and fillViewByData refills a recycled item the same way. Each built item is
 * remembered by position, and setPushMsgRedDot walks these items to show or hide badges when a
 * message arrives, the message list opens, an item is clicked or the screen resumes.
 * onDestroyViewCreator unregisters the receiver.
 */
package zct.hsgd.component.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

import zct.hsgd.component.R;
import zct.hsgd.component.pushmessagemanager.PushMsgClickTraceManager;
import zct.hsgd.component.resmgr.image.ResourceImageHelper;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceObjParameter;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;

public class ViewCreator {
	public static final String TAG = ViewCreator.class.getSimpleName();

	/**
	 * Keyed by list position. The references are weak so that items dropped by the list can be
	 * collected, and entries whose view is gone are skipped when badges are refreshed.
	 */
	protected SparseArray<WeakReference<View>> mViewMap = new SparseArray<WeakReference<View>>();// 保存ViewItem视图集合
	/**
	 * Tree codes of direct children of mResObj whose descendants contain an FC_1120 node; only
	 * these items ever get a badge.
	 */
	private ArrayList<String> mSpringPushmsgList = new ArrayList<String>();// 保存所有推送消息节点

	private static final int TXT_SIZE = 20;// 文本大小
	private static final int TXTPADDING = 20; // 文本内间距
	protected ResourceObject mResObj;// 资源对象
	private int mScreenWidth;// 屏幕宽度

	public ViewCreator(ResourceObject resObj, int screenWidth) {
		if (resObj != null)
			WinLog.t(resObj.getTreeCode());
		this.mResObj = resObj;
		this.mScreenWidth = screenWidth;

		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("NEW_MSG_COMMING");
		filter.addAction("MSG_ACTIVITY_OPENED");
		// Registered through the application context, so it stays active until
		// onDestroyViewCreator unregisters it.
		LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
				.registerReceiver(mReceiver, filter);

		mSpringPushmsgList.clear();// 每次都清空集合
		// 获取所有推送节点,并记录含有推送的子节点
		if (this.mResObj != null) {
			// Only direct children are checked. A child that is missing from the database or fails
			// to parse is logged and skipped, so it never gets a badge.
			for (int i = 0, j = mResObj.getChildCount(); i < j; i++) {
				String child = mResObj.getChild(i);
				try {
					ResourceObject tempObj = ResourceObject.get(child);
					if (tempObj != null) {
						if (tempObj.isOffspringContains_FC_1120()) {
							// Registers the tree code with the click tracker so that isShowRedDot
							// can later answer for it.
							PushMsgClickTraceManager.addtreeCode(tempObj
									.getTreeCode());
							mSpringPushmsgList.add(tempObj.getTreeCode());
						}
					}
				} catch (NotExistInDBException e) {
					WinLog.e(e);
				} catch (JSONException e) {
					WinLog.e(e);
				}

			}
		}

		if (resObj != null)
			WinLog.t(resObj.getTreeCode());
	}

	protected void onPushMsgListViewed() {
		WinLog.t();

		for (String treeCode : mSpringPushmsgList) {
			// 隐藏推送节点的红点
			setPushMsgRedDot(treeCode, false);
		}
		WinLog.t();
	}

	/**
	 * Finds the remembered item whose position maps through mResObj.getChild to treeCode and sets
	 * its news_icon visibility. It stops at the first match, so one item per call is updated.
	 */
	private void setPushMsgRedDot(String treeCode, boolean isShow) {
		WinLog.t();
		// 遍历视图,判断view的treecode是否相等,设置红点
		int count = mViewMap.size();
		for (int i = 0; i < count; i++) {
			WeakReference<View> wRefernece = mViewMap.valueAt(i);
			View view = wRefernece.get();
			if (view == null)
				continue;
			if (mResObj != null
					&& TextUtils.equals(mResObj.getChild(mViewMap.keyAt(i)), treeCode)) {
				View redView = view.findViewById(R.id.news_icon);  //红点图标id
				WinLog.t(treeCode, "" + i, isShow ? "create" : "hide");
				if (redView != null)
					redView.setVisibility(isShow ? View.VISIBLE : View.GONE);
				break;
			}
		}
		WinLog.t();
	}

	/**
	 * Two actions are handled: a new message refreshes the badges, and opening the message list
	 * hides all of them.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& TextUtils.equals(intent.getAction(),
							"NEW_MSG_COMMING")) {
				onNewPushMsgIncome();
			}

			if (intent != null
					&& TextUtils.equals(intent.getAction(),
							"MSG_ACTIVITY_OPENED")) {
				onPushMsgListViewed();
			}
		}

	};

	/**
	 * Only the first badged child's ancestors are registered; then each badged child's badge is
	 * set to whatever the tracker now reports.
	 */
	private void onNewPushMsgIncome() {
		WinLog.t();
		// 记录第一个推送节点的所有祖先节点
		if (mSpringPushmsgList.size() > 0) {
			String receivedTreeCode = mSpringPushmsgList.get(0);
			ArrayList<String> ancestors = getAncestors(receivedTreeCode);
			for (String treeCode : ancestors) {
				PushMsgClickTraceManager.addtreeCode(treeCode);
			}
		}

		for (String treeCode : mSpringPushmsgList) {
			// 刷新所有推送节点的红点
			boolean isShow = PushMsgClickTraceManager.isShowRedDot(treeCode);
			setPushMsgRedDot(treeCode, isShow);
		}
		WinLog.t();
	}

	/**
	 * Returns ancestors nearest first, excluding the root. For example, take C whose parent is B,
	 * whose parent is A, whose parent is the root: the result is [B, A]. A lookup or parse failure
	 * ends the walk and returns what was gathered so far.
	 */
	private ArrayList<String> getAncestors(String treeCode) {
		WinLog.t(treeCode);
		ArrayList<String> ancestors = new ArrayList<String>();
		try {
			ResourceObject tempObj = ResourceObject.get(treeCode);
			String parentTreeCode = tempObj.getParentTreeCode();
			if (!TextUtils.equals(parentTreeCode, ResourceObjBase
					.getRootTreeCode())) {
				ancestors.add(tempObj
						.getParentTreeCode());
				ancestors.addAll(getAncestors(tempObj.getParentTreeCode()));
			}
		} catch (JSONException e) {
			WinLog.e(e);
		} catch (NotExistInDBException e) {
			WinLog.e(e);
		}
		WinLog.t(treeCode);
		return ancestors;
	}

	/**
	 * Re-reads the tracker for each badged child, so clicks or views recorded while the screen was
	 * paused are reflected.
	 */
	public void onResume4PushMsg() {
		WinLog.t();
		// onResume时根据推送节点的treecode刷新红点显示
		for (String treeCode : mSpringPushmsgList) {
			boolean isShow = PushMsgClickTraceManager.isShowRedDot(treeCode);
			setPushMsgRedDot(treeCode, isShow);
		}
	}

	// 创建view
	public View createView(Context context, String type,
			LayoutInflater inflater, int position, Bitmap bitmap) {
		// Only these view types are built; any other type returns null and nothing is remembered.
		if (type.equals("FV_1000") || type.equals("FV_5000") || type.equals("FV_1002") ||
				type.equals("FV_1003") || type.equals("FV_1X03") || type.equals("FV_1W00") || type.equals("FV_1005") || type.equals("FV_1007")) {
			WinLog.t();
			ResourceObjParameter resourceObjParameter = this.mResObj != null ? this.mResObj
					.getParam() : null;
			ArrayList<ResourceObjParameter.ParaElement> mParameters = resourceObjParameter != null ? resourceObjParameter.mParameters
					: null;
			WinLog.t();
			// A null parameter list also covers a null mResObj, so the code below in this branch
			// can use mResObj directly.
			if (mParameters == null) {
				return null;
			}

			WinLog.t();
			// 渲染视图
			View view = inflater.inflate(
					R.layout.component_item_cmmn_1000_layout, null);
			WinLog.t();
			LinearLayout container = (LinearLayout) view
					.findViewById(R.id.container);
			WinLog.t();

			boolean isTextView = false;
			for (int i = 0; i < mParameters.size(); i++) {
				WinLog.t();
				ResourceObjParameter.ParaElement pe = mParameters.get(i);
				String peType = pe.getType();
				String peData = pe.getData();
				// One incomplete element discards the whole item, including any rows already
				// added.
				if (peType == null || peData == null) {
					return null;
				}
				
				//加载文字
				if (peType.equals("T")) {
					WinLog.t();
					container.setGravity(Gravity.START);
					TextView textView = new TextView(context); //创建textview 并为其添加内容等属性
					// The text comes from the child at position, looked up by the element's data
					// name; an unknown name yields null text.
					textView.setText(getDataValue(peData, position)); //添加文本内容
					textView.setTextColor(context.getResources().getColor(
							R.color.black));
					textView.setTextSize(TXT_SIZE);
					textView.setPadding(TXTPADDING, TXTPADDING, TXTPADDING,
							TXTPADDING);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					// 设置layoutparams
					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					container.addView(textView, textParams);
					isTextView = true; //标记已有内容,用来决定是否显示红点
					WinLog.t();
				}

				//加载图片
				if (peType.equals("I")) {
					WinLog.t();
					LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// 添加imageview
					final ImageView imageView = new ImageView(context);
					WinLog.t();
					// 为保证ConvertView复用时可以确定为哪一个resObj
					imageView.setTag( //为每一个item设置tag,用来展示与之对应的图片
							this.mResObj.getChild(position));
					WinLog.t();
					// 加载图片完成时显示
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap); //加载图片
						// 加载完图片后,设置该imageView的大小
						imageParams.weight = mScreenWidth; //以屏幕宽度作为权重值
						imageParams.height = mScreenWidth
								* bitmap.getHeight() / bitmap.getWidth(); //以及按照比例设置高度
						isTextView = true;
					}
					container.addView(imageView, imageParams);
					WinLog.t();
				}
			}

			// 添加推送消息快标
			if (isTextView) { // 有文字或图片时才显示红点
				if (this.mResObj != null
						&& this.mResObj.getChild(position) != null) {
					WinLog.t();
					String treeCode = this.mResObj.getChild(position);
					if (mSpringPushmsgList.contains(treeCode)) {

						boolean isShow = PushMsgClickTraceManager
								.isShowRedDot(treeCode);
						WinLog.t(treeCode, "" + position,
								isShow ? "create" : "hide");
						View redView = view.findViewById(R.id.news_icon);
						if (redView != null)
							redView.setVisibility(isShow ? View.VISIBLE
									: View.GONE);
					}
					WinLog.t();
				}
			}

			// Replaces any earlier view at this position, so later badge updates reach the newest
			// view.
			mViewMap.put(position, new WeakReference<View>(view));
			WinLog.t("" + position);
			return view;
		}
		WinLog.t();
		return null;
	}

	/**
	 * 为每一个view的文本与图片添加数据
	 */
	public void fillViewByData(View viewConvertView,
			ResourceBaseAdapter itemAdapter, int position, Bitmap bitmap) {
		
		WinLog.t("" + position);
		
		WinLog.t("" + position);
		ResourceObjParameter resourceObjParameter = this.mResObj != null ? this.mResObj
				.getParam() : null;
		ArrayList<ResourceObjParameter.ParaElement> mParameters = resourceObjParameter != null ? resourceObjParameter.mParameters
				: null;
		WinLog.t();
		if (mParameters == null) {
			WinLog.t(TAG, "do not config para field!!! error!!!");
			return;
		}
		boolean isTextView = false;
		LinearLayout container = (LinearLayout) viewConvertView
				.findViewById(R.id.container);
		// Loops over the existing children, not the parameters; the i-th child is read as built
		// from the i-th parameter, because createView adds rows in parameter order.
		for (int i = 0; i < container.getChildCount(); i++) {
			WinLog.t();
			View preView = container.getChildAt(i);
			ResourceObjParameter.ParaElement pe = mParameters.get(i);
			String peType = pe.getType();
			String peData = pe.getData();
			if (peType.equals("T")) {
				((TextView) preView).setText(getDataValue(peData, position));
				isTextView = true;
			}

			if (peType.equals("I")) {
				if (!(preView instanceof ImageView)) {
					continue;
				}
				ImageView imageView = (ImageView) preView;

				WinLog.t();
				// 加载图片完成时显示
				if (bitmap != null) {

					WinLog.t();
					imageView.setImageBitmap(bitmap);
					// The image is removed and re-added at the same index so that the new weight
					// and height take effect; the height uses the same ratio as in createView.
					container.removeViewAt(i);
					LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					imageParams.weight = mScreenWidth;
					imageParams.height = mScreenWidth
							* bitmap.getHeight()
							/ bitmap.getWidth();
					container.addView(imageView, i, imageParams);
					isTextView = true; // 与文字同存在
				} else {
					WinLog.t();
					// Clearing the bitmap keeps a recycled view from showing the previous item's
					// image.
					imageView.setImageBitmap(null);
				}
			}

		}
		
		// The badge is hidden first so a recycled view drops any badge left from its old position.
		// It is shown again below only if this child is badged and the tracker says to show it.
		View redView = viewConvertView.findViewById(R.id.news_icon);
		if (redView != null)
			redView.setVisibility(View.GONE);
		
		// 添加推送消息快标
		if (isTextView) {
			if (this.mResObj != null && this.mResObj.getChild(position) != null) {
				String treeCode = this.mResObj.getChild(position);
				if (mSpringPushmsgList.contains(treeCode)) {
					boolean isShow = PushMsgClickTraceManager
							.isShowRedDot(treeCode);
					WinLog.t(treeCode, "" + position,
							isShow ? "create" : "hide");
					if (redView != null)
						redView.setVisibility(isShow ? View.VISIBLE : View.GONE);
				}
			}
		}
		
		WinLog.t("" + position);
		mViewMap.put(position, new WeakReference<View>(viewConvertView));
	}

	//从本地获取展示数据
	public String getDataValue(String name, int position) {
		// Returns null for a name other than resname, resdesc or guide, or when the child cannot
		// be loaded.
		WinLog.t();
		String child = mResObj.getChild(position); //获取到具体点对象
		String value = null;
		try {
			ResourceObject resObj = ResourceObject.get(child);
			if (name.equals("resname")) { //名称
				value = resObj.getResData().getName();
			} else if (name.equals("resdesc")) { //描述
				value = resObj.getResData().getDesc();
			} else if (name.equals("guide")) { //指引
				value = resObj.getResData().getGuide();
			} 
		} catch (NotExistInDBException e) {
			WinLog.e(e);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		WinLog.t();
		return value;
	}

	//按参数个数平分屏幕宽度作为图片加载宽度
	public int getLoadImageWidth() {
		// Splits the screen width evenly among the parameters; for example, 1080 with three
		// elements gives 360. With no parameters it returns the full width.
		WinLog.t();
		ResourceObjParameter resourceObjParameter = mResObj.getParam();
		ArrayList<ResourceObjParameter.ParaElement> mParameters = resourceObjParameter != null ? resourceObjParameter.mParameters
				: null;
		WinLog.t();
		if (mParameters == null || mParameters.size() == 0)
			return mScreenWidth;

		WinLog.t();
		return mScreenWidth / mParameters.size();
	}

	//根据参数配置获取加载图片的类型
	public ResourceImageHelper.ResourceImageType getLoadImageType() {
		// The first image element whose data is resurl or ressuburl decides the type. No
		// parameters gives res; image elements with other data, or no image element at all, give
		// notype.
		WinLog.t();
		ResourceObjParameter resourceObjParameter = mResObj.getParam();
		ArrayList<ResourceObjParameter.ParaElement> mParameters = resourceObjParameter != null ? resourceObjParameter.mParameters
				: null;
		WinLog.t();
		if (mParameters == null || mParameters.size() == 0) {
			WinLog.t();
			return ResourceImageHelper.ResourceImageType.res;
		}

		for (int i = 0; i < mParameters.size(); i++) {
			ResourceObjParameter.ParaElement pe = mParameters.get(i);
			String peType = pe.getType();
			String peData = pe.getData();
			if (peType.equals("I")) {
				if (peData.equals("resurl")) {
					return ResourceImageHelper.ResourceImageType.res;
				} else if (peData.equals("ressuburl")) {
					return ResourceImageHelper.ResourceImageType.ressub;
				}
			}

		}
		WinLog.t();
		return ResourceImageHelper.ResourceImageType.notype;
	}

	public void onDestroy4PushMsg() {
		WinLog.t();

	}

	public void onDestroyViewCreator() {
		// Empties the holder map read by getView and onLoadImageComplete, then unregisters the
		// receiver, so later broadcasts no longer change any badges.
		mVmap.clear();
		LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
		.unregisterReceiver(mReceiver);
	}

	public void onItemClick4PushMsg(int position) {
		// The click is recorded first, so later isShowRedDot checks for this child reflect it, and
		// then the badge is hidden at once.
		WinLog.t();
		if (this.mResObj != null && this.mResObj.getChild(position) != null) {
			PushMsgClickTraceManager.treeCodeClicked(this.mResObj
					.getChild(position));
			// 隐藏new标记
			setPushMsgRedDot(this.mResObj.getChild(position), false);
		}

		WinLog.t();
	}

	/**
	 * Holders keyed by list position, read by onLoadImageComplete and getView.
	 */
	private SparseArray<VH> mVmap = new SparseArray<VH>();

	/**
	 * Holds one item's image view, text view, image uri and root view.
	 */
	public static class VH {
		ImageView iv;
		TextView tv;
		String uri;
		View v;
	}
	
	//显示图片
	public void onLoadImageComplete(final int position, final String uri, final Bitmap loadedImage) {
		WinLog.t();
		// Runs on the main thread because it changes views. Holders are matched by the file name
		// of their stored uri against that of the loaded uri. A match with an empty name or no
		// bitmap clears the image and the search goes on. The first match that gets a bitmap also
		// refreshes its badge, using its position key, and ends the loop.
		UtilsThread.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < mVmap.size(); i++) {
					int index = mVmap.keyAt(i);
					VH vh = mVmap.valueAt(i);
					String fileName = UtilsFile.getFileName(vh.uri);
					if (TextUtils.equals(fileName, UtilsFile.getFileName(uri))) {
						if (TextUtils.isEmpty(fileName) || loadedImage == null) {
							vh.iv.setImageDrawable(null);
						} else {
							vh.iv.setImageBitmap(loadedImage);
							// 添加推送消息快标
							if (mResObj != null
									&& mResObj.getChild(index) != null) {
								WinLog.t();
								String treeCode = mResObj.getChild(index);
								if (mSpringPushmsgList.contains(treeCode)) {

									boolean isShow = PushMsgClickTraceManager
											.isShowRedDot(treeCode);
									WinLog.t(treeCode, "" + index,
											isShow ? "create" : "hide");
									View redView1 = vh.v
											.findViewById(R.id.news_icon);
									if (redView1 != null)
										redView1.setVisibility(isShow ? View.VISIBLE
												: View.GONE);
								}
								WinLog.t();
							}

							break;
						}
					}
				}

			}
		});
		WinLog.t();
	}

	public View getView(int position) {
		// Returns the holder's root view, or null when no holder is stored for that position.
		VH vh = mVmap.get(position);
		if (vh != null)
			return vh.v;

		return null;
	}

}
