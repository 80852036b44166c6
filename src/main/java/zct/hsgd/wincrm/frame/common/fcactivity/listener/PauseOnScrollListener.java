/*
 * Pauses and resumes a shared image manager from a list's scroll state changes, so pictures don't
 * load while the list moves. The two flags fixed at construction choose which moving states pause
 * it, and only the idle state resumes it.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.listener;

import android.widget.AbsListView;

import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * Holds image loading while a list scrolls (on touch scroll and/or fling, as chosen) and lets it go
 * on when the list stops.
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    private final ImageManager mImageManager;
    private final boolean mPauseOnScroll;
    private final boolean mPauseOnFling;

    public PauseOnScrollListener(ImageManager imageManager, boolean pauseOnScroll, boolean pauseOnFling) {
        mImageManager = imageManager;
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With no image manager there is nothing to pause, so every state change is ignored.
        if (mImageManager == null) {
            return;
        }
        switch (scrollState) {
            // Idle resumes whatever the flags say, so a pause from either moving state is lifted
            // once the list stops.
            case SCROLL_STATE_IDLE:
                mImageManager.resume();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (mPauseOnScroll) {
                    mImageManager.pause();
                }
                break;
            case SCROLL_STATE_FLING:
                if (mPauseOnFling) {
                    mImageManager.pause();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
