/*
 * Presenter shared by two kinds of view: one that shows a user's info and follows or unfollows
 * them, and one that edits the current user's profile and head image. The constructor keeps only
 * the view reference matching the given view, leaving the other null, so each view may call only
 * its own group of methods. Fetching user info and saving edits each use a field callback and a
 * boolean flag that drops repeat calls until a response arrives. Follow and image upload create a
 * new callback per call and release the presenter's strong reference to it when the call ends.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvUserInfoIml;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvUserUpdateIml;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiUser;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.CheckUserInfoProtocol;
import zct.hsgd.component.protocol.huitv.FollowOperateProtocol;
import zct.hsgd.component.protocol.huitv.UpdateUserInfoProtocol;
import zct.hsgd.component.protocol.huitv.model.UserInfoPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoImg;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.IManagerCallback;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class TvUserInfoPresenter extends WRPBasePresenter{
    /**
     * The upload result is compared with this id to decide whether its URL is shown as the head
     * image.
     */
    public static final String HEAD_PIC = "head.png";

    private HuiTvManager mHuiTvManager;
    private IHuiTvUserInfoIml mHuiTvImpl;
    private IHuiTvUserUpdateIml mHuiUpdateImpl;

    private CheckUserInfoProtocol.RequestPara mUserInfoRequest;

    private String mUserCode = "";
    private UtilsSharedPreferences mUtilsSharedPreferences;
    private boolean mIsUserLoading = false; // 请求用户信息标示

    public TvUserInfoPresenter(IHuiUser iHuiTvUserImpl) {
        super(iHuiTvUserImpl);
        // The checks run in this order, so a view implementing both interfaces is stored only as
        // the info view.
        if (iHuiTvUserImpl instanceof IHuiTvUserInfoIml) {
            mHuiTvImpl = (IHuiTvUserInfoIml) iHuiTvUserImpl;
        } else if (iHuiTvUserImpl instanceof IHuiTvUserUpdateIml) {
            mHuiUpdateImpl = (IHuiTvUserUpdateIml) iHuiTvUserImpl;
        }

        mHuiTvManager = new HuiTvManager();
        // The "storeid" of the logged-in user is read once and reused as the user code for info
        // and update requests.
        mUserCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo()
                .getString("storeid");
        mUserInfoRequest = new CheckUserInfoProtocol.RequestPara();
        // Preferences file written after a successful follow operation.
        mUtilsSharedPreferences = new UtilsSharedPreferences(WinBase.getApplicationContext(), "tab_sp_share");
    }

    /* ---------------------------------------用户信息-------------------------------------- */


    /**
     * 获取用户信息
     *
     * @param otherUserCode 请求用户条件userCode
     */
    public void getUserInfo(String otherUserCode) {
        // Ignored while a previous user-info request is still pending; the flag is cleared in both
        // callbacks.
        if (!mIsUserLoading) {
            mIsUserLoading = true;
            mUserInfoRequest.otherUserCode = otherUserCode;
            mUserInfoRequest.userCode = mUserCode;
            mHuiTvManager.getUserInfo(mUserInfoRequest,getWRPFromField(mUserCallBack));
        }
    }

    /**
     * Held as a field and wrapped with getWRPFromField; its onDone is empty, so no reference is
     * released here.
     */
    private IProtocolCallback<UserInfoPojo> mUserCallBack = new IProtocolCallback<UserInfoPojo>() {

        @Override
        public void onSuccessful(ResponseData<UserInfoPojo> result) {
            mIsUserLoading = false;
            // The whole response is passed to the view, which must handle missing data itself.
            mHuiTvImpl.showUserInfo(result);
        }

        @Override
        public void onFailure(ResponseData result) {
            mIsUserLoading = false;
            mHuiTvImpl.showErrorUserInfo(result.getSubMessage());
        }

        @Override
        public void onDone() {

        }
    };

    public void doFollow(final UserInfoPojo pojo) {
        // Without a logged-in user, the method only logs and returns, and no request is sent.
        if (WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo() == null) {
            WinLog.el();
            return;
        }
        FollowOperateProtocol.RequestPara requestPara = new FollowOperateProtocol.RequestPara();
        requestPara.followUserCode = pojo.getUserCode();
        requestPara.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        requestPara.customerId = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getId();
        requestPara.recommendFollow = "0";
        requestPara.mayCancel = "1";
        requestPara.srcType = "2";
        // Maps the current follow state to the request flag: "0" sends "1", "1" sends "2", and any
        // other value, including null, sends "1".
        if ("0".equals(pojo.getFollowFlag())) {
            requestPara.flag = "1";
        } else if ("1".equals(pojo.getFollowFlag())) {
            requestPara.flag = "2";
        } else {
            requestPara.flag = "1";
        }

        mHuiTvManager.operateFollow(requestPara, getWRP(new IProtocolCallback<String>() {
            @Override
            public void onSuccessful(ResponseData<String> result) {
                // The caller's pojo is updated in place before followSuccess, so the view can read
                // the new state from it.
                String followFlag = result.getData();
                if (followFlag.equals("2")) {
                    pojo.setFollowFlag("1"); // 返回"2"时按已关注处理
                } else {
                    pojo.setFollowFlag(followFlag);
                }

                mHuiTvImpl.followSuccess();
                // Stores 1 under "tab_one" in the "tab_sp_share" preferences file.
                mUtilsSharedPreferences.writeIntValue("tab_one", 1);  // 更新位置
            }

            @Override
            public void onFailure(ResponseData result) {
                mHuiTvImpl.showErrorUserInfo(result.getSubMessage());
            }

            @Override
            public void onDone() {
                TvUserInfoPresenter.this.removeStrongReference(this);
            }
        }));
    }


    /* ---------------------------------------编辑用户信息-------------------------------------- */

    private boolean mIsUpdateUser = false;

    private IProtocolCallback<String> mUpdateUserCallBack = new IProtocolCallback<String>() {

        @Override
        public void onSuccessful(ResponseData<String> result) {
            // The view is told the request ended on success and on failure alike, then the flag is
            // cleared so a new save is allowed.
            mHuiUpdateImpl.onReqSuccess();
            mIsUpdateUser = false;
            mHuiUpdateImpl.updateUserSuccess();
        }

        @Override
        public void onFailure(ResponseData result) {
            mHuiUpdateImpl.onReqSuccess();
            mIsUpdateUser = false;
            mHuiUpdateImpl.updateUserError(result);
        }

        @Override
        public void onDone() {

        }
    };

    /**
     * 更新编辑用户信息
     *
     * @param requestPara 请求参数
     */
    public void setUserInfo(UpdateUserInfoProtocol.RequestPara requestPara) {
        // Drops the call while an update is pending. The caller's request object has its userCode
        // overwritten with the stored code.
        if (!mIsUpdateUser) {
            mIsUpdateUser = true;
            requestPara.userCode = mUserCode;
            mHuiTvManager.updateUserInfo(requestPara,getWRPFromField(mUpdateUserCallBack));
        }
    }

    /* ---------------------------------------编辑用户图片-------------------------------------- */
    /**
     * 上传自定义的用户头像
     *
     * @param imgPath 图片地址
     * @param bt      图片bitmap
     */
    public void uploadImg(String imgPath, Bitmap bt) {
        // There is no in-progress guard here, so each call starts a new upload.
        mHuiTvManager.upLoadImg(imgPath,bt,getWRP(new IManagerCallback<List<WinPojoImg>>() {
            @Override
            public void onSuccessful(List<WinPojoImg> winPojoImgs) {
                mHuiUpdateImpl.onReqSuccess();

                // Only the first returned image is examined, and its URL is shown only when its id
                // equals HEAD_PIC.
                WinPojoImg winPojoImg = winPojoImgs.get(0);
                if (TextUtils.equals(HEAD_PIC, winPojoImg.getmPid())) {
                    mHuiUpdateImpl.showUserHeadImg(winPojoImg.getmPurl());
                }
                // The reference is released at the end of both outcomes.
                TvUserInfoPresenter.this.removeStrongReference(this);
            }

            @Override
            public void onFailure(ResponseData result) {
                mHuiUpdateImpl.onReqSuccess();
                mHuiUpdateImpl.showErrorUserInfo(result.getSubMessage());
                TvUserInfoPresenter.this.removeStrongReference(this);
            }
        }));
    }

}
