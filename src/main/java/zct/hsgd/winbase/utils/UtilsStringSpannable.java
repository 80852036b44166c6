package zct.hsgd.winbase.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import zct.hsgd.winbase.WinBase;

/**
 * Styled text. Ranges are [start, end) character indexes, clamped to the text.
 */
public class UtilsStringSpannable {

    private static SpannableStringBuilder builder(CharSequence text) {
        if (text instanceof SpannableStringBuilder) {
            return (SpannableStringBuilder) text;
        }
        return new SpannableStringBuilder(text == null ? "" : text);
    }

    private static void setSpan(SpannableStringBuilder sb, Object span, int start, int end) {
        int s = Math.max(0, Math.min(start, sb.length()));
        int e = Math.max(s, Math.min(end, sb.length()));
        sb.setSpan(span, s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** The text with the range in the given size (dp). */
    public static SpannableStringBuilder setStrSize(CharSequence text, int sizeDp, int start, int end) {
        SpannableStringBuilder sb = builder(text);
        setSpan(sb, new AbsoluteSizeSpan(sizeDp, true), start, end);
        return sb;
    }

    /** The text with the range in the given colour. */
    public static SpannableStringBuilder setStrCorlor(CharSequence text, int color, int start, int end) {
        SpannableStringBuilder sb = builder(text);
        setSpan(sb, new ForegroundColorSpan(color), start, end);
        return sb;
    }

    /** The whole text on the given background colour. */
    public static SpannableString setStringBg(String text, int color) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new BackgroundColorSpan(color), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The text with the range shown as the drawable (e.g. a "set meal" tag before a product name),
     * sized to the text's line.
     */
    public static SpannableStringBuilder replaceStrByImg(CharSequence text, int drawableRes, int start, int end) {
        SpannableStringBuilder sb = builder(text);
        Drawable drawable = WinBase.getApplicationContext().getResources().getDrawable(drawableRes);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, w > 0 ? w : 1, h > 0 ? h : 1);
        setSpan(sb, new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, end);
        return sb;
    }
}
