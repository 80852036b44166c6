/*
 * Gson model for one payment option, mapped from the JSON keys payType, des, reduceType and
 * payDiscount, with a getter and setter for each. Identity rests on the payment type alone, so
 * options can be matched or de-duplicated by type.
 */
package zct.hsgd.component.protocol.retailexpress.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WinPojoPayModel {
	/**
	 * These codes are Strings, so match them against getPayType with equals, not ==.
	 */
	public static final String TYPE_LKL_SDK = "10"; //拉卡拉sdk支付
	public static final String TYPE_LKL_WEIQR = "11"; //拉卡拉微信二维码
	public static final String TYPE_LKL_MPOS = "12"; //拉卡拉mpos支付
	//支付方式
	@Expose
	@SerializedName("payType")
	private String mPayType;

	//标题
	@Expose
	@SerializedName("des")
	private String mDes;
    //拉卡拉支付类型
	@Expose
	@SerializedName("reduceType")
	private String mReduceType;
    //拉卡拉支付优惠
	@Expose
	@SerializedName("payDiscount")
	private String mPayDiscount;

	public String getPayType() {
		return mPayType;
	}

	public void setPayType(String payType) {
		this.mPayType = payType;
	}

	public String getDes() {
		return mDes;
	}

	public void setDes(String des) {
		this.mDes = des;
	}

	public String getReduceType() {
		return mReduceType;
	}

	public void setReduceType(String reduceType) {
		this.mReduceType = reduceType;
	}

	public String getPayDiscount() {
		return mPayDiscount;
	}

	public void setPayDiscount(String payDiscount) {
		this.mPayDiscount = payDiscount;
	}

	/**
	 * Only mPayType is compared, so two options with payType "10" and different des or payDiscount
	 * values count as equal.
	 */
	@Override public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		WinPojoPayModel that = (WinPojoPayModel) o;

		// Two null pay types are equal, and a null type never equals a non-null one.
		return mPayType != null ? mPayType.equals(that.mPayType) : that.mPayType == null;

	}

	@Override public int hashCode() {
		// Hashes the same single field that equals uses, so equal objects always give equal hash
		// codes, with 0 for a null type.
		return mPayType != null ? mPayType.hashCode() : 0;
	}
}
