/*
 * Keeps registration-page fields in the private SharedPreferences file "register". Each setter
 * writes one string key and applies it at once. Double values are stored as text through
 * String.valueOf and turned back into doubles by getRegisterInfo with Double.parseDouble.
 * getRegisterInfo reads a fixed set of keys plus keyStrings into a Bundle, and removeRegisterInfo
 * deletes that same set. A key written through setKeyValue is read back and cleared only if it
 * appears in those lists or in keyStrings.
 */
package zct.hsgd.component.resmgr.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * SharePrefrence存储注册页相关的信息
 */

public class UtilsRegisterSharePreference {
    private Context mContext;
    /**
     * Name of the preferences file shared by every method here.
     */
    private static final String REGISTER_INFO = "register";

    private static final String LOCATION_LON = "longitude";
    private static final String LOCATION_LAT = "latitude";
    /**
     * The key text "adress" is what holds saved values; changing it would cut off data that is
     * already stored.
     */
    private static final String ADDRESS = "adress";
    private static final String REGION_CODE = "regionCode";
    private static final String STREET = "street";
    private static final String HOUSE_NUM = "houseNum";
    private static final String MARKINFO = "markInfo";
    private static final String AREA = "area";
    private static final String CHANNEL = "channel";
    private static final String CHANNEL_ID = "channelId";
    private static final String CHECKSTANDNUM = "checkStandNum";
    private static final String ADDRESS_LON = "addresslon";
    private static final String ADDRESS_LAT = "addresslat";
    /**
     * Stored under "useName"; the key text has to match exactly for saved values to be found.
     */
    private static final String USER_NAME = "useName";
    private static final String SHOPNAME = "shopName";
    /**
     * Extra keys that getRegisterInfo reads as strings and removeRegisterInfo deletes. Adding a
     * key here is enough to make it round-trip.
     */
    public static final String[] keyStrings = { "zipcode", "otherPhoneNum",
            "storeTypeCode", "cnAbbreviation", "enAbbreviation",
            "invoicePhone", "accountsBank", "bankAccountOver15", "linkMan",
            "addrReceiverNameNew", "addrMobilePhoneNew", "addrAreaCodeNew",
            "addrStreetNew", "addrReceiverNameNew1", "addrMobilePhoneNew1",
            "addrAreaCodeNew1", "addrStreetNew1", "idCard", "provice_key",
            "step0_name", "step0_phone", "step0_id_card", "goto_base_info",
            "legalAuthState", "needSign"

    };
    public UtilsRegisterSharePreference(Context context) {
        mContext = context;
    }

    private SharedPreferences getShared() {
        return mContext.getSharedPreferences(REGISTER_INFO, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, so every setter applies on its own. apply updates memory at
     * once and writes to disk in the background.
     */
    private SharedPreferences.Editor getEditor() {
        return getShared().edit();
    }

    /**
     * 获取SharePreference里保存的注册信息
     */
    public Bundle getRegisterInfo() {
        SharedPreferences shared = mContext.getSharedPreferences(REGISTER_INFO,
                Context.MODE_PRIVATE);

        Bundle data = new Bundle();
        // Coordinates are stored as text. A missing value falls back to "0.0", which gives 0.0. A
        // value from setLatitude, such as 31.2 stored as "31.2", parses back exactly. Any
        // non-numeric text under this key makes parseDouble throw NumberFormatException.
        data.putDouble(LOCATION_LON,
                Double.parseDouble(shared.getString(LOCATION_LON, "0.0")));
        data.putDouble(LOCATION_LAT,
                Double.parseDouble(shared.getString(LOCATION_LAT, "0.0")));
        // Missing strings default to null, and the Bundle still carries the key with a null value.
        data.putString(ADDRESS, shared.getString(ADDRESS, null));
        data.putString(USER_NAME, shared.getString(USER_NAME, null));
        data.putString(SHOPNAME, shared.getString(SHOPNAME, null));
        data.putString(REGION_CODE, shared.getString(REGION_CODE, null));
        data.putString(STREET, shared.getString(STREET, null));
        data.putString(HOUSE_NUM, shared.getString(HOUSE_NUM, null));
        data.putString(MARKINFO, shared.getString(MARKINFO, null));
        data.putString(AREA, shared.getString(AREA, null));
        data.putString(CHANNEL, shared.getString(CHANNEL, null));
        data.putString(CHANNEL_ID, shared.getString(CHANNEL_ID, null));
        data.putString(CHECKSTANDNUM, shared.getString(CHECKSTANDNUM, null));
        // Literal keys with no constant; each must match its setter and removeRegisterInfo
        // character for character.
        data.putString("bossWechat", shared.getString("bossWechat", null));
        data.putString("gender", shared.getString("gender", null));
        data.putString("age", shared.getString("age", null));
        data.putString("storeManagementForm", shared.getString("storeManagementForm", null));
        data.putString("storeEmployeeNum", shared.getString("storeEmployeeNum", null));
        data.putString("storeManageRange", shared.getString("storeManageRange", null));
        data.putString("storeMonomerChain", shared.getString("storeMonomerChain", null));
        data.putString("storeOpenTime", shared.getString("storeOpenTime", null));
        data.putString("storeCloseTime", shared.getString("storeCloseTime", null));
        data.putString("majorBusinessCategory", shared.getString("majorBusinessCategory", null));
        data.putString("storeArea", shared.getString("storeArea", null));
        data.putString("storeBusinessArea", shared.getString("storeBusinessArea", null));
        data.putString("storeMobilePay", shared.getString("storeMobilePay", null));
        // No dedicated setter in this class writes creditCode's neighbours from bankAccount
        // through invoiceAcceptEmail; they arrive only through setKeyValue.
        data.putString("creditCode", shared.getString("creditCode", null));
        data.putString("bankAccount", shared.getString("bankAccount", null));
        data.putString("bankName", shared.getString("bankName", null));
        data.putString("serviceProviderCode", shared.getString("serviceProviderCode", null));
        data.putString("storePhotosUrl", shared.getString("storePhotosUrl", null));
        data.putString("powerAttorneyUrl", shared.getString("powerAttorneyUrl", null));
        data.putString("businessLicenseUrl", shared.getString("businessLicenseUrl", null));
        data.putString("idCardReverseUrl", shared.getString("idCardReverseUrl", null));
        data.putString("idCardFrontUrl", shared.getString("idCardFrontUrl", null));
        // Keys are case-sensitive, so this must be written as "InvoiceAddress" with a capital I.
        data.putString("InvoiceAddress", shared.getString("InvoiceAddress", null));
        // Address coordinates are kept apart from the location coordinates read above, and they
        // are parsed the same way.
        data.putDouble(ADDRESS_LAT,
                Double.parseDouble(shared.getString(ADDRESS_LAT, "0.0")));
        data.putDouble(ADDRESS_LON,
                Double.parseDouble(shared.getString(ADDRESS_LON, "0.0")));
        data.putString("invoicingParty", shared.getString("invoicingParty", null));
        data.putString("busLicenseType", shared.getString("busLicenseType", null));
        data.putString("invoiceAcceptEmail", shared.getString("invoiceAcceptEmail", null));
        // keyStrings are read last, each defaulting to null.
        for (String key : keyStrings) {
            data.putString(key, shared.getString(key, null));
        }
        return data;

    }

    /**
     * 清楚SharePreference里的所有数据
     */
    public void removeRegisterInfo() {
        // Removes exactly the keys that getRegisterInfo reads. Keys written through setKeyValue
        // that appear in neither list stay in the file.
        SharedPreferences.Editor editor = getShared().edit();
        editor.remove(LOCATION_LON);
        editor.remove(LOCATION_LAT);
        editor.remove(ADDRESS);
        editor.remove(USER_NAME);
        editor.remove(SHOPNAME);
        editor.remove(REGION_CODE);
        editor.remove(STREET);
        editor.remove(HOUSE_NUM);
        editor.remove(MARKINFO);
        editor.remove(AREA);
        editor.remove(CHANNEL);
        editor.remove(CHANNEL_ID);
        editor.remove(CHECKSTANDNUM);
        editor.remove("bossWechat");
        editor.remove(ADDRESS_LAT);
        editor.remove(ADDRESS_LON);
        editor.remove("gender");
        editor.remove("age");
        editor.remove("storeManagementForm");
        editor.remove("storeEmployeeNum");
        editor.remove("storeManageRange");
        editor.remove("storeMonomerChain");
        editor.remove("storeOpenTime");
        editor.remove("storeCloseTime");
        editor.remove("majorBusinessCategory");
        editor.remove("storeArea");
        editor.remove("storeBusinessArea");
        editor.remove("storeMobilePay");
        editor.remove("creditCode");
        editor.remove("bankAccount");
        editor.remove("bankName");
        editor.remove("serviceProviderCode");
        editor.remove("storePhotosUrl");
        editor.remove("powerAttorneyUrl");
        editor.remove("businessLicenseUrl");
        editor.remove("idCardReverseUrl");
        editor.remove("idCardFrontUrl");
        editor.remove("InvoiceAddress");
        editor.remove("invoicingParty");
        editor.remove("busLicenseType");
        editor.remove("invoiceAcceptEmail");
        for (String key : keyStrings) {
            editor.remove(key);
        }
        // One editor and one apply, so every removal becomes visible together.
        editor.apply();
    }

    /**
     * Stored as text, for example 31.2 becomes "31.2", and read back as a double by
     * getRegisterInfo.
     */
    public void setLatitude(double latitude){
        getEditor().putString(LOCATION_LAT,String.valueOf(latitude)).apply();
    }

    public void setLongitude(double longitude){
        getEditor().putString(LOCATION_LON,String.valueOf(longitude)).apply();
    }

    public void setAddress(String address){
        getEditor().putString(ADDRESS,address).apply();
    }

    public void setShopName(String shopName){
        getEditor().putString(SHOPNAME,shopName).apply();
    }

    public void setRegionCode(String regionCode){
        getEditor().putString(REGION_CODE,regionCode).apply();
    }

    /**
     * Returns null if no region code has been saved.
     */
    public String getRegionCode(){
        SharedPreferences shared = mContext.getSharedPreferences(REGISTER_INFO, Context.MODE_PRIVATE);
        return shared.getString(REGION_CODE,null);
    }

    public void setStreet(String street){
        getEditor().putString(STREET,street).apply();
    }

    public void setHouseNum(String houseNum){
        getEditor().putString(HOUSE_NUM,houseNum).apply();
    }

    public void setMarkInfo(String markInfo){
        getEditor().putString(MARKINFO,markInfo).apply();
    }

    public void setArea(String area){
        getEditor().putString(AREA,area).apply();
    }

    public void setChannel(String channel){
        getEditor().putString(CHANNEL,channel).apply();
    }

    public void setChannelId(String channelId){
        getEditor().putString(CHANNEL_ID,channelId).apply();
    }

    /**
     * Literal key shared with getRegisterInfo and removeRegisterInfo.
     */
    public void setBossWechat(String bossWechat){
        getEditor().putString("bossWechat",bossWechat).apply();
    }

    public void setCheckStandNum(String checkStandNum){
        getEditor().putString(CHECKSTANDNUM,checkStandNum).apply();
    }

    /**
     * Writes the address coordinate, not the location coordinate that setLatitude writes.
     */
    public void setAddressLat(double addressLat){
        getEditor().putString(ADDRESS_LAT,String.valueOf(addressLat)).apply();
    }

    public void setAddressLon(double addressLon){
        getEditor().putString(ADDRESS_LON,String.valueOf(addressLon)).apply();
    }

    public void setUseName(String useName){
        getEditor().putString(USER_NAME,useName).apply();
    }

    /**
     * Stored under "gender", which is the key getRegisterInfo reads.
     */
    public void setUserSex(String sex){
        getEditor().putString("gender",sex).apply();
    }

    public void setUserAge(String age){
        getEditor().putString("age",age).apply();
    }

    /**
     * The setManager methods write the keys storeManagementForm, storeEmployeeNum,
     * storeManageRange and storeMonomerChain, in that order.
     */
    public void setManagerFrom(String manager){
        getEditor().putString("storeManagementForm",manager).apply();
    }

    public void setManagerNum(String num){
        getEditor().putString("storeEmployeeNum",num).apply();
    }

    public void setManagerRanage(String range){
        getEditor().putString("storeManageRange",range).apply();
    }

    public void setManagerChain(String chain){
        getEditor().putString("storeMonomerChain",chain).apply();
    }

    public void setOpenTime(String opentime){
        getEditor().putString("storeOpenTime",opentime).apply();
    }

    public void setCloseTime(String closetime){
        getEditor().putString("storeCloseTime",closetime).apply();
    }

    /**
     * Written under "majorBusinessCategory".
     */
    public void setBunsCategory(String category){
        getEditor().putString("majorBusinessCategory",category).apply();
    }

    /**
     * setSalerArea, setSalerTra and setSalerPayMobile write storeArea, storeBusinessArea and
     * storeMobilePay respectively.
     */
    public void setSalerArea(String salerArea){
        getEditor().putString("storeArea",salerArea).apply();
    }

    public void setSalerTra(String salerTra){
        getEditor().putString("storeBusinessArea",salerTra).apply();
    }

    public void setSalerPayMobile(String payMobile){
        getEditor().putString("storeMobilePay",payMobile).apply();
    }

    public void setCreditCode(String code){
        getEditor().putString("creditCode",code).apply();
    }

    /**
     * Writes any key. The value shows up in getRegisterInfo only if the key is one of its listed
     * keys or in keyStrings. In SharedPreferences, a null value removes the key.
     */
    public void setKeyValue(String key, String value) {
        getEditor().putString(key, value).apply();
    }



}
