/*
 * Carries the parameters of a purchase-list query: operation type, customer and dealer filters,
 * location as strings, order and task numbers, and the products to send. The list constructor
 * turns cart entries (ProdInfo) into request entries (ProdReq). The no-argument constructor leaves
 * prodInfos null until setProdInfos is called.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.datamodle.ProdReq;
import zct.hsgd.winbase.utils.UtilsCollections;

// 进货表单查询
public class M704Request {
	/**
	 * Public and also exposed through getProdInfos and setProdInfos; all three reach the same list
	 * reference.
	 */
	public List<ProdReq> prodInfos;
	private String mOpType;
	private String mFilterDealerId;
	private String mCustId;
	private String mIsShow;
	private String mCarType;
	private String mLat;
	private String mLon;
	private String mProxiedStoreCustomerId;
	private String mPreOrderNo;
	private String orderNo;
	private String mTaskId;
	private String mDriverCustomerId;
	private boolean mIsDot;

	public M704Request() {
	}

	/**
	 * A null or empty cart, as UtilsCollections.isEmpty judges it, leaves prodInfos null rather
	 * than empty. Null entries are skipped, so a cart of three items with one null yields two
	 * requests, and an all-null cart yields an empty list.
	 */
	public M704Request(List<ProdInfo> shopCartList) {
		if (!UtilsCollections.isEmpty(shopCartList)) {
			List<ProdReq> list = new ArrayList<ProdReq>();
			for (ProdInfo prodInfo : shopCartList) {
				ProdReq prodInfo2request = new ProdReq();
				if (prodInfo != null) {
					prodInfo2request.setProdId(prodInfo.getProdId());
					// The field names differ across the two types: brand code is sent as brandId,
					// and dealId is sent as ownerId.
					prodInfo2request.setBrandId(prodInfo.getBrandCode());
					prodInfo2request.setCarId(prodInfo.getCarId());
					prodInfo2request.setOwnerId(prodInfo.getDealId());
					// Every converted item gets the fixed product type "1" and, below, isChoose
					// "0", whatever the cart entry held.
					prodInfo2request.setProdType("1");
					prodInfo2request.setProdCode(prodInfo.getProdCode());
					// Turned into text by concatenating with "", so a count of 3 is sent as "3".
					prodInfo2request.setProdNum(prodInfo.getProdNum() + "");
					prodInfo2request.setIsChoose("0");
					prodInfo2request.setRealDealerId(prodInfo.getRealDealerId());
					prodInfo2request.setSonProd(prodInfo.getSonProd());
					prodInfo2request.setPromotionActivityProdId(prodInfo
							.getPromotionActivityProdId());

					list.add(prodInfo2request);
				}
			}
			// Set only when the cart was non-empty, so the empty-cart case keeps the null from
			// field initialisation.
			this.setProdInfos(list);
		}
	}

	public String getIsShow() {
		return mIsShow;
	}

	public void setIsShow(String isShow) {
		mIsShow = isShow;
	}

	public String getCarType() {
		return mCarType;
	}

	public void setCarType(String mCarType) {
		this.mCarType = mCarType;
	}

	public String getOpType() {
		return mOpType;
	}

	public void setOpType(String opType) {
		mOpType = opType;
	}

	public String getCustId() {
		return mCustId;
	}

	public void setCustId(String custId) {
		mCustId = custId;
	}

	public List<ProdReq> getProdInfos() {
		return prodInfos;
	}

	public void setProdInfos(List<ProdReq> prodInfos) {
		this.prodInfos = prodInfos;
	}

	public String getmLat() {
		return mLat;
	}

	public void setmLat(String mLat) {
		this.mLat = mLat;
	}

	public String getmLon() {
		return mLon;
	}

	public void setmLon(String mLon) {
		this.mLon = mLon;
	}

	public String getProxiedStoreCustomerId() {
		return mProxiedStoreCustomerId;
	}

	public void setProxiedStoreCustomerId(String mProxiedStoreCustomerId) {
		this.mProxiedStoreCustomerId = mProxiedStoreCustomerId;
	}

	public String getFilterDealerId() {
		return mFilterDealerId;
	}

	public void setFilterDealerId(String mFilterDealerId) {
		this.mFilterDealerId = mFilterDealerId;
	}

	public String getPreOrderNo() {
		return mPreOrderNo;
	}

	public void setPreOrderNo(String preOrderNo) {
		this.mPreOrderNo = preOrderNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTaskId() {
		return mTaskId;
	}

	public void setTaskId(String taskId) {
		mTaskId = taskId;
	}

	public String getDriverCustomerId() {
		return mDriverCustomerId;
	}

	public void setDriverCustomerId(String driverCustomerId) {
		mDriverCustomerId = driverCustomerId;
	}

	public boolean ismIsDot() {
		return mIsDot;
	}

	public void setmIsDot(boolean mIsDot) {
		this.mIsDot = mIsDot;
	}
}
