// Small replacement for the walk-route overlay helper of the map SDK's sample utilities (not served
// by any registry), drawn on the served AMap map: the path's steps as one polyline between a start
// and an end marker; zoomToSpan moves the camera so the whole route shows.
package com.baidu.mapapi.overlayutil;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteOverlay {
    private static final int ROUTE_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int SPAN_PADDING = 80;

    private final AMap mMap;
    private final List<LatLng> mPoints = new ArrayList<>();
    private Polyline mLine;
    private Marker mStartMarker;
    private Marker mEndMarker;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        mMap = map;
        mPoints.add(toLatLng(start));
        if (path != null && path.getSteps() != null) {
            for (WalkStep step : path.getSteps()) {
                for (LatLonPoint point : step.getPolyline()) {
                    mPoints.add(toLatLng(point));
                }
            }
        }
        mPoints.add(toLatLng(end));
    }

    public void addToMap() {
        removeFromMap();
        mLine = mMap.addPolyline(new PolylineOptions().addAll(mPoints).color(ROUTE_COLOR).width(12f));
        // Only the two end points get markers, plain ones with a title, whereas the map SDKs'
        // sample walk overlays also mark each step and use their own start and end icons.
        mStartMarker = mMap.addMarker(new MarkerOptions().position(mPoints.get(0)).title("start"));
        mEndMarker = mMap.addMarker(new MarkerOptions().position(mPoints.get(mPoints.size() - 1)).title("end"));
    }

    public void removeFromMap() {
        if (mLine != null) {
            mLine.remove();
            mLine = null;
        }
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
    }

    public void zoomToSpan() {
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng point : mPoints) {
            bounds.include(point);
        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), SPAN_PADDING));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
