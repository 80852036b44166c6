package zct.hsgd.component.protocol.datamodle;

/**
 * Values kept for the running app: when the message box was last opened.
 */
public class DataCache {
    private static final DataCache INSTANCE = new DataCache();
    private long mAccessMsgBoxTime;

    private DataCache() {
    }

    public static DataCache getInstance() {
        return INSTANCE;
    }

    public long getAccessMsgBoxTime() {
        return mAccessMsgBoxTime;
    }

    public void setAccessMsgBoxTime(long accessMsgBoxTime) {
        mAccessMsgBoxTime = accessMsgBoxTime;
    }
}
