/*
 * Shows a one-line headline ticker that rotates on a timer. creator inflates the headline layout
 * into the container and creates the Handler. startViewCreator stores the list, shows or hides the
 * tip area, puts the first item's remark and icon into the TextSwitcher, and schedules
 * mTipCarouselRunn. On each tick the runnable moves the shared index forward with wrap-around,
 * reschedules itself, switches the text and reloads the small left icon for the new item.
 * stopCarousel and destory remove any pending ticks.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.List;

import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 轮播图头条
 */
public class HomeTypeHeadLine extends HomeTypeBase {

    /**
     * Delay in milliseconds between headline switches.
     */
    private static final long TIP_SWITCH_DELAY = 5000;

    /**
     * Read by startViewCreator, the rotation runnable and showTextCarousel.
     */
    private List<Data399Item> mHeadLines;

    private TextSwitcher mTipSwitcher;

    private LinearLayout mTipLayout;

    /**
     * Position in mHeadLines of the headline currently shown.
     */
    private int mTipIndex = 0;

    private Handler mHandler;

    private IImageLoadingListener mImageLoadingListener = new IImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Icon loads finish asynchronously, and the switcher may have moved on by then. The
            // bitmap is applied only when its URL matches the item tagged on the current view.
            View textView = mTipSwitcher.getCurrentView();
            if (!TextUtils.isEmpty(imageUri) && textView != null && imageUri.equals(((Data399Item) textView.getTag()).url)) {
                Drawable drawable = new BitmapDrawable(mActivity.getResources(), loadedImage);
                // setCompoundDrawables draws nothing without bounds, so they are set from the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TextView) textView).setCompoundDrawables(drawable, null, null, null);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    private Runnable mTipCarouselRunn = new Runnable() {
        @Override
        public void run() {
            // The index wraps around. With 3 headlines it runs 0, 1, 2, 0.
            mTipIndex++;
            if (mHeadLines != null && mTipIndex >= mHeadLines.size()) {
                mTipIndex = 0;
            }
            // With only one headline nothing switches and the runnable is not posted again, so the
            // rotation stops.
            if (mHeadLines != null && mHeadLines.size() > 1) {
                // The next tick is queued before the text changes, which keeps the rotation going
                // every TIP_SWITCH_DELAY ms.
                setTipCarousel();
                mTipSwitcher.setText(mHeadLines.get(mTipIndex).remark);
                mTipSwitcher.getCurrentView().setTag(mHeadLines.get(mTipIndex));
                mTipSwitcher.getCurrentView().setOnClickListener(HomeTypeHeadLine.this);
                ((TextView) mTipSwitcher.getCurrentView()).setCompoundDrawables(null, null, null, null);
                // The icon is requested at screen width / 30 on each side, for example 36 px on a
                // 1080 px screen.
                mImageManager.loadImage(mHeadLines.get(mTipIndex).url, new ImageSize(mScreenWidth / 30, mScreenWidth / 30), mImageLoadingListener);
            }
        }
    };

    public HomeTypeHeadLine(WinStatBaseActivity activity, String macf399, String uuid, View view) {
        super(activity, macf399, uuid, view);
    }

    /**
     * 文字轮播效果
     */
    private void showTextCarousel(List<Data399Item> headLines) {
        if (UtilsCollections.isEmpty(headLines)) {
            return;
        }
        mHeadLines = headLines;
        mTipIndex = 0;
        // 移除之前所有的View
        if (mTipSwitcher.getChildCount() > 0) {
            mTipSwitcher.removeAllViews();
        }
        mTipSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView view = new TextView(mActivity);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setSingleLine(true);
                view.setEllipsize(TextUtils.TruncateAt.END);
                return view;
            }
        });
        // After setText, getCurrentView returns the view now showing, which is the one tagged and
        // made clickable.
        mTipSwitcher.setText(mHeadLines.get(mTipIndex).remark);
        mTipSwitcher.getCurrentView().setTag(headLines.get(mTipIndex));
        mTipSwitcher.getCurrentView().setOnClickListener(this);
        mImageManager.loadImage(headLines.get(mTipIndex).url, new ImageSize(mScreenWidth / 30,mScreenWidth / 30),  mImageLoadingListener);
        // The animations are set after the first text, so the initial headline appears without
        // animating.
        mTipSwitcher.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.component_in_to_top));
        mTipSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.component_out_to_top));
    }

    @Override
    public void stopCarousel() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mTipCarouselRunn);
        }
    }

    private void setTipCarousel() {
        if (mHandler != null && !UtilsCollections.isEmpty(mHeadLines)) {
            // Removing the pending tick before posting keeps at most one tick queued, so repeated
            // start calls do not speed up the rotation.
            mHandler.removeCallbacks(mTipCarouselRunn);
            mHandler.postDelayed(mTipCarouselRunn, TIP_SWITCH_DELAY);
        }
    }

    @Override
    public void creator(View container) {
        LinearLayout linearLayout = (LinearLayout) container;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.crm_wgt_home_headline, linearLayout, true);
        mTipLayout = (LinearLayout) view.findViewById(R.id.tip_layout);
        mTipSwitcher = (TextSwitcher) view.findViewById(R.id.tip_switcher);
        // The no-argument Handler binds to the calling thread's Looper, so ticks run on the thread
        // that called creator.
        mHandler = new Handler();
    }

    @Override
    public void startCarousel() {
        // Has an effect only after creator has created the Handler and a non-empty list has been
        // stored.
        setTipCarousel();
    }

    @Override
    public void destory() {
        // 销毁 资源文件图片加载器
        mResourceImageLoader.release();
        if (mHandler != null) {
            // A null token removes every pending callback and message on this Handler, including
            // the rotation tick.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void startViewCreator(List<Data399Item> list) {
        // The list is stored even when empty, so a pending tick sees the new list rather than the
        // old one.
        mHeadLines = list;
        if (!UtilsCollections.isEmpty(mHeadLines)) {
            mTipLayout.setVisibility(View.VISIBLE);
            showTextCarousel(mHeadLines);
            setTipCarousel();
        } else {
            // An empty list hides the whole tip area. A later non-empty list shows it again.
            mTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void broadcastReceiver(Intent intent) {

    }
}
