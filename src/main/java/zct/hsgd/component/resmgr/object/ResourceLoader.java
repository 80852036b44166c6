/*
 * Loads a resource node by tree code, from the local database cache or from the network, and hands
 * it with its resolved children to one registered callback. loadResourceObject checks the cache
 * first and falls back to loadResourceObjectWithoutCache, which sends a WinProtocol393 request
 * with this loader as its result callback. onProtocolResult runs on the queue handler thread,
 * parses and stores the response or falls back to cached data, then calls handleResult.
 * handleResult resolves each child, counts finished children in mChildNum and polls every 500 ms
 * until every child is counted, filtering children by account tag and city code before the
 * callback. mState moves between IDLE, LOADING and FINISH.
 */
package zct.hsgd.component.resmgr.object;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import zct.hsgd.component.naviengine.LoadCallback;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.db.TreeCodeRecord;
import zct.hsgd.component.resmgr.protocol.WinProtocol393;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.utils.UtilsStringList;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * This class is for type definition/treecode/category resource loading. It can load both cached 
 * resource object as well as resource object from network. It callback with layered resource 
 * object under a treecode.
 */
public class ResourceLoader implements IOnResultCallback {

	/**
	 * Result codes passed to the callback; a null result from onProtocolResult is reported as 1,
	 * which equals RESULT_FAILED.
	 */
	public static final int RESULT_BASE = 0;
	public static final int RESULT_OK = RESULT_BASE;
	public static final int RESULT_FAILED = RESULT_BASE + 1;

	/**
	 * A serial triggers child filtering when it occurs as a substring of this string, for example
	 * "def" or "filter"; empty serials are skipped before the check.
	 */
	private static final String FILTER_TAG = "def|filter";

	private IResourceDownloaderCallback mCallback;
	private Context mContext;

	private WinProtocol393 mWinProtocol393;
	private String mTreeCode;
	private String mPtreeCode;
	private String mNodeAlias;
	private int mErrCode;
	/**
	 * Loading states stored in mState; loadResourceObject refuses to start while LOADING, and a
	 * failed network result resets to IDLE.
	 */
	public static final int IDLE = 0;
	public static final int LOADING = 1;
	public static final int FINISH = 2;
	private int mState;
	/**
	 * Shared list of resolved children, cleared and refilled on each non-leaf handleResult;
	 * asynchronous jump results are written into it by index.
	 */
	private ArrayList<ResourceObject> mNchilds = new ArrayList<ResourceObject>();
	/**
	 * Maps child tree code plus current city code to its index in mNchilds, so a jump result can
	 * replace the right entry.
	 */
	private HashMap<String, Integer> mTreecodesMap;

	/**
	 * Number of children finished so far, whether resolved, failed or jumped; reset to 0 once it
	 * equals the child count.
	 */
	private int mChildNum = 0;

	/**
	 * False when built with an empty tree code; then the request targets the parent tree code and
	 * the first child becomes mTreeCode.
	 */
	private boolean mHasTreecode = true;
	private String mRootNode;

	/**
	 * When false, loadResourceObjectWithoutCache refuses to request the root tree code.
	 */
	private boolean mIsMainCoreBaseActivity = false; // Whether the current
														// page is the main
														// frame page in the
														// basic class。

	public interface IResourceDownloaderCallback {
		public void onResourceDownloadFinish(int resultCode,
				ResourceObject resObj);
	}

	public ResourceLoader(Context context, String treeCode) {
		this(context, treeCode, null);
	}

	/**
	 * Keeps the application context rather than the given one; the root tree code is read once
	 * here for updateResourceTag.
	 */
	public ResourceLoader(Context context, String treeCode, String ptreeCode) {
		mContext = context.getApplicationContext();
		mState = IDLE;
		mErrCode = RESULT_OK;
		mTreeCode = treeCode;
		if (TextUtils.isEmpty(mTreeCode)) {
			mHasTreecode = false;
		}
		mPtreeCode = ptreeCode;

		mRootNode = ResourceObjBase.getRootTreeCode();
	}

	/**
	 * Reads, for each direct child of the root, the tag string saved under its tree code by
	 * updateResourceTag and returns the tree codes whose string contains filterTag. An empty
	 * filterTag returns nothing, since every string contains "". A missing node or JSON error ends
	 * the loop and returns what was found so far.
	 */
	public static ArrayList<String> getAllFiltersTreeCode(Context context,
			String filterTag) {
		ArrayList<String> filterTreeCodes = new ArrayList<String>();

		try {
			ResourceObject roobj = ResourceObject.get(ResourceObjBase
					.getRootTreeCode());
			if (roobj != null)
				for (int i = 0; i < roobj.getAllChilds().size(); i++) {
					ResourceObject resObj = ResourceObject.get(roobj
							.getChild(i));
					String allTag = UtilsSharedPreferencesCommonSetting
							.getStringValue(resObj.getTreeCode());

					WinLog.t("get all tag: " + allTag + " for tree code: " + resObj.getTreeCode());
					if (allTag != null && allTag.contains(filterTag)) {
						if (!filterTag.equals("")) {
							filterTreeCodes.add(resObj.getTreeCode());
						}
					}
				}
		} catch (JSONException e) {
			WinLog.e(e);
		} catch (NotExistInDBException e) {
			WinLog.e(e);
		}
		return filterTreeCodes;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {

		// 直接调用Object类中的clone(),注意只能是克隆本类的
		return super.clone();
	}

	/**
	 * Sets the flag checked by loadResourceObjectWithoutCache before it requests the root node.
	 */
	public void setCanLoadRoot(boolean canLoadRoot) {
		mIsMainCoreBaseActivity = canLoadRoot;
	}

	public void setNodeAlias(String alias) {
		mNodeAlias = alias;
	}

	public int getLoadingState() {
		return mState;
	}

	/**
	 * A null object is passed straight through as a failure. For a non-leaf node each child is
	 * fetched from the database; children whose FC code is "FC_REFER_CON" are resolved
	 * asynchronously by NaviTreecodeJump, others count as done at once. The callback fires only
	 * when mChildNum reaches the child count; otherwise a ResourceLoadCheckRunnable keeps
	 * checking.
	 */
	private void handleResult(int error, ResourceObject object) {

		if (mCallback == null) {
			return;
		}

		if (object == null) {
			WinLog.t();
			mCallback.onResourceDownloadFinish(error, null);
		} else {
			if (!object.getResData().isLeaf()) {
				ArrayList<String> childs = object.getAllChilds();
				if (null != childs) {
					int size = childs.size();
					if (size > 0) {
						mNchilds.clear();
						mTreecodesMap = new HashMap<String, Integer>();
						for (int i = 0; i < size; i++) {
							try {
								String treeCode = childs.get(i);
								ResourceObject resObj = ResourceObject
										.get(treeCode);
								mNchilds.add(resObj);
								final String tc = treeCode
										+ UtilsSharedPreferencesCommonSetting
												.getCityCode();
								// The jump is started with this key, and onLoadDone looks the
								// index up by the returned object's tree code, so the two must
								// match.
								mTreecodesMap.put(tc, i);
								if ("FC_REFER_CON".equals(resObj.getFCCode())) {
									NaviTreecodeJump ntj = new NaviTreecodeJump(
											null, new LoadCallback() {
												@Override
												public void onLoadFailed() {
													// A failed jump still counts as done so the polling
													// can end; the child keeps the database copy added
													// above.
													mChildNum++;
												}

												@Override
												public void onLoadDone(
														ResourceObject object,
														int error) {
													// Replaces the database copy at the recorded index
													// with the jumped object and counts the child as
													// done.
													int index = mTreecodesMap
															.get(object
																	.getTreeCode());
													if (index >= 0) {
														mChildNum++;
														mNchilds
																.set(index,
																		object);
													}
												}
											});
									ntj.doJump(tc);
								} else {
									mChildNum++;
									// Rewrites the entry just added at index i with the same
									// object.
									if(mNchilds.size() >i)
									mNchilds.set(i, resObj);
								}
							} catch (NotExistInDBException e) {
								// A child that cannot be read still counts, so the completion
								// check can reach the total.
								WinLog.e(e);
								mChildNum++;
							} catch (JSONException e) {
								WinLog.e(e);
								mChildNum++;
							}
						}
						object.setChilds(mNchilds);
					}
				}
				// Example: with three children and one jump still pending, mChildNum is 2, not 3,
				// so the check is posted again after 500 ms.
				if (mChildNum == object.getAllChilds().size()) {
					mChildNum = 0;
					if (!TextUtils.isEmpty(object.getResData().getSerial())) {
						if (FILTER_TAG.contains(object.getResData()
								.getSerial())) {
							object = filterNodes(object);
						}
					}

					if (mCallback != null) {
						WinLog.t();
						mCallback.onResourceDownloadFinish(error, object);
					}

				} else {
					UtilsThread.getUIHandler().postDelayed(
							new ResourceLoadCheckRunnable(error, object), 500);
				}
			} else {

				// Leaf nodes have no children to wait for, so filtering and the callback happen
				// immediately.
				if (!TextUtils.isEmpty(object.getResData().getSerial())) {
					if (FILTER_TAG.contains(object.getResData().getSerial())) {
						object = filterNodes(object);
					}
				}

				if (mCallback != null) {
					WinLog.t();
					mCallback.onResourceDownloadFinish(error, object);
				}
			}

		}

	}

	/**
	 * Parses the node's filter field as a JSON array of strings and drops duplicates; a null
	 * filter gives an empty list, and a parse error keeps what was read before it.
	 */
	private ArrayList<String> getFilterList(ResourceObject obj) {

		ArrayList<String> filterList = new ArrayList<String>();
		try {
			if (obj != null) {
				String filter = obj.getResData().getFilter();
				if (filter != null) {
					JSONArray jArray = new JSONArray(filter);
					for (int j = 0; j < jArray.length(); j++) {
						String temp = jArray.getString(j);
						if (!filterList.contains(temp)) {
							filterList.add(temp);
						}
					}
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return filterList;
	}

	/**
	 * Keeps a child when its filter list is empty, or when the list shares a value with the
	 * account's pipe-separated tags or city codes. The three size checks exclude one another, so a
	 * child is added once at most. Example: tags "a|b", no city codes, filter ["b"]: kept by the
	 * second check. If the account has neither tags nor cities, every child with a filter is
	 * dropped. The given object is changed in place and returned.
	 */
	private ResourceObject filterNodes(ResourceObject oldresObject) {
		ResourceObject resObj = oldresObject;
		String tag = AccountHelper.getInstance(mContext).getTag(null);
		String cityCode = AccountHelper.getInstance(mContext).getCityCodes(
				null);

		ArrayList<String> tagList = new ArrayList<String>();

		if(!TextUtils.isEmpty(tag))
		Collections.addAll(tagList, tag.split("\\|"));

		ArrayList<String> cityList = new ArrayList<String>();
		if (!TextUtils.isEmpty(cityCode))
			Collections.addAll(cityList, cityCode.split("\\|"));

		ArrayList<ResourceObject> tempChilds = new ArrayList<ResourceObject>();

		for (int i = 0; i < oldresObject.getChildCount(); i++) {

			try {
				ResourceObject temp = ResourceObject.get(oldresObject
						.getChild(i));

				ArrayList<String> filterList = getFilterList(temp);

				if (UtilsCollections.isEmpty(filterList)) {
					tempChilds.add(temp);
				} else {

					if (tagList.size() > 0 && cityList.size() > 0
							&& (UtilsStringList.haveSameString(tagList, filterList) || UtilsStringList
									.haveSameString(cityList, filterList))) {
						tempChilds.add(temp);
					}
					
					if(tagList.size() > 0 && cityList.size() ==0 
							&& UtilsStringList.haveSameString(tagList, filterList)) {
						tempChilds.add(temp);
					}
					
					if(tagList.size() ==0 && cityList.size() >0 
							&& UtilsStringList.haveSameString(cityList, filterList)) {
						tempChilds.add(temp);
					}
				}

			} catch (NotExistInDBException e) {
				WinLog.e(e);
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
		
		resObj.setChilds(tempChilds);

		return resObj;
	}

	/**
	 * Strict calls guard against re-entry and set LOADING; a node counts as cached when it is a
	 * leaf or already has children. A JSON or missing-record error leaves doLoading true, so a
	 * strict call goes to the network. Non-strict calls only deliver a cached copy and never touch
	 * the network.
	 */
	private void loadResourceObject(boolean strictly) {
		if (strictly && mState == LOADING) {
			WinLog.t("is do loading now, so please waiting ...");
			return;
		}

		if (strictly && mState == IDLE) {
			mState = LOADING;
		}
		boolean doLoading = true;
		WinLog.t("tree code: " + mTreeCode + " is not empty!!");
		try {
			ResourceObject obj = ResourceObject.get(mTreeCode);

			if (obj.getResData().isLeaf() || obj.hasChilds()) {
				WinLog.t("tree code: " + mTreeCode
						+ "'childs is cached!!");
				// do callback!
				if (mCallback != null) {
					handleResult(RESULT_OK, obj);
					if(strictly)
					mState = FINISH;
				}
				doLoading = false;
			} else {
				WinLog.t("tree code: " + mTreeCode
						+ " 'childs do not cached!!");
			}
		} catch (JSONException e) {
			WinLog.e(e);
		} catch (NotExistInDBException e) {
			WinLog.e(e);
		}

		WinLog.t("cache: " + strictly + " " + doLoading);
		if (strictly && doLoading) {
			loadResourceObjectWithoutCache();
		}
	}

	public void loadResourceObject() {
		loadResourceObject(true);
	}

	/**
	 * Delivers any cached copy first, then sends the request, so a direct call on a cached node
	 * can reach the callback twice: once with the cache, once with the network result.
	 */
	private void loadResourceObjectWithoutCacheImpl() {
		WinLog.t();
		loadResourceObject(false);
		
		WinLog.t();
		// send request
		if (mHasTreecode) {
			WinLog.t();
			mWinProtocol393 = new WinProtocol393(mContext, mTreeCode);
		} else {
			WinLog.t();
			mWinProtocol393 = new WinProtocol393(mContext, mPtreeCode);
		}
		
		// set node alias
		mWinProtocol393.setNodeAlias(mNodeAlias);

		// set callback for response
		mWinProtocol393.setCallback(this);

		WinLog.t();
		mWinProtocol393.sendRequest(true);
		mState = LOADING;
		WinLog.t();
	}

	public void loadResourceObjectWithoutCache() {
		WinLog.t();
		if (!mIsMainCoreBaseActivity) {
			// Loading the root is refused unless setCanLoadRoot(true) was called; the state goes
			// back to IDLE and no callback fires.
			if (TextUtils.equals(ResourceObjBase.getRootTreeCode(), mTreeCode)) {
				WinLog.t();
				mState = IDLE;
				return;
			}
		}
		WinLog.t();
		loadResourceObjectWithoutCacheImpl();
	}

	/**
	 * True when a TreeCodeRecord row exists for the tree code.
	 */
	public boolean isResourceCached(String treeCode) {
		TreeCodeRecord record = new TreeCodeRecord();
		return record.isExist(treeCode);
	}

	/**
	 * Stores the protocol error code; the success path in onProtocolResult sets it back to
	 * RESULT_OK.
	 */
	private void covertErrorCode(int protocolErrorCode) {
		mErrCode = protocolErrorCode;
	}

	/**
	 * Walks up the parent chain to the ancestor whose parent is the root node, then appends this
	 * node's filter string to the tag string saved under that ancestor's tree code, unless it is
	 * already contained. Example: saved "a" and filter "b" give "ab". Any read error ends the walk
	 * without saving.
	 */
	private void updateResourceTag(ResourceObject resObject) {
		String tag = resObject.getFilter();

		if (tag != null) {
			String treecode = resObject.getParentTreeCode();
			while (!TextUtils.isEmpty(treecode)) {
				try {
					ResourceObject parentObject = ResourceObject
							.get(treecode);
					if (!mRootNode.equals(parentObject.getParentTreeCode())) {
						treecode = parentObject.getParentTreeCode();
						continue;
					} else {

						String allTag = UtilsSharedPreferencesCommonSetting
								.getStringValue(parentObject.getTreeCode());
						
						WinLog.t("saved all tag is:" + allTag);
						
						if (allTag != null) {
							if (!allTag.contains(tag)) {
								tag = allTag + tag;
							} else {
								tag = allTag;
							}
						}
						
						WinLog.t("updated all tag is:" + tag);

						UtilsSharedPreferencesCommonSetting.setStringValue(
								parentObject.getTreeCode(), tag);
						
						break;
					}
				} catch (JSONException e) {
					WinLog.e(e);
					break;
				} catch (NotExistInDBException e) {
					WinLog.e(e);
					break;
				}
			}
		}
	}

	/**
	 * Fallback when the protocol holds no parsed object. With a tree code it returns the cached
	 * node. Otherwise it takes the cached parent's first child and stores it in mTreeCode,
	 * returning null when the parent has no children. On a read error it returns whatever was
	 * fetched before the error, possibly the parent.
	 */
	private ResourceObject loadResObjFromLocal() {

		if (mHasTreecode) {
			if (isResourceCached(mTreeCode)) {

				WinLog.t("tree code: " + mTreeCode + " is cached!!");

				ResourceObject resObject = null;
				try {
					resObject = ResourceObject.get(mTreeCode);
					if (!resObject.getResData().isLeaf()) {
						ArrayList<String> childs = resObject.getAllChilds();

						if (!UtilsCollections.isEmpty(childs)) {
							WinLog.t("tree code: " + mTreeCode
									+ "' has childs!!");
						} else {
							WinLog.t("tree code: " + mTreeCode
									+ "' has not childs!!");
						}
					} else {
						WinLog.t("tree code: " + mTreeCode
								+ " hasn't childs");
					}

					return resObject;
				} catch (JSONException e) {
					WinLog.e(e);
				} catch (NotExistInDBException e) {
					WinLog.e(e);
				}
				return resObject;
			}
		} else {
			if (!TextUtils.isEmpty(mPtreeCode)) {
				if (isResourceCached(mPtreeCode)) {
					ResourceObject resObject = null;
					try {
						resObject = ResourceObject
								.get(mPtreeCode);
						if (!resObject.getResData().isLeaf()) {
							ArrayList<String> childs = resObject
									.getAllChilds();

							if (!UtilsCollections.isEmpty(childs)) {
								WinLog.t("tree code: " + mTreeCode
										+ "' has childs!!");
								// get first child
								mTreeCode = resObject.getChild(0);
								resObject = ResourceObject.get(mTreeCode);
							} else {
								WinLog.t("tree code: " + mTreeCode
										+ "' has not childs!!");
								return null;
							}
						}
						return resObject;
					} catch (JSONException e) {
						WinLog.e(e);
					} catch (NotExistInDBException e) {
						WinLog.e(e);
					}
					return resObject;
				}
			}
		}

		return null;
	}

	@Override
	public void onProtocolResult(final int code, final Response response,
			String toast) {
		// Parsing, database writes and the callback run on the queue handler thread at background
		// priority; only the completion polling runs on the UI thread.
		UtilsThread.getQueueHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					android.os.Process
							.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				} catch (Exception e) {
					WinLog.e(e);
				}

				covertErrorCode(response.mError);
				// The parsed data comes from the protocol object, not from the response; it is
				// written to the database and read back, so the callback sees the stored form.
				ResourceObject393 resouceObject = mWinProtocol393
						.getResouceObject();

				ResourceObject obj = null;
				if (resouceObject != null) {
					try {
						resouceObject.parse();

						WinLog.t();
						try {
							WinLog.t();
							resouceObject.update2DB();
							WinLog.t();
							obj = ResourceObject.get(resouceObject
									.getTreeCode());
						} catch (NotExistInDBException e) {
							WinLog.e(e);
						}

						if (obj != null) {

							WinLog.t();
							updateResourceTag(obj);
						}

					} catch (JSONException e) {
						WinLog.e(e);
					}
				} else {
					obj = loadResObjFromLocal();
					// mHasTreecode is set only when the local fallback resolved a first child into
					// mTreeCode.
					if (obj != null && !TextUtils.isEmpty(mTreeCode)) {
						mHasTreecode = true;
					}
				}
				WinLog.t();

				if (obj == null) {
					if (mCallback != null) {
						// Reported as 1 (RESULT_FAILED); IDLE lets a later loadResourceObject
						// retry.
						handleResult(1, null);
					}
					mState = IDLE;
					return;
				}

				mErrCode = RESULT_OK;
				if (mHasTreecode) {
					if (mCallback != null) {
						handleResult(mErrCode, obj);
					}
					mState = FINISH;
					return;
				}

				if (mNodeAlias != null) {
					if (mCallback != null) {
						handleResult(mErrCode, obj);
					}
					mState = FINISH;
					return;
				}

				// Without a tree code or alias, the first child replaces the fetched parent and
				// becomes this loader's tree code, so later loads target it directly.
				if (!UtilsCollections.isEmpty(obj.getAllChilds())) {

					String treeCode = obj.getChild(0);

					try {
						obj = ResourceObject.get(treeCode);

						mTreeCode = obj.getTreeCode();
						mHasTreecode = true;
						if (mCallback != null) {
							handleResult(mErrCode, obj);
						}
						mState = FINISH;
						return;

					} catch (NotExistInDBException e) {
						WinLog.e(e);
					} catch (JSONException e) {
						WinLog.e(e);
					}
				}

				if (mCallback != null) {
					handleResult(mErrCode, obj);
				}
				mState = FINISH;
			}
		});
	}

	/**
	 * Re-checks child completion every 500 ms on the UI handler until mChildNum equals the child
	 * count. The node is held weakly, so a pending check does not keep it alive; if it has been
	 * collected, polling stops without a callback.
	 */
	private class ResourceLoadCheckRunnable implements Runnable {

		WeakReference<ResourceObject> objectRef;
		int code;

		public ResourceLoadCheckRunnable(int c, ResourceObject o) {

			this.code = c;
			objectRef = new WeakReference<ResourceObject>(o);
		}

		@Override
		public void run() {

			ResourceObject o = objectRef.get();

			if (o == null)
				return;

			if (mChildNum == o.getAllChilds().size()) {
				mChildNum = 0;
				if (!TextUtils.isEmpty(o.getResData().getSerial())) {
					if (FILTER_TAG.contains(o.getResData().getSerial())) {
						o = filterNodes(o);
					}
				}

				if (mCallback != null) {
					WinLog.t();
					mCallback.onResourceDownloadFinish(code, o);
				}

			} else {
				UtilsThread.getUIHandler().postDelayed(
						new ResourceLoadCheckRunnable(code, o), 500);
			}
		}

	}

	public void setCallback(IResourceDownloaderCallback callback) {
		mCallback = callback;
	}

	/**
	 * Each delivery path checks mCallback, so results after this are dropped, though pending jumps
	 * and polling still run to completion.
	 */
	public void removeCallback() {
		mCallback = null;
	}

}
