/*
 * Holds a distance limit, a time limit and a server timestamp read from a JSON object.
 */
package zct.hsgd.component.protocol.p3xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class M399QrCodeResponse implements Serializable {
    private int mDistanceLimit;
    private int mFimiteTimeLimit;
    private long mCurrentTimestamp;

    public M399QrCodeResponse() {
    }

    public M399QrCodeResponse(JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt returns 0 for a missing or unreadable key and also parses numeric text, for
        // example "500" gives 500. A 0 limit can therefore mean the key was absent.
        mDistanceLimit = json.optInt("distanceLimit");
        mFimiteTimeLimit = json.optInt("fimiteTimeLimit");
        // optLong gives 0 when currentTimestamp is missing.
        mCurrentTimestamp = json.optLong("currentTimestamp");
    }

    public int getDistanceLimit() {
        return mDistanceLimit;
    }

    public int getFimiteTimeLimit() {
        return mFimiteTimeLimit;
    }

    public long getmCurrentTimestamp() {
        return mCurrentTimestamp;
    }
}
