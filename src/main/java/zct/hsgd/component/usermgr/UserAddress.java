/*
 * Holds one user address as string fields plus a default flag. The fields are read from a JSON
 * object and written back by toJson under the same keys, so a round trip keeps the key set.
 * WinUserInfo stores a list of these in its user JSON. Latitude and longitude stay as text and are
 * parsed only by their getters.
 */
package zct.hsgd.component.usermgr;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One address of the user, stored in the user info under "addresses".
 */
public class UserAddress {

    private String addressId;
    private String firstName;
    private String lastName;
    private String mobile;
    private String address1;
    private String address2;
    private String provinceId;
    private String cityId;
    private String area;
    private String areaId;
    private String regionCode;
    private String latitude;
    /**
     * The field and its JSON key are both spelt "longtitude", so stored data has to use that key.
     */
    private String longtitude;
    private boolean isDefault;

    public UserAddress() {
    }

    /**
     * A null JSON leaves every field null and isDefault false, the same as the empty constructor.
     */
    public UserAddress(JSONObject json) {
        if (json == null) {
            return;
        }
        // The null fallback makes an absent key give a null field rather than an empty string.
        addressId = json.optString("addressId", null);
        firstName = json.optString("firstName", null);
        lastName = json.optString("lastName", null);
        mobile = json.optString("mobile", null);
        address1 = json.optString("address1", null);
        address2 = json.optString("address2", null);
        provinceId = json.optString("provinceId", null);
        cityId = json.optString("cityId", null);
        area = json.optString("area", null);
        areaId = json.optString("areaId", null);
        regionCode = json.optString("regionCode", null);
        // The isNull check turns a JSON null into a null field. Without it, optString would give
        // the text "null", and Double.parseDouble in getLatitude would reject that text.
        latitude = json.isNull("latitude") ? null : json.optString("latitude", null);
        longtitude = json.isNull("longtitude") ? null : json.optString("longtitude", null);
        // "default" has to be a boolean or the text "true"/"false"; any other value, or an absent
        // key, counts as false.
        isDefault = json.optBoolean("default", false);
    }

    /**
     * putOpt skips null values, so a field that was never set leaves its key out instead of
     * writing a null; "default" is written in every case.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("addressId", addressId);
            json.putOpt("firstName", firstName);
            json.putOpt("lastName", lastName);
            json.putOpt("mobile", mobile);
            json.putOpt("address1", address1);
            json.putOpt("address2", address2);
            json.putOpt("provinceId", provinceId);
            json.putOpt("cityId", cityId);
            json.putOpt("area", area);
            json.putOpt("areaId", areaId);
            json.putOpt("regionCode", regionCode);
            json.putOpt("latitude", latitude);
            json.putOpt("longtitude", longtitude);
            json.put("default", isDefault);
        } catch (Exception e) {
            // keys are fixed, values plain
        }
        return json;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Empty or absent text gives 0, and text such as "31.23" gives 31.23. Non-numeric text makes
     * Double.parseDouble throw NumberFormatException; getLongtitude behaves the same way.
     */
    public double getLatitude() {
        return TextUtils.isEmpty(latitude) ? 0 : Double.parseDouble(latitude);
    }

    public double getLongtitude() {
        return TextUtils.isEmpty(longtitude) ? 0 : Double.parseDouble(longtitude);
    }
}
