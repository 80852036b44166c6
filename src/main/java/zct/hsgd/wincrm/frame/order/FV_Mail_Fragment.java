/*
 * Shows the current user's mail as a paged pull-to-refresh list. The page counter currentPage is
 * shared by the refresh and load-more handlers and the protocol 385 callback. A refresh, or a
 * successful resource download, resets it to 1 and fetches, and the response then replaces the
 * list; load-more increments it first, and the response is appended. When a page brings nothing or
 * fails, the callback rolls the counter back so the next load-more asks for the same page again.
 * Expanding a mail that still needs its content sends protocol 386, and image loading is paused
 * while the list scrolls.
 */
package zct.hsgd.wincrm.frame.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.p3xx.WinProtocol385;
import zct.hsgd.component.protocol.p3xx.WinProtocol386;
import zct.hsgd.component.protocol.p3xx.model.M385Response;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.adapter.MailAdapter;
import zct.hsgd.wingui.winlistview.IOnScrollListener;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * <p>
 * [邮件列表<br>
 * ]
 * </p>
 * 
 */
public class FV_Mail_Fragment extends WinResBaseFragment {
    private WinRecyclerView mListView;
    private MailAdapter mAdapter;
    /**
     * The next page to request, starting at 1; after each callback it is 1 or more.
     */
    private int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WinLog.logTrace("-----FV_Mail_Fragment-----onCreate--");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WinLog.logSpecial();
        setContentView(R.layout.preorder_frgt_mail_layout);
        mListView = (WinRecyclerView) findViewById(R.id.mall_prodlist_listview);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mListView.setLayoutManager(manager);
        mListView.setPullLoadEnable(true);
        mListView.setRefreshEnabled(true);
        mListView.setPullRefreshListViewListener(mRecylerViewListener);
        mListView.addOnScrollListener(new IOnScrollListener() {
            /**
             * 滚动状态改变时调用
             */
            @Override
            public void onScrollStateChanged(View view, int scrollState) {
                // Image loading resumes only when scrolling stops and is paused during dragging or
                // flinging.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ImageManager.getInstance().resume();
                } else {
                    ImageManager.getInstance().pause();
                }
            }
        });

        initAdapter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        WinLog.logTrace();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        WinLog.logTrace("-----FV_Mail_Fragment-------");
    }

    @Override
    protected void onResourceDownloadSuccess() {
        WinLog.logTrace();
        // A finished resource download starts again from the first page, which replaces whatever
        // the list holds.
        currentPage = 1;
        getProdList();
    }

    @Override
    protected void onLoadImageComplete(int imageWidth, String path, Bitmap bmp) {

    }

    @Override
    public void onInitTitleBar(ResourceObjTitle rTitleObj) {
        WinLog.logTrace();
    }

    /**
     * Both indicators are stopped because the same callback ends a refresh and a load-more alike;
     * the refresh time is updated in either case.
     */
    private void doneLoad() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.setRefreshTime(UtilsDate.getNow());
    }

    private IPullRefreshListViewListener mRecylerViewListener = new IPullRefreshListViewListener() {
        @Override
        public void onRefresh() {
            // When offline, a toast is shown and the indicators stop without touching currentPage,
            // so nothing needs rolling back.
            if (!UtilsNetwork.isNetworkConnected(mActivity)) {
                WinToast.show(getApplicationContext(), R.string.load_acvt_no_nw);
                doneLoad();
            } else {
                currentPage = 1;
                getProdList();
            }
        }

        @Override
        public void onLoadMore() {
            if (!UtilsNetwork.isNetworkConnected(mActivity)) {
                WinToast.show(getApplicationContext(), R.string.load_acvt_no_nw);
                doneLoad();
            } else {
                // The page is advanced before the request, and the callback undoes it if that page
                // brings nothing. For example, if loading page 3 fails the counter returns to 2,
                // and the next load-more asks for page 3 again.
                currentPage++;
                getProdList();
            }
        }
    };

    public void initAdapter() {
        // The adapter starts with an empty list; data arrives from getProdList.
        mAdapter = new MailAdapter(new ArrayList<>(), new MailAdapter.MailAdapterListener() {
            @Override
            public void btnExpendCallback(String msg_id, boolean isExpand, boolean needLoad) {
                // Content is requested only when a mail is being expanded and the adapter reports
                // it still needs loading. The redraw happens either way, so collapsing also
                // updates the row.
                if (needLoad && isExpand) { // 需要加载
                    send386Request(msg_id);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mListView.setAdapter(mAdapter);
    }

    /**
     * 分页获取邮件列表
     */
    public void getProdList() {
        showProgressDialog();
        String id = WinUserManagerHelper.getUserManager(getContext()).getUserInfo().getId();
        // Each request asks for 20 mails from the current page for the logged-in user.
        WinProtocol385 xP385 = new WinProtocol385(getContext(), id, currentPage, 20);
        xP385.setCallback(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {// 请求成功
                    JSONObject json;
                    try {
                        // An empty reply on page 1 means there is no mail at all. On a later page
                        // it means the end was reached, so the counter steps back; with page 4
                        // empty it returns to 3.
                        if (null == response.mContent || TextUtils.isEmpty(response.mContent)) {
                            if (currentPage == 1) {
                                WinToast.show(mActivity, "暂无数据");
                            } else {
                                WinToast.show(mActivity, "没有更多数据了");
                                currentPage--;
                            }
                        } else {

                            json = new JSONObject(response.mContent);
                            M385Response mResponse = new M385Response(json);

                            // Page 1 replaces the adapter's data, as after a refresh; any later
                            // page is appended.
                            if (currentPage == 1) {
                                mAdapter.setData(mResponse.getMailItems());
                            } else {
                                mAdapter.addDatas(mResponse.getMailItems());
                            }
                        }
                    } catch (Exception e) {
                        WinLog.logError(e);
                        WinToast.show(mActivity, "数据加载失败");
                        // A parse failure steps back from a later page so it can be requested
                        // again, but it never goes below page 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                }

                else {// 请求失败
                    if (message != null) {
                        WinToast.show(mActivity, message);
                    }
                    // A failed request steps back one page and is clamped, so a failed refresh on
                    // page 1 goes to 0 and is reset to 1.
                    currentPage--;
                    if (currentPage < 1)
                        currentPage = 1;
                }
                // Every reply, successful or not, stops the pull indicators and closes the
                // progress dialog.
                doneLoad();
                hideProgressDialog();

            }

        });
        xP385.sendRequest(true);
    }

    /**
     * Requests the content of one mail for the current user; the reply is only logged and the
     * dialog closed, and the adapter is not changed here.
     */
    private void send386Request(String msg_id) {
        showProgressDialog();
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(
                WinBase.getApplicationContext()).getUserInfo();
        if (userInfo != null) {
            String id = userInfo.getId();
            WinProtocol386 winp386 = new WinProtocol386(mActivity, id, msg_id);
            winp386.setCallback(new IOnResultCallback() {

                @Override
                public void onProtocolResult(int type, Response response, String message) {
                    WinLog.logTrace("type---->"+type);
                    WinLog.logTrace("message---->"+message);
                    hideProgressDialog();
                }
            });
            winp386.sendRequest(true);
        }
    }
}
