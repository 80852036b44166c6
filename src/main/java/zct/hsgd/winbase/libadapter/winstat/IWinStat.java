package zct.hsgd.winbase.libadapter.winstat;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.M444Request;

/**
 * 
 * Description: Statistics interface for click, view and crash events.
 */
public interface IWinStat {

	/**
	 * Description: Add click event .
	 * 
	 * @param context
	 * @param event
	 */
	public void addClickEvent(Context context, WinStatHelper.Event event);

	/**
	 * Description: Add click event with category and action.
	 * 
	 * @param context
	 * @param category
	 * @param action
	 */
	public void addClickEvent(Context context, String category, String action);

	/**
	 * Description: Add click event with category, action, label.
	 * 
	 * @param context
	 * @param category
	 * @param action
	 * @param label
	 */
	public void addClickEvent(Context context, String category, String action, String label);

	/**
	 * Description: Add click event with category, action, label, value.
	 * 
	 * @param context
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	public void addClickEvent(Context context, String category, String action, String label, String value);

	/**
	 * Description: Add click event with category, action, label, value, extend.
	 * 
	 * @param context
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 * @param extend
	 */
	public void addClickEvent(Context context, String category, String action, String label, String value,
			JSONObject extend);

	/**
	 * Description: Add view define event.
	 * 
	 * @param context
	 * @param event
	 */
	public void addViewEvent(Context context, WinStatHelper.Event event);

	/**
	 * Description: Add a client view event.
	 * 
	 * @param activity
	 * @param event
	 */
	public void addClientViewEvent(Activity activity, WinStatHelper.Event event);

	/**
	 * Description: Upload click event.
	 * 
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	public void uploadClickEvent(String category, String action, String label, String value);

	/**
	 * Description: Add click event.
	 * 
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	public void addClickEvent(String category, String action, String label, String value);

	/**
	 * Description: Add click event with extend.
	 * 
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 * @param extend
	 */
	public void addClickEvent(String category, String action, String label, String value, JSONObject extend);

	/**
	 * Description: Add click event with JSONArray extend.
	 * 
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 * @param extend
	 */
	public void addClickEvent(String category, String action, String label, String value, JSONArray extend);

	/**
	 * Description: Add crash log.
	 * 
	 * @param context
	 * @param message
	 * @param crashTime
	 */
	public void addCrashEvent(Context context, String message, long crashTime);

	/**
	 * Description: Upload log file.
	 * 
	 * @param context
	 * @param type
	 *            (Upload log type)
	 * @param fileName
	 *            (The name of file to be uploaded)
	 */
	public void doUpLoader(Context context, int type, String fileName);

	/**
	 * Description: Get the latest crash time.
	 * 
	 * @return
	 */
	public WinStatHelper.CrashTime getCrashTime();

	/**
	 * Description: Update error event with log file.
	 * 
	 * @param time
	 * @param logFile
	 */
	public void updateErrorEventWithLogFile(long time, String logFile);

	/**
	 * Description: Post Contact.
	 * 
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void postContact(Context context, M444Request request, IOnResultCallback callback);
}
