/*
 * Product-list view contract joined with the weak-reference helper. It covers the progress dialog,
 * starting location and closing the screen, and showing brands. It also covers setting a default
 * dealer together with a coupon result list, and jumps either to dealer selection, given an
 * entrance and a dealer id, or to IM chat.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

import java.util.List;

import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.protocol.p7xx.model.M714ResultItem;
import zct.hsgd.component.protocol.p7xx.model.M758Response;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IProdListImpl extends IShareWinWeakReferenceHelper {

    void showProgressDialog();

    void startLocationService();

    void finishActivity();

    void hideProgressDialog();

    /**
     * 显示品牌
     *
     * @param responses M758Response
     */
    void showBrandView(List<M758Response.Brand> responses);

    /**
     * 跳转经销商
     */
    void jumpToCheckDealer(String entrance, String dealerId);

    /**
     * 设置默认选择经销商
     *
     * @param fails
     * @param dealer
     * @param dealerId
     * @param onlyRefresh
     */
    void setDefaultDealer(List<M714ResultItem> fails, Dealer dealer, String dealerId, boolean onlyRefresh);

    /**
     * 跳转到IM联系页面
     * <p>im nick：nickName</p>
     *
     * @param imChatInfo
     */
    void jumpToChatActivity(HxUserInfo imChatInfo);
}
