/*
 * Parses one JSON response object into nine lists of SelfSaleBrandInfo, plus the time string read
 * from "splitTime". The lists split new, updated and deleted entries for each of three levels:
 * companies, brands and sub-brands. The constructor does all the work in one pass, and the getters
 * only hand back what it built. Every list is built by the same loop. A key that is absent leaves
 * its list null, while a key that is present always yields a list, possibly empty.
 */
package zct.hsgd.component.protocol.selfsale.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class M6601Response {
	/**
	 * Company-level entries; these three fields stay null unless the matching key appears in the
	 * response.
	 */
	private List<SelfSaleBrandInfo> mNewFactoryList;
	private List<SelfSaleBrandInfo> mUpdateFactoryList;
	private List<SelfSaleBrandInfo> mDeleteFactoryList;
	private List<SelfSaleBrandInfo> mNewBrandList;
	private List<SelfSaleBrandInfo> mUpdateBrandList;
	private List<SelfSaleBrandInfo> mDeleteBrandList;
	private List<SelfSaleBrandInfo> mNewSubBrandList;
	private List<SelfSaleBrandInfo> mUpdateSubBrandList;
	private List<SelfSaleBrandInfo> mDeleteSubBrandList;
	/**
	 * Holds optString's result, so it is the empty string, not null, when splitTime is missing.
	 */
	private String mUpdateTime;
	
	/**
	 * Expects a non-null object; passing null throws NullPointerException on the first optString
	 * call.
	 */
	public M6601Response(JSONObject data){
		mUpdateTime = data.optString("splitTime");
		// Checking has() before creating the list lets callers tell "key missing" (null list) from
		// "key sent with no usable entries" (empty list).
		if(data.has("newCompany")){
			// optJSONArray returns null if the value is not an array, e.g. "newCompany": "x"; the
			// loop condition then stops at once and the list stays empty.
			JSONArray resultList = data.optJSONArray("newCompany");
			mNewFactoryList = new ArrayList<SelfSaleBrandInfo>();
			for(int i = 0; resultList != null && i<resultList.length(); i++){
				// Elements are cast straight to JSONObject, so an array element of any other type,
				// such as a number, throws ClassCastException out of the constructor.
				JSONObject eachData = (JSONObject)resultList.opt(i);
				// Empty objects are skipped, so [{"id":"1","name":"A"},{}] under newCompany gives
				// a one-item list.
				if(eachData != null && eachData.length() >0){
					SelfSaleBrandInfo eachInfo = new SelfSaleBrandInfo(eachData);
					mNewFactoryList.add(eachInfo);
				}
			}
		}
		
		if(data.has("updateCompany")){
			JSONArray resultList = data.optJSONArray("updateCompany");
			mUpdateFactoryList = new ArrayList<SelfSaleBrandInfo>();
			for(int i = 0; resultList != null && i<resultList.length(); i++){
				JSONObject eachData = (JSONObject)resultList.opt(i);
				if(eachData != null && eachData.length() >0){
					SelfSaleBrandInfo eachInfo = new SelfSaleBrandInfo(eachData);
					mUpdateFactoryList.add(eachInfo);
				}
			}
		}
		
		if(data.has("deleteCompany")){
			JSONArray resultList = data.optJSONArray("deleteCompany");
			mDeleteFactoryList = new ArrayList<SelfSaleBrandInfo>();
			for(int i = 0; resultList != null && i<resultList.length(); i++){
				JSONObject eachData = (JSONObject)resultList.opt(i);
				if(eachData != null && eachData.length() >0){
					SelfSaleBrandInfo eachInfo = new SelfSaleBrandInfo(eachData);
					mDeleteFactoryList.add(eachInfo);
				}
			}
		}
		
		// The same pattern repeats for brands, then sub-brands; each block writes only its own
		// field, so the order of the blocks does not change the result.
		if(data.has("newBrand")){
			JSONArray resultList = data.optJSONArray("newBrand");
			mNewBrandList = new ArrayList<SelfSaleBrandInfo>();
			for(int i = 0; resultList != null && i<resultList.length(); i++){
				JSONObject eachData = (JSONObject)resultList.opt(i);
				if(eachData != null && eachData.length() >0){
					SelfSaleBrandInfo eachInfo = new SelfSaleBrandInfo(eachData);
					mNewBrandList.add(eachInfo);
				}
			}
		}
		
		if(data.has("updateBrand")){
			JSONArray resultList = data.optJSONArray("updateBrand");
			mUpdateBrandList = new ArrayList<SelfSaleBrandInfo>();
			for(int i = 0; resultList != null && i<resultList.length(); i++){
				JSONObject eachData = (JSONObject)resultList.opt(i);
				if(eachData != null && eachData.length() >0){
					SelfSaleBrandInfo eachInfo = new SelfSaleBrandInfo(eachData);
					mUpdateBrandList.add(eachInfo);
				}
			}
		}
		
		if(data.has("deleteBrand")){
			JSONArray resultList = data.optJSONArray("deleteBrand");
			mDeleteBrandList = new ArrayList<SelfSaleBrandInfo>();
			for(int i = 0; resultList != null && i<resultList.length(); i++){
				JSONObject eachData = (JSONObject)resultList.opt(i);
				if(eachData != null && eachData.length() >0){
					SelfSaleBrandInfo eachInfo = new SelfSaleBrandInfo(eachData);
					mDeleteBrandList.add(eachInfo);
				}
			}
		}
		
		if(data.has("newSubBrand")){
			JSONArray resultList = data.optJSONArray("newSubBrand");
			mNewSubBrandList = new ArrayList<SelfSaleBrandInfo>();
			for(int i = 0; resultList != null && i<resultList.length(); i++){
				JSONObject eachData = (JSONObject)resultList.opt(i);
				if(eachData != null && eachData.length() >0){
					SelfSaleBrandInfo eachInfo = new SelfSaleBrandInfo(eachData);
					mNewSubBrandList.add(eachInfo);
				}
			}
		}
		
		if(data.has("updateSubBrand")){
			JSONArray resultList = data.optJSONArray("updateSubBrand");
			mUpdateSubBrandList = new ArrayList<SelfSaleBrandInfo>();
			for(int i = 0; resultList != null && i<resultList.length(); i++){
				JSONObject eachData = (JSONObject)resultList.opt(i);
				if(eachData != null && eachData.length() >0){
					SelfSaleBrandInfo eachInfo = new SelfSaleBrandInfo(eachData);
					mUpdateSubBrandList.add(eachInfo);
				}
			}
		}
		
		if(data.has("deleteSubBrand")){
			JSONArray resultList = data.optJSONArray("deleteSubBrand");
			mDeleteSubBrandList = new ArrayList<SelfSaleBrandInfo>();
			for(int i = 0; resultList != null && i<resultList.length(); i++){
				JSONObject eachData = (JSONObject)resultList.opt(i);
				if(eachData != null && eachData.length() >0){
					SelfSaleBrandInfo eachInfo = new SelfSaleBrandInfo(eachData);
					mDeleteSubBrandList.add(eachInfo);
				}
			}
		}
	}
	
	public String getUpdateTime(){
		return mUpdateTime;
	}

	/**
	 * The list getters return the constructor's own list objects, so a change one caller makes is
	 * seen by every other holder of this response; they return null for keys the response lacked.
	 */
	public List<SelfSaleBrandInfo> getNewFactoryList() {
		return mNewFactoryList;
	}

	public List<SelfSaleBrandInfo> getUpdateFactoryList() {
		return mUpdateFactoryList;
	}

	public List<SelfSaleBrandInfo> getDeleteFactoryList() {
		return mDeleteFactoryList;
	}

	public List<SelfSaleBrandInfo> getNewBrandList() {
		return mNewBrandList;
	}

	public List<SelfSaleBrandInfo> getUpdateBrandList() {
		return mUpdateBrandList;
	}

	public List<SelfSaleBrandInfo> getDeleteBrandList() {
		return mDeleteBrandList;
	}

	public List<SelfSaleBrandInfo> getNewSubBrandList() {
		return mNewSubBrandList;
	}

	public List<SelfSaleBrandInfo> getUpdateSubBrandList() {
		return mUpdateSubBrandList;
	}

	public List<SelfSaleBrandInfo> getDeleteSubBrandList() {
		return mDeleteSubBrandList;
	}
}
