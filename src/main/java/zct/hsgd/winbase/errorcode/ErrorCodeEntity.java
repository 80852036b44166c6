package zct.hsgd.winbase.errorcode;

import org.json.JSONObject;

/**
 * One entry of a data-source list: an error code with its text, or a checked product whose
 * barcode the server confirms.
 */
public class ErrorCodeEntity {

    public int mCode;
    public String mDesc;
    public String mProdBarCode;

    public static ErrorCodeEntity fromJson(JSONObject item) {
        ErrorCodeEntity entity = new ErrorCodeEntity();
        entity.mCode = item.optInt("code");
        entity.mDesc = item.optString("desc", null);
        entity.mProdBarCode = item.optString("prodBarCode", null);
        return entity;
    }
}
