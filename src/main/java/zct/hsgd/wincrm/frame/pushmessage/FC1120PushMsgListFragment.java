/*
 * Shows the user's push messages as a list that pulls pages from the server, stores them through
 * PushMsgDBOperation and falls back to messages already in that database when offline or when the
 * server gives no result. Loading starts in onResourceDownloadSuccess, which restores the saved
 * totals and asks for page 1; pull-to-refresh asks for page 1 again and pull-up asks for the next
 * page. Requests go through WinProtocol370, or through MsgManagerImpl.getMsgBox for the retail
 * express project, and both feed receiveMsgFromSer, which swaps in the stored list and updates the
 * adapter on the UI thread. Tapping a row marks it read and opens a target chosen by the message's
 * pagetype.
 */
package zct.hsgd.wincrm.frame.pushmessage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.manager.usermanager.impl.MsgManagerImpl;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.DataCache;
import zct.hsgd.component.protocol.datamodle.Item370PushMsg;
import zct.hsgd.component.protocol.datamodle.Result370PushMsg;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p3xx.WinProtocol370;
import zct.hsgd.component.protocol.p3xx.model.MsgBoxRequest;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoPager;
import zct.hsgd.component.pushmessagemanager.PushMsgClickTraceManager;
import zct.hsgd.component.pushmessagemanager.db.PushMsgDBOperation;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.widget.xlistview.XListView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wincrm.R;

/**
 * @brief FC_1130:消息列表
 */
public class FC1120PushMsgListFragment extends WinResBaseFragment implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Shared-preference keys holding the last known message total and page count, so the next
     * query can start with them.
     */
    private final static String KEY_TOTAL_COUNT = "pushmsg_371_total_count";
    private final static String KEY_TOTAL_PAGE = "pushmsg_371_total_page";
    private LinearLayout mNoMsg;
    private XListView mListView;
    private MessageAdapter mAdapter;
    /**
     * Non-null only while a 370 request is in flight; queryDatas refuses to start another one
     * until its callback clears it.
     */
    private WinProtocol370 mProtocol;// 协议370:消息盒接口
    private int mCurPage = 0;//当前页
    private int mTotalCount = 0;//总条数
    private int mTotalPage = 0;//总页数

    private String mMsgTime;
    protected PushMsgDBOperation mMsgDB;
    protected List<Item370PushMsg> mDatas;

    /**
     * Starts false and is set true only once a response or failure has been handled, so a
     * pull-to-refresh made before then is dropped.
     */
    private boolean mIsResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.setContentView(R.layout.crm_frgt_pm_fc1130);
        mListView = (XListView) this.findViewById(R.id.acvt_fc1130_msgs_listview);
        mNoMsg = (LinearLayout) findViewById(R.id.noMsgLL);
        mListView.lsetXListViewListener(this);
        // Load-more stays off until a server response shows there are more pages than the current
        // one.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setOnItemClickListener(this);

        mMsgDB = PushMsgDBOperation.getInstance();
        mDatas = new ArrayList<Item370PushMsg>();
        // The adapter is given the same list object as mDatas, so later changes to that list show
        // up on the next notify.
        mAdapter = new MessageAdapter(mDatas);
        mListView.setAdapter(mAdapter);

        //记录资讯列表打开时间，用于过滤未打开消息
        DataCache.getInstance().setAccessMsgBoxTime(
                UtilsDate.getLongFromyyyyMMddHHmmss(UtilsDate.getNow()));

        PushMsgClickTraceManager.msgListActivityOpened();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows so read/unread icons match the current message state.
        mAdapter.update(mDatas);
    }

    @Override
    public void onLoadMore() {
        queryDatas(mCurPage + 1);
    }

    @Override
    public void onRefresh() {
        if (!mIsResponse) {//上次请求尚未返回时，忽略此次刷新
            return;
        }
        mIsResponse = false;
        mListView.setRefreshTime(UtilsDate.getNow());
        queryDatas(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position=0 的地方是特殊的，占位置
        int index = position - 1;
        if (index < mDatas.size() && id >= 0) {
            Item370PushMsg msg = mDatas.get(index);
            // Marks the message read in memory and in the database before navigating, so the
            // unread icon is gone when the user comes back.
            if (msg != null && msg.isReaded() == 0) {// 判断是否未读，如果没读就更改
                msg.setReaded(1);
                mMsgDB.updateMsgUnread(msg);// 更改数据库标志
                mAdapter.update(mDatas);
            }
            if (msg != null) {
                String treedCode = msg.getTreedCode();
                String pagetype = msg.getPagetype();
                // pagetype "0" opens a web content page for treedCode; if treedCode is empty this
                // branch is skipped and, since the last branch also needs a non-empty code,
                // nothing opens.
                if (!TextUtils.isEmpty(pagetype)
                        && "0".equals(pagetype)
                        && !TextUtils.isEmpty(treedCode)) {
                    Class<?> webClass = WinCordovaHelper.getWebContentFragment();
                    if (webClass != null) {
                        Intent itn = new Intent(mActivity, webClass);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("islocal", false);
                        bundle.putString("contenttitle", getString(R.string.lookup_msg));
                        bundle.putString("contentdir", treedCode);
                        bundle.putInt("back_finish", 1);
                        bundle.putBoolean("force_close_closedBt", true);
                        itn.putExtras(bundle);
                        NaviEngine.doJumpForward(mActivity, itn);
                    }
                } else if (TextUtils.equals(pagetype, "3")
                        || TextUtils.equals(pagetype, "8")) {
                    Bundle bundle = new Bundle();
                    Intent itn = new Intent();
                    bundle.putString("key_orderno", treedCode);
                    if (Project.isWinretailD()) {
                        WinRetailHelper.toRetailDealerOrderInfo(mActivity, itn, bundle);
                    } else if (Project.isWinretailsaler()) {
                        WinRetailHelper.toRetailSalerOrderInfo(mActivity, itn, bundle);
                    } else if (Project.isWinretailsr()) {
                        WinRetailHelper.toRetailLsrOrderInfo(mActivity, itn, bundle);
                    } else if (Project.isWinretailexpress()) {
                        WinRetailHelper.toRetailExpressOrderInfo(mActivity, itn, bundle);
                    }
                } else if (!TextUtils.isEmpty(pagetype)
                        && pagetype.equals("7")) {
                    // Dealer pages open only in the dealer project, and treedCode must parse as an
                    // integer dealer ID.
                    if (Project.isWinretailD()) {
                        try {
                            Intent itn = new Intent();
                            Bundle bd = new Bundle();
                            bd.putInt("DealerID", Integer.parseInt(treedCode));
                            WinRetailHelper.toDealerListRetail(mActivity, itn, bd);
                        } catch (NumberFormatException e) {
                            // 编码不是数字时不跳转
                        }
                    }
                } else if (!TextUtils.isEmpty(pagetype)
                        && pagetype.equals("6")) {
                    // pagetype "6" treats treedCode as the video to play.
                    if (!TextUtils.isEmpty(treedCode)) {
                        WinQCloudHelper.toPlayerActivity(treedCode, mActivity, false);
                    }
                } else if (!TextUtils.isEmpty(pagetype)
                        && pagetype.equals("10")) {
                    Bundle bundle = new Bundle();
                    Intent itn = new Intent();
                    bundle.putString("key_orderno", treedCode);
                    WinRetailHelper.toRetailExpressInStorageOrderInfo(
                            mActivity, itn, bundle);
                } else if (!TextUtils.isEmpty(treedCode)
                        && !treedCode.equals(mTreeCode)) {//判断推送编码是否为空
                    NaviTreecodeJump navi = new NaviTreecodeJump(
                            mActivity);
                    navi.doJump(treedCode);
                }
            }
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {

        // Loads the totals saved by the last page-1 response so page bounds and the 370 request's
        // total count are known before the first reply.
        mActivity.hideProgressDialog();

        //查询总的数据多少行
        mTotalCount = UtilsSharedPreferencesCommonSetting.getIntValue(KEY_TOTAL_COUNT);
        //查询总的数据多少页
        mTotalPage = UtilsSharedPreferencesCommonSetting.getIntValue(KEY_TOTAL_PAGE);

        queryDatas(1);
    }

    /**
     * 查询本地数据
     */
    private void queryFromLocal() {
        // The local database has no paging, so the page resets to 1 and load-more is turned off.
        mCurPage = 1;
        mDatas.clear();
        List<Item370PushMsg> msgs = mMsgDB.getPushMsgs();
        mDatas.addAll(msgs);
        checkIfHavinMessage();
        mAdapter.update(mDatas);
        listViewStop();
        mListView.setPullLoadEnable(false);
    }

    /**
     * 检查有没有信息并显示相应的布局
     */
    private void checkIfHavinMessage() {
        if (mDatas != null && mDatas.size() > 0) {
            mNoMsg.setVisibility(View.GONE);
        } else {
            mNoMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置ListView底部的状态
     */
    private void listViewStop() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    /**
     * 请求失败时允许再次刷新并停止列表动画
     */
    private void onQueryFailed() {
        mIsResponse = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listViewStop();
            }
        });
    }

    /**
     * 查询指定页的消息
     */
    private void queryDatas(final int curpage) {
        // A page past the known total is not requested, e.g. mTotalPage 3 and curpage 4 stops
        // here; mTotalPage 0 means unknown and skips the check.
        if (mTotalPage > 0 && mTotalPage < curpage) {
            listViewStop();
            return;
        }

        // The local database is used only for a first-page load while offline with nothing on
        // screen; otherwise the request is attempted and any network failure is reported by its
        // callback.
        if (!UtilsNetwork.isNetworkConnected(mActivity)
                && curpage == 1 && mDatas.isEmpty()) {//数据库没有数据且没有网络时，查询本地缓存数据
            queryFromLocal();
            return;
        }

        if (mProtocol != null) {
            listViewStop();
            return;
        }

        IWinUserInfo user = null;
        if (mUserMgr != null) {
            user = mUserMgr.getUserInfo();
        }
        String userName = null;
        String curUserMobile = "";
        if (user != null) {
            // Both the user name and the mobile number sent to the server come from the "mobile"
            // field.
            userName = user.getString("mobile");
            curUserMobile = user.getString("mobile");
        }

        if (!Project.isWinretailexpress()) {
            // 创建协议
            mProtocol = new WinProtocol370(mActivity, userName,
                    null, curpage, mTotalCount,
                    curUserMobile, null);
            // The organization code stored in shared settings filters the messages returned.
            mProtocol.setFilter(
                    WinBaseShared.getShared(WinBase.getApplicationContext(),
                            "key_org_code"));
            mProtocol.setCallback(this.getWRP(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int id, Response resp, String ext) {
                    // Drops the fragment's strong reference to this callback now that it has run.
                    FC1120PushMsgListFragment.this.removeStrongReference(this);

                    switch (resp.mError) {
                        case 0:
                            // get result
                            Result370PushMsg result = mProtocol.getResult();
                            receiveMsgFromSer(result, curpage);
                            break;
                        // Error code -1 is shown as a no-network message; other codes show their
                        // mapped text when one exists.
                        case -1:
                            WinToast.show(mActivity, R.string.load_acvt_no_nw);
                            onQueryFailed();
                            break;
                        default:
                            String msg = ErrorInfoConstants.getErrMsg(resp.mError);
                            if (!TextUtils.isEmpty(msg)) {
                                WinToast.show(mActivity, msg);
                            }
                            onQueryFailed();
                            break;
                    }
                    // Clearing the protocol lets the next queryDatas call start a new request.
                    mProtocol = null;
                }
            }));

            mProtocol.sendRequest(false);
        } else {

            // This path always asks for page 1 with up to 1000 items using the saved total count,
            // whatever page the caller asked for.
            int lastTotalCount = UtilsSharedPreferencesCommonSetting.getIntValue(KEY_TOTAL_COUNT);
            MsgBoxRequest msgBoxRequest = new MsgBoxRequest();

            msgBoxRequest.setUsername(userName);
            msgBoxRequest.setCurPage(1);
            msgBoxRequest.setTotalCount(lastTotalCount);
            msgBoxRequest.setMobileNum(curUserMobile);
            msgBoxRequest.setPageNo(1);//每次查询，都查询满足此次筛选条件的数据的第1页
            msgBoxRequest.setPageSize(1000);// 最大取1000条
            msgBoxRequest.setFilter(WinBaseShared.getShared(WinBase.getApplicationContext(),
                    "key_org_code"));

            MsgManagerImpl.getInstance()
                    .getMsgBox(msgBoxRequest, this.getWRP(new IProtocolCallback<WinPojoPager<Item370PushMsg>>() {
                        @Override
                        public void onSuccessful(ResponseData<WinPojoPager<Item370PushMsg>> response) {
                            // Converted to Result370PushMsg so both request paths share
                            // receiveMsgFromSer.
                            Result370PushMsg localResult = parseToLocalResult(response.getData());
                            receiveMsgFromSer(localResult, curpage);
                        }

                        @Override
                        public void onFailure(ResponseData response) {
                            String msg = response.getSubMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                WinToast.show(mActivity, msg);
                            }
                            onQueryFailed();
                        }

                        @Override
                        public void onDone() {
                            FC1120PushMsgListFragment.this.removeStrongReference(this);
                        }
                    }));
        }
    }

    /**
     * Copies page number, items, total count and total pages from the pager reply into a
     * Result370PushMsg with an empty initial value.
     */
    private Result370PushMsg parseToLocalResult(WinPojoPager<Item370PushMsg> pagerResponse) {
        Result370PushMsg localResult = new Result370PushMsg("");
        localResult.setCurPage(pagerResponse.getCurPage());
        localResult.setItems(pagerResponse.getData());
        localResult.setTotalCount(pagerResponse.getTotalCount());
        localResult.setTotalPage(pagerResponse.getTotalPages());
        return localResult;
    }

    /**
     * 处理消息中心响应的消息数据
     */
    private void receiveMsgFromSer(final Result370PushMsg result, final int curpage) {
        // Any reply, even a null result, re-enables pull-to-refresh.
        mIsResponse = true;
        if (result != null) {
            mCurPage = result.getCurPage();
            // Totals are taken and saved only from page-1 replies, which then serve as the bounds
            // for later pages.
            if (mCurPage == 1) {
                mTotalCount = result.getTotalCount();
                mTotalPage = result.getTotalPage();
                //记录消息总数，以供下次查询使用
                UtilsSharedPreferencesCommonSetting.setIntValue(KEY_TOTAL_COUNT, mTotalCount);
                //记录消息总页数，以供下次查询使用
                UtilsSharedPreferencesCommonSetting.setIntValue(KEY_TOTAL_PAGE, mTotalPage);
            }

            // The list returned by savePushMsgs replaces mDatas; the adapter gets the new list
            // through update, and row clicks read it too.
            List<Item370PushMsg> datas = mMsgDB.savePushMsgs(result.getItems());
            mDatas = datas;
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mAdapter.update(mDatas);
                    checkIfHavinMessage();
                    listViewStop();
                    // Load-more stays on while pages remain, e.g. total 3 and current 1 enables
                    // it, while current 3 turns it off.
                    if (mTotalPage > mCurPage) {
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                }
            });
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null first page falls back to the local database; a null later page just
                    // stops the loading animation.
                    if (curpage == 1) {
                        queryFromLocal();
                    } else {
                        listViewStop();
                    }
                }
            });
        }
    }

    /**
     * Holds its own list reference, which update swaps for the fragment's current list before
     * redrawing.
     */
    class MessageAdapter extends BaseAdapter {
        List<Item370PushMsg> mDatas;

        public MessageAdapter(List<Item370PushMsg> mDatas) {
            this.mDatas = mDatas;
        }

        @Override
        public int getCount() {
            return (mDatas == null) ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        public void update(List<Item370PushMsg> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.crm_item_pm_fc1130, null);
                holder = new ViewHolder();
                holder.mMsgTv = (TextView) convertView
                        .findViewById(R.id.item_fc_1130_msg_content);
                holder.mTimeTv = (TextView) convertView
                        .findViewById(R.id.item_fc_1130_msg_time);
                holder.mMoreIv = (ImageView) convertView
                        .findViewById(R.id.moreIV);
                holder.msgStatusIV = (ImageView) convertView
                        .findViewById(R.id.msgStatusIV);
                holder.mSubTypeTv = (TextView) convertView
                        .findViewById(R.id.item_fc_1130_msg_subtype);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Item370PushMsg msg = mDatas.get(position);
            // Stores each row's alert time in the fragment's mMsgTime field before showing it.
            mMsgTime = msg.getAlertTime();
            if (msg.isReaded() == 0) {
                holder.msgStatusIV.setBackgroundResource(R.drawable.crm_img_msg_unread);
            } else {
                holder.msgStatusIV.setBackgroundResource(R.drawable.crm_img_msg_read);
            }
            holder.mTimeTv.setText(mMsgTime);
            holder.mMsgTv.setText(msg.getMessage());

            // The "more" arrow shows only when the message has a tree code other than the root
            // tree code.
            if (TextUtils.isEmpty(msg.getTreedCode())
                    || msg.getTreedCode().equals(ResourceObjBase.getRootTreeCode())) {
                holder.mMoreIv.setVisibility(View.GONE);
            } else {
                holder.mMoreIv.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }


    static class ViewHolder {
        public TextView mMsgTv;
        public TextView mTimeTv;
        public TextView mSubTypeTv;
        public ImageView mMoreIv;
        public ImageView msgStatusIV;
    }
}
