/*
 * Callback that adds a wrapped user info response and a follow-success signal to IHuiUser.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.impl;

import zct.hsgd.component.protocol.huitv.model.UserInfoPojo;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public interface IHuiTvUserInfoIml extends IHuiUser {
    void showUserInfo(ResponseData<UserInfoPojo> data);
    void followSuccess();
}
