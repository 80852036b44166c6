/*
 * Keeps one lazily created SoundPool and the id of the last loaded sample in static fields, and
 * replaces that sample on each play request.
 */
package solridor.zct.hsgd.wincrm.frame.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winlog.WinLog;

public class SoudPoolUtils {

    private static SoundPool sPool;
    private static int sSoundId;

    /**
     * Plays a sound resource once on a ForeTask. Calls share one SoundPool with a single
     * stream.
     */
    public static void play(final Context context, final int soudRes, final int priority){
        new ForeTask(){
            @Override
            public void onFore() {
                try {
                    // Locking on the class serializes calls, so creating sPool and swapping
                    // sSoundId never interleave across threads; a second call waits through the
                    // first call's pause.
                    synchronized (SoudPoolUtils.class) {
                        if (sPool == null) {
                            sPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
                        }
                        if (sSoundId != 0) {
                            // Unloads the previous sample so repeated calls keep at most one
                            // sample in the pool; 0 means nothing has been loaded yet.
                            sPool.unload(sSoundId);
                        }
                        SoundPool spool = sPool;
                        int soundId = spool.load(context, soudRes, priority);
                        sSoundId = soundId;
                        // SoundPool.load is asynchronous, so the one-second pause gives the sample
                        // time to load before play is called on it.
                        Thread.sleep(1000);
                        spool.play(soundId, 1, 1, 0, 0, 1);
                    }
                } catch (InterruptedException e) {
                    WinLog.e(e);
                }
            }
        }.start();
    }
}
