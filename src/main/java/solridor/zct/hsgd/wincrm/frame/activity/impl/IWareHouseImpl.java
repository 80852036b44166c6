/*
 * Warehouse view contract with progress from ICommonImpl and the weak-reference helper. It exposes
 * the current page's dealer id, sets a default dealer or jumps to dealer selection, opens IM chat
 * with an ImChatInfo, and shows coupons and the shopping cart.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

import java.util.List;

import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.protocol.p7xx.model.M714ResultItem;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IWareHouseImpl extends ICommonImpl, IShareWinWeakReferenceHelper {

    /**
     * Lets the caller close the screen.
     */
    void finishActivity();

    /**
     * 获取当前页面的ID
     *
     * @return
     */
    String getDealerId();

    /**
     * 跳转经销商
     */
    void jumpToCheckDealer(String entrance, String dealerId);

    /**
     * 设置默认选择经销商
     *
     * @param dealer
     * @param dealerId
     * @param onlyRefresh
     */
    void setDefaultDealer(Dealer dealer, String dealerId, boolean onlyRefresh);

    /**
     * 跳转IM联系人
     *
     * @param user
     */
    void jumpToChatActivity(ImChatInfo user);

    /**
     * 展示优惠券
     *
     * @param fails
     */
    void showCoupon(List<M714ResultItem> fails);

    /**
     * 获取购物车
     *
     * @param tag
     */
    void showShoppingCart(String tag);

}
