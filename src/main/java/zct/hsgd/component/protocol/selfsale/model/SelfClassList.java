/*
 * Gson-mapped first-level product category that also acts as a two-level kind entry and a
 * checkable item. Its second-level entries are held as ProdSecondClassList objects and exposed
 * through getKindLeverTwo. Name and code lookups from both interfaces read the same id and name
 * fields.
 */
package zct.hsgd.component.protocol.selfsale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;

public class SelfClassList implements IKindLeverOne,ICheck {

    @Expose
    @SerializedName("prodClassId")
    private String mProdClassId;
    @Expose
    @SerializedName("prodClassName")
    private String mProdClassName;
    @Expose
    @SerializedName("prodSecondClassList")
    private List<ProdSecondClassList> mProdSecondClassList;

    public String getProdClassId() {
        return mProdClassId;
    }

    public String getProdClassName() {
        return mProdClassName;
    }

    private boolean mCheckState;


    @Override
    public List<IKindLeverTwo> getKindLeverTwo() {
        // Builds a new list on each call, so callers may modify it without touching the parsed
        // data; it is empty, not null, when prodSecondClassList was missing.
        List<IKindLeverTwo> listInfos = new ArrayList<IKindLeverTwo>();
        if (mProdSecondClassList != null) {
            listInfos.addAll(mProdSecondClassList);
        }
        return listInfos;
    }

    @Override
    public String getLeverName() {
        return getProdClassName();
    }

    @Override
    public String getLeverCode() {
        return getProdClassId();
    }

    /**
     * Adapts each second-level entry to IKindLeverTwo, returning its id as the code and its name
     * as the name.
     */
    class ProdSecondClassList implements IKindLeverTwo {
        @Expose
        @SerializedName("prodSecondClassId")
        private String mProdSecondClassId;
        @Expose
        @SerializedName("prodSecondClassName")
        private String mProdSecondClassName;

        public String getProdSecondClassId() {
            return mProdSecondClassId;
        }

        public String getProdSecondClassName() {
            return mProdSecondClassName;
        }

        @Override
        public String getLeverName() {
            return getProdSecondClassName();
        }

        @Override
        public String getLeverCode() {
            return getProdSecondClassId();
        }
    }

    @Override
    public String getName() {
        return mProdClassName;
    }

    @Override
    public String getCode() {
        return mProdClassId;
    }

    @Override
    public boolean getCheckState() {
        return mCheckState;
    }

    @Override
    public void setCheckState(boolean mIsSelected) {
        mCheckState = mIsSelected;
    }
}
