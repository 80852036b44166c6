/*
 * Loads pages of the users that a store follows and lets the view toggle following for any of
 * them. requestData fills the shared mParams with the store id, the page and list type "1",
 * remembers the page in mPageNo and sends the request through HuiTvManager. mUserCallBack adds
 * each returned page to mDatas, starting the list afresh when the page was 1, and tells the view
 * whether the list is empty. doFollow sends one follow operation per entry and writes the returned
 * flag back onto that entry.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTVUser;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.FollowListProtocol;
import zct.hsgd.component.protocol.huitv.FollowOperateProtocol;
import zct.hsgd.component.protocol.huitv.model.UserListPojo;
import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class MineAttentionPresenter extends WRPBasePresenter {
    private static final int PAGE_SIZE = 20;

    private IHuiTVUser mHuiUser;

    private HuiTvManager mManager;

    private List<UserPojo> mDatas;

    private int mPageNo;

    /**
     * One request object is reused by every requestData call, and each call overwrites all the
     * fields it sets.
     */
    private FollowListProtocol.RequestPara mParams;

    public MineAttentionPresenter(IHuiTVUser user) {
        super(user);
        mHuiUser = user;
        mManager = new HuiTvManager();
        mParams = new FollowListProtocol.RequestPara();
        mDatas = new ArrayList<>();
    }

    /**
     * reqUserCode falls back to the user's own store id when the passed code is null or empty. So
     * requestData(1, "") asks for the user's own list, while requestData(2, "A1") asks for page 2
     * of A1's list. userCode is always the user's own store id.
     */
    public void requestData(int pageno, String userCdoe) {
        String userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
                .getUserInfo().getString("storeid");
        String reqCode = userCode;
        if (!TextUtils.isEmpty(userCdoe)) {
            reqCode = userCdoe;
        }
        // The callback reads this when the answer arrives, so it holds the page of the latest
        // request.
        mPageNo = pageno;
        mParams.pageNo = pageno + "";
        mParams.pageSize = PAGE_SIZE + "";
        mParams.userCode = userCode;
        mParams.reqUserCode = reqCode;
        mParams.type = "1";
        mManager.getFollowList(mParams, getWRPFromField(mUserCallBack));
    }

    private IProtocolCallback<UserListPojo> mUserCallBack = new IProtocolCallback<UserListPojo>() {
        @Override
        public void onSuccessful(ResponseData<UserListPojo> responseData) {
            mHuiUser.requestComplete();
            // Page 1 is a fresh load, so earlier pages are dropped before the new users are added;
            // any other page is appended.
            if (mPageNo == 1) {
                clearData();
            }
            mDatas.addAll(responseData.getData().getUsers());
            // The view gets both the new page on its own and the whole list gathered so far.
            mHuiUser.showListData(null, responseData.getData().getUsers(), mDatas);
            judgeiIShowEmpty();
        }

        @Override
        public void onFailure(ResponseData responseData) {
            mHuiUser.requestComplete();
            mHuiUser.showError(responseData.getSubMessage());
            // A failure leaves mDatas unchanged, so the empty state reflects the pages already
            // loaded.
            judgeiIShowEmpty();
        }

        @Override
        public void onDone() {

        }
    };

    private void judgeiIShowEmpty() {
        if (UtilsCollections.isEmpty(mDatas)) {
            mHuiUser.ifShowDataNull(true);
        } else {
            mHuiUser.ifShowDataNull(false);
        }
    }

    @Override
    public void onDestroy() {
        // The field is nulled so that this presenter no longer holds the list callback once it is
        // destroyed.
        mUserCallBack = null;
        super.onDestroy();
    }

    public void clearData() {
        mDatas.clear();
    }

    public boolean hasData() {
        return !UtilsCollections.isEmpty(mDatas);
    }

    public void doFollow(UserPojo mPojo) {
        IWinUserInfo usreInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
                .getUserInfo();
        // Without a signed-in user no request is sent, and only a log entry is made.
        if (usreInfo == null) {
            WinLog.el();
            return;
        }
        FollowOperateProtocol.RequestPara para = new FollowOperateProtocol.RequestPara();
        para.followUserCode = mPojo.getUserCode();
        para.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
                .getUserInfo().getString("storeid");
        para.customerId = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
                .getUserInfo().getId();
        para.recommendFollow = "0";
        para.mayCancel = "1";
        para.srcType = "2";
        para.flag = "1";
        // Each request has its own callback, so the answer updates the entry it was sent for.
        mManager.operateFollow(para, getWRP(new FollowCallback(mPojo)));
    }

    private class FollowCallback implements IProtocolCallback<String> {
        private final UserPojo mPojo;

        FollowCallback(UserPojo pojo) {
            mPojo = pojo;
        }

        @Override
        public void onSuccessful(ResponseData<String> responseData) {
            // The server's answer is stored on the entry as its new follow flag, unchanged.
            String isFollow = responseData.getData();
            mPojo.setFollowFlag(isFollow);
            mHuiUser.followSuccess();
        }

        @Override
        public void onFailure(ResponseData responseData) {
            mHuiUser.showError(responseData.getSubMessage());
        }

        @Override
        public void onDone() {
            // Passed to removeStrongReference when the request is done, because doFollow makes a
            // new callback for each call.
            removeStrongReference(this);
        }
    }

}
