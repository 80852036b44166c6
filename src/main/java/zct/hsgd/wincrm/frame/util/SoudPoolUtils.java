package zct.hsgd.wincrm.frame.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winlog.WinLog;

public class SoudPoolUtils {

    public static void play(final Context context, final int resId,final int priority){

        new ForeTask() {
            @Override
            public void onFore() {
                try {
                    // At most one stream plays at a time, and a new pool is built on every call.
                    SoundPool soundPool = new SoundPool(1,AudioManager.STREAM_SYSTEM,5);
                    final int soundId = soundPool.load(context, resId, priority);
                    // 等待音频加载完成后再播放
                    Thread.sleep(1000);
                    // Plays at full volume on both channels with priority 0, no loop and normal
                    // rate 1.0.
                    soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                } catch (InterruptedException e) {
                    WinLog.e(e);
                }
            }
        }.start();

    }

}
