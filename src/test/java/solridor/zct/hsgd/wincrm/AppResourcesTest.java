package solridor.zct.hsgd.wincrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.animation.AnimationUtils;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;

/**
 * The resources that the start path and the screens of each part read: they resolve through the
 * aapt-built R classes and load with the values the code relies on. A plain Application: these
 * checks are about the resources, not about what WinCRMApp starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppResourcesTest {

    private final Context mContext = ApplicationProvider.getApplicationContext();

    @Test
    public void startPathStringsAndTheHandWrittenApiKeyId() {
        // WinCrmInit hands these to WinBase; Project.isWinretailsaler() compares the group name
        // with "winretailsaler", which selects the store owner's screens.
        assertEquals("飞足e购", mContext.getString(R.string.app_name));
        assertEquals("winretailsaler", mContext.getString(R.string.group_name));
        assertTrue(mContext.getString(R.string.platform_name).length() > 0);
        assertTrue(mContext.getString(R.string.src_name).length() > 0);
        assertTrue(mContext.getString(R.string.permission_read_storage).length() > 0);
        // zct.hsgd.wincrm.newlens.R is hand-written with the id public.xml pins.
        assertEquals(0x7f10025d, R.string.apiKey);
        assertEquals(zct.hsgd.wincrm.newlens.R.string.apiKey, R.string.apiKey);
    }

    @Test
    public void formatArgumentsFillTheTexts() {
        // WinCalendarView: getString(calendar_title, year, month)
        assertEquals("2024年5月", mContext.getString(R.string.calendar_title, 2024, 5));
        // PayTypeView / order screens: a double with two decimals
        assertEquals("3.10", String.format(mContext.getString(R.string.winretail_price_format), 3.1d));
        // the add-to-cart dialogs: minimum and multiple, both as strings
        String warn = String.format(mContext.getString(R.string.retail_buy_min_double_limit), "2", "6");
        assertTrue(warn, warn.contains("2") && warn.contains("6"));
        // RetailSalerGridPsdDialog passes an Integer
        assertTrue(String.format(mContext.getString(R.string.online_pay_try_count), 3).contains("3"));
    }

    @Test
    public void checkboxSelectorShowsCheckedApartFromUnchecked() {
        Drawable d = AppCompatResources.getDrawable(mContext, R.drawable.preorder_select_blue_checkbox);
        assertTrue(d instanceof StateListDrawable);
        d.setState(new int[]{android.R.attr.state_checked});
        int checked = ((GradientDrawable) d.getCurrent()).getColor().getDefaultColor();
        d.setState(new int[]{});
        int unchecked = ((GradientDrawable) d.getCurrent()).getColor().getDefaultColor();
        assertNotEquals(checked, unchecked);
        // the add-to-cart button is greyed out when the code disables it
        Drawable cart = AppCompatResources.getDrawable(mContext, R.drawable.preorder_select_btn_mall_shopping_cart_add);
        cart.setState(new int[]{android.R.attr.state_enabled});
        int enabled = ((GradientDrawable) cart.getCurrent()).getColor().getDefaultColor();
        cart.setState(new int[]{-android.R.attr.state_enabled});
        int disabled = ((GradientDrawable) cart.getCurrent()).getColor().getDefaultColor();
        assertNotEquals(enabled, disabled);
    }

    @Test
    public void styleablesReadTheAttributesTheCustomViewsUse() {
        // WinSimpleCircleProgressView reads progress_color and location_start
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progress_color, "#ff0000")
                .addAttribute(R.attr.location_start, "3")
                .build();
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.SimpleCircleProgressView);
        assertEquals(0xffff0000, a.getColor(R.styleable.SimpleCircleProgressView_progress_color, 0));
        assertEquals(3, a.getInt(R.styleable.SimpleCircleProgressView_location_start, 2));
        a.recycle();
        // FpBar shares borderWidth with the AAR attrs and reads it as a dimension
        attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.borderWidth, "3px").build();
        a = mContext.obtainStyledAttributes(attrs, R.styleable.FpBar);
        assertEquals(3f, a.getDimension(R.styleable.FpBar_borderWidth, 1), 0.01f);
        a.recycle();
    }

    @Test
    public void screensOfEachPartLoadTheirResources() {
        // gui: the toast casts its frame to NinePatchDrawable
        assertTrue(AppCompatResources.getDrawable(mContext, R.drawable.toast_frame) instanceof NinePatchDrawable);
        // component: the calendar has seven week columns, the photo chooser two ways
        assertEquals(7, mContext.getResources().getStringArray(R.array.week_name).length);
        assertEquals(2, mContext.getResources().getStringArray(R.array.pic_get_ways).length);
        assertEquals(2, mContext.getResources().getStringArray(R.array.dail_or_sms).length);
        // navigation: the forward transition
        assertTrue(AnimationUtils.loadAnimation(mContext, R.anim.component_slide_in_right).getDuration() > 0);
        // solridor: a TabLayout screen sets Theme_PageIndicatorDefaults, dialogs win_dialog_style
        new TabLayout(new ContextThemeWrapper(mContext, R.style.Theme_PageIndicatorDefaults));
        new Dialog(mContext, R.style.win_dialog_style);
    }

    @Test
    public void scannerBeepIsAWaveSound() throws Exception {
        byte[] head = new byte[4];
        try (InputStream in = mContext.getResources().openRawResource(R.raw.scan_beep)) {
            assertEquals(4, in.read(head));
        }
        assertEquals("RIFF", new String(head, "US-ASCII"));
    }
}
