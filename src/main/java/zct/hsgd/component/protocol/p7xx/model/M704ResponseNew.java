/*
 * Parses the JSON reply of the purchase-list query into display groups (ProdClass) plus
 * recommended products and summary strings. Products are grouped in two ways. Items whose category
 * is "gy" stay with their dealer. Items of any other category are pooled across all dealers into
 * one group per category, headed by a DealerInfo made up from the product. A LinkedHashMap keyed
 * by category, or by "gy#" plus the dealer index, fixes group order to first appearance. The lock
 * state is then cleared on every product when more than one group results.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.winbase.winlog.WinLog;

/** 进货表单查询 */
public class M704ResponseNew extends M7xxBaseResponse {
	private static final String TAG = M704ResponseNew.class.getSimpleName();
	/**
	 * Stays null until a non-empty "prodInfosByDealers" array is parsed. If that array holds
	 * dealers but no products, it is an empty list.
	 */
	private List<ProdClass> mProdClasses;
	private List<ProdInfo> mRecProdInfos;
	private String mRePrice;
	private String mSelectPromNum;// 待选择的活动数
	private String mTotalPrice = "0.00";
	private String mTotalProdCate = "0";
	private String mTotalProdNum = "0";

	public List<ProdClass> getProdInfos() {
		return mProdClasses;
	}

	public void setProdInfos(List<ProdClass> prodClasses) {
		this.mProdClasses = prodClasses;
	}

	public List<ProdInfo> getRecProdInfos() {
		return mRecProdInfos;
	}

	public void setRecProdInfos(List<ProdInfo> recProdInfos) {
		this.mRecProdInfos = recProdInfos;
	}

	public String getRePrice() {
		return mRePrice;
	}

	public void setRePrice(String rePrice) {
		this.mRePrice = rePrice;
	}

	public String getSelectPromNum() {
		return mSelectPromNum;
	}

	public void setSelectPromNum(String selectPromNum) {
		this.mSelectPromNum = selectPromNum;
	}

	public String getTotalPrice() {
		return mTotalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.mTotalPrice = totalPrice;
	}

	@Override
	public void instance(String resultStr) {
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			// 进货单商品列表
			String dealerClasses = super.getString(jsonObject,
					"prodInfosByDealers");

			// Insertion order decides group order. Re-putting an existing key does not move it, so
			// a group keeps the slot of its first product.
			Map<String, ProdClass> prodClassMap = new LinkedHashMap<String, ProdClass>();
			if (!TextUtils.isEmpty(dealerClasses)) {
				JSONArray jsonArrayDealer = new JSONArray(dealerClasses);
				if (jsonArrayDealer.length() > 0) {
					mProdClasses = new ArrayList<ProdClass>();

					for (int i = 0; i < jsonArrayDealer.length(); i++) {
						ProdClass prodClass = new ProdClass();

						DealerInfo dealerInfo = new DealerInfo();
						// Each dealer element is parsed twice: as a whole into DealerInfo here,
						// and cast to JSONObject below to read its product array. So each element
						// is expected to be a JSON object.
						dealerInfo.instance(jsonArrayDealer.get(i).toString());
						dealerInfo.setIsRecommend(false);
						prodClass.setDealerInfo(dealerInfo);

						String prodInfosStr = super.getString(
								(JSONObject) (jsonArrayDealer.get(i)),
								"prodInfos");
						if (!TextUtils.isEmpty(prodInfosStr)) {
							JSONArray jsonArrayProd = new JSONArray(
									prodInfosStr);
							if (jsonArrayProd.length() > 0) {
								// One list per dealer, shared by that dealer's "gy" group.
								List<ProdInfo> prodInfos = new ArrayList<ProdInfo>();
								for (int k = 0; k < jsonArrayProd.length(); k++) {
									ProdInfo product = new ProdInfo();
									product.instance(jsonArrayProd
											.getJSONObject(k).toString());
									// Lexicographic String comparison, as in the older parser: "1"
									// sets the lock, "-1" does not. The flag may be cleared again
									// after grouping.
									if (product.getStockStatus().compareTo("0") >= 0)
										product.setCheckLocakState(true);

									// Category groups span dealers. For example, category x items
									// from dealer 0 and dealer 2 land in one group.
									if (!"gy".equals(product.getProdCategory())) {// 非gy商品按品类分组
										ProdClass prodClass2 = prodClassMap
												.get(product.getProdCategory());
										if (prodClass2 == null) {
											List<ProdInfo> prodInfos2 = new ArrayList<ProdInfo>();
											prodClass2 = new ProdClass();
											DealerInfo dealerInfo2 = new DealerInfo();
											// The header is built from the first product seen in
											// the category: the category code becomes the dealer
											// id and mGroupTitle becomes the name, with
											// mIsProdCategory marking it as a category header.
											dealerInfo2.setDealerid(product
													.getProdCategory());
											dealerInfo2
													.setDealername(product.mGroupTitle);
											dealerInfo2.setIsRecommend(false);
											dealerInfo2.mIsProdCategory = true;
											prodClass2
													.setDealerInfo(dealerInfo2);
											prodClass2.setProdInfos(prodInfos2);
										}
										prodClass2.getProdInfos()
												.add(product);
										prodClassMap.put(
												product.getProdCategory(),
												prodClass2);
									} else {
										// A dealer's class enters the map only under its own "gy"
										// key, so a dealer without gy items never appears as a group.
										// Each such dealer keeps the position where its first gy
										// item appeared.
										prodInfos.add(product);
										prodClass.setProdInfos(prodInfos);
										prodClassMap.put(
												product.getProdCategory() + "#" + i,
												prodClass);
									}
								}
							}
						}
					}
				}
			}
			// The map is filled only inside the block that creates mProdClasses, so a non-empty
			// map means the list exists.
			if (prodClassMap.size() > 0)
				mProdClasses.addAll(prodClassMap.values());

			// Example: dealer 0 has [A(cat x), B(gy)] and dealer 1 has [C(gy), D(cat x)]. This
			// gives groups x:[A,D], gy#0:[B], gy#1:[C]. That is three groups, so every product's
			// lock state ends false. With a single group, the values from parsing are kept.
			if (mProdClasses != null && mProdClasses.size() > 1)
				for (ProdClass prodClass : mProdClasses) {
					List<ProdInfo> prodInfos = prodClass.getProdInfos();
					if (prodInfos != null && prodInfos.size() > 0) {
						for (ProdInfo info : prodInfos) {
							info.setCheckLocakState(false);
						}
					}
				}

			// 推荐商品列表
			String recProdInfosStr = super.getString(jsonObject, "recProdInfos");

			// Recommended items are not grouped. They form a flat list marked with setIsRecProd.
			mRecProdInfos = new ArrayList<ProdInfo>();
			if (!TextUtils.isEmpty(recProdInfosStr)) {
				JSONArray jsonArrayProd = new JSONArray(recProdInfosStr);
				if (jsonArrayProd.length() > 0) {
					ProdInfo product;
					for (int k = 0; k < jsonArrayProd.length(); k++) {
						product = new ProdInfo();
						product.instance(jsonArrayProd.getJSONObject(k)
								.toString());
						product.setIsRecProd(true);
						mRecProdInfos.add(product);
					}
				}
			}

			mRePrice = super.getString(jsonObject, "rePrice");
			mSelectPromNum = super.getString(jsonObject, "selectPromNum");
			mTotalPrice = super.getString(jsonObject, "totalPrice");
			// Filled from the lower-case keys "prodcatnum" and "totalprodnum", which are named
			// differently from the fields.
			setTotalProdCate(super.getString(jsonObject, "prodcatnum"));
			mTotalProdNum = super.getString(jsonObject, "totalprodnum");
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	public String getTotalProdCate() {
		return mTotalProdCate;
	}

	public void setTotalProdCate(String totalProdCate) {
		this.mTotalProdCate = totalProdCate;
	}

	public String getTotalProdNum() {
		return mTotalProdNum;
	}

	public void setTotalProdNum(String totalProdNum) {
		this.mTotalProdNum = totalProdNum;
	}
}
