/*
 * Shows one image advert at screen width, runs a once-per-second countdown and then asks the
 * IAdvertAction host for the next advert or for the main tab. The host must call initData and
 * setAdvert before onCreate. onCreate inflates the layout, wires the clicks and starts the image
 * load and the timer, and getLayoutView returns the inflated view. Tapping the image records the
 * advert's tree code or video id and a click event, then jumps to the main tab. Tapping the
 * countdown skips to the next advert. onDestroy cancels the timer and recycles any bitmaps kept in
 * the list.
 */
package zct.hsgd.wincrm.frame.main.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zct.hsgd.component.protocol.datamodle.M330Advert;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.main.IAdvertAction;
import zct.hsgd.wincrm.frame.main.IAdvertView;
import zct.hsgd.wincrm.frame.main.mgr.AdvertManager;

public class AdvertImgView implements IAdvertView {
    private View mView;
    private IAdvertAction mAdvertImp;
    /**
     * Seconds left for this advert; reaching 0 triggers the next advert.
     */
    private int mDurationTime;
    /**
     * Seconds shown in the countdown text, passed in by the host separately from this advert's
     * duration.
     */
    private int mLastTotalTime;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private M330Advert mAdvert;
    private ImageView mImgView;
    private TextView mCountDownTv;
    private List<Bitmap> mAdBitmapList = new ArrayList<>();

    @Override
    public void initData(Object... params) {
        // Expects the advert at params[0] and an Integer total at params[2], and params[1] is not
        // read. A null Integer fails when unboxed.
        mAdvert = (M330Advert) params[0];
        mDurationTime = mAdvert.getDuration();
        mLastTotalTime = (Integer) params[2];
    }

    @Override
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        mView = LayoutInflater.from(activity).inflate(R.layout.crm_frgt_cmmn_advert_img, null);
        mImgView = (ImageView) mView.findViewById(R.id.advert_img);

        mImgView.setVisibility(View.VISIBLE);
        mImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WinLog.t();
                jump(activity);
            }
        });

        mCountDownTv = (TextView) mView.findViewById(R.id.countdown);
        mCountDownTv.setVisibility(View.VISIBLE);
        mCountDownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextAdvert();
            }
        });

        // With no advert the view asks the host for the main tab at once, and no image or timer is
        // started.
        if (mAdvert == null) {
            closeView();
            return;
        }

        showImage(activity);
        WinLog.t();
    }

    public void setAdvert(IAdvertAction advert) {
        mAdvertImp = advert;
    }

    /**
     * A tree code takes priority over a video id. With neither, nothing is recorded, but the view
     * still closes to the main tab.
     */
    private void jump(Activity activity) {
        if (mAdvert != null) {
            if (!TextUtils.isEmpty(mAdvert.getTreeCode())) {
                UtilsSharedPreferencesCommonSetting.setAdvertTreecode(mAdvert.getTreeCode());
                String btnLable = activity.getString(R.string.CLICK_HOME_OPEN_AD);
                WinStatHelper.getInstance().addClickEvent(activity, "click_home_open_ad", mAdvert.getTreeCode(), "", btnLable);
                WinLog.t();
            } else if (!TextUtils.isEmpty(mAdvert.getVideoId())) {
                UtilsSharedPreferencesCommonSetting.setAdvertTvVideoId(mAdvert.getVideoId());
                String  btnLable = activity.getString(R.string.CLICK_HOME_OPEN_AD);
                WinStatHelper.getInstance().addClickEvent(activity, "click_home_open_ad", "", "", btnLable);
                WinLog.t();
            }
        }
        closeView();
    }

    /**
     * Cancels any previous timer first, so calling this again never leaves two countdowns running.
     */
    private void startTimer(final Activity activity) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mCountDownTv.setText(String.format(activity.getString(R.string.wincrm_jump), "" + mLastTotalTime));
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a timer thread, so the view updates and counters are changed
                // on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a duration of 3 and a total of 5, the ticks show 5, 4 and 3. After
                        // the third tick the duration reaches 0, the timer stops and the next
                        // advert loads. The text stops changing once the total is at or below 0.
                        if (mLastTotalTime > 0) {
                            mCountDownTv.setText(String.format(activity.getString(R.string.wincrm_jump), "" + mLastTotalTime));
                        }
                        mLastTotalTime--;
                        mDurationTime--;
                        if (mDurationTime <= 0) {
                            mTimer.cancel();
                            mTimerTask.cancel();
                            loadNextAdvert();
                        }
                        WinLog.t(mDurationTime);
                    }
                });
            }
        };

        // The first tick comes after 10 ms, so the first second is counted almost at once, and
        // later ticks follow every 1000 ms.
        mTimer.schedule(mTimerTask, 10, 1000);
    }

    private void showImage(Activity activity) {
        File advertFile = AdvertManager.getInstance().getAdvertFile(mAdvert);
        try {
            // The load is asynchronous, with a target width equal to the screen width and a height
            // of 0. The bitmap is set only when loading completes. A failed load leaves the image
            // empty, and the timer still starts, so the advert still times out.
            ImageManager.getInstance().loadImage(Uri.fromFile(advertFile).toString(),
                    new ImageSize(UtilsScreen.getScreenWidth(activity), 0), null, new IImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                mImgView.setImageBitmap(loadedImage);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        } catch (Exception ignored) {
            WinLog.e(ignored);
        }
        mAdBitmapList.add(null);
        startTimer(activity);
    }

    private void closeView() {
        // These host calls do nothing if setAdvert was never called.
        if (mAdvertImp != null) {
            mAdvertImp.jumpMainTab();
        }
    }

    private void loadNextAdvert() {
        if (mAdvertImp != null) {
            mAdvertImp.loadAdvert();
        }
    }

    @Override
    public void onDestroy() {
        WinLog.t();
        mImgView.setImageBitmap(null);

        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }

        // Recycles only entries that are non-null and not yet recycled, then empties the list.
        for (Bitmap activity : mAdBitmapList) {
            if (activity != null && !activity.isRecycled()) {
                activity.recycle();
            }
        }

        mAdBitmapList.clear();
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

}
