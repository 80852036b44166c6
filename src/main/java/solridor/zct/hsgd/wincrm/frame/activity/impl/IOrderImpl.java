package solridor.zct.hsgd.wincrm.frame.activity.impl;

import java.util.List;

import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * Does not extend IBaseImpl. List failures arrive through getOrderError, which carries the same
 * 0/1/2 responseCustom codes as getOrderSuccess.
 */
public interface IOrderImpl extends IShareWinWeakReferenceHelper {
    /**
     * 获取订单列表成功
     *
     * @param responses      返回数据
     * @param responseCustom 接口自定义类型：
     *                       0表示获取首次加载订单列表成功
     *                       1表示下拉刷新
     *                       2表示上拉加载更多
     */
    void getOrderSuccess(List<M731Response> responses, int responseCustom);

    /**
     * 获取订单列表失败
     *
     * @param responseCustom 接口自定义类型：
     *                       0表示获取首次加载订单列表成功
     *                       1表示下拉刷新
     *                       2表示上拉加载更多
     */
    void getOrderError(int responseCustom);

    /**
     * Pairs with showProgressDialog below. Both are declared here directly, not inherited from
     * ICommonImpl.
     */
    void hideProgressDialog();

    /**
     * 跳转我的优惠券
     */
    void handleReceiver();

    /**
     * 跳转购物车
     */
    void goToShoppingCart();

    /**
     * 去支付
     *
     * @param m731Response 订单信息
     * @param htmlContent  支付信息
     */
    void toHuiPay(M731Response m731Response, String htmlContent);

    /**
     * 跳转url页面
     *
     * @param m731Response 订单信息
     * @param htmlContent  内容信息
     * @param pageTitle    页面标题
     */
    void toPayUrlPage(M731Response m731Response, String htmlContent, String pageTitle);

    /**
     * 支付订单成功
     */
    void paySuccess();

    /**
     * 跳转经销商详情页面
     *
     * @param dealerId 经销商id
     */
    void jumpDotList(String dealerId);

    /**
     * 获取支持支付方式成功
     *
     * @param m731Response    订单信息
     * @param payTypesInfoArr 支付方式列表
     */
    void getSelectPayTypeSuccess(M731Response m731Response, List<PayTypesInfo> payTypesInfoArr);

    /**
     * The matching show call for hideProgressDialog above.
     */
    void showProgressDialog();

    /**
     * 客户联系经销商
     *
     * @param m731Response 订单信息
     * @param userInfo     im联系人信息
     */
    void chatToDealer(M731Response m731Response, HxUserInfo userInfo);

    /**
     * 更新订单状态
     * <p>用于点击确认收货、申请售后等需要更新订单状态成功后，进行页面刷新</p>
     */
    void updateOrderStateSuccess();

}
