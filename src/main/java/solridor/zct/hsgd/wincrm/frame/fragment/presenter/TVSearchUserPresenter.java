/*
 * Runs a paged nickname search for users and sends follow requests, handing the results to an
 * IHuiTVUser view. requestData fills one reused request object and creates a fresh
 * UserProtocolCallback for the keyword. It stores that callback, so answers to older searches can
 * be told apart and dropped. Pages are merged into mDatas, which page 1 clears and later pages
 * extend, and the view gets both the new page and the whole list. doFollow sends a follow
 * operation whose result is written onto the UserPojo it was called with, through the shared
 * mFollowCallback and the mPojo field.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTVUser;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.FollowOperateProtocol;
import zct.hsgd.component.protocol.huitv.SearchUserProtocol;
import zct.hsgd.component.protocol.huitv.model.UserListPojo;
import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

/**
 * 搜索用户presenter
 */

public class TVSearchUserPresenter extends WRPBasePresenter {

    /**
     * Sent to the server as the string "20" on every search request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Users merged across pages for the current keyword; cleared when a page-1 answer arrives or
     * when clearData is called.
     */
    private List<UserPojo> mDatas;

    /**
     * The result is written into mPojo, which each request's own callback sets to the user of
     * that request before handing the answer on here.
     */
    private IProtocolCallback<String> mFollowCallback = new IProtocolCallback<String>() {
        @Override
        public void onSuccessful(ResponseData<String> data) {
            mPojo.setFollowFlag(data.getData());

            // 通知fragment
            mSearchUser.followSuccess();
        }

        @Override
        public void onFailure(ResponseData data) {
            mSearchUser.showError(data.getSubMessage());
        }

        @Override
        public void onDone() {
            
        }
    };

    /**
     * Carries the keyword of one search so the view is told which keyword the shown results belong
     * to.
     */
    class UserProtocolCallback implements IProtocolCallback<UserListPojo>{
        private String mKeyWord;
        public UserProtocolCallback(String keyWord) {
            this.mKeyWord = keyWord;
        }

        @Override
        public void onSuccessful(ResponseData<UserListPojo> data) {
            // Only the callback created by the latest requestData call passes this check; a late
            // reply to an earlier search is ignored so it cannot mix into the new list.
            if (this != mSearchUserCallBack) {
                return;
            }
            mSearchUser.requestComplete();
            // mPageNo holds the page of the latest request; a first page starts the list afresh
            // instead of appending to old results.
            if (mPageNo == 1) {
                clearData();
            }
            mDatas.addAll(data.getData().getUsers());
            mSearchUser.showListData(mKeyWord,data.getData().getUsers(),mDatas);

            // Page numbers come back as strings and are parsed here. E.g. pageNo "3" of totalPages
            // "3" with mPageNo 3 gives 3 >= 3 and 3 != 1, so the view is told the end is reached;
            // a single-page result at page 1 does not trigger it.
            if (Integer.parseInt(data.getData().getPageNo()) >= Integer.parseInt(data.getData().getTotalPages()) && mPageNo !=1) {
                mSearchUser.handleNoMoreData();
            }

            judgeiIShowEmpty();
        }

        @Override
        public void onFailure(ResponseData data) {
            mSearchUser.requestComplete();
            // mDatas is left as it was on failure, but the empty state is still refreshed from
            // whatever was loaded before.
            judgeiIShowEmpty();
            mSearchUser.showError(data.getSubMessage());
        }

        @Override
        public void onDone() {

        }
    }

    private UserProtocolCallback mSearchUserCallBack;
    private HuiTvManager mManager;
    private IHuiTVUser mSearchUser;
    private int mPageNo;
    private SearchUserProtocol.RequestPara mParams;

    /**
     * 构造函数
     * @param search
     */
    public TVSearchUserPresenter(IHuiTVUser search) {
        super(search);
        mSearchUser = search;
        mManager = new HuiTvManager();

        mParams = new SearchUserProtocol.RequestPara();
        mDatas = new ArrayList<>();
    }

    /**
     * 加载数据
     *
     * @param pageNo 第几页数据
     */
    public void requestData(int pageNo, String key) {
        // Without user info the search is not sent; the view only ends its loading state.
        if (WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo() == null){
            WinLog.el();
            mSearchUser.requestComplete();
            return;
        }
        // Stored before sending so the callback can tell a first page from a later one.
        mPageNo = pageNo;
        mParams.userNickName = key;
        mParams.pageNo = pageNo + "";
        mParams.pageSize = PAGE_SIZE + "";
        mParams.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");

        // Replacing the field makes any still-pending earlier callback stale, which the identity
        // check in onSuccessful relies on.
        mSearchUserCallBack = new UserProtocolCallback(key);

        mManager.searchUserByNickName(mParams, getWRPFromField(mSearchUserCallBack));
    }

    private void judgeiIShowEmpty(){

        // Shows the empty view when no users have been merged so far, and hides it otherwise.
        if (UtilsCollections.isEmpty(mDatas)){
            mSearchUser.ifShowDataNull(true);
        }else{
            mSearchUser.ifShowDataNull(false);
        }
    }

    /**
     * User whose follow flag the next follow answer is written to.
     */
    private UserPojo mPojo;
    /**
     * 去关注/取关
     */
    public void doFollow(final UserPojo pojo){
        if (WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo() == null){
            WinLog.el();
            return;
        }
        mPojo = pojo;
        FollowOperateProtocol.RequestPara param = new FollowOperateProtocol.RequestPara();
        param.followUserCode = pojo.getUserCode();
        param.userCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        param.customerId = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getId();
        param.recommendFollow = "0";
        param.mayCancel = pojo.getMayCancel();
        param.srcType = "2";
        param.flag = "1";
        final IProtocolCallback<String> followCallback = new IProtocolCallback<String>() {
            @Override
            public void onSuccessful(ResponseData<String> data) {
                // Resets mPojo to this call's user before delegating, so if a later doFollow
                // replaced mPojo meanwhile, the flag still goes to the user this request was
                // about.
                mPojo = pojo;
                mFollowCallback.onSuccessful(data);
            }

            @Override
            public void onFailure(ResponseData data) {
                mFollowCallback.onFailure(data);
            }

            @Override
            public void onDone() {
                // Calls removeStrongReference on this callback once the request is done, then
                // forwards to the shared onDone.
                removeStrongReference(this);
                mFollowCallback.onDone();
            }
        };
        mManager
                .operateFollow(param,getWRP(followCallback));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Page-1 answers call this too, before adding the new page.
        mDatas.clear();
    }
}
