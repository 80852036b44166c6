/*
 * Parses a JSON string into three integer statuses: region, store, and store-info completeness.
 * The constructor fills them, and the getters and setters only read or replace them. Invalid JSON
 * is caught and printed, which leaves every status at 0.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import org.json.JSONException;
import org.json.JSONObject;

public class M1000Response {
    private int mRegionStatus;//大区域状态

    public M1000Response(String Data) {
        try {
            JSONObject jsonObject = new JSONObject(Data);
            // optInt yields 0 when the key is missing or its value is not numeric.
            mRegionStatus = jsonObject.optInt("regionStatus");
            // The two store statuses are only assigned when their key exists, so an absent key
            // leaves that field at its default of 0.
            if (jsonObject.has("storeStatus")){
                mStoreStatus = jsonObject.optInt("storeStatus");
            }
            if (jsonObject.has("storePerfectStatus")){
                mStorePerfectStatus = jsonObject.optInt("storePerfectStatus");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getRegionStatus() {
        return mRegionStatus;
    }

    public void setRegionStatus(int regionStatus) {
        mRegionStatus = regionStatus;
    }
    private int mStoreStatus; //门店状态
    private int mStorePerfectStatus;//门店信息完善状态

    public int getStoreStatus() {
        return mStoreStatus;
    }

    public void setStoreStatus(int storeStatus) {
        mStoreStatus = storeStatus;
    }

    public int getStorePerfectStatus() {
        return mStorePerfectStatus;
    }

    public void setStorePerfectStatus(int storePerfectStatus) {
        mStorePerfectStatus = storePerfectStatus;
    }
}
