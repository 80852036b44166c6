/*
 * Opens a map screen for a latitude and longitude sent through the JS bridge, along with a search
 * radius and a keyword, and finishes the current activity. The four arguments are read by position
 * and passed on as string extras. The Cordova entry is not handled.
 */
package zct.hsgd.winwebaction.webaction;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.naviengine.NaviEngine;

/**
 * 查询位置，简单的地图标注的位置
 */
public class queryLocation extends BaseWebAction {

    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
        JSONObject jsonObject = new JSONObject(jsonInfo);
        //{"getInterfaceInfo":["30.448633","114.327547","2000","武汉大学"]}
        //第一个是标准的纬度，第二个是标准的经度，第三个是在地图上显示标注点的搜索半径，第四个是搜索关键字
        JSONArray js = jsonObject.getJSONArray("getInterfaceInfo");
        // getString throws JSONException when fewer than four arguments are given. The values stay
        // strings and are not parsed here.
        String Latitude = js.getString(0);
        String Longitude = js.getString(1);
        String radius = js.getString(2);
        // The fourth value, held as uid, goes out under the extra name "keyword".
        String uid = js.getString(3);

        Class<?> mapFragment = BaiduMapHelper.getLocationMapFragment();
        // Without a map screen class nothing opens, yet true is still returned.
        if (mapFragment != null) {
            Intent intent = new Intent(mActivity, mapFragment);
            intent.putExtra("Latitude", Latitude);
            intent.putExtra("Longitude", Longitude);
            intent.putExtra("radius", radius);
            intent.putExtra("keyword", uid);
            // The current activity is finished once the map screen has been opened.
            NaviEngine.doJumpForwardFinish(mActivity, intent);
        }
        return true;
    }

    @Override
    public boolean cordova(JSONArray jsonArray, CordovaCallback cordovaCallback) throws JSONException {
        return false;
    }
}
