/*
 * Static logging facade that formats variadic arguments with the caller's location, elapsed time
 * and thread. It then sends the line to the rotating file helper, to logcat, or to both, under
 * three global switches. mEnableAllLog gates every level except e and the preference capture in
 * tl; mFileEnable and mSystemEnable then choose the outputs. e, t, el and tl share one timing
 * baseline while s keeps its own, so each gap is the time since the previous call in the same
 * group. getLog reads this tag's logcat entries back, colours error lines red and then clears
 * logcat.
 */
package zct.hsgd.winbase.winlog;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

public class WinLog {

	private static final String TAG = WinLog.class.getSimpleName();


	private static final String BLANK  = " ";
    private static final int    NESTLAYERS = 4;

	/**
	 * Master switch: when false, only e and the preference capture in tl produce anything.
	 */
	private  static boolean mEnableAllLog = false;
	private  static boolean mFileEnable = false;
	private  static boolean mSystemEnable = false;

	/**
	 * Baseline shared by e, t, el and tl; each call reads the gap since it, then resets it.
	 */
	private static long mMilliSec = System.currentTimeMillis();
	/**
	 * Separate baseline used only by s, so timing traces are not disturbed by other calls.
	 */
	private static long mMilliSecSpecial = System.currentTimeMillis();

	/** enable or disable all logs */
	public static void enableAllLog(boolean bEnable){
		mEnableAllLog = bEnable;
	}

    public static boolean isEnableAllLog() {
        return mEnableAllLog;
    }

    /**
	 * enable logtofile feature
	 * @param bEnable
	 */
	public static void logToFile(boolean bEnable){
		mFileEnable  = bEnable;
	}

	/**
	 * logd to system
	 * @param bEnable
	 */
	public static void logToSystem(boolean bEnable){
		mSystemEnable = bEnable;
	}

    public static boolean isLogToSystem() {
        return mSystemEnable;
    }

    /**
	 * call this when process finish
	 */
	public static void finishLog(){
		LogFileHelper.getInstance().finishLog();
	}

	/**
	 * Joins the arguments with " : " between them, so ("a", 3, null) gives "a : 3 : null", and no
	 * arguments give "".
	 */
	private static String getArgsStr(Object... args){

		StringBuilder sb;
		String ret;

		if(args.length == 0){
			ret = "";
		}else{
			// Rough capacity guess of 8 characters per argument plus 8; the builder grows if
			// needed.
			sb = new StringBuilder(args.length*8 + 8);
			boolean bOne = true;
			for(Object arg:args){
				if(bOne){
					bOne = false;
				}else {
					sb.append(BLANK + ":" + BLANK);
				}
				sb.append(getString(arg));
			}
			ret = sb.toString();
		}

		return ret;
	}

	private static String getInfo(long gap, String args) {

		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		StringBuilder sb;
		sb = new StringBuilder();
		sb.setLength(0);

		// Frame 4 is taken to be the code that called the public log method, past the
		// stack-capture frames, getInfo and that method. A logXxx wrapper frame there is skipped
		// as well. Shorter stacks omit the location.
		if (stacks.length > NESTLAYERS){
			int nDepth = NESTLAYERS;
			// The nDepth + 1 bound keeps the index inside the array even if every remaining frame
			// is a WinLog log method.
			while (nDepth + 1 < stacks.length
					&& WinLog.class.getName().equals(stacks[nDepth].getClassName())
					&& stacks[nDepth].getMethodName().startsWith("log")) {
				nDepth++;
			}

			sb.append(TAG);
			sb.append(BLANK);
			sb.append("args:");
			// args arrives already joined, so this wraps it as a single element and returns it
			// unchanged.
			sb.append(getArgsStr(args));
			sb.append(BLANK);
			sb.append(stacks[nDepth].getFileName());
			sb.append(BLANK);
			sb.append(stacks[nDepth].getMethodName());
			sb.append(BLANK);
			sb.append(stacks[nDepth].getLineNumber());
			sb.append(BLANK);
			sb.append("Gap:");
			sb.append(gap);
			sb.append(BLANK);
			sb.append("ThreadName:");
			sb.append(Thread.currentThread().getName());
			sb.append(BLANK);
			sb.append("ThreadID:");
			sb.append(Thread.currentThread().getId());
		}
		else{
			sb.append(TAG);
			sb.append(BLANK);
			sb.append("args:");
			sb.append(getArgsStr(args));
			sb.append(BLANK);
			sb.append("Gap:");
			sb.append(gap);
			sb.append(BLANK);
			sb.append("ThreadName:");
			sb.append(Thread.currentThread().getName());
			sb.append(BLANK);
			sb.append("ThreadID:");
			sb.append(Thread.currentThread().getId());
		}

		return sb.toString();
	}

	/**
	 * Exceptions show only their message, which shows as "null" once appended if it is absent.
	 * Other Throwables, such as Errors, show a full stack trace, and everything else uses
	 * toString.
	 */
	private static String getString(Object arg){
		String ret = null;
		//We precede instanceof checks with a null check.
		if (arg == null)
			ret = "null";
		else if(arg instanceof Exception)
			ret = ((Exception)arg).getMessage();
		else if(arg instanceof Throwable){
			Throwable throwable = (Throwable) arg;
			StringWriter sw = new StringWriter(128);
	        PrintWriter writer = new PrintWriter(sw);
	        throwable.printStackTrace(writer);
	        ret = sw.toString();
		}

		else if(arg instanceof String)
			ret = (String)arg;
		else
			ret = arg.toString();
		return ret;
	}

	/**
	 * 异常
	 *
	 * @param args
	 */
	public static void e(Object... args){

		// Not gated by any switch: the line always goes to the file helper, and to logcat only
		// when mSystemEnable is set.
		long lGap = System.currentTimeMillis() - mMilliSec;
		mMilliSec = System.currentTimeMillis();
		String strInfo = getInfo(lGap, getArgsStr(args));
		LogFileHelper.getInstance().logtofile(TAG, strInfo);
        if(mSystemEnable){
        	Log.e(TAG, strInfo);
        }
	}

	/**
	 * @param args
	 * 开发过程中代码执行跟踪
	 */
	public static void t(Object... args){

		if (!mEnableAllLog){
			return;
		}
		long gap = System.currentTimeMillis() - mMilliSec;
		mMilliSec = System.currentTimeMillis();
		String info = getInfo(gap, getArgsStr(args));
		if(mFileEnable)
			LogFileHelper.getInstance().logtofile(TAG, info);

		if(mSystemEnable){
        	// Goes through overrideLog so long traces are split, unlike s and tl, which call Log.d
        	// directly.
        	overrideLog(TAG, info);
        }
	}

	/**
	 * 主要是各种else的相关信息
	 *
	 * @param args
	 */
	public static void el(Object... args){

		if(!mEnableAllLog)
			return;
		long gap = System.currentTimeMillis() - mMilliSec;
		mMilliSec = System.currentTimeMillis();
		String info = getInfo(gap, getArgsStr(args));
		if(mFileEnable)
			LogFileHelper.getInstance().logtofile(TAG + " else ", info);

		if(mSystemEnable){

        	overrideLog(TAG + " else ", info);
        }
	}

	/**
	 * Same as t: the development trace.
	 */
	public static void logTrace(Object... args) {
		// The extra wrapper frame is skipped by the stack walk in getInfo, so the reported
		// location is still this method's caller.
		t(args);
	}

	/**
	 * Same as s: the timing trace.
	 */
	public static void logSpecial(Object... args) {
		s(args);
	}

	/**
	 * Same as el: the else-branch trace.
	 */
	public static void logElse(Object... args) {
		el(args);
	}

	/**
	 * Same as e: the error log.
	 */
	public static void logError(Object... args) {
		e(args);
	}

	/**
	 * 分段打印过长的日志，避免被logcat截断
	 *
	 * @param tag
	 * @param msg
	 */
	private static void overrideLog(String tag,String msg) {

		// Chunk size leaves room for the tag. With "WinLog" (6 characters) each piece is 1995
		// characters, so a 5000-character message prints as 1995, 1995 and 1010.
		int max_str_length = 2001 - tag.length();
		// 超过单段长度时分段打印
		while (msg.length() > max_str_length) {
			Log.d(tag, msg.substring(0, max_str_length));
			msg = msg.substring(max_str_length);
		}
		// 剩余部分
		Log.d(tag, msg);
	}

	/**
	 * 为了验证一些特殊函数的执行时间
	 * @param args
	 * 分析耗时的代码执行跟踪
	 */
	public static void s(Object... args){
		if (!mEnableAllLog){
			return;
		}

		// Measured against the s-only baseline, giving the time between consecutive s calls.
		long gap = System.currentTimeMillis() - mMilliSecSpecial;
		mMilliSecSpecial = System.currentTimeMillis();
		String info = getInfo(gap, getArgsStr(args));

		if(mFileEnable){
			LogFileHelper.getInstance().logtofile(TAG, info);
		}

		if(mSystemEnable){
			Log.d(TAG, info);
		}
	}

	/**
	 * 打印的层次
	 * 默认为底层
	 *
	 * @param args
	 */
	public static void tt(Integer... args){

		if(!mEnableAllLog)
			return;
    	StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
    	if(stacks == null)
    	{
    		return;
    	}
    	// Frames 0 to 2 are the stack capture and tt itself, so at most length - 3 frames remain
    	// to print.
    	final int PRINT_PAGE = -3;
    	int nLayers = stacks.length + PRINT_PAGE;
    	// With no argument, every remaining frame is printed; a larger count is clamped. Example:
    	// with 20 frames, tt(5) prints frames 3 to 7 and tt(50) prints all 17. A count of zero or
    	// less prints only the header.
    	int nNum = args == null || args.length <=0 ? nLayers : args[0].intValue();
    	nLayers = Math.min(nNum, stacks.length + PRINT_PAGE);
    	/** 跳过获取堆栈及本方法自身的帧 **/
    	final int WEIZHI = 3;
    	StringBuilder	sb = new StringBuilder(TAG + "--[file:method:line]-");

    	for(int i = 0; i <nLayers ; i++){
    		sb.append("[");
    		sb.append(stacks[WEIZHI+i].getFileName());
    		sb.append(":");
    		sb.append(stacks[WEIZHI+i].getMethodName());
    		sb.append(":");
    		sb.append(stacks[WEIZHI+i].getLineNumber());
    		sb.append("]\n");
    	}
    	if (mFileEnable)
    		LogFileHelper.getInstance().logtofile(TAG, sb.toString());

    	if(mSystemEnable){
			// Sent at error level, so getLog highlights these stack dumps.
			Log.e(TAG, sb.toString());
		}
	}

    /**
     * Sets the master, logcat and file switches together to the same value.
     */
    public static void logSwither(boolean bOnOff) {
        enableAllLog(bOnOff);
        logToSystem(bOnOff);
        logToFile(bOnOff);
    }

	public static void initLogInfo() {
		UtilsSharedPreferencesCommonSetting.initLogInfo();
	}

	public static void tl(Object... args) {
		// Shares the e/t/el baseline, so a tl call changes the gaps those report next.
		long gap = System.currentTimeMillis() - mMilliSec;
		mMilliSec = System.currentTimeMillis();
		String info = getInfo(gap, getArgsStr(args));

		// Captured into shared preferences before the master switch is checked, so this happens
		// even when logging is off.
		UtilsSharedPreferencesCommonSetting.appendLogInfo(info);

		if (!mEnableAllLog)
			return;

		if (mFileEnable)
			LogFileHelper.getInstance().logtofile(TAG, info);

		if (mSystemEnable) {
			Log.d(TAG, info);
		}
	}

	/**
	 *
	 *获取LogCat中的日志信息
	 */
	public static SpannableStringBuilder getLog() {

		// Dumps the logcat buffer filtered to this class's tag with timestamps, colours
		// error-level lines red, then clears logcat. Returns null if any step throws.
		BufferedReader bufferedReader = null;
		Process proc = null;
		Process proc2 = null;
		try
		{
			// 存放错误日志行的起止位置
			Map<Integer, Integer> offsetMap = new HashMap<>();
			// 存放修改后的数据
			SpannableStringBuilder strBuilder = new SpannableStringBuilder();

			//把tag删选出来
			List<String> listCmd = new ArrayList<String>();

			listCmd.add("logcat");
			listCmd.add("-d");
			listCmd.add("-v");
			listCmd.add("time");
			listCmd.add("-s");
			listCmd.add("WinLog");

			//清空log日志
			List<String> listCmdClear = new ArrayList<String>();

			listCmdClear.add("logcat");
			listCmdClear.add("-c");

			// 运行命令行
			proc = Runtime.getRuntime().exec(
					listCmd.toArray(new String[listCmd.size()]));
			bufferedReader = new BufferedReader(new InputStreamReader(
					proc.getInputStream()));

			String line;
			String strLineSeparator = System.getProperty("line.separator");
			while ((line = bufferedReader.readLine()) != null)
			{
				strBuilder.append(line);
				strBuilder.append(strLineSeparator);
				// With the time format, an error entry for this tag carries "E/WinLog", which
				// marks it for highlighting.
				if(line.contains("E/WinLog"))
				{
					// Example: if the builder is 100 characters long after a 40-character line and
					// a 1-character separator, the span runs from 59 to 99, covering the line
					// without its separator.
					offsetMap.put(strBuilder.length() - line.length() - strLineSeparator.length(),
							strBuilder.length() - strLineSeparator.length());
				}

			}

			// Waited on only after the output has been read to its end.
			proc.waitFor();

			for(Map.Entry<Integer, Integer> entry : offsetMap.entrySet()){
				// SPAN_EXCLUSIVE_INCLUSIVE means text inserted at a span's end would take the red
				// colour too.
				strBuilder.setSpan(new ForegroundColorSpan(Color.RED), entry.getKey(), entry.getValue(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}

			// 清空log
			proc2 = Runtime.getRuntime().exec(
					listCmdClear.toArray(new String[listCmdClear.size()]));
			proc2.waitFor();
			return strBuilder;

		}
		catch (Exception e)
		{
			// Reported through e, which always reaches the file helper.
			e(e);
		}finally
        {
        	try
			{
        		if(bufferedReader != null){
        			bufferedReader.close();
        		}
			}
			catch (IOException e)
			{
				e(e);
			}
			// Both processes are destroyed on every path, including after a failure.
			if (proc != null) {
				proc.destroy();
			}
			if (proc2 != null) {
				proc2.destroy();
			}
        }
		// Reached only when an exception was caught above.
		return null;

	}
}
