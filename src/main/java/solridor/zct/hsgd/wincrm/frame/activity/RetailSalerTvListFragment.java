/*
 * Shows a tabbed list of videos for the signed-in user, with one tab per tag returned by the
 * filter request and paging of five videos per request. Loading runs as a chain: the
 * resource-ready hook requests the tags, builds the tab row and its blue indicator, then fetches
 * short videos, and only then loads page one of the first tab. Switching tabs, by tap or by
 * horizontal fling, recolours the tabs, slides the indicator, clears the list and reloads page one
 * for the chosen tag. On the first tab the first short video is spliced into the list at index 1.
 * Tapping a row checks the network before posting a play event and opening the player.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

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
import android.view.animation.Animation;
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
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinNetWorkChangeDialog;

/**
 * 汇哥电视
 */
public class RetailSalerTvListFragment extends WinResBaseFragment implements View.OnClickListener,
        View.OnTouchListener, IHuiTvImpl {
    /**
     * Sent as the data source argument of the tag-list request.
     */
    private final static String DATASRC = "CrmVideoService286_GET_TAG";

    // 获取标签列表接口中，需要传参1
    private final static String OP = "1";

    /**
     * Videos requested per page; it is also used to decide whether more pages remain and to size
     * the short-video request.
     */
    private final static int PAGESIZE = 5;

    /**
     * Fraction of screen height used for the gray spacer; on a screen 1334 px tall this rounds to
     * 20 px.
     */
    private final static float GRAY_VIEW_WEIGHT = 0.014992503f;
    /**
     * Fraction of screen height used for the tab padding; on a screen 1334 px tall this rounds to
     * 27 px.
     */
    private final static float PADDING_WEIGHT = 0.02023988f;
    /**
     * Fraction of screen height used for the indicator thickness; on a screen 1334 px tall this
     * rounds to 3 px.
     */
    private final static float BLUE_LINE_WEIGHT = 0.0022488756f;

    private String mFirstName;
    /**
     * Last page number whose response held at least one video; load-more asks for the page after
     * it.
     */
    private int mPageNo;

    private List<M286Response> mVideos;
    private RetailTvAdapter mAdapter;
    private LinearLayout mChannelTvLayout;
    private List<TextView> mTabTextViewList;

    private XListView mListView;
    /**
     * Page number of the request in flight, promoted to mPageNo only when that page comes back
     * non-empty.
     */
    private int mTmpPageNo;
    private int mScreenWidth;
    private int mScreenHeight;
    private GestureDetector mGestureDetector;
    /**
     * Guards getVideoList so only one list request runs at a time; it is cleared in both callbacks
     * and forced off on a tab switch.
     */
    private boolean mLoading = false;
    // 请求视频的标签
    private String mFilter;

    /**
     * Tag key of the first tab, the only tab where the short video is inserted.
     */
    private String mTagKey;

    // TAB标签总数
    private int mTotalTabChannel;

    // Tab标签的上下内边距
    private int mTopPadding;
    private int mBottomPadding;
    private String mEvent;
    private String mVideoType;
    // 更新昵称sp文件
    private String mUpdateNickNameSp = "nickName_sp";
    /**
     * Total video count reported by the server, compared against pages loaded to toggle load-more.
     */
    private int mTotalVideoCount;

    // 短视频列表
    private List<M286Response> mShortVideos = new ArrayList<M286Response>();
    /**
     * Passed to the adapter; once set to true, no shown code sets it back to false.
     */
    private boolean mIsShowShortVideoImage = false;
    /**
     * True for a refresh or the first load, false for load-more, so the short video is inserted
     * only when page one is rebuilt.
     */
    private boolean mIsNeedAddVideo;

    /**
     * Sets the content view first, because every findViewById here depends on it. It then wires
     * the list to pull-refresh, load-more and the touch/fling handler. At this point mTagKey and
     * mFilter are still null, so the adapter starts with an empty list and no tag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_tv_layout);
        mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();

        mChannelTvLayout = (LinearLayout)findViewById(R.id.channelTabLayout);
        mListView = (XListView)findViewById(R.id.retail_tv_videos_listview);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        // Top and bottom padding are the same value, and mBottomPadding also sets the height of
        // the tab separators.
        mTopPadding = Math.round(mScreenHeight * PADDING_WEIGHT);
        mBottomPadding = Math.round(mScreenHeight * PADDING_WEIGHT);

        mTabTextViewList = new ArrayList<TextView>();
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a successful response shows that more videos remain than have
        // been loaded.
        mListView.setPullLoadEnable(false);
        mListView.lsetXListViewListener(mListViewListener);
        mAdapter = new RetailTvAdapter(this);
        mListView.setAdapter(mAdapter);
        mVideos = new ArrayList<M286Response>();
        mAdapter.setDatas(mVideos, mTagKey, mFilter, mIsShowShortVideoImage);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The short video is inserted at index 1 of mVideos, and only under the first tab
                // (mTagKey), so a click at position 2 on that tab on the inserted short video is
                // treated as the short video.
                M286Response response = (M286Response)parent.getAdapter().getItem(position);
                // 全部视频标签下的第2项为短视频，不需要287请求
                if (2 == position && mTagKey.equals(mFilter) && !mShortVideos.isEmpty()
                        && response == mShortVideos.get(0)) {
                    lookVideo(response, false);
                } else {
                    lookVideo(response, true);
                }

            }
        });

        // The detector gets its events from onTouch, which is registered on the list next, so
        // swipes over the list can switch tabs.
        mGestureDetector = new GestureDetector(mActivity, mOnGestureListener);
        mListView.setOnTouchListener(this);
        ShowPerInfoDialog.showDialog(mActivity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Entry point of the loading chain; the list is first requested only after the tags and short
     * videos have come back.
     */
    @Override
    protected void onResourceDownloadSuccess() {
        getVideoFilter();
    }

    /**
     * Requests one page of videos for a tag key. With no user info it logs and stops. The filter
     * is stored before the busy check, so a call made while a request is pending still changes the
     * current tab key but sends nothing. Only page one shows the progress dialog, so a load-more
     * happens without it.
     */
    private void getVideoList(int pageno, String filter) {
        if (mUserInfo == null) {
            WinLog.el();
            return;
        }
        mFilter = filter;
        if (mLoading) {
            return;
        }
        // The page is remembered here and committed to mPageNo in the success callback only when
        // the response is non-empty.
        mTmpPageNo = pageno;
        mLoading = true;
        if (pageno == 1) {
            showProgressDialog();
        }
        if (mUserInfo != null) {
            RequestOfVideoManager.getVideosByFilter(mActivity, mUserInfo.getId(), pageno, PAGESIZE,
                    filter, mVideoListCallback);
        }
    }

    /**
     * Handles list responses. The UI work runs inside a ForeTask, and every path ends by clearing
     * mLoading so the next request can go out.
     */
    private IMallCallback<List<M286Response>> mVideoListCallback = new IMallCallback<List<M286Response>>() {
        // A failure stops both pull indicators, turns off load-more and empties the whole list,
        // whatever page was being requested.
        @Override
        public void onFail(final int errorCode, final String errorMsg, String pkgHead) {
            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    mListView.setPullLoadEnable(false);
                    mListView.setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));
                    mLoading = false;
                    if (mVideos != null) {
                        mVideos.clear();
                        mAdapter.setDatas(mVideos, mTagKey, mFilter, mIsShowShortVideoImage);
                    }
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
                }
            }.start();
        }

        // Reads "total" and "firstName" from the raw JSON, updates paging, merges the page into
        // mVideos and refreshes the adapter.
        @Override
        public void onSucc(final List<M286Response> t, final String json) {
            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    mListView.setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));
                    try {
                        JSONObject obj = new JSONObject(json);
                        mTotalVideoCount = obj.optInt("total");
                        mFirstName = obj.optString("firstName");
                        // Only a first name longer than one character is saved, under "nickname"
                        // in the "nickName_sp" preferences file. A JSON error is logged and the
                        // list is still processed.
                        if (!TextUtils.isEmpty(mFirstName) && mFirstName.length() > 1) {
                            UtilsSharedPreferences utilSharePre = new UtilsSharedPreferences(
                                    mActivity, mUpdateNickNameSp);
                            utilSharePre.writeStringValue("nickname", mFirstName);
                        }
                    } catch (Exception ex) {
                        WinLog.e(ex);
                    }
                    // An empty page leaves mPageNo and the load-more state as they were, while a
                    // null page turns load-more off.
                    if (t != null) {
                        if (!t.isEmpty()) {
                            mPageNo = mTmpPageNo;
                            // For example, with a total of 12, page 2 gives 10 < 12 and load-more
                            // stays on, while page 3 gives 15 >= 12 and it turns off.
                            if (mTotalVideoCount <= mPageNo * PAGESIZE) {
                                mListView.setPullLoadEnable(false);
                            } else {
                                mListView.setPullLoadEnable(true);
                            }
                        }
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                    // Page one replaces the list, and later pages append to it.
                    if (mTmpPageNo == 1) {
                        mVideos.clear();
                    }
                    if (t != null) {
                        mVideos.addAll(t);
                    }
                    if (t != null && !t.isEmpty()) {
                        mListView.setVisibility(View.VISIBLE);

                        // The adapter is refreshed only when the first returned item's label id
                        // equals the current tab key. A response whose first item carries another
                        // label is still added to mVideos but is not pushed to the adapter.
                        String labelId = t.get(0).getmLabelId();
                        WinLog.t();
                        if (!TextUtils.isEmpty(labelId) && labelId.equals(mFilter)) {
                            // Inserts the first short video as the second row, only on the first
                            // tab, only when short videos exist, and only for a refresh or first
                            // load. A load-more page is appended without inserting it again.
                            if (mShortVideos.size() != 0 && mTagKey.equals(mFilter)
                                    && mIsNeedAddVideo) {
                                mIsShowShortVideoImage = true;
                                mVideos.add(1, mShortVideos.get(0));
                            }

                            WinLog.t();
                            mAdapter.setDatas(mVideos, mTagKey, mFilter, mIsShowShortVideoImage);
                        }
                    }
                    mLoading = false;
                }
            }.start();
        }

    };

    /**
     * Pull-refresh reloads page one of the current tab and allows the short video to be
     * reinserted; load-more asks for mPageNo + 1 without reinserting it.
     */
    protected XListView.IXListViewListener mListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            mIsNeedAddVideo = true;
            getVideoList(1, mFilter);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoadMore() {
            mIsNeedAddVideo = false;
            refreshOrloadMore(1);

        }

    };

    /**
     * Adds ref to the last committed page. For example, with page 2 loaded, refreshOrloadMore(1)
     * requests page 3.
     */
    private void refreshOrloadMore(int ref) {
        getVideoList((mPageNo + ref), mFilter);
    }

    /**
     * Index of the selected tab; it also matches the tab's view id and the indicator's current
     * slot.
     */
    private int mCurrentPage = 0;

    /**
     * Requests the tag list. On success it builds the tab row and indicator, records the first tag
     * key and asks for short videos, and that callback then loads page one. The progress dialog
     * shown here stays up until the short-video callback hides it. With no user info nothing is
     * requested.
     */
    private void getVideoFilter() {
        if (mUserInfo != null) {
            showProgressDialog();
            RequestOfVideoManager.getVideoFilter(mActivity, DATASRC, mUserInfo.getId(), OP,
                    new IMallCallback<List<M399VideoFilterResponse>>() {
                        @Override
                        public void onFail(final int errorCode, final String errorMsg, String pkgHead) {
                            new ForeTask() {
                                @Override
                                public void onFore() {
                                    hideProgressDialog();
                                    // Without tags there is nothing to refresh, so pull-refresh
                                    // and load-more are both disabled.
                                    mListView.setPullRefreshEnable(false);
                                    mListView.setPullLoadEnable(false);
                                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
                                }
                            }.start();
                        }

                        @Override
                        public void onSucc(final List<M399VideoFilterResponse> result,
                                String pkgHead) {
                            new ForeTask() {
                                @Override
                                public void onFore() {
                                    if (result != null && result.size() > 0) {
                                        mListView.setPullRefreshEnable(true);
                                        mTotalTabChannel = result.size();
                                        LinearLayout tabLayout = drawTabFilterLayout(result);
                                        // The tab row and then the blue indicator are appended in
                                        // that order; flingAnimation later looks up the indicator
                                        // by child index 1.
                                        mChannelTvLayout.addView(tabLayout,
                                                mChannelTvLayout.getChildCount());
                                        mChannelTvLayout.addView(drawBlueLine(result.size()),
                                                mChannelTvLayout.getChildCount());
                                        // The first tab is the one shown as selected when the tabs
                                        // are drawn, and its key drives the first list load.
                                        mTagKey = result.get(0).getTagKey();
                                        mIsNeedAddVideo = true;
                                        RequestOfVideoManager.getShortVideo(mActivity,
                                                mUserInfo.getId(), 1, PAGESIZE, mShortVideoCallback);
                                    } else {
                                        // An empty or null tag list ends the chain here, and no
                                        // video list is requested.
                                        hideProgressDialog();
                                        mListView.setPullRefreshEnable(false);
                                    }
                                }
                            }.start();
                        }
                    });
        }
    }

    /**
     * Builds one horizontal row with a tab for each tag and a separator between neighbours. For
     * example, 4 tags give 4 tabs and 3 separators, so 7 children. Each tab is also added to
     * mTabTextViewList for recolouring later.
     */
    private LinearLayout drawTabFilterLayout(List<M399VideoFilterResponse> result) {
        LinearLayout tabLayout = new LinearLayout(mActivity);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int k = 0; k < result.size(); k++) {
            TextView tv = drawTextView(result.get(k), k);
            mTabTextViewList.add(tv);
            tabLayout.addView(tv, tabLayout.getChildCount());
            if (k < result.size() - 1) {
                View vlineView = drawVerticalLine();
                tabLayout.addView(vlineView, tabLayout.getChildCount());
            }
        }

        LinearLayout.LayoutParams paramsTab = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        tabLayout.setBackgroundResource(R.color.C16);

        tabLayout.setLayoutParams(paramsTab);
        return tabLayout;
    }

    private TextView drawTextView(M399VideoFilterResponse filter, int index) {
        TextView tv = new TextView(mActivity);
        // A width of 0 with weight 1 makes the tabs share the row's width equally.
        LinearLayout.LayoutParams paramsTV = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsTV.weight = 1;
        tv.setText(filter.getTagValue());
        tv.setTextSize(14);

        // Only the first tab starts in the selected blue, in line with mTagKey being taken from
        // the first tag.
        if (index == 0) {
            tv.setTextColor(this.getResources().getColor(R.color.blue_25adfb));
        } else {
            tv.setTextColor(this.getResources().getColor(R.color.C10));
        }

        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setPadding(0, mTopPadding, 0, mBottomPadding);
        // The id is the tab's position, used as the page index by onClick, flingAnimation and the
        // indicator offset, and the tag holds the tag key that becomes mFilter.
        tv.setId(index);
        tv.setTag(filter.getTagKey());
        tv.setLayoutParams(paramsTV);
        tv.setOnClickListener(this);
        return tv;
    }

    /**
     * 创建Tab之间的竖直分隔线
     */
    private View drawVerticalLine() {
        View vline = new View(mActivity);
        // One pixel wide and as tall as the tab's bottom padding, centred vertically between the
        // tabs.
        LinearLayout.LayoutParams paramsTabLine = new LinearLayout.LayoutParams(1, mBottomPadding);
        paramsTabLine.gravity = Gravity.CENTER_VERTICAL;
        vline.setBackgroundColor(this.getResources().getColor(R.color.C13));
        vline.setLayoutParams(paramsTabLine);

        return vline;
    }

    /**
     * Builds a full-width gray strip whose height is derived from GRAY_VIEW_WEIGHT.
     */
    private View drawGrayView() {
        int gray_view_height = Math.round(mScreenHeight * GRAY_VIEW_WEIGHT);
        View v_gray = new View(mActivity);
        LinearLayout.LayoutParams paramsToolBar = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, gray_view_height);

        v_gray.setBackgroundColor(this.getResources().getColor(R.color.gray_f3f5f7));
        v_gray.setLayoutParams(paramsToolBar);
        return v_gray;
    }

    /**
     * The indicator is as wide as one tab slot. For example, 1080 px across 4 tabs gives 270 px.
     * The division is on ints, so any remainder is dropped before rounding.
     */
    private View drawBlueLine(int divider) {
        int blue_line_width = Math.round(mScreenWidth / divider);
        int blue_line_height = Math.round(mScreenHeight * BLUE_LINE_WEIGHT);

        View v_blue = new View(mActivity);
        LinearLayout.LayoutParams paramsToolBar = new LinearLayout.LayoutParams(blue_line_width,
                blue_line_height);

        v_blue.setBackgroundColor(this.getResources().getColor(R.color.blue_25adfb));
        v_blue.setLayoutParams(paramsToolBar);
        return v_blue;
    }

    /**
     * A tab tap switches only when a tab is already active and the tapped tab's key differs from
     * it, so re-tapping the selected tab does not reload.
     */
    @Override
    public void onClick(View v) {
        int page = v.getId();
        if (!TextUtils.isEmpty(mFilter) && !mFilter.equals(v.getTag())) {
            flingAnimation(page);
        }
    }

    /**
     * Selects the tab whose id equals page. It recolours all tabs, sets mFilter from the chosen
     * tab's tag and logs a click event with its text. It then slides the indicator and reloads
     * page one for the new tag.
     */
    private void flingAnimation(int page) {
        String tabText = null;
        for (TextView item : mTabTextViewList) {
            if (page == item.getId()) {
                item.setTextColor(this.getResources().getColor(R.color.blue_25adfb));
                mFilter = (String)item.getTag();
                tabText = item.getText().toString();
            } else {
                item.setTextColor(this.getResources().getColor(R.color.C10));
            }
        }

        mEvent = String.format(getString(R.string.RETAIL_HTV_TYPE_CLICK), tabText);
        addClickEvent(mActivity, "RETAIL_HTV_TYPE_CLICK", "", "", mEvent);

        // The indicator is found by position, which relies on the tab row and then the blue line
        // being the first two children of mChannelTvLayout.
        View vline = mChannelTvLayout.getChildAt(1);
        // Slides between slot offsets. For example, with 1080 px and 4 tabs, moving from tab 0 to
        // tab 2 goes from 0 to 540 px; setFillAfter keeps it at the new slot.
        Animation animation = new TranslateAnimation(mCurrentPage * mScreenWidth / mTotalTabChannel,
                page * mScreenWidth / mTotalTabChannel, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        vline.startAnimation(animation);

        mCurrentPage = page;
        if (!TextUtils.isEmpty(mFilter)) {
            if (mVideos != null && mVideos.size() > 0) {
                mVideos.clear();
                mAdapter.setDatas(mVideos, mTagKey, mFilter, mIsShowShortVideoImage);
            }
            // Clears the busy flag so a request still pending for the old tab cannot block loading
            // the new one.
            mLoading = false;
            getVideoList(1, mFilter);
        }
    }

    /**
     * Plays only when there is an active network. On Wi-Fi it plays at once; on mobile data it
     * first shows a network-change dialog whose OK button plays. If an active network exists but
     * neither Wi-Fi nor mobile reports CONNECTED, nothing happens. With no active network a toast
     * is shown.
     */
    public void lookVideo(final M286Response response, final boolean isNeed287Request) {
        ConnectivityManager connectivityManager = (ConnectivityManager)mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((connectivityManager != null) && (connectivityManager.getActiveNetworkInfo() != null)) {
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
            if (NetworkInfo.State.CONNECTED == wifi) {
                postPlayVideoEvent(response, isNeed287Request);
            } else {
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE);
                NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
                if (NetworkInfo.State.CONNECTED == mobile) {
                    WinNetWorkChangeDialog dialog = new WinNetWorkChangeDialog(mActivity);
                    dialog.setOkRunnable(new Runnable() {
                        @Override
                        public void run() {
                            postPlayVideoEvent(response, isNeed287Request);
                        }
                    });
                    dialog.show();
                }
            }
        } else {
            WinToast.show(mActivity, R.string.sdk_network_fail);
        }
    }

    /**
     * Reports the play to the server and then opens the player. The video type is "" for an
     * ordinary video and "1" for the spliced-in short video. It is set before the null check, so
     * it changes even when nothing is sent.
     */
    private void postPlayVideoEvent(final M286Response response, final boolean isNeed287Request) {
        if (isNeed287Request) {
            mVideoType = "";
        } else {
            mVideoType = "1";
        }
        if (mUserInfo == null || response == null) {
            return;
        }
        showProgressDialog();
        RequestOfVideoManager.postPlayVideoEvent(mActivity, mUserInfo.getId(),
                response.getVideoId(), mVideoType, new IMallCallback<String>() {
                    @Override
                    public void onFail(final int errorCode, final String errorMsg, String pkgHead) {
                        hideProgressDialog();
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
                    }

                    @Override
                    public void onSucc(final String result, final String json) {
                        new ForeTask() {
                            @Override
                            public void onFore() {
                                hideProgressDialog();
                                try {
                                    // The player gets the play record id and reward flag from the
                                    // response JSON. If parsing fails, the error is logged and the
                                    // player is not opened.
                                    JSONObject obj = new JSONObject(json);
                                    String playRecordId = obj.optString("playRecordId");
                                    String isReward = obj.optString("isReward");
                                    WinQCloudHelper.toPlayerActivity(response, playRecordId,
                                            isReward, mActivity, isNeed287Request, true);

                                } catch (Exception e) {
                                    WinLog.e(e);
                                }
                            }
                        }.start();
                    }
                });
    }

    /**
     * Turns a mostly horizontal, fast swipe longer than one tab's width into a tab change. For
     * example, with 1080 px and 4 tabs a swipe needs more than 270 px, speed over 200 and vertical
     * drift under 200. Swiping right moves to the previous tab and swiping left to the next, and
     * nothing happens at either end.
     */
    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mTotalTabChannel > 0) {
                int devide = mScreenWidth / mTotalTabChannel;
                if ((e2.getX() - e1.getX()) > devide && Math.abs(velocityX) > 200
                        && Math.abs(e1.getY() - e2.getY()) < 200) {
                    if (mCurrentPage - 1 >= 0) {
                        flingAnimation(mCurrentPage - 1);
                    }
                } else if ((e1.getX() - e2.getX()) > devide && Math.abs(velocityX) > 200
                        && Math.abs(e1.getY() - e2.getY()) < 200) {

                    if (mCurrentPage + 1 < mTotalTabChannel) {
                        flingAnimation(mCurrentPage + 1);
                    }
                }
            }
            // Returns true in every case, including before any tabs exist.
            return true;
        }
    };



    /**
     * Feeds each event to the fling detector first and then returns the list's own handling, so
     * scrolling and pull gestures keep working.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return mListView.onTouchEvent(event);
    }

    /**
     * Callback for getShortVideoById: a non-empty result becomes the short-video list and its
     * first item replaces the row at index 1. This expects mVideos to hold at least two entries.
     */
    private IMallCallback<List<M286Response>> mCallBack = new IMallCallback<List<M286Response>>() {

        @Override
        public void onSucc(final List<M286Response> result, String pkgHead) {
            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    if (result.size() != 0) {
                        mShortVideos = result;
                        mVideos.remove(1);
                        mVideos.add(1, result.get(0));

                        mIsShowShortVideoImage = true;
                        mAdapter.setDatas(mVideos, mTagKey, mFilter, mIsShowShortVideoImage);
                    }
                }
            }.start();
        }

        @Override
        public void onFail(int errorCode, String errorMsg, String pkgHead) {
            hideProgressDialog();
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
        }
    };

    /**
     * Called through IHuiTvImpl to fetch a single short video by id for the current user; with no
     * user info it logs and stops.
     */
    @Override
    public void getShortVideoById(String videoId) {
        if (mUserInfo == null) {
            WinLog.el();
            return;
        }
        showProgressDialog();
        RequestOfVideoManager.getShortVideoByVideoId(mActivity, mUserInfo.getId(), videoId,
                mCallBack);
    }

    /**
     * Second step of the start-up chain. It stores the short videos (a null result keeps the
     * previous list) and then loads page one of the first tab.
     */
    private IMallCallback<List<M286Response>> mShortVideoCallback = new IMallCallback<List<M286Response>>() {

        @Override
        public void onSucc(final List<M286Response> result, String pkgHead) {
            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    if (result != null) {
                        mShortVideos = result;
                    }
                    getVideoList(1, mTagKey);
                }
            }.start();
        }

        @Override
        public void onFail(final int errorCode, String errorMsg, String pkgHead) {
            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();

                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
                    // A failed short-video request still loads the first tab, just without a short
                    // video to insert.
                    getVideoList(1, mTagKey);
                }
            }.start();
        }
    };

}
