/*
 * Reads and copies files bundled in the app's assets. It probes for a file by opening a stream,
 * reads text, copies one asset folder's entries into a directory, and checks that the "admp4"
 * folder has entries. Each method opens its own streams from the Context's AssetManager and closes
 * them before returning.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import zct.hsgd.winbase.winlog.WinLog;

public class UtilsAssets {
	private static final String TAG = UtilsAssets.class.getSimpleName();

	public static final String ASSETSMP4 = "admp4";

	/**
	 * Existence is tested by a successful open; a missing file logs the IOException and returns
	 * false.
	 */
	public static boolean isExist(Context context, String filePath) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(filePath);
			return true;
		} catch (IOException e) {
			WinLog.e(e);
		} finally {
			UtilsClose.close(inputStream);
		}
		return false;
	}


	/**
	 * Lines are read in the given charset and joined without separators. On failure, whatever was
	 * read so far, possibly "", is returned.
	 */
	public static String getString(Context context, String filePath, String code) {
		BufferedReader bf = null;
		StringBuilder sb = new StringBuilder();
		try {
			AssetManager assetManager = context
					.getResources().getAssets();

			bf = new BufferedReader(new InputStreamReader(assetManager.open(filePath), code));
		    String str;

		    while((str=bf.readLine())!= null) {
		    	sb.append(str);
		    }
		} catch (Exception e) {
			WinLog.e(e);
		} finally {
			if (null != bf) {
				try {
					bf.close();
				} catch (IOException ex) {
					WinLog.e(ex);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Copies each entry of the asset folder path into dir + name, so dir needs its trailing
	 * separator. The first failure returns false, and a null or empty listing returns true.
	 */
	public static boolean copyDir2SD(Context context, String path, String dir) {
		AssetManager am = context.getAssets();
		String[] str = null;
		try {
			str = am.list(path);
		} catch (IOException e1) {
			WinLog.e(e1);
            return false;
		}
		if (UtilsCollections.isEmpty(str)) {
			return true;
		}
		InputStream is;
		for (String item : str) {
			is = null;
			OutputStream os = null;
			try {
				is = am.open(path + File.separator + item);
				byte[] buffer = new byte[2048];
				File file = new File(dir + item);
				file.createNewFile();
				os = new FileOutputStream(file);
				int len = -1;
				while ((len = is.read(buffer)) > 0)
					os.write(buffer, 0, len);
			} catch (IOException e) {
				WinLog.e(e);
                return false;
			} finally {
				UtilsClose.close(is);
				UtilsClose.close(os);
			}
		}
        return true;
	}

	public static boolean isAssetsFileExisted(Context context) {
		AssetManager assetManager = context.getResources().getAssets();
		try {
			String[] files = assetManager.list(ASSETSMP4);
			if(files != null && files.length > 0)
				return true;
		} catch (IOException e) {
			WinLog.e(e);
		}
		return false;
	}

}
