/*
 * Respaces a TabLayout's tabs through reflection. It reads the private "mTabStrip" LinearLayout,
 * gives each tab child zero padding, an equal-weight width and the given left and right margins in
 * dp, and sets 1.5 line spacing on each tab's private "mTextView". If "mTabStrip" is not declared
 * on the TabLayout's runtime class, the method logs and returns without changes.
 */
package solridor.zct.hsgd.wincrm.frame.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import zct.hsgd.winbase.winlog.WinLog;

public class UtilsTabLayout {

    public static void setIndicator(TabLayout tabsParam, int leftDip, int rightDip) {
        Class<?> tabLayout = tabsParam.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabsParam);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
        // Converts dp to pixels with the system display metrics; at density 3.0, 10 dp becomes 30
        // px, and the cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip's width evenly among tabs, whatever their
            // text length.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            // A missing or inaccessible "mTextView" only skips the line spacing; the margins below
            // are still applied.
            try {
                Field textView = child.getClass().getDeclaredField("mTextView");
                textView.setAccessible(true);
                TextView textViewObj = (TextView) textView.get(child);
                // Extra 0 with multiplier 1.5 makes each text line one and a half times its normal
                // height.
                textViewObj.setLineSpacing(0f, 1.5f);
            } catch (NoSuchFieldException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e1) {
                WinLog.e(e1);
            }
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
