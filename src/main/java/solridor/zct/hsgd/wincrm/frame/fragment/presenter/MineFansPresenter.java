/*
 * Loads pages of a store's fans and lets the view follow or unfollow any of them. requestData
 * fills the reused mParams with the store id, the requested user, the page and list type "2",
 * keeps the page in mPageNo and sends the request through HuiTvManager. mUserCallBack restarts
 * mDatas when page 1 comes back, otherwise adds to it, and tells the view whether the list is
 * empty. doFollow sends a follow operation whose own callback writes the server's flag onto the
 * entry it was sent for.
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

public class MineFansPresenter extends WRPBasePresenter {

    private static final int PAGE_SIZE = 20;

    private IHuiTVUser mHuiUser;

    private HuiTvManager mManager;

    private List<UserPojo> mDatas;

    private int mPageNo;

    /**
     * Shared by every requestData call, and each call overwrites all the fields it uses.
     */
    private FollowListProtocol.RequestPara mParams;

    public MineFansPresenter(IHuiTVUser call) {
        super(call);
        mHuiUser = call;
        mManager = new HuiTvManager();
        mParams = new FollowListProtocol.RequestPara();
        mDatas = new ArrayList<>();
    }

    /**
     * An empty or null userCdoe means the user's own fans are requested. For example,
     * requestData(1, null) sends the user's store id as both userCode and reqUserCode, with pageNo
     * "1".
     */
    public void requestData(int pageno, String userCdoe) {
        String userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
                .getUserInfo().getString("storeid");
        String reqCode = userCode;
        if (!TextUtils.isEmpty(userCdoe)) {
            reqCode = userCdoe;
        }
        mParams.userCode = userCode;
        mParams.reqUserCode = reqCode;
        // Read by the callback when the answer arrives, so it always reflects the most recent
        // request.
        mPageNo = pageno;
        mParams.pageNo = pageno + "";
        mParams.pageSize = PAGE_SIZE + "";
        mParams.type = "2";
        mManager.getFollowList(mParams, getWRPFromField(mUserCallBack));
    }

    private IProtocolCallback<UserListPojo> mUserCallBack = new IProtocolCallback<UserListPojo>() {
        @Override
        public void onSuccessful(ResponseData<UserListPojo> responseData) {
            mHuiUser.requestComplete();
            // Page 1 replaces the list; later pages are appended after the entries already held.
            if (mPageNo == 1) {
                clearData();
            }
            mDatas.addAll(responseData.getData().getUsers());
            // The view receives both the newly fetched users and the accumulated list.
            mHuiUser.showListData(null, responseData.getData().getUsers(), mDatas);
            judgeiIShowEmpty();
        }

        @Override
        public void onFailure(ResponseData responseData) {
            mHuiUser.requestComplete();
            // Here the empty check runs before the error is shown, and mDatas still holds the
            // earlier pages after a failure.
            judgeiIShowEmpty();
            mHuiUser.showError(responseData.getSubMessage());
        }

        @Override
        public void onDone() {

        }
    };

    public void clearData() {
        mDatas.clear();
    }

    public boolean hasData() {
        return !UtilsCollections.isEmpty(mDatas);
    }

    private void judgeiIShowEmpty() {
        if (UtilsCollections.isEmpty(mDatas)) {
            mHuiUser.ifShowDataNull(true);
        } else {
            mHuiUser.ifShowDataNull(false);
        }
    }

    public void doFollow(UserPojo mPojo) {
        IWinUserInfo usreInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
                .getUserInfo();
        // With no signed-in user the method only logs and returns, and no request is sent.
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
            String isFollow = responseData.getData();
            // The entry takes whatever follow flag the server returns, unchanged.
            mPojo.setFollowFlag(isFollow);
            mHuiUser.followSuccess();
        }

        @Override
        public void onFailure(ResponseData responseData) {
            mHuiUser.showError(responseData.getSubMessage());
        }

        @Override
        public void onDone() {
            // Runs when the request is done and passes this one-off callback to
            // removeStrongReference.
            removeStrongReference(this);
        }
    }
}
