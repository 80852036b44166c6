package zct.hsgd.wingui.winprogress;

import android.util.AttributeSet;

/**
 * Calls shared by WinProgress and the progress views it wraps. Progress runs from 0 to 100.
 */
public interface IWinProgress {

    void setAttrs(AttributeSet attrs);

    void setCurProgress(int progress) throws Throwable;

    void setTextColor(int textColor);

    void setProgressBackgroundColor(int progressBackgroundColor);

    void setProgressBarColor(int progressBarColor);

    void setTextSize(int size);

    void lsetOnFinishListener(WinBaseProgress.IOnFinishListener l);

    void unRegistOnFinishListener();
}
