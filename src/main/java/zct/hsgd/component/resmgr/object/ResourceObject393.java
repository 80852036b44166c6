/*
 * Flattens a nested JSON resource tree into one JSON string per tree code, ready to store in
 * TreeCodeRecord. parse recurses through items and the left and right title items, replacing each
 * nested object with its tree code and collecting every node's string into mTreecodeJsonmap.
 * Filters and the FC_1120 flag from items children are merged upward into each parent. update2DB
 * must follow parse: it updates rows that already exist, inserts the rest, and drops the affected
 * entries from ResourceObject's cache.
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
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

public class ResourceObject393 extends ResourceObjBase {
	private JSONObject mObject;

	private String mTreeCode;
	private String mParentTreeCode;
	private ArrayList<String> mChildTreeCode;
	private String mFilter;
	/**
	 * Starts at "0" and is only ever raised to "1", by this node's own fc or by a child.
	 */
	private String mOffspringContainsFC1120 = "0";
	private final static boolean PARSETITLE = false;
	/**
	 * Tree code to flattened JSON for this node and all descendants; the first entry stored for a
	 * key wins.
	 */
	private HashMap<String,String> mTreecodeJsonmap = new HashMap<String, String>();

	public ResourceObject393(Context context, JSONObject obj) {
		super(context);
		mObject = obj;
		mFilter = "";
		mChildTreeCode = new ArrayList<String>();
	}

	private void addFilter(String filter) {
		if (!TextUtils.isEmpty(filter) && !mFilter.contains(filter)) {
			mFilter += filter;
		}
	}

	private void setContains_FC_1120(String childContains){
		if(TextUtils.equals("0",mOffspringContainsFC1120) && TextUtils.equals("1",childContains)){
			mOffspringContainsFC1120 = "1";
		}
	}

	public HashMap<String, String> getTreecodeJsonmap() {
		return mTreecodeJsonmap;
	}

	/**
	 * Existing rows are updated one by one and evicted from the ResourceObject cache; new rows are
	 * inserted in one batch.
	 */
	public void update2DB() {
		WinLog.t();
		HashMap<String,String> saveMap = new HashMap<String, String>();
		TreeCodeRecord tree= new TreeCodeRecord();
		for(Map.Entry<String,String> t: mTreecodeJsonmap.entrySet()){
			
	        WinLog.t();
			String key = t.getKey();
			String json = t.getValue();
			if(isExistInDB(key)){
		        WinLog.t(key);
				tree.update(key, json);
				ResourceObject.clearCache(key);
		        WinLog.t(key);
			} else {
				saveMap.put(key, json);
			}
		}
        WinLog.t();
		tree.addToTable(saveMap);
		ResourceObject.clearCache(mTreeCode);
	}
	
	/**
	 * Clears the map and filter first, so calling parse again rebuilds from the current mObject,
	 * which earlier calls have already flattened.
	 */
	public void parse() throws JSONException {
		mTreecodeJsonmap.clear();
		mFilter = "";
		ResourceObjData relatedItem = new ResourceObjData(mObject, mContext);
		addFilter(relatedItem.getFilter());
		if (mObject.has("treecode")) {
			mTreeCode = mObject.getString("treecode");
		}
		if (mObject.has("fc")) {
			if (TextUtils.equals(mObject.getString("fc"), "FC_1120")) {
				mOffspringContainsFC1120 = "1";
			}
		}
		if (mObject.has("ptreecode")) {
			mParentTreeCode = mObject.getString("ptreecode");
		}
		// The body runs once; break and a caught exception both leave it.
		do{
			if (mObject.has("title")) {
				try {
					JSONObject titleobj = mObject.getJSONObject("title");
					if (titleobj.has("left")) {
						try {
							JSONObject leftobj = titleobj.getJSONObject("left");
							if (leftobj.has("items")
									&& !leftobj.getString("items").equals("[]")) {
								// Title children are parsed and replaced by their tree codes, but
								// unlike items children they add nothing to the filter, the
								// FC_1120 flag or childtreecodelist.
								ArrayList<String> treeCodeLists = new ArrayList<String>();
								JSONArray items = leftobj.getJSONArray("items");
								for(int i = 0; i < items.length(); i++){
									try {
										JSONObject next = (JSONObject)items.get(i);
										ResourceObject393 child = new ResourceObject393(mContext, next);
										child.parse();
										if (next.has("treecode")) {
											treeCodeLists.add(next.getString("treecode"));
										}
										putAll(mTreecodeJsonmap, child.mTreecodeJsonmap);
									} catch (JSONException e) {
										WinLog.e(e);
									} catch (ClassCastException e) {
										WinLog.e(e);
									}
								}
								leftobj.put("items", new JSONArray(treeCodeLists));
							}
						} catch (JSONException e) {
							WinLog.e(e);
						}
					}
					if (titleobj.has("right")) {
						try {
							JSONObject rightobj = titleobj.getJSONObject("right");
							if (rightobj.has("items")
									&& !rightobj.getString("items").equals("[]")) {
								ArrayList<String> treeCodeLists = new ArrayList<String>();
								JSONArray items = rightobj.getJSONArray("items");
								for(int i = 0; i < items.length(); i++){
									try {
										JSONObject next = (JSONObject)items.get(i);
										ResourceObject393 child = new ResourceObject393(mContext, next);
										child.parse();
										if (next.has("treecode")) {
											treeCodeLists.add(next.getString("treecode"));
										}
										putAll(mTreecodeJsonmap, child.mTreecodeJsonmap);
									} catch (JSONException e) {
										WinLog.e(e);
									} catch (ClassCastException e) {
										WinLog.e(e);
									}
								}
								rightobj.put("items", new JSONArray(treeCodeLists));
							}
						} catch (JSONException e) {
							WinLog.e(e);
						}
					}
					mObject.put("title", titleobj);
					break;
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		}while(false);
		// Each child is parsed before its filter, tree code and flag are read; a child that fails
		// is logged and skipped. The nested array is removed since the child list replaces it.
		if (mObject.has("items")) {
			JSONArray items = mObject.getJSONArray("items");
			for(int i = 0; i < items.length(); i++){
				try {
					ResourceObject393 child = new ResourceObject393(mContext, (JSONObject) items.get(i));
					child.parse();
					addFilter(child.mFilter);
					mChildTreeCode.add(child.mTreeCode);
					putAll(mTreecodeJsonmap, child.mTreecodeJsonmap);
					setContains_FC_1120(child.mOffspringContainsFC1120);
				} catch (JSONException e) {
					WinLog.e(e);
				} catch (ClassCastException e) {
					WinLog.e(e);
				}
			}
			mObject.remove("items");
		}
		// When no items were given and the node is not a leaf, the child list already stored for
		// this tree code is kept instead of being emptied.
		if (mChildTreeCode.size() == 0 && !relatedItem.isLeaf()) {
			try {
				ResourceObject obj = ResourceObject.get(mTreeCode);
				mObject.put("childtreecodelist", new JSONArray(obj.getAllChilds()));
			} catch (NotExistInDBException e) {
				WinLog.e(e);
			} catch (JSONException e) {
				WinLog.e(e);
			}
		} else {
			mObject.put("childtreecodelist", new JSONArray(mChildTreeCode));
		}
		mObject.put("filter", mFilter);
		mObject.put("OFFSPRING_CONTAINS_FC_1120", mOffspringContainsFC1120);
		// Skipped when a descendant already stored a string under the same tree code.
		if (!mTreecodeJsonmap.containsKey(mTreeCode)) {
			mTreecodeJsonmap.put(mTreeCode, mObject.toString());	
		}

		WinLog.t(mTreeCode);
		WinLog.t(mObject.toString());
		// A node directly under ROOT_NODE also saves its merged filter in shared settings, keyed
		// by its tree code.
		if(ROOT_NODE.equals(mParentTreeCode)){
			UtilsSharedPreferencesCommonSetting.setStringValue(mTreeCode, mFilter);
		}
	}

	public boolean isExistInDB(String treeCode) {
		String cacheString = new TreeCodeRecord().getJsonString(treeCode);
		return !TextUtils.isEmpty(cacheString);
	}

	public String getTreeCode() {
		return mTreeCode;
	}

	public JSONObject getObject() {
		return mObject;
	}
	
	/**
	 * Copies the string stored under the old code to the new one; the old key stays in the map.
	 * mObject is changed only if it has a treecode key.
	 */
	public void modifyTreeCode(String treeCode) {
		String json = mTreecodeJsonmap.get(mTreeCode);
		mTreeCode = treeCode;
		mTreecodeJsonmap.put(treeCode, json);
		if (mObject.has("treecode")) {
			try {
				mObject.put("treecode", mTreeCode);
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
	}
	
	/**
	 * Adds only keys missing from map, so entries already present are never overwritten.
	 */
	private void putAll(HashMap<String,String> map, HashMap<String,String> from) {
		for (Map.Entry<String, String> next : from.entrySet()) {
			String key = next.getKey();
			String value = next.getValue();
			if (!map.containsKey(key)) {
				map.put(key, value);
			}
		}
	}
	
}
