/*
 * Plays a local MP4 advert in a SurfaceView with a per-second countdown, then asks the
 * IAdvertAction host to load the next advert. The host must call initData and setAdvert before
 * onCreate. onCreate finds the file and sets up the player, and playback starts only once the
 * surface is created. Playback completion, countdown expiry, a tap on the countdown, a missing
 * file or a playback exception all lead to playerFinish. A tap on the video stores the tree code
 * and jumps to the main tab, but only when a tree code is present. onDestroy stops the timer and
 * releases the player.
 */
package zct.hsgd.wincrm.frame.main.view;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import zct.hsgd.component.protocol.datamodle.M330Advert;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.main.IAdvertAction;
import zct.hsgd.wincrm.frame.main.IAdvertView;
import zct.hsgd.wincrm.frame.main.mgr.AdvertManager;

public class AdvertMp4View implements IAdvertView, View.OnClickListener {
    private View mView;
    private IAdvertAction mAdvertImp;
    /**
     * Keeps the surface resize to the first playback, even if the surface is created again.
     */
    private boolean mInitView;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private int mLastTotalTime;
    private int mDurationTime;
    private MediaPlayer mMediaPlayer;
    private SurfaceView mSurfaceView;
    private Activity mActivity;
    private TextView mCountDownTv;

    @Override
    public void initData(Object... params) {
        // Expects the advert at params[0] and an Integer total at params[2], and params[1] is not
        // read.
        mAdvert = (M330Advert) params[0];
        mDurationTime = mAdvert.getDuration();
        mLastTotalTime = (Integer) params[2];
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        WinLog.t(mDurationTime);
        try {
            mActivity = activity;
            mView = LayoutInflater.from(mActivity).inflate(R.layout.crm_wgt_cmmn_advert_mp4, null);
            mCountDownTv = (TextView) mView.findViewById(R.id.countdown);
            mCountDownTv.setOnClickListener(this);
            // mMp4AbsolutePath is set only for an existing regular file, so a missing advert or
            // file leaves it empty and the host is asked for the next advert.
            if (mAdvert != null) {
                File advertFile = AdvertManager.getInstance().getAdvertFile(mAdvert);
                if (advertFile != null && advertFile.exists() && advertFile.isFile()) {
                    mMp4AbsolutePath = advertFile.getAbsolutePath();
                }
            }
            if (TextUtils.isEmpty(mMp4AbsolutePath)) {
                playerFinish();
                return;
            }

            if (FileHelper.isFileExist(mActivity, mMp4AbsolutePath)) {
                mSurfaceView = (SurfaceView) mView.findViewById(R.id.surfaceview);
                mMediaPlayer = new MediaPlayer();
                mSurfaceView.getHolder().setKeepScreenOn(true);
                // doPlayer waits for this callback because setDisplay needs a holder whose surface
                // has been created.
                mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {

                    }

                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        WinLog.t();
                        doPlayer(mMp4AbsolutePath);
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    }
                });
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playerFinish();
                        WinLog.t();
                    }
                });
            } else {
                playerFinish();
            }
        } finally {
            WinLog.t();
        }
    }

    public void setAdvert(IAdvertAction advert) {
        mAdvertImp = advert;
    }

    private void doPlayer(String absolutePath) {
        try {
            // reset returns the player to its idle state, so it can be reused if the surface is
            // created again. prepare runs synchronously before start.
            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(absolutePath);
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mMediaPlayer.seekTo(0);
            mSurfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WinLog.t();
                    if (mAdvert != null && !TextUtils.isEmpty(mAdvert.getTreeCode())) {
                        UtilsSharedPreferencesCommonSetting.setAdvertTreecode(mAdvert.getTreeCode());
                        if (mAdvertImp != null) {
                            mAdvertImp.jumpMainTab();
                        }
                    }
                }
            });

            // The resize is posted 100 ms later on a Handler bound to the current thread's looper,
            // and it sets the surface to the full screen width and height.
            if (!mInitView) {
                mInitView = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
                        layoutParams.width = UtilsScreen.getScreenWidth(mActivity);
                        layoutParams.height = UtilsScreen.getScreenHeight(mActivity);
                        mSurfaceView.setLayoutParams(layoutParams);
                    }
                }, 100);
            }
            // Each run of doPlayer starts a fresh countdown and cancels the previous timer.
            startTimer();
        } catch (Exception e) {
            // Any exception during setup or playback is logged, and the host is then asked for the
            // next advert.
            WinLog.e(e);
            playerFinish();
        }
    }

    private M330Advert mAdvert;
    private String mMp4AbsolutePath;

    private void playerFinish() {
        if (mAdvertImp != null) {
            mAdvertImp.loadAdvert();
        }
    }

    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // With a total of 5 and a duration of 2, the ticks show 5 and then 4. After the
                // second tick the duration reaches 0, the timer stops and playerFinish runs. The
                // text is set on every tick, whatever the total is.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCountDownTv.setText(String.format(mActivity.getString(R.string.wincrm_jump), mLastTotalTime));
                        mLastTotalTime--;
                        mDurationTime--;
                        if (mDurationTime <= 0) {
                            mTimer.cancel();
                            WinLog.t();
                            playerFinish();
                        }
                    }
                });
            }
        };

        // The first tick comes after 10 ms, and later ticks follow every 1000 ms.
        mTimer.schedule(mTimerTask, 10, 1000);
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        // stop is called only while playing. release runs in every case, and the field is cleared
        // so the released player is not used again.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Only the countdown text is handled here, and a tap on it skips straight to the next
        // advert.
        if (v.getId() == R.id.countdown) {
            playerFinish();
        }
    }
}
