/*
 * Starts an online payment for orders and sends the pay info returned by the server to the channel
 * chosen by the pay type code. The channels are an SDK token payment, a web fragment opened on a
 * URL from that info, openMiniProgram, or openWxPay. onlinePay reports to the single listener it
 * is given, either through a per-payment MyPaymaxCallback or right after the external flow is
 * launched. A process-wide instance also keeps a list of listeners, and its own onPayFinished
 * sends the result to all of them.
 */
package zct.hsgd.online.pay.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltedex.paymax.PayResult;
import com.zaltedex.paymax.PaymaxCallback;
import com.zaltedex.paymax.PaymaxSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.R;
import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.component.libadapter.wechatbinding.WeChatBindingHelper;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.online.pay.mgr.ProtocolMgr;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

public class PaymaxEntrance implements PaymaxCallback {
    private static final String TAG = PaymaxEntrance.class.getSimpleName();
    /**
     * Listeners are kept in the order they were added and are compared by identity (==), not
     * equals.
     */
    private List<IPayResultCallback> mWeakListenerList = new ArrayList<>();

    /**
     * INSTANCE is built when getPaymaxEntrance first touches this nested class, and class
     * initialization runs only once.
     */
    private static class PaymanEntranceHelper {
        private static final PaymaxEntrance INSTANCE = new PaymaxEntrance();
    }

    public static PaymaxEntrance getPaymaxEntrance() {
        return PaymanEntranceHelper.INSTANCE;
    }

    public void clearListener() {
        if (!mWeakListenerList.isEmpty())
            mWeakListenerList.clear();
    }

    /**
     * Adding the same object again does nothing. A null can be added once, and
     * notifyResultListener then skips it with a log line.
     */
    public void addListener(IPayResultCallback l) {
        if (!containsResultListener(l))
            mWeakListenerList.add(l);
    }

    /**
     * Scans the whole list for the identical object. A listener that is not present leaves the
     * list unchanged.
     */
    public void removeListener(IPayResultCallback l) {
        IPayResultCallback target = null;
        for (int i = 0; i < mWeakListenerList.size(); i++) {
            if (mWeakListenerList.get(i) == l)
                target = mWeakListenerList.get(i);
        }
        if (target != null) {
            mWeakListenerList.remove(target);
        }
    }

    /**
     * Each listener gets false as the third argument, unlike the onFail path in onlinePay, which
     * passes true.
     */
    public void notifyResultListener(String result, boolean result_boolean) {
        synchronized (mWeakListenerList) {
            for (int i = 0; i < mWeakListenerList.size(); i++) {
                IPayResultCallback l = mWeakListenerList.get(i);
                if (l != null)
                    l.payResult(result, result_boolean, false);
                else {
                    WinLog.t("notifyResultListener is null");
                }
            }
        }
    }

    private boolean containsResultListener(IPayResultCallback l) {
        for (int i = 0; i < mWeakListenerList.size(); i++) {
            if (mWeakListenerList.get(i) == l)
                return true;
        }
        return false;
    }

    /**
     * memType, orderidsArray and paymentId go unchanged to ProtocolMgr.getPayResult with the fixed
     * value "1". onSucc calls the listener only for payType 22, 26, 21, 42, 41 or 46, and any
     * other code gets no call from it.
     */
    public void onlinePay(final Activity activity, String memType, final String orderidsArray,
                          final String paymentId, final IPayResultCallback listener,
                          final String payType) {

        IMallCallback<String> callback = new IMallCallback<String>() {

            @Override
            public void onFail(int iStatus, String strStatus, String url) {
                // Only this path checks listener for null. The success branches for 26, 21, 42, 41
                // and 46 call it directly, so they need a non-null listener.
                if (listener != null) {
                    listener.payResult(ErrorInfoConstants.getErrMsg(iStatus), false, true);
                }
            }

            @Override
            public void onSucc(final String result, String extra) {
                // The branches launch screens and the SDK with the activity, so this work is moved
                // onto its UI thread.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String payInfo = result;
                        // A null or empty result becomes "no data". JSON parsing then fails, so
                        // the URL fields below stay empty, and code 22 hands this text to the SDK
                        // as is.
                        if (payInfo == null || payInfo.length() == 0) {
                            payInfo = "no data";
                        }

                        MyPaymaxCallback myPayCallback = new MyPaymaxCallback(payInfo);
                        myPayCallback.setContext(activity);
                        myPayCallback.setIPayResultCallback(listener);
                        if (payType.equals("22")) {
                            // The result arrives later through MyPaymaxCallback, which reports
                            // both success and failure.
                            PaymaxSDK.payWithAliToken(payInfo, activity,
                                    myPayCallback);
                        } else if (payType.equals("26")) {
                            // If payInfo is not JSON or has no h5Url key, the fragment opens with
                            // an empty contentdir.
                            String h5Url = "";
                            try {
                                JSONObject obj = new JSONObject(payInfo);
                                h5Url = obj.getString("h5Url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The full pay info is stored under the key unionPayInfo before the
                            // page is opened.
                            UtilsSharedPreferencesCommonSetting.setStringValue("unionPayInfo", payInfo);
                            // If no bridge fragment class is available, no page opens, but the
                            // listener still gets a success report.
                            Class<?> cls = WinJSBridgeHelper.getBridgeContentFragment();
                            if (cls != null) {
                                Intent intent = new Intent(activity, cls);
                                intent.putExtra("contentdir", h5Url);
                                intent.putExtra("contenttitle", activity.getString(R.string.order_pay_now_kj));
                                NaviEngine.doJumpForwardWithResult(activity, intent, 2);
                            }

                            // Here success means the external flow was launched, not that the
                            // payment completed.
                            listener.payResult(payInfo, true, false);
                        } else if (payType.equals("21")) {
                            String clientIp = "";
                            String orderId = "";
                            String token = "";
                            String originalId = "";
                            // clientIp is required: if it is missing, the exception skips the
                            // remaining reads, and orderId, token and originalId stay empty.
                            // orderId and token are optional, and optString gives an empty string
                            // for a missing originalId.
                            try {
                                JSONObject obj = new JSONObject(payInfo);
                                clientIp = obj.getString("clientIp");
                                if (obj.has("orderId")) {
                                    orderId = obj.getString("orderId");
                                }

                                if (obj.has("token")) {
                                    token = obj.getString("token");
                                }

                                originalId = obj.optString("originalId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            WeChatBindingHelper.openMiniProgram(activity, clientIp, orderId, token, originalId);

                            listener.payResult(payInfo, true, false);
                        } else if (payType.equals("42")) {
                            String counterUrl = "";
                            try {
                                JSONObject obj = new JSONObject(payInfo);
                                counterUrl = obj.getString("counterUrl");
                                // outTradeNo is read only to require it. If it is absent,
                                // counterUrl has already been set, and the exception is only
                                // printed.
                                obj.getString("outTradeNo");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Class<?> cls = WinJSBridgeHelper.getLKLFragment();
                            if (cls != null) {
                                Intent intent = new Intent(activity, cls);
                                intent.putExtra("contentdir",
                                        counterUrl);
                                NaviEngine.doJumpForwardWithResult(activity, intent, 2);
                            }
                            listener.payResult(payInfo, true, false);
                            // The event carries the raw result, not the "no data" substitute, so
                            // it may be null or empty.
                            WinStatHelper.getInstance().uploadClickEvent("orderOnlinePayRequest", "online", "", result);
                        } else if (payType.equals("41") || payType.equals("46")) {
                            // Codes 41 and 46 take the same openWxPay path.
                            WeChatBindingHelper.openWxPay(activity, payInfo);
                            listener.payResult(payInfo, true, false);
                            WinStatHelper.getInstance().uploadClickEvent("orderWechatPayRequest", "weixin", "", result);
                        }
                    }
                });
            }
        };

        // The request starts here. The callback above runs when it completes, and listener is
        // passed along as well.
        ProtocolMgr.getPayResult(memType, orderidsArray, "1", payType, paymentId, callback, listener);
    }

    /**
     * Code 2000 is reported as success with the fixed text "Unknow". Any other code reports the
     * SDK description as a failure, and a null description skips notification, so no listener
     * hears anything.
     */
    @Override
    public void onPayFinished(PayResult payResult) {
        boolean result_boolean = false;
        String result = "";
        if (payResult.getCode() == 2000) {
            result_boolean = true;
            result = "Unknow";
        } else {
            result_boolean = false;
            result = payResult.getDesc();
        }
        if (result != null) {

            WinLog.t(TAG, "result=" + result);
            notifyResultListener(result, result_boolean);
        }

    }

    /**
     * Reports to a single listener, passing the stored pay info on code 2000 and the SDK
     * description for all other codes.
     */
    class MyPaymaxCallback implements PaymaxCallback {
        String mPayInfo;
        IPayResultCallback mPayResultCallback;
        Context mContext;

        public MyPaymaxCallback(String payInfo) {
            this.mPayInfo = payInfo;
        }

        public void setIPayResultCallback(IPayResultCallback callback) {
            mPayResultCallback = callback;
        }

        public void setContext(Context context) {
            mContext = context;
        }

        /**
         * onlinePay sets the callback and context before handing this object to the SDK. mContext
         * is not read here, and both outcomes pass false as the third argument.
         */
        @Override
        public void onPayFinished(PayResult payResult) {
            int code = payResult.getCode();
            if (code == 2000) {
                mPayResultCallback.payResult(mPayInfo, true, false);
            } else {
                mPayResultCallback.payResult(payResult.getDesc(), false, false);
            }
        }
    }

}
