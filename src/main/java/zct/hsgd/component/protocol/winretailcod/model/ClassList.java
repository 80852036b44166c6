/*
 * Maps a JSON product class list into Classes entries, each a first-level kind with an id, a name
 * and a list of ProdSecondClassList second-level kinds. Classes serves both IKindLeverOne and
 * ICheck from the same id and name. It holds a check flag that has no JSON annotations.
 * getKindLeverTwo hands out the second-level entries through a fresh list.
 */
package zct.hsgd.component.protocol.winretailcod.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;

public class ClassList {


    /**
     * Stays null when the response has no "list" key.
     */
    @SerializedName("list")
    @Expose
    private List<Classes> mClasses;

    /**
     * Returns the parsed list itself, not a copy, and may return null.
     */
    public List<Classes> getClasses() {
        return mClasses;
    }

    /**
     * Package-private, so code outside this package cannot name the type and must work with
     * entries as IKindLeverOne or ICheck.
     */
    class Classes implements IKindLeverOne, ICheck {

        @SerializedName("prodClassId")
        @Expose
        private String mProdClassId;
        @SerializedName("prodClassName")
        @Expose
        private String mProdClassName;
        @SerializedName("prodSecondClassList")
        @Expose
        private List<ProdSecondClassList> mProdSecondClassList;
        /**
         * Starts false; only setCheckState changes it.
         */
        private boolean mCheckState;


        public String getProdClassId() {
            return mProdClassId;
        }

        public String getProdClassName() {
            return mProdClassName;
        }

        @Override
        public List<IKindLeverTwo> getKindLeverTwo() {
            // Copies into a new list so callers can change it without touching the parsed data.
            // A missing mProdSecondClassList gives an empty list.
            List<IKindLeverTwo> twos = new ArrayList<>();
            if (mProdSecondClassList != null) {
                // The new list holds the same ProdSecondClassList objects, so only the list, not
                // its entries, is separate from the parsed data.
                twos.addAll(mProdSecondClassList);
            }
            return twos;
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
         * Reads the fields directly and gives the same values as getLeverName and getLeverCode.
         */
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
        public void setCheckState(boolean b) {
            mCheckState = b;
        }

        /**
         * Second-level class with only an id and a name; it keeps no check state of its own.
         */
        class ProdSecondClassList implements IKindLeverTwo {

            @SerializedName("prodSecondClassId")
            @Expose
            private String mProdSecondClassId;
            @SerializedName("prodSecondClassName")
            @Expose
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
    }
}
