/*
 * Callbacks from product-data requests to a list view, with progress coming from ICommonImpl and
 * the weak-reference helper mixed in. Category, brand and product results each arrive with a
 * request tag string. A separate signal stops refresh and load-more, and a click-event hook takes
 * a Context plus key, value, point and method strings.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

import android.content.Context;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M753Response;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 产品数据列表各接口回调操作
 */

public interface IWareFragmentImpl extends ICommonImpl, IShareWinWeakReferenceHelper {

    /**
     * The string here plays the same request-tag role as requstTag in the brand and product
     * callbacks.
     */
    void getCategorySuceess(String requst, M753Response response);

    /**
     * 成功获取品牌信息
     */
    void getBrandListSuccess(String requstTag, M755Response response);

    /**
     * 成功获取产品信息
     */
    void getProdSuccess(String requstTag, List<ProductItem> response);
    /**
     * stop刷新
     *
     */

    void stopRefreshAndLoadMore();

    /**
     * pointkind
     *
     * @param context
     * @param key
     * @param value
     * @param point
     * @param method
     */
    void addClickEvent(Context context,
                       String key, String value, String point,
                       String method);
}
