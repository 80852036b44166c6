/*
 * Puts plain text on the system clipboard, using the label as the clip's description; the
 * two-argument overload supplies a fixed default label.
 */
package solridor.zct.hsgd.wincrm.frame.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    public static void copyToClipboard(Context context, String text, String label) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // setPrimaryClip replaces whatever clip is current.
        cm.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public static void copyToClipboard(Context context, String text) {
        copyToClipboard(context, text, "复制文本");
    }
}
