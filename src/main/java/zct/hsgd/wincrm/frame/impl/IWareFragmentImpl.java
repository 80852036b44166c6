/*
 * Callback contract for the product fragment. It receives category, brand and product results,
 * each keyed by the category code it was requested for, and sets the header title, new-product and
 * promotion markers. It also stops pull-refresh and load-more, and reports click events.
 */
package zct.hsgd.wincrm.frame.impl;

import android.content.Context;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M753Response;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IWareFragmentImpl extends ICommonImpl, IShareWinWeakReferenceHelper {

	/**
	 * 获取品类成功
	 */
	void getCategorySuceess(String categoryCode, M753Response brandLogoList);

	/**
	 * 获取品牌成功
	 */
	void getBrandListSuccess(String categoryCode, M755Response response);

	void getProdSuccess(String categoryCode,List<ProductItem> productList);

	void setHeadTitle(String title);

	void setNewProductVisible(String newCodes);
	
	void setPromotionCheck(String promotionCode);
	
	void stopRefreshAndLoadMore();

	/**
	 * The Context is passed in by the caller along with an event id, a label id and two further
	 * strings.
	 */
	void addClickEvent(Context context, String eventId, String labelId, String acc,  String value);
}
