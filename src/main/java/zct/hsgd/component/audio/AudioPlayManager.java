/*
 * Plays a voice clip named by a URL, choosing its source by file name. It tries an assets entry
 * under the prebuilt business resource path first, then a file already in the business resource
 * directory, and otherwise downloads the file into that directory and plays it when the download
 * completes. One lazily built MediaPlayer is shared, and mPlayingPath records what it holds, so
 * playing the same source again pauses or resumes it. The player is released when a clip ends or
 * any step throws.
 */
package zct.hsgd.component.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.windownload2018.IWinDownload;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadHelper;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadListener;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadStrategy;
import zct.hsgd.winbase.utils.UtilsAssets;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * @Descrip:可以播放 assest/业务文件/预置业务文件目录的语音
 *
 * @Used
 * AudioPlayManager.getInstance(WinBase.getApplicationContext()).play(message);
 */
public class AudioPlayManager {
    private List<String> mDownloadingUrl = new ArrayList<>();
    private MediaPlayer mMediaPlayer;
    /**
     * Null whenever no player exists; a match with the requested path makes playAudio toggle
     * instead of reloading.
     */
    private String mPlayingPath;//本地文件路径或assets中路径
    private IWinDownload mDownload;
    /**
     * The context argument is not read; every call returns the one instance created when the
     * holder class is first loaded.
     */
    public static AudioPlayManager getInstance(Context context) {
        return AudioPlayManagerHelper.INSTANCE;
    }
    private static class AudioPlayManagerHelper {
        private static AudioPlayManager INSTANCE = new AudioPlayManager();
    }

    private AudioPlayManager() {
        mDownload = WinDownloadHelper.getNewInstance();
    }

    /**
     * Does nothing when no player exists; clearing mPlayingPath makes the next play of the same
     * path load it again instead of toggling.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPlayingPath = null;
        }
    }

    /**
     * Returns the part after the last slash, for example "a/b/hi.mp3" gives "hi.mp3"; a URL
     * without any slash gives null.
     */
    private String getFileName(String url){
        String fileName = null;
        int separator = url.lastIndexOf("/");
        if (separator != -1) {
            fileName = url.substring(separator+1);
        }
        return fileName;
    }

    /**
     * 播放 assets或业务目录的语音文件
     * @param fileUrl
     * @Used
     * AudioPlayManager.getInstance(WinBase.getApplicationContext()).play(message);
     */
    public void play(String fileUrl) {
        final String fileName = getFileName(fileUrl);
        final String preBuilderAudioPath = UtilsDir.getPrebuildBizresPath() + fileName;
        // The assets check uses the prebuilt path without its first nine characters; playAudio
        // cuts the same nine characters before opening the asset, so both refer to the same entry.
        String prebuiledPath = preBuilderAudioPath.substring(9);
        boolean isAssets = UtilsAssets.isExist(WinBase.getApplicationContext(), prebuiledPath);
        if (isAssets) {
            playAudio(preBuilderAudioPath, true);
        } else {
            String realPath = UtilsDir.getBusinessResPath() + fileName;
            File file = new File(realPath);
            if (file.exists()) {
                playAudio(realPath, isAssets);
            } else {
                // The download is saved under its own file name in the business resource
                // directory, which is exactly the path onComplete hands to playAudio.
                mDownload.start(fileUrl,
                        fileName,
                        UtilsDir.getBusinessResPath(),
                        new WinDownloadStrategy().setError(1),
                        new WinDownloadListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onNext(Object object) {

                            }

                            @Override
                            public void onComplete() {
                                playAudio(UtilsDir.getBusinessResPath() + fileName, false);
                            }

                            @Override
                            public void updateProgress(long currentLen, long totalLen) {
                            }
                        }, null);
            }
        }
    }

    /**
     *
     * @param path
     * @param isAssets true:assets root 目录下文件路径  false:本地文件
     */
    private void playAudio(String path, boolean isAssets) {
        try {
            // Built on first use and again after every release; its completion listener releases
            // the whole player, so each finished clip frees its resources.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setLooping(false);
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        mPlayingPath = null;
                        release();
                    }
                });
            }

            // Same source as the current one: a clip that is sounding is paused, and a paused one
            // resumes.
            if (path.equals(mPlayingPath)) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                } else {
                    mMediaPlayer.start();
                }
            } else {
                // reset returns a used player to the idle state, which MediaPlayer requires before
                // a new setDataSource.
                mMediaPlayer.reset();
                if (isAssets) {
                    AssetFileDescriptor descriptor = WinBase.getApplicationContext().getAssets().openFd(path.substring(9));
                    mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    descriptor.close();
                } else {
                    mMediaPlayer.setDataSource(WinBase.getApplicationContext(), Uri.fromFile(new File(path)));
                }
                // prepare blocks the calling thread until the source is ready; mPlayingPath is set
                // only after start has been called.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                mPlayingPath = path;
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or an unreadable file, is logged and the player
            // dropped, so the next call starts with a fresh instance.
            WinLog.e(e);
            release();
        }
    }
}
