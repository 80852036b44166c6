/*
 * Reads a single value from a properties file in the app's assets through the application context
 * and returns it trimmed.
 */
package zct.hsgd.winbase.utils;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;


public class UtilsAssetsProperties {
	@SuppressWarnings("unused")
	private static final String TAG = UtilsAssetsProperties.class
			.getSimpleName();

	/**
	 * Empty arguments or any load failure give "", while a key absent from the file gives null.
	 */
	public static String getParameter(String propFilePath, String parameter) {
		if (TextUtils.isEmpty(propFilePath) || TextUtils.isEmpty(parameter)) {
			return "";
		}
		InputStream is = null;
		Properties prop = new Properties();
		try {
			is = WinBase.getApplicationContext().getAssets().open(propFilePath);
			prop.load(is);
			String result = prop.getProperty(parameter);
			return result != null ? result.trim() : result;
		} catch (Exception e) {
			WinLog.e(e);
			return "";
		} finally {
			UtilsClose.close(is);
		}
	}
	/**
	 * Works like the two-argument form, except that an absent key yields defaultValue, which is
	 * also trimmed. Empty arguments and failures still give "" rather than the default.
	 */
	public static String getParameter(String propFilePath, String parameter,
			String defaultValue) {
		if (TextUtils.isEmpty(propFilePath) || TextUtils.isEmpty(parameter)) {
			return "";
		}
		InputStream is = null;
		try {
			is = WinBase.getApplicationContext().getAssets().open(propFilePath);
			Properties prop = new Properties();
			prop.load(is);
			String result = prop.getProperty(parameter, defaultValue);
			return result != null ? result.trim() : result;
		} catch (Exception e) {
			WinLog.e(e);
			return "";
		} finally {
			UtilsClose.close(is);
		}
	}
}
