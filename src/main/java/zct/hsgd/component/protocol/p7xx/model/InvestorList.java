/*
 * Read-only investor entry built from one JSON object: the constructor copies ids, investorId,
 * investorType, names and percent as strings, and since there are no setters the values are fixed
 * after construction.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class InvestorList implements Serializable {
    private String mIds;
    private String mInvestorId;
    private String mInvestorType;
    private String mNames;
    private String mPercent;

    public InvestorList() {
    }

    public InvestorList(JSONObject json) {
        if (json == null) {
            return;
        }
        mIds = json.optString("ids");
        mInvestorId = json.optString("investorId");
        mInvestorType = json.optString("investorType");
        mNames = json.optString("names");
        // percent stays text; optString turns a numeric value into its string form, and a missing
        // key gives an empty string.
        mPercent = json.optString("percent");
    }

    public String getIds() {
        return mIds;
    }

    public String getInvestorId() {
        return mInvestorId;
    }

    public String getInvestorType() {
        return mInvestorType;
    }

    public String getNames() {
        return mNames;
    }

    public String getPercent() {
        return mPercent;
    }
}
