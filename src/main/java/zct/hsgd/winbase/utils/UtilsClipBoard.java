/*
 * Reads and writes plain text on the system clipboard through the ClipboardManager service,
 * fetched fresh from the given Context on each call.
 */
package zct.hsgd.winbase.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import zct.hsgd.winbase.winlog.WinLog;


public class UtilsClipBoard {
	private static final String TAG = UtilsClipBoard.class.getSimpleName();

	private UtilsClipBoard() {
	}

	/**
	 * Coerces the first clip item to text when hasText finds at least one item; otherwise it
	 * returns null.
	 */
	public static CharSequence getText(Context context) {
		ClipboardManager clipMan = getManager(context);
		CharSequence text = null;
		ClipData clipData = clipMan.getPrimaryClip();
		boolean hasText = hasText(context);
		if (hasText) {
			text = clipData.getItemAt(0).coerceToText(context);
		}
		return text;
	}

	/**
	 * Null text is ignored. The clip carries no label, and a NullPointerException or
	 * IllegalStateException from the service is logged instead of thrown.
	 */
	public static void setText(CharSequence text, Context context) {
		if (text != null) {
			try {
				ClipboardManager clipMan = getManager(context);
				clipMan.setPrimaryClip(ClipData.newPlainText(null, text));
			} catch (NullPointerException e) {
				WinLog.e(e);
			} catch (IllegalStateException e) {
				WinLog.e(e);
			}
		}
	}

	public static boolean hasText(Context context) {
		ClipboardManager clipMan = getManager(context);
		ClipData clipData = clipMan.getPrimaryClip();
		if (clipData == null || clipData.getItemCount() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	private static ClipboardManager getManager(Context context) {
		return (ClipboardManager) (context
				.getSystemService(Context.CLIPBOARD_SERVICE));
	}
}
