/*
 * Shows one music track's details and a paged two-column grid of videos that use it, with
 * play/pause and a record button. Data comes through TvMusicCommonBgPresenter, which calls back
 * into the IHuiTvCommMusicImpl methods here; mPageNo tracks the next page and mIsRequesting blocks
 * a second initial request while one is running. Playback goes through the shared MusicPlayer,
 * whose start, pause and completion events drive the play button's icon and mPlayingMusicPostion.
 * Recording first makes sure the track is on disk, downloading it if needed, then opens either the
 * editor or the recorder depending on a saved setting.
 */
package solridor.zct.hsgd.wincrm.frame.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.tv.NewMusicAndTopicBgListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvCommMusicImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvMusicCommonBgPresenter;
import solridor.zct.hsgd.wincrm.frame.fragment.tv.TvBaseFragment;

import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.audio.IPlayerEventListener;
import zct.hsgd.component.audio.MusicPlayer;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.MusicCommonDataPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.windownload2018.IWinDownload;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadHelper;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadListener;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadStrategy;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class HuiTvMusicFragment extends TvBaseFragment implements IPullRefreshListViewListener, IHuiTvCommMusicImpl, View.OnClickListener,IPlayerEventListener {


    private WinRecyclerView mTvMusicRecyclerView;
    private TextView mEmptyView;
    private GridLayoutManager mGridLayoutManager;
    private ImageView mIvRecordVideo;
    private ImageView mTitleBack;
    private View mView;
    /**
     * Next page to ask the presenter for. It starts at 1 and advances by one after each non-empty
     * page; onRefresh resets it to 1.
     */
    private int mPageNo = 1;
    private List<ITvListAdapterIml> mTvListImgUrls = new ArrayList<>();
    /**
     * Set whenever a request is sent and cleared in onReqComplete; only requestMusicList checks
     * it.
     */
    private boolean mIsRequesting = false;
    private TextView mMusicName;
    private ImageView mMusicBg;
    private TextView mMusicIntroduction;
    private TextView mMusicTotal;
    private ImageView mMusicPlayerBtn;
    /**
     * Id of the track the player last reported as started, or -1 when nothing has started or
     * playback has completed; playOrPauseMusic compares against it.
     */
    private int mPlayingMusicPostion = -1;
    private MusicCommonDataPojo mPojo;
    private String mMusicId;
    private TvMusicCommonBgPresenter mPresenter = new TvMusicCommonBgPresenter(this);
    private NewMusicAndTopicBgListAdapter mMusicBgListAdapter;
    private IWinDownload mDownload;
    private MusicPlayer mMusicPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, so views and listeners are set up
        // only once; the list request below still runs each time but has its own guard.
        if (mView == null) {
            mView = inflater.inflate(R.layout.saler_frgt_tv_music, container, false);
            initView(mView);
        }
        requestMusicList();
        return mView;
    }


    private void requestMusicList() {
        // The music id comes from the hosting activity's intent, not from the fragment arguments;
        // without extras nothing is requested and mMusicId stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mMusicId = extras.getString(WinCRMConstant.MUSIC_ID);
            // Sends only when the presenter has no data and no request is in flight. The dialog
            // is shown only when a request is sent.
            if (!mPresenter.hasData() && !mIsRequesting) {
                showProgressDialog();
                // Also shows the hosting activity's dialog when attached; the cast requires that
                // activity to be a WinStatBaseActivity.
                if (getActivity() != null) {
                    ((WinStatBaseActivity) getActivity()).showProgressDialog();
                }
                // The first load asks for page mPageNo with the same "1" flag that a refresh uses,
                // while load more passes "3"; what these flags select is decided by the presenter.
                mPresenter.getMusicAllList(mMusicId, mPageNo, "1");
                mIsRequesting = true;
            }
        }
    }


    private void initView(View mView) {
        mDownload = WinDownloadHelper.getNewInstance();
        // The player is a shared instance; registering here makes this fragment its event listener
        // until onDestroy removes it.
        mMusicPlayer = MusicPlayer.getInstance();
        mMusicPlayer.setPlayerEvent(this);
        mTvMusicRecyclerView = (WinRecyclerView) mView.findViewById(R.id.music_recycler_view);
        mIvRecordVideo = (ImageView) mView.findViewById(R.id.mtv_record_video);
        mTitleBack = (ImageView) mView.findViewById(R.id.title_bar);
        mMusicName = (TextView) mView.findViewById(R.id.name);
        mMusicBg = (ImageView) mView.findViewById(R.id.iv_bg);
        mMusicIntroduction = (TextView) mView.findViewById(R.id.introduction);
        mMusicTotal = (TextView) mView.findViewById(R.id.total);
        mMusicPlayerBtn = (ImageView) mView.findViewById(R.id.iv_play);
        mEmptyView = (TextView) mView.findViewById(R.id.empty_txt);
        // The adapter starts on the empty mTvListImgUrls; later results replace its data through
        // setDataSource.
        mMusicBgListAdapter = new NewMusicAndTopicBgListAdapter(mActivity, mTvListImgUrls);
        mTvMusicRecyclerView.setCustomAdapter(mMusicBgListAdapter);
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mTvMusicRecyclerView.setLayoutManager(mGridLayoutManager);
        mTvMusicRecyclerView.setRefushTimeVisibility(View.GONE);

        mIvRecordVideo.setOnClickListener(this);
        mMusicPlayerBtn.setOnClickListener(this);
        mTvMusicRecyclerView.setPullRefreshListViewListener(this);
        mTvMusicRecyclerView.setRefushTimeVisibility(View.GONE);
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });

    }


    /**
     * 加载完成 后续操作
     */
    @Override
    public void onReqComplete() {
        // Either a refresh or a load more may have led to this call, so both pull indicators are
        // stopped.
        mIsRequesting = false;
        hideProgressDialog();
        mTvMusicRecyclerView.stopLoadMore();
        mTvMusicRecyclerView.stopRefresh();
    }

    @Override
    public void onError(String errorMsg) {
        WinToast.show(mActivity, errorMsg);
    }

    @Override
    public void onRefresh() {
        // Example: a refresh asks for page 1; once that page is shown non-empty the counter
        // becomes 2, so the next load more asks for page 2.
        mPageNo = 1;
        mPresenter.getMusicAllList(mMusicId, 1, "1");
        mIsRequesting = true;
    }

    @Override
    public void onLoadMore() {
        mPresenter.getMusicAllList(mMusicId, mPageNo, "3");
        mIsRequesting = true;
    }

    //空页面
    private void showEmptyView() {
        mTvMusicRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void showWorkPic() {
        mTvMusicRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showMusicInfo(MusicCommonDataPojo mPojo) {
        hideProgressDialog();
        if (mPojo != null) {
            this.mPojo = mPojo;
            mMusicPlayerBtn.setVisibility(View.VISIBLE);
            mMusicName.setText(mPojo.getMusicName());
            mMusicIntroduction.setText(mPojo.getMusicDesc());
            mMusicTotal.setText(String.format(getString(R.string.common_music_use), mPojo.getUseMusicCount()));
            ImageManager.getInstance().displayImage(mPojo.getMusicImg(), mMusicBg);
        }
    }


    @Override
    public void showFirstPageList(List<ITvListAdapterIml> mList) {
        // Presenter callbacks can arrive after the fragment is detached; in that case views and
        // resources are left untouched.
        if (!isAdded()) {
            return;
        }
        if (UtilsCollections.isEmpty(mList)) {
            showEmptyView();
        } else {
            showWorkPic();
            mMusicBgListAdapter.setDataSource(mList);
        }
        // An empty first page leaves mPageNo unchanged, so a later load more asks for the same
        // page again.
        if (!UtilsCollections.isEmpty(mList)) {
            mPageNo++;
        }
    }

    @Override
    public void showAllMusicTvList(List<CommonVideoPojo> mList, List<ITvListAdapterIml> mCommonList) {
        if (!isAdded()) {
            return;
        }
        // The page counter follows the newly loaded list, while the adapter is given the second
        // list; an empty new page still rebinds the adapter but does not advance the page.
        if (!UtilsCollections.isEmpty(mList)) {
            mPageNo++;
        }
        mMusicBgListAdapter.setDataSource(mCommonList);
    }

    @Override
    public void handleNoMoreData() {
        WinToast.show(WinBase.getApplicationContext(), getString(R.string.no_more_video));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //录制
            case R.id.mtv_record_video:
                // With no track info a toast is shown; with track info but an empty URL the tap
                // does nothing.
                if (mPojo != null) {
                    if (!TextUtils.isEmpty(mPojo.getMusicUrl())) {
                        jumpToRecord( mPojo.getMusicUrl());
                    }
                }else {
                    WinToast.show(mActivity, R.string.music_url_empty);
                }

                break;
            case R.id.iv_play:
                //播放控制
                if (!TextUtils.isEmpty(mPojo.getMusicUrl())) {
                    // This screen has a single track, so it always uses id 0 with the player.
                    playOrPauseMusic(0);
                }else {
                    WinToast.show(mActivity, R.string.music_url_empty);
                }
                break;
        }
    }

    private void playOrPauseMusic(int id) {
        // Example: on the first tap 0 differs from -1, so the track is loaded and played; once
        // onPlayerStart has set 0, later taps toggle pause and resume; after onCompletion resets
        // the field to -1, the next tap calls play again.
        if (id != mPlayingMusicPostion) {
            mMusicPlayer.play(mPojo.getMusicUrl(),id);
        } else {
            mMusicPlayer.playPause();
        }
    }

    private void jumpToRecord(String musicUrl) {
        final WinRecordInfo sInfo = new WinRecordInfo();
        sInfo.setId(mPojo.getId());
        sInfo.setMusicImg(mPojo.getMusicImg());
        sInfo.setMusicName(mPojo.getMusicName());
        sInfo.setMusicUrl(mPojo.getMusicUrl());
        // The local path is the audio directory plus a file name the player derives from the URL.
        // An existing file is used directly. Otherwise the file is downloaded first, and the screen
        // is opened in onComplete once the path is set.
        String sFileName = mMusicPlayer.getFileName(musicUrl);
        final String sFilePath = UtilsDir.getAudioPath() + sFileName;
        final File sFile = new File(sFilePath);
        if (sFile.exists()) {
            sInfo.setMusicPath(sFilePath);
            openRecordScreen(sInfo);
        } else {
            // Only onComplete acts; the start, progress and item callbacks are empty, so the
            // record screen opens only once the download completes.
            mDownload.start(musicUrl, sFileName, UtilsDir.getAudioPath(), new WinDownloadStrategy().setError(1), new WinDownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void updateProgress(long process, long total) {

                }

                @Override
                public void onNext(Object o) {

                }

                @Override
                public void onComplete() {
                    // The path was fixed before the download began and is attached only now that
                    // the download has completed.
                    sInfo.setMusicPath(sFilePath);
                    openRecordScreen(sInfo);
                }
            }, null);
        }
    }

    private void openRecordScreen(WinRecordInfo sInfo) {
        // The saved "music_editer" flag chooses the editor, with the file marked as local and not
        // recording, over the plain recording screen.
        boolean isMusicEditerEnable = UtilsSharedPreferencesCommonSetting.getBooleanValue("music_editer");
        if (isMusicEditerEnable) {
            sInfo.setIsLocal("1");
            sInfo.setIsRecording(false);
            WinQCloudHelper.openEditerActivity(sInfo, getActivity());
        } else {
            WinQCloudHelper.openRecordingActivity(sInfo, getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // Releases the shared player and unregisters this fragment as its listener before the
        // presenter and super are torn down.
        mMusicPlayer.release();
        mMusicPlayer.removePlayerEvent();
        mPresenter.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onCompletion(int id) {
        mPlayingMusicPostion = -1;
        // Completion and pause both show the saler_ic_music_pause drawable, while onPlayerStart
        // shows saler_ic_music_play.
        mMusicPlayerBtn.setImageDrawable(getResources().getDrawable(R.drawable.saler_ic_music_pause));
    }

    @Override
    public void onPlayerStart(int id) {
        mPlayingMusicPostion = id;
        mMusicPlayerBtn.setImageDrawable(getResources().getDrawable(R.drawable.saler_ic_music_play));
    }

    @Override
    public void onPlayerPause(int id) {
        mMusicPlayerBtn.setImageDrawable(getResources().getDrawable(R.drawable.saler_ic_music_pause));
    }

    @Override
    public String getFragmentTitle() {
        // No title is supplied for this fragment.
        return null;
    }
}
