/*
 * Parses one form item from its JSON object into fixed fields. Type and data-type names become the
 * int constants below. Required and read-only accept either the string "1" or a value optBoolean
 * reads as true. Each object in itemoptions becomes an OptionItem. The views read the item through
 * the getters, and the two string getters turn the constants back into names when an answer is
 * sent; only the value can change after parsing.
 */
package zct.hsgd.wincrm.frame.document;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a document form (protocol 394 "params"): its key, name, kind (label, radio, rating,
 * photo, image, video), data type, value, whether it is required or read-only, the value length
 * (for photos: the most photos) and, for choices, its options.
 */
public class DocumentFormItem {

    /**
     * Each constant is its name's index in TYPE_NAMES, because typeOf returns that index, so the
     * two must keep the same order.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_LABEL = 1;
    public static final int TYPE_RADIO = 2;
    public static final int TYPE_RATING = 3;
    public static final int TYPE_PHOTO = 4;
    public static final int TYPE_IMAGE = 5;
    public static final int TYPE_VIDEO = 6;

    /**
     * Each constant is its name's index in DATATYPE_NAMES, as for the item types above.
     */
    public static final int DATATYPE_STRING = 0;
    public static final int DATATYPE_NUMBER = 1;
    public static final int DATATYPE_FILE = 2;

    /**
     * Entry 0 is empty, and typeOf skips empty entries, so no name ever maps to TYPE_UNKNOWN
     * directly; it only comes back as the fallback.
     */
    private static final String[] TYPE_NAMES = {"", "label", "radio", "rating", "photo", "image", "video"};
    private static final String[] DATATYPE_NAMES = {"string", "number", "file"};

    private String mKey;
    private String mName;
    private int mType;
    private int mDatatype;
    private String mValue;
    private boolean mRequired;
    private boolean mReadOnly;
    private int mValueLen;
    private List<OptionItem> mOptions = new ArrayList<>();

    /**
     * A choice of a radio item.
     */
    public static class OptionItem {
        public String mId;
        public String mName;
        public String mDesc;
    }

    public DocumentFormItem(JSONObject json) {
        mKey = json.optString("itemkey");
        mName = json.optString("itemname");
        // A missing itemtype reads as "" and gives TYPE_UNKNOWN; "Video" in any case gives 6.
        mType = typeOf(json.optString("itemtype"), TYPE_NAMES, TYPE_UNKNOWN);
        // A missing or unknown data type falls back to DATATYPE_STRING, so every item has a valid
        // data type.
        mDatatype = typeOf(json.optString("itemdatatype"), DATATYPE_NAMES, DATATYPE_STRING);
        mValue = json.optString("itemvalue");
        // "1" or a true value marks the item required; absent, "0" or other strings give false.
        mRequired = "1".equals(json.optString("required")) || json.optBoolean("required", false);
        mReadOnly = "1".equals(json.optString("readonly")) || json.optBoolean("readonly", false);
        // A missing valuelen gives 0.
        mValueLen = json.optInt("valuelen", 0);
        JSONArray options = json.optJSONArray("itemoptions");
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                JSONObject o = options.optJSONObject(i);
                // Entries that are not objects are skipped, so the option list can be shorter than
                // itemoptions.
                if (o != null) {
                    OptionItem item = new OptionItem();
                    item.mId = o.optString("itemkey");
                    item.mName = o.optString("itemname");
                    item.mDesc = o.optString("itemdesc");
                    mOptions.add(item);
                }
            }
        }
    }

    /**
     * Looks up the name case-insensitively and returns its index. Empty entries never match, so an
     * empty or missing name falls through to fallback. Example: "RATING" in TYPE_NAMES returns 3,
     * and "slider" returns fallback.
     */
    private static int typeOf(String name, String[] names, int fallback) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name) && !names[i].isEmpty()) {
                return i;
            }
        }
        return fallback;
    }

    /**
     * Reverse of typeOf for item types: 0 and any value out of range give the empty string.
     */
    public String getTypeString(int type) {
        return type > 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "";
    }

    /**
     * A value out of range gives "string", the same default that parsing uses.
     */
    public String getDataTypeString(int datatype) {
        return datatype >= 0 && datatype < DATATYPE_NAMES.length ? DATATYPE_NAMES[datatype] : DATATYPE_NAMES[0];
    }

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public int getDatatype() {
        return mDatatype;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public boolean getRequired() {
        return mRequired;
    }

    public boolean isReadOnly() {
        return mReadOnly;
    }

    public int getValueLen() {
        return mValueLen;
    }

    /**
     * Returns the item's own list, so changes to it change this item.
     */
    public List<OptionItem> getOptions() {
        return mOptions;
    }
}
