/*
 * Holds one id/name entry from a company, brand or sub-brand list, read from a JSON object, with
 * an optional related id and self-sale marker.
 */
package zct.hsgd.component.protocol.selfsale.model;

import android.text.TextUtils;

import org.json.JSONObject;

import zct.hsgd.widget.WeelIml;

public class SelfSaleBrandInfo implements WeelIml{
	private String mId;
	private String mName;
	/**
	 * Set from makerId or brandId; when both are non-empty brandId wins because it is checked
	 * second, e.g. makerId "m1" and brandId "b2" give "b2".
	 */
	private String mCorrelationId;
	private String mSelfSale;
	
	public SelfSaleBrandInfo(){
		
	}
	
	public SelfSaleBrandInfo(JSONObject data){
		// optString yields the empty string, not null, for a missing id or name.
		mId = data.optString("id");
		mName = data.optString("name");
		if(!TextUtils.isEmpty(data.optString("makerId"))){
			mCorrelationId = data.optString("makerId");
		}
		if(!TextUtils.isEmpty(data.optString("brandId"))){
			mCorrelationId = data.optString("brandId");
		}
		if(!TextUtils.isEmpty(data.optString("selfSale"))){
			mSelfSale = data.optString("selfSale");
		}
	}

	
	public String getSelfSale() {
		return mSelfSale;
	}

	public void setSelfSale(String mSelfSale) {
		this.mSelfSale = mSelfSale;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	@Override
	public String getId(){
		return mId;
	}
	
	@Override
	public String getName(){
		return mName;
	}

	public String getCorrelationId() {
		return mCorrelationId;
	}

	public void setCorrelationId(String mCorrelationId) {
		this.mCorrelationId = mCorrelationId;
	}


	@Override
	public boolean isIsSelected() {
		return false;
	}

	@Override
	public void setIsSelected(boolean mIsSelected) {
		
	}
}
