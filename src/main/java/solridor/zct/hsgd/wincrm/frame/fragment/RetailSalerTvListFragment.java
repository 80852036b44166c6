/*
 * Shows a paged list of videos split into channel tabs, filtered by the selected tab. When
 * resources finish downloading, a channel-tag request builds the tab row and its sliding
 * underline. A short-video request follows, and either of its outcomes asks for page 1 of the
 * first tab. Tab taps and horizontal swipes both go through flingAnimation, which recolors the
 * tabs, moves the underline, clears the list and requests page 1 of the new tab. Pull-to-refresh
 * and load-more reuse getVideoList, and a tapped video goes through a network check and a
 * play-event request before the player opens.
 */
package solridor.zct.hsgd.wincrm.frame.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IHuiTvImpl;
import solridor.zct.hsgd.wincrm.frame.adapter.RetailTvAdapter;
import solridor.zct.hsgd.wincrm.frame.view.ShowPerInfoDialog;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.protocol.p2xx.manager.RequestOfVideoManager;
import zct.hsgd.component.protocol.p2xx.modle.M286Response;
import zct.hsgd.component.protocol.p3xx.model.M399VideoFilterResponse;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.xlistview.XListView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinNetWorkChangeDialog;

public class RetailSalerTvListFragment extends WinResBaseFragment implements View.OnClickListener, View.OnTouchListener, IHuiTvImpl {
    /**
     * Data-source tag sent with the channel-tag request in getVideoFilter.
     */
    private static final String DATASRC = "CrmVideoService286_GET_TAG";
    private static final String OP = "1";
    /**
     * Page size for the list and short-video requests. It also decides whether load-more stays on:
     * with total 12, after page 2 we have 12 > 10 so it stays on, and after page 3 we have 12 <=
     * 15 so it turns off.
     */
    private static final int PAGESIZE = 5;
    /**
     * Fraction of screen height used for each tab's top and bottom padding. On a 1334 px screen,
     * round(0.0202 × 1334) gives 27 px, which is also the divider height.
     */
    private static final float PADDING_WEIGHT = 0.02023988f;
    /**
     * Height fraction for drawGrayView's strip: 0.015 × 1334 ≈ 20 px.
     */
    private static final float GRAY_VIEW_WEIGHT = 0.014992503f;
    /**
     * Height fraction for the tab underline: 0.00225 × 1334 ≈ 3 px.
     */
    private static final float BLUE_LINE_WEIGHT = 0.0022488756f;
    /**
     * Tag key of the first channel tab. The short video is spliced into the list only while
     * mFilter equals it.
     */
    private String mTagKey;
    private int mTopPadding, mBottomPadding;
    /**
     * Number of tabs. It divides the screen width for the underline width, the swipe threshold and
     * the animation offsets, and it stays 0 until tags arrive, so swipes do nothing before then.
     */
    private int mTotalTabChannel;
    /**
     * Tag key of the selected tab, sent as the list filter and compared with the label of each
     * returned page.
     */
    private String mFilter;
    private LinearLayout mChannelTvLayout;
    private List<TextView> mTabTextViewList;
    private XListView mListView;
    private String mFirstName;
    /**
     * Name of the preferences file that receives the "nickname" value read from a list response.
     */
    private String mUpdateNickNameSp = "nickName_sp";
    /**
     * Short videos from the server. Only the first one is ever inserted into mVideos, at index 1.
     */
    private List<M286Response> mShortVideos = new ArrayList<>();

    /**
     * Last page that came back non-empty. Load-more asks for this value plus one.
     */
    private int mPageNo;

    /**
     * Page of the request in flight. It is copied into mPageNo only on a non-empty answer, and the
     * value 1 makes onSucc replace the list instead of appending.
     */
    private int mTmpPageNo;

    private int mTotalVideoCount;
    /**
     * Shared with the adapter through setDatas, so clearing or adding here changes what the list
     * shows.
     */
    private List<M286Response> mVideos;
    private RetailTvAdapter mAdapter;
    private String mEvent;
    private String mVideoType;
    /**
     * True while a list request is in flight. It blocks load-more requests but never a page-1
     * request.
     */
    private boolean mLoading = false;
    private GestureDetector mGestureDetector;
    /**
     * Set on refresh and after tags load, cleared on load-more, so the short video is inserted
     * into first pages and not into appended pages.
     */
    private boolean mIsNeedAddVideo;
    /**
     * Passed to the adapter. Once set to true it stays true for the life of the fragment.
     */
    private boolean mIsShowShortVideoImage = false;

    /*
     * 视频列表接口回调
     */
    private IMallCallback<List<M286Response>> mVideoListCallback = new IMallCallback<List<M286Response>>() {

        @Override
        public void onFail(final int errCode, final String errCodes,
                           final String errMsg) {
            new ForeTask() {

                @Override
                public void onFore() {
                    mActivity.hideProgressDialog();
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    mListView.setPullLoadEnable(false);
                    mListView.setRefreshTime(UtilsDate
                            .getyyyyMMddHHmm(System.currentTimeMillis()));
                    mLoading = false;
                    // A failed request empties the list, so a failed tab switch shows nothing
                    // instead of the previous tab's videos.
                    if (mVideos != null) {
                        mVideos.clear();
                        mAdapter.setDatas(mVideos, mTagKey, mFilter, mIsShowShortVideoImage);
                    }

                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errCode));
                }

            }.start();
        }

        @Override
        public void onSucc(final List<M286Response> response, final String json) {

            new ForeTask() {

                @Override
                public void onFore() {
                    mActivity.hideProgressDialog();
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    mListView.setRefreshTime(UtilsDate
                            .getyyyyMMddHHmm(System.currentTimeMillis()));
                    // The total and firstName come from the raw JSON. If parsing fails, the error
                    // is logged and mTotalVideoCount keeps its previous value.
                    try {
                        JSONObject object = new JSONObject(json);
                        mTotalVideoCount = object.optInt("total");
                        mFirstName = object.optString("firstName");
                        // Only names longer than one character are saved.
                        if (!TextUtils.isEmpty(mFirstName) && mFirstName.length() > 1) {
                            UtilsSharedPreferences shared = new UtilsSharedPreferences(mActivity, mUpdateNickNameSp);
                            shared.writeStringValue("nickname", mFirstName);
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                    }

                    // The page counter advances only on a non-empty page. An empty page leaves
                    // both the counter and the load-more state unchanged.
                    if (response != null) {
                        if (!response.isEmpty()) {
                            mPageNo = mTmpPageNo;
                            if (mTotalVideoCount <= mPageNo * PAGESIZE) {  //全部加载完了
                                mListView.setPullLoadEnable(false);
                            } else {   //可以上拉加载更多
                                mListView.setPullLoadEnable(true);
                            }
                        }
                    } else {  //啥都没有
                        mListView.setPullLoadEnable(false);
                    }
                    // A first page replaces the list, and later pages append to it. A page that
                    // answers a tab the user has already left leaves the list as it is.
                    if (null != response && (response.isEmpty() || TextUtils.equals(response.get(0).getmLabelId(), mFilter))) {
                        // Example: switching tabs requests page 1, so the old list is cleared. A
                        // load-more with mTmpPageNo 3 appends its five videos after the first ten.
                        if (mTmpPageNo == 1) {
                            mVideos.clear();
                        }
                        mVideos.addAll(response);
                    }

                    // The adapter is refreshed only when the first video's label matches mFilter.
                    // An empty page therefore adds nothing and triggers no redraw.
                    if (response != null && !response.isEmpty()) {
                        mListView.setVisibility(View.VISIBLE);
                        String newVideoLabelID = response.get(0).getmLabelId();
                        WinLog.t();
                        if (!TextUtils.isEmpty(newVideoLabelID) && newVideoLabelID.equals(mFilter)) {
                            // Index 1 puts the short video second, right after the first regular
                            // video. The list holds at least one item here because the non-empty
                            // response was just added.
                            if (mShortVideos.size() != 0 && mTagKey.equals(mFilter) && mIsNeedAddVideo) {
                                mIsShowShortVideoImage = true;
                                mVideos.add(1, mShortVideos.get(0));
                            }
                            WinLog.t();
                            mAdapter.setDatas(mVideos, mTagKey, mFilter, mIsShowShortVideoImage);

                        }
                    }
                    // The flag is cleared last, after the list is updated, so a load-more cannot
                    // start mid-update.
                    mLoading = false;
                }
            }.start();
        }
    };

    /**
     * Refresh reloads page 1 of the current tab and allows the short-video insertion again.
     * Load-more asks for mPageNo + 1 with insertion turned off.
     */
    protected XListView.IXListViewListener mListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            mIsNeedAddVideo = true;
            getVideoList(1, mFilter);
            // The data only arrives later in mVideoListCallback, so this call just redraws the
            // current items.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoadMore() {
            mIsNeedAddVideo = false;
            refreshOrloadMore(1);
        }

    };
    private int mCurrentPage = 0;
    /**
     * A swipe counts when the horizontal travel exceeds one tab width, the horizontal speed
     * exceeds 200 px/s and the vertical drift stays under 200 px. Finger moving right selects the
     * previous tab, and moving left selects the next. Example: a 1080 px width with 4 tabs needs
     * more than 270 px of travel.
     */
    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (mTotalTabChannel > 0) {
                int channelLength = mScreenWidth / mTotalTabChannel;
                if (e2 != null && e1 != null && ((e2.getX()) - (e1.getX())) > (channelLength) && Math.abs(velocityX) > 200 && Math.abs(e1.getY() - e2.getY()) < 200) {
                    if ((mCurrentPage - 1) >= 0) {
                        flingAnimation(mCurrentPage - 1);
                    }

                } else if (e2 != null && e1 != null && ((e1.getX()) - (e2.getX())) > (channelLength) && Math.abs(velocityX) > 200 && Math.abs(e1.getY() - e2.getY()) < 200) {

                    if ((mCurrentPage + 1) < mTotalTabChannel) {
                        flingAnimation(mCurrentPage + 1);
                    }
                }
            }
            // The return value is ignored, because onTouch discards what the detector returns.
            return true;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WinLog.s();
        mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        // Padding is fixed once here, so the tabs built later all share it.
        mTopPadding = Math.round(PADDING_WEIGHT * mScreenHeight);
        mBottomPadding = Math.round(PADDING_WEIGHT * mScreenHeight);
        // Created before onCreateView so the adapter is handed this same list instance.
        mVideos = new ArrayList<>();
        WinLog.s();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        WinLog.s();
        setContentView(R.layout.saler_frgt_tv_info_page);
        mChannelTvLayout = (LinearLayout) findViewById(R.id.channelTabLayout);
        mListView = (XListView) findViewById(R.id.retail_tv_videos_listview);
        mTabTextViewList = new ArrayList<>();
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a page reports more videos than have been loaded.
        mListView.setPullLoadEnable(false);
        mListView.lsetXListViewListener(mListViewListener);
        mAdapter = new RetailTvAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.setDatas(mVideos, mTagKey, mFilter, mIsShowShortVideoImage);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                M286Response video = (M286Response) parent.getAdapter().getItem(position);
                // On the first tab with short videos loaded, position 2 is the inserted short
                // video, and it is played with isNeed287Request set to false. Every other row
                // passes true.
                if (3 - 1 == position && mTagKey.equals(mFilter) && !UtilsCollections.isEmpty(mShortVideos)) {
                    lookVideo(video, false);
                } else {
                    lookVideo(video, true);
                }
            }
        });
        // The list's touch events feed this detector through onTouch, so swipes over the list
        // switch tabs.
        mGestureDetector = new GestureDetector(mActivity, mOnGestureListener);
        mListView.setOnTouchListener(this);
        ShowPerInfoDialog.showDialog(mActivity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        mTitleBarView.setBackBtnVisiable(View.GONE);
        mTitleBarView.setRightBtnVisiable(View.GONE);
        getVideoFilter();
    }

    /**
     * 刷新/更新 视频列表方法
     */
    private void getVideoList(int tmpPage, String filter) {
        mFilter = filter;
        if (mLoading && tmpPage != 1)
            return;
        mTmpPageNo = tmpPage;
        //新的请求
        mLoading = true;
        // The progress dialog appears only for first pages, not for load-more.
        if (tmpPage == 1) {
            mActivity.showProgressDialog();
        }

        if (mUserInfo != null)
            RequestOfVideoManager.getVideosByFilter(mActivity, mUserInfo.getId(), tmpPage, PAGESIZE, filter, mVideoListCallback);

    }

    /**
     * 刷新 加载更多方法
     */
    private void refreshOrloadMore(int currentParam) {
        getVideoList(mPageNo + currentParam, mFilter);
    }


    //获取视频频道标签
    private void getVideoFilter() {
        if (mUserInfo != null) {
            mActivity.showProgressDialog();
            RequestOfVideoManager.getVideoFilter(mActivity, DATASRC, mUserInfo.getId(), OP, new IMallCallback<List<M399VideoFilterResponse>>() {
                @Override
                public void onFail(final int errCode, final String errCodes, final String errMsg) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            mActivity.hideProgressDialog();
                            mListView.setPullRefreshEnable(false);
                            mListView.setPullLoadEnable(false);
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errCode));
                        }
                    }.start();

                }

                @Override
                public void onSucc(final List<M399VideoFilterResponse> response, final String json) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            if (response != null && response.size() > 0) {
                                mListView.setPullRefreshEnable(true);
                                mTotalTabChannel = response.size();
                                LinearLayout drawTabFilter = drawTabFilterLayout(response);
                                // flingAnimation takes child 1 as the underline, so the tab row
                                // and the line must be the first two children of this layout.
                                mChannelTvLayout.addView(drawTabFilter, mChannelTvLayout.getChildCount());
                                mChannelTvLayout.addView(drawBlueLine(response.size()), mChannelTvLayout.getChildCount());
                                mTagKey = response.get(0).getTagKey();
                                mIsNeedAddVideo = true;
                                if (mUserInfo != null) {
                                    // The list is requested only after this answer, so the short
                                    // video is known before page 1 of the first tab arrives.
                                    RequestOfVideoManager.getShortVideo(mActivity, mUserInfo.getId(), 1, PAGESIZE, mShortVideoCallback);
                                } else {
                                    WinLog.el();
                                }
                            } else {
                                mListView.setPullRefreshEnable(false);
                            }
                        }
                    }.start();

                }
            });
        }
    }

    /**
     * Builds n tabs with n-1 dividers between them, and records each tab in mTabTextViewList for
     * later recoloring.
     */
    private LinearLayout drawTabFilterLayout(List<M399VideoFilterResponse> list) {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < list.size(); i++) {
            TextView textView = drawTextView(list.get(i), i);
            mTabTextViewList.add(textView);
            layout.addView(textView, layout.getChildCount());
            if (i < list.size() - 1) {
                layout.addView(drawVerticalLine(), layout.getChildCount());
            }
        }
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setBackgroundResource(R.color.C16);
        layout.setLayoutParams(param);
        return layout;
    }


    /**
     * The view id is the tab index and the tag is the tab's key. onClick and flingAnimation rely
     * on both. Weight 1 with width 0 gives every tab an equal share, which matches the underline
     * width of screen width divided by the tab count.
     */
    private TextView drawTextView(M399VideoFilterResponse filter, int i) {
        TextView textView = new TextView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        textView.setText(filter.getTagValue());
        textView.setTextSize(14.0f);
        // The first tab starts highlighted, matching the initial filter of mTagKey.
        if (i == 0) {
            textView.setTextColor(getResources().getColor(R.color.blue_25adfb));
        } else {
            textView.setTextColor(getResources().getColor(R.color.C10));
        }
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setPadding(0, mTopPadding, 0, mBottomPadding);
        textView.setId(i);
        textView.setTag(filter.getTagKey());
        textView.setLayoutParams(params);
        textView.setOnClickListener(this);
        return textView;
    }

    /**
     * One pixel wide, with the same height as the tab padding, centered vertically between two
     * tabs.
     */
    private View drawVerticalLine() {
        View line = new View(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, mBottomPadding);
        params.gravity = Gravity.CENTER_VERTICAL;
        line.setBackgroundColor(getResources().getColor(R.color.C13));
        line.setLayoutParams(params);
        return line;
    }

    private View drawGrayView() {
        int heightWeight = Math.round(GRAY_VIEW_WEIGHT * mScreenHeight);
        View view = new View(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightWeight);
        view.setBackgroundColor(getResources().getColor(R.color.gray_f3f5f7));
        view.setLayoutParams(params);
        return view;
    }

    private View drawBlueLine(int tabCount) {
        // The integer division happens before rounding: 1080 / 7 gives 154.
        int widthWeight = Math.round(mScreenWidth / tabCount);
        int height = Math.round(BLUE_LINE_WEIGHT * mScreenHeight);
        View view = new View(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthWeight, height);
        view.setBackgroundColor(getResources().getColor(R.color.blue_25adfb));
        view.setLayoutParams(params);
        return view;
    }


    @Override
    public void onClick(View view) {
        int currentTabChannel = view.getId();
        if (!TextUtils.isEmpty(mFilter) && !mFilter.equals(view.getTag())) {
            flingAnimation(currentTabChannel);
        }
    }

    /**
     * The underline moves from oldIndex × width / n to newIndex × width / n. For example, 1080 px
     * with 4 tabs going from tab 1 to tab 3 moves it from 270 to 810. Fill-after keeps it in
     * place, and mCurrentPage is updated so the next move starts from there.
     */
    private void flingAnimation(int currentTabChannel) {
        String changeTag = null;
        for (TextView textView : mTabTextViewList) {
            if (currentTabChannel == textView.getId()) {
                textView.setTextColor(getResources().getColor(R.color.blue_25adfb));
                mFilter = (String) textView.getTag();
                changeTag = textView.getText().toString();
            } else {
                textView.setTextColor(getResources().getColor(R.color.C10));
            }
        }
        mEvent = String.format(getString(R.string.RETAIL_HTV_TYPE_CLICK), changeTag);
        addClickEvent(mActivity, "RETAIL_HTV_TYPE_CLICK", "", "", mEvent);
        //启动移动线条的动画
        View blueLine = mChannelTvLayout.getChildAt(1);
        TranslateAnimation animation = new TranslateAnimation((mCurrentPage * mScreenWidth) / mTotalTabChannel, ((mScreenWidth * currentTabChannel) / mTotalTabChannel), 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        blueLine.startAnimation(animation);
        mCurrentPage = currentTabChannel;
        if (!TextUtils.isEmpty(mFilter)) {
            //再次请求数据
            if (mVideos != null && mVideos.size() > 0) {
                mVideos.clear();
                mAdapter.setDatas(mVideos, mTagKey, mFilter, mIsShowShortVideoImage);
            }
            getVideoList(1, mFilter);
        }
    }

    /**
     * With no active network, a toast is shown. On Wi-Fi, the video plays directly. On mobile
     * data, a confirmation dialog runs the play request only on OK. Any other state does nothing.
     */
    public void lookVideo(final M286Response mVideo, final boolean isNeed287Request) {
        ConnectivityManager cm = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetworkInfo() == null) {
            WinToast.show(mActivity, R.string.sdk_network_fail);
            return;
        }

        NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState();

        if (NetworkInfo.State.CONNECTED == wifi) {
            postPlayVideoEvent(mVideo, isNeed287Request);

        } else {
            NetworkInfo.State mobile = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if (NetworkInfo.State.CONNECTED == mobile) {
                // 移动网络下弹窗，用户确认后再播放
                WinNetWorkChangeDialog dialog = new WinNetWorkChangeDialog(
                        mActivity);
                Runnable RunR = () -> postPlayVideoEvent(mVideo, isNeed287Request);
                dialog.setOkRunnable(RunR);
                dialog.show();
            }
        }
    }

    private void postPlayVideoEvent(final M286Response mVideo, final boolean isNeed287Request) {
        // true sends an empty video type and false sends "1". The type is set before the null
        // check, even when no request follows.
        if (isNeed287Request) {
            mVideoType = "";
        } else {
            mVideoType = "1";
        }
        if (mUserInfo == null || mVideo == null)
            return;
        mActivity.showProgressDialog();
        RequestOfVideoManager.postPlayVideoEvent(mActivity,
                mUserInfo.getId(), mVideo.getVideoId(), mVideoType,
                new IMallCallback<String>() {

                    @Override
                    public void onFail(final int errCode, final String errCodes, final String errMsg) {
                        // Unlike the success path, this failure path is not wrapped in a ForeTask.
                        mActivity.hideProgressDialog();
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errCode));

                    }

                    @Override
                    public void onSucc(final String response, final String json) {
                        new ForeTask() {

                            @Override
                            public void onFore() {
                                mActivity.hideProgressDialog();
                                try {
                                    // The play record id and the reward flag from the JSON answer
                                    // are handed to the player.
                                    JSONObject object = new JSONObject(json);
                                    String playRecordId = object
                                            .optString("playRecordId");
                                    String isCanAward = object
                                            .optString("isReward");

                                    WinQCloudHelper.toPlayerActivity(
                                            mVideo, playRecordId, isCanAward,
                                            mActivity, isNeed287Request, true);
                                } catch (Exception e) {
                                    WinLog.e(e);
                                }
                            }
                        }.start();
                    }
                });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        mGestureDetector.onTouchEvent(motionEvent);
        return mListView.onTouchEvent(motionEvent);
    }


    /**
     * Answer to getShortVideoById. It replaces the item at index 1 with the first returned video
     * and keeps the whole response as mShortVideos.
     */
    private IMallCallback<List<M286Response>> mCallBack = new IMallCallback<List<M286Response>>() {
        @Override
        public void onFail(final int errCode, final String errCodes, final String errMsg) {
            mActivity.hideProgressDialog();
            WinToast.show(mActivity,ErrorInfoConstants.getErrMsg(errCode));
        }

        @Override
        public void onSucc(final List<M286Response> response, final String json) {

            new ForeTask() {
                @Override
                public void onFore() {
                    mActivity.hideProgressDialog();
                    if (response.size() != 0) {
                        mShortVideos = response;
                        mVideos.remove(1);
                        mVideos.add(1, response.get(0));
                        mIsShowShortVideoImage = true;
                        mAdapter.setDatas(mVideos, mTagKey, mFilter, mIsShowShortVideoImage);
                    }

                }
            }.start();
        }
    };


    @Override
    public void getShortVideoById(String videoId) {
        mActivity.showProgressDialog();
        RequestOfVideoManager.getShortVideoByVideoId(mActivity, mUserInfo.getId(), videoId, mCallBack);
    }


    /**
     * Either outcome requests page 1 of the first tab. A failure leaves mShortVideos as it was.
     */
    private IMallCallback<List<M286Response>> mShortVideoCallback = new IMallCallback<List<M286Response>>() {

        @Override
        public void onFail(final int errCode, final String errCodes, final String errMsg) {
            new ForeTask() {
                @Override
                public void onFore() {
                    mActivity.hideProgressDialog();
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errCode));
                    getVideoList(1, mTagKey);
                }
            }.start();
        }

        @Override
        public void onSucc(final List<M286Response> response, final String json) {

            new ForeTask() {
                @Override
                public void onFore() {
                    mActivity.hideProgressDialog();
                    if (response != null) {
                        mShortVideos = response;
                    }
                    getVideoList(1, mTagKey);
                }
            }.start();

        }
    };
}
