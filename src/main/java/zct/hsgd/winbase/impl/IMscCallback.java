package zct.hsgd.winbase.impl;

import zct.hsgd.winbase.model.MscModel;

/**
 * Events of one speech recognition session.
 */
public interface IMscCallback {

    void onVolumeChanged(int volume, byte[] data);

    void onResult(MscModel model);

    void onEndOfSpeech();

    void onEnd();

    void onBeginOfSpeech();
}
