/*
 * Builds URI strings for images that come from drawables, assets, local files or the web, and
 * measures image dimensions without decoding pixels, optionally scaling them to a target width.
 * Both path helpers use isFromNet so that http and https paths pass through unchanged.
 */
package zct.hsgd.winbase.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;


public class UtilsAssertFile {
    public static final String ASSETS = "file:///android_asset/";

    public static String getResourcesUri(int p_resId) {
        return "drawable://" + p_resId;
    }

	public static String getFileUri(String path) {
		if (path.contains("assets://") || isFromNet(path.toLowerCase()))
			return path;
		return "file://" + new File(path).getAbsolutePath();
	}

    public static ImageSize getImageSize(Resources p_resources, int p_width, int p_resourcesId) {
        BitmapFactory.Options l_options = new BitmapFactory.Options();
        // Bounds-only decoding fills just outWidth and outHeight, so no pixel memory is allocated.
        l_options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(p_resources, p_resourcesId, l_options);
        int l_width = l_options.outWidth;
        int l_height = l_options.outHeight;
		// Keeps the aspect ratio at the target width: 400x300 scaled to 200 gives 200x150 with
		// integer division, and a zero width yields a p_width square.
		if (l_width != 0) {
			l_height = (l_height * p_width) / l_width;
			l_width = p_width;
		} else {
			l_height = l_width = p_width;
		}
        return new ImageSize(l_width, l_height);
    }

    public static ImageSize getImageSize(Resources p_resources, int p_width, String p_filePath) {
        BitmapFactory.Options l_options = new BitmapFactory.Options();
        l_options.inJustDecodeBounds = true;
        InputStream l_is = FileHelper.getFileInputStream(WinBase.getApplicationContext(), p_filePath);
        Bitmap bitmap = BitmapFactory.decodeStream(l_is, null, l_options);
        UtilsClose.close(l_is);
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();

        int l_width = l_options.outWidth;
        int l_height = l_options.outHeight;
        if (l_width != 0) {
            l_height = (l_height * p_width) / l_width;
            l_width = p_width;
        } else {
            l_height = l_width = p_width;
        }
        return new ImageSize(l_width, l_height);
    }

    /**
     * Returns the raw bounds read from the file stream, unscaled.
     */
    public static ImageSize getImageSize(Resources p_resources, String p_filePath) {
        BitmapFactory.Options l_options = new BitmapFactory.Options();
        l_options.inJustDecodeBounds = true;
		InputStream l_is = FileHelper.getFileInputStream(WinBase.getApplicationContext(), p_filePath);
		Bitmap bitmap = BitmapFactory.decodeStream(l_is, null, l_options);
		UtilsClose.close(l_is);
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
		return new ImageSize(l_options.outWidth, l_options.outHeight);
    }

    public static String getFileUriByAssets(String p_filePath) {
        String l_filePath = p_filePath;
        String l_tLowFilePath = "";
        if (p_filePath.contains("assets://")) {
            l_filePath = p_filePath.replace("assets://", ASSETS);
        } else {
			// The lowercased copy is used only for the scheme checks; the returned path keeps its
			// original case.
			l_tLowFilePath = p_filePath.toLowerCase();
			if (!isFromNet(l_tLowFilePath) && !l_tLowFilePath.startsWith("file://")) {
				l_filePath = "file://" + new File(p_filePath).getAbsolutePath();
			}
        }
        return l_filePath;
    }

	private static boolean isFromNet(String lowerPath) {
		return lowerPath.startsWith("http://") || lowerPath.startsWith("https://");
	}

}
