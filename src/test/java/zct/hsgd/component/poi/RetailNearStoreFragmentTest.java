package zct.hsgd.component.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.common.WinResFragmentActivity;
import zct.hsgd.component.location.R;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.M882Records;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.resmgr.object.ResourceObjectAsset;
import zct.hsgd.component.usermgr.WinUserManagerHelper;

/**
 * The near-stores map job: the home page's "fujinmendian" node of the bundled resource tree opens
 * RetailNearStoreFragment through NaviEngine and the FC mapping, hosted by WinResFragmentActivity,
 * with the AMap view and its map (the app's own Application registers the mapping); the first
 * location fix marks the stores the server finds near it.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailNearStoreFragmentTest {

    @Test
    public void nearStoreNodeOpensTheMap() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WinUserManagerHelper.getUserManager(app).save(app, "{\"id\":\"10001\",\"mobile\":\"13800000001\"}");
        RetailNearStoreFragment page = open();
        MapView map = (MapView) page.getView().findViewById(R.id.bmapView);
        assertNotNull(map.getMap());
    }

    /** The first location fix asks 882 for the stores near it: those in range, nearest first. */
    @Test
    public void firstFixMarksTheStoresInRange() throws Exception {
        StubServer server = SalerJobs.server();
        try {
            SalerJobs.firstStart();
            SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
            RetailNearStoreFragment page = open();

            AMapLocation fix = new AMapLocation("gps");
            fix.setLatitude(31.2304);
            fix.setLongitude(121.4737);
            page.onLocationChanged(fix);
            // The map is a renderer that does not draw here: the stores it marks are read from
            // the page.
            Field shown = RetailNearStoreFragment.class.getDeclaredField("mPoiInfos");
            shown.setAccessible(true);
            waitFor(() -> get(shown, page) != null);
            List<String> codes = new ArrayList<>();
            for (M882Records store : get(shown, page)) {
                codes.add(store.poiCode);
            }
            assertEquals(Arrays.asList("P001", "P002"), codes);
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<M882Records> get(Field field, Object owner) {
        try {
            return (List<M882Records>) field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the home page's near-stores node as the program does and returns its page. */
    private static RetailNearStoreFragment open() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SalerJobs.storageAllowed();
        InputStream in = app.getAssets().open("bizres/json.txt");
        String tree = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        ResourceObject.cleanAllCache();
        new ResourceObjectAsset(app, new JSONObject(tree)).insert2DB();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NaviTreecodeJump.jumpByTreecode(home, "fujinmendian");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WinResFragmentActivity.class.getName(), intent.getComponent().getClassName());

        WinResFragmentActivity host = Robolectric.buildActivity(WinResFragmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            page = f instanceof RetailNearStoreFragment ? f : page;
        }
        assertTrue(host.getSupportFragmentManager().getFragments().toString(), page != null);
        return (RetailNearStoreFragment) page;
    }
}
