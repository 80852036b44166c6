/*
 * Runs UtilsPermission against a Robolectric activity whose ShadowActivity records the last
 * permission request. Code 4 asks for the camera, and asking for codes 6 and 5 together goes out
 * as one request with code 100. Grants made on the shadow change what needPermission reports, and
 * isSuccessfulGetPermission judges a result array.
 */
package zct.hsgd.winbase.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The request codes the screens' onRequestPermissionsResult switch on: one code comes back as
 * itself (scan: 4), several as 100 (location 6+5, upgrade 7+8, splash).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilsPermissionTest {

    @Test
    public void requestCodesAndGrants() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // Nothing is granted yet, so the camera is needed. The request goes out with code 4 and
        // the camera permission alone.
        assertTrue(UtilsPermission.needPermission(activity, 4));
        UtilsPermission.requestPermission(activity, 4);
        assertEquals(4, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);

        UtilsPermission.requestPermission(activity, 6, 5);
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        // Codes 6 and 5 ask for two permissions in a single request, sent under code 100.
        assertEquals(2, shadow.getLastRequestedPermission().requestedPermissions.length);

        shadow.grantPermissions(Manifest.permission.CAMERA);
        assertFalse(UtilsPermission.needPermission(activity, 4));
        // Once the camera is granted, code 4 alone needs nothing, but adding code 5 still needs
        // its permission.
        assertTrue(UtilsPermission.needPermission(activity, 4, 5));

        // The must permissions (storage) are asked for on every Android the app runs on.
        assertTrue(UtilsPermission.needMustPermission(activity));

        // Every result must be granted: one denial fails the check, and an empty result array
        // fails it too.
        assertTrue(UtilsPermission.isSuccessfulGetPermission(100,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        assertFalse(UtilsPermission.isSuccessfulGetPermission(100,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertFalse(UtilsPermission.isSuccessfulGetPermission(4, new int[0]));
    }
}
