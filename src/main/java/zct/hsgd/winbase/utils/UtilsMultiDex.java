/*
 * Uses reflection on the class loader's internal path list to put a dir first among its native
 * library dirs, then rebuilds the elements used to look up libraries. The helpers field and method
 * search up the class hierarchy and make the found member accessible. Any failure, such as a
 * missing member, is logged and reported as false.
 */
package zct.hsgd.winbase.utils;

import android.app.Application;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Lets the app's class loader find native libraries in a downloaded dir.
 */
public class UtilsMultiDex {

    /**
     * Puts the dir first in the class loader's native library path; false when the class loader
     * does not allow it.
     */
    @SuppressWarnings("unchecked")
    public static boolean initNativeDirectory(Application application, String dir) {
        try {
            ClassLoader loader = application.getClassLoader();
            Object pathList = field(loader.getClass(), "pathList").get(loader);
            Field dirsField = field(pathList.getClass(), "nativeLibraryDirectories");
            // Works on a copy and writes it back with set, rather than changing the loader's list
            // in place.
            List<File> dirs = new ArrayList<>((List<File>) dirsField.get(pathList));
            File nativeDir = new File(dir);
            // Removing before inserting at index 0 keeps the dir once and first, even when it was
            // already listed.
            dirs.remove(nativeDir);
            dirs.add(0, nativeDir);
            dirsField.set(pathList, dirs);

            // App dirs come before system dirs, so a library in the new dir takes precedence.
            List<File> all = new ArrayList<>(dirs);
            Object system = field(pathList.getClass(), "systemNativeLibraryDirectories").get(pathList);
            if (system instanceof List) {
                all.addAll((List<File>) system);
            }
            Method make = method(pathList.getClass(), "makePathElements", List.class);
            // A null receiver works because makePathElements is invoked as a static method.
            Object elements = make.invoke(null, all);
            // This must come after the list update, since library lookups go through these rebuilt
            // elements.
            field(pathList.getClass(), "nativeLibraryPathElements").set(pathList, elements);
            return true;
        } catch (Exception e) {
            WinLog.e(e);
            return false;
        }
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        // getDeclaredField sees only the class's own fields, so a field declared in a base class
        // of the loader is found by walking up.
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only after the whole hierarchy up to Object has been searched.
        throw new NoSuchFieldException(name);
    }

    private static Method method(Class<?> c, String name, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Method m = k.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }
}
