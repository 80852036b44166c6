package zct.hsgd.component.libadapter.winwalle;

import java.lang.reflect.Method;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the distribution channel written into the APK by Walle, when the Walle reader is part of
 * the app; null otherwise, and the caller falls back to the channel of its resources.
 */
public class WinWalleHelper {

    private static final String READER = "com.meituan.android.walle.WalleChannelReader";

    public static String getChannel() {
        try {
            Class<?> reader = Class.forName(READER);
            Method getChannel = reader.getMethod("getChannel", android.content.Context.class);
            return (String) getChannel.invoke(null, WinBase.getApplicationContext());
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }
}
