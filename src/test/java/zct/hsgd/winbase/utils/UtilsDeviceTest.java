/*
 * Checks that UtilsDevice.getEmulatorID still reports emulator hardware when reading phone state
 * is denied. The static EmulatorID field is set to null by reflection first, so no value from
 * another test carries into the call.
 */
package zct.hsgd.winbase.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import zct.hsgd.winbase.WinBase;

/**
 * The emulator check still reads the build when the phone's number and ids may not be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsDeviceTest {

    @Test
    public void emulatorBuildFoundWithoutPhonePermission() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WinBase.setApplication(app);
        Field cached = UtilsDevice.class.getDeclaredField("EmulatorID");
        cached.setAccessible(true);
        cached.set(null, null);
        // The shadow TelephonyManager refuses READ_PHONE_STATE, and the build hardware is set to
        // goldfish, the Android emulator's hardware name. The returned id must still contain the
        // EmulatorBuild: marker.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        ShadowBuild.setHardware("goldfish");

        String id = UtilsDevice.getEmulatorID();
        assertTrue(id, id.contains("EmulatorBuild:"));
    }
}
