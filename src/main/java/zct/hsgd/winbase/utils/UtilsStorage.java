/*
 * Works out where the app keeps its files: a home directory name, a business-resource directory,
 * the external storage root and a photo folder, and it checks free space. getExternalStoragePath
 * detects the storage root once and caches it in its own SharedPreferences file, so later calls
 * return the saved path even if mounts change. When external storage is not mounted, detection
 * falls back to getPath, which parses the output of the shell mount command and lets getProperPath
 * choose between two candidates by free space. getHomeDir derives a directory name from the
 * package name unless setHomeDir has saved one.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 系统存储类。提供系统存储相关操作。
 */
public class UtilsStorage {

    private static final String TAG = UtilsStorage.class.getSimpleName();
    /**
     * Preference file and key for the cached external path; clearing them makes the next
     * getExternalStoragePath call detect the path again.
     */
    private static final String SHARED_EXTERNAL_STORAGE = "external_storage";

    private static final String KEY_EXTERNAL_PATH = "path";

    /**
     * 设置APK文件所在的目录
     * 
     * @param dir 例如：crm
     */
    public static void setHomeDir(String dir) {
        // A null argument is ignored and the previous value kept. An empty string is saved, but
        // getHomeDir treats it as unset.
        if (dir != null)
            WinBaseShared.setShared(WinBase.getApplicationContext(), "home_dir", dir);
    }

    /**
     * 返回APK文件所在的目录, 例如：wincrm <br>
     * 未设置时根据包名推算
     * 
     * @return 目录名，而不是 zct.hsgd.wincrm
     */
    public static String getHomeDir() {
        // 读取设置APK文件所在的目录
        String home = WinBaseShared.getShared(WinBase.getApplicationContext(), "home_dir");
        // Examples: "zct.hsgd.wincrm" (in any case) gives "wincrm"; "zct.hsgd.wincrm.test"
        // contains it and gives the text before the first dot, "zct"; "com.example.shop" gives
        // "shop"; "shop" or "com.example." gives "hsgd".
        if (TextUtils.isEmpty(home)) {
            String pkgName = WinBase.getApplicationContext().getPackageName();
            String expect = "zct.hsgd.wincrm";
            int index = pkgName.indexOf(".");
            if (pkgName.equalsIgnoreCase(expect)) {
                home = "wincrm";
            } else if (pkgName.contains(expect)) {
                home = pkgName.substring(0, index);
            } else if (pkgName.contains(".") && !pkgName.endsWith(".")) {
                index = pkgName.lastIndexOf(".");
                home = pkgName.substring(index + 1);
            } else {
                home = "hsgd";
            }
        }
        return home;
    }

    /**
     * 返回APK文件存储路径
     * 
     * @return APK文件路径
     */
    private static String getApkFilePath() {
        // Path of the installed package file, or null if the application info is unavailable.
        ApplicationInfo appInfo = WinBase.getApplicationContext().getApplicationInfo();
        return appInfo != null ? appInfo.sourceDir : null;
    }

    /**
     * 返回业务资源目录 <br>
     * 业务资源是指各种非可执行文件,如数据库文件，xml配置文件，txt文件，页面文件等
     * 
     * @return 业务资源储存目录，绝对路径
     */
    public static String getBizresStorageDir() {
        // The result ends with a separator, so a file name can be appended directly.
        return UtilsDir.getDefaultPath() + "bires" + File.separator;
    }

    /**
     * 通过mount信息查找外部存储路径 <br>
     * 同时找到外部和内部存储时，返回可用空间较大的一个
     * 
     * @return 外部存储路径
     */
    private static String getPath() {
        java.io.BufferedReader bufferedReader = null;
        java.io.InputStream is = null;
        java.io.InputStreamReader inputStreamReader = null;
        Runtime runtime = Runtime.getRuntime();

        String fatString = null;
        String fuseString = null;
        Process process = null;
        try {
            // Each output line of mount is split on spaces, and its second column is taken as the
            // mount point.
            process = runtime.exec("mount");
            is = process.getInputStream();
            inputStreamReader = new java.io.InputStreamReader(is);
            bufferedReader = new java.io.BufferedReader(inputStreamReader);
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                // Lines mentioning "secure" or "asec" are skipped before classification.
                if (line.contains("secure"))
                    continue;
                if (line.contains("asec"))
                    continue;
                // Example: "dev /mnt/extsd vfat rw" matches "fat" and yields "/mnt/extsd". Later
                // matches overwrite earlier ones, so the last matching line wins.
                if ((line.contains("fat") || line.contains("sdcardfs")) && !line.contains("dmask")) {
                    String columns[] = line.split(" ");
                    if (columns.length > 1) {
                        fatString = columns[1];
                        System.out.println("this " + columns[1] + " is external storage.");
                    }
                } else if (line.contains("fuse")) {
                    String columns[] = line.split(" ");
                    if (columns.length > 1) {
                        fuseString = columns[1];
                        System.out.println("this " + columns[1] + " is internal storage.");
                    }
                }
            }
        } catch (IOException e) {
            WinLog.e(e);
        } finally {
            // Runs even when reading throws, so the streams are closed and the process is
            // destroyed in every case.
            UtilsClose.close(is);
            UtilsClose.close(inputStreamReader);
            if (process != null) {
                UtilsClose.close(process.getErrorStream());
                UtilsClose.close(process.getOutputStream());
                process.destroy();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    WinLog.e(e);
                }
            }
        }
        // A second candidate is needed only when a fat mount was found; a missing fuse mount is
        // replaced by the standard external directory. getProperPath can return null if neither
        // path exists.
        if (fatString != null) {
            if (fuseString == null) {
                fuseString = Environment.getExternalStorageDirectory().getPath();
            }
            return getProperPath(fatString, fuseString);
        }
        // With no fat mount found, the standard external directory is used.
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 获取外部存储路径，结果会缓存
     * 
     * @return 可用的外部存储路径
     */
    public static String getExternalStoragePath() {
        Context context = WinBase.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                SHARED_EXTERNAL_STORAGE, Context.MODE_PRIVATE);
        // A cache hit returns at once without checking that the path still exists.
        String srcpath = sp.getString(KEY_EXTERNAL_PATH, null);
        if (srcpath != null) {
            return srcpath;
        }
        String state = Environment.getExternalStorageState();
        // The mount parsing runs only when external storage is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            srcpath = Environment.getExternalStorageDirectory().getPath();
        } else {
            srcpath = getPath();
        }
        WinLog.t("StorageManager", "the store directory is: " + srcpath);
        // Putting null removes the key, so a null result is not cached and the next call detects
        // the path again.
        sp.edit().putString(KEY_EXTERNAL_PATH, srcpath).apply();
        return srcpath;
    }

    /**
     * 检查某个路径的剩余空间是否有保存某个大小的文件
     * 
     * @param path 路径
     * @param size 文件大小
     * @return true:有足够空间，false:没有或出错<br>
     */
    public static boolean isSpaceAvailable(String path, long size) {
        try {
            // A path that does not exist always reports no space.
            if (!new File(path).exists()) {
                return false;
            }
            StatFs stat = new StatFs(path);
            // The block count is multiplied as long; for example 1,000,000 blocks of 4096 bytes
            // give 4,096,000,000, which exceeds the int range. The method returns true only when
            // size is strictly less than the free bytes, so an exact fit gives false.
            return size >= stat.getAvailableBlocks() * (long) stat.getBlockSize() ? false
                    : true;
        } catch (Exception e) {
            WinLog.e(e);
            return false;
        }
    }

    /**
     * 获取路径A和路径B中可用空间最大的路径。<br>
     * 在某些情况下，内存卡和系统内存名字是反过来的。
     *
     * @param srcpath 路径 A
     * @param path 路径 B
     * @return 可用的路径
     */
    public static String getProperPath(String srcpath, String path) {
        File srcdir = new File(srcpath);
        File dir = new File(path);
        // If only one path exists, it is returned; if neither exists, the result is null.
        if (!srcdir.exists()) {
            if (!dir.exists()) {
                return null;
            }
            return path;
        }
        if (!dir.exists()) {
            return srcpath;
        }
        // Only the second StatFs is inside the try; if it fails, srcpath is returned.
        StatFs srcStat = new StatFs(srcpath);
        StatFs stat;
        try {

            stat = new StatFs(path);
        } catch (Exception e) {
            WinLog.e(e);
            return srcpath;
        }
        // Ties go to srcpath; path wins only with strictly more free bytes.
        if (srcStat.getAvailableBlocks() * (long) srcStat.getBlockSize()
                < stat.getAvailableBlocks() * (long) stat.getBlockSize()) {
            return path;
        }
        return srcpath;
    }

    /**
     * 获取系统的内部或外部文件目录。 <br>
     * <br>
     * note：1.外部文件目录：/storage/emulated/0/Android/data/packageName/files/Music <br>
     * 内部文件目录：/data/data/packageName/files
     * 
     * @return 返回文件目录
     */
    public static String getSystemFilePath() {
        String cameraPath;
        // The internal files directory is used only when external storage is both unmounted and
        // removable. Otherwise the external Music directory is used, and the result is null if
        // that directory is unavailable.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                Environment.isExternalStorageRemovable()) {
            // 内部文件目录
            cameraPath = WinBase.getApplicationContext().getFilesDir().getAbsolutePath();
        } else {
            // 外部文件目录
            File fileDir = WinBase.getApplicationContext().getExternalFilesDir(
                    Environment.DIRECTORY_MUSIC);
            if(fileDir != null)
                cameraPath = fileDir.getAbsolutePath();
            else
                cameraPath = null;
        }
        return cameraPath;
    }

    /**
     * 照片存储路径
     * @param path 传入的路径
     * @return 照片路径
     */
    public static String photoFilePath(String path){
        // A non-empty path is returned unchanged and never checked. An empty one is replaced by
        // the first writable choice: the image directory, then the external root with a trailing
        // separator.
        if (TextUtils.isEmpty(path)){//照片地址为空或者为null，不存在该地址 需要做处理
            if(new File(UtilsDir.getImgPath()).canWrite()){
                path = UtilsDir.getImgPath();

            }else if(new File(Environment.getExternalStorageDirectory().getPath()).canWrite()){
                path = Environment.getExternalStorageDirectory().getPath()+ File.separator;
            }else{
                // Last fallback, returned without any writability check.
                path = "/storage/sdcard1/DCIM/Camera";
            }
        }
        return path;
    }
}
