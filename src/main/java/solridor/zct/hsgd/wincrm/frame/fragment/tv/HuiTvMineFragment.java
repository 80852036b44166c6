/*
 * Runs a user profile page, either the viewer's own or another user's when a "user_code" extra is
 * given. It shows a header with nickname, signature, points, avatar, region, sex and follow state
 * above a ViewPager of four child lists: videos, following, fans and collections. onCreateView
 * reads the intent, binds the views, creates the presenter and asks for user info. The presenter
 * answers through showUserInfo or showErrorUserInfo; the first success builds the tabs and every
 * success refills the header. App-bar scrolling switches the children's pull-to-refresh and
 * load-more, and activity results plus per-tab markers in shared preferences trigger reloads.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.TvTabFragmentAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvUserInfoIml;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvUserInfoPresenter;
import solridor.zct.hsgd.wincrm.frame.utils.ImageOptionUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.huitv.model.UserInfoPojo;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvMineFragment
 * 惠逛
 */
public class HuiTvMineFragment extends WinResBaseFragment implements AppBarLayout.OnOffsetChangedListener, IHuiTvUserInfoIml {
    /**
     * Common-settings flag that onResume checks to reload the viewer's own info. showUserInfo
     * resets it to false on every response, before any attachment or null-data check.
     */
    public static final String IS_REFRESH_KEY = "hui_tv_user_info_isRefresh";

    /**
     * Viewer's own code, taken from the "storeid" entry of mUserInfo. It is compared with
     * mOtherUserCode to decide whether the page belongs to the viewer.
     */
    private String mUserCode;
    private ImageView mSexImg;
    protected TextView mMineReward, mAttInfoAtt, mSetting, mMineAutograph, mRegionName, mNickName;
    protected RelativeLayout mLlRewardInfo;
    protected LinearLayout mLlAttInfo;
    protected ImageView mHeadImg;
    protected TabLayout mTabLayout;
    /**
     * Latest profile returned by the presenter; null until the first successful load.
     * toEditUserInfo, initFragments and followSuccess all read it.
     */
    protected UserInfoPojo mUserDate;
    protected ViewPager mViewPager;
    protected UtilsSharedPreferences mUtilsSharedPreferences;
    protected TvTabFragmentAdapter mAdapter;
    protected List<TvBaseFragment> mFragments;
    protected String mUserFollowStr = "";//0，无关注，1，已关注
    protected TvUserInfoPresenter mTvUserPresenter;
    /**
     * Code from the "user_code" extra. When empty, the page is the viewer's own: that changes the
     * signature fallback, the count shown on tab 0 and which counters are cached.
     */
    private String mOtherUserCode;
    private Toolbar mToolbar;
    /**
     * Index of the tab to open first, from the "user_follow" extra. It is applied only when the
     * tabs are first built.
     */
    private int mUserFollow = 0;
    /**
     * Local counts for tabs 0 and 3, parsed in showUser only on the viewer's own page, so
     * refshTittle can decrement them without a reload.
     */
    private int mVideoNum = 0;
    private int mColltionNum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set on the activity here, before onCreateView inflates the layout, so the
        // layout picks it up.
        getActivity().setTheme(R.style.Tv_Tittle_Style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_hui_tv_mine);
        // Order matters: initUserCode sets mUserCode for the comparison in getUserInfo, and
        // initView creates the presenter that getUserInfo calls.
        initUserCode();
        initView();
        getUserInfo(mOtherUserCode);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initUserCode() {
        mOtherUserCode = getIntent().getStringExtra("user_code");
        if (null != mUserInfo) {
            mUserCode = mUserInfo.getString("storeid");
        }
        // Preference file holding the per-tab refresh markers ("tab_zero" to "tab_three") that
        // onActivityResult consumes.
        mUtilsSharedPreferences = new UtilsSharedPreferences(mActivity, "tab_sp_share");
        mUserFollow = getIntent().getIntExtra("user_follow", 0);
        // The click event is recorded only when viewing another user's page.
        if (!TextUtils.isEmpty(mOtherUserCode)) {
            String event = String.format(getString(R.string.TV_OTHER_PAGE), mOtherUserCode);
            addClickEvent(mActivity, "TV_OTHER_PAGE", "", "", event);
        }
    }

    private void initFragments() {
        // showUserInfo calls this on every reload, so the guard keeps the tabs from being rebuilt.
        // Later loads only refresh header text, and "video_review" keeps the value from the first
        // response.
        if (UtilsCollections.isEmpty(mFragments)) {
            // All four fragments share one Bundle. If there is neither another user's code nor
            // mUserInfo, "user_code" is left out.
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(mOtherUserCode)) {
                bundle.putString("user_code", mOtherUserCode);
            } else if (null != mUserInfo) {
                bundle.putString("user_code", mUserInfo.getString("storeid"));
            }
            bundle.putString("video_review", mUserDate.getVideoCheckNum());
            mFragments = new ArrayList<>();
            MineVideoFragment mineVideoFragment = new MineVideoFragment();
            mineVideoFragment.setArguments(bundle);
            MineAttentionFragment mineAttentionFragment = new MineAttentionFragment();
            mineAttentionFragment.setArguments(bundle);
            MineFansFragment mineFansFragment = new MineFansFragment();
            mineFansFragment.setArguments(bundle);
            MineCollectFragment mineCollectFragment = new MineCollectFragment();
            mineCollectFragment.setArguments(bundle);

            // This insertion order fixes the tab indices 0 to 3 that showUser, refshTittle and the
            // markers in onActivityResult rely on.
            mFragments.add(mineVideoFragment);
            mFragments.add(mineAttentionFragment);
            mFragments.add(mineFansFragment);
            mFragments.add(mineCollectFragment);

            mAdapter = new TvTabFragmentAdapter(getChildFragmentManager(), mFragments);
            mViewPager.setAdapter(mAdapter);
            mAdapter.setViewPage(mViewPager);
            mViewPager.setOffscreenPageLimit(2);
            mTabLayout.setupWithViewPager(mViewPager);
            //这个方法的调用必须要在mTabLayout.setupWithViewPager(mViewPager)之后调用
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    setIndicator(mTabLayout, 30, 30);
                }
            });

            // For example, "user_follow" = 2 opens the fans tab; 0 stays on the videos tab.
            if (mUserFollow != 0) {
                mViewPager.setCurrentItem(mUserFollow);
            }
        }
    }

    /**
     * The progress dialog is hidden in showUserInfo or showErrorUserInfo. When userCode equals the
     * viewer's own code, or both are null, null is passed to request the viewer's own info.
     */
    public void getUserInfo(String userCode) {
        ((WinStatBaseActivity) getActivity()).showProgressDialog();
        // Example: another user "A" viewed by owner "B" sends "A". If both codes are null, null is
        // sent and the server returns the viewer's own data.
        if (!TextUtils.equals(userCode, mUserCode)) {
            mTvUserPresenter.getUserInfo(userCode);
        } else {
            //创建人查看自己的信息
            mTvUserPresenter.getUserInfo(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //编辑了用户信息后刷新数据
        if (UtilsSharedPreferencesCommonSetting.getBooleanValue(IS_REFRESH_KEY)) {
            // This reload shows no progress dialog; showUserInfo still hides it, which has no
            // visible effect here.
            mTvUserPresenter.getUserInfo(null);
        }
    }

    private void initView() {
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // This fragment itself receives the offset callbacks that toggle refresh and load-more in
        // the child lists.
        appBarLayout.addOnOffsetChangedListener(this);
        mTvUserPresenter = new TvUserInfoPresenter(this);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mMineReward = (TextView) findViewById(R.id.mine_reward);
        mSetting = (TextView) findViewById(R.id.msetting);
        mSexImg = (ImageView) findViewById(R.id.sex);
        mNickName = (TextView) findViewById(R.id.mnick_name);
        mMineAutograph = (TextView) findViewById(R.id.mine_autograph);
        mRegionName = (TextView) findViewById(R.id.mregion_name);
        mAttInfoAtt = (TextView) findViewById(R.id.tv_att_info);
        mHeadImg = (ImageView) findViewById(R.id.tv_head_image);
        mLlRewardInfo = (RelativeLayout) findViewById(R.id.ll_reward_info);
        mLlAttInfo = (LinearLayout) findViewById(R.id.ll_att_info);
        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toEditUserInfo();
            }
        });
        mLlRewardInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The points area navigates by the SAP code of this page's resource object.
                NaviTreecodeJump.jumpByTreecode(mActivity, mResObj.getResData().getSapCode());
            }
        });
    }

    private void toEditUserInfo() {
        if (null != mUserDate) {
            Intent intent = new Intent(mActivity, HuiTvMineInfoFragment.class);
            intent.putExtra("huitv_userinfo_key", mUserDate);
            // Request code 3 matches the branch in onActivityResult that reloads the user info
            // after editing.
            NaviEngine.doJumpForwardWithResult(mActivity, intent, 3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // 查看自己的页面时，刷新用户信息及有变动的Tab
                if (TextUtils.isEmpty(mOtherUserCode)) {
                    getUserInfo(mOtherUserCode);
                    // Each marker holds a tab index written elsewhere, with -1 meaning nothing
                    // pending. The 0 to 3 bounds keep it within the four fragments. Example:
                    // tab_three = 3 refreshes the collection list, then resets the marker to -1 so
                    // it is not refreshed again.
                    int tab_zero = mUtilsSharedPreferences.getIntValue("tab_zero", -1);
                    int tab_one = mUtilsSharedPreferences.getIntValue("tab_one", -1);
                    int tab_two = mUtilsSharedPreferences.getIntValue("tab_two", -1);
                    int tab_three = mUtilsSharedPreferences.getIntValue("tab_three", -1);
                    if (tab_zero > -1 && tab_zero < 4) {
                        TVMineBaseFragment tab0 = (TVMineBaseFragment) mFragments.get(tab_zero);
                        tab0.refreshData();
                        mUtilsSharedPreferences.writeIntValue("tab_zero", -1);
                    }
                    if (tab_one > -1 && tab_one < 4) {
                        TVMineBaseFragment tab1 = (TVMineBaseFragment) mFragments.get(tab_one);
                        tab1.refreshData();
                        mUtilsSharedPreferences.writeIntValue("tab_one", -1);
                        // Refreshing the following tab also leaves the value 4 under
                        // "tab_home_follow" for other screens to read.
                        mUtilsSharedPreferences.writeIntValue("tab_home_follow", 4);
                    }
                    if (tab_two > -1 && tab_two < 4) {
                        TVMineBaseFragment tab2 = (TVMineBaseFragment) mFragments.get(tab_two);
                        tab2.refreshData();
                        mUtilsSharedPreferences.writeIntValue("tab_two", -1);
                    }
                    if (tab_three > -1 && tab_three < 4) {
                        TVMineBaseFragment tab3 = (TVMineBaseFragment) mFragments.get(tab_three);
                        tab3.refreshData();
                        mUtilsSharedPreferences.writeIntValue("tab_three", -1);
                    }
                }
            } else if (requestCode == 3) {
                // After the edit screen returns OK, the user info reloads with null whatever page
                // is open.
                getUserInfo(null);
            }
        }
    }

    @Override
    public void onInitTitleBar(ResourceObjTitle resTitle) {
        super.onInitTitleBar(resTitle);
        // The title-bar back button and the hardware back key (below) both leave through
        // NaviEngine.doJumpBack. Returning true marks the key as handled.
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    @Override
    public boolean onActivityBackPressed() {
        NaviEngine.doJumpBack(mActivity);
        return true;
    }

    @Override
    public void showUserInfo(ResponseData<UserInfoPojo> responseData) {
        UtilsSharedPreferencesCommonSetting.setBooleanValue(IS_REFRESH_KEY, false);
        // The guard ignores responses that arrive after the fragment has been detached.
        if (getActivity() != null && isAdded()) {
            ((WinStatBaseActivity) getActivity()).hideProgressDialog();
            if (responseData != null && responseData.getData() != null) {
                mUserDate = responseData.getData();
                //"0",表示无关注，"1"表示已关注
                mUserFollowStr = mUserDate.getFollowFlag();
                // The tabs must exist before showUser, which labels them through getTabAt.
                initFragments();
                showUser(mUserDate);
            }
        }
    }

    @Override
    public void showErrorUserInfo(String msg) {
        if (getActivity() != null && isAdded()) {
            ((WinStatBaseActivity) getActivity()).hideProgressDialog();
        }
        // The toast is shown even when detached, because it uses the application context.
        WinToast.show(getApplicationContext(), msg);
    }

    @Override
    public void followSuccess() {
        //关注成功
        ((WinStatBaseActivity) getActivity()).hideProgressDialog();
        // Nothing is refetched; the header is redrawn from the cached mUserDate.
        showUser(mUserDate);
    }

    private void showUser(UserInfoPojo userData) {
        mNickName.setText(userData.getUserNickName());
        // On the viewer's own page an empty signature leaves the existing text as it is.
        if (!TextUtils.isEmpty(userData.getSingature())) {
            mMineAutograph.setText(userData.getSingature());
        } else {
            //如果说签名为空 则显示默认的文案
            if (!TextUtils.isEmpty(mOtherUserCode)) {
                mMineAutograph.setText(getString(R.string.default_fund));
            }
        }
        //累积积分
        mMineReward.setText(userData.getBounsNum());
        //图片
        if (!TextUtils.isEmpty(userData.getHeadImg())) {
            ImageManager.getInstance().displayImage(userData.getHeadImg(), mHeadImg, ImageOptionUtils.getMineImOp(), 360);
        }
        //地区
        mRegionName.setText(userData.getRegionName());
        // 性别
        if ("1".equals(userData.getSex())) {
            mSexImg.setImageResource(R.drawable.saler_img_tv_sex_male);
        } else if ("2".equals(userData.getSex())) {
            mSexImg.setImageResource(R.drawable.saler_img_tv_sex_female);
        } else {
            mSexImg.setImageResource(R.drawable.saler_icon_tv_sex);
        }

        // Follow flags other than "0" or "1" leave the label and background unchanged.
        if (!TextUtils.isEmpty(userData.getFollowFlag())) {
            //如果没有关注 则显示为加关注
            if ("0".equals(userData.getFollowFlag())) {
                mAttInfoAtt.setText(getString(R.string.hui_tv_add_atteintion));
                mLlAttInfo.setBackgroundResource(R.drawable.saler_bg_tv_follow_text);

            } else if ("1".equals(userData.getFollowFlag())) {
                mAttInfoAtt.setText(getString(R.string.hui_tv_yi_atteintion));
                mLlAttInfo.setBackgroundResource(R.drawable.saler_bg_tv_follow_text_none);
            }
        }
        //此字段为了显示查看他人页面的人size
        if (!TextUtils.isEmpty(mOtherUserCode)) {
            mTabLayout.getTabAt(0)
                    .setText(userData.getVideoVilidNum() + "\n" + getString(R.string.hui_tv_mine_achievement));
        } else {
            mTabLayout.getTabAt(0)
                    .setText(userData.getVideoNum() + "\n" + getString(R.string.hui_tv_mine_achievement));
            if (!TextUtils.isEmpty(userData.getVideoNum())) {
                mVideoNum = Integer.parseInt(userData.getVideoNum());
            }
            if (!TextUtils.isEmpty(userData.getVideoCollectionNum())) {
                mColltionNum = Integer.parseInt(userData.getVideoCollectionNum());
            }
        }
        // Each label has two lines, count then title; setIndicator raises the line spacing to fit
        // them.
        mTabLayout.getTabAt(1)
                .setText(userData.getFollowNum() + "\n" + getString(R.string.hui_tv_atteintion));
        mTabLayout.getTabAt(2)
                .setText(userData.getFansNum() + "\n" + getString(R.string.hui_tvfans));
        mTabLayout.getTabAt(3)
                .setText(userData.getVideoCollectionNum() + "\n" + getString(R.string.hui_tv_collect));
        // 1 或者 其他，表示可以取消 ，0，表示不可以取消
        if ("0".equals(userData.getMayCancel())) {
            mLlAttInfo.setEnabled(false);
        } else {
            // 判断是不是自己，自己不能关注自己
            if (TextUtils.equals(mOtherUserCode, mUserCode)) {
                // 是自己不让过
                mLlAttInfo.setEnabled(false);
            } else {
                mLlAttInfo.setEnabled(true);
            }
        }
    }


    @Override
    public void onDestroy() {
        // The presenter is released first, so it is done with this view before the fragment's own
        // teardown.
        mTvUserPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * 反射去改变tab的长度
     *
     * @param tabs     目标TabLayout
     * @param leftDip  左边距(dp)
     * @param rightDip 右边距(dp)
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // "slidingTabIndicator" is the TabLayout's private strip that holds the tab views. It
            // is reached by reflection because no public accessor exists.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }

        // Dips are converted with the system display metrics and truncated by the cast; for
        // example, 30 dp at density 2.0 gives 60 px.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 lets the tabs share the strip width equally, each inset by the
            // given margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            try {
                // Each tab's private "textView" gets a 1.5 line-spacing multiplier to space the
                // two-line labels.
                Field mTextViewFild = child.getClass().getDeclaredField("textView");
                mTextViewFild.setAccessible(true);
                TextView mTextView = (TextView) mTextViewFild.get(child);
                mTextView.setLineSpacing(0, 1.5f);
            } catch (NoSuchFieldException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            }
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // i is the collapsible distance still showing: verticalOffset is 0 when expanded and
        // negative as the bar scrolls up. j is the full collapsible range.
        int i = appBarLayout.getHeight() - mToolbar.getHeight() + verticalOffset;
        int j = appBarLayout.getHeight() - mToolbar.getHeight();
        // Nothing runs before the first successful load has built the tabs.
        if (!UtilsCollections.isEmpty(mFragments)) {
            // Example: app bar 600, toolbar 100, offset -500 gives i = 0. The bar is fully
            // collapsed, so the lists disable pull-to-refresh and enable load-more.
            if ((appBarLayout.getHeight() - mToolbar.getHeight() + verticalOffset) == 0) {
                for (TvBaseFragment fragment : mFragments) {
                    if (fragment instanceof TVMineBaseFragment) {
                        TVMineBaseFragment tvMineBaseFragment = (TVMineBaseFragment) fragment;
                        tvMineBaseFragment.closeRefresh();
                        tvMineBaseFragment.openLoadMore();
                    }
                }
            } else if (i > 0 && i < j) {
                for (TvBaseFragment fragment : mFragments) {
                    if (fragment instanceof TVMineBaseFragment) {
                        TVMineBaseFragment tvMineBaseFragment = (TVMineBaseFragment) fragment;
                        tvMineBaseFragment.closeRefresh();
                        tvMineBaseFragment.closeLoadMore();
                    }
                }
            } else {
                // Reached when fully expanded (offset 0, i equal to j). Pull-to-refresh is on and
                // load-more is off.
                for (TvBaseFragment fragment : mFragments) {
                    if (fragment instanceof TVMineBaseFragment) {
                        TVMineBaseFragment tvMineBaseFragment = (TVMineBaseFragment) fragment;
                        tvMineBaseFragment.openRefresh();
                        tvMineBaseFragment.closeLoadMore();
                    }
                }
            }
        }
    }


    /**
     * Called when a child list loses an item. "tab_zero" decrements the video count and
     * "tab_three" the collection count, never below zero, and relabels that tab; any other key is
     * ignored.
     */
    public void refshTittle(String tab_refresh) {
        if ("tab_zero".equals(tab_refresh)) {
            if (mVideoNum > 0) {
                mVideoNum--;
                mTabLayout.getTabAt(0)
                        .setText(mVideoNum + "\n" + getString(R.string.hui_tv_mine_achievement));
            }
        } else if ("tab_three".equals(tab_refresh)) {
            if (mColltionNum > 0) {
                mColltionNum--;
                mTabLayout.getTabAt(3)
                        .setText(mColltionNum + "\n" + getString(R.string.hui_tv_collect));
            }
        }
    }

    /**
     * Returns the live list, which stays null until the first successful load.
     */
    public List<TvBaseFragment> getFragments() {
        return mFragments;
    }
}
