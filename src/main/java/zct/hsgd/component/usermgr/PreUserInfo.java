/*
 * Holds a prospective customer's store and identity details as String and int fields, built from a
 * JSON string and turned back into a JSONObject by the static toJson. The constructor copies each
 * recognised key into its field, and toJson writes every non-null field back, adding a channel
 * name from string resources and a fixed channelId. Many fields sit under keys that differ from
 * their names, so the key pairs in the constructor and toJson must stay in step. offline uses -1
 * to mean the key was absent, and toJson omits it then.
 */
package zct.hsgd.component.usermgr;

import android.app.Activity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Fields are package-private, so the static toJson and other classes in this package read them
 * directly instead of through the getters.
 */
public class PreUserInfo implements Serializable {


	String srMobile = "";
	String srCustomerId = "";// 客户ID
	String srName = "";// 经理名称
	String preUserName = "";// 商户名
	String preUserMobile = "";// 商户手机
	String regionCode = "";// 区域

	String regionAddress = "";// 名称地址
	String detailAddress = "";// 详细地址
	String storeName = "";// 门店名称
	String storeType = "";// 门店类型
	String signBuilding = "";// 楼道门牌号
	String houseNum = "";// 门牌号
	String counterQuantity = "";// 柜台数量
	String picId = "";// 照片ID
	String picUrl = "";// 照片URL
	String preUserCode = "";// 编号
	/**
	 * Stays 0 when the key is absent or content is null, yet toJson always writes it.
	 */
	int preUserStatus;// 预客户审核状态


	String userAge = "";
	String userSex = "";
	String managerFrom = "";
	String managerNum = "";
	String managerRange = "";
	String managerChain = "";
	String managerOpenTime = "";
	String managerCloseTime = "";
	String bunsCategroy = "";
	String salerArea = "";
	String bunsTra = "";
	String payMobile = "";
	String bunsPicUrl = "";
	String bunsPicId = "";
	String idFaceId = "";
	String idFaceUrl = "";
	String idBackId = "";
	String idBackUrl = "";
	String salerType;
	/**
	 * Holds -1 when parsed JSON lacks the key, 0 when content is null, the JSON is empty or
	 * parsing stopped before this key, and otherwise the parsed number; isOffline is true only for
	 * 1.
	 */
	int offline;


	String bossWechat = "";
	String posMachine = "";
	String chain = "";
	/**
	 * Read from and written to the key coldChainProducts, despite the field's own spelling.
	 */
	String coldCharnProducts = "";

	String salerTypeName;


	/**
	 * Returns early on null content, leaving every field at its initializer, so offline ends as 0
	 * rather than -1.
	 */
	public PreUserInfo(Activity activity,String content) {
		if(content == null)
		{
			return;
		}
		// One try covers the whole parse: if content is not a JSON object every field keeps its
		// initializer, and if getInt meets a non-numeric preUserStatus, the assignments after it,
		// from regionAddress through the identity photo fields, are skipped.
		try {
			JSONObject json = new JSONObject(content);
			// An empty object {} skips every assignment, so offline stays 0 instead of the -1 used
			// for a missing key.
			if(json.length() >= 1)
			{

				if(json.has("counterQuantity"))
					counterQuantity = json.getString("counterQuantity");

				if(json.has("detailAddress"))
					detailAddress = json.getString("detailAddress");

				if(json.has("srCustomerId"))
					srCustomerId = json.getString("srCustomerId");

				if(json.has("houseNum"))
					houseNum = json.getString("houseNum");

				if(json.has("picId"))
					picId = json.getString("picId");

				if(json.has("picUrl"))
					picUrl = json.getString("picUrl");

				if(json.has("preUserCode"))
					preUserCode = json.getString("preUserCode");

				if(json.has("preUserMobile"))
					preUserMobile = json.getString("preUserMobile");

				if(json.has("preUserName"))
					preUserName = json.getString("preUserName");
				if(json.has("preUserStatus"))
					preUserStatus = json.getInt("preUserStatus");
				if(json.has("regionAddress"))
					regionAddress = json.getString("regionAddress");
				if(json.has("regionCode"))
					regionCode = json.getString("regionCode");
				if(json.has("signBuilding"))
					signBuilding = json.getString("signBuilding");
				if(json.has("srMobile"))
					srMobile = json.getString("srMobile");
				if(json.has("storeName"))
					storeName = json.getString("storeName");
				if(json.has("storeType"))
					storeType = json.getString("storeType");
				// Offline状态，标识是线下客户或者线上客户
				if (json.has("offline")) {
					// Absent key gives -1 so toJson can tell a missing value from an explicit 0
					// and leave the key out.
					offline = json.getInt("offline");
				} else {
					offline = -1;
				}

				// These has-then-optString blocks assign only when the key exists, so a missing
				// key keeps the initializer: "" for the four store flag fields, null for salerType
				// and salerTypeName.
				if(json.has("salerType"))
				{
					salerType = json.optString("salerType");
				}

				if(json.has("salerTypeName"))
				{
					salerTypeName = json.optString("salerTypeName");
				}

				if(json.has("bossWechat"))
				{
					bossWechat = json.optString("bossWechat");
				}

				if(json.has("posMachine"))
				{
					posMachine = json.optString("posMachine");
				}

				if(json.has("chain"))
				{
					chain = json.optString("chain");
				}

				if(json.has("coldChainProducts"))
				{
					coldCharnProducts = json.optString("coldChainProducts");
				}



				// From here optString with a "" fallback assigns unconditionally, so a missing key
				// leaves the field as ""; the first twelve keys hold the same strings as the
				// IWinUserInfo constants of those names, written here as literals.
				this.userAge = json.optString("age", "");
				this.userSex = json.optString("gender", "");
				this.managerFrom = json.optString("storeManagementForm", "");
				this.managerNum = json.optString("storeEmployeeNum", "");
				this.managerRange = json.optString("storeManageRange", "");
				this.managerChain = json.optString("storeMonomerChain", "");
				this.managerOpenTime = json.optString("storeOpenTime", "");
				this.managerCloseTime = json.optString("storeCloseTime", "");
				this.bunsCategroy = json.optString("majorBusinessCategory", "");
				this.salerArea = json.optString("storeArea", "");
				this.bunsTra = json.optString("storeBusinessArea", "");
				this.payMobile = json.optString("storeMobilePay", "");
				this.bunsPicUrl = json.optString("businessLicensesPicUrl", "");
				this.bunsPicId = json.optString("businessLicensesPicId", "");

				// The four identity picture fields use the salerIdentityFacePic and
				// salerIdentityBackPic Id/Url keys, which toJson writes back under the same names.
				this.idFaceId = json.optString("salerIdentityFacePicId", "");
				this.idFaceUrl = json.optString("salerIdentityFacePicUrl", "");
				this.idBackId = json.optString("salerIdentityBackPicId", "");
				this.idBackUrl = json.optString("salerIdentityBackPicUrl", "");

			}


		} catch (JSONException e) {
			WinLog.e(e);
		}
	}


	/**
	 * Builds a new JSONObject from the given instance; a null argument throws NullPointerException
	 * at the first field access, since only JSONException is caught. Each String field is written
	 * only when non-null, so with the "" initializers most keys appear even when empty.
	 */
	public static JSONObject toJson(PreUserInfo preUserInfo) {

		JSONObject json  = new JSONObject();

		try {
			// srName is written though the constructor never reads it, while regionAddress and
			// salerTypeName, which the constructor reads, are not written here, so those values do
			// not carry through a toJson-then-constructor round trip.
			if(preUserInfo.srMobile != null)
			{
				json.put("srMobile", preUserInfo.srMobile);
			}
			if(preUserInfo.srCustomerId != null)
			{
				json.put("srCustomerId", preUserInfo.srCustomerId);
			}

			if(preUserInfo.srName != null)
			{
				json.put("srName", preUserInfo.srName);
			}

			if(preUserInfo.preUserName != null)
			{
				json.put("preUserName", preUserInfo.preUserName);
			}

			if(preUserInfo.preUserMobile != null)
			{
				json.put("preUserMobile", preUserInfo.preUserMobile);
			}


			if(preUserInfo.preUserCode != null)
			{
				json.put("preUserCode", preUserInfo.preUserCode);
			}

			if(preUserInfo.regionCode != null)
			{
				json.put("regionCode", preUserInfo.regionCode);
			}

			if(preUserInfo.detailAddress != null)
			{
				json.put("detailAddress", preUserInfo.detailAddress);
			}


			if(preUserInfo.storeName != null)
			{
				json.put("storeName", preUserInfo.storeName);
			}

			if(preUserInfo.storeType != null)
			{
				json.put("storeType", preUserInfo.storeType);
			}

			if(preUserInfo.signBuilding != null)
			{
				json.put("signBuilding", preUserInfo.signBuilding);
			}


			if(preUserInfo.houseNum != null)
			{
				json.put("houseNum", preUserInfo.houseNum);
			}

			if(preUserInfo.bossWechat != null)
			{
				json.put("bossWechat", preUserInfo.bossWechat);
			}

			if(preUserInfo.posMachine != null)
			{
				json.put("posMachine", preUserInfo.posMachine);
			}


			if(preUserInfo.chain != null)
			{
				json.put("chain", preUserInfo.chain);
			}

			if(preUserInfo.coldCharnProducts != null)
			{
				json.put("coldChainProducts", preUserInfo.coldCharnProducts);
			}

			// Written unconditionally as an int, so 0 appears even for an instance built from null
			// content.
			json.put("preUserStatus", preUserInfo.preUserStatus);

			if(preUserInfo.picId != null)
			{
				json.put("picId", preUserInfo.picId);
			}

			if(preUserInfo.picUrl != null)
			{
				json.put("picUrl", preUserInfo.picUrl);
			}
			if (preUserInfo.userAge != null) {
				json.put("age", preUserInfo.userAge);
			}
			if (preUserInfo.userSex != null) {
				json.put("gender", preUserInfo.userSex);
			}
			if (preUserInfo.managerFrom != null) {
				json.put("storeManagementForm", preUserInfo.managerFrom);
			}
			if (preUserInfo.managerNum != null) {
				json.put("storeEmployeeNum", preUserInfo.managerNum);
			}
			if (preUserInfo.managerRange != null) {
				json.put("storeManageRange", preUserInfo.managerRange);
			}
			if (preUserInfo.managerChain != null) {
				json.put("storeMonomerChain", preUserInfo.managerChain);
			}
			if (preUserInfo.managerOpenTime != null) {
				json.put("storeOpenTime", preUserInfo.managerOpenTime);
			}
			if (preUserInfo.managerCloseTime != null) {
				json.put("storeCloseTime", preUserInfo.managerCloseTime);
			}
			if (preUserInfo.bunsCategroy != null) {
				json.put("majorBusinessCategory",
						preUserInfo.bunsCategroy);
			}
			if (preUserInfo.salerArea != null) {
				json.put("storeArea", preUserInfo.salerArea);
			}
			if (preUserInfo.bunsTra != null) {
				json.put("storeBusinessArea", preUserInfo.bunsTra);
			}
			if (preUserInfo.payMobile != null) {
				json.put("storeMobilePay", preUserInfo.payMobile);
			}

			if (preUserInfo.counterQuantity != null) {
				json.put("counterQuantity", preUserInfo.counterQuantity);
			}
			if (preUserInfo.bunsPicId != null) {
				json.put("businessLicensesPicId",
						preUserInfo.bunsPicId);
			}
			if (preUserInfo.bunsPicUrl != null) {
				json.put("businessLicensesPicUrl",
						preUserInfo.bunsPicUrl);
			}

			if (preUserInfo.idFaceId != null) {
				json.put("salerIdentityFacePicId", preUserInfo.idFaceId);
			}
			if (preUserInfo.idFaceUrl != null) {
				json.put("salerIdentityFacePicUrl", preUserInfo.idFaceUrl);
			}
			if (preUserInfo.idBackId != null) {
				json.put("salerIdentityBackPicId", preUserInfo.idBackId);
			}
			if (preUserInfo.idBackUrl != null) {
				json.put("salerIdentityBackPicUrl", preUserInfo.idBackUrl);
			}
			// Adds two keys with no matching field: channel, taken from the app's zct_store string
			// resource via WinBase.getApplication(), and channelId, a fixed literal.
			json.put("channel",
					WinBase.getApplication().getString(R.string.zct_store));
			json.put("channelId", "602602");

			if(preUserInfo.salerType != null)
			{
				json.put("salerType", preUserInfo.salerType);
			}

			// -1 marks an offline value that was never present, so the key is omitted; 0, 1 and
			// any other parsed number are written.
			if (preUserInfo.offline != -1) {
				json.put("offline", preUserInfo.offline);
			}

		} catch (JSONException e) {
			WinLog.e(e);
		}

		return json;
	}







	/**
	 * Plain accessors follow; setters store the reference as given, so passing null makes toJson
	 * omit that key.
	 */
	public String getRegionAddress() {
		return regionAddress;
	}


	public void setRegionAddress(String regionAddress) {
		this.regionAddress = regionAddress;
	}


	public String getPreUserCode() {
		return preUserCode;
	}

	public void setPreUserCode(String preUserCode) {
		this.preUserCode = preUserCode;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicId() {
		return picId;
	}


	public void setPicId(String picId) {
		this.picId = picId;
	}


	public int getPreUserStatus() {
		return preUserStatus;
	}



	public void setPreUserStatus(int preUserStatus) {
		this.preUserStatus = preUserStatus;
	}



    public String getSrCustomerId() {
        return srCustomerId;
    }





    public void setSrCustomerId(String srCustomerId) {
        this.srCustomerId = srCustomerId;
    }





    public String getPreUserName() {
        return preUserName;
    }





    public void setPreUserName(String preUserName) {
        this.preUserName = preUserName;
    }





    public String getSrName() {
        return srName;
    }





    public void setSrName(String srName) {
        this.srName = srName;
    }











    public String getPreUserMobile() {
        return preUserMobile;
    }





    public void setPreUserMobile(String preUserMobile) {
        this.preUserMobile = preUserMobile;
    }





    public String getRegionCode() {
        return regionCode;
    }





    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }





    public String getDetailAddress() {
        return detailAddress;
    }





    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }





    public String getStoreName() {
        return storeName;
    }





    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }





    public String getStoreType() {
        return storeType;
    }





    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }





    public String getSignBuilding() {
        return signBuilding;
    }





    public void setSignBuilding(String signBuilding) {
        this.signBuilding = signBuilding;
    }





    public String getHouseNum() {
        return houseNum;
    }





    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }





    public String getCounterQuantity() {
        return counterQuantity;
    }





    public void setCounterQuantity(String counterQuantity) {
        this.counterQuantity = counterQuantity;
    }

    public String getSrMobile() {
        return srMobile;
    }





    public void setSrMobile(String srMobile) {
        this.srMobile = srMobile;
    }
    public String getUserAge() {
        return userAge;
    }


    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }


    public String getUserSex() {
        return userSex;
    }


    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }


    public String getManagerFrom() {
        return managerFrom;
    }


    public void setManagerFrom(String managerFrom) {
        this.managerFrom = managerFrom;
    }


    public String getManagerNum() {
        return managerNum;
    }


    public void setManagerNum(String managerNum) {
        this.managerNum = managerNum;
    }


    public String getManagerRange() {
        return managerRange;
    }


    public void setManagerRange(String managerRange) {
        this.managerRange = managerRange;
    }


    /**
     * Reads and writes managerChain, which both the constructor and toJson map to the
     * storeMonomerChain key.
     */
    public String getManggerChain() {
        return managerChain;
    }


    public void setManggerChain(String mangerChain) {
        this.managerChain = mangerChain;
    }


    public String getManagerOpenTime() {
        return managerOpenTime;
    }


    public void setManagerOpenTime(String managerOpenTime) {
        this.managerOpenTime = managerOpenTime;
    }


    public String getManagerCloseTime() {
        return managerCloseTime;
    }


    public void setManagerCloseTime(String managerCloseTime) {
        this.managerCloseTime = managerCloseTime;
    }


    /**
     * bunsCategroy travels under the majorBusinessCategory key, and bunsTra below under
     * storeBusinessArea.
     */
    public String getBunsCategroy() {
        return bunsCategroy;
    }


    public void setBunsCategroy(String bunsCategroy) {
        this.bunsCategroy = bunsCategroy;
    }


    /**
     * salerArea is stored under storeArea, a key IWinUserInfo also declares.
     */
    public String getSalerArea() {
        return salerArea;
    }


    public void setSalerArea(String salerArea) {
        this.salerArea = salerArea;
    }


    public String getBunsTra() {
        return bunsTra;
    }


    public void setBunsTra(String bunsTra) {
        this.bunsTra = bunsTra;
    }


    public String getPayMobile() {
        return payMobile;
    }


    public void setPayMobile(String payMobile) {
        this.payMobile = payMobile;
    }


    /**
     * The licence picture fields use the businessLicensesPicUrl and businessLicensesPicId keys in
     * both directions.
     */
    public String getBunsPicUrl() {
        return bunsPicUrl;
    }


    public void setBunsPicUrl(String bunsPicUrl) {
        this.bunsPicUrl = bunsPicUrl;
    }


    public String getBunsPicId() {
        return bunsPicId;
    }


    public void setBunsPicId(String bunsPicId) {
        this.bunsPicId = bunsPicId;
    }

    public String getIdFaceId() {
        return idFaceId;
    }


    public void setIdFaceId(String idFaceId) {
        this.idFaceId = idFaceId;
    }


    public String getIdFaceUrl() {
        return idFaceUrl;
    }


    public void setIdFaceUrl(String idFaceUrl) {
        this.idFaceUrl = idFaceUrl;
    }


    public String getIdBackId() {
        return idBackId;
    }


    public void setIdBackId(String idBackId) {
        this.idBackId = idBackId;
    }


    public String getIdBackUrl() {
        return idBackUrl;
    }


    public void setIdBackUrl(String idBackUrl) {
        this.idBackUrl = idBackUrl;
    }

    public String getSalerType() {
        return salerType;
    }

    public void setSalerType(String salerType) {
        this.salerType = salerType;
    }

    // Offline状态，标识是线下客户或者线上客户
    public int getOffline() {
        // Returns the raw value, including -1 for a key that was absent from the parsed JSON.
        return offline;
    }

    /**
     * True only for 1; both 0 and the absent marker -1 give false, so getOffline is needed to tell
     * those two apart.
     */
    public boolean isOffline() {
        return getOffline() == 1;
    }

    /**
     * Always stores 0 or 1, which clears the -1 absent state and makes toJson emit the key; for
     * example setOffline(false) on an instance parsed without offline changes the output from no
     * key to offline: 0.
     */
    public void setOffline(boolean isOffline) {
        this.offline = isOffline ? 1 : 0;
    }


    public String getSalerTypeName() {
        return salerTypeName;
    }

    public void setSalerTypeName(String salerTypeName) {
        this.salerTypeName = salerTypeName;
    }



	/**
	 * The four store flag fields start as "" and are written by toJson whenever non-null, so
	 * setting one to null drops its key from the output.
	 */
	public String getBossWechat() {
		return bossWechat;
	}

	public void setBossWechat(String bossWechat) {
		this.bossWechat = bossWechat;
	}

	public String getPosMachine() {
		return posMachine;
	}

	public void setPosMachine(String posMachine) {
		this.posMachine = posMachine;
	}

	public String getChain() {
		return chain;
	}

	public void setChain(String chain) {
		this.chain = chain;
	}

	public String getColdCharnProducts() {
		return coldCharnProducts;
	}

	public void setColdCharnProducts(String coldCharnProducts) {
		this.coldCharnProducts = coldCharnProducts;
	}
}
