/*
 * One search-history record: the keyword, its update time, its dealer id and its own data id. The
 * KEY constants use the same names as the table columns. The class is Serializable, so a record
 * can be put into an Intent or Bundle extra.
 */
package solridor.zct.hsgd.wincrm.frame.productsearchhistorydb;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductHistoryEntity  implements Serializable{
    public static final String KEY_NAME = "name";
    public static final String KEY_UPDATETIME = "updatetime";
    public static final String KEY_DEALER_ID = "dealer_id";

    public String mDataId;
    public String mName	;
    public String mUpdatetime;
    public String mDealerId;

    /**
     * Each field is assigned its own getter's value, which is still null at this point, so every
     * field of a new entity starts as null.
     */
    public ProductHistoryEntity(){
        mName =getmName();
        mUpdatetime=getmUpdatetime();
        mDealerId=getmDealerId();
        mDataId=getDataId();
    }

    /**
     * Fills the name, time and dealer from the JSON keys, with optString giving "" for any missing
     * key; the data id is left null.
     */
    private static ProductHistoryEntity creatByJson(JSONObject json){
        ProductHistoryEntity entity = new ProductHistoryEntity();
        entity.setmName(json.optString(KEY_NAME));
        entity.setmUpdatetime(json.optString(KEY_UPDATETIME));
        entity.setmDealerId(json.optString(KEY_DEALER_ID));
        return entity;
    }

    public String getDataId() {
        return mDataId;
    }
    public void setDataId(String dataId){
        mDataId =dataId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmDealerId() {
        return mDealerId;
    }

    public void setmDealerId(String mDealerId) {
        this.mDealerId = mDealerId;
    }

    public String getmUpdatetime() {
        return mUpdatetime;
    }

    public void setmUpdatetime(String mUpdatetime) {
        this.mUpdatetime = mUpdatetime;
    }
}
