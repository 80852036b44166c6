/*
 * An InputFilter that measures text width, with CJK ideographs from 0x4E00 to 0x9FA5 counting 2.
 * On each edit it measures the text kept outside the replaced range and accepts source characters
 * while room remains. setMaxLen changes the limit used by later edits.
 */
package zct.hsgd.winbase.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An input length limit in which a Chinese character counts 2 and any other character 1 (so a
 * limit of 20 holds 10 Chinese characters).
 */
public class UtilsFilter {

    private int mMaxLen = Integer.MAX_VALUE;

    public final InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The replaced range [dstart, dend) of dest is left out, because the source replaces
            // it.
            int kept = length(dest, 0, dstart) + length(dest, dend, dest.length());
            int room = mMaxLen - kept;
            int i = start;
            while (i < end) {
                int w = width(source.charAt(i));
                if (w > room) {
                    break;
                }
                room -= w;
                i++;
            }
            // Returning null tells the framework to accept the whole source unchanged.
            if (i == end) {
                return null;
            }
            // With a limit of 5, dest "ab" leaves room 3, so typing "中文" keeps only "中". With no
            // room left, an empty sequence rejects the input.
            return source.subSequence(start, i);
        }
    };

    public void setMaxLen(int maxLen) {
        mMaxLen = maxLen;
    }

    private static int width(char c) {
        return (c >= 0x4E00 && c <= 0x9FA5) ? 2 : 1;
    }

    private static int length(CharSequence s, int start, int end) {
        int n = 0;
        for (int i = start; i < end; i++) {
            n += width(s.charAt(i));
        }
        return n;
    }
}
