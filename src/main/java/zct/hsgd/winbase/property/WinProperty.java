package zct.hsgd.winbase.property;

import java.io.InputStream;
import java.util.Properties;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The app's build settings, read once from the asset winproperty.properties (NAVI_ADDRESS,
 * MSG_CHANNEL, JENKINSENV ...).
 */
public class WinProperty {

    private static final String PROPERTY_FILE = "winproperty.properties";

    private static WinProperty sInstance;

    private Properties mProperties;

    private WinProperty() {
    }

    public static synchronized WinProperty getInstance() {
        if (sInstance == null) {
            sInstance = new WinProperty();
        }
        return sInstance;
    }

    /**
     * The trimmed value, or null when the key is not set.
     */
    public String getParameter(String name) {
        return getParameter(name, null);
    }

    public String getParameter(String name, String defValue) {
        String value = load().getProperty(name);
        return value != null ? value.trim() : defValue;
    }

    /**
     * A failed read is tried again on the next call, so an early call before the application is
     * set does not leave the settings empty.
     */
    private synchronized Properties load() {
        if (mProperties != null) {
            return mProperties;
        }
        Properties properties = new Properties();
        InputStream is = null;
        try {
            is = WinBase.getApplicationContext().getAssets().open(PROPERTY_FILE);
            properties.load(is);
            mProperties = properties;
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        }
        return properties;
    }
}
