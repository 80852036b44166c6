/*
 * Flattens a nested JSON resource tree into a map from each node's treecode to that node's JSON
 * text, then clears the tree-code table and adds that map to it. parseTree recurses: every object
 * under "items", and under the left and right "items" of "title", gets its own
 * ResourceObjectAsset, which is parsed first and whose map is merged into the parent's. Nested
 * child objects are replaced by lists of their treecodes, so each stored JSON holds references
 * instead of whole subtrees. A filter string and an FC_1120 flag rise from "items" children to
 * their parent. A node whose ptreecode equals ROOT_NODE also saves its collected filter to the
 * common settings under its own treecode.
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
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

public class ResourceObjectAsset extends ResourceObjBase {

	/**
	 * Node JSON, changed in place by parseTree: "items" is removed, and "childtreecodelist",
	 * "filter" and the FC_1120 flag are added.
	 */
	private JSONObject mObject;
	/**
	 * Distinct filter strings from this node and its "items" descendants, joined with no
	 * separator; reset at the start of each parseTree.
	 */
	private String mFilter;
	private String mTreeCode;//记录当前节点的treeCode
	private String mParentTreeCode;
	/**
	 * Treecodes of "items" children in array order; a child with no treecode adds null here.
	 */
	private ArrayList<String> mChildTreeCode = new ArrayList<String>();
	/**
	 * Children's entries are merged in before the node adds its own, and on a duplicate treecode
	 * the entry already present wins.
	 */
	private HashMap<String, String> mTreeCodeJsonMap;//key为treeCode,值为JSONObject的String
	private ResourceObjData mResData;
	
	private static final boolean PARSETITLE = false; //是否解析title，目前是无效的
	
	//记录该节点的下属是否包含FC_1120
	private String mOffspringContainsFC1120 = "0";

	public ResourceObjectAsset(Context context, JSONObject json) {
		super(context);
		mObject = json;
		mFilter = "";
		mTreeCodeJsonMap = new HashMap<String, String>();
	}
	
	
	/**
	 * Appends only a non-empty string that is not already a substring of mFilter: with mFilter
	 * "AB", adding "B" changes nothing and adding "C" gives "ABC".
	 */
	private void addFilter(String filterString) {
		if (!TextUtils.isEmpty(filterString)) {
			if (!mFilter.contains(filterString)) {
				mFilter += filterString;
			}
		}
	}
	
	/**
	 * One-way latch: moves from "0" to "1" only when a child reports "1", and never goes back.
	 */
	private void setContains_FC_1120(String value) {
		if (TextUtils.equals("0", mOffspringContainsFC1120)) {
			if (TextUtils.equals("1", value)) {
				mOffspringContainsFC1120 = "1";
			}
		}
	}
	
	/**
	 * 调用insert2DB方法，解析完树，并将树插入数据库中
	 */
	public void insert2DB() {
		// Clears entries left from an earlier parse before the tree is walked again.
		mTreeCodeJsonMap.clear();
		parseTree();
		TreeCodeRecord dbRecord = new TreeCodeRecord();
		dbRecord.clearTable();
		dbRecord.addToTable(mTreeCodeJsonMap);

	}
	
	private void parseTree() {
		mFilter = "";

		try {
			mResData = new ResourceObjData(mObject, mContext);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		// The node's own filter is added before any child's, so it comes first in the joined
		// string.
		addFilter(mResData.getFilter());

		if (mObject.has("treecode")) {
			try {
				mTreeCode = mObject.getString("treecode");
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
		
		// A node without a treecode stops here. It is not written into the map, and its parent
		// records null for it. Its own filter is already in mFilter, so the parent still picks
		// that filter up.
		if (TextUtils.isEmpty(mTreeCode)) {
			return;
		}
		
		if (mObject.has("fc")) {
			String fc = null;
			try {
				fc = mObject.getString("fc");
			} catch (JSONException e) {
				WinLog.e(e);
			}				
			// The node's own fc value can set the flag directly, without any child.
			if (TextUtils.equals(fc, "FC_1120")) {
				mOffspringContainsFC1120 = "1";
			}
		}
		
		// title左右两侧的items解析后替换为其treecode列表
	    if (mObject.has("title")) {
            try {
                JSONObject obj = mObject.getJSONObject("title");
                if (obj.has("left")) {
                    try {
                        JSONObject leftObj = obj.getJSONObject("left");
                        if (leftObj.has("items")) {
                            // An empty array is detected by its text "[]" and left untouched. Each
                            // item is parsed and its map merged, but its filter and FC_1120 flag
                            // are not passed up to this node. An item without a treecode is still
                            // parsed, but it is left out of the replacement list.
                            if (!leftObj.getString("items").equals("[]")) {
                                ArrayList<String> leftItems = new ArrayList<String>();
                                JSONArray leftItemArray = leftObj.getJSONArray("items");
                                for (int j = 0; j < leftItemArray.length(); j++) {
                                    try {
                                        JSONObject leftItem = (JSONObject) leftItemArray.get(j);
                                        if (leftItem.has("treecode")) {
                                            leftItems.add(leftItem.getString("treecode"));
                                        }
                                        ResourceObjectAsset cAsset = new ResourceObjectAsset(mContext, leftItem);
                                        cAsset.parseTree();
                                        putAll(mTreeCodeJsonMap, cAsset.mTreeCodeJsonMap);
                                    } catch (JSONException e) {
                                        WinLog.e(e);
                                    }
                                }
                                // Replaces the item objects with their treecodes, so the stored
                                // title holds only references.
                                leftObj.put("items", new JSONArray(leftItems));
                            }
                            
                        }
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                }

                if (obj.has("right")) {
                    try {
                        JSONObject rightObj = obj.getJSONObject("right");
                        if (rightObj.has("items")) {
                            if (!rightObj.getString("items").equals("[]")) {
                                ArrayList<String> rightItems = new ArrayList<String>();
                                JSONArray rightItemArray = rightObj.getJSONArray("items");
                                for (int k = 0; k < rightItemArray.length(); k++) {
                                    try {
                                        JSONObject rightItem = (JSONObject) rightItemArray.get(k);
                                        if (rightItem.has("treecode")) {
                                            rightItems.add(rightItem.getString("treecode"));
                                        }
                                        ResourceObjectAsset cAsset = new ResourceObjectAsset(mContext, rightItem);
                                        cAsset.parseTree();
                                        putAll(mTreeCodeJsonMap, cAsset.mTreeCodeJsonMap);
                                    } catch (JSONException e) {
                                        WinLog.e(e);
                                    }
                                }
                                rightObj.put("items", new JSONArray(rightItems));
                            }
                        }
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                }
                
                mObject.put("title", obj);
                
            } catch (JSONException e) {
                WinLog.e(e);
            }
	    }
		

		if (mObject.has("ptreecode")) {
			try {
				mParentTreeCode = mObject.getString("ptreecode");
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}

		if (mObject.has("items")) {

			JSONArray array = null;
			try {
				array = mObject.getJSONArray("items");
			} catch (JSONException e) {
				WinLog.e(e);
			}
			int len = 0;
			if (array != null) {
				len = array.length();
			}

			for (int index = 0; index < len; index++) {
				try {
					// The child is parsed fully before its filter, treecode, map and flag are read
					// from it.
					JSONObject objNew = (JSONObject) array.get(index);
					ResourceObjectAsset resObjAsset = new ResourceObjectAsset(
							mContext, objNew);
					resObjAsset.parseTree();
					addFilter(resObjAsset.mFilter);
					mChildTreeCode.add(resObjAsset.mTreeCode);
					putAll(mTreeCodeJsonMap, resObjAsset.mTreeCodeJsonMap);
					
					setContains_FC_1120(resObjAsset.mOffspringContainsFC1120);
					
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}

			// Example: items [{"treecode":"A"},{"treecode":"B"}] become childtreecodelist
			// ["A","B"].
			mObject.remove("items");
			try {
				mObject.put("childtreecodelist", new JSONArray(mChildTreeCode));
			} catch (JSONException e) {
				WinLog.e(e);
			}

		}

		try {
			// Written after the children are processed, so the filter includes what their
			// descendants contributed.
			mObject.put("filter", mFilter);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		
		try {
			mObject.put("OFFSPRING_CONTAINS_FC_1120", mOffspringContainsFC1120);
		} catch (JSONException e) {
			WinLog.e(e);
		}

		if (!mTreeCodeJsonMap.containsKey(mTreeCode)) {
			// The JSON text is taken here, after every edit above, and the node's entry comes
			// after its descendants' entries.
			mTreeCodeJsonMap.put(mTreeCode, mObject.toString());
			
		}
		
		// ROOT_NODE comes from ResourceObjBase; matching nodes keep their filter in shared
		// settings, keyed by treecode.
		if (ROOT_NODE.equals(mParentTreeCode)) {
			UtilsSharedPreferencesCommonSetting.setStringValue(mTreeCode, mFilter);
		}
	}

	/**
	 * Unlike Map.putAll, this never overwrites: a key already in base keeps its value, and only
	 * new keys are copied in.
	 */
	private void putAll(HashMap<String, String> base,
			HashMap<String, String> enter) {
		for (Map.Entry<String, String> item : enter.entrySet()) {
			String key = item.getKey();
			String value = item.getValue();
			if (!base.containsKey(key)) {
				base.put(key, value);
			}
		}

	}

}
