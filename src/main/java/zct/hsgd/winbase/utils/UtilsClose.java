/*
 * Closes any Closeable, ignoring a null argument and swallowing any exception that close throws.
 */
package zct.hsgd.winbase.utils;

import java.io.Closeable;

/**
 * Quiet close.
 */
public class UtilsClose {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }
}
