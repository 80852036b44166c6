/*
 * Handles a WebView's browser-chrome events. It lays a thin horizontal progress bar and a fading
 * loading caption over the bridge web view, moves an HTML5 fullscreen video view into a separate
 * container and back, and passes page titles to an optional callback. For page file-upload
 * requests it stores the WebView's callback and checks camera and storage permission in takePhoto.
 * Once permission is granted, either at once or later through onPermissionGranted, allowTakePhoto
 * opens one chooser offering both an image picker and the camera. Getters expose the stored
 * callbacks and the capture Uri so the chooser result can be delivered from outside this class.
 */
package zct.hsgd.wincrm.winjsbridge.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import java.io.File;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.winjsbridge.R;
import zct.hsgd.wingui.winactivity.IPermissionListener;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class BridgeWebChromeClient extends WebChromeClient
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, IPermissionListener {
    /**
     * Request code given to startActivityForResult for the image chooser, so the activity's result
     * handler can tell that result apart from others.
     */
    public static final int FILECHOOSER_RESULTCODE = 7123;
    private FrameLayout mVideoViewContainer;
    private CustomViewCallback mVideoViewCallback;
    /**
     * True from a successful onShowCustomView until onHideCustomView; it guards hiding so the
     * container is only torn down once, even when completion and back press both try.
     */
    private boolean mIsVideoFullscreen;
    /**
     * Spinner created by the full constructor; with the no-arg constructor it stays null and
     * getVideoLoadingProgressView falls back to the platform default.
     */
    private View mLoadingView;
    private View mWebViewContainer;
    private ViewGroup mFullScreenContainer;
    private IToggledFullscreenCallback mToggledFullscreenCallback;

    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private BridgeTcCallback mBridgeTcCallback;
    private Context mContext;

    /**
     * Where the camera app is told to write the photo; overwritten on every allowTakePhoto call
     * before the chooser starts.
     */
    private Uri mCapturedImageURI;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * The shown request paths fill one of these two callbacks each; on permission denial both are
     * answered with null and cleared.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    public ValueCallback<Uri[]> getUploadCallbackAboveL() {
        return mUploadCallbackAboveL;
    }

    /**
     * If both permissions are already held the chooser opens at once; otherwise this object
     * becomes the activity's permission listener and the answer arrives in onPermissionGranted.
     * Only a WinStatBaseActivity context can request, so with any other context no chooser opens.
     */
    private void takePhoto() {
        if (!UtilsPermission.needPermission(mContext, UtilsPermission.CAMERA, UtilsPermission.WRITE_STORAGE)) {
            allowTakePhoto();
        } else {
            if (mContext instanceof WinStatBaseActivity) {
                WinStatBaseActivity baseActivity = (WinStatBaseActivity) mContext;
                baseActivity.setPermissionListener(this);
                UtilsPermission.requestPermission(baseActivity, UtilsPermission.CAMERA, UtilsPermission.WRITE_STORAGE);
            }
        }
    }

    /**
     * Leaves every field unset; the progress and fullscreen handling rely on the views that the
     * other constructor creates.
     */
    public BridgeWebChromeClient() {

    }

    public BridgeWebChromeClient(BridgeWebView bridgeWebView, View webViewContainer, ViewGroup fullscreenContainer,
                                 Context context) {
        mWebViewContainer = webViewContainer;
        mFullScreenContainer = fullscreenContainer;
        mLoadingView = null;
        mIsVideoFullscreen = false;
        mLoadingView = new ProgressBar(context);

        //创建进度条
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is 4 pixels tall and as wide as the web view, so it floats over the top edge of
        // the page content.
        AbsoluteLayout.LayoutParams absParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.FILL_PARENT, 4, 0, 0);//(0,0)代表进度条悬浮位置的 坐标 x,y
        mProgressBar.setLayoutParams(absParams);
        bridgeWebView.addView(mProgressBar);

        mProgressText = new TextView(context);
        // The caption starts at y = 4, just below the 4-pixel bar, and wraps its height.
        absParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 4);
        mProgressText.setLayoutParams(absParams);
        mProgressText.setGravity(Gravity.CENTER_HORIZONTAL);
        mProgressText.setText(context.getString(R.string.mall_product_loading));
        mProgressText.setTextColor(Color.GRAY);
        bridgeWebView.addView(mProgressText);
        // The context must be an Activity, because the permission dialog and
        // startActivityForResult both cast it.
        mContext = context;
    }

    public boolean isVideoFullscreen() {
        return mIsVideoFullscreen;
    }

    public void setOnToggledFullscreen(IToggledFullscreenCallback callback) {
        mToggledFullscreenCallback = callback;
    }

    public void setmBridgeTcCallback(BridgeTcCallback mBridgeTcCallback) {
        this.mBridgeTcCallback = mBridgeTcCallback;
    }

    public void removeBridgeTcCallback() {
        this.mBridgeTcCallback = null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only FrameLayout custom views are taken over; anything else is ignored and the
        // fullscreen flag stays false.
        if (view instanceof FrameLayout) {
            FrameLayout videoViewContainer = (FrameLayout) view;
            mIsVideoFullscreen = true;
            mVideoViewContainer = videoViewContainer;
            mVideoViewCallback = callback;
            // INVISIBLE rather than GONE keeps the web view's layout in place while the video
            // fills the fullscreen container with MATCH_PARENT (-1, -1) in both directions.
            mWebViewContainer.setVisibility(View.INVISIBLE);
            mFullScreenContainer.addView(mVideoViewContainer, new ViewGroup.LayoutParams(-1, -1));
            mFullScreenContainer.setVisibility(View.VISIBLE);
            View focusView = videoViewContainer.getFocusedChild();
            // Listeners are attached only when the focused child is a VideoView. Preparation then
            // hides the loading spinner and completion leaves fullscreen.
            if (focusView instanceof VideoView) {
                VideoView video = (VideoView) focusView;
                video.setOnPreparedListener(this);
                video.setOnCompletionListener(this);
                video.setOnErrorListener(this);
            }

            if (mToggledFullscreenCallback != null) {
                mToggledFullscreenCallback.toggledFullscreen(true);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored; handling is the same as the two-argument form.
        this.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (mIsVideoFullscreen) {
            mFullScreenContainer.setVisibility(View.INVISIBLE);
            mFullScreenContainer.removeView(mVideoViewContainer);
            mWebViewContainer.setVisibility(View.VISIBLE);

            // Call back only when the callback is not a chromium one
            if (mVideoViewCallback != null && !mVideoViewCallback.getClass().getName().contains(".chromium.")) {
                mVideoViewCallback.onCustomViewHidden();
            }

            // Resetting state here makes a second call, such as a back press after playback
            // completed, a no-op.
            mIsVideoFullscreen = false;
            mVideoViewContainer = null;
            mVideoViewCallback = null;

            if (mToggledFullscreenCallback != null) {
                mToggledFullscreenCallback.toggledFullscreen(false);
            }
        }
    }

    @Override
    public View getVideoLoadingProgressView() {

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            return mLoadingView;
        } else {
            return super.getVideoLoadingProgressView();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mBridgeTcCallback != null) {
            mBridgeTcCallback.handGetTitle(title);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String
            defaultValue, JsPromptResult result) {
        // Every JavaScript prompt() is cancelled, so the page receives null. Returning true stops
        // the WebView from showing its own dialog.
        WinLog.t();
        result.cancel();
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // At 100 both overlays are hidden. Any lower value shows them again, so a new navigation
        // brings them back.
        if (progress == 100) {
            //加载完毕
            mProgressBar.setVisibility(View.GONE);
            mProgressText.setVisibility(View.GONE);
        } else {
            if (mProgressBar.getVisibility() == View.GONE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            if (mProgressText.getVisibility() == View.GONE) {
                mProgressText.setVisibility(View.VISIBLE);
            }
            // The caption fades as loading advances: alpha = (100 - progress) * 255 / 100 in
            // integer math, so 0 gives 255 (opaque), 40 gives 153 and 99 gives 2.
            mProgressText.setTextColor(Color.argb((100 - progress) * 255 / 100, 128, 128, 128));
            mProgressBar.setProgress(progress);
        }
        super.onProgressChanged(webView, progress);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error to VideoView's default handling instead of consuming it
        // here.
        return false;
    }

    /**
     * Returns true only when the press was consumed by leaving fullscreen video; the caller should
     * otherwise apply its normal back handling.
     */
    public boolean onBackPressed() {
        if (mIsVideoFullscreen) {
            onHideCustomView();
            return true;
        } else {
            return false;
        }
    }

    public ValueCallback<Uri> getValueCallback() {
        return mUploadMessage;
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permission, int[] grantResults) {
        // On denial both pending callbacks are answered with null, so the WebView is not left
        // waiting and can accept a later upload request. Then a permission dialog is shown on the
        // activity.
        if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
            allowTakePhoto();
        } else {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            UtilsPermission.permissionDialog((Activity) mContext);
        }
    }

    public interface IToggledFullscreenCallback {
        public void toggledFullscreen(boolean fullscreen);
    }

    public Uri getCapturedImageURI() {
        return mCapturedImageURI;
    }

    public void setCapturedImageURI(Uri mCapturedImageURI) {
        this.mCapturedImageURI = mCapturedImageURI;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that this class will deliver the result through the
        // stored callback.
        mUploadCallbackAboveL = filePathCallback;
        takePhoto();
        return true;
    }

    /**
     * The accept type is ignored; every route ends in takePhoto, which always offers images.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
        takePhoto();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        this.openFileChooser(uploadMsg, "");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.openFileChooser(uploadMsg, acceptType);
    }

    private void allowTakePhoto() {
        try {
            // Photos go to a webViewImgFolder subfolder of the public external-storage directory
            // named by WinBase.getGroupString().
            File directory = new File(Environment.getExternalStoragePublicDirectory(WinBase.getGroupString()), "webViewImgFolder");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // A millisecond timestamp in the name, for example IMG_<millis>.jpg, gives each
            // capture its own file.
            File file = new File(directory + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mCapturedImageURI = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                mCapturedImageURI = Uri.fromFile(file);
            }

            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);

            // The image picker is the chooser's main intent, and the camera capture is added
            // through EXTRA_INITIAL_INTENTS so both appear in one list.
            Intent filesIntent = new Intent(Intent.ACTION_GET_CONTENT);
            filesIntent.addCategory(Intent.CATEGORY_OPENABLE);
            filesIntent.setType("image/*");

            Intent chooser = Intent.createChooser(filesIntent, mContext.getString(R.string.win_bridge_file_title));
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
            ((Activity) mContext).startActivityForResult(chooser, FILECHOOSER_RESULTCODE);
        } catch (Exception e) {
            // Any failure, such as a path the FileProvider does not cover or a non-Activity
            // context, is only logged; no upload callback is answered here.
            WinLog.e(e);
        }
    }

}
