/*
 * Exposes BaiduMapHelper's current Location under router path "/getLocation", using the
 * application context.
 */
package zct.hsgd.component.libadapter.baidulocation;

import android.location.Location;

import com.hxd.annotations.RouterPath;

import zct.hsgd.winbase.WinBase;

public class MapProvider {
    @RouterPath("/getLocation")
    public Location getLocation() {
        return BaiduMapHelper.getLocation(WinBase.getApplicationContext());
    }
}
