/*
 * Collects device facts: the phone model, the CPU family from /proc/cpuinfo, RAM size from
 * /proc/meminfo, total and free internal storage through StatFs, available memory, and a
 * persistent device identifier. getIMEI and getDeviceID share one scheme: a value cached in
 * WinBaseShared wins. Otherwise they use the telephony device id, or a random UUID, and store it
 * for later calls. They store under separate keys, so two generated UUIDs will differ.
 */
package zct.hsgd.winbase.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.winlog.WinLog;

public class UtilsHardwareInfo {
	private static final String TAG = UtilsHardwareInfo.class.getSimpleName();

	private static final String KEY_DEVICE_ID = TAG + "_Device_ID";
	private static final String KEY_IMEI = TAG + "_IMEI";

	/**
	 * The context is ignored; every member is static.
	 */
	public UtilsHardwareInfo(Context context) {
	}

	/**
	 * 获取手机型号
	 * 
	 * @return = android.os.Build.MODEL
	 */
	public static String getPhoneModel() {
		return android.os.Build.MODEL;
	}

	/*
	 * 判断运行的为哪种类型的设备
	 * 
	 * @return armv6/armv7/armv8/x86/unknown
	 */
	public static String getCpuType() {
		// The first match wins, in the order v8, v6, v7, Intel. Only the first 1024 bytes of
		// cpuinfo are searched, so a marker beyond that gives "unknown", as does an empty string
		// from a read failure.
		String cpuInfo = getCpuInfo();
		if (cpuInfo.contains("ARMv8")) {
			return "armv8";
		} else if (cpuInfo.contains("ARMv6")) {
			return "armv6";
		} else if (cpuInfo.contains("ARMv7")) {
			return "armv7";
		} else if (cpuInfo.contains("Intel")) {
			return "x86";
		} else {
			return "unknown";
		}
	}

	/**
	 * 获取CPU信息, like ==>/proc/cpuinfo
	 * 
	 * @return String
	 */
	private static String getCpuInfo() {
		// On an x86 ABI the file is never read; the returned "Intel" is what getCpuType maps to
		// "x86".
		if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
			return "Intel";
		}
		String cpuInfo;
		try {
			// 只读取前1024字节，并截断到第一个'\0'
			byte[] buffer = new byte[1024];
			RandomAccessFile raf = new RandomAccessFile("/proc/cpuinfo", "r");
			try {
				// A single read can fill less than the buffer. The unfilled tail keeps its zero
				// bytes, which is why cutting at the first zero drops the padding.
				raf.read(buffer);
			} finally {
				raf.close();
			}
			cpuInfo = new String(buffer);
			int end = cpuInfo.indexOf(0);
			if (end != -1) {
				cpuInfo = cpuInfo.substring(0, end);
			}
		} catch (IOException e) {
			WinLog.e(e);
			cpuInfo = "";
		}
		return cpuInfo;
	}

	/**
	 * 手机IMEI号
	 * 
	 * @param :Context
	 * @return Device ID or UUID
	 */
	public static String getIMEI(Context context) {
		// The cached value is returned unchanged when present. Any exception from the telephony
		// lookup is logged, and an empty result falls back to a random UUID. Whatever is chosen is
		// saved, so later calls return the same id.
		String id = WinBaseShared.getShared(context, KEY_IMEI);
		if (TextUtils.isEmpty(id)){
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					id = tm.getDeviceId();
				}
			} catch (Exception e) {
				WinLog.e(e);
			}
			if (TextUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString();
			}
			WinBaseShared.setShared(context, KEY_IMEI, id);
		}
		return id;
	}

	/**
	 * 获取内存大小
	 * 
	 * @return eg:1.7M
	 */
	public static String getRamSize() {
		// Only the first line is read, and the loop keeps the last run of digits in it. For
		// "MemTotal: 1781452 kB", 1781452/1024 = 1739.69921875; times 10 then ceil gives 17397,
		// and dividing by 10 returns "1739.7M". Dividing by 1024 always ends in a finite decimal,
		// so the BigDecimal divide without a scale cannot throw for that reason.
		BufferedReader bufferedreader = null;
		String memKb = null;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			bufferedreader = new BufferedReader(fr, 8192);
			String line = bufferedreader.readLine();
			if (line != null) {
				Pattern pattern = Pattern.compile("(\\d+)");
				Matcher matcher = pattern.matcher(line);
				while (matcher.find()) {
					memKb = matcher.group();
				}
			}
		} catch (IOException ioexception) {
			WinLog.e(ioexception);
		} finally {
			UtilsClose.close(bufferedreader);
		}
		if (TextUtils.isEmpty(memKb)) {
			// Returned when the file gave no digits or could not be read.
			return "0M";
		}
		double d = Math.ceil(Double.valueOf(
				new BigDecimal(memKb).divide(new BigDecimal("1024")).multiply(new BigDecimal("10")).toString()).doubleValue()) / 10.0;
		return d + "M";
	}
	
	public static long getAvailMemory() {
		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) WinBase.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// If the service is missing, the MemoryInfo stays unfilled and its availMem keeps its
		// default value.
		if (null != am) {
			am.getMemoryInfo(mi);
		}
		// mi.availMem; 当前系统的可用内存
		return mi.availMem;
	}

	/**
	 * 获取内置储存的大小
	 * 
	 * @return eg:2.35G
	 */
	public static String getRomSize() {
		// ROM size
		String romBytes = "";
		File file = Environment.getDataDirectory();
		StatFs statfs = new StatFs(file.getPath());
		// The sizes are widened to long before multiplying, so large partitions do not overflow
		// int. For example, 4096-byte blocks times 1,000,000 is 4,096,000,000 bytes. Divided by
		// 1024 three times that is 3.8147..., and rounding up to two decimals gives "3.82G".
		long blockSize = (long) statfs.getBlockSize();
		long blockCount = (long) statfs.getBlockCount();
		romBytes = String.valueOf(blockSize * blockCount);
		BigDecimal j = new BigDecimal("1024");
		double d = Math.ceil(Double.valueOf(
				new BigDecimal(romBytes).divide(j).divide(j).divide(j).toString()).doubleValue() * 100.0) / 100.0;
		return d + "G";
	}
	
	public static long getFreeRomSize() {
		File file = Environment.getDataDirectory();
		StatFs statfs = new StatFs(file.getPath());
		// Counts only blocks available to the app, unlike the total in getRomSize. The cast to
		// long comes before the multiplication to avoid int overflow.
		return (long) statfs.getBlockSize() * statfs.getAvailableBlocks();
	}

	/**
	 * 获取设备ID 值
	 */
	public static String getDeviceID() {
		// Same lookup as getIMEI, but it uses the application context and its own cache key.
		String id = WinBaseShared.getShared(WinBase.getApplicationContext(), KEY_DEVICE_ID);
		if (TextUtils.isEmpty(id)) {
			try {
				TelephonyManager tm = (TelephonyManager) WinBase.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					id = tm.getDeviceId();
				}
			} catch (Exception e) {
				WinLog.e(e);
			}
			if (TextUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString();
			}
			WinBaseShared.setShared(WinBase.getApplicationContext(), KEY_DEVICE_ID, id);
		}
		return id;
	}
}
