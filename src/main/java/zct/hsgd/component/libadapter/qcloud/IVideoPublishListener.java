package zct.hsgd.component.libadapter.qcloud;

/**
 * Progress and status of a video being published.
 */
public interface IVideoPublishListener {

    void onPublishProgress(WinVideoInfo videoInfo, long uploadBytes, long totalBytes);

    void onPublishStatus(WinVideoInfo videoInfo, int tag);
}
