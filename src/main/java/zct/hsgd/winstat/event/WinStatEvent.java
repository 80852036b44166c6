package zct.hsgd.winstat.event;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winstat.db.WinStatDBOperator;

/**
 * 一条统计事件（页面 1 / 点击 2），保存在统计库中等待 433 上传
 */
public class WinStatEvent {

    private long mId = -1;
    private String mObjId;
    private int mEventType;
    private long mEventStartTime;
    private long mEventEndTime;
    private String mDescription;
    private String mExtras;
    private String mTc;
    private String mPtc;
    private String mUserId;
    private String mLat;
    private String mLot;
    private String mLocDes;

    public WinStatEvent(int eventType) {
        mEventType = eventType;
    }

    public WinStatEvent(String objId, int eventType) {
        mObjId = objId;
        mEventType = eventType;
    }

    /**
     * 从统计库当前行读出
     */
    public WinStatEvent(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndex(WinStatDBOperator.COL_ID));
        mObjId = cursor.getString(cursor.getColumnIndex(WinStatDBOperator.COL_OBJ_ID));
        mEventType = cursor.getInt(cursor.getColumnIndex(WinStatDBOperator.COL_EVENT_TYPE));
        mEventStartTime = cursor.getLong(cursor.getColumnIndex(WinStatDBOperator.COL_START_TIME));
        mEventEndTime = cursor.getLong(cursor.getColumnIndex(WinStatDBOperator.COL_END_TIME));
        mDescription = cursor.getString(cursor.getColumnIndex(WinStatDBOperator.COL_DESCRIPTION));
        mExtras = cursor.getString(cursor.getColumnIndex(WinStatDBOperator.COL_EXTRAS));
        mTc = cursor.getString(cursor.getColumnIndex(WinStatDBOperator.COL_TC));
        mPtc = cursor.getString(cursor.getColumnIndex(WinStatDBOperator.COL_PTC));
        mUserId = cursor.getString(cursor.getColumnIndex(WinStatDBOperator.COL_USER_ID));
        mLat = cursor.getString(cursor.getColumnIndex(WinStatDBOperator.COL_LAT));
        mLot = cursor.getString(cursor.getColumnIndex(WinStatDBOperator.COL_LOT));
        mLocDes = cursor.getString(cursor.getColumnIndex(WinStatDBOperator.COL_LOC_DES));
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(WinStatDBOperator.COL_OBJ_ID, mObjId);
        values.put(WinStatDBOperator.COL_EVENT_TYPE, mEventType);
        values.put(WinStatDBOperator.COL_START_TIME, mEventStartTime);
        values.put(WinStatDBOperator.COL_END_TIME, mEventEndTime);
        values.put(WinStatDBOperator.COL_DESCRIPTION, mDescription);
        values.put(WinStatDBOperator.COL_EXTRAS, mExtras);
        values.put(WinStatDBOperator.COL_TC, mTc);
        values.put(WinStatDBOperator.COL_PTC, mPtc);
        values.put(WinStatDBOperator.COL_USER_ID, mUserId);
        values.put(WinStatDBOperator.COL_LAT, mLat);
        values.put(WinStatDBOperator.COL_LOT, mLot);
        values.put(WinStatDBOperator.COL_LOC_DES, mLocDes);
        return values;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("objId", mObjId);
        json.put("eventType", mEventType);
        json.put("startTime", mEventStartTime);
        json.put("endTime", mEventEndTime);
        json.put("description", mDescription);
        json.put("extras", mExtras);
        json.put("tc", mTc);
        json.put("ptc", mPtc);
        json.put("userId", mUserId);
        json.put("lat", mLat);
        json.put("lot", mLot);
        json.put("locDes", mLocDes);
        return json;
    }

    public long getId() {
        return mId;
    }

    public String getObjId() {
        return mObjId;
    }

    public void setObjId(String objId) {
        mObjId = objId;
    }

    public int getEventType() {
        return mEventType;
    }

    public void setEventType(int eventType) {
        mEventType = eventType;
    }

    public void setEventStartTime(long eventStartTime) {
        mEventStartTime = eventStartTime;
    }

    public void setEventEndTime(long eventEndTime) {
        mEventEndTime = eventEndTime;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getExtras() {
        return mExtras;
    }

    public void setExtras(String extras) {
        mExtras = extras;
    }

    public void setTc(String tc) {
        mTc = tc;
    }

    public void setPtc(String ptc) {
        mPtc = ptc;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public void setLot(String lot) {
        mLot = lot;
    }

    public void setLocDes(String locDes) {
        mLocDes = locDes;
    }
}
