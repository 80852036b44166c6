/*
 * Opens the detail page addressed by a tree code that a web page sends. Both entries take an array
 * of tree code, activity id and an optional extra string. They store values in TempData under keys
 * made from the tree code, fill a Bundle with data_source and related extras, and jump through
 * NaviTreecodeJump. A second element of "0" also closes the current page. The JS bridge entry
 * reads the array from getInterfaceInfo and also takes a fourth element as the brand code. When
 * that array is empty, it sets the hpreq preference and goes back.
 */
package zct.hsgd.winwebaction.webaction;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

public class detailAction extends BaseWebAction{
    private final String TAG = detailAction.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray argsArray, CordovaCallback cb) throws JSONException {
        // get(0) throws JSONException on an empty array, so a Cordova caller must send at least
        // the tree code.
        String producttreecode = argsArray.get(0).toString();
        NaviTreecodeJump naviTree = new NaviTreecodeJump(mActivity);
        Bundle mBundle = new Bundle();

        if(!TextUtils.isEmpty(producttreecode)){
            // With only the tree code and no second element, nothing is stored and no jump
            // happens, yet true is still returned.
            if(argsArray.length() >= 2) {
                // In the Cordova path a third element is both the resdesc saved under
                // "<treecode>_arg3" and the brandCode extra. For example, ["P01","0","B9"] stores
                // "B9" under "P01_arg3", puts "B9" in brandCode, and closes this page after the
                // jump.
                if(argsArray.length() == 3){
                    // 保存resdesc属性到TempData
                    String afStr = producttreecode + "_arg3";
                    String resdesc = argsArray.getString(2);
                    TempData.put(afStr, resdesc);
                    // 商品详情需要传递品牌
                    mBundle.putString("brandCode", argsArray.getString(2));
                }

                // Only the exact string "0" closes this page afterwards. The same element is also
                // stored as the activity id.
                boolean isFinish = "0".equals(argsArray.getString(1)); // 0则IsFinish
                String activityid = argsArray.get(1).toString();

                // The activity id is stored under the bare tree code as key, so a later call with
                // the same tree code replaces it.
                TempData.put(producttreecode, activityid);
                mBundle.putString("data_source", producttreecode);

                naviTree.setExtraBundle(mBundle);
                naviTree.doJump(producttreecode);
                // The back jump runs after doJump, so the detail page is started before the
                // current one is left.
                if(isFinish){
                    NaviEngine.doJumpBack(mActivity);
                }
            }
        } else {
            WinLog.t(TAG, "There is no producttreecode");
        }

        return true;
    }

    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
        JSONObject params = new JSONObject(jsonInfo);
        JSONArray array = params.optJSONArray("getInterfaceInfo");
        String producttreecode = "";
        // An empty getInterfaceInfo array opens nothing. The else branch sets hpreq to true in
        // shared preferences and goes back.
        if(array.length() > 0){
            producttreecode = array.get(0).toString();

            NaviTreecodeJump naviTree = null;
            Bundle mBundle = new Bundle();
            boolean isFinish = false;
            if(!TextUtils.isEmpty(producttreecode)){
                if(array.length() >= 2){
                    String resdesc = "";
                    // Here the third element is only resdesc, which is also added to the bundle
                    // below, and brandCode comes from a fourth element.
                    if(array.length() == 3){
                        // 保存resdesc属性到TempData
                        String afStr = producttreecode + "_arg3";
                        resdesc = array.getString(2);
                        TempData.put(afStr, resdesc);
                    }

                    // Both counts are checked with ==, so a four-element array sets brandCode but
                    // skips resdesc. For example, ["P01","1","x","B9"] passes brandCode "B9" and
                    // stores nothing under "P01_arg3".
                    if(array.length() == 4){
                        // 商品详情需要传递品牌
                        mBundle.putString("brandCode", array.getString(3));
                    }

                    isFinish = "0".equals(array.getString(1)); // 0则IsFinish
                    String activityid = array.get(1).toString();

                    TempData.put(producttreecode, activityid);
                    mBundle.putString("data_source", producttreecode);

                    // resdesc goes into the bundle only when a non-empty third element was read
                    // from a three-element array.
                    if(!TextUtils.isEmpty(resdesc)){
                        mBundle.putString("resdesc", resdesc);
                    }

                    naviTree = new NaviTreecodeJump(mActivity);
                    naviTree.setExtraBundle(mBundle);
                    naviTree.doJump(producttreecode);
                    if(isFinish){
                        NaviEngine.doJumpBack(mActivity);
                    }
                }
            } else {
                WinLog.t(TAG, "There is no producttreecode");
            }
        } else {
            UtilsSharedPreferencesCommonSetting.setBooleanValue("hpreq", true);
            NaviEngine.doJumpBack(mActivity);
        }

        return true;
    }
}
