/*
 * Plays a video from a URL on a SurfaceView that it adds to itself, and tracks the MediaPlayer
 * lifecycle in mCurrentStatus. The player is built only in surfaceCreated, so setDataSource and
 * the three listener setters must be called before the surface appears after initSurfaceView, or
 * they reach only the next player. Preparation runs asynchronously, and onPrepared starts playback
 * at once, applying any offset stored by seekTo. When the surface is destroyed the player is
 * released and the field nulled, and a recreated surface builds and prepares a fresh player.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import zct.hsgd.winbase.winlog.WinLog;

public class CustomVideoView extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {
    private MediaPlayer mMediaPlayer;
    private String mUrl;
    /**
     * Holds one of the STATE_ constants; stopPlayback relies on their numeric order through its >=
     * STATE_PREPARED test.
     */
    private int mCurrentStatus;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mHolder;
    /**
     * Offset in milliseconds for the next start, with -1 meaning none; it starts at 0, so the
     * first start seeks to 0 unless seekTo changed it.
     */
    private int mSeekToTime;

    private MediaPlayer.OnInfoListener mInfoListener;
    private MediaPlayer.OnErrorListener mErrorListener;
    private MediaPlayer.OnCompletionListener mCompleteListener;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_END = 7;

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needed before any playback: registering this view as the holder callback is what later
     * triggers surfaceCreated, where the player is built.
     */
    public void initSurfaceView(Activity act) {
        mSurfaceView = new SurfaceView(act);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mSurfaceView.setLayoutParams(lp);
        addView(mSurfaceView);
        mHolder = mSurfaceView.getHolder();
        mHolder.setKeepScreenOn(true);
        mHolder.addCallback(this);
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Does nothing while preparing; onPrepared calls this again once the player is ready. A
     * pending seek offset is applied on the next start and cleared after use.
     */
    public void start() {
        if (isPlayState()) {
            // Any value of 0 or more is applied, including 0; resetting to -1 afterwards stops a
            // later resume from jumping back.
            if (mSeekToTime >= 0) {
                mMediaPlayer.seekTo(mSeekToTime);
            }
            mMediaPlayer.start();
            mCurrentStatus = STATE_PLAYING;
            mSeekToTime = -1;
        }
    }

    public void pause() {
        // The isPlaying check means a second pause leaves the state as it is.
        if (isPlayState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentStatus = STATE_PAUSE;
        }
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // stop runs only for PREPARED, PLAYING and PAUSE; in IDLE, INITIALIZED, PREPARING or
            // ERROR only reset and release run.
            if (mCurrentStatus >= STATE_PREPARED) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            // Nulling the field makes isPlayState false, so later start, pause and isPlaying calls
            // do nothing until a new surface builds a player.
            mMediaPlayer = null;
            mCurrentStatus = STATE_END;
        }
    }

    public void destroy() {
        stopPlayback();
        if (mHolder != null) {
            mHolder.removeCallback(this);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnInfoListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnCompletionListener(null);
        }
    }

    /**
     * Only stored; it takes effect on the next start, including the automatic one after a
     * recreated surface is prepared.
     */
    public void seekTo(int time) {
        mSeekToTime = time;
    }

    /**
     * PREPARED, PLAYING and PAUSE pass, and so would IDLE and INITIALIZED, which are set only for
     * a moment inside surfaceCreated.
     */
    private boolean isPlayState() {
        return mMediaPlayer != null &&
                mCurrentStatus != STATE_ERROR &&
                mCurrentStatus != STATE_END &&
                mCurrentStatus != STATE_PREPARING;
    }

    public boolean isPlaying() {
        return isPlayState() && mMediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // Returns 0 before the first surface and after release, so it cannot tell a released
        // player from one at the beginning.
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void setDataSource(String url) {
        this.mUrl = url;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Requires initSurfaceView first, since mSurfaceView is assigned there; it colours the
        // surface, not this frame.
        mSurfaceView.setBackgroundColor(color);
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener infoListener) {
        this.mInfoListener = infoListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.mErrorListener = errorListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completeListener) {
        this.mCompleteListener = completeListener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        try {
            mMediaPlayer = new MediaPlayer();
            mCurrentStatus = STATE_IDLE;
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDisplay(mHolder);
            // The listeners are read at this moment, so setters called later do not reach this
            // player.
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnCompletionListener(mCompleteListener);
            mMediaPlayer.setOnPreparedListener(this);
            mCurrentStatus = STATE_INITIALIZED;
            mMediaPlayer.prepareAsync();
            // Set after prepareAsync returns; onPrepared arrives later and moves the state to
            // PREPARED.
            mCurrentStatus = STATE_PREPARING;
        } catch (IOException e) {
            // The player stays non-null here, but the ERROR state makes start and pause ignore it
            // until stopPlayback releases it.
            mCurrentStatus = STATE_ERROR;
            WinLog.e(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is released with the surface; a later surfaceCreated prepares the URL again
        // from its start unless seekTo stored an offset.
        stopPlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Must be set before start so that isPlayState no longer blocks on PREPARING.
        mCurrentStatus = STATE_PREPARED;
        start();
    }
}
