/*
 * Opens an external map app with a route to a place sent from the web page. `jsbridge` reads
 * longitude, latitude and name from the action's `getInterfaceInfo` array, then scans the
 * installed packages for the two supported map packages. With one match it launches that app at
 * once. With both, it shows a dialog where `RouteMapAdapter` lists them and
 * `RouteMapClickListener` launches the chosen one. Both share the same `apps` list and
 * `RouteDestination`. A success or failure message goes back through the bridge callback, and the
 * Cordova entry point is not handled.
 */
package zct.hsgd.winwebaction.webaction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winwebaction.R;

public class routeCall extends BaseWebAction {

    @Override
    public boolean jsbridge(String action, CallBackFunction jsbridgecallback) throws Exception {
        boolean result = false;
        // Parsing happens outside the try block, so malformed JSON or a missing `getInterfaceInfo`
        // key throws out of the method, and the callback is never called.
        JSONObject way = new JSONObject(action);
        JSONArray array = way.getJSONArray("getInterfaceInfo");
        try {
            // The array holds longitude first, but the `RouteDestination` constructor takes
            // latitude first, so the order is swapped when it is built.
            double lng = array.getDouble(0); //经度
            double lat = array.getDouble(1); //纬度
            String name = array.getString(2);
            RouteDestination dest = new RouteDestination(name, lat, lng);
            List<PackageInfo> apps = new ArrayList<PackageInfo>();
            PackageManager mPckMng = mActivity.getPackageManager();
            List<PackageInfo> packageInfos = mPckMng.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            // Only the two known map packages are kept, so `apps` holds zero, one or two entries.
            for (PackageInfo info : packageInfos) {
                if (info.packageName.equals("com.baidu.BaiduMap")
                        || info.packageName.equals("com.autonavi.minimap")) {
                    apps.add(info);
                }
            }
            // With no matching app, `result` stays false and the failure message is sent.
            if (apps.size() == 1) {
                if (apps.get(0).packageName.equals("com.baidu.BaiduMap")) {
                    result = routeByBaiduMap(dest);
                } else if (apps.get(0).packageName.equals("com.autonavi.minimap")) {
                    result = routeByGaoDeMap(dest);
                }
            } else if (apps.size() > 1) {
                // Success is reported as soon as the chooser is shown, before the user picks
                // anything. Launching later from the dialog sends no second callback.
                result = true;
                AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                //设置适配器内容
                RouteMapAdapter adapter = new RouteMapAdapter(apps, mPckMng);
                //监听点击事件
                RouteMapClickListener clickListener = new RouteMapClickListener(apps, dest);
                // Adapter and listener share the same `apps` list, so a dialog position equals an
                // index into that list.
                dialog.setAdapter(adapter, clickListener);
                dialog.create().show();
            }
        } catch (JSONException e) {
            WinLog.e(e);
        } finally {
            if (result) {
                jsbridgecallback.onCallBack(mActivity.getResources().getString(R.string.get_gps_success));
            } else {
                jsbridgecallback.onCallBack(mActivity.getResources().getString(R.string.get_gps_fail));
            }
        }
        // Returns true even on failure, because the outcome goes through the callback instead.
        return true;
    }

    @Override
    public boolean cordova(JSONArray action, CordovaCallback cordovacallback) throws JSONException {
        // Returns false, so Cordova calls are not handled by this action.
        return false;
    }


    //使用外部地图app导航
    private boolean routeByBaiduMap(RouteDestination dest) {
        boolean result;
        Intent browserIntent = new Intent();
        StringBuffer uriString = new StringBuffer()
                .append("intent://map/direction?")
                .append("destination=")
                .append("name:").append(Uri.encode(mActivity.getString(R.string.app_name) + dest.name))
                .append("|latlng:")
                .append(dest.lat).append(",").append(dest.lng)
                .append("&src=companyName|appName")
                .append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        browserIntent.setData(Uri.parse(uriString.toString()));
        NaviEngine.doJumpForward(mActivity, browserIntent);
        // Returns true once the jump is issued, without checking that the map app actually opened.
        result = true;
        return result;
    }

    /**
     * The start point is the current location from `BaiduMapHelper`, and the end point is the
     * destination. All four coordinates are shifted by the same offsets before going into the URI.
     * For example, a destination of lat 31.230, lng 121.470 becomes `dlat` ≈ 31.224, `dlon` ≈
     * 121.4635.
     */
    private boolean routeByGaoDeMap(RouteDestination dest) {
        boolean result;
        Intent browserIntent = new Intent();
        //baidu gaode compare  lat-0.006,lng-0.0065.
        StringBuffer uriString = new StringBuffer()
                .append("androidamap://route")
                .append("?sourceApplication=softname")
                .append("&slat=").append(BaiduMapHelper.getLatitude() - 0.006)
                .append("&slon=").append(BaiduMapHelper.getLongitude() - 0.0065)
                .append("&sname=" + mActivity.getResources().getString(R.string.current_position))
                .append("&dlat=").append(dest.lat - 0.006)
                .append("&dlon=").append(dest.lng - 0.0065)
                .append("&dname=").append(Uri.encode(mActivity.getString(R.string.app_name) + dest.name))
                .append("&dev=0&m=0&t=2&showType=1");
        browserIntent.setData(Uri.parse(uriString.toString()));
        NaviEngine.doJumpForward(mActivity, browserIntent);
        result = true;
        return result;
    }


    /**
     * 说明：自定义Adapter类，继承BaseAdapter
     */
    class RouteMapAdapter extends BaseAdapter {

        private List<PackageInfo> mDatas;
        private PackageManager mPckMng;

        public RouteMapAdapter(List<PackageInfo> datas, PackageManager packageManager) {
            mDatas = datas;
            mPckMng = packageManager;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public PackageInfo getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates the row layout only when none
            // exists yet.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.crm_item_cmmn_routemap, null);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.routemap_iv);
            TextView tv = (TextView) convertView.findViewById(R.id.routemap_tv);
            PackageInfo info = getItem(position);
            // The icon and label are loaded from the `PackageManager` on every bind, so rows
            // always show the installed app's current values.
            iv.setImageDrawable(info.applicationInfo.loadIcon(mPckMng));
            tv.setText(info.applicationInfo.loadLabel(mPckMng));
            return convertView;
        }
    }

    class RouteMapClickListener implements DialogInterface.OnClickListener {

        private List<PackageInfo> mApps;
        private RouteDestination mDest;

        public RouteMapClickListener(List<PackageInfo> apps, RouteDestination dest) {
            mApps = apps;
            mDest = dest;

        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // `which` is the tapped row position, which matches the index in `mApps`. The route
            // method's return value is ignored here.
            if (mApps.get(which).packageName.equals("com.baidu.BaiduMap")) {
                routeByBaiduMap(mDest);
            } else if (mApps.get(which).packageName.equals("com.autonavi.minimap")) {
                routeByGaoDeMap(mDest);
            }
        }
    }

    /**
     * Plain holder for the route target: the display name plus latitude and longitude in degrees,
     * as received from the page.
     */
    static class RouteDestination {
        public String name;
        public double lat;
        public double lng;

        public RouteDestination(String name, double lat, double lng) {
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }
}
