/*
 * Holds a Gson-deserialized list of brands, each with code, id, name, image link, tips and a list
 * of sub-brand names. BrandList acts as a first-level kind with a check state and turns the
 * sub-brand name strings into KindLevelTwo items in two ways. getSonCheck builds and caches an
 * ICheck list, while getKindLeverTwo builds a new list on every call. The two lists hold different
 * KindLevelTwo instances.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.p3xx.model.KindLevelTwo;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;
import zct.hsgd.winbase.utils.UtilsCollections;

public class M755Response {
	@SerializedName("brandList")
	private List<BrandList> mBrandList;

	public List<BrandList> getBrandList() {
		return mBrandList;
	}

	/**
	 * Static nested class, so Gson and callers can create it without an enclosing M755Response.
	 */
	public static class BrandList implements IKindLeverOne, ICheck {
		@SerializedName("brandCode")
		private String mBrandCode;
		@SerializedName("brandId")
		private String mBrandId;
		@SerializedName("brandImgUrl")
		private String mBrandImgUrl;
		@SerializedName("brandName")
		private String mBrandName;
		@SerializedName("tips")
		private String mTips;
		@SerializedName("sonBrandList")
		private List<String> mSonBrandList;
		
		@SerializedName("totalrecords")
		private String mTotalrecords;
		
		@SerializedName("sort")
		private String mSort;
		private boolean mCheckState;
        /**
         * Cache for getSonCheck; it is not tied to a JSON key and starts null.
         */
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

		public String getTips() {
			return mTips;
		}

		public void setBrandCode(String mBrandCode) {
			this.mBrandCode = mBrandCode;
		}

		public void setBrandName(String mBrandName) {
			this.mBrandName = mBrandName;
		}

		public List<ICheck> getSonCheck() {
              // The cache is reused only when non-empty, so a brand with no sub-brands gets a
              // fresh empty list on each call. With names "a" and "b", the first call builds two
              // items and later calls return that same list.
              if (mSonChecks != null && !UtilsCollections.isEmpty(mSonChecks)) {
				return mSonChecks;
			}
			mSonChecks = new ArrayList<>();
			if (mSonBrandList != null) {
				for (String item : mSonBrandList) {
                    KindLevelTwo sonItem = new KindLevelTwo();
					sonItem.setItemName(item);
					mSonChecks.add(sonItem);
				}
			}
			return mSonChecks;
		}

		/**
		 * Returns the same field as getCheckState.
		 */
		public boolean isCheckState() {
			return mCheckState;
		}

		@Override
		public boolean getCheckState() {
			return mCheckState;
		}

		@Override
		public void setCheckState(boolean isCheck) {
			mCheckState = isCheck;
		}

		@Override
		public List<IKindLeverTwo> getKindLeverTwo() {
			// Returns null rather than an empty list when there are no sub-brands, so callers must
			// check for null.
			if (UtilsCollections.isEmpty(mSonBrandList)) {
				return null;
			}

			List<IKindLeverTwo> sons = new ArrayList<>();
			if (mSonBrandList != null) {
				for (String item : mSonBrandList) {
                    KindLevelTwo sonItem = new KindLevelTwo();
					sonItem.setItemName(item);
					sons.add(sonItem);
				}
			}
			return sons;
		}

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
	}
}
