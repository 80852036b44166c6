/*
 * Shows one of two full-screen tip images over an activity, each at most once, as tracked by
 * WinDealerTipsWindow. The constructor builds the image loader and the window. showBeforePhoto and
 * showAfterPhoto start an image load and open the window right away. The bitmap is filled in
 * later, when the loader callback reports success, on the UI thread. destroy detaches and releases
 * the loader and recycles the held bitmap.
 */
package zct.hsgd.hxdorder.wgt;

import android.app.Activity;
import android.graphics.Bitmap;

import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;

public class WinDealerTipHelper {

    private ResourceImageLoader mTipsImageLoader;
    private WinDealerTipsWindow mWinTip;
    private Activity mActivity;

    /**
     * Each constant serves both as the image address and as the preference key that records
     * whether the tip was shown.
     */
    private static final String BEFORE_PHOTO_URL = "http://cdn.example/files/tips/180428/ac37f2f0d1d74cdeac862bb364711c8d_750x1334.png";
    private static final String AFTER_PHOTO_URL = "http://cdn.example/files/tips/180306/3d4818c6fa4a4d9ebe5cfbc38d7a1a1d_750x1334.png";

    public WinDealerTipHelper(final Activity activity) {
        mActivity = activity;

        // Both fields are still null inside the constructor, so these branches always run.
        if (mTipsImageLoader == null) {
            mTipsImageLoader = new ResourceImageLoader(mActivity);
            // mCallBack is a field initializer, so it is already set before the constructor body
            // runs.
            mTipsImageLoader.setImageLoaderCallback(mCallBack);
        }

        if (mWinTip == null) {
            mWinTip = new WinDealerTipsWindow(activity);
        }
    }

    public void showBeforePhoto() {

        if (mWinTip.isNeedShow(BEFORE_PHOTO_URL)) {
            loadImage(BEFORE_PHOTO_URL);
            // The window opens before the image arrives. The picture appears once the callback
            // sets it.
            mWinTip.showTipWindow(mActivity.getWindow().getDecorView(), BEFORE_PHOTO_URL);
        }
    }

    public void showAfterPhoto() {
        if (mWinTip.isNeedShow(AFTER_PHOTO_URL)) {
            loadImage(AFTER_PHOTO_URL);
            mWinTip.showTipWindow(mActivity.getWindow().getDecorView(), AFTER_PHOTO_URL);
        }
    }

    private void loadImage(String url) {
        // The requested size matches the screen, the same size the popup and its image view use.
        mTipsImageLoader.loadImageByUrl(url, null, new ImageSize(UtilsScreen.getScreenWidth(mActivity),
                UtilsScreen.getScreenHeight(mActivity)));
    }

    private IImageLoaderCallback mCallBack = new IImageLoaderCallback() {
        @Override
        public void onLoadImageComplete(final int resultcode, String imageUrl, final Bitmap loadedImage) {
            // setTipImage touches a view, so the result is posted to the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 150: 图片加载成功
                    if (resultcode == 150) {
                        try {
                            mWinTip.setTipImage(loadedImage);
                        } catch (Exception e) {
                            WinLog.e(e);
                        }
                    }
                }
            });
        }

        @Override
        public void onLoadJobComplete(int jobResultCode) {
        }
    };

    public void setDismissListener(IWinDealerTipDismissListener listener) {
        mWinTip.setDismissListener(listener);
    }

    public void destroy() {

        if (mTipsImageLoader != null) {
            // The callback is cleared first so that a load finishing later cannot reach the
            // window.
            mTipsImageLoader.setImageLoaderCallback(null);
            mTipsImageLoader.release();
        }

        if (mWinTip != null) {
            // The bitmap is recycled before the view's image is cleared.
            mWinTip.recyle();
            mWinTip.setTipImage(null);
            WinLog.t();
        }
    }
}
