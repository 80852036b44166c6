/*
 * Geocodes address text with the AMap search service and reports the first match, converted from
 * GCJ-02 to WGS-84, through a callback. query registers this object as listener, starts the
 * asynchronous search and stores the callback that onGeocodeSearched reads when the answer
 * arrives. A non-success code, a null result or an empty address list is reported as null.
 */
package zct.hsgd.component.poi;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.Gps;
import zct.hsgd.component.libadapter.baidulocation.PositionUtil;
import zct.hsgd.winbase.winlog.WinLog;

public class WinGeocodeSearch implements GeocodeSearch.OnGeocodeSearchListener {
    /**
     * A single field shared by all queries, so a newer query replaces the callback an earlier one
     * would answer to.
     */
    private BaiduMapHelper.IWinGeocodeSearchCallBack mCallBack;

    public void query(Context context, String addr, BaiduMapHelper.IWinGeocodeSearchCallBack callBack) {
        GeocodeSearch search = GaoDeMapUtils.newGeocodeSearch(context);
        search.setOnGeocodeSearchListener(this);
        search.getFromLocationNameAsyn(new GeocodeQuery(addr, null));
        mCallBack = callBack;
    }
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int errorCode) {
        if(mCallBack == null) return;

        // Anything but the success code, or a null result, is treated the same as finding no
        // address.
        List<GeocodeAddress> result = (errorCode != AMapException.CODE_AMAP_SUCCESS || geocodeResult == null)
                ? null : geocodeResult.getGeocodeAddressList();
        WinLog.t(geocodeResult);
        if ( result == null || result.isEmpty() ) {
            mCallBack.onGeocodeSearched(null);
        } else {
            //  转 84
            LatLonPoint point = result.get(0).getLatLonPoint();
            Gps gps =  PositionUtil.gcj_To_Gps84(point.getLatitude(), point.getLongitude());
            mCallBack.onGeocodeSearched(new BaiduMapHelper.WinGps(gps.getWgLat(), gps.getWgLon()));
        }

    }

    /**
     * Left empty since query only issues forward geocoding requests.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }
}
