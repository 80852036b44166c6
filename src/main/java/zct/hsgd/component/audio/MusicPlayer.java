/*
 * Plays one track at a time and tracks its list position as well as its source. play switches to a
 * local copy under the audio directory when one exists with the same file name, then prepares
 * asynchronously. The prepared callback calls start, which promotes the pending url and position
 * to the playing ones and reports onPlayerStart. An error causes one replay of the pending source.
 * A second error, or the end of the track, releases the player and reports onCompletion with the
 * position that was playing.
 */
package zct.hsgd.component.audio;

import android.media.MediaPlayer;
import android.widget.AdapterView;

import java.io.File;
import java.io.IOException;

import zct.hsgd.winbase.utils.UtilsDir;

public class MusicPlayer {
    private int mTempPlayingMusicPostion = AdapterView.INVALID_POSITION;//即将播放的位置
    private int mPlayingingMusicPostion = AdapterView.INVALID_POSITION;//歌曲正在播放的位置
    private MediaPlayer mMediaPlayer;
    private IPlayerEventListener mPlayerEventListener;
    /**
     * Source given to the latest setDataSource; the error handler replays it and start copies it
     * to mPlayingUrl.
     */
    private String mTempUrl;
    private String mPlayingUrl;
    /**
     * Set by the first error of a source; start and release clear it, so each newly started source
     * gets one retry again.
     */
    private boolean mRetried;


    private MusicPlayer() {
        init();
    }

    /**
     * The instance is created when MusicPlayerHelper is first accessed, and its constructor
     * already builds the MediaPlayer.
     */
    public static MusicPlayer getInstance() {
        return MusicPlayerHelper.INSTANCE;
    }

    public static class MusicPlayerHelper {
        public static MusicPlayer INSTANCE = new MusicPlayer();
    }

    public void setPlayerEvent(IPlayerEventListener listener) {
        this.mPlayerEventListener = listener;
    }

    public void removePlayerEvent() {
        this.mPlayerEventListener = null;
    }

    private void init() {
        this.mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The position is read before release sets it to INVALID_POSITION.
                int completedPostion = mPlayingingMusicPostion;
                release();
                if (null != mPlayerEventListener) {
                    mPlayerEventListener.onCompletion(completedPostion);
                }
            }
        });

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                start();
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A second error of the same url returns false: MediaPlayer then calls the
                // OnCompletionListener, which releases the player.
                if (mRetried) {
                    return false;
                }
                mRetried = true;
                play(mTempUrl,mTempPlayingMusicPostion);
                // Returning true keeps MediaPlayer from also calling the OnCompletionListener,
                // which would release the player after this replay call.
                return true;
            }
        });
    }

    /**
     * Does nothing after release, when mMediaPlayer is null.
     */
    public void playPause() {
        if (mMediaPlayer != null) {
            if(mMediaPlayer.isPlaying()){
                pause();
            }else{
                start();
            }
        }
    }

    public String getFileName(String url){
        String fileName = null;
        int separator = url.lastIndexOf("/");
        if (separator != -1) {
            fileName = url.substring(separator+1);
        }
        return fileName;
    }

    /**
     * Example: for "x/y/song.mp3", if UtilsDir.getAudioPath() + "song.mp3" exists, that local path
     * is played instead of the given one; after a release, init builds a new player first.
     */
    public void play(String file, int playingingMusicPostion) {
        try {
            if (mMediaPlayer == null) {
                init();
            }
            //check audio
            String fileName = getFileName(file);
            String prebuildPath = UtilsDir.getAudioPath() + fileName;
            File audioFile = new File(prebuildPath);
            if(audioFile.exists()){
                file = prebuildPath;
            }
            // reset lets a player that is playing or prepared take a new data source, which stops
            // the previous track.
            mMediaPlayer.reset();
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setDataSource(file);
            mMediaPlayer.prepareAsync();//prepare之后自动播放
            // The pending fields are written only after setDataSource and prepareAsync return, so
            // an IOException leaves the previous pending url and position in place.
            this.mTempUrl = file;
            this.mTempPlayingMusicPostion = playingingMusicPostion;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        // The listener hears onPlayerPause only when something was actually playing.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            if (null != mPlayerEventListener) {
                mPlayerEventListener.onPlayerPause(mPlayingingMusicPostion);
            }
        }
    }

    public void start() {
        mMediaPlayer.start();
        // A successful start ends the retry window, so a later error of this source may be retried
        // once more.
        mRetried = false;
        mPlayingUrl = mTempUrl;
        mPlayingingMusicPostion = mTempPlayingMusicPostion;
        if (null != mPlayerEventListener) {
            mPlayerEventListener.onPlayerStart(mPlayingingMusicPostion);
        }
    }

    /**
     * Drops the player and resets both positions to INVALID_POSITION; the next play rebuilds the
     * player through init.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mRetried = false;
            mTempPlayingMusicPostion = AdapterView.INVALID_POSITION;
            mPlayingingMusicPostion = AdapterView.INVALID_POSITION;
        }
    }

}
