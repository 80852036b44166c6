/*
 * Context calls reach the wrapped activity through ContextWrapper, while the Cordova host calls
 * are passed on to the given CordovaInterface. The one exception is getActivity, which answers
 * with the stored activity rather than asking the host.
 */
package zct.hsgd.wincrm.wincordova;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

import java.util.concurrent.ExecutorService;

/**
 * The context the Cordova web page is inflated with: the activity, which also answers as the
 * page's Cordova host (the screen that shows it).
 */
public class CordovaContext extends ContextWrapper implements CordovaInterface {

    private final Activity mActivity;
    /**
     * Receives every CordovaInterface call except getActivity.
     */
    private final CordovaInterface mCordova;

    public CordovaContext(Activity activity, CordovaInterface cordova) {
        // Binds the context to the activity, so resources, services and themes are the activity's.
        super(activity);
        mActivity = activity;
        mCordova = cordova;
    }


    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        mCordova.startActivityForResult(command, intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        mCordova.setActivityResultCallback(plugin);
    }

    /**
     * Returns the wrapped activity, not mCordova.getActivity(); the two differ if different
     * objects were passed in.
     */
    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return mCordova.onMessage(id, data);
    }

    @Override
    public ExecutorService getThreadPool() {
        return mCordova.getThreadPool();
    }
}
