/*
 * Callback that adds update success, update error with its raw response, request success and a
 * head image URL to IHuiUser.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public interface IHuiTvUserUpdateIml extends IHuiUser {

    void updateUserSuccess();

    void updateUserError(ResponseData data);

    void onReqSuccess();

    void showUserHeadImg(String headImageUrl);
}
