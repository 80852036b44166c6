/*
 * Navigates to the page identified by a tree code. doJump looks the code up locally with
 * ResourceObject.get and passes a hit to mLoadCallBack, whose default implementation calls
 * doAction. On NotExistInDBException it starts a ResourceLoader; on status 0 it re-enters doJump
 * with the tree code the loader returned. doAction either switches the main tab screen to the
 * target's tab or hands the object to NaviEngine.doAction. Extra params and bundle must be set
 * through the setters before a jump, since they are read only when doAction runs.
 */
package zct.hsgd.component.naviengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

import zct.hsgd.component.common.MainTabFragmentActivity;
import zct.hsgd.component.resmgr.object.ResourceLoader;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.utils.UtilsApplication;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 根据treeCode跳转到不同页面.
 */
public class NaviTreecodeJump {

    private static final String TAG = NaviTreecodeJump.class.getSimpleName();

    /**
     * Held weakly because a remote load can finish after the Activity is gone. Every use checks
     * get() for null first.
     */
    private WeakReference<Activity> mActivityRef;

    private String mExtraParams;

    private Bundle mExtraBundle;

    /**
     * The default callback routes loaded objects into doAction and ignores failures. The
     * two-argument constructor replaces it entirely, so doAction is then reached only if the
     * supplied callback does it.
     */
    private LoadCallback mLoadCallBack = new LoadCallback() {
        @Override
        public void onLoadDone(ResourceObject resObj, int startActivityResult) {
            doAction(resObj, startActivityResult);
        }

        @Override
        public void onLoadFailed() {

        }
    };

    /**
     * 是否可以加载根目录树
     */
    private boolean mIsMainCoreBaseActivity = false;

    /**
     * 根据treeCode跳转到不同页面
     */
    public static void jumpByTreecode(Activity activity, String treecode) {
        // Each call uses a fresh instance with the default callback and no extras.
        NaviTreecodeJump aTreeCodeJump = new NaviTreecodeJump(activity);
        aTreeCodeJump.doJump(treecode);
    }

    /**
     * 跳到购物车页面
     */
    public static void doJumpToShopCar(Activity activity) {
        jumpByTreecode(activity, "gouwuche");
    }

    public static void doJump(Activity activity, Bundle bundle, String treecode) {
        NaviTreecodeJump aTreeCodeJump = new NaviTreecodeJump(activity);
        // A null bundle leaves mExtraBundle null rather than replacing it with an empty one.
        if (bundle != null) {
            aTreeCodeJump.setExtraBundle(bundle);
        }
        aTreeCodeJump.doJump(treecode);
    }

    public NaviTreecodeJump(Activity activity) {
        mActivityRef = new WeakReference<Activity>(activity);
    }

    public NaviTreecodeJump(Activity activity, LoadCallback loadCallback) {
        mActivityRef = new WeakReference<Activity>(activity);
        mLoadCallBack = loadCallback;
    }

    public void doJump(final String treecode) {
        // A null or empty tree code returns without any lookup, load or callback.
        if (TextUtils.isEmpty(treecode)) {
            return;
        }

        try {
            ResourceObject resObj = ResourceObject.get(treecode);
            // -1 is the startActivityResult passed when no request code is given; the two-argument
            // doJump passes the caller's code instead.
            mLoadCallBack.onLoadDone(resObj, -1);
        } catch (JSONException e) {
            // A JSON parse failure is only logged: no remote load is tried and the callback is not
            // told.
            WinLog.e(e);
        } catch (NotExistInDBException e) {
            WinLog.e(e);
            ResourceLoader loader = new ResourceLoader(
                    WinBase.getApplicationContext(), treecode);
            loader.setCanLoadRoot(mIsMainCoreBaseActivity);
            loader.setCallback(new ResourceLoader.IResourceDownloaderCallback() {
                @Override
                public void onResourceDownloadFinish(int status,
                                                     ResourceObject responseResourceObject) {
                    // Status 0 is success; any other status goes to onLoadFailed. A success with a
                    // null object or an empty tree code ends silently.
                    if (status == 0) {
                        if (responseResourceObject != null
                                && !TextUtils.isEmpty(responseResourceObject
                                .getTreeCode())) {
                            String responseTreeCode = responseResourceObject.getTreeCode();
                            // When the loader returns a different tree code than the one asked
                            // for, the requested code is set as its parent. Example: asking for
                            // "A" and receiving "B" sets B's parent to "A" before jumping to "B".
                            if (!responseTreeCode.equals(treecode)) {
                                responseResourceObject.setParentTreeCode(treecode);
                            }
                            // The recursive call looks the returned code up locally again, and a
                            // further NotExistInDBException would start another load.
                            doJump(responseResourceObject.getTreeCode());
                        }
                    } else {
                        mLoadCallBack.onLoadFailed();
                    }
                }
            });
            loader.loadResourceObject();
        }
    }

    /**
     * 先请求获取远程数据，再进行跳转，适用于某些特殊需求 如跳页面本地未拥有，需请求被跳图片等
     */
    public void doRequestAndJump(final String treecode) {
        if (TextUtils.isEmpty(treecode)) {
            return;
        }

        // Unlike doJump, the local lookup is skipped and a load always runs first. The result then
        // continues through doJump without a request code.
        ResourceLoader loader = new ResourceLoader(
                WinBase.getApplicationContext(), treecode);
        loader.setCanLoadRoot(mIsMainCoreBaseActivity);
        loader.setCallback(new ResourceLoader.IResourceDownloaderCallback() {
            @Override
            public void onResourceDownloadFinish(int status,
                                                 ResourceObject responseResourceObject) {
                if (status == 0) {
                    if (responseResourceObject != null
                            && !TextUtils.isEmpty(responseResourceObject.getTreeCode())) {
                        if (!responseResourceObject.getTreeCode().equals(treecode)) {
                            responseResourceObject.setParentTreeCode(treecode);
                        }
                        doJump(responseResourceObject.getTreeCode());
                    }
                } else {
                    mLoadCallBack.onLoadFailed();
                }
            }
        });
        loader.loadResourceObject();
    }

    /**
     * Same flow as doJump(String), but the request code is forwarded on the local hit and through
     * the recursion after a remote load.
     */
    public void doJump(final String treecode, final int requestCode) {
        if (TextUtils.isEmpty(treecode)) {
            return;
        }

        try {
            ResourceObject resObj = ResourceObject.get(treecode);
            /** 真正处理跳转 */
            mLoadCallBack.onLoadDone(resObj, requestCode);
        } catch (JSONException e) {
            WinLog.e(e);
        } catch (NotExistInDBException e) {
            //如果空jsonObject是否加载远程
            WinLog.e(e);
            ResourceLoader loader = new ResourceLoader(
                    WinBase.getApplicationContext(), treecode);
            loader.setCanLoadRoot(mIsMainCoreBaseActivity);
            loader.setCallback(new ResourceLoader.IResourceDownloaderCallback() {
                @Override
                public void onResourceDownloadFinish(int status,
                                                     ResourceObject responseResourceObject) {
                    if (status == 0) {
                        if (responseResourceObject != null
                                && !TextUtils.isEmpty(responseResourceObject.getTreeCode())) {
                            if (!responseResourceObject.getTreeCode().equals(treecode)) {
                                responseResourceObject.setParentTreeCode(treecode);
                            }
                            doJump(responseResourceObject.getTreeCode(), requestCode);
                        }
                    } else {
                        mLoadCallBack.onLoadFailed();
                    }
                }
            });
            loader.loadResourceObject();
        }
    }

    public void setCanLoadRoot(boolean canLoadRoot) {
        mIsMainCoreBaseActivity = canLoadRoot;
    }

    private void doAction(final ResourceObject resObj, int startActivityResult) {
        /** 如果跳转的是主页 */
        ResourceObject rootObj = null;
        try {
            // If the root object cannot be built, rootObj stays null and every target takes the
            // ordinary jump path.
            rootObj = new ResourceObject(ResourceObjBase.getRootTreeCode());
        } catch (JSONException e) {
            WinLog.e(e);
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        }
        // The target counts as a main tab only when its parent tree code equals the root tree
        // code.
        boolean targetIsMainTab = rootObj != null
                // 判断模块是根目录子目录
                && ResourceObjBase.getRootTreeCode().equals(
                resObj.getParentTreeCode());
        if (targetIsMainTab) {
            // 找出跳转到的tabIndex
            int targetTabIndex = 0;
            Intent targetIntent = new Intent();

            ArrayList<String> rootChilds = rootObj.getAllChilds();
            if (!UtilsCollections.isEmpty(rootChilds)) {
                Iterator<String> iterator = rootChilds.iterator();
                // Counts children until the target's code is met. Example: children [a, b, c] with
                // target b gives index 1; a target missing from the list gives 3, the list size;
                // an empty or null list gives 0.
                while (iterator.hasNext() && !TextUtils.equals(iterator.next(), resObj.getTreeCode())) {
                    ++targetTabIndex;
                }
            }

            // The index is stored in both branches, but the ACTION_SHOW_PAGE broadcast is sent
            // only when toMainActivity reports that a switch is needed.
            if (toMainActivity(targetTabIndex)) {
                targetIntent.setAction("ACTION_SHOW_PAGE");
                // 记录下指定要调到的页面
                UtilsSharedPreferencesCommonSetting
                        .setMainActivityCurrentTabIndex(
                                targetTabIndex);
                // LocalBroadcastManager delivers only to receivers registered in this process.
                LocalBroadcastManager.getInstance(
                        WinBase.getApplicationContext()).sendBroadcast(
                        targetIntent);
            } else {
                UtilsSharedPreferencesCommonSetting
                        .setMainActivityCurrentTabIndex(
                                targetTabIndex);
            }
        } else {
            // 一般页面的跳转
            if (mActivityRef != null && mActivityRef.get() != null) {
                // The first argument is null, and the extras and request code set on this instance
                // are forwarded.
                NaviEngine.doAction(null, resObj, mActivityRef.get(), mExtraParams, mExtraBundle, startActivityResult);
            } else {
                WinLog.t("activity is null");
            }
        }
    }

    /**
     * @param targetIndex
     * @return 是否要进行后续的操作标记
     */
    public boolean toMainActivity(int targetIndex) {
        if (mActivityRef != null && mActivityRef.get() != null) {
            Activity activity = mActivityRef.get();
            // asSubclass throws ClassCastException when the running Activity is not a
            // MainTabFragmentActivity, which leaves mainTabFragmentActivityCls null.
            Class<? extends android.app.Activity> activityCls = (Class<? extends android.app.Activity>) UtilsApplication.getRunningActivity(activity);
            Class<? extends MainTabFragmentActivity> mainTabFragmentActivityCls = null;
            try {
                if (null != activityCls) {
                    mainTabFragmentActivityCls = activityCls.asSubclass(MainTabFragmentActivity.class);
                }
            } catch (ClassCastException e) {
                WinLog.e(e);
            }
            // When the main tab screen is not in front, it is started with a delayed finish of the
            // current Activity after storing the index. Returning true then makes doAction also
            // send the broadcast.
            if (mainTabFragmentActivityCls == null) { //非MainTabFragmentActivity
                WinLog.t();
                Intent starter = ResourceObjBase.getMainTabIntent(activity);
                // 记录下指定要调到的页面
                UtilsSharedPreferencesCommonSetting.setMainActivityCurrentTabIndex(targetIndex);
                NaviEngine.doJumpForwardDelayFinish(activity, starter);
                return true;
            } else {
                // On the main tab screen, a switch is needed only when the stored index differs
                // from the target. An equal index returns false, so no broadcast is sent.
                if (UtilsSharedPreferencesCommonSetting.getMainActivityCurrentTabIndex() != targetIndex) { //跳转主页面
                    return true;
                } else { //已在本业面, 无需跳转
                    WinLog.t();
                    return false;
                }
            }
        } else {
            WinLog.t("activity is null");
            return false;
        }
    }

    /**
     * Returns this for chaining. The value is used only by the ordinary, non-main-tab jump.
     */
    public NaviTreecodeJump setExtraParams(String params) {
        mExtraParams = params;

        return this;
    }

    public NaviTreecodeJump setExtraBundle(Bundle bundle) {
        mExtraBundle = bundle;

        return this;
    }

    /**
     * 跳转后关闭当前页面
     */
    public void doJumpAndFinish(final Activity activity, final String treecode) {
        if (TextUtils.isEmpty(treecode)) {
            WinLog.t("bad treecode!");
            return;
        }

        try {
            ResourceObject resObj = ResourceObject.get(treecode);
            /** 真正处理跳转 */
            mLoadCallBack.onLoadDone(resObj, -1);
            // On a local hit the Activity is finished right after the callback returns, whatever
            // the callback did.
            activity.finish();
        } catch (JSONException e) {
            WinLog.e(e);
        } catch (NotExistInDBException e) {
            //如果空jsonObject是否加载远程
            WinLog.e(e);
            ResourceLoader loader = new ResourceLoader(
                    WinBase.getApplicationContext(), treecode);
            loader.setCanLoadRoot(mIsMainCoreBaseActivity);
            loader.setCallback(new ResourceLoader.IResourceDownloaderCallback() {
                @Override
                public void onResourceDownloadFinish(int status,
                                                     ResourceObject responseResourceObject) {
                    if (status == 0) {
                        if (responseResourceObject != null
                                && !TextUtils.isEmpty(responseResourceObject
                                .getTreeCode())) {
                            if (!responseResourceObject.getTreeCode().equals(
                                    treecode)) {
                                responseResourceObject
                                        .setParentTreeCode(treecode);
                            }
                            // The jump continues through doJump without a request code; this
                            // instance does not finish anything again.
                            doJump(responseResourceObject.getTreeCode());
                        }
                    } else {
                        mLoadCallBack.onLoadFailed();
                    }
                    // Runs after every loader result, including failures, so the Activity is
                    // closed with the back slide even when nothing was opened.
                    NaviEngine.doJumpBack(activity);
                }
            });
            loader.loadResourceObject();
        }
    }
}
