/*
 * Turns a web page request into native navigation for performance figures. Both the Cordova and
 * the JS-bridge entry points pass the same argument array [type, customer id, optional store POI
 * code] to doCheck. doCheck picks a target by the numeric type: types 1 to 4 open the performance
 * store list with a filter value, 5 opens the register-store screen, 6 and 7 jump by tree code
 * with the customer id, and 8 opens store detail. Neither entry point sends anything back to the
 * page.
 */
package zct.hsgd.winwebaction.webaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.SfaStoreInfoEntity;

/**
 * 统一的显示业绩相关action
 */

public class showPerformance extends BaseWebAction {

    /**
     * Passed as key_page_type for type 7, which is the only use of this value here.
     */
    public static final int ORDER_FINISH = 4;//交易成功
    private static final int PERFORMANCE_TYPE_ONE = 1;//点击绑定的门店
    private static final int PERFORMANCE_TYPE_TWO = 2;//点击已开发的门店
    private static final int PERFORMANCE_TYPE_THREE = 3;//点击已拜访的门店
    private static final int PERFORMANCE_TYPE_FOUR = 4;//点击已下单的门店
    private static final int PERFORMANCE_TYPE_FIVE = 5;//点击新增的门店
    private static final int PERFORMANCE_TYPE_SIX = 6;//点击本月下单
    private static final int PERFORMANCE_TYPE_SEVEN = 7;//点击本月返佣的
    private static final int PERFORMANCE_TYPE_EIGHT = 8;//通过storePoiCode跳转至门店详情
    /**
     * These filter constants are the values written under sr_home_month; type 2 writes the literal
     * 2 instead.
     */
    private static final int MY_STORE_FILTER_TYPE_MONTH_ORDERED = 1;// 本月已下单
    private static final int MY_STORE_FILTER_TYPE_NO_VISIT = 9;// 当月未拜访
    private static final int MY_STORE_FILTER_TYPE_VISITED = 10;// 已拜访

    @Override
    public boolean cordova(JSONArray jsonArray, CordovaCallback cordovaCallback) throws JSONException {
        // The callback is not used, and the action reports handled even when the arguments are
        // skipped.
        doCheck(jsonArray);
        return true;
    }


    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
        JSONObject param = new JSONObject(jsonInfo);
        // optJSONArray yields null for a missing or non-array key, and doCheck treats null as a
        // no-op.
        JSONArray array = param.optJSONArray("getInterfaceInfo");
        doCheck(array);
        return true;
    }

    private void doCheck(JSONArray jsonArray) throws JSONException {
        // Both a type and a customer id are required, so shorter arrays are ignored silently.
        if (jsonArray != null && jsonArray.length() >= 2) {

            String id = jsonArray.getString(1);
            if (TextUtils.isEmpty(id)) {// customer id为空
                return;
            }

            Intent intent = null;
            int type = jsonArray.getInt(0);
            String storePoiCode = null;
            if (jsonArray.length() >= 3) {
                storePoiCode = jsonArray.getString(2);
            }

            // Example: [3, "c1"] opens the store list with sr_home_month 10, and below adds
            // sr_customer_id "c1". An unknown type leaves intent null, so nothing happens.
            switch (type) {
                case PERFORMANCE_TYPE_ONE:
                    intent = WinRetailHelper.getPerformanceStoreListIntent(mActivity);
                    intent.putExtra("sr_home_month", MY_STORE_FILTER_TYPE_NO_VISIT);
                    break;
                case PERFORMANCE_TYPE_TWO:
                    intent = WinRetailHelper.getPerformanceStoreListIntent(mActivity);
                    intent.putExtra("sr_home_month", 2);
                    break;
                case PERFORMANCE_TYPE_THREE:
                    intent = WinRetailHelper.getPerformanceStoreListIntent(mActivity);
                    intent.putExtra("sr_home_month", MY_STORE_FILTER_TYPE_VISITED);
                    break;
                case PERFORMANCE_TYPE_FOUR:
                    intent = WinRetailHelper.getPerformanceStoreListIntent(mActivity);
                    intent.putExtra("sr_home_month", MY_STORE_FILTER_TYPE_MONTH_ORDERED);
                    break;
                case PERFORMANCE_TYPE_FIVE:
                    intent = WinRetailHelper.getPerformanceRegisterStoreIntent(mActivity);
                    break;
                // Types 6 and 7 navigate by the tree code instead of an Intent and return early,
                // so the shared customer-id step below does not run for them.
                case PERFORMANCE_TYPE_SIX:
                    Bundle args = new Bundle();
                    args.putString("sr_customer_id", id);
                    NaviTreecodeJump.doJump(mActivity, args, "wddd");
                    return;
                case PERFORMANCE_TYPE_SEVEN:
                    args = new Bundle();
                    args.putString("sr_customer_id", id);
                    args.putInt("key_page_type", ORDER_FINISH);
                    NaviTreecodeJump.doJump(mActivity, args, "wddd");
                    return;
                case PERFORMANCE_TYPE_EIGHT:
                    // A missing POI code drops the request; a non-numeric one makes
                    // Integer.parseInt throw NumberFormatException out of doCheck.
                    if (!TextUtils.isEmpty(storePoiCode)) {
                        jumpToStoreDetail(Integer.parseInt(storePoiCode), id);
                    }
                    return;
            }
            // Only the intent-based types 1 to 5 reach here, and the customer id is added for all
            // of them in this one place.
            if (intent != null) {
                intent.putExtra("sr_customer_id", id);
                NaviEngine.doJumpForward(mActivity, intent);
            }
        }
    }


    /**
     * 跳转至门店详情
     */
    public void jumpToStoreDetail(int storePoiCode, String id) {
        // Does nothing without an activity or when no detail Intent is available. The entity
        // carries only the POI code, and the customer id is attached only when it is non-empty.
        if (mActivity != null) {
            SfaStoreInfoEntity storeInfo = new SfaStoreInfoEntity();
            storeInfo.setStorePoiCode(storePoiCode);
            Intent intent = WinRetailHelper.getStoreDetailIntent(mActivity);
            if (intent != null) {
                intent.putExtra("sfa_store_info", storeInfo);
                if (!TextUtils.isEmpty(id)) {
                    intent.putExtra("sr_customer_id", id);
                }
                NaviEngine.doJumpForward(mActivity, intent);
            }
        }
    }


}
