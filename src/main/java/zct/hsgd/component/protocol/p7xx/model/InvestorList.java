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
        mPercent = json.optString("percent");
    }

    public String getIds() {
        return mIds;
    }

    public void setIds(String ids) {
        this.mIds = ids;
    }

    public String getInvestorId() {
        return mInvestorId;
    }

    public void setInvestorId(String investorId) {
        this.mInvestorId = investorId;
    }

    public String getInvestorType() {
        return mInvestorType;
    }

    public void setInvestorType(String investorType) {
        this.mInvestorType = investorType;
    }

    public String getNames() {
        return mNames;
    }

    public void setNames(String names) {
        this.mNames = names;
    }

    public String getPercent() {
        return mPercent;
    }

    public void setPercent(String percent) {
        this.mPercent = percent;
    }

}
