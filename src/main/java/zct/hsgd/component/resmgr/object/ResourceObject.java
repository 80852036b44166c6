/*
 * Wraps one node of a resource tree stored as JSON in TreeCodeRecord, either loaded by tree code,
 * given directly, or parsed from a string. Getters read JSON keys lazily into fields, and child
 * tree codes are parsed once into a list. A static map caches instances by tree code for get, and
 * a repeating task on the queue handler evicts entries not read for five minutes. setChilds
 * rebuilds the child list, merged filter and FC_1120 flag, then rewrites the node's row and drops
 * its cache entry so the next get reloads it.
 */
package zct.hsgd.component.resmgr.object;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.resmgr.db.TreeCodeRecord;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Many fields stay null until their getter first reads the matching JSON key.
 */
public class ResourceObject extends ResourceObjBase {

	private JSONObject mObject;

	private ResourceObjAction mAction;
	private ResourceObjParameter mParam;
	private ResourceObjTitle mTitle;
	private ResourceObjData mResData;
	private ResourceObjLongDesc mResLongDesc;

	private String mTreeCode;
	private String mResDesc;
	private String mSerial;
	private String mFcCode;
	private String mFvCode;
	private String mSapCode;
	private String mCategory;
	private String resLongDesc;

	private final ArrayList<String> mChildTreeCode = new ArrayList<String>();
	private String mParentTreeCode;
	private String mFilter;
	private String invalidFlag;
	private String jumpGoodsDetailsUrl;

	private String mCache;
	private String mOffspringContainsFC1120;

	/**
	 * Used only by createByJsonStr; mObject is assigned by the caller right after construction.
	 */
	private ResourceObject() {
		super(WinBase.getApplicationContext());
		mFilter = "";
	}

	/**
	 * Throws NotExistInDBException for an empty code or one without a row, and JSONException when
	 * the stored string is not a JSON object.
	 */
	public ResourceObject(String treecode) throws JSONException, NotExistInDBException {
		super(WinBase.getApplicationContext());

		if(TextUtils.isEmpty(treecode) || !new TreeCodeRecord().isExist(treecode)){
			throw new NotExistInDBException(treecode+" not in db exception");
		}
        WinLog.t(treecode);
        WinLog.t(new TreeCodeRecord().getJsonString(treecode));
		mObject = new JSONObject(new TreeCodeRecord().getJsonString(treecode));
		mFilter = "";
	}

	public ResourceObject(JSONObject obj, Context context) {
		super(context);
		mObject = obj;
		mFilter = "";
	}

	/**
	 * Builds an uncached instance on the application context; the result is not added to the
	 * static map, so get will not return it.
	 */
	public synchronized static ResourceObject createByJsonStr(String str)
			throws JSONException {
		ResourceObject obj = new ResourceObject();
		obj.mObject = new JSONObject(str);
		return obj;
	}

	/**
	 * Cache hit refreshes the entry's timestamp, which is what keeps it alive across sweeps. A
	 * miss loads from the database and can throw before anything is cached, so failed codes are
	 * never stored.
	 */
	public synchronized static ResourceObject get(String treeCode) throws NotExistInDBException, JSONException {
		if(map.containsKey(treeCode)){
			RTime t = map.get(treeCode);
			ResourceObject obj = t.obj;
			t.time = System.currentTimeMillis();
			map.put(treeCode, t);
			WinLog.t("get from Cache",map.size()+"");
			return obj;
		}
		ResourceObject obj = new ResourceObject(treeCode);
		RTime t = new RTime();
		t.time = System.currentTimeMillis();
		t.obj = obj;
		map.put(treeCode, t);
		return obj;
	}
	public synchronized static void clearCache(String treeCode){
		map.remove(treeCode);
	}
	/**
	 * Static initialisation runs in source order, so this runnable exists before the static block
	 * posts it.
	 */
	private static Runnable clearcache = new Runnable() {

		@Override
		public void run() {
			ResourceObject.clearCache();
		}
	};
	/**
	 * Entry lifetime in milliseconds: 300000, five minutes since last get.
	 */
	private final static int CACHE_NUMS=1000 * 60 * 5;
	/**
	 * Sweep period in milliseconds: 60000.
	 */
	private final static int CLEAR_INTERVAL=1000 * 60;

	static{
		UtilsThread.getQueueHandler().postDelayed(clearcache, CLEAR_INTERVAL);
		// The declaration of map at the end of the class has no initializer, so this assignment is
		// the one that stands.
		map = new HashMap<String,RTime>();
	}
	/**
	 * Collects expired keys first and removes them afterwards so the map is not changed while
	 * iterating. Example: an entry last read at time 0 is swept at 360000, where delT is 60000, so
	 * it is removed. Reposting at the end keeps the sweep repeating.
	 */
	private synchronized static void clearCache(){
		long delT=System.currentTimeMillis()-CACHE_NUMS;
		HashMap<String,Boolean> del=new HashMap<String,Boolean>();
		for (Map.Entry<String, RTime> t : map.entrySet()) {
			if(t.getValue().time<delT){
				del.put(t.getKey(), true);
			}
		}
		for(String k:del.keySet()){
			map.remove(k);
		}
		UtilsThread.getQueueHandler().postDelayed(clearcache, CLEAR_INTERVAL);
	}
	public synchronized static void cleanAllCache() {
		map.clear();
	}
	/**
	 * Loads each child through the cache in list order. A missing or unreadable child ends the
	 * loop through the catch, and the children already loaded are still returned.
	 */
	public static ArrayList<ResourceObject> getChildsNood(String treeCode) {
		ArrayList<ResourceObject> list = new ArrayList<ResourceObject>();
		try {
			ResourceObject resourceObject = get(treeCode);
			ArrayList<String> allChilds = resourceObject.getAllChilds();
			if (allChilds != null) {
				int length = allChilds.size();
				if (length > 0) {
					for (int i = 0;i<length;i++) {
						list.add(get(allChilds.get(i)));
					}
				}
			}
		} catch (NotExistInDBException e) {
			WinLog.e(e);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return list;
	}

	public JSONObject getObject() {
		return mObject;
	}

	/**
	 * Parses childtreecodelist only while the list is empty; if the key is absent or the array is
	 * empty it checks again on every call. On a JSONException the codes read before it stay in the
	 * list.
	 */
	private synchronized ArrayList<String> getChildTreeCode() {
		if (mChildTreeCode.size() == 0) {
			if (mObject.has("childtreecodelist")) {
				JSONArray items;
				try {
					items = mObject.getJSONArray("childtreecodelist");
					for (int i = 0; i < items.length(); ++i) {
						mChildTreeCode.add(items.getString(i));
					}
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		}
		return mChildTreeCode;
	}

	public ResourceObjAction getAction() {
		if (mAction == null) {
			if (mObject.has("action")) {
				try {
					JSONObject obj = mObject.getJSONObject("action");
					mAction = new ResourceObjAction(obj, mContext);
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		}
		return mAction;
	}

	public ResourceObjParameter getParam() {
		if (mParam == null) {
			if (mObject.has("param")) {
				JSONObject obj = null;
				try {
					obj = mObject.getJSONObject("param");
				} catch (JSONException e) {
					WinLog.e(e);
				}
				mParam = new ResourceObjParameter(obj, mContext);
			}
		}
		return mParam;
	}

	public ResourceObjTitle getTitle() {
		if (mTitle == null) {
			if (mObject.has("title")) {
				try {
					JSONObject obj = mObject.getJSONObject("title");
					mTitle = new ResourceObjTitle(obj, mContext);
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		}
		return mTitle;
	}

	public ResourceObjData getResData() {
		if (mResData == null) {
			try {
				mResData = new ResourceObjData(mObject, mContext);
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
		return mResData;
	}

	/**
	 * Depends on mResData, so this returns null until getResData has built it.
	 */
	public ResourceObjLongDesc getResLongDesc() {
		if (mResLongDesc == null) {
			try {
				if(mResData != null){
					String appBusIdStr = mResData.getLongDesc();
					mResLongDesc = new ResourceObjLongDesc(appBusIdStr);
				}
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
		return mResLongDesc;
	}

	public boolean isOffspringContains_FC_1120() {
		return TextUtils.equals(getOffspringContains_FC_1120(), "1");
	}

	/**
	 * Defaults to "0" when the key is missing or unreadable, so callers never see an empty value
	 * once this has run.
	 */
	private String getOffspringContains_FC_1120() {
		if (TextUtils.isEmpty(mOffspringContainsFC1120)) {
			if (mObject.has("OFFSPRING_CONTAINS_FC_1120")) {
				try {
					mOffspringContainsFC1120 = mObject.getString("OFFSPRING_CONTAINS_FC_1120");
				} catch (JSONException e) {
					WinLog.e(e);
					mOffspringContainsFC1120 = "0";
				}
			} else {
				mOffspringContainsFC1120 = "0";
			}
		}
		return mOffspringContainsFC1120;
	}

	/**
	 * 获取子节点treecode列表的副本
	 * @return*/
	public ArrayList<String> getAllChilds() {
		ArrayList<String> allChilds = new ArrayList<String>();
		allChilds.addAll(getChildTreeCode());
		return allChilds;
	}

	/**
	 * True only if at least one listed child still has a row in the database; an empty list
	 * short-circuits without opening a record.
	 */
	public synchronized boolean hasChilds() {
		ArrayList<String> childs = getChildTreeCode();
		if (childs.size() == 0){
			return false;
		}
		TreeCodeRecord record = new TreeCodeRecord();
		for (String childTreeCode:childs) {
			if (record.isExist(childTreeCode)) {
				return true;
			}
		}
		return false;
	}

	public int getChildIndex(String child) {
		if (UtilsCollections.isEmpty(getChildTreeCode())) {
			return -1;
		}

		for (int i = 0; i < getChildTreeCode().size(); i++) {
			if (TextUtils.equals(getChildTreeCode().get(i), child)) {
				return i;
			}
		}

		return -1;
	}

	public int getChildCount() {
		return getChildTreeCode().size();
	}

	/**
	 * Reads mResData, mFcCode and mTreeCode straight from the fields, so getResData and
	 * getTreeCode must have run first, and FC_1120 is matched only if getFCCode or setFCCode has
	 * filled mFcCode. A null list leaves everything untouched.
	 */
	public synchronized void setChilds(ArrayList<ResourceObject> childs) {
		if (childs == null){
			return;
		}
		mChildTreeCode.clear();
		// Filter restarts from this node's own data filter, then takes each child's filter that is
		// not already contained.
		mFilter = "";
		addFilter(mResData.getFilter());
		if (TextUtils.equals(mFcCode, "FC_1120")) {
			mOffspringContainsFC1120 = "1";
		}
		for (int i = 0; i < childs.size(); ++i) {
			ResourceObject child = childs.get(i);
			String treeCode = child.getTreeCode();
			mChildTreeCode.add(treeCode);
			addFilter(child.getFilter());
			setContains_FC_1120(child.getOffspringContains_FC_1120());
		}
		// Delete then add replaces the stored row; clearing the cache between them makes the next
		// get load the rewritten JSON.
		try {
			mObject.put("filter", mFilter);
			mObject.put("childtreecodelist", new JSONArray(mChildTreeCode));
			mObject.put("OFFSPRING_CONTAINS_FC_1120", getOffspringContains_FC_1120());
			TreeCodeRecord record = new TreeCodeRecord();
			record.delete(mTreeCode);
			clearCache(mTreeCode);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(mTreeCode, mObject.toString());
			record.addToTable(map);
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	/**
	 * Returns null for an index past the end; the index must not be negative.
	 */
	public synchronized String getChild(int index) {
		String child = null;
		if (getChildTreeCode().size() == 0){
			return child;
		}
		if (index < getChildTreeCode().size()){
			child = getChildTreeCode().get(index);
		}
		return child;
	}

	public synchronized void setChild(int index, String childTreeCode) {
		if(getChildTreeCode() == null){
			return;
		}
		getChildTreeCode().set(index, childTreeCode);
	}

	public String getTreeCode() {
		if (TextUtils.isEmpty(mTreeCode)) {
			if (mObject.has("treecode")) {
				try {
					mTreeCode = mObject.getString("treecode");
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		}
		return mTreeCode;
	}

	/**
	 * Unlike the tree code getters, these re-read the key on every call and keep the previous
	 * value when the key is absent.
	 */
	public String getResDesc() {
			if (mObject.has("resdesc")) {
				try {
					mResDesc = mObject.getString("resdesc");
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		return mResDesc;
	}

	public String getSerial() {
			if (mObject.has("serial")) {
				try {
					mSerial = mObject.getString("serial");
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		return mSerial;
	}

	public String getSapCode() {
		if (mObject.has("sapcode")) {
			try {
				mSapCode = mObject.getString("sapcode");
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
		return mSapCode;
	}

	public String getCategory(){
			if(mObject.has("category")){
				try {
					mCategory = mObject.getString("category");
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		return mCategory;
	}

	public String getResLongDescStr(){
		{
			if(mObject.has("reslongdesc"))
			{
				try {
					resLongDesc = mObject.getString("reslongdesc");
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		}
		return resLongDesc;
	}

	
	public String getParentTreeCode() {
		if (TextUtils.isEmpty(mParentTreeCode)) {
			if (mObject.has("ptreecode")) {
				try {
					mParentTreeCode = mObject.getString("ptreecode");
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		}
		return mParentTreeCode;
	}

	public void setParentTreeCode(String mParentTreeCode) {
		this.mParentTreeCode = mParentTreeCode;
	}

	public String getFCCode() {
		if (TextUtils.isEmpty(mFcCode)) {
			if (mObject.has("fc")) {
				try {
					mFcCode = mObject.getString("fc");
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		}
		return mFcCode;
	}

	public String getInvalidFlag(){
		if (TextUtils.isEmpty(invalidFlag)) {
			if (mObject.has("invalidFlag")) {
				try {
					invalidFlag = mObject.getString("invalidFlag");
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		}
		return invalidFlag;
	}

	public String getJumpGoodsDetailsUrl() {
		if (mObject.has("jumpGoodsDetailsUrl")) {
			try {
				jumpGoodsDetailsUrl = mObject.getString("jumpGoodsDetailsUrl");
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
		return jumpGoodsDetailsUrl;
	}

	public String getSearchData() {
		if (mObject.has("jumpFilterProductList")) {
			try {
				return mObject.getString("jumpFilterProductList");
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
		return "";
	}

	public void setFCCode(String mFcCode) {
		this.mFcCode = mFcCode;
	}
	
	public String getFVCode() {
		if (TextUtils.isEmpty(mFvCode)) {
			if (mObject.has("fv")) {
				try {
					mFvCode = mObject.getString("fv");
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		}
		return mFvCode;
	}

	public String getCache() {
		if (TextUtils.isEmpty(mCache)) {
			if (mObject.has("cache")) {
				try {
					mCache = mObject.getString("cache");
				} catch (JSONException e) {
					WinLog.e(e);
					mCache = "0";
				}
			} else {
				mCache = "0";
			}

		}
		return mCache;
	}


	/**
	 * 开发模式，强制不缓存到本地
	 * @return
	 */
	public boolean isLocalCacheFirst(){
		String dev = WinBaseShared.getShared(WinBase.getApplicationContext(),"wincrm_debug_flag");

		if(!"1".equals("1".equals(dev) ? "1":getCache())){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Reads the stored filter only while the field is empty; constructors set it to "", so the
	 * first call loads it.
	 */
	public String getFilter() {
		if (TextUtils.isEmpty(mFilter)){
			if (mObject.has("filter")) {
				try {
					mFilter = mObject.getString("filter");
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		}
		return mFilter;
	}
	
	public void setFilter(String filter){
		mFilter = filter;
	}

	/**
	 * Appends only when the text is not already a substring. Example: with "AB", adding "B" leaves
	 * "AB" and adding "C" gives "ABC".
	 */
	private void addFilter(String filter) {
		if (!TextUtils.isEmpty(filter) && !mFilter.contains(filter)) {
			mFilter += filter;
		}
	}

	/**
	 * The flag only moves from "0" to "1"; a child reporting "0" never clears it.
	 */
	private void setContains_FC_1120(String childContains){
		if(TextUtils.equals("0",getOffspringContains_FC_1120()) && TextUtils.equals("1",childContains)){
			mOffspringContainsFC1120 = "1";
		}
	}

	/**
	 * Cache entry: the instance plus the time of its last get in milliseconds.
	 */
	private static class RTime {
		public long time;
		public ResourceObject obj;
	}

	private static Map<String,RTime> map;

}
