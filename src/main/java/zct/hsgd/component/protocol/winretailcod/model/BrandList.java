/*
 * Maps a JSON brand list, read by Gson through its @SerializedName keys, into Brand objects that
 * serve both as first-level kinds (IKindLeverOne) and as checkable items (ICheck). Each Brand uses
 * its brand name and code for both roles. It wraps its plain sub-brand name strings as
 * KindLevelTwo entries on demand. getSonCheck keeps the list it builds in mSonChecks, so state on
 * those entries lasts between calls, while getKindLeverTwo builds new entries every time.
 */
package zct.hsgd.component.protocol.winretailcod.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.p3xx.model.KindLevelTwo;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;
import zct.hsgd.winbase.utils.UtilsCollections;

public class BrandList {

    /**
     * Stays null when the response has no "list" key.
     */
    @SerializedName("list")
    @Expose
    private List<Brand> mBrands;


    /**
     * Returns the parsed list itself, not a copy, and may return null.
     */
    public List<Brand> getBrands() {
        return mBrands;
    }

    /**
     * Both interfaces get the same values: getLeverName and getName give the brand name,
     * getLeverCode and getCode give the brand code.
     */
    public class Brand implements IKindLeverOne, ICheck {

        @SerializedName("brandCode")
        @Expose
        private String mBrandCode;
        @SerializedName("brandId")
        @Expose
        private String mBrandId;
        @SerializedName("brandImgUrl")
        @Expose
        private String mBrandImgUrl;
        @SerializedName("brandName")
        @Expose
        private String mBrandName;
        /**
         * Sub-brand names arrive as bare strings; the methods below wrap each in a KindLevelTwo
         * with only its item name set.
         */
        @SerializedName("sonBrandList")
        @Expose
        private List<String> mSonBrandList;
        /**
         * Has no JSON annotations; starts false and changes only through setCheckState.
         */
        private boolean mCheckState;
        private List<ICheck> mSonChecks;

        public String getBrandCode() {
            return mBrandCode;
        }


        public String getBrandId() {
            return mBrandId;
        }


        public String getBrandImgUrl() {
            return mBrandImgUrl;
        }

        public String getBrandName() {
            return mBrandName;
        }

        /**
         * Returns the cached wrappers when the cache holds at least one entry, so check state set
         * on them survives repeat calls. For example, sub-brands ["A","B"] give two KindLevelTwo
         * items named A and B on the first call, and those same two objects afterwards. An empty
         * cache counts as no cache, so a brand without sub-brands gets a new empty list on every
         * call.
         */
        public List<ICheck> getSonCheck() {
            if (mSonChecks != null && !UtilsCollections.isEmpty(mSonChecks)) {
                return mSonChecks;
            }
            mSonChecks = new ArrayList<>();
            // A missing sub-brand list leaves the new cache empty, so an empty list is returned
            // rather than null.
            if (mSonBrandList != null) {
                for (String makeName : mSonBrandList) {
                    KindLevelTwo kindLevelTwo = new KindLevelTwo();
                    kindLevelTwo.setItemName(makeName);
                    mSonChecks.add(kindLevelTwo);
                }
            }
            return mSonChecks;
        }


        /**
         * Unlike getSonCheck, this returns null for an empty sub-brand list, and otherwise new
         * KindLevelTwo objects on every call, so state stored on returned items is not kept
         * between calls.
         */
        @Override
        public List<IKindLeverTwo> getKindLeverTwo() {

            if (UtilsCollections.isEmpty(mSonBrandList)) {
                return null;
            }

            List<IKindLeverTwo> lists = new ArrayList<>();
            if (mSonBrandList != null) {
                for (String makeName : mSonBrandList) {
                    KindLevelTwo kindLevelTwo = new KindLevelTwo();
                    kindLevelTwo.setItemName(makeName);
                    lists.add(kindLevelTwo);
                }
            }
            return lists;
        }

        @Override
        public String getLeverName() {
            return getBrandName();
        }

        @Override
        public String getLeverCode() {
            return getBrandCode();
        }

        @Override
        public String getName() {
            return getBrandName();
        }

        @Override
        public String getCode() {
            return getBrandCode();
        }

        @Override
        public boolean getCheckState() {
            return mCheckState;
        }

        @Override
        public void setCheckState(boolean b) {
            mCheckState = b;
        }
    }
}
