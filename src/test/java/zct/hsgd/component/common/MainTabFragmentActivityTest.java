/*
 * Drives MainTabFragmentActivity under Robolectric. setUp loads a two-node resource tree whose FC
 * codes resolve to no page, so the tests can check the tab bar's children, which tab is selected,
 * the fragment in the tab container and the saved tab index. One test swaps in the bundled asset
 * tree under WinCRMApp, clicks every tab and works out the expected fragment through
 * FcFvXMLManager. Another switches tabs by click and by ACTION_SHOW_PAGE, and a third recreates
 * the activity and counts the visible pages. Tests share the resource cache and database and the
 * preference-held tab index, and setUp resets both before each test.
 */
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

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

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
import zct.hsgd.component.common.temp.ZctMainActivity;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.resmgr.object.ResourceObjectAsset;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.xmlparser.FcFvXMLManager;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wincrm.WinCRMApp;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;

/**
 * The main tabs job: the tab bar is built from the root's children in the resource tree, a tab
 * opens the page its FC code maps to (an unknown code shows FCNotFoundFragment), and other
 * screens switch tabs with ACTION_SHOW_PAGE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainTabFragmentActivityTest {

    /**
     * Root ROOT with two children, t1 and t2, that name ROOT as ptreecode. Their order is the tab
     * order, so "One" is tab 0 and "Two" is tab 1.
     */
    private static final String TREE = "{\"treecode\":\"ROOT\",\"items\":["
            + "{\"treecode\":\"t1\",\"ptreecode\":\"ROOT\",\"fc\":\"FC_NO_PAGE_1\",\"resname\":\"One\",\"action\":{\"type\":\"normal\"}},"
            + "{\"treecode\":\"t2\",\"ptreecode\":\"ROOT\",\"fc\":\"FC_NO_PAGE_2\",\"resname\":\"Two\",\"action\":{\"type\":\"normal\"}}]}";

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Registers the test application with WinBase before the storage, resource and preference
        // calls that follow.
        WinBase.setApplication(app);
        SalerJobs.storageAllowed();
        // Drops cached resource objects first, so a tree from an earlier test cannot sit beside
        // the one inserted next.
        ResourceObject.cleanAllCache();
        new ResourceObjectAsset(app, new JSONObject(TREE)).insert2DB();
        // The current tab index lives in shared preferences, so every test starts on tab 0
        // whatever the previous test clicked.
        UtilsSharedPreferencesCommonSetting.setMainActivityCurrentTabIndex(0);
    }

    /**
     * After login, under the app's own Application (which registers the mapping), each tab of the
     * bundled tree opens the page its FC code maps to; FCNotFoundFragment only where that class is
     * not in the build.
     */
    @Test
    @Config(application = WinCRMApp.class)
    public void eachBundledTabOpensItsMappedPage() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        InputStream in = app.getAssets().open("bizres/json.txt");
        // The \A delimiter matches only at the start of input, so next() returns the whole asset
        // as one string.
        String tree = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // Clears the two-node tree inserted by setUp before the bundled tree replaces it.
        ResourceObject.cleanAllCache();
        new ResourceObjectAsset(app, new JSONObject(tree)).insert2DB();
        // Stores a user record so the activity starts as it does after login.
        WinUserManagerHelper.getUserManager(app).save(app, "{\"id\":\"10001\",\"mobile\":\"13800000001\"}");

        // ZctMainActivity is assigned to a MainTabFragmentActivity variable, so it is a subclass
        // of it.
        MainTabFragmentActivity activity = Robolectric.buildActivity(ZctMainActivity.class).setup().get();
        // Advances the main looper by one second and runs the work due in that span, so tab
        // building and the first page commit finish first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.component_maintab_bottom_layout);
        // The expected tabs are the root's children in resource order. The bar needs one child per
        // node, in the same order, for index i to pair a view with its node.
        List<ResourceObject> tabs = ResourceObject.getChildsNood(ResourceObjBase.getRootTreeCode());
        assertEquals(tabs.size(), bar.getChildCount());
        for (int i = 0; i < tabs.size(); i++) {
            SalerJobs.click(bar.getChildAt(i));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Resolves the FC and FV codes to a fragment class name. If that class cannot be
            // loaded, FCNotFoundFragment is expected instead.
            String mapped = FcFvXMLManager.getInstance().getFragment(tabs.get(i).getFCCode(), tabs.get(i).getFVCode());
            String expected;
            try {
                expected = Class.forName(mapped).getName();
            } catch (ClassNotFoundException e) {
                expected = FCNotFoundFragment.class.getName();
            }
            Fragment shown = null;
            // Keeps the last non-hidden fragment as the page on screen, skipping pages of earlier
            // tabs that are hidden. If none is visible, shown stays null and the class check below
            // throws.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                shown = f.isHidden() ? shown : f;
            }
            assertTrue(bar.getChildAt(i).isSelected());
            assertEquals(expected, shown.getClass().getName());
            // Being visible is not enough: the page must also have reached the resumed state.
            assertTrue(shown.isResumed());
        }
    }

    @Test
    public void tabsComeFromTheTreeAndSwitchOnClickAndBroadcast() {
        // setup() takes the activity through create, start, resume and visible, so the tab bar is
        // already built when the test reads it.
        ActivityController<MainTabFragmentActivity> controller =
                Robolectric.buildActivity(MainTabFragmentActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainTabFragmentActivity activity = controller.get();

        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.component_maintab_bottom_layout);
        // One bar child per child of ROOT in TREE: t1 and t2.
        assertEquals(2, bar.getChildCount());
        assertEquals("One", ((TextView) bar.getChildAt(0).findViewById(R.id.component_maintab_tab_textview)).getText());
        assertTrue(bar.getChildAt(0).isSelected());
        // FC_NO_PAGE_1 resolves to no class, so tab 0's page in the container is
        // FCNotFoundFragment.
        Fragment first = activity.getSupportFragmentManager().findFragmentById(R.id.component_maintab_container);
        assertTrue(first instanceof FCNotFoundFragment);

        SalerJobs.click(bar.getChildAt(1));
        ShadowLooper.idleMainLooper();
        // The click is also saved as the current index, and the saved value is read from
        // preferences.
        assertEquals(1, UtilsSharedPreferencesCommonSetting.getMainActivityCurrentTabIndex());
        assertTrue(bar.getChildAt(1).isSelected());

        // The broadcast intent carries no extras. The assertion after it passes only if the
        // broadcast moves the selection back to the index saved here.
        UtilsSharedPreferencesCommonSetting.setMainActivityCurrentTabIndex(0);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(MainTabFragmentActivity.ACTION_SHOW_PAGE));
        ShadowLooper.idleMainLooper();
        assertTrue(bar.getChildAt(0).isSelected());
    }

    /** Recreated (as on a turn of the screen), the tab container shows one page, not the old one under the new. */
    @Test
    public void aRecreatedActivityShowsOnePage() {
        ActivityController<MainTabFragmentActivity> controller =
                Robolectric.buildActivity(MainTabFragmentActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // recreate() destroys the activity and rebuilds it from saved state, as a configuration
        // change does. Fragments restored from that state come back alongside any that are added
        // on create.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        int shown = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // Counts only fragments in the tab container that are not hidden. A restored page plus
            // a newly added page would make the count 2.
            shown += f.getId() == R.id.component_maintab_container && !f.isHidden() ? 1 : 0;
        }
        assertEquals(1, shown);
    }
}
