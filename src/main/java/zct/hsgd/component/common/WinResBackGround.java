/*
 * Sets an activity's page background from a resource node, using a background image loaded at
 * screen size or, failing that, the node's background colour. The constructor picks the root view
 * and connects the loader to the callback. loadImage stores the node and starts the load, and the
 * callback applies the image on the UI thread or, on failure, the node's colour. initBg applies
 * the colour directly when the node has no image link, and onDestroy detaches the callback and
 * releases the loader.
 */
package zct.hsgd.component.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.ArrayList;

import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 页面背景设置
 */
public class WinResBackGround {

    private Activity mActivity;

    private ViewGroup mParentView; //页面的根节点的viewgroup

    private ResourceObject mResObj; //当前功能项下的tree code资源节点

    /**
     * Kept so that the loaded image stays referenced while it is the background.
     */
    private BitmapDrawable mBgBitmapDrawable; //当前背景图drawable

    //加载图片
    private ResourceImageLoader mBgImageLoader;

    //背景图加载回调
    private IImageLoaderCallback mBgImageLoadCallback = new IImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int syncResult) {

        }

        @Override
        public void onLoadImageComplete(final int resultCode, final String imageUri, final Bitmap loadedImage) {

            // The background is changed inside runOnUiThread, so the view is touched on the UI
            // thread whichever thread delivers the result.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 150 表示加载成功
                    if (resultCode == ResourceImageLoader.IMAGE_LOADED) {
                        mBgBitmapDrawable = new BitmapDrawable(mActivity.getResources(), loadedImage);
                        setRootViewBackground(mBgBitmapDrawable);

                        WinLog.t();
                    } else {
                        //加载背景图失败，若颜色不为空，则设置背景色
                        WinLog.t();
                        // Reads mResObj, which loadImage sets, so a result must follow a loadImage
                        // call. A colour string that Color.parseColor rejects is logged and leaves
                        // the background unchanged.
                        if (!TextUtils.isEmpty(mResObj.getResData().getBgColor())) {
                            int bgColor;
                            try {
                                bgColor = Color.parseColor(mResObj.getResData().getBgColor());
                                setRootViewBackground(bgColor);
                            } catch (Exception ex) {
                                WinLog.e(ex);
                            }
                        }
                    }
                }
            });

        }

    };

    //确定背景所在的根视图,并创建背景图加载器
    public WinResBackGround(Activity activity) {
        mActivity = activity;
        ViewGroup parentView = (ViewGroup) activity.getWindow().getDecorView();
        // Prefers the activity's own parent group when one exists, and then sets the decor view's
        // colour to 0 (fully transparent) so it does not show around that group.
        if (mActivity instanceof WinStatBaseActivity) {
            ViewGroup tempParentView = ((WinStatBaseActivity) mActivity).getMineParentViewGroup();
            if (tempParentView != null) {
                parentView.setBackgroundColor(0);
                mParentView = tempParentView;
            } else {
                mParentView = parentView;
            }
        } else {
            mParentView = parentView;
        }

        if (mBgImageLoader == null) { //创建图片下载器
            mBgImageLoader = new ResourceImageLoader(mActivity);
            // The loader delivers its results to mBgImageLoadCallback from now on.
            mBgImageLoader.setImageLoaderCallback(mBgImageLoadCallback);
        }
    }

    //设置根节点viewgroup的背景色
    private void setRootViewBackground(int color) {
        if (mParentView != null) {
            mParentView.setBackgroundColor(color);
        }
    }

    //设置根节点viewgroup的背景drawable
    private void setRootViewBackground(BitmapDrawable bitmapDrawable) {
        if (mParentView != null) {
            mParentView.setBackgroundDrawable(bitmapDrawable);
        }
    }

    public void onDestroy() {
        if (mBgImageLoader != null) {
            // The callback is detached before the loader is released.
            mBgImageLoader.setImageLoaderCallback(null);
            mBgImageLoader.release();
            WinLog.t();
        }
    }

    /**
     * 加载背景图
     *
     * @param resourceObject tree code资源节点
     */
    public void loadImage(ResourceObject resourceObject) {
        mResObj = resourceObject;

        //按屏幕宽高加载背景图
        ArrayList<String> imageUriList = new ArrayList<>();
        // Requests one image scaled to the screen's width and height; the result arrives in
        // mBgImageLoadCallback.
        imageUriList.add(mResObj.getResData().getBgImage());
        mBgImageLoader.loadImageByUrl(imageUriList, new ImageSize(UtilsScreen.getScreenWidth(mActivity), UtilsScreen.getScreenHeight(mActivity)), null);
    }

    /**
     * 没有bg链接的加载bg色
     */
    public void initBg(ResourceObject resourceObject) {
        // Acts only when there is no image link but there is a colour. When an image link exists,
        // the colour is applied only after loadImage fails.
        if (resourceObject.getResData() != null
                && TextUtils.isEmpty(resourceObject.getResData().getBgImage())
                && !TextUtils.isEmpty(resourceObject.getResData().getBgColor())) {    //bg图片链接为空，但是有bg颜色
            int bgColor;
            try {
                bgColor = Color.parseColor(resourceObject.getResData().getBgColor());
                setRootViewBackground(bgColor);
            } catch (Exception ex) {
                WinLog.e(ex);
            }
        }
    }
}
