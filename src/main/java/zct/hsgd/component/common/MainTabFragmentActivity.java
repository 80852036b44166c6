/*
 * Builds the bottom tab bar from the resource tree. onCreate registers a local receiver, runs the
 * product config class by reflection, then starts a ResourceLoader on the root tree code; its
 * callback, moved to the UI thread, rebuilds one tab per child node. showTab resolves a tab's page
 * the first time it is asked for, through the FC/FV mapping, keeps the fragment in its TabInfo,
 * hides the other pages, shows or adds the chosen one, and stores the index in shared preferences.
 * The ACTION_SHOW_PAGE receiver reads that same stored index, so a sender must write it before
 * broadcasting.
 */
package zct.hsgd.component.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.R;
import zct.hsgd.component.activity.FCNotFoundFragment;
import zct.hsgd.component.common.temp.TabInfo;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.libadapter.winupgrade.IWinUpgrade;
import zct.hsgd.component.libadapter.winupgrade.WinUpgradeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.object.ResourceLoader;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.xmlparser.FcFvXMLManager;
import zct.hsgd.winbase.libadapter.winconfig.WinLibInitHelper;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * The main tab activity. Its tabs are the children of the root node of the resource tree; each
 * tab shows the page that its FC/FV codes name in the mapping. Other screens switch tabs by
 * storing the tab index and sending ACTION_SHOW_PAGE.
 */
public class MainTabFragmentActivity extends WinStatBaseActivity {

    /**
     * The broadcast carries no data; the receiver takes the tab index from shared preferences.
     */
    public static final String ACTION_SHOW_PAGE = "ACTION_SHOW_PAGE";
    private static final String AGREEMENT_URL = "https://web.app.example/agreement/infoProtect.html";

    /** False while a payment is under way: the server's mail tip then waits. */
    public boolean isShowMailTipDialog = true;

    protected WinStatBaseActivity mActivity;
    /**
     * One entry per tab, in the same order as the views in mTabBar, so a list index is also the
     * tab's bar position and the stored index.
     */
    protected List<TabInfo> mTabList = new ArrayList<TabInfo>();
    /**
     * -1 means no tab is shown yet; showTab ignores the index that is already current, so this
     * must be reset whenever the tabs are rebuilt.
     */
    protected int mCurrentIndex = -1;

    private LinearLayout mTabBar;
    private ResourceLoader mLoader;

    private final BroadcastReceiver mShowPageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread; an out-of-range or
            // already-current index is ignored by showTab.
            showTab(UtilsSharedPreferencesCommonSetting.getMainActivityCurrentTabIndex());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.component_acvt_maintab_layout);
        mTabBar = (LinearLayout) findViewById(R.id.component_maintab_bottom_layout);
        LocalBroadcastManager.getInstance(this).registerReceiver(mShowPageReceiver,
                new IntentFilter(ACTION_SHOW_PAGE));

        // The product's config first: it registers the HuiTv page mapping the tabs need.
        configMainActivityOnCreate();
        // The root node itself is loaded (setCanLoadRoot) so that its children can become the
        // tabs.
        mLoader = new ResourceLoader(this, ResourceObjBase.getRootTreeCode());
        mLoader.setCanLoadRoot(true);
        mLoader.setCallback(new ResourceLoader.IResourceDownloaderCallback() {
            @Override
            public void onResourceDownloadFinish(final int resultCode, final ResourceObject resObj) {
                // The loader's callback is not assumed to arrive on the UI thread, so the result
                // is posted there, and it is dropped if the activity is finishing by then.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            MainTabFragmentActivity.this.onResourceDownloadFinish(resultCode, resObj);
                        }
                    }
                });
            }
        });
        mLoader.loadResourceObject();
        // A failed upgrade check is only logged, so the tabs still load.
        try {
            IWinUpgrade upgrade = WinUpgradeHelper.getWinUpgrade();
            if (upgrade != null) {
                upgrade.checkUpgradeInMainActivity(this);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /** The product's config class (WinConfig) does its main-activity work: location, sync, CDN. */
    private void configMainActivityOnCreate() {
        try {
            // Falls back to the class found with false when the call with true finds none.
            Class<?> config = WinLibInitHelper.getSDKInitClass(this, true);
            if (config == null) {
                config = WinLibInitHelper.getSDKInitClass(this, false);
            }
            if (config != null) {
                Method method = config.getMethod("mainActivityOnCreate", android.app.Activity.class);
                // Invoked with a null target, so mainActivityOnCreate must be a public static
                // method taking one Activity.
                method.invoke(null, this);
            }
        } catch (NoSuchMethodException e) {
            // A config class without the method is only traced; any other failure is logged as an
            // error. Neither stops onCreate.
            WinLog.t("config class has no mainActivityOnCreate");
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Builds one tab per child of the root node, then shows the stored tab (the first one by
     * default).
     */
    protected void onResourceDownloadFinish(int resultcode, ResourceObject resobj) {
        // A failed or empty load leaves the current tabs as they are.
        if (resultcode != 0 || resobj == null) {
            WinLog.t("main tabs not loaded: " + resultcode);
            return;
        }
        List<ResourceObject> childs = ResourceObject.getChildsNood(resobj.getTreeCode());
        if (childs.isEmpty()) {
            return;
        }
        // Removes every fragment already in the tab container, since the new TabInfo entries start
        // without pages and showTab would add fresh ones on top of them.
        FragmentTransaction clear = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != null && f.getId() == R.id.component_maintab_container) {
                clear.remove(f);
            }
        }
        // commitAllowingStateLoss lets this run even after the state has been saved, at the cost
        // of the change not being in that saved state.
        clear.commitAllowingStateLoss();
        mTabBar.removeAllViews();
        mTabList.clear();
        // Reset so the showTab call below is not skipped when the stored index equals the old
        // current one.
        mCurrentIndex = -1;
        for (int i = 0; i < childs.size(); i++) {
            // Copied on each pass so every click handler shows its own tab.
            final int index = i;
            ResourceObject child = childs.get(i);
            View tabView = getLayoutInflater().inflate(R.layout.component_maintab_tab_item, mTabBar, false);
            TextView text = (TextView) tabView.findViewById(R.id.component_maintab_tab_textview);
            String name = child.getResData() == null ? null : child.getResData().getName();
            // A node with no name shows its tree code instead.
            text.setText(TextUtils.isEmpty(name) ? child.getTreeCode() : name);
            // Zero width with weight 1 splits the bar evenly; four tabs get a quarter each.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            mTabBar.addView(tabView, lp);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            mTabList.add(new TabInfo(child.getTreeCode(), tabView));
        }
        int index = UtilsSharedPreferencesCommonSetting.getMainActivityCurrentTabIndex();
        // A stored index outside the new list, such as 5 with three tabs, falls back to the first
        // tab.
        showTab(index >= 0 && index < mTabList.size() ? index : 0);
    }

    /**
     * Shows the page of one tab. A tab whose FC code maps to an activity is opened by NaviEngine
     * instead, and an unmapped one shows FCNotFoundFragment.
     */
    public void showTab(int index) {
        // Out-of-range indexes and the tab already shown are ignored, so repeated taps do nothing.
        if (index < 0 || index >= mTabList.size() || index == mCurrentIndex) {
            return;
        }
        TabInfo info = mTabList.get(index);
        ResourceObject resObj;
        try {
            resObj = ResourceObject.get(info.getTreecode());
        } catch (Exception e) {
            WinLog.e(e);
            return;
        }
        Fragment page = (Fragment) info.getPage();
        if (page == null) {
            // Resolved only once per tab: the mapping gives a class name for the FC/FV pair, and
            // an empty name or a class that cannot be loaded becomes FCNotFoundFragment.
            String clsName = FcFvXMLManager.getInstance().getFragment(resObj.getFCCode(), resObj.getFVCode());
            Class<?> cls = null;
            try {
                cls = TextUtils.isEmpty(clsName) ? FCNotFoundFragment.class : Class.forName(clsName);
            } catch (ClassNotFoundException e) {
                WinLog.e(e);
                cls = FCNotFoundFragment.class;
            }
            // A mapped class that is not a WinResBaseFragment goes to NaviEngine.doAction; no page
            // is cached and mCurrentIndex stays the same, so each tap on that tab calls it again.
            if (!WinResBaseFragment.class.isAssignableFrom(cls)) {
                NaviEngine.doAction(null, resObj, this, null, null);
                return;
            }
            try {
                // Needs a public no-argument constructor; any failure is logged and the tab stays
                // unselected.
                WinResBaseFragment fragment = (WinResBaseFragment) cls.newInstance();
                fragment.setTreeCode(info.getTreecode()).setEnableTitle(true).setEnableBG(true);
                page = fragment;
                info.setPage(page);
            } catch (Exception e) {
                WinLog.e(e);
                return;
            }
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hides every other page already added, so only one page is visible while the others keep
        // their state.
        for (TabInfo tab : mTabList) {
            Fragment f = (Fragment) tab.getPage();
            if (f != null && f != page && f.isAdded()) {
                ft.hide(f);
            }
        }
        // A page shown for the first time is added to the container; later visits only unhide it.
        if (page.isAdded()) {
            ft.show(page);
        } else {
            ft.add(R.id.component_maintab_container, page);
        }
        ft.commitAllowingStateLoss();
        // Marks the chosen tab view and its icon as selected and clears the others.
        for (int i = 0; i < mTabList.size(); i++) {
            View tabView = mTabList.get(i).getTabview();
            tabView.setSelected(i == index);
            ImageView iv = (ImageView) tabView.findViewById(R.id.component_maintab_tab_imageview);
            iv.setSelected(i == index);
        }
        mCurrentIndex = index;
        // Stored so a rebuilt tab bar and ACTION_SHOW_PAGE both start from this tab.
        UtilsSharedPreferencesCommonSetting.setMainActivityCurrentTabIndex(index);
    }

    /** The server's mail tip, shown unless a payment is under way; it closes after its time. */
    public void showMailTipDialog(String messPushId, String messContent, int messTime) {
        // The tip is dropped, not queued, while isShowMailTipDialog is false or the activity is
        // closing.
        if (!isShowMailTipDialog || isFinishing()) {
            return;
        }
        final android.app.Dialog dialog = createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt(messContent));
        dialog.show();
        // messTime is in seconds: 5 dismisses after 5000 ms, and zero or less leaves the dialog
        // open.
        if (messTime > 0) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the dialog may be closed or the activity finishing by
                    // the time this runs.
                    if (dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }, messTime * 1000L);
        }
    }

    /** Opens the page that a link named at start (its tree code), once the upgrade check is done. */
    public void doRequestAndJump() {
        String treeCode = UtilsSharedPreferencesCommonSetting.getAdvertTreeCode();
        if (!TextUtils.isEmpty(treeCode)) {
            // Cleared before the jump, so each stored tree code is opened at most once.
            UtilsSharedPreferencesCommonSetting.setAdvertTreecode(null);
            new NaviTreecodeJump(this).doJump(treeCode);
        }
    }

    /** Shows the privacy agreement. */
    public void gotoPrivacyAgreement() {
        WinCordovaHelper.startWebContentActivity(this, AGREEMENT_URL, getString(R.string.component_privacy_agreement));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mShowPageReceiver);
        super.onDestroy();
    }
}
