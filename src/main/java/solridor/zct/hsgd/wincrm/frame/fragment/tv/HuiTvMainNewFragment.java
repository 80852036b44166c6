/*
 * TV home screen built on the protocol base: a view pager of tab fragments, title avatar and
 * search buttons, and a strip of upload progress views driven by WinQCloudHelper publish
 * callbacks. On resume, when the tags are empty or "update_home_headimg" is set, it shows a
 * progress dialog and asks TvTabPresenter for the tabs. onTabTags then either refreshes only the
 * round avatar or rebuilds the pager, and after a rebuild it runs the protocol check. onCreateView
 * must run before onResume, because findView creates mTabTags, the presenter and the adapter that
 * the later steps use. The publish listener and the local finish receiver are registered in
 * onCreateView and findView and removed in onDestroy.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.TvNewTabFragmentAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.HuiTvTabFragment;
import solridor.zct.hsgd.wincrm.frame.fragment.SalerFragmentManager;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvTabImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvTabPresenter;
import solridor.zct.hsgd.wincrm.frame.view.PublishProgressView;
import solridor.zct.hsgd.wincrm.frame.view.ShowPerInfoDialog;

import zct.hsgd.component.common.MainTabFragmentActivity;
import zct.hsgd.component.libadapter.qcloud.IVideoPublishListener;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.libadapter.qcloud.WinVideoInfo;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.huitv.model.TabTagPojo;
import zct.hsgd.component.widget.floatingnavigation.indicator.TabPageIndicator;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsMultipleClick;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class HuiTvMainNewFragment extends HuiProtocolFragment implements View.OnClickListener, IVideoPublishListener, PublishProgressView.IPublishClick  ,IHuiTvTabImpl {

    private ViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    private ImageView mIvRecordVideo;
    private ImageView mTitleImgView;
    private ImageView mTitleSerch;
    private List<WinVideoInfo> mVideoList;
    private TvNewTabFragmentAdapter mAdapter;
    private List<TvBaseFragment> mFragments;
    private TvTabPresenter mTvTabPresenter;
    private LinearLayout mUploadProgress;
    private ImageView mCashImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTheme(R.style.Theme_PageIndicatorDefaultsTv);
        setContentView(R.layout.saler_frgt_tv_main_layout);

        // Must run before initTitleBarView, which uses the title views and mTvTabPresenter created
        // here.
        findView();

        initTitleBarView();

        // Uploads that are already running are copied into mVideoList, so deletePublishView's
        // empty check takes them into account.
        if (!UtilsCollections.isEmpty(WinQCloudHelper.getPublishVideo())) {
            mVideoList.addAll(WinQCloudHelper.getPublishVideo());
        }
        WinQCloudHelper.addListener(this);

        ShowPerInfoDialog.showDialog(mActivity);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initTitleBarView(){
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.statusbarid);
        // On KitKat and later, the spacer view is sized to the status bar height. On API 19 to 22
        // it is also tinted white blended 10% toward black.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            linearLayout = (LinearLayout) findViewById(R.id.statusbarid);
            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
            params.height = UtilsScreen.getStatusBarHeight();
            linearLayout.setLayoutParams(params);
            linearLayout.setVisibility(View.VISIBLE);
        }
        if (linearLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            linearLayout.setBackgroundColor(mTvTabPresenter.blendARGB(Color.WHITE, Color.BLACK, (float) 0.1));
        }
        mTitleImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every link from mResObj to the first left title object's resource data is
                // null-checked before its tree code is used for the jump.
                if (mResObj != null && mResObj.getTitle() != null &&
                        !UtilsCollections.isEmpty(mResObj.getTitle().getLeftObjs()) && mResObj.getTitle().getLeftObjs().get(0) != null
                        && mResObj.getTitle().getLeftObjs().get(0).getResData() != null) {

                    String treeCode = mResObj.getTitle().getLeftObjs().get(0).getResData().getTreeCode();
                    NaviTreecodeJump.jumpByTreecode(mActivity, treeCode);
                }

            }
        });
        mTitleSerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search jump needs a network connection and ignores fast double clicks. It
                // navigates by the title's NAction value.
                if (mResObj != null && mResObj.getTitle() != null) {
                    if (!UtilsNetwork.isNetworkConnected(mActivity))
                        return;
                    if (UtilsMultipleClick.isFastDoubleClick())
                        return;

                    String nAction = mResObj.getTitle().getNAction();

                    NaviTreecodeJump.jumpByTreecode(mActivity, nAction);
                }
            }
        });
    }
    private void findView() {

        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        mIvRecordVideo = (ImageView) findViewById(R.id.mtv_record_video);
        mUploadProgress = (LinearLayout) findViewById(R.id.id_stickynavlayout_topview);
        mCashImg = (ImageView) findViewById(R.id.mtv_cash);
        mIvRecordVideo.setOnClickListener(this);
        mCashImg.setOnClickListener(this);
        mTvTabPresenter = new TvTabPresenter(this);
        mTitleImgView = (ImageView) findViewById(R.id.tv_cancel_search);
        mTitleSerch = (ImageView) findViewById(R.id.miv_serch_img);

        mFragments = new ArrayList<>();
        mTabTags = new ArrayList<>();
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        mAdapter = new TvNewTabFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mVideoList = new ArrayList<>();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("IM_PROTOCOL_STATUS_FINISH");
        // Paired with unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, intentFilter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.mtv_cash:

                // Jumps by the SAP code of this fragment's resource data.
                NaviTreecodeJump.jumpByTreecode(mActivity,mResObj.getResData().getSapCode());
                break;
            case R.id.mtv_record_video:
                // Recording opens only after the protocol has been accepted; otherwise the
                // protocol check runs again with type 0.
                if (UtilsSharedPreferencesCommonSetting.getBooleanValue("update_home_protocol"))
                    WinQCloudHelper.openRecordingActivity(null, getActivity());
                else
                    loadProtocolOperate(0);
                break;

        }

    }

    @Override
    public void onPublishProgress(WinVideoInfo videoInfo, long uploadBytes, long totalBytes) {
        // Division is done in double so a partial upload does not truncate to 0. For example, 512
        // of 2048 bytes gives 0.25 * 100 = 25. A totalBytes of 0 yields NaN (cast to 0) or
        // Infinity (cast to Integer.MAX_VALUE).
        int progress = (int) ((double) uploadBytes / totalBytes * 100);
        // Progress views are found by the video path tag that addPublishView sets.
        PublishProgressView view = mUploadProgress.findViewWithTag(videoInfo.getVideoPath());
        if (view != null) {
            view.setProgress(progress);
        }
    }

    @Override
    public void onPublishStatus(WinVideoInfo videoInfo, int tag) {

        // Tag 0 removes the view and then shows a reward or a success toast. Tags 1 and 2 add a
        // view if the video is new. Tag 3 only removes the view.
        switch (tag) {
            case 0:
                deletePublishView(videoInfo);

                // A reward dialog appears only when isReward is "1" and the bonus is non-empty and
                // parses above 0. For example, a bonus of "0" shows the toast instead.
                if (videoInfo.getIsReward().equals("1") && !TextUtils.isEmpty(videoInfo.getBonus()) && Double.parseDouble(videoInfo.getBonus()) > 0) {
                    showReward(videoInfo.getBonus());
                } else {
                    WinToast.show(WinBase.getApplicationContext(), WinBase.getApplicationContext().getString(R.string.publish_success));
                }


                break;
            case 1:
            case 2:
                addPublishView(videoInfo);
                break;
            case 3:
                deletePublishView(videoInfo);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to every tab fragment, since they are children of this fragment.
        if (!UtilsCollections.isEmpty(mFragments)) {
            for (Fragment fragment : mFragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void cancelPublishClick(WinVideoInfo videoInfo) {
        WinQCloudHelper.cancelPublishVideo(videoInfo);
        // The view is removed by its video path tag.
        PublishProgressView view = mUploadProgress.findViewWithTag(videoInfo.getVideoPath());
        mUploadProgress.removeView(view);
    }

    private void addPublishView(WinVideoInfo videoInfo) {
        // contains() uses WinVideoInfo equality, so a repeated status 1 or 2 for the same video
        // adds no second view.
        if (!mVideoList.contains(videoInfo)) {
            mVideoList.add(videoInfo);
            PublishProgressView view = new PublishProgressView(mActivity, this);
            view.setData(videoInfo);
            view.setTag(videoInfo.getVideoPath());
            mUploadProgress.setVisibility(View.VISIBLE);
            mUploadProgress.addView(view);
        }
    }

    private void showReward(String coin) {
        // The bonus is shown as the message, the right button is hidden, and back does not close
        // the dialog. The cast requires the host activity to be a WinStatBaseActivity.
        WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_CANCEL_BTN_PLACED_ON_RIGHTTOP);
        param.setLayoutResid(R.layout.saler_dlg_reward_has);
        param.setMsgTxt(coin);
        param.setRightBtnVisibility(View.GONE);
        param.setCancelableOnBack(false);
        WinStatBaseActivity activity = (WinStatBaseActivity) this.getActivity();
        activity.createDialog(param).show();
    }

    private void deletePublishView(WinVideoInfo videoInfo) {
        mVideoList.remove(videoInfo);
        PublishProgressView view = mUploadProgress.findViewWithTag(videoInfo.getVideoPath());
        if (view != null) {
            mUploadProgress.removeView(view);
        }
        // The strip is hidden only once no tracked upload remains.
        if (UtilsCollections.isEmpty(mVideoList)){
            mUploadProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReqComplete() {
        // Hides the progress dialog that onResume shows before requesting the tabs.
        hideProgressDialog();
    }

    @Override
    public void onError(String msg) {

        WinToast.show(mActivity,msg);
    }

    @Override
    public void onTabTags(TabTagPojo pojo) {

        // While a head image refresh is pending and the tabs are built, only the avatar is updated
        // and the flag cleared. Tabs are left unchanged in that case.
        if (UtilsSharedPreferencesCommonSetting.getBooleanValue("update_home_headimg") && !UtilsCollections.isEmpty(mTabTags)) {
            if (pojo != null && pojo.getUser() != null && !TextUtils.isEmpty(pojo.getUser().getHeadImg())) {
                UtilsSharedPreferencesCommonSetting.setBooleanValue("update_home_headimg", false);
                updateHeadImg(pojo);
            }
        }else {

            if (pojo != null) {
                // Empties the previous list before the reference is replaced by the new tags, if the
                // answer carries any.
                mTabTags.clear();
                if (pojo.getTags() != null) {
                    mTabTags = pojo.getTags();
                }

                if (!UtilsCollections.isEmpty(mTabTags)) {

                    for (int i = 0; i < mTabTags.size(); i++) {

                        // Each tab fragment gets a one-element list holding only its own tag name.
                        ArrayList<String> isShowList = new ArrayList<>();
                        isShowList.add(mTabTags.get(i).getTagName());

                        // The tab whose name matches the hui_tv_atteintion string gets the
                        // attention fragment, with "tab_tag" set to the inverse of isHuiTvTab.
                        // Every other tab is built by SalerFragmentManager from its id.
                        if (mTabTags.get(i).getTagName().equals(getString(R.string.hui_tv_atteintion))) {


                            TvAttentionFragment attentionFragment = new TvAttentionFragment();

                            boolean isLogin = isHuiTvTab();

                            Bundle bundle = new Bundle();
                            bundle.putBoolean("tab_tag", !isLogin);
                            attentionFragment.setArguments(bundle);
                            mFragments.add(attentionFragment);
                        } else {
                            HuiTvTabFragment tvTabFragment = SalerFragmentManager.getTvTabFragment(mTabTags.get(i).getId(), isShowList);
                            mFragments.add(tvTabFragment);
                        }


                    }
                }

                // The offscreen limit equals the tab count, so every page stays alive; for
                // example, 4 tabs give a limit of 4.
                mViewPager.setOffscreenPageLimit(mTabTags.size());
                mAdapter.setData(mFragments, mTabTags);
                mTabPageIndicator.setVisibility(View.VISIBLE);
                mTabPageIndicator.setViewPager(mViewPager);

                // Also refreshes the avatar when the answer carries a head image.
                if (pojo.getUser()!=null && !TextUtils.isEmpty(pojo.getUser().getHeadImg())) {
                    updateHeadImg(pojo);
                }

            }


            // Reattaches the indicator even when pojo is null.
            mTabPageIndicator.setViewPager(mViewPager);

            // Runs after the tags are set, because outside TV mode loadProtocolOperate requests
            // nothing while mTabTags is empty.
            loadProtocolOperate(0);
        }
    }

    private void updateHeadImg(TabTagPojo pojo) {

        ImageManager.getInstance().loadImage(pojo.getUser().getHeadImg(), new IImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The loaded image is rounded with radius 360 before it is placed in the title
                // avatar.
                Bitmap mBitmap = UtilsBitmap.getRoundBitmap(bitmap, 360);
                mTitleImgView.setImageBitmap(mBitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }


    @Override
    public void onResume() {


        // Runs before super.onResume, which also calls loadProtocolOperate(0) with the tags as
        // they are now; onTabTags runs the check again once new tags arrive.
        if (UtilsSharedPreferencesCommonSetting.getBooleanValue("update_home_headimg") || UtilsCollections.isEmpty(mTabTags)) {

            showProgressDialog();
            mTvTabPresenter.getTvTab();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter, publish listener and receiver registered earlier.
        mTvTabPresenter.onDestroy();
        WinQCloudHelper.removeListener(this);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;
            if (mActivity == null)
                return;

            // A MainTabFragmentActivity host ignores the broadcast; any other host goes back,
            // which is how closeSelf leaves in TV mode.
            if (mActivity instanceof MainTabFragmentActivity) {
                return;
            }

            if (TextUtils.equals(action, "IM_PROTOCOL_STATUS_FINISH")) {
                NaviEngine.doJumpBack(mActivity);
            }
        }
    };
}
