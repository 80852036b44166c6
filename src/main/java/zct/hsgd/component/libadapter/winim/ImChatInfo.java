/*
 * Gathers everything needed to open a chat into one object that the caller fills through setters
 * before passing it on. Every field is null until set.
 */
package zct.hsgd.component.libadapter.winim;

import android.content.Context;

import zct.hsgd.component.libadapter.nimhelper.entiy.ChatProtocolEntity;

/**
 * Who to chat with (chat id, nick, customer id, name), the order or product talked about and
 * the screen that starts the chat.
 */
public class ImChatInfo {

    private String mUserHxId;
    private String mUserNick;
    private String mUserCustomId;
    private String mUserName;
    /**
     * The order or product context sent along with the chat; null means a plain chat.
     */
    private ChatProtocolEntity mEntity;
    /**
     * Typed as Context despite its name, so any Context can be stored; the object keeps a strong
     * reference to it for as long as it lives.
     */
    private Context mActivity;

    public String getUserHxId() {
        return mUserHxId;
    }

    public void setUserHxId(String userHxId) {
        mUserHxId = userHxId;
    }

    public String getUserNick() {
        return mUserNick;
    }

    public void setUserNick(String userNick) {
        mUserNick = userNick;
    }

    public String getUserCustomId() {
        return mUserCustomId;
    }

    public void setUserCustomId(String userCustomId) {
        mUserCustomId = userCustomId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public ChatProtocolEntity getEntity() {
        return mEntity;
    }

    public void setEntity(ChatProtocolEntity entity) {
        mEntity = entity;
    }

    public Context getActivity() {
        return mActivity;
    }

    public void setActivity(Context activity) {
        mActivity = activity;
    }
}
