/*
 * Holds a product-class tree deserialized with Gson. It is a list of top-level classes, each with
 * an id, a name and a list of second-level classes. The top level implements IKindLeverOne and
 * ICheck, and the second level implements IKindLeverTwo, so both can feed code written against
 * those interfaces.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;

public class M753Response {
	@SerializedName("prodClassList")
	private List<ProdClassList> mProdClassList;

	public List<ProdClassList> getProdClassList() {
		return mProdClassList;
	}

	class ProdClassList implements IKindLeverOne, ICheck {
		@SerializedName("prodClassId")
		private String mProdClassId;
		@SerializedName("prodClassName")
		private String mProdClassName;
		@SerializedName("prodSecondClassList")
		private List<ProdSecondClassList> mProdSecondClassList;
		/**
		 * Has no JSON key annotation; it holds the selection state set through setCheckState and
		 * starts false.
		 */
		private boolean mCheckState;

		@Override
		public List<IKindLeverTwo> getKindLeverTwo() {
			// Copies into a new list to widen the element type. The list stays empty
			// when "prodSecondClassList" was absent.
			List<IKindLeverTwo> allKids = new ArrayList<>();
			if (mProdSecondClassList != null) {
				allKids.addAll(mProdSecondClassList);
			}
			return allKids;
		}

		@Override
		public String getLeverName() {
			return mProdClassName;
		}

		@Override
		public String getLeverCode() {
			return mProdClassId;
		}

		/**
		 * getName and getLeverName return the same name, and getCode and getLeverCode the same id,
		 * so an item reads alike through either interface.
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
		public void setCheckState(boolean isCheck) {
			mCheckState = isCheck;
		}
	}

	/**
	 * Only exposes its id and name through the IKindLeverTwo getters; it has no setters or state.
	 */
	class ProdSecondClassList implements IKindLeverTwo {
		@SerializedName("prodSecondClassId")
		private String mProdSecondClassId;
		@SerializedName("prodSecondClassName")
		private String mProdSecondClassName;

		@Override
		public String getLeverName() {
			return mProdSecondClassName;
		}

		@Override
		public String getLeverCode() {
			return mProdSecondClassId;
		}
	}
}
