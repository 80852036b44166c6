/*
 * Turns the reply's list array into Item objects that implement ICheck, so each code and name pair
 * can be read and marked through that interface. A missing list leaves getList returning null.
 * Text that is not a JSON object throws JSONException to the caller.
 */
package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.impl.ICheck;

/**
 * Reply of 752: the brands or classes the favourite products can be filtered by ("list" of
 * code and name).
 */
public class M752Response {
    private List<Item> mList;

    public M752Response(String result) throws JSONException {
        JSONArray array = new JSONObject(result).optJSONArray("list");
        if (array != null) {
            mList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                // Only code and name are read from each entry; missing keys give empty strings.
                mList.add(new Item(json.optString("code"), json.optString("name")));
            }
        }
    }

    public List<Item> getList() {
        return mList;
    }

    public static class Item implements ICheck {
        private final String mCode;
        private final String mName;
        /**
         * The check state is the only mutable part of an Item, and it starts false.
         */
        private boolean mCheckState;

        public Item(String code, String name) {
            mCode = code;
            mName = name;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public String getCode() {
            return mCode;
        }

        @Override
        public boolean getCheckState() {
            return mCheckState;
        }

        @Override
        public void setCheckState(boolean checkState) {
            mCheckState = checkState;
        }
    }
}
