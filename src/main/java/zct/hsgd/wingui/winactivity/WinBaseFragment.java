/*
 * Fragment base that lets subclasses build their view with activity-style calls. setContentView
 * stores a view that onCreateView later returns, and finish, setResult, getIntent and
 * runOnUiThread forward to the host activity in the inherited mActivity. onCreate prepares the
 * inflater, the screen size and a handler that weakly references the fragment and routes messages
 * to onUnhandledMessage; onDestroy drops pending messages.
 */
package zct.hsgd.wingui.winactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class WinBaseFragment extends WinWRPBaseFragment {
    protected final static String TAG = WinBaseFragment.class.getSimpleName();
    protected View mFragmentView;
    protected LayoutInflater mInflater;

    protected Handler mDefaultHandler;

    protected int mScreenWidth;
    protected int mScreenHeight;

    protected final static int RESULT_OK = Activity.RESULT_OK;
    protected final static int RESULT_CANCELED = Activity.RESULT_CANCELED;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns whatever setContentView stored, so a subclass sets its view in onCreate after
        // super.onCreate has created mInflater; otherwise this returns null.
        return mFragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(mActivity);
        // The handler keeps only a weak reference, so queued messages do not hold the fragment
        // once it is gone.
        mDefaultHandler = new MyHandler(this);
        mScreenWidth = UtilsScreen.getScreenWidth(mActivity);
        mScreenHeight = UtilsScreen.getScreenHeight(mActivity);
        WinLog.t(mScreenWidth + "x" + mScreenHeight);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        WinLog.t();
    }

   @Override
    public void onStop() {
        super.onStop();
        WinLog.t();
    }

    @Override
    public void onDestroy() {
        if(mDefaultHandler != null) {
            // A null token removes every pending callback and message posted to this handler.
            mDefaultHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    private static class MyHandler extends Handler {
        private final WeakReference<WinBaseFragment> mWac;
        public MyHandler(WinBaseFragment fragment) {
            mWac = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WinBaseFragment fragment = mWac.get();
            // The fragment may already be collected when a delayed message arrives, and the
            // message is then dropped.
            if (fragment == null) {
                return;
            }

            fragment.onUnhandledMessage(msg);
        }
    }

    /**
     * Ignores every message by default; override it to handle messages sent to mDefaultHandler.
     */
    protected void onUnhandledMessage(Message msg) {

    }

    protected void setContentView(View view) {
        mFragmentView = view;
    }

    protected void setContentView(int layoutResID) {
        // Inflated without a parent, so the root's layout parameters from XML are not applied.
        mFragmentView = mInflater.inflate(layoutResID, null);
    }

    protected void setContentView(int layoutResID, ViewGroup parent) {
        // With a non-null parent the layout is attached and inflate returns the parent, so
        // mFragmentView becomes the parent itself.
        mFragmentView = mInflater.inflate(layoutResID, parent);
    }

    protected void setContentView(int layoutResID, ViewGroup parent, boolean attachToRoot) {
        mFragmentView = mInflater.inflate(layoutResID, parent, attachToRoot);
    }

    protected Context getApplicationContext() {
        return mActivity.getApplicationContext();
    }

    public Intent getIntent() {
        return mActivity.getIntent();
    }

    public final void runOnUiThread(Runnable runnable) {
        mActivity.runOnUiThread(runnable);
    }

    public final <T extends View> T findViewById(int id) {
        // Searches only the stored view, so it throws a NullPointerException before setContentView
        // has run.
        return mFragmentView.findViewById(id);
    }

    @Override
    public WinDialog createDialog(WinDialogParam dialogParam) {
        // Delegates to the host activity and casts, so the activity must return a WinDialog.
        return (WinDialog) mActivity.createDialog(dialogParam);
    }

    protected void finish() {
        mActivity.finish();
    }

    protected void setResult(int resultCode) {
        mActivity.setResult(resultCode);
    }

    protected void setResult(int resultCode, Intent data) {
        mActivity.setResult(resultCode, data);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }


    protected void setText(int resourId, String text) {
        TextView textView = (TextView) findViewById(resourId);
        textView.setText(text);
    }

    protected void setOnClickListener(int resourId, View.OnClickListener onClickListener) {
        View btnClose = findViewById(resourId);
        btnClose.setOnClickListener(onClickListener);
    }

    public boolean onActivityBackPressed() {
        return false;
    }

    public void finishing() {

    }
}
