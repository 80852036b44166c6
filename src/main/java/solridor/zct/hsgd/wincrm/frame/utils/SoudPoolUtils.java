package solridor.zct.hsgd.wincrm.frame.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winlog.WinLog;

public class SoudPoolUtils {

    /**
     * Plays a sound resource once on a ForeTask. Each call builds a new SoundPool with a single
     * stream.
     */
    public static void play(final Context context, final int soudRes, final int priority){
        new ForeTask(){
            @Override
            public void onFore() {
                try {
                    SoundPool spool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
                    int soundId = spool.load(context, soudRes, priority);
                    // SoundPool.load decodes asynchronously, and play on a sample that is not yet
                    // loaded gives no sound. The one-second wait allows for decoding.
                    Thread.sleep(1000);
                    spool.play(soundId, 1, 1, 0, 0, 1);
                } catch (InterruptedException e) {
                    WinLog.e(e);
                }
            }
        }.start();
    }
}
