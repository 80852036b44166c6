/*
 * Shows a guide image window over an activity for one resource. loadImage stores the resource and,
 * if WinTipsWindow says the tree code still needs its guide, queues a load of the tips URL at
 * screen size. The loader callback moves to the UI thread and, on IMAGE_LOADED, builds and shows a
 * WinTipsWindow. onDestroy detaches the callback, releases the loader and clears the window's
 * image. The callback reads mResObj when it runs, so a later loadImage call changes the tree code
 * used for a window that is still loading.
 */
package zct.hsgd.component.common;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;

import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.widget.WinTipsWindow;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;

class WinResTip {

    private Activity                   mActivity;
    private ResourceObject             mResObj;
    private ResourceImageLoader        mTipsImageLoader; //引导图loader
    private WinTipsWindow              mTipwindow; //引导页

    public WinResTip(Activity activity) {
        mActivity = activity;
        // Field initializers run before the constructor body, so this check is always true here
        // and the loader receives the already-built callback.
        if (null == mTipsImageLoader) {
            mTipsImageLoader = new ResourceImageLoader(mActivity);
            mTipsImageLoader.setImageLoaderCallback(mTipsImageLoadCallback);
        }
    }

    public void onDestroy(){
        if (null != mTipsImageLoader) {
            mTipsImageLoader.setImageLoaderCallback(null);
            mTipsImageLoader.release();
        }

        if (null != mTipwindow) {
            mTipwindow.setTipImage(null);
            WinLog.t();
        }
    }

    /**
     * 该函数主要用于下载引导页的图片
     */
    public void loadImage(ResourceObject resObj) {
        mResObj = resObj;
        // Nothing is loaded when the guide for this tree code should not show; mResObj is still
        // replaced.
        if (WinTipsWindow.isNeedShow(mResObj.getTreeCode())) {
            ArrayList<String> imgUrlList = new ArrayList<String>();
            imgUrlList.add(mResObj.getResData().getTipsUrl());
            mTipsImageLoader.loadImageByUrl(imgUrlList,
                    new ImageSize(UtilsScreen.getScreenWidth(mActivity), UtilsScreen.getScreenHeight(mActivity)),
                    null);
        }
    }

    /**
     * 引导页图片的加载回调
     */
    private IImageLoaderCallback mTipsImageLoadCallback = new IImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int syncResult) {
        }

        @Override
        public void onLoadImageComplete(final int resultcode, String imageUrl, final Bitmap loadedImage) {

            // Image callbacks may arrive off the main thread, and window creation must happen on
            // the UI thread.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (resultcode == ResourceImageLoader.IMAGE_LOADED) {
                        try {
                            // An activity embedded in a parent uses the parent's window, so the
                            // tip covers the whole screen.
                            Activity realActivity = mActivity;
                            if (mActivity.getParent() != null) {
                                realActivity = mActivity.getParent();
                            }
                            mTipwindow = new WinTipsWindow(realActivity, mResObj.getTreeCode());
                            mTipwindow.setTipImage(loadedImage);
                            mTipwindow.showTipWindow(realActivity.getWindow().getDecorView());
                        } catch (Exception e) {
                            WinLog.e(e);
                        }
                    }
                }
            });
        }
    };
}
