/*
 * Gson model of a list of makers, each holding a list of brands, set up for a two-level selectable
 * list. MakerBrandItem serves as the first level through IKindLeverOne. Its getKindLeverTwo turns
 * each parsed BrandList into a fresh KindLevelTwo carrying only name and code. Both item types
 * implement ICheck and keep a checked flag in memory that the JSON does not supply.
 */
package zct.hsgd.component.protocol.newdatamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.p3xx.model.KindLevelTwo;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;
import zct.hsgd.winbase.utils.UtilsCollections;

public class MakerBrandModel {
    @Expose
    @SerializedName("list")
    private List<MakerBrandItem> mMakerBrandItems;

    public List<MakerBrandItem> getMakerBrandItems() {
        return mMakerBrandItems;
    }

    /**
     * The maker's level name and plain name both come from briefNamed, and its codes from makerId.
     * makerName is parsed but has no getter.
     */
    public static class MakerBrandItem implements IKindLeverOne, ICheck {
        @Expose
        @SerializedName("briefNamed")
        private String mBriefNamed;
        @Expose
        @SerializedName("makerId")
        private String mMakerId;
        @Expose
        @SerializedName("makerName")
        private String mMakerName;
        @Expose
        @SerializedName("brandList")
        private List<BrandList> mBrandLists;
        /**
         * This field has no serialization annotation. It starts false and changes only through
         * setCheckState.
         */
        private boolean mCheckState;

        /**
         * Returns null, not an empty list, when UtilsCollections.isEmpty reports the brand list
         * empty, so callers must check for null. Otherwise each call builds a new list of new
         * KindLevelTwo objects. For example, two brands give a list of two entries holding
         * brandName and brandCode. No check state or other field is copied, and changes to the
         * returned items do not reach mBrandLists.
         */
        @Override
        public List<IKindLeverTwo> getKindLeverTwo() {

            if (UtilsCollections.isEmpty(mBrandLists)) {
                return null;
            }

            List<IKindLeverTwo> iKindLeverTwoList = new ArrayList<>();

            if (mBrandLists != null) {
                for (BrandList brandList : mBrandLists) {
                    KindLevelTwo kindLevelTwo = new KindLevelTwo();
                    kindLevelTwo.setItemName(brandList.mBrandName);
                    kindLevelTwo.setItemCode(brandList.mBrandCode);

                    iKindLeverTwoList.add(kindLevelTwo);
                }
            }

            return iKindLeverTwoList;
        }

        @Override
        public String getLeverName() {
            return mBriefNamed;
        }

        @Override
        public String getLeverCode() {
            return mMakerId;
        }

        @Override
        public String getName() {
            return mBriefNamed;
        }

        @Override
        public String getCode() {
            return mMakerId;
        }

        @Override
        public boolean getCheckState() {
            return mCheckState;
        }

        @Override
        public void setCheckState(boolean checkState) {
            this.mCheckState = checkState;
        }

        /**
         * Setters exist only for briefNamed and makerId, the two values behind the name and code
         * getters.
         */
        public void setBriefNamed(String briefNamed) {
            mBriefNamed = briefNamed;
        }

        public void setMakerId(String makerId) {
            mMakerId = makerId;
        }
    }

    public static class BrandList implements IKindLeverTwo, ICheck {
        @SerializedName("brandCode")
        private String mBrandCode;
        @SerializedName("brandId")
        private String mBrandId;
        @SerializedName("brandImgUrl")
        private String mBrandImgUrl;
        @SerializedName("brandName")
        private String mBrandName;
        @SerializedName("sort")
        private String mSort;
        @SerializedName("tips")
        private String mTips;
        @SerializedName("totalrecords")
        private String mTotalrecords;

        private List<ICheck> mSonChecks;
        private boolean mCheckState;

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

        public String getTips() {
            return mTips;
        }

        public void setBrandCode(String brandCode) {
            mBrandCode = brandCode;
        }

        public void setBrandName(String brandName) {
            mBrandName = brandName;
        }

        /**
         * Returns the same flag as getCheckState.
         */
        public boolean isCheckState() {
            return mCheckState;
        }

        /**
         * The level and plain getters both return brandName and brandCode. These match the two
         * values getKindLeverTwo copies into KindLevelTwo.
         */
        @Override
        public String getLeverName() {
            return mBrandName;
        }

        @Override
        public String getLeverCode() {
            return mBrandCode;
        }

        @Override
        public String getName() {
            return mBrandName;
        }

        @Override
        public String getCode() {
            return mBrandCode;
        }

        @Override
        public boolean getCheckState() {
            return mCheckState;
        }

        @Override
        public void setCheckState(boolean checkState) {
            this.mCheckState = checkState;
        }
    }
}
