package zct.hsgd.component.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.amap.api.maps.MapView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import zct.hsgd.component.common.WinResFragmentActivity;
import zct.hsgd.component.location.R;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.resmgr.object.ResourceObjectAsset;
import zct.hsgd.component.usermgr.WinUserManagerHelper;

/**
 * The near-stores map job: the home page's "fujinmendian" node of the bundled resource tree opens
 * RetailNearStoreFragment through NaviEngine and the FC mapping, hosted by WinResFragmentActivity,
 * with the AMap view and its map. The app's own Application registers the mapping.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailNearStoreFragmentTest {

    @Test
    public void nearStoreNodeOpensTheMap() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        InputStream in = app.getAssets().open("bizres/json.txt");
        String tree = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        ResourceObject.cleanAllCache();
        new ResourceObjectAsset(app, new JSONObject(tree)).insert2DB();
        WinUserManagerHelper.getUserManager(app).save(app, "{\"id\":\"10001\",\"mobile\":\"13800000001\"}");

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
        MapView map = (MapView) page.getView().findViewById(R.id.bmapView);
        assertNotNull(map.getMap());
    }
}
