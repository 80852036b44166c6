/*
 * Declares a provider that requests a position and hands it to an ICallback, and that opens a map
 * at given coordinates with an address.
 */
package zct.hsgd.component.libadapter.baidulocation;

import android.content.Context;

/**
 * <p>Description: (百度地图服务提供者.)</p>
 */



public interface ILocationProvider {

    /**
     * 请求位置信息.
     * @param activity 上下文.
     */
    void requestLocation(Context activity, ICallback callback);

    /**
     * 构建并返回地图页面.
     * @param context 上下文.
     */
    void openMap(Context context, double latitude
            , double longitude, String strAddress);

    interface ICallback {
        /**
         * 位置请求成功回调.
         */
        void onSuccess(double latitude, double longitude, String result);
    }
}
