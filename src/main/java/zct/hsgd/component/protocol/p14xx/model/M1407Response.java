/*
 * Parses a JSON response that carries a "photosInfo" array into a list of PhotoInfoModel entries,
 * one per array element. instance reads seven photo fields from each element and puts "" in place
 * of any absent key. It then appends the model to mPhotoList. A JSONException is printed and stops
 * parsing, and any entries added before it stay in the list.
 */
package zct.hsgd.component.protocol.p14xx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M1407Response {
	
	private static final String PHOTOSINFO = "photosInfo";
	private static final String PICID = "picId";
	private static final String ORDERNO = "orderNo";
	private static final String PHOTOPOSITION = "photoPosition";
	private static final String PHOTOURL = "photoUrl";
	private static final String PHOTOTIME = "photoTime";
	private static final String LONGITUDE = "longitude";
	private static final String LATITUDE = "latitude";
	
	/**
	 * Starts as an empty list, so getPhotoList returns a list rather than null when instance has
	 * not run or the response lacks "photosInfo". setPhotoList can replace it.
	 */
	private List<PhotoInfoModel> mPhotoList = new ArrayList<PhotoInfoModel>();

	public List<PhotoInfoModel> getPhotoList() {
		return mPhotoList;
	}

	public void setPhotoList(List<PhotoInfoModel> photoList) {
		this.mPhotoList = photoList;
	}
	
	/**
	 * Entries are appended to the existing list without clearing it, so calling instance twice
	 * leaves the elements of both responses in the list.
	 */
	public void instance(String jsonContent){
		try {
			JSONObject json = new JSONObject(jsonContent);
			if(json.has(PHOTOSINFO)){
				JSONArray array = json.getJSONArray(PHOTOSINFO);
				for(int i = 0; i < array.length(); i++){
					JSONObject arrayJson = array.optJSONObject(i);
					
					PhotoInfoModel model = new PhotoInfoModel();
					if(arrayJson.has(PICID)){
						model.setPicId(arrayJson.getString(PICID));
					}else{
						model.setPicId("");
					}
					
					if(arrayJson.has(ORDERNO)){
						model.setOrderNo(arrayJson.getString(ORDERNO));
					}else{
						model.setOrderNo("");
					}
					
					if(arrayJson.has(PHOTOPOSITION)){
						model.setPhotoPosition(arrayJson.getString(PHOTOPOSITION));
					}else{
						model.setPhotoPosition("");
					}
					
					if(arrayJson.has(PHOTOURL)){
						model.setPhotoUrl(arrayJson.getString(PHOTOURL));
					}else{
						model.setPhotoUrl("");
					}
					
					if(arrayJson.has(PHOTOTIME)){
						model.setPhotoTime(arrayJson.getString(PHOTOTIME));
					}else{
						model.setPhotoTime("");
					}
					
					if(arrayJson.has(LONGITUDE)){
						model.setLongitude(arrayJson.getString(LONGITUDE));
					}else{
						model.setLongitude("");
					}
					
					if(arrayJson.has(LATITUDE)){
						model.setLatitude(arrayJson.getString(LATITUDE));
					}else{
						model.setLatitude("");
					}
					
					mPhotoList.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
