/*
 * Parses a gift delivery listing. The constructor expects the top-level JSON to wrap its data in a
 * "giftObject" object, reads that object's "count" and "items", and turns each item into a
 * DeliveryInformation. DeliveryInformation reads the gift code and creation time from the item and
 * the receiver fields from its nested "deliveryInformation" object. The list is created before any
 * parsing, so getDeliveryInformationList never returns null, though a failure can leave it empty
 * or partly filled.
 */
package zct.hsgd.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

public class M185Result {

    /**
     * Public key names for the nested receiver block; DeliveryInformation uses them for its
     * lookups.
     */
    public static final String DELIVERYINFORMATION = "deliveryInformation";
    public static final String RECEIVERADDRESS = "receiverAddress";
    public static final String RECEIVERCITY = "receiverCity";
    public static final String RECEIVERPROVINCE = "receiverProvince";
    public static final String RECEIVERMOBILE = "receiverMobile";
    public static final String RECEIVERNAME = "receiverName";

    private static final String COUNT = "count";
    private static final String TAG = M185Result.class.getSimpleName();

    private String mCount;
    private List<DeliveryInformation> mDeliveryInformationList;

    /**
     * Parses the JSON text at construction; any JSONException is logged, and the object keeps
     * whatever was read before it.
     */
    public M185Result(String json) {
        // Created first so that a parse failure still leaves an empty list instead of null.
        mDeliveryInformationList = new ArrayList<M185Result.DeliveryInformation>();
        try {
            JSONObject giftObject = new JSONObject(json);
            // Throws when "giftObject" is missing or is not an object, which leaves count null and
            // the list empty.
            JSONObject mJsonObject = giftObject.getJSONObject("giftObject");
            if (mJsonObject.has(COUNT)) {
                setCount(mJsonObject.getString(COUNT));
            }
            if (mJsonObject.has("items")) {// items
                // getJSONArray throws when "items" is present but is not an array.
                JSONArray localItemsAddressList = mJsonObject.getJSONArray("items"); // 物流信息列表
                for (int i = 0; i < localItemsAddressList.length(); i++) {
                    //取出 物流信息列表 里面的 物流信息对象
                    JSONObject object = localItemsAddressList.getJSONObject(i);
                    // The element is turned back into text for DeliveryInformation to parse again.
                    // A non-object element throws at getJSONObject and stops the loop, so earlier
                    // items are kept and later ones are dropped.
                    DeliveryInformation tmpInfo = new DeliveryInformation(object
                            .toString());
                    mDeliveryInformationList.add(tmpInfo);
                }
            }

        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public void setCount(String count) {
        this.mCount = count;
    }

    public String getCount() {
        return mCount;
    }

    public List<DeliveryInformation> getDeliveryInformationList() {
        return mDeliveryInformationList;
    }

    /**
     * 物流信息列表
     */
    public static class DeliveryInformation {
        /**
         * All fields stay null when their keys are absent, because each one is set only behind a
         * has() check.
         */
        private String mCreated;
        private String mGiftCode;
        private String mReceiverAddress;
        private String mReceiverCity;
        private String mReceiverMobile;
        private String mReceiverName;
        private String mReceiverProvince;

        /**
         * For {"giftCode":"A1","deliveryInformation":{"receiverCity":"X"}} the result has gift
         * code A1, city X, and null for created and the other receiver fields.
         */
        public DeliveryInformation(String json) {
            try {
                JSONObject mJsonObject = new JSONObject(json);
                if (mJsonObject.has("giftCode")) {
                    setGiftCode(mJsonObject.getString("giftCode"));
                }
                if (mJsonObject.has("created")) {
                    setCreated(mJsonObject.getString("created"));
                }
                if (mJsonObject.has(DELIVERYINFORMATION)) {
                    // Throws when the value is not an object; giftCode and created are already set
                    // by then and stay.
                    JSONObject object = mJsonObject
                            .getJSONObject(DELIVERYINFORMATION); // 物流信息列表
                    if (object.has(RECEIVERADDRESS)) {
                        this.setReceiverAddress(object
                                .getString(RECEIVERADDRESS));
                    }
                    if (object.has(RECEIVERCITY)) {
                        this.setReceiverCity(object.getString(RECEIVERCITY));
                    }
                    if (object.has(RECEIVERPROVINCE)) {
                        this.setReceiverProvince(object
                                .getString(RECEIVERPROVINCE));
                    }
                    if (object.has(RECEIVERMOBILE)) {
                        this.setReceiverMobile(object.getString(RECEIVERMOBILE));
                    }
                    if (object.has(RECEIVERNAME)) {
                        this.setReceiverName(object.getString(RECEIVERNAME));
                    }
                }
            } catch (JSONException e) {
                // Errors are logged, not rethrown, so a partly filled object reaches the caller.
                WinLog.e(e);
            }
        }

        public void setGiftCode(String giftCode) {
            this.mGiftCode = giftCode;
        }

        public String getGiftCode() {
            return mGiftCode;
        }

        public void setCreated(String created) {
            this.mCreated = created;
        }

        public String getCreated() {
            return mCreated;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.mReceiverAddress = receiverAddress;
        }

        public String getReceiverAddress() {
            return mReceiverAddress;
        }

        public void setReceiverName(String receiverName) {
            this.mReceiverName = receiverName;
        }

        public String getReceiverName() {
            return mReceiverName;
        }

        public void setReceiverProvince(String receiverProvince) {
            this.mReceiverProvince = receiverProvince;
        }

        public String getReceiverProvince() {
            return mReceiverProvince;
        }

        public void setReceiverCity(String receiverCity) {
            this.mReceiverCity = receiverCity;
        }

        public String getReceiverCity() {
            return mReceiverCity;
        }

        public void setReceiverMobile(String receiverMobile) {
            this.mReceiverMobile = receiverMobile;
        }

        public String getReceiverMobile() {
            return mReceiverMobile;
        }

    }

}
