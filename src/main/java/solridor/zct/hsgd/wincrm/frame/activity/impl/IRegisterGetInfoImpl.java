package solridor.zct.hsgd.wincrm.frame.activity.impl;

import java.util.List;

import zct.hsgd.widget.WeelIml;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * Registration-info view contract: the base error and completion callbacks plus one success
 * callback. That callback returns a list of WeelIml entries together with the string naming the
 * request they answer.
 */
public interface IRegisterGetInfoImpl extends IBaseImpl, IShareWinWeakReferenceHelper {

    /**
     * 成功返回数据
     * @param constants 当前请求内容
     * @param list  请求内容列表
     */
    void showInfoSuccess(String constants, List<WeelIml> list);
}
