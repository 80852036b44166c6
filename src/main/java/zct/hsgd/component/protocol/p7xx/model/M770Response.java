/*
 * Parses one JSON reply string into flat string fields and two brand lists, then exposes them
 * through getters and setters. A caller must call instance(result) first; until then every getter
 * returns null. Scalar fields are read through the inherited getString helper, and the
 * "selectdBrand" and "unSelectdBrand" arrays become lists of SelectdBrand. A JSONException stops
 * parsing at the failing step and is only logged, so fields assigned before it keep their new
 * values and later fields keep their previous ones.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

public class M770Response extends M7xxBaseResponse {

	private static final String TAG = M770Response.class.getSimpleName();

	private String mBid;
	private String mBlankName;
	private String mBlankSmartName;
	private String mBlankSmartCode;
	private String mBuserName;
	private String mBussinessRegName;
	private String mCrcId;
	private String mIsFirst;
	private String mLegalPerson;
	private String mMsg;
	private String mPoiId;
	private String mZhangHao;
	/**
	 * Set only by instance from "selectdBrand". It stays null when getJSONArray returns null, and
	 * it is an empty list when no entry yields a non-empty name.
	 */
	private List<SelectdBrand> mSelectedBrand;
	private String mCarPopulation;
	private String mBusAccessNameNum;
	/**
	 * Built the same way as mSelectedBrand, but from "unSelectdBrand".
	 */
	private List<SelectdBrand> mUnSelectedBrand;
	private String mProvinceName;
	private String mProvinceCode;
	private String mCityCode;
	private String mCityName;
	private String mDealerStatus;// 网点当前状态
	private String mBankCode;
	private String mValidateStatus;

	/**
	 * Overwrites every scalar field from the JSON text in the listed order, then rebuilds both
	 * brand lists. It holds no guard against repeated calls, so each call replaces the lists with
	 * new ones. Malformed text fails at the JSONObject constructor, and then nothing is assigned.
	 */
	public void instance(String result) {
		try {
			JSONObject json = new JSONObject(result);
			mBid = getString(json, "bid");
			mBlankName = getString(json, "blankName");
			mBlankSmartName = getString(json, "blankSmartName");// 银行简称
			mBlankSmartCode = getString(json, "blankSmartCode");// 银行联行号
			mBuserName = getString(json, "buserName");
			mBussinessRegName = getString(json, "bussinessRegName");
			mCrcId = getString(json, "crcId");
			mIsFirst = getString(json, "isFirst");
			mLegalPerson = getString(json, "legalPerson");
			mMsg = getString(json, "msg");
			mPoiId = getString(json, "poiId");
			mZhangHao = getString(json, "zhangHao");
			mCarPopulation = getString(json, "carPopulation");
			mBusAccessNameNum = getString(json, "busAccessNameNum");
			mProvinceName = getString(json, "provinceName");
			mProvinceCode = getString(json, "provinceCode");
			mCityName = getString(json, "cityName");
			mCityCode = getString(json, "cityCode");
			mBankCode = getString(json, "bankCode");
			mDealerStatus = getString(json, "dealerStatus");
			mValidateStatus = getString(json, "validateStatus");
			// Each list is created before its loop fills it. A JSONException part way through
			// therefore leaves a partly filled selected list, and the unselected list is not built
			// at all.
			JSONArray selectd = getJSONArray(json, "selectdBrand");
			if (null != selectd) {
				mSelectedBrand = new ArrayList<SelectdBrand>();
				for (int i = 0; i < selectd.length(); i++) {
					SelectdBrand item = new SelectdBrand();
					// Each array element is passed to SelectdBrand.instance as a string, and the
					// name it returns decides whether the item is kept.
					String name = item.instance(selectd.getString(i));
					// TextUtils.isEmpty treats null and "" the same, so an entry whose returned
					// name is either is skipped. For example, three entries where the second
					// yields "" give a list of two.
					if (TextUtils.isEmpty(name)) {
						continue;
					}
					mSelectedBrand.add(item);
				}
			}
			JSONArray unSelectd = getJSONArray(json, "unSelectdBrand");
			if (null != unSelectd) {
				mUnSelectedBrand = new ArrayList<SelectdBrand>();
				for (int i = 0; i < unSelectd.length(); i++) {
					SelectdBrand item = new SelectdBrand();
					String name = item.instance(unSelectd.getString(i));
					if (TextUtils.isEmpty(name)) {
						continue;
					}
					mUnSelectedBrand.add(item);
				}
			}
		} catch (JSONException e) {
			// The exception is only logged and is not rethrown. Callers cannot tell a failed parse
			// from a reply whose keys are all missing, apart from the fields staying null.
			WinLog.e(e);
		}

	}

	public String getBid() {
		return mBid;
	}

	public void setBid(String bid) {
		this.mBid = bid;
	}

	public String getBlankName() {
		return mBlankName;
	}

	public void setBlankName(String blankName) {
		this.mBlankName = blankName;
	}

	public String getBlankSmartName() {
		return mBlankSmartName;
	}

	public void setBlankSmartName(String blankSmartName) {
		this.mBlankSmartName = blankSmartName;
	}

	public String getBuserName() {
		return mBuserName;
	}

	public void setBuserName(String buserName) {
		this.mBuserName = buserName;
	}

	public String getBussinessRegName() {
		return mBussinessRegName;
	}

	public void setBussinessRegName(String bussinessRegName) {
		this.mBussinessRegName = bussinessRegName;
	}

	public String getCrcId() {
		return mCrcId;
	}

	public void setCrcId(String crcId) {
		this.mCrcId = crcId;
	}

	public String getIsFirst() {
		return mIsFirst;
	}

	public void setIsFirst(String isFirst) {
		this.mIsFirst = isFirst;
	}

	public String getLegalPerson() {
		return mLegalPerson;
	}

	public void setLegalPerson(String legalPerson) {
		this.mLegalPerson = legalPerson;
	}

	public String getMsg() {
		return mMsg;
	}

	public void setMsg(String msg) {
		this.mMsg = msg;
	}

	public String getPoiId() {
		return mPoiId;
	}

	public void setPoiId(String poiId) {
		this.mPoiId = poiId;
	}

	public String getZhangHao() {
		return mZhangHao;
	}

	public void setZhangHao(String zhangHao) {
		this.mZhangHao = zhangHao;
	}

	/**
	 * Returns the list held by this object, so changes a caller makes to it show up in later
	 * calls.
	 */
	public List<SelectdBrand> getSelectedBrand() {
		return mSelectedBrand;
	}

	public void setSelectedBrand(List<SelectdBrand> selectedBrand) {
		this.mSelectedBrand = selectedBrand;
	}

	public String getCarPopulation() {
		return mCarPopulation;
	}

	public void setCarPopulation(String carPopulation) {
		this.mCarPopulation = carPopulation;
	}

	public String getBusAccessNameNum() {
		return mBusAccessNameNum;
	}

	public void setBusAccessNameNum(String busAccessNameNum) {
		this.mBusAccessNameNum = busAccessNameNum;
	}

	public List<SelectdBrand> getUnSelectedBrand() {
		return mUnSelectedBrand;
	}

	/**
	 * The parameter has the same name as the field, so the this. qualifier is what makes the
	 * assignment reach the field. The other setters below that reuse field names rely on it in the
	 * same way.
	 */
	public void setUnSelectedBrand(List<SelectdBrand> mUnSelectedBrand) {
		this.mUnSelectedBrand = mUnSelectedBrand;
	}

	public String getProvinceName() {
		return mProvinceName;
	}

	public void setProvinceName(String mProvinceName) {
		this.mProvinceName = mProvinceName;
	}

	public String getProvinceCode() {
		return mProvinceCode;
	}

	public void setProvinceCode(String mProvinceCode) {
		this.mProvinceCode = mProvinceCode;
	}

	public String getCityName() {
		return mCityName;
	}

	public void setCityName(String mCityName) {
		this.mCityName = mCityName;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public void setCityCode(String mCityCode) {
		this.mCityCode = mCityCode;
	}

	public String getDealerStatus() {
		return mDealerStatus;
	}

	public void setDealerStatus(String mDealerStatus) {
		this.mDealerStatus = mDealerStatus;
	}

	public String getBankCode() {
		return mBankCode;
	}

	public void setBankCode(String mBankCode) {
		this.mBankCode = mBankCode;
	}

	public String getValidateStatus() {
		return mValidateStatus;
	}

	public void setValidateStatus(String mValidateStatus) {
		this.mValidateStatus = mValidateStatus;
	}
	
	public String getBlankSmartCode() {
		return mBlankSmartCode;
	}

	public void setBlankSmartCode(String blankSmartCode) {
		this.mBlankSmartCode = blankSmartCode;
	}


}
