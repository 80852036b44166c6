/*
 * Wraps one image view that the host adds to a list as a full-width row whose height follows the
 * picture. mUrl holds the address of the latest request; each load callback compares its own
 * address with it, so a result that arrives after a newer request is dropped. A failed or
 * cancelled load clears mUrl, so the same address can be requested again. Taps and completed loads
 * go to the one listener, if one is set.
 */
package zct.hsgd.wincrm.frame.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;

import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * The large picture above the hot products grid: shows the first item's image; a tap opens it.
 */
public class NormalHotHeadView implements View.OnClickListener {

    /**
     * Told of a tap on the picture and of the picture having loaded.
     */
    public interface IImageClickListner {
        void onclick();

        void headImageLoadFinish();
    }

    private final ResizeableImageView mImageView;
    /**
     * Only one listener is kept; a later call replaces it, and null makes taps and load ends go
     * nowhere.
     */
    private IImageClickListner mListener;
    /**
     * Set before the load starts, so it means the address last requested, which is not always the
     * one on screen.
     */
    private String mUrl;

    public NormalHotHeadView(Context context) {
        mImageView = new ResizeableImageView(context);
        // AbsListView.LayoutParams are needed because the view is placed inside a list; the width
        // fills the row.
        mImageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setAdjustViewBounds(true);
        mImageView.setOnClickListener(this);
    }

    public View getLayout() {
        return mImageView;
    }

    public void setOnclickListner(IImageClickListner listener) {
        mListener = listener;
    }

    /**
     * Loads the picture; the same address as the one shown is not loaded again.
     *
     * @param noAnim true shows the picture at once, false fades it in
     */
    public void updateImage(final String url, final boolean noAnim) {
        // Both null or empty addresses and repeats return here: if "a" is loading or shown,
        // updateImage("a", false) does nothing.
        if (TextUtils.isEmpty(url) || url.equals(mUrl)) {
            return;
        }
        mUrl = url;
        ImageManager.getInstance().loadImage(url, new IImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                // The field is cleared only while this request is still the latest, so a failure
                // of an older load cannot wipe a newer address.
                if (url.equals(mUrl)) {
                    mUrl = null;
                }
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                // This drops superseded results: after load "a" and then load "b", the finish of
                // "a" sees mUrl "b" and does not show its bitmap.
                if (bitmap == null || !url.equals(mUrl)) {
                    return;
                }
                mImageView.setImageBitmap(bitmap);
                if (!noAnim) {
                    AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                    // Fades from fully transparent to opaque over 300 ms.
                    fade.setDuration(300);
                    mImageView.startAnimation(fade);
                }
                // Called only after a bitmap is set, never on failure or cancel.
                if (mListener != null) {
                    mListener.headImageLoadFinish();
                }
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
                // Cleared without comparing addresses, so any cancel lets the current address be
                // requested again.
                mUrl = null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onclick();
        }
    }
}
