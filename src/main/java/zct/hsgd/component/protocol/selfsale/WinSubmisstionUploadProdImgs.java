/*
 * Uploads product images as byte arrays keyed by name, through getUploadFileMap, and returns each
 * image's name and URL. The request has an empty parameter map and an empty JSON body, so the
 * files are the only content. The reply is read as RBResponseData wrapping CommondityImgsListPojo,
 * whose data list holds CommondityImgPojo name/url pairs.
 */
package zct.hsgd.component.protocol.selfsale;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * @brief 图片提交接口
 */
public class WinSubmisstionUploadProdImgs extends WinProtocolRBBase<WinSubmisstionUploadProdImgs.CommondityImgsListPojo> {
	private CommondityImgRequestParam mParams;
	private HashMap<String, byte[]> mFileMap;
	/**
	 * The file map is stored as given, not copied, so entries added to it before the call are
	 * uploaded too.
	 */
	public WinSubmisstionUploadProdImgs(CommondityImgRequestParam params, HashMap<String, byte[]> fileMap) {
		this.mParams = params;
		this.mFileMap = fileMap;
	}

	@Override
	protected JsonObject getPostBody() {
		// CommondityImgRequestParam has no fields, so this is always an empty JSON object.
		return mParams.getParams();
	}

	@Override
	protected HashMap<String, String> getParameter() {
		// A new empty map is returned on each call, and no query parameters are sent.
		return new HashMap<>();
	}

	@Override
	protected Map<String, byte[]> getUploadFileMap() {
		return mFileMap;
	}

	@Override
	protected String getUrl() {
		return "api-hxdproduct/api/hxdproduct/1049/v1/uploadSubmitProductImg";
	}

	@Override
	protected Type getPojoType() {
		return new TypeToken<RBResponseData<CommondityImgsListPojo>>() {
		}.getType();
	}

	@Override
	protected byte getProtocolType() {
		// Returns 5, which differs from the 1 and 2 of the other protocols, and is paired here
		// with the file map.
		return 5;
	}

	/**
	 * Maps the reply's data array. The list stays null when that key is absent, so callers must
	 * check it before reading.
	 */
	public static class CommondityImgsListPojo implements Serializable {
		@Expose
		@SerializedName(value = "data")
		private List<CommondityImgPojo> mDataList;

		public List<CommondityImgPojo> getDataList() {
			return mDataList;
		}
	}

	public static class CommondityImgPojo implements Serializable {
		@Expose
		@SerializedName(value = "name")
		private String mImageName;
		/**
		 * Holds the URL the server gives for the uploaded image, alongside the name it was sent
		 * under.
		 */
		@Expose
		@SerializedName(value = "url")
		private String mImageUrl;

		public String getImageName() {
			return mImageName;
		}

		public String getImageUrl() {
			return mImageUrl;
		}
	}

	public static class CommondityImgRequestParam {
		public JsonObject getParams() {
			return new JsonObject();
		}
	}
}
