/*
 * Base activity that records a page-view statistics event for each resume/pause cycle and keeps a
 * static chain of current and parent page ids that click events use. It can also show an in-app
 * log viewer. onResume stamps the start time, moves the static mCurrentPage into mParentPage and
 * makes this page current. onPause stamps the end time and reports the event through WinStatHelper
 * only when setPageId received a non-empty id, so setPageId should run before the first onResume.
 * When the log-view setting is on, each resume splits the screen with a scrollable log overlay
 * filled from a background thread; with it off, the next resume restores the layout.
 */
package zct.hsgd.wingui.winactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.testin.WinTestinHelper;
import zct.hsgd.winbase.libadapter.winnetwork.WinParserHelper;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Activity基类
 */
public class WinStatBaseActivity extends WinImmersionBarActivity implements IActivityProgressDialog {
    /**
     * Tag set on the log ScrollView. refreshLogView compares it with the tag of the content
     * parent's last child to tell whether the overlay is already attached.
     */
    private final static String WIN_LOG_VIEW_TAG = "win_log_view_tag";
    protected Activity mActivity;
    protected LayoutInflater mInflater;
    /**
     * Static, so every instance of this class and its subclasses shares it. It holds the page that
     * was current before the latest activity resumed, and click events use it as the fallback ptc.
     */
    protected static String mParentPage;
    /**
     * Static page id of the last activity to resume. The next onResume copies it into mParentPage
     * before overwriting it.
     */
    protected static String mCurrentPage;
    /**
     * True only after setPageId got a non-empty id; onPause reports the view event only when it is
     * set.
     */
    private boolean mSetPageIdCalled = false;
    /**
     * Destroyed flag used by isDestroyed before API 17; onDestroy sets it.
     */
    private boolean mIsDestoryed = false;
    /**
     * Set once the window focus has changed. onDestroy then skips its own finishDelayedActivity
     * and delayFinishActivities calls.
     */
    private boolean mIsFinish = false;
    /**
     * The android.R.id.content view and its parent are looked up on the first refreshLogView and
     * reused after that.
     */
    private ViewGroup mContainerContent = null;
    private ViewGroup mContainerParent = null;
    /**
     * Single-thread executor that reads the log text off the main thread. It is created lazily and
     * released in recycleLogViewResource.
     */
    private ExecutorService mExecutorService;
    private TextView mTextView;
    private ScrollView mScrollView;
    /**
     * Created in refreshLogView, which runs from onResume on the main thread, so posted log text
     * is applied on the UI thread.
     */
    private Handler mHandler = null;



    protected int mScreenWidth;
    protected int mScreenHeight;
    /**
     * One view event is reused for the activity's lifetime. The setPage* methods fill its fields,
     * and onResume/onPause stamp its times.
     */
    private WinStatHelper.Event mEvent = new WinStatHelper.Event();
    /**
     * Created only when enableSliding returns true; otherwise it stays null.
     */
    private WinSlidingLayout mParentViewGroup;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        getWindow().setSoftInputMode ( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
        // Assigned before super.onCreate, so mActivity is already non-null while the superclass's
        // onCreate runs.
        mActivity = this;
        super.onCreate ( savedInstanceState );
        if (WinTestinHelper.isTestin ()){
            WinTestinHelper.initBugout (this);
        }
        mScreenWidth = UtilsScreen.getScreenWidth ( this );
        mScreenHeight = UtilsScreen.getScreenHeight ( mActivity );
        mInflater = LayoutInflater.from ( this );
        // Sliding stays off unless a subclass overrides enableSliding to return true.
        if (enableSliding ()) {
            mParentViewGroup = new WinSlidingLayout ( this );
            mParentViewGroup.bindActivity ( this );
        }
    }


    /**
     * Creates the fragment through its public no-argument constructor and swaps it into container
     * id with fade animations. commitAllowingStateLoss avoids the exception a plain commit throws
     * after state is saved. With id 0 the fragment is built but not committed. Only
     * InstantiationException and IllegalAccessException are caught and logged; a class that is not
     * a Fragment raises ClassCastException to the caller.
     */
    protected void replace(int id, Class<?> cls, Bundle args) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) cls.newInstance();
            if (args != null)
                fragment.setArguments(args);
            if (id != 0) {
                getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0).replace(id, fragment).commitAllowingStateLoss();
            }
        } catch (InstantiationException e) {
            WinLog.e ( e );
        } catch (IllegalAccessException e) {
            WinLog.e ( e );
        }
    }


    protected boolean enableSliding() {
        return false;
    }

    /**
     * Returns the sliding layout's first child, or null when sliding is disabled.
     */
    public ViewGroup getMineParentViewGroup() {
        if (mParentViewGroup != null) {
            return ( ViewGroup ) mParentViewGroup.getChildAt ( 0 );
        }
        return null;
    }

    @Override
    public boolean onTouchEvent ( MotionEvent event ) {
        return super.onTouchEvent ( event );
    }

    @Override
    protected void onResume () {
        super.onResume ();
        mEvent.mEventStartTime = System.currentTimeMillis ();
        WinBase.initCurrentActivity ( this );
        // Example: activity A with page id "a" resumes, so current becomes "a". B with page id "b"
        // then resumes, so parent becomes "a" and current becomes "b". With no previous page, the
        // parent is WinBase's group string.
        mParentPage = mCurrentPage;
        if (TextUtils.isEmpty ( mParentPage )) {
            mParentPage = WinBase.getGroupString ();
        }
        // mObjId comes from setPageId. If setPageId has not been called yet, the current page
        // becomes null.
        mCurrentPage = mEvent.mObjId;
        WinLog.t(mCurrentPage + " " + mParentPage);
        refreshLogView ();
    }


    @Override
    public void onWindowFocusChanged ( boolean hasFocus ) {
        super.onWindowFocusChanged ( hasFocus );
        // Runs the inherited delayed-finish steps on every focus change. It then sets mIsFinish so
        // that onDestroy does not repeat them.
        finishDelayedActivity ();
        finishDelayStart ();
        mIsFinish = true;
    }


    /**
     * Attaches or removes the log overlay to match the log-view setting. It works on the content
     * view's parent and attaches the overlay as that parent's last child, which is how later calls
     * detect it.
     */
    private void refreshLogView () {
        //开启日志输出
        if (UtilsSharedPreferencesCommonSetting.getLogViewEnable ()) {
            if (mContainerContent == null) {
                mContainerContent = ( ViewGroup ) findViewById ( android.R.id.content );
            }
            if (mContainerParent == null) {
                mContainerParent = ( ViewGroup ) mContainerContent.getParent ();
            }
            if (mHandler == null) {
                mHandler = new Handler ();
            }
            if (mContainerParent != null && mContainerParent.getChildCount () > 0) {
                View view = mContainerParent.getChildAt ( mContainerParent.getChildCount () - 1 );
                //尚未添加日志视图
                if (!TextUtils.equals ( ( String ) view.getTag (), WIN_LOG_VIEW_TAG )) {
                    // The content view is cut to half the display height; for example, a
                    // 1920-pixel display gives 960 for the content and 960 for the overlay. The
                    // layout params must match the parent's class. Any other parent type returns
                    // without adding the overlay or loading the log text.
                    int screenHeight = getWindowManager ().getDefaultDisplay ().getHeight ();
                    screenHeight = screenHeight / 2;
                    if (mContainerParent instanceof LinearLayout) {
                        mContainerContent.setLayoutParams ( new LinearLayout.LayoutParams ( ViewGroup.LayoutParams.MATCH_PARENT, screenHeight ) );
                    } else if (mContainerParent instanceof FrameLayout) {
                        mContainerContent.setLayoutParams ( new FrameLayout.LayoutParams ( ViewGroup.LayoutParams.MATCH_PARENT, screenHeight ) );
                    } else if (mContainerParent instanceof RelativeLayout) {
                        mContainerContent.setLayoutParams ( new RelativeLayout.LayoutParams ( ViewGroup.LayoutParams.MATCH_PARENT, screenHeight ) );
                    } else if (mContainerParent instanceof TableLayout) {
                        mContainerContent.setLayoutParams ( new TableLayout.LayoutParams ( ViewGroup.LayoutParams.MATCH_PARENT, screenHeight ) );
                    } else {
                        return;
                    }
                    // The views are created once and reused while they are still held.
                    if (mScrollView == null) {
                        mScrollView = new ScrollView ( this );
                        mScrollView.setTag ( WIN_LOG_VIEW_TAG );
                    }
                    mScrollView.setScrollContainer ( true );
                    mScrollView.setFocusable ( true );
                    mScrollView.setFillViewport ( true );
                    mScrollView.setForegroundGravity ( Gravity.CENTER );
                    mScrollView.setBackgroundColor ( Color.WHITE );

                    if (mTextView == null) {
                        mTextView = new TextView ( this );
                    }
                    mTextView.setTextIsSelectable ( true );
                    mTextView.setTextSize ( 15.0f );
                    mTextView.setTextColor ( Color.BLACK );
                    mScrollView.addView ( mTextView, new ViewGroup.LayoutParams ( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
                    // Added as the parent's last child so the tag check above finds it on later
                    // resumes.
                    mContainerParent.addView ( mScrollView, new ViewGroup.LayoutParams ( ViewGroup.LayoutParams.MATCH_PARENT, screenHeight ) );
                }
            }
            if (mExecutorService == null) {
                mExecutorService = Executors.newSingleThreadExecutor ();
            }

            // The handler is copied into a final local so the background task does not read the
            // field, which recycleLogViewResource may set to null in the meantime.
            final Handler handler = mHandler;
            mExecutorService.execute ( new Runnable () {
                @Override
                public void run () {
                    // WinLog.getLog runs on the executor thread, and the text is applied on the
                    // main thread through the handler. mTextView is checked at apply time because
                    // the overlay may have been recycled after the post.
                    final SpannableStringBuilder spannableStringBuilder = WinLog.getLog ();
                    if (spannableStringBuilder != null) {
                        Runnable updateTextTask = new Runnable () {
                            @Override
                            public void run () {
                                if (mTextView != null) {
                                    mTextView.setText ( spannableStringBuilder );
                                }
                            }
                        };
                        handler.post ( updateTextTask );
                    }
                }
            } );
        } else {
            if (mContainerContent == null) {
                mContainerContent = ( ViewGroup ) findViewById ( android.R.id.content );
            }
            if (mContainerParent == null) {
                mContainerParent = ( ViewGroup ) mContainerContent.getParent ();
            }
            if (mContainerParent != null && mContainerParent.getChildCount () > 0) {
                View view = mContainerParent.getChildAt ( mContainerParent.getChildCount () - 1 );
                //已经添加了child
                if (TextUtils.equals ( ( String ) view.getTag (), WIN_LOG_VIEW_TAG )) {
                    // With the setting off and the overlay still attached, the content view first
                    // gets back the full display height and then the overlay is removed. An
                    // unsupported parent type returns early and leaves the overlay in place.
                    int screenHeight = getWindowManager ().getDefaultDisplay ().getHeight ();
                    if (mContainerParent instanceof LinearLayout) {
                        mContainerContent.setLayoutParams ( new LinearLayout.LayoutParams ( ViewGroup.LayoutParams.MATCH_PARENT, screenHeight ) );
                    } else if (mContainerParent instanceof FrameLayout) {
                        mContainerContent.setLayoutParams ( new FrameLayout.LayoutParams ( ViewGroup.LayoutParams.MATCH_PARENT, screenHeight ) );
                    } else if (mContainerParent instanceof RelativeLayout) {
                        mContainerContent.setLayoutParams ( new RelativeLayout.LayoutParams ( ViewGroup.LayoutParams.MATCH_PARENT, screenHeight ) );
                    } else if (mContainerParent instanceof TableLayout) {
                        mContainerContent.setLayoutParams ( new TableLayout.LayoutParams ( ViewGroup.LayoutParams.MATCH_PARENT, screenHeight ) );
                    } else {
                        return;
                    }
                    recycleLogViewResource ();
                }
            }
        }
    }


    @Override
    protected void onPause () {
        super.onPause ();
        mEvent.mEventEndTime = System.currentTimeMillis ();
        // Only pages with a non-empty id are reported, with the start time from onResume and the
        // end time from this call.
        if (mSetPageIdCalled) {
            WinStatHelper.getInstance ().addViewEvent ( this, mEvent );
        }
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed ();
        // The slide transition is applied after super.onBackPressed, which by default finishes the
        // activity.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 回收日志视图资源
     */
    private void recycleLogViewResource(){
        // Drops pending text updates and releases the handler. Views are detached and the executor
        // shut down only when the text view, scroll view and parent are all held. mExecutorService
        // is set to null either way, so the next refresh creates a new one.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages ( null );
            mHandler = null;
        }
        if (mTextView != null && mScrollView != null && mContainerParent != null) {
            mScrollView.removeView ( mTextView );
            mTextView = null;
            mContainerParent.removeView ( mScrollView );
            mScrollView = null;
            if (mExecutorService != null && !mExecutorService.isShutdown ()) {
                mExecutorService.shutdownNow ();
            }
        }
        mExecutorService = null;
    }
    /**
     * Walks up the parent chain to the topmost activity, following a parent link only if the
     * activity holding it is not finishing. Example: child C with parent P returns P, but if C is
     * finishing it returns C.
     */
    public Activity getActivity () {
        Activity activity = mActivity;
        while (null != activity) {
            if (activity.getParent () != null) {
                if (activity.isFinishing ()) {
                    break;
                }
                activity = activity.getParent ();
            } else {
                return activity;
            }
        }
        return activity;
    }


    public void setPageId ( String pageId ) {
        // An empty or null id leaves reporting off, but it is still stored as mObjId and becomes
        // mCurrentPage on the next resume.
        mSetPageIdCalled = !TextUtils.isEmpty ( pageId );
        mEvent.mObjId = pageId;
    }

    protected void setPageExtras ( JSONObject extras ) {
        // extras must not be null; only its JSON text is stored.
        mEvent.mExtras = extras.toString ();
    }

    protected void setPageDesp ( String desp ) {
        mEvent.mDescription = desp;
    }

    protected void setPageTc ( String tc ) {
        mEvent.mTc = tc;
    }

    protected void setPagePtc ( String ptc ) {
        mEvent.mPtc = ptc;
    }

    protected void setPageInfo ( String pageId, String tc, String ptc ) {
        setPageId ( pageId );
        setPageTc ( tc );
        setPagePtc ( ptc );
    }

    protected void setPageInfo ( String pageId, String tc, String ptc, String desp ) {
        setPageId ( pageId );
        setPageTc ( tc );
        setPagePtc ( ptc );
        setPageDesp ( desp );
    }


    protected void setOnClickListener ( int id, View.OnClickListener listen ) {
        // The id must resolve to a view in the current layout.
        findViewById ( id ).setOnClickListener ( listen );
    }

    protected void setText ( int id, String txt ) {
        // The id must resolve to a TextView.
        TextView tv = ( TextView ) findViewById ( id );
        tv.setText ( txt );
    }

    protected void setUserId ( String userId ) {
        mEvent.mUserId = userId;
    }


    /**
     * @param context   上下文
     * @param objId     控件id
     * @param tc        页面tc
     * @param ptc       父页面tc
     */
    public void addClickEvent ( Context context, final String objId, final String tc, final String ptc, final String reference ) {
        // An empty ptc falls back to the static mParentPage, which is the page that was current
        // before the latest activity resumed. The fallback is logged.
        String ptcTemp = ptc;
        if (TextUtils.isEmpty ( ptcTemp )) {
            ptcTemp = mParentPage;
            WinLog.t("objId="+objId + " tc="+ tc + " ptc="+ ptcTemp);
        }

        WinStatHelper.getInstance ().addClickEvent ( context, objId, tc, ptcTemp, reference );
    }

    /**
     * Uses the same ptc fallback as addClickEvent, but sends through
     * WinStatHelper.uploadClickEvent, which takes no context.
     */
    public void uploadClickEvent ( Context context, final String objId, final String tc, final String ptc, final String reference ) {
        String ptcTemp = ptc;
        if (TextUtils.isEmpty ( ptcTemp )) {
            ptcTemp = mParentPage;
            WinLog.t("objId="+objId + " tc="+ tc + " ptc="+ ptcTemp);
        }
        WinStatHelper.getInstance().uploadClickEvent(objId, tc, ptcTemp, reference);
    }

    public void addClickEvent ( Context context, final String objId, final String reference ) {
        // Passes empty tc and ptc, so ptc always falls back to mParentPage.
        addClickEvent ( context, objId, "", "", reference );
    }

    @Override
    public void startActivityForResult ( Intent intent, int requestCode ) {
        // Any exception from starting the activity, such as ActivityNotFoundException when nothing
        // handles the intent, is logged and swallowed, so the caller gets no failure signal.
        try {
            super.startActivityForResult ( intent, requestCode );
        } catch (Exception e) {
            WinLog.e ( e );
        }
    }

    /**
     * 判断当前Activity是否销毁
     */
    @Override
    public boolean isDestroyed() {
        // The platform's isDestroyed exists only from API 17; older versions use mIsDestoryed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        } else {
            return mIsDestoryed;
        }
    }
    @Override
    protected void onDestroy () {
        // If focus never changed, the delayed-finish work runs here instead.
        if (!mIsFinish) {
            finishDelayedActivity ();
            delayFinishActivities ();
        }
        mIsDestoryed = true;
        // The log overlay, its handler and its executor are released before the activity is
        // unregistered from WinBase and super.onDestroy runs.
        recycleLogViewResource ();
        WinParserHelper.getWinParserHelper ().cleanCall ();
        WinBase.removeCurrentActivity ( this );
        super.onDestroy ();
    }
}
