/*
 * Plays one sound resource through a single SoundPool held in static fields, inside a ForeTask
 * started on each call. Each call unloads the sound from the call before, loads the new resource,
 * waits, and then plays it once at full volume.
 */
package zct.hsgd.wincrm.frame.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winlog.WinLog;

public class SoudPoolUtils {

    private static SoundPool sPool;
    /**
     * ID of the sound loaded last; it stays 0 until the first load, which is why the unload step
     * is skipped on the first call.
     */
    private static int sSoundId;

    public static void play(final Context context, final int resId,final int priority){

        new ForeTask() {
            @Override
            public void onFore() {
                try {
                    // At most one stream plays at a time, and every call shares one pool; the
                    // sound of the call before is unloaded.
                    if (sPool == null) {
                        sPool = new SoundPool(1,AudioManager.STREAM_SYSTEM,5);
                    }
                    if (sSoundId != 0) {
                        sPool.unload(sSoundId);
                    }
                    SoundPool soundPool = sPool;
                    final int soundId = soundPool.load(context, resId, priority);
                    sSoundId = soundId;
                    // 等待音频加载完成后再播放
                    Thread.sleep(1000);
                    soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                } catch (InterruptedException e) {
                    WinLog.e(e);
                }
            }
        }.start();

    }

}
