/*
 * Keeps the logged-in user's info in one mutable JSONObject. It is built from stored text and
 * written back by toJSON as a one-element array, the shape the constructor accepts, so a save and
 * reload round-trips. Getters read keys on demand. Lists such as addresses, share params and
 * scores are kept as JSON arrays and rebuilt into objects on each read, through jsonArray, which
 * also accepts a list stored as array text. Write errors are logged and swallowed, so a put never
 * throws.
 */
package zct.hsgd.component.usermgr;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.ScoreData;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The logged-in user's info: the "customer" array of the login reply (its first object holds the
 * user's fields), stored by the user manager and rebuilt from that text.
 */
public class WinUserInfo implements IWinUserInfo {

    private final JSONObject mObject;

    /**
     * Text starting with "[" is read as a list and its first object is used; any other text is
     * read as one object. Empty text, an empty array, a first entry that is not an object, and bad
     * JSON all end in an empty object, so the getters then give null or 0 instead of failing.
     */
    public WinUserInfo(Context context, String json) {
        JSONObject obj = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                String text = json.trim();
                if (text.startsWith("[")) {
                    JSONArray array = new JSONArray(text);
                    obj = array.length() > 0 ? array.optJSONObject(0) : null;
                } else {
                    obj = new JSONObject(text);
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        mObject = obj == null ? new JSONObject() : obj;
    }

    @Override
    public String getString(String key) {
        // The isNull check gives null for a JSON null value, not the text "null".
        return mObject.isNull(key) ? null : mObject.optString(key, null);
    }

    @Override
    public void put(String key, String value) {
        try {
            mObject.put(key, value);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    public void putInt(String key, int value) {
        try {
            mObject.put(key, value);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    public void putBoolean(String key, boolean value) {
        try {
            mObject.put(key, value);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    public boolean getBoolean(String key) {
        // Returns true for a boolean true, for the text "true", and for anything whose text is "1"
        // (the number 1 or the string "1"). An absent key gives false, because
        // String.valueOf(null) is "null".
        Object value = mObject.opt(key);
        return Boolean.TRUE.equals(value) || "true".equals(value) || "1".equals(String.valueOf(value));
    }

    @Override
    public int getInt(String key) {
        // optInt also converts numeric text, so "12" gives 12; a missing or non-numeric value
        // gives 0.
        return mObject.optInt(key, 0);
    }

    @Override
    public String getHeadPic() {
        return getString(headPic);
    }

    @Override
    public String getCategoryCode() {
        return getString(categoryCode);
    }

    @Override
    public String getId() {
        // Uses "id" when present, and falls back to the customerId key when "id" is absent or
        // empty.
        String id = getString("id");
        return TextUtils.isEmpty(id) ? getString(customerId) : id;
    }

    @Override
    public int getDefaultAcvt() {
        return mObject.optInt("defaultAcvt", 0);
    }

    @Override
    public void putAddresses(String key, List<UserAddress> list) {
        // Null entries are dropped and a null list stores an empty array, so the key is always set
        // afterwards. Whatever the key held before is replaced.
        JSONArray array = new JSONArray();
        if (list != null) {
            for (UserAddress a : list) {
                if (a != null) {
                    array.put(a.toJson());
                }
            }
        }
        try {
            mObject.put(key, array);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    public ArrayList<UserAddress> getAddresses(Context context) {
        ArrayList<UserAddress> list = new ArrayList<UserAddress>();
        // Reads only the addresses key, whatever key putAddresses was given. A non-object entry
        // still adds an address, with all fields null.
        JSONArray array = jsonArray(addresses);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new UserAddress(array.optJSONObject(i)));
        }
        return list;
    }

    @Override
    public void putShareParam(String key, List<ShareParam> params) {
        JSONArray array = new JSONArray();
        if (params != null) {
            for (ShareParam p : params) {
                // Each param becomes an object with five fields, and putOpt leaves out any field
                // that is null.
                JSONObject o = new JSONObject();
                try {
                    o.putOpt("title", p.getTitle());
                    o.putOpt("shareText", p.getShareText());
                    o.putOpt("url", p.getUrl());
                    o.putOpt("imageUrl", p.getImageUrl());
                    o.putOpt("tip", p.getTip());
                } catch (JSONException e) {
                    WinLog.e(e);
                }
                array.put(o);
            }
        }
        try {
            mObject.put(key, array);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    public ArrayList<ShareParam> getShareParams(Context context) {
        ArrayList<ShareParam> list = new ArrayList<ShareParam>();
        // Reads only the shareParams key. Unlike getAddresses, non-object entries are skipped
        // here.
        JSONArray array = jsonArray(shareParams);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            ShareParam p = new ShareParam();
            p.setTitle(o.optString("title", null));
            p.setShareText(o.optString("shareText", null));
            p.setUrl(o.optString("url", null));
            p.setImageUrl(o.optString("imageUrl", null));
            p.setTip(o.optString("tip", null));
            list.add(p);
        }
        return list;
    }

    @Override
    public List<ScoreData> getmScoreDataList() {
        List<ScoreData> list = new ArrayList<ScoreData>();
        JSONArray array = jsonArray("scoreList");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            ScoreData data = new ScoreData();
            // An entry may be an object, whose "score" is taken, or a plain value used as the
            // score text. For example, ["10",{"score":"20"}] gives the scores "10" and "20".
            data.setScore(o == null ? array.optString(i) : o.optString("score", null));
            list.add(data);
        }
        return list;
    }

    @Override
    public JSONArray toJSON() {
        // Wrapping the object in an array matches the "[" branch of the constructor, so passing
        // toJSON().toString() back in rebuilds the same fields.
        JSONArray array = new JSONArray();
        array.put(mObject);
        return array;
    }

    /** A list stored either as a JSON array or as the text of one. */
    private JSONArray jsonArray(String key) {
        // A string that starts with "[" but fails to parse is logged and gives null, and so does a
        // value of any other type.
        Object value = mObject.opt(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String && ((String) value).trim().startsWith("[")) {
            try {
                return new JSONArray((String) value);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return null;
    }
}
