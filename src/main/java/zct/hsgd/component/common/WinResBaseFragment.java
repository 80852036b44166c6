/*
 * Base fragment that builds a page from a resource tree node named by mTreeCode: it reads the
 * stored node from the local database, fetches a fresh copy through a ResourceLoader, and feeds
 * the result to subclass hooks such as onResourceDownloadSuccess and updateCurrentView. The
 * lifecycle drives it in order: onCreate and every setContentView run initObject to create the
 * title, background and content helpers, setContentView also styles the window and title bar, and
 * onResume posts a delayed loadRes. The first successful download fills the node fields and
 * refreshes title, background and content on the UI thread. Later downloads are compared piece by
 * piece with the previous node, and only the parts that changed are refreshed. Title-bar clicks
 * are forwarded from WinResTitle to overridable hooks, and onDestroy detaches the loader callback
 * and tears the helpers down.
 */
package zct.hsgd.component.common;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import zct.hsgd.component.R;
import zct.hsgd.component.libadapter.winframe.WinFrameHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceLoader;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.resmgr.utils.UtilsGetResTitleOrActionName;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsResource;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinBaseFragment;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class WinResBaseFragment extends WinBaseFragment {
    public TitleBarView mTitleBarView;

    /**
     * Created in initObject only when mTreeCode is non-empty at that moment, and every downloaded
     * node is handed to it through setResourceObj, so the tree code has to be set before
     * initObject runs from onCreate or a setContentView call.
     */
    public WinResContent mWinResContent;

    /**
     * Receiver of loader results: the loader callback calls mFragment.onResourceDownloadFinish,
     * and initObject points it at this fragment only if nothing has set it before.
     */
    protected WinResBaseFragment mFragment;

    protected ImageOptions mLoadImageOptions;
    private ResourceLoader mResLoader;
    protected IWinUserManager mUserMgr;
    protected IWinUserInfo mUserInfo;

    /**
     * When false, onResume skips loading and only calls setPageId(null), provided a tree code is
     * set.
     */
    protected boolean mNeedLoadResource = true;
    /**
     * Passed to the loader's setCanLoadRoot and to the title helper's initTitleBarView.
     */
    protected boolean isMainCoreBaseActivity = false;

    /**
     * When false, every successful download takes the full first-load path in
     * onResourceDownloadFinish instead of the diff path, so the page is rebuilt each time.
     */
    protected boolean mEnable = true;
    /**
     * Controls whether onResume updates the mParentPage and mCurrentPage tracking.
     */
    private boolean mEnableEvent = true;
    /**
     * Chosen once in loadRes from the node's cache flag, then used on every later load to pick
     * between loadResourceObject and loadResourceObjectWithoutCache.
     */
    private boolean mUseCache = false;

    /**
     * These enable flags are read by initObject to decide which helpers to build, so their setters
     * have to run before onCreate or setContentView; setting one later leaves its helper uncreated
     * unless initObject runs again.
     */
    private boolean mEnableTitle = false;
    private boolean mEnableBG = false;
    private boolean mEnableTip = false;
    /**
     * When true, initComponent paints the window or parent view with color C105 instead of white.
     */
    private boolean mParentTranslucent = false;


    protected ResourceObject mResObj;
    /**
     * Baseline for compareOtherDiff: it keeps the previously applied node even after
     * compareChildDiff has already swapped mResObj, so title, background, tips and action are
     * compared with what the page shows.
     */
    protected ResourceObject mPreResObj;//当前的ResourceObject,是下载完资源之后的
    protected String mTreeCode;
    protected String mFcCode;
    protected String mFvCode;
    /**
     * Parent node's tree code, read from the database in loadRes and passed to the loader and to
     * setResPageInfo.
     */
    protected String mPTreeCode;

    /**
     * Snapshot of the current node's children, rebuilt by saveChildList; compareChild reads it as
     * the old children, so it must not be refreshed before the child comparison runs.
     */
    private List<ResourceObject> mChildNode = new ArrayList<>();

    protected String mLinkageKey;
    protected String mTitle;
    private WinResBackGround mWinResBackGround;


    protected WinResTitle mWinResTitle;
    protected WinResBaseFragment mParentResFragment;
    /**
     * Parent node's FC code, preferred over mPTreeCode as the parent page given to setPageInfo
     * when it could be read.
     */
    protected String mPFcCode;


    /**
     * Chainable setter; it must be called before initObject runs for the title helper to exist.
     */
    public WinResBaseFragment setEnableTitle(boolean mEnableTitle) {
        this.mEnableTitle = mEnableTitle;
        return this;
    }

    public WinResBaseFragment setEnableBG(boolean mEnableBG) {
        this.mEnableBG = mEnableBG;
        return this;
    }

    public WinResBaseFragment setEnableTip(boolean mEnableTip) {
        this.mEnableTip = mEnableTip;
        return this;
    }

    public void setParentTranslucent(boolean translucent) {
        mParentTranslucent = translucent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WinLog.logSpecial();

        super.onCreate(savedInstanceState);

        // Runs before any view exists so the helpers are ready by the time setContentView calls
        // initComponent; initObject only creates what is still null, so its second run there
        // replaces nothing.
        initObject();
        Resources resources = getResources();
        // Reapplies the current configuration to this fragment's Resources; passing null metrics
        // keeps the existing display metrics.
        resources.updateConfiguration(resources.getConfiguration(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initFragment runs on mDefaultHandler at least 100 ms later, after this method has
        // returned the superclass view, so subclasses can do view work in it.
        mDefaultHandler.postDelayed(new InitFragment(), 100);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    class InitFragment implements  Runnable {
        @Override
        public void run() {
            initFragment();
        }
    }

    /**
     * Empty hook for subclasses, called from the delayed InitFragment task.
     */
    protected void initFragment(){

    }

    /**
     * Lazily creates shared objects, each only when still null; mActivity comes from getActivity
     * cast to WinStatBaseActivity, and mUserInfo is only read when a user manager was found.
     */
    private void initObject(){
        if(mFragment == null) mFragment = this;
        if (mActivity == null) { mActivity = (WinStatBaseActivity) getActivity();  }
        if(mUserMgr == null) mUserMgr = WinUserManagerHelper.getUserManager(mActivity);
        if(mUserMgr != null) mUserInfo = mUserMgr.getUserInfo();

        if (mEnableBG) {
            if(mWinResBackGround == null) mWinResBackGround = new WinResBackGround(mActivity);
        }

        if (mEnableTitle) {
            if (mWinResTitle == null) {
                mWinResTitle = new WinResTitle(mActivity, this);
                mWinResTitle.setTitleClick(mTitleClick);
            }
        }

        if (!TextUtils.isEmpty(mTreeCode)) {
            if (mWinResContent == null) {
                mWinResContent = new WinResContent(mActivity, this);
            }
        }
    }


    /**
     * Called after every setContentView overload, once the layout exists, so findViewById can
     * reach the title bar.
     */
    protected void initComponent() {
        initObject();

        ViewGroup mDecorView = (ViewGroup) mActivity.getWindow().getDecorView();
        ViewGroup mainContentView = mActivity.getMineParentViewGroup();
        // Example: with mParentTranslucent false and an activity that supplies a parent view
        // group, the decor view turns transparent and that group becomes white; without such a
        // group the decor view itself gets the color.
        int mineBackgroundColor = Color.WHITE;
        if (mParentTranslucent) {
            mineBackgroundColor = getResources().getColor(R.color.C105);
        }
        if (mainContentView != null) {
            mDecorView.setBackgroundColor(Color.TRANSPARENT);
            mainContentView.setBackgroundColor(mineBackgroundColor);
        } else {
            mDecorView.setBackgroundColor(mineBackgroundColor);

        }
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        // A layout without R.id.title_bar turns the title feature off for the rest of the
        // fragment's life, which skips every later mWinResTitle call.
        if (mTitleBarView == null) {

            mEnableTitle = false;
            return;
        }

        // Pages without a tree code are not resource driven: they only get a visible back button
        // that navigates back, and the title helper is never touched.
        if(TextUtils.isEmpty(mTreeCode)){
            mTitleBarView.setBackBtnVisiable(View.VISIBLE);
            mTitleBarView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NaviEngine.doJumpBack(mActivity);
                }
            });
            return;
        }
        // mWinResTitle exists here only if mEnableTitle was already true when initObject ran.
        if (mEnableTitle) {

            mWinResTitle.initTitleBarView(mFragmentView, mTitleBarView, isMainCoreBaseActivity);
            if (mTitle != null) {
                mTitleBarView.setTitle(mTitle);
            }
            // INVISIBLE hides the back button on resource pages but keeps its space in the layout,
            // unlike GONE.
            mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
        } else {
            mTitleBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Each overload delegates to the superclass and then calls initComponent, so a subclass has to
     * use one of them for the title and background setup to happen.
     */
    @Override
    protected void setContentView(View view) {
        super.setContentView(view);
        initComponent();
    }

    @Override
    protected void setContentView(int resId) {
        // Passes a null parent explicitly.
        super.setContentView(resId, null);
        initComponent();
    }

    @Override
    protected void setContentView(int resId, ViewGroup parentViewGroup) {
        super.setContentView(resId, parentViewGroup);
        initComponent();
    }

    @Override
    protected void setContentView(int resId, ViewGroup parent, boolean attachToRoot) {
        super.setContentView(resId, parent, attachToRoot);
        initComponent();
    }

    @Override
    public void onResume() {
        super.onResume();

        WinLog.logTrace(this.getClass().getSimpleName() + " hashCode=" + this.hashCode());
        // The page shown before becomes the parent page, falling back to the root tree code when
        // there was none; the new current page is the event object id when set, else the tree
        // code. Example: coming from page A with an empty event id and mTreeCode B gives parent A
        // and current B.
        if (mEnableEvent) {
            mParentPage = mCurrentPage;
            if (TextUtils.isEmpty(mParentPage)) {
                mParentPage = ResourceObjBase.getRootTreeCode();
            }
            if (!TextUtils.isEmpty(mEvent.mObjId)) {
                mCurrentPage = mEvent.mObjId;
            } else {
                mCurrentPage = mTreeCode;
            }
        }

        // Without a tree code nothing is loaded; only the subclass title-bar hook runs, and only
        // when the layout has a title bar.
        if (TextUtils.isEmpty(mTreeCode)) {
            if (mTitleBarView != null) {
                onInitTitleBar();
            }

            return;
        }

        if (!mNeedLoadResource) {
            setPageId(null);
            return;
        }

        // Loading is posted 200 ms later on the main handler and repeats on every resume; loadRes
        // builds the loader only the first time and afterwards decides from its state whether to
        // reload.
        mDefaultHandler.postDelayed(new LoadRes(), 200);
        WinLog.logSpecial();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Hides any progress dialog still shown by loadRes.
        mActivity.hideProgressDialog();
        // Detaching the callback keeps a late download result from reaching this fragment after it
        // is destroyed.
        if (mResLoader != null) // stop loading resources
            mResLoader.removeCallback();
        if (mWinResContent != null){
            mWinResContent.onDestroy();
        }
        if (mWinResTitle != null){
            mWinResTitle.onDestroy();
        }
        if (mWinResBackGround != null){
            mWinResBackGround.onDestroy();
        }
        WinLog.logTrace("333333333333333333333333-5");
        WinToast.cleanFragmentToast();
        super.onDestroy();
    }

    class LoadRes implements Runnable {
        @Override
        public void run() {
            loadRes();
        }
    }

    /**
     * Image load results: code 161 shows the network-failure message on the UI thread and goes
     * back when OK is pressed, 160 is only logged, and any other code calls updateCurrentView
     * directly on the calling thread.
     */
    protected void onLoadImageComplete(int resultCode, String loadedImageUrl, Bitmap bitmap) {
        if(resultCode == 161){
            //连接服务器出错
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mActivity.createDialog(
                            new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                                    .setMsgTxt(getString(R.string.server_err_nw_failed))
                                    .setOnOK(new Runnable() {
                                        @Override
                                        public void run() {
                                            NaviEngine.doJumpBack(mActivity);
                                        }
                                    })
                    ).show();
                }
            });
        }else if(resultCode == 160){
            WinLog.logError();
        }else{
            updateCurrentView();
        }
    }

    /**
     * Same result-code handling as onLoadImageComplete, applied to job results.
     */
    protected void onLoadJobComplete(int resultCode){

        if(resultCode == 161){
            //连接服务器出错
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mActivity.createDialog(
                            new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                                    .setMsgTxt(getString(R.string.server_err_nw_failed))
                                    .setOnOK(new Runnable() {
                                        @Override
                                        public void run() {
                                            NaviEngine.doJumpBack(mActivity);
                                        }
                                    })
                    ).show();
                }
            });
        }else if(resultCode == 160){
            WinLog.logError();
        }else{
            updateCurrentView();
        }

    }

    /**
     * Empty hook for subclasses to redraw the page; called after load results and when loadRes
     * finds a finished loader with no reload needed.
     */
    protected void updateCurrentView() {

    }

    /**
     * Applies the node's background in two steps: initBg runs at once on the caller's thread when
     * the view exists and backgrounds are enabled, then the background image is loaded on an io
     * thread when the node data has a non-empty image.
     */
    protected void updateWinResBackGround() {
        if (mFragmentView != null) {
            if (mEnableBG) {
                mWinResBackGround.initBg(mResObj);

            }
        }

        // Observable.empty completes with no items, so doOnComplete runs its block exactly once,
        // delivered on the io scheduler by observeOn.
        Observable.empty()
                .observeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        WinLog.logSpecial();
                        // mResObj is read when the io task runs, so a node set in between is the
                        // one whose image is loaded.
                        if (mResObj.getResData() != null && !TextUtils.isEmpty(mResObj.getResData().getBgImage())) {
                            if (mEnableBG) {
                                mWinResBackGround.loadImage(mResObj);
                            }
                        }
                    }
                })
                .subscribe();
    }

    /**
     * Empty hooks reached through mTitleClick when the title helper reports a click on a left,
     * right or center title item.
     */
    protected void onTitleLeftClick(ResourceObject resObj){

    }

    protected void onTitleRightClick(ResourceObject resObj){

    }

    protected void onTitleCenterClick(String centerTitle){

    }

    protected void onExecuteAction(ResourceObject resObj){


    }

    /**
     * Listener handed to WinResTitle in initObject; each callback only forwards to the matching
     * overridable hook.
     */
    private WinResTitle.ITitleClick mTitleClick = new WinResTitle.ITitleClick() {
        @Override
        public void titleLeftClick(ResourceObject resObj) {
            onTitleLeftClick(resObj);
        }

        @Override
        public void titleCenterClick(String title) {
            onTitleCenterClick(title);
        }

        @Override
        public void titleRightClick(ResourceObject resObj) {
            onTitleRightClick(resObj);
        }

    };


    /**
     * Entry point for loader results, reached through the loader callback after the progress
     * dialog is hidden. A successful non-null node is applied in full when it is the first one or
     * when mEnable is false; otherwise it is diffed against the current node on the main thread.
     * Any other result hides the progress dialog and shows a download-error message if that string
     * resource exists.
     */
    protected void onResourceDownloadFinish(final int resultCode,final ResourceObject resObj) {
        if (resultCode == ResourceLoader.RESULT_OK && resObj != null) {
            // First-load path: fields, child snapshot and content object are filled from the node
            // before any view work.
            if (mResObj == null || !mEnable) {
                mResObj = resObj;
                mPreResObj = resObj;
                mTreeCode = mResObj.getTreeCode();
                mFcCode = mResObj.getFCCode();
                mFvCode = mResObj.getFVCode();
                saveChildList();
                mTitle = UtilsGetResTitleOrActionName.getTitleText(resObj);
                //抽取内容对象
                mWinResContent.setResourceObj(mResObj);

                // View updates need the fragment view; without it the fields are still stored for
                // later use.
                if (mFragmentView != null) {
                    setResPageInfo(mTreeCode, mPTreeCode, mTitle);
                    // Title, subclass hook, title images and background are applied on the UI
                    // thread in this order, so onResourceDownloadSuccess sees an initialized title
                    // bar and title images load after it.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mEnableTitle) {
                                mWinResTitle.initTitleBar(mResObj, mResObj.getTitle());
                                onInitTitleBar(mResObj.getTitle());

                            }
                            onResourceDownloadSuccess();
                            if (mEnableTitle) {

                                mWinResTitle.loadAllTitleActionImage(mLoadImageOptions);
                            }
                            updateWinResBackGround();

                        }
                    });

                    //加载tip页面放到子线程
                    new Thread(new Runnable() {


                        @Override

                        public void run() {

                            try {

                                // A failure to lower the thread priority is only logged and the
                                // thread carries on.
                                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND); //后台线程优先级

                            } catch (Exception e) {

                                WinLog.logError(e);

                            }
                            if (mResObj.getResData() != null && !TextUtils.isEmpty(mResObj.getResData().getTipsUrl())) {
                                if (mEnableTip) {
                                    //本次没有
                                }
                            }
                        }

                    }).start();
                    WinLog.logTrace();

                }
            } else {
                // Later loads are compared on the main thread; compareChildDiff has to come before
                // compareOtherDiff because the latter rebuilds mChildNode, which the child
                // comparison reads as the old state.
                Observable.empty()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() {

                                ///新加载回来的缓存地址不同。判断旧的缓存地址是不是正确。
                                compareChildDiff(resObj);

                                compareOtherDiff(resObj);
                            }
                        })
                        .subscribe();

            }

        } else {
            mActivity.hideProgressDialog();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message id is looked up by name and a zero id means the resource is
                    // absent, in which case no dialog is shown.
                    int resIdByName = UtilsResource.getStringResIdByName("res_download_err_message");
                    if (resIdByName != 0) {
                        mActivity.createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt(getString(resIdByName))).show();
                    }
                }
            });
        }
    }

    /**
     * Rebuilds mChildNode from mResObj: each child tree code is read from the database and wrapped
     * in a new ResourceObject; a child missing from the database or with bad JSON is logged and
     * skipped, so the list can be shorter than getChildCount.
     */
    private void saveChildList() {
        mChildNode.clear();
        for (int i = 0; i < mResObj.getChildCount(); i++) {
            try {
                ResourceObject child = ResourceObject.get(mResObj.getChild(i));
                ResourceObject resourceObject = new ResourceObject(child.getObject(), mActivity);
                mChildNode.add(resourceObject);
            } catch (NotExistInDBException e) {
                WinLog.logError(e);

            } catch (JSONException e) {
                WinLog.logError(e);
            }
        }
    }

    /**
     * Returns true when the children are unchanged. On a change, and only when the view exists,
     * the new node becomes mResObj and the subclass hook runs; mPreResObj is left for
     * compareOtherDiff.
     */
    protected boolean compareChildDiff(ResourceObject resObj) {
        if (!compareChild(mResObj, resObj)) {
            if (mFragmentView != null) {
                mResObj = resObj;
                onResourceDownloadSuccess();
            }


            return false;
        }
        return true;


    }

    /**
     * Empty hook for subclasses to build their view from mResObj; called after the first load and
     * whenever children or actions change.
     */
    protected void onResourceDownloadSuccess() {

    }

    /**
     * Compares title, background, tips and action of mPreResObj with the new node, then adopts the
     * node as both mResObj and mPreResObj, refreshes the child snapshot and content object, and
     * refreshes only the parts that differed. Every refresh needs the fragment view; the title
     * refresh also needs the title feature and the background refresh needs backgrounds enabled.
     */
    protected void compareOtherDiff(ResourceObject resObj) {
        // All four comparisons run before mPreResObj is replaced, since they need the old node.
        boolean titleSame = compareTitle(mPreResObj.getTitle(), resObj.getTitle());
        boolean backgroundSame = compareBackground(mPreResObj, resObj);
        boolean tipsSame = compareTips(mPreResObj, resObj);
        boolean actionSame = compareAction(mPreResObj, resObj);

        mResObj = resObj;
        mPreResObj = resObj;
        mTreeCode = mResObj.getTreeCode();
        saveChildList();
        //抽取内容对象
        mWinResContent.setResourceObj(mResObj);

        if (!titleSame) {
            mTitle = UtilsGetResTitleOrActionName.getTitleText(resObj);
            if (mFragmentView != null) {
                setResPageInfo(mTreeCode, mPTreeCode, mTitle);
                if (mEnableTitle) {
                    mWinResTitle.initTitleBar(mResObj, mResObj.getTitle());
                    onInitTitleBar(mResObj.getTitle());
                    mWinResTitle.loadAllTitleActionImage(mLoadImageOptions);
                }


            }
        }

        if (!backgroundSame) {
            if (mEnableBG) {
                if (mFragmentView != null) {
                    updateWinResBackGround();
                }
            }
        }

        if (!tipsSame) {
            if (mFragmentView != null) {
                Observable.empty()
                        .observeOn(Schedulers.io())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() {
                                WinLog.logSpecial();
                                if (mResObj.getResData() != null && !TextUtils.isEmpty(mResObj.getResData().getTipsUrl())) {

                                    if (mEnableTip) {
                                        //本次没有
                                    }
                                }
                            }
                        })
                        .subscribe();

            }
        }

        // A changed action runs the subclass hook again, so it can run twice in one pass when
        // compareChildDiff already ran it for changed children.
        if (!actionSame) {
            if (mFragmentView != null) {
                onResourceDownloadSuccess();
            }
        }
    }

    /**
     * Two nodes without an action are equal and one with and one without differ; otherwise the
     * normal and pressed URLs must both match, compared with null-tolerant TextUtils.equals.
     */
    private boolean compareAction(ResourceObject resObj1, ResourceObject resObj2) {
        if (resObj1.getAction() == null || resObj2.getAction() == null) {
            return resObj1.getAction() == resObj2.getAction();
        }
        if (!TextUtils.equals(resObj1.getAction().getNormalUrl(), resObj2.getAction().getNormalUrl())) {
            return false;
        }
        if (!TextUtils.equals(resObj1.getAction().getPressedUrl(), resObj2.getAction().getPressedUrl())) {
            return false;
        }
        return true;
    }

    /**
     * Equal when both tips URLs match, with two nulls counting as equal.
     */
    private boolean compareTips(ResourceObject resObj1, ResourceObject resObj2) {

        if (!TextUtils.equals(resObj1.getResData().getTipsUrl(), resObj2.getResData().getTipsUrl())) {
            return false;
        }
        return true;
    }

    /**
     * Equal only when both background image and background color match.
     */
    private boolean compareBackground(ResourceObject resObj1, ResourceObject resObj2) {

        if (!TextUtils.equals(resObj1.getResData().getBgImage(), resObj2.getResData().getBgImage())) {
            return false;
        }
        if (!TextUtils.equals(resObj1.getResData().getBgColor(), resObj2.getResData().getBgColor())) {
            return false;
        }
        return true;
    }

    //比较下两个资源都是内容的情况,一查数量字符一样,二查标签序列号一样,三查资源缓存一样
    protected boolean compareChild(ResourceObject resObj1, ResourceObject resObj2) {
        // The third check pairs the saved old children in mChildNode with the new node's children
        // looked up by tree code, position by position, and compares their resource URLs; it is
        // skipped when the old node has no children.
        if (!UtilsCollections.equalsAndSort(resObj1.getAllChilds(), resObj2.getAllChilds())) {
            return false;
        }

        if (!TextUtils.equals(resObj1.getTreeCode(), resObj2.getTreeCode())) {
            return false;
        }

        if (resObj1.getChildCount() > 0) {
            ArrayList<ResourceObject> object2 = ResourceObject.getChildsNood(resObj2.getTreeCode());
            for (int i = 0; i < mChildNode.size(); i++) {
                ResourceObject node1 = mChildNode.get(i);

                if (!TextUtils.equals(node1.getResData().getResUrl(), object2.get(i).getResData().getResUrl())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Reports equal whenever the title feature is off, so no title refresh happens. Otherwise it
     * checks the right and left lists, center title, background and background URL, then each
     * right and left action's normal and pressed URLs by index; any exception thrown along the way
     * counts as a difference.
     */
    private boolean compareTitle(ResourceObjTitle objTitle1, ResourceObjTitle objTitle2) {
        if (!mEnableTitle) {
            return true;
        }
        try {
            if (!UtilsCollections.equalsAndSort(objTitle1.getmRightList(), objTitle2.getmRightList())) {
                return false;
            }

            if (!UtilsCollections.equalsAndSort(objTitle1.getmLeftList(), objTitle2.getmLeftList())) {
                return false;
            }

            // Null-aware equality: two nulls are equal, a single null is a difference.
            if (objTitle1.getCenterTitle() != null) {
                if (!objTitle1.getCenterTitle().equals(objTitle2.getCenterTitle())) {
                    return false;
                }
            } else if (objTitle2.getCenterTitle() != null) {
                return false;
            }

            if (objTitle1.getBg() != null) {
                if (!objTitle1.getBg().equals(objTitle2.getBg())) {
                    return false;
                }
            } else if (objTitle2.getBg() != null) {
                return false;
            }

            if (objTitle1.getBgUrl() != null) {
                if (!objTitle1.getBgUrl().equals(objTitle2.getBgUrl())) {
                    return false;
                }
            } else if (objTitle2.getBgUrl() != null) {
                return false;
            }

            // Example: if the first right item's normal URL matches on both titles but its pressed
            // URL differs, the loop returns false on that item.
            if (objTitle1.getRightObjs() != null) {
                for (int i = 0; i < objTitle1.getRightObjs().size(); i++) {
                    String resObj1tTreeCode = objTitle1.getRightObjs().get(i).getAction().getNormalUrl();
                    String resObj1FcCode = objTitle1.getRightObjs().get(i).getAction().getPressedUrl();

                    String resObj2TreeCode = objTitle2.getRightObjs().get(i).getAction().getNormalUrl();
                    String resObj2FcCode = objTitle2.getRightObjs().get(i).getAction().getPressedUrl();
                    if (!TextUtils.equals(resObj1tTreeCode, resObj2TreeCode)) {
                        return false;
                    }

                    if (!TextUtils.equals(resObj1FcCode, resObj2FcCode)) {
                        return false;
                    }

                }
            }

            if (objTitle1.getLeftObjs() != null) {
                for (int i = 0; i < objTitle1.getLeftObjs().size(); i++) {
                    String resObj1TreeCode = objTitle1.getLeftObjs().get(i).getAction().getNormalUrl();
                    String resObj1FcCode = objTitle1.getLeftObjs().get(i).getAction().getPressedUrl();

                    String resObj2TreeCode = objTitle2.getLeftObjs().get(i).getAction().getNormalUrl();
                    String resObj2FcCode = objTitle2.getLeftObjs().get(i).getAction().getPressedUrl();
                    if (!TextUtils.equals(resObj1TreeCode, resObj2TreeCode)) {
                        return false;
                    }

                    if (!TextUtils.equals(resObj1FcCode, resObj2FcCode)) {
                        return false;
                    }

                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Pushes a node in from outside the loader with a fixed result code of 0, so it takes the
     * success branch only if that equals ResourceLoader.RESULT_OK.
     */
    public void onResourceDownloadSuccess(ResourceObject resObj) {
        onResourceDownloadFinish(0, resObj);
    }


    /**
     * Empty hooks: the no-argument form runs on resume for pages without a tree code, the other
     * after the title helper has set up a resource title.
     */
    public void onInitTitleBar() {
    }

    public void onInitTitleBar(ResourceObjTitle objTitle) {
    }


    public String getTreeCode() {

        return mTreeCode;
    }

    /**
     * Must be set before initObject runs for the content helper to be created; a non-empty code
     * makes the page resource driven.
     */
    public WinResBaseFragment setTreeCode(String treeCode) {

        mTreeCode = treeCode;

        return this;

    }

    public void setParentResFragment(WinResBaseFragment baseFragment) {
        mParentResFragment = baseFragment;

    }

    public void setEventEnable(boolean enable) {

        mEnableEvent = enable;
    }

    /**
     * Runs on each resume that needs resources. The first call reads the stored node from the
     * database to fill title and codes and builds the loader; later calls reuse it. The loader
     * state then decides: IDLE starts a load with a progress dialog, FINISH checks whether the
     * children still belong to the current node and either reloads or only refreshes the view.
     */
    private void loadRes() {
        // Defaults to caching, so if the node cannot be read from the database the loader still
        // uses its cache.
        boolean useCache = true;

        if (mResLoader == null) {
            // The image memory cache is cleared only when the loader is first created.
            ImageManager.getInstance().clearMemoryCache();

            try {
                ResourceObject resObject = ResourceObject.get(mTreeCode);

                mTitle = UtilsGetResTitleOrActionName.getTitleText(resObject);
                mFcCode = resObject.getFCCode();
                mFvCode = resObject.getFVCode();

                mPTreeCode = resObject.getParentTreeCode();
                if (!TextUtils.isEmpty(mPTreeCode)) {
                    try {
                        mPFcCode = ResourceObject.get(mPTreeCode).getFCCode();
                    } catch (NotExistInDBException e) {
                        WinLog.logError(e);
                    } catch (JSONException e) {
                        WinLog.logError(e);
                    }
                }

                if ("1".equals(resObject.getResData().getDefault())) {//是否登录
                    if (!WinUserManagerHelper.getUserManager(mActivity).isLogin()) {
                        if (mEnableTitle) {
                            mWinResTitle.setDectorView();
                        }
                    }
                }

                // A cache flag of "1" turns caching off: getCache() returning "1" gives false, and
                // loads then call loadResourceObjectWithoutCache.
                boolean cache = !"1".equals(resObject.getCache());

                useCache = cache;
            } catch (NotExistInDBException e) {
                WinLog.logError(e);
            } catch (JSONException e) {
                WinLog.logError(e);
            }

            mUseCache = useCache;
            // The parent page is the parent's FC code when it was read, else the parent tree code,
            // which can itself be null.
            String parentPage = mPFcCode == null ? mPTreeCode : mPFcCode;
            setPageInfo(mFcCode, mTreeCode, parentPage);

            WinLog.logTrace();
            mResLoader = new ResourceLoader(mActivity.getApplicationContext(), mTreeCode, mPTreeCode);
            mResLoader.setCanLoadRoot(isMainCoreBaseActivity);
            // The callback hides the progress dialog before handing the result to mFragment.
            mResLoader.setCallback(new ResourceLoader.IResourceDownloaderCallback() {
                @Override
                public void onResourceDownloadFinish(int resultCode, ResourceObject resObj) {

                    mActivity.hideProgressDialog();
                    mFragment.onResourceDownloadFinish(resultCode, resObj);
                }
            });
        }

        boolean loadNew = false;
        // Any loader state other than IDLE and FINISH does nothing here.
        switch (mResLoader.getLoadingState()) {
            case ResourceLoader.IDLE:
                mActivity.showProgressDialog();
                if (!mUseCache) {
                    mResLoader.loadResourceObjectWithoutCache();
                } else {
                    mResLoader.loadResourceObject();
                }

                break;
            case ResourceLoader.FINISH:

                // With no node applied yet, a finished loader triggers nothing.
                if (mResObj != null) {
                    ArrayList<String> childs = mResObj.getAllChilds();
                    if (childs != null && childs.size() > 0) {
                        for (String treeCode : childs) {
                            try {
                                ResourceObject ro = ResourceObject.get(treeCode);
                                String pTreeCode = ro.getParentTreeCode();
                                String childTreeCode = ro.getTreeCode();
                                // A reload is needed when a child's stored parent differs from the
                                // current node and its tree code does not end with the saved city
                                // code. Example: current node X and a child whose parent is Y and
                                // whose code lacks the city code suffix sets loadNew and ends the
                                // scan; children missing from the database are logged and skipped.
                                if (!pTreeCode.equals(mResObj.getTreeCode())
                                        && !childTreeCode.endsWith(UtilsSharedPreferencesCommonSetting.getCityCode())) {
                                    loadNew = true;
                                    break;
                                }
                            } catch (NotExistInDBException e) {
                                WinLog.logError(e);

                            } catch (JSONException e) {
                                WinLog.logError(e);
                            }

                        }
                    }


                    if (loadNew) {
                        mActivity.showProgressDialog();
                        if (!mUseCache) {
                            mResLoader.loadResourceObjectWithoutCache();
                        } else {
                            mResLoader.loadResourceObject();
                        }

                    } else {
                        updateCurrentView();
                        updateWinResBackGround();
                    }
                }

                break;
        }

        // Started after every loadRes call, whatever the loader state.
        WinFrameHelper.getFrameImpl().start();
    }
    protected void onNewIntent(Intent intent) {
    }

    protected void handTouchEvent(MotionEvent motionEvent) {
    }

}
