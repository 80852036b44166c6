/*
 * Turns a protocol-992 result object into a list of CDNFileInfo entries, one per element of its
 * "list" array. The constructor is the only place that parses. Each element's fields are copied
 * with org.json opt getters, so a missing key gives an empty string or 0 rather than an error.
 * getFileInfoList hands back the same list object the constructor filled.
 */
package zct.hsgd.wincdn.mgr.protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincdn.mgr.CDNFileInfo;

/**
 * Described : 更新文件信息返回值
 */
public class M992Response{

    /**
     * Never null after construction. It is empty when the result has no "list" key, and it holds
     * any entries parsed before a JSON failure.
     */
    private List<CDNFileInfo> mFileInfoList;
      
    public M992Response(JSONObject resultObj){
        try{
            mFileInfoList = new ArrayList<CDNFileInfo>();
            mFileInfoList.clear();
            // With no "list" key the response is taken as carrying no files, not as an error.
            if(resultObj.has("list")){
                JSONArray jsonArray = resultObj.getJSONArray("list");
                if(jsonArray != null){
                    for(int i=0; i<jsonArray.length(); ++i){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        CDNFileInfo info = new CDNFileInfo();
                        info.setCdnUrl(obj.optString("cdnURL"));
                        info.setContCatecory(obj.optString("contCatecory"));
                        info.setFileMd5(obj.optString("fileMD5"));
                        info.setFileName(obj.optString("fileName"));
                        info.setFileTitle(obj.optString("fileTitle"));
                        // fileType is the only numeric field read here, so a missing key gives 0.
                        info.setFileType(obj.optInt("fileType"));
                        info.setFileUrl(obj.optString("fileUrl"));
                        info.setId(obj.optString("id"));
                        info.setVersion(obj.optString("version"));
                        info.setZipType(obj.optString("zipType"));
                        mFileInfoList.add(info);
                    }
                }
            }
        }
        catch(JSONException e) {
            // getJSONArray throws when "list" is not an array, and getJSONObject throws when an
            // element is not an object. Entries already added stay in the list.
            WinLog.e(e);
        }
    }
      
    
    public List<CDNFileInfo> getFileInfoList(){
        return mFileInfoList;
    }


	/**
	 * Replaces the list wholesale; the JSON is not re-parsed.
	 */
	public void setFileInfoList(List<CDNFileInfo> mFileInfoList) {
		this.mFileInfoList = mFileInfoList;
	}
    
	

}
