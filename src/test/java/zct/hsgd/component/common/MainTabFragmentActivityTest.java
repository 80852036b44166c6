package zct.hsgd.component.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import zct.hsgd.component.R;
import zct.hsgd.component.activity.FCNotFoundFragment;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.resmgr.object.ResourceObjectAsset;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

/**
 * The main tabs job: the tab bar is built from the root's children in the resource tree, a tab
 * opens the page its FC code maps to (an unknown code shows FCNotFoundFragment), and other
 * screens switch tabs with ACTION_SHOW_PAGE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainTabFragmentActivityTest {

    private static final String TREE = "{\"treecode\":\"ROOT\",\"items\":["
            + "{\"treecode\":\"t1\",\"ptreecode\":\"ROOT\",\"fc\":\"FC_NO_PAGE_1\",\"resname\":\"One\",\"action\":{\"type\":\"normal\"}},"
            + "{\"treecode\":\"t2\",\"ptreecode\":\"ROOT\",\"fc\":\"FC_NO_PAGE_2\",\"resname\":\"Two\",\"action\":{\"type\":\"normal\"}}]}";

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WinBase.setApplication(app);
        ResourceObject.cleanAllCache();
        new ResourceObjectAsset(app, new JSONObject(TREE)).insert2DB();
        UtilsSharedPreferencesCommonSetting.setMainActivityCurrentTabIndex(0);
    }

    @Test
    public void tabsComeFromTheTreeAndSwitchOnClickAndBroadcast() {
        ActivityController<MainTabFragmentActivity> controller =
                Robolectric.buildActivity(MainTabFragmentActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainTabFragmentActivity activity = controller.get();

        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.component_maintab_bottom_layout);
        assertEquals(2, bar.getChildCount());
        assertEquals("One", ((TextView) bar.getChildAt(0).findViewById(R.id.component_maintab_tab_textview)).getText());
        assertEquals(0, activity.getCurrentTabIndex());
        Fragment first = activity.getSupportFragmentManager().findFragmentById(R.id.component_maintab_container);
        assertTrue(first instanceof FCNotFoundFragment);

        bar.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.getCurrentTabIndex());
        assertEquals(1, UtilsSharedPreferencesCommonSetting.getMainActivityCurrentTabIndex());
        assertTrue(bar.getChildAt(1).isSelected());

        UtilsSharedPreferencesCommonSetting.setMainActivityCurrentTabIndex(0);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(MainTabFragmentActivity.ACTION_SHOW_PAGE));
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.getCurrentTabIndex());
    }
}
