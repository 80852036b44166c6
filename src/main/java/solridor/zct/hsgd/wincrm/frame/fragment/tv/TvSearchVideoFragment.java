/*
 * Runs a keyword video search page by page and shows the results in a two-column staggered grid.
 * getAndShowSearchResult sends the keyword, the stored store id, the page number and the page
 * size, and mVideoCallback merges each reply into the shared mVideos list that the adapter
 * displays. Pull-to-refresh resets the page to 1, while load-more reuses the page counter, which
 * moves forward only after a non-empty page arrives. mIsRequesting lets only one request run at a
 * time, and the callbacks skip all view work once the fragment is detached.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.tv.NewTvListAdapter;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.SearchVideoProtocol;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.SearchVideoListPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class TvSearchVideoFragment extends TvBaseFragment {
    /**
     * Sent as a string in every request.
     */
    private static final int PAGE_SIZE = 20;
    private View mFragmentView;
    private NewTvListAdapter mVideoListListAdapter;
    private WinRecyclerView mRecyclerView; // 列表
    private TextView mTvDataEmpty;// 无数据提示
    private HuiTvManager mTvManager;
    private List<ITvListAdapterIml> mVideos;
    /**
     * Next page to request. It is reset to 1 on refresh, on a keyword change and by
     * clearSearchResult, and raised in showResultData.
     */
    private int mPageNo = 1;
    private String mKeyWord;
    /**
     * Set before each request and cleared in both callbacks, so calls made while one is pending,
     * pull gestures included, are dropped.
     */
    private boolean mIsRequesting = false;//标记是否正在请求
    private IPullRefreshListViewListener mPullListener = new IPullRefreshListViewListener() {

        @Override
        public void onRefresh() {//下拉刷新
            // Page 1 makes the reply replace the list, because showResultData clears mVideos when
            // the echoed page number is "1".
            mPageNo = 1;
            getAndShowSearchResult(mKeyWord);
        }

        @Override
        public void onLoadMore() {
            // mPageNo already points past the last page that loaded.
            getAndShowSearchResult(mKeyWord);
        }


    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvManager = new HuiTvManager();
        mVideos = new ArrayList<>();
        mUserInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
        // The adapter gets the same list instance that later replies fill.
        mVideoListListAdapter = new NewTvListAdapter(getActivity(), mVideos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_tv_video, container, false);
        mRecyclerView = (WinRecyclerView) findViewById(R.id.video_list);
        mTvDataEmpty = (TextView) findViewById(R.id.tv_data_empty);
        mRecyclerView.setAdapter(mVideoListListAdapter);
        mRecyclerView.setPullRefreshListViewListener(mPullListener);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setRefushTimeVisibility(View.GONE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private IProtocolCallback<SearchVideoListPojo> mVideoCallback = new IProtocolCallback<SearchVideoListPojo>() {
        @Override
        public void onSuccessful(ResponseData<SearchVideoListPojo> data) {
            // Cleared before the isAdded check, so a reply that arrives after detach still
            // unblocks later searches.
            mIsRequesting = false;
            if(!isAdded()){
                return;
            }
            // Both indicators are stopped because either gesture may have started the request.
            mRecyclerView.stopRefresh();
            mRecyclerView.stopLoadMore();
            ((WinStatBaseActivity) getActivity()).hideProgressDialog();
            if (data!=null && data.getData() != null) {
                SearchVideoListPojo model = data.getData();
                showResultData(model);
            }
        }

        @Override
        public void onFailure(ResponseData data) {
            mIsRequesting = false;
            if(!isAdded()){
                return;
            }
            mRecyclerView.stopRefresh();
            mRecyclerView.stopLoadMore();
            // A failure keeps any list already shown and switches to the empty view only when
            // nothing has loaded yet.
            if (UtilsCollections.isEmpty(mVideos)) {
                showResultEmptyData();
            }
            ((WinStatBaseActivity) getActivity()).hideProgressDialog();
            WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
        }

        @Override
        public void onDone() {

        }
    };

    private void showResultEmptyData() {
        mTvDataEmpty.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showResultData(SearchVideoListPojo data) {
        if (!UtilsCollections.isEmpty(data.getVideos())) {
            // The page advances only on items, so a load-more that comes back empty asks for the
            // same page next time.
            mPageNo++;
            mTvDataEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The server's echoed page number, compared as a string, decides between replacing and
            // appending. A refresh reply with page "1" replaces the list; a page "2" reply is
            // appended.
            if (data.getPageNo().equals("1")) {
                mVideos.clear();
            }
            mVideos.addAll(data.getVideos());
            mVideoListListAdapter.setDataSource(mVideos);
        } else {//返回数据为空，不改变界面数据
            // A "no more" toast appears only when items are already shown and this was not a
            // first-page search.
            if(!UtilsCollections.isEmpty(mVideos) && mPageNo > 1) {
                WinToast.show(getContext(), getString(R.string.no_more_video));
            }
        }
        // This covers both branches. For example, a first search that returns no videos ends here
        // with the empty view.
        if (UtilsCollections.isEmpty(mVideos)) {
            showResultEmptyData();
        }
    }

    @Override
    public String getFragmentTitle() {
        return WinBase.getApplicationContext().getString(R.string.hui_tv_video);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void getAndShowSearchResult(String word) { //通过关键字搜索结果列表
        if(mIsRequesting){
            return ;
        }
        mIsRequesting = true;
        // A new or first keyword restarts at page 1, and the same keyword continues. For example,
        // after "a" loads pages 1 and 2 (mPageNo 3), searching "b" requests page 1, while
        // searching "a" again requests page 3.
        if(TextUtils.isEmpty(mKeyWord) || !mKeyWord.equals(word)) {//搜索关键词改变后pageNo才更新为1
            mPageNo = 1;
        }
        mKeyWord = word;
        ((WinStatBaseActivity) getActivity()).showProgressDialog();
        SearchVideoProtocol.RequestPara pra = new SearchVideoProtocol.RequestPara();
        pra.videoName = word;
        // The user code comes from the user info field "storeid".
        pra.userCode = mUserInfo.getString("storeid");
        pra.pageNo = "" + mPageNo;
        pra.pageSize = "" + PAGE_SIZE;
        mTvManager.searchVideo(pra, this.<IProtocolCallback<SearchVideoListPojo>>getWRPFromField(mVideoCallback));
    }

    /**
     * Empties the shown list and resets paging but keeps mKeyWord and leaves the empty-view
     * visibility unchanged.
     */
    public void clearSearchResult() {
        mVideos.clear();
        mPageNo = 1;
        mVideoListListAdapter.setDataSource(mVideos);
    }

}
