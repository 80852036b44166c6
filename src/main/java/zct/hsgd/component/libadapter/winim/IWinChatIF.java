/*
 * Contract for the chat library: set up with a context, log in with a callback, open one-to-one or
 * team chats, query unread counts, and log out, optionally with a frame flag.
 */
package zct.hsgd.component.libadapter.winim;

import android.content.Context;

/**
 * 聊天功能接口类
 */

public interface IWinChatIF {
    void init(Context context);

    void startP2PChatting(Context context, String varId);

    void startTeamChatting(ImChatInfo imGroupInfo);

    void login(String userId, String pwd, IMequestCallback callback);

    void logout();

    boolean isLogined();

    void jumpChatActivity(ImChatInfo imGroupInfo);

    /**
     * 获取项目的未读消息数
     * @return
     */
    int getUnreadCount();

    void activityResumed();

    /**
     * 获取当前聊天对象所有未读消息数
     */
    int getHXSdkUnreadMsgCount(String varId);

    void logout(boolean isLogOutInFrame);
}
