package zct.hsgd.winbase.datasrc.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * The request body of the generic data-source protocol 399: "datasrc" names the source, the other
 * keys are its parameters. A null value leaves its key out.
 */
public class DataSrcEntity {

    public static final String KEY_DATASRC = "datasrc";
    public static final String KEY_CUSTOMER_ID = "customer_id";
    public static final String KEY_OP = "op";

    /** Invite-code QR check: distance and age limits of the scanned code. */
    public static final String DATASRC_QRCODE_INFO = "WR_INVITE_QRCODE_INFO";
    /** Child areas (provinces, cities, counties) of an area. */
    public static final String DATASRC_AREA_CHILDREN = "AREA_CHILDREN";
    /** The area with the given id and its parents. */
    public static final String DATASRC_AREA_INFO = "AREA_INFO";
    /** Brands of the brand centre of an employee. */
    public static final String DATASRC_BRAND_CENTER = "WR_BRAND_CENTER";
    /** Checks that a scanned bar code is listed. */
    public static final String DATASRC_BARCODE_CHECK = "WR_BARCODE_CHECK";
    /** A customer setting list. */
    public static final String DATASRC_CUSTOMER_SETTING = "CUSTOMER_SETTING_LIST";

    private final JSONObject mJson;

    private DataSrcEntity(JSONObject json) {
        mJson = json;
    }

    private static DataSrcEntity of(String datasrc, String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_DATASRC, datasrc);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return new DataSrcEntity(json);
    }

    /**
     * A copy of a request already built by the caller.
     */
    public static DataSrcEntity creatByJsonObject(JSONObject json) {
        JSONObject copy = new JSONObject();
        if (json != null) {
            try {
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    copy.put(key, json.get(key));
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return new DataSrcEntity(copy);
    }

    public static DataSrcEntity getDataSrcEntity(String datasrc, String customerId, String op) {
        return of(datasrc, KEY_CUSTOMER_ID, customerId, KEY_OP, op);
    }

    public static DataSrcEntity getDataSrcEntity(String datasrc, String customerId, String op, String type) {
        return of(datasrc, KEY_CUSTOMER_ID, customerId, KEY_OP, op, "type", type);
    }

    /**
     * Kinds (codes null) or the brands of the kinds in codes, of a store.
     */
    public static DataSrcEntity getProdBrandEntity(String datasrc, String storeId, String op, String codes) {
        return of(datasrc, "storeId", storeId, KEY_OP, op, "codes", codes);
    }

    public static DataSrcEntity getQrCodeInfo(String customerId) {
        return of(DATASRC_QRCODE_INFO, KEY_CUSTOMER_ID, customerId);
    }

    public static DataSrcEntity getAreaCode(String parentId) {
        return of(DATASRC_AREA_CHILDREN, "parentId", parentId);
    }

    public static DataSrcEntity getAreaCode2(String areaId) {
        return of(DATASRC_AREA_INFO, "areaId", areaId);
    }

    public static DataSrcEntity getBrandEntity(String employeeId) {
        return of(DATASRC_BRAND_CENTER, "employeeId", employeeId);
    }

    public static DataSrcEntity barcodeCheck(String barcode, String customerId) {
        return of(DATASRC_BARCODE_CHECK, "barcode", barcode, KEY_CUSTOMER_ID, customerId);
    }

    public static DataSrcEntity customerSettingListCallBack(String settListCode) {
        return of(DATASRC_CUSTOMER_SETTING, "settListCode", settListCode);
    }

    public JSONObject toJsonObject() {
        return mJson;
    }
}
