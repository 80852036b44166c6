/*
 * Renders a large banner row from the first data item: an image with a caption, an optional
 * countdown, and a looping video when the item has a play URL. The base constructor calls creator,
 * which fills a VHolder from the layout. startViewCreator then hands the first item to fillData.
 * The image listener sizes the video to the loaded picture's aspect ratio at full screen width.
 * startCarousel and stopCarousel resume and pause the video around a saved position, and destory
 * releases it. All of them need creator to have run first.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import zct.hsgd.component.widget.WinCountDownTextView;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.common.fcactivity.view.CustomVideoView;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 大Banner
 */
public class HomeTypeBanner extends HomeTypeBase {

    /**
     * Built by creator during the base constructor. It survives because this field has no
     * initializer to reset it afterwards.
     */
    private VHolder mVholder;
    /**
     * The item currently shown, read by the image listener to decide whether to resize the video.
     */
    private Data399Item mData;

    public HomeTypeBanner(WinStatBaseActivity activity, String treeCode, String mPtc, View view) {
        super(activity, treeCode, mPtc, view);
    }


    @Override
    public void startViewCreator(List<Data399Item> mList) {
        if (!UtilsCollections.isEmpty(mList)) {
            showBrandCategoryItem(mList);
        }
    }

    /**
     * 显示第一项数据
     *
     * @param list 所有item项数据
     */
    private void showBrandCategoryItem(List<Data399Item> list) {

        // Only the first item is shown; startViewCreator has already checked that the list is not
        // empty.
        mData = list.get(0);
        mVholder.fillData(mData);

    }

    @Override
    public void creator(View parent) {
        mVholder = new VHolder();
        mVholder.mItemBrandBg = parent.findViewById(R.id.item_brand_bg);
        mVholder.mItemBrandTv = parent.findViewById(R.id.item_brand_tv);
        mVholder.mTimeView = parent.findViewById(R.id.timeView);
        mVholder.mItemBrandBg.setScaleType(ImageView.ScaleType.FIT_XY);
        mVholder.mItemBrandBg.setAdjustViewBounds(true);
        mVholder.mVideoFra = parent.findViewById(R.id.video_fra);
        mVholder.mVideoView = parent.findViewById(R.id.video_view);
        mVholder.mPro = parent.findViewById(R.id.pro);
    }

    private class VHolder {
        private ImageView mItemBrandBg;
        private TextView mItemBrandTv;
        private WinCountDownTextView mTimeView;
        /**
         * True when the shown item has a play URL; startCarousel and stopCarousel act only when it
         * is set.
         */
        private boolean mIsVieoType;
        private FrameLayout mVideoFra;
        private CustomVideoView mVideoView;
        private ProgressBar mPro;
        /**
         * Set once the video has its data source, so later fillData calls do not initialize it
         * again.
         */
        private boolean mIsSatrt;
        /**
         * Position from getCurrentPosition, saved by stopCarousel and sought back to by
         * startCarousel.
         */
        private int mCurrentTime;

        public void fillData(Data399Item data) {
            mItemBrandTv.setText(data.remark);
            // Cancels any pending load on this view before starting the new one, so an older image
            // cannot land on a rebound row.
            mImageManager.cancelDisplayTask(mItemBrandBg);
            mImageManager.displayImage(data.url, mItemBrandBg, HomeDisplayImageOption.IMAGE_OPTION_BANNER, mListener);

            // The countdown view gets the shared time array and this row's position set by the
            // owner.
            mTimeView.setCountDownTime(mCountTimeMap);
            mTimeView.setPosition(mPosition);
            //如果有时间，显示倒计时
            if (!TextUtils.isEmpty(data.activityTime)
                    && !TextUtils.isEmpty(data.nowTime)) {
                long activityTime = Long.parseLong(data.activityTime);
                long nowTime = mCountTimeMap.get(mPosition);
                Date date = new Date(activityTime);
                // Hour of day in the device's default time zone, stored as a string tag; for
                // example, an activity time of 14:30 local gives the tag "14".
                int hour = date.getHours();
                mTimeView.setTag(hour + "");
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setCountTime(nowTime);
            } else {
                mTimeView.setVisibility(View.GONE);
            }

            // In the video case the caption is hidden and the frame shown. The cover image stays
            // visible until playback is running, and the info listener hides it later.
            if (!TextUtils.isEmpty(data.playUrl)) {
                mIsVieoType = true;
                mItemBrandTv.setVisibility(View.GONE);
                mItemBrandBg.setVisibility(View.INVISIBLE);
                mVideoFra.setVisibility(View.VISIBLE);
                if (mVideoView.isPlaying()) {
                    mItemBrandBg.setVisibility(View.GONE);
                } else {
                    mItemBrandBg.setVisibility(View.VISIBLE);
                }
                // The source is set only when nothing is playing and no earlier bind has started a
                // video, so a later item's playUrl does not replace it.
                if (!mVideoView.isPlaying() && !mIsSatrt) {
                    setVideoListener();
                    mVideoView.initSurfaceView(mActivity);
                    mVideoView.setDataSource(data.playUrl);
                    mVideoView.setBackgroundColor(mActivity.getResources().
                            getColor(R.color.black));
                    mIsSatrt = true;


                }

            } else {
                mIsVieoType = false;
                mVideoFra.setVisibility(View.GONE);
            }
        }
    }

    private IImageLoadingListener mListener = new IImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Scales the bitmap height to full screen width; the float cast avoids integer
            // division. For example, a 750x400 image on a 1080-wide screen gives 400 * (1080 /
            // 750) = 576.
            if (!TextUtils.isEmpty(mData.playUrl)) {
                mVholder.mVideoView.getLayoutParams().height = (int) (loadedImage.getHeight() * ((float) UtilsScreen.getScreenWidth(mContext) / loadedImage.getWidth()));
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    private void setVideoListener() {
        // Restarting on completion makes the video loop.
        mVholder.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVholder.mVideoView.start();
            }
        });

        mVholder.mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start shows the spinner. Rendering start or buffering end hides the
                // spinner and cover image and switches the background from black to C105.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓冲
                        mVholder.mPro.setVisibility(View.VISIBLE);
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START://视频开始正常播放就隐藏缓冲spinner
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        mVholder.mPro.setVisibility(View.GONE);
                        mVholder.mItemBrandBg.setVisibility(View.GONE);
                        mVholder.mVideoView.setBackgroundColor(mVholder.mVideoView.getContext().getResources().
                                getColor(R.color.C105));
                        break;
                }
                return false;
            }
        });
        mVholder.mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener, which would restart playback.
                return true;
            }
        });


    }

    @Override
    public void startCarousel() {
        // Resumes only a paused video row from the saved position and shows the spinner. If
        // playback is already reported right after start, the spinner and cover are hidden at
        // once; otherwise the info listener hides them when rendering begins.
        if (mVholder.mIsVieoType) {
            if (null != mVholder.mVideoView) {
                if (!mVholder.mVideoView.isPlaying()) {
                    mVholder.mVideoView.seekTo(mVholder.mCurrentTime);
                    mVholder.mVideoView.start();
                    mVholder.mVideoView.setBackgroundColor(mVholder.mVideoView.getContext().getResources().
                            getColor(R.color.black));
                    mVholder.mPro.setVisibility(View.VISIBLE);
                    if (mVholder.mVideoView.isPlaying()) {
                        mVholder.mPro.setVisibility(View.GONE);
                        mVholder.mItemBrandBg.setVisibility(View.GONE);
                        mVholder.mVideoView.setBackgroundColor(mVholder.mVideoView.getContext().getResources().
                                getColor(R.color.C105));
                    }
                }
            }
        }
    }

    @Override
    public void stopCarousel() {
        if (mVholder.mIsVieoType) {
            if (null != mVholder.mVideoView) {
                // The position is saved before pausing. The cover image and spinner are shown so
                // the paused frame is covered until playback resumes.
                mVholder.mCurrentTime = mVholder.mVideoView.getCurrentPosition();
                mVholder.mPro.setVisibility(View.VISIBLE);
                mVholder.mItemBrandBg.setVisibility(View.VISIBLE);
                mVholder.mVideoView.pause();
            }
        }
    }

    @Override
    public void destory() {
        // Assumes creator has run so the holder and video view exist.
        mVholder.mVideoView.destroy();
    }


    @Override
    public void broadcastReceiver(Intent intent) {

    }
}
