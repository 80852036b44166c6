/*
 * An InputFilter that lets an edit through only when the text it would produce fully matches a
 * regex, or is a prefix that could still grow into a match. For example, with \d{3}, typing "1" is
 * kept because hitEnd is true, while typing "a" is dropped.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SfaRegexInputFilter implements InputFilter {
    private final Pattern mPattern;

    public SfaRegexInputFilter(String pattern) {
        mPattern = Pattern.compile(pattern);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String oldText = dest.subSequence(0, dstart).toString();
        String newText = source.subSequence(start, end).toString();
        String afterText = dest.subSequence(dend, dest.length()).toString();

        // Rebuilds the field as it would read after the edit: the text before the replaced range,
        // the new characters, then the text after the range.
        String matchText = oldText + newText + afterText;

        Matcher matcher = mPattern.matcher(matchText);
        boolean isMatchResult = matcher.matches();
        boolean isHitEnd = matcher.hitEnd();

        // Returning null keeps the edit. Returning "" replaces the inserted characters with
        // nothing, so a rejected deletion still goes through, because its source is already empty.
        if (isMatchResult || isHitEnd) {
            return null;
        } else {
            return "";
        }
    }
}
