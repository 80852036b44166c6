/*
 * Creates the image loader implementation lazily by reflection and keeps it in a static field that
 * ImageManager shares. Separately, it stores an image pool size for other code to read.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 图片加载库适配：按类名加载具体实现（zct.hsgd.imageloader.WinImageLoaderImpl，基于 glide）
 */
public class WinImageLoaderHelper {

    private static final String IMPL_CLASS = "zct.hsgd.imageloader.WinImageLoaderImpl";

    private static IWinImageLoader sImageLoader;
    /**
     * A plain static with no synchronization; it stays 0 until setImagePoolSize is called.
     */
    private static int sImagePoolSize;

    private WinImageLoaderHelper() {
    }

    /**
     * 返回图片加载实现，首次调用时创建
     */
    public static synchronized IWinImageLoader getImageLoader() {
        if (sImageLoader == null) {
            try {
                // Synchronized so that concurrent first calls create one instance. If the class is
                // absent or cannot be instantiated, the error is logged and the field stays null,
                // so the next call tries again.
                sImageLoader = (IWinImageLoader) Class.forName(IMPL_CLASS).newInstance();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return sImageLoader;
    }

    /**
     * 记录图片池大小（新版本首次启动时设置）
     */
    public static void setImagePoolSize(int size) {
        sImagePoolSize = size;
    }

    public static int getImagePoolSize() {
        return sImagePoolSize;
    }
}
