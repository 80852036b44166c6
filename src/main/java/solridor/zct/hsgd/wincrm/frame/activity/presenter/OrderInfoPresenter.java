/*
 * Drives an order-detail screen through the IOrderInfoImpl view. Each of the three request methods
 * shows a progress dialog and sends one protocol call. On the result it hands work to
 * UtilsTask.fore, hides the dialog, and either passes data to the view or toasts the message for
 * the response's error code. A local receiver relays "LOCATION_UPDATED" broadcasts to the view;
 * startLocationObtain registers it and stopLocationObtain unregisters it, so the two calls are
 * meant to be paired on the same activity.
 */
package solridor.zct.hsgd.wincrm.frame.activity.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IOrderInfoImpl;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.protocol.p2xx.WinProtocol2681;
import zct.hsgd.component.protocol.p7xx.model.M731Request;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.M762Request;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class OrderInfoPresenter extends WRPBasePresenter {
    private IOrderInfoImpl mOrderImpl;
    private Context mContext;

    public OrderInfoPresenter(IOrderInfoImpl impl) {
        super(impl);

        mOrderImpl = impl;
        mContext = WinBase.getApplicationContext();
    }

    public void getProtocol762(final M762Request request) {
        mOrderImpl.showProgressDialog();

        // The oper type is overwritten with 4 whatever the caller set. The callback switch reads
        // it back from this same request object to decide how success is reported.
        request.setCustomerId(WinBase.getCustomerId());
        request.setOperType(4);

        MallManager.getProtocol762(mContext, request, getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(final int errCode, final Response response, final String errMsg) {
                removeStrongReference(this);

                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        mOrderImpl.hideProgressDialog();

                        // An mError of 0 counts as success; any other value is shown as the text
                        // ErrorInfoConstants gives for that code.
                        if (response.mError == 0) {
                            // Type 3 toasts and finishes the activity, and type 4 toasts and
                            // reports the order number. Any other type toasts the message for
                            // mError, which is 0 on this branch.
                            switch (request.getOperType()) {
                                case 3:
                                    WinToast.show(mContext, R.drawable.crm_ic_cmmn_ok, R.string.checked_order);
                                    mOrderImpl.finishActivity();
                                    break;
                                case 4:
                                    WinToast.show(mContext, R.drawable.crm_ic_cmmn_ok, R.string.checked_order);
                                    // The view gets the order number here, while getProtocol2681
                                    // feeds the same method the raw response content instead.
                                    mOrderImpl.getProtocol762Success(request.getOrderNo());
                                    break;
                                default:
                                    WinToast.show(mContext, ErrorInfoConstants.getErrMsg(response.mError));
                                    break;
                            }
                        } else {
                            WinToast.show(mContext, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                });
            }
        }));
    }


    public void getProtocol2681(String orderNo, String orderType) {
        mOrderImpl.showProgressDialog();

        // The order number and type go straight into the protocol object; the success path passes
        // response.mContent to getProtocol762Success, so the view cannot tell which protocol
        // produced the call.
        WinProtocol2681 WPro681 = new WinProtocol2681(mContext, orderNo, orderType);
        WPro681.setCallback(getWRP(new IOnResultCallback() {

            @Override
            public void onProtocolResult(final int errCode, final Response response, final String errMsg) {
                removeStrongReference(this);

                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        mOrderImpl.hideProgressDialog();
                        if (response.mError == 0) {
                            mOrderImpl.getProtocol762Success(response.mContent);
                        } else {
                            WinToast.show(mContext, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                });

            }
        }));
        // The callback is attached before the request is sent, so the result always has a
        // receiver.
        WPro681.sendRequest(true);
    }

    /**
     * Fetches the products of one order through protocol 731, filtered by the current customer,
     * status 6 and the given order id, with page number and page size both set to 0.
     */
    public void getProducts(String orderId) {
        mOrderImpl.showProgressDialog();

        M731Request request = new M731Request();
        request.setUserId(WinBase.getCustomerId());
        request.setStatus(6);
        request.setPageNo(0);
        request.setPageSize(0);
        request.setOrderId(orderId);
        MallManager.getOrdersBy731(mContext, request, getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int errCode, final Response response, String msg) {
                removeStrongReference(this);

                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        mOrderImpl.hideProgressDialog();

                        if (response.mError == 0) {
                            // The list stays null when "results" is missing or empty. In that case
                            // the view gets no getOrderSuccess call, and only the dialog is
                            // hidden.
                            List<M731Response> mProductList = null;
                            try {
                                JSONArray arr = new JSONObject(response.mContent).optJSONArray("results");
                                if (arr != null && arr.length() > 0) {
                                    mProductList = new ArrayList<>();
                                    for (int i = 0; i < arr.length(); i++) {
                                        // An entry that is not a JSON object yields null from
                                        // optJSONObject, which is passed to the M731Response
                                        // constructor unchanged.
                                        mProductList.add(new M731Response(arr.optJSONObject(i)));
                                    }
                                }
                            } catch (JSONException e) {
                                WinLog.e(e);
                            }

                            if (!UtilsCollections.isEmpty(mProductList)) {
                                mOrderImpl.getOrderSuccess(mProductList);
                            }
                        } else {
                            WinToast.show(mContext, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                });
            }
        }));
    }

    public void startLocationObtain(Activity activity) {
        IntentFilter filter = new IntentFilter("LOCATION_UPDATED");
        // The receiver is registered before the location service starts, so an update broadcast
        // sent soon after the start is not missed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiver, filter);
        BaiduMapHelper.startLocationService(activity);
    }

    public void stopLocationObtain(Activity activity) {
        // Only the receiver is removed here; nothing in this method stops the location service
        // started in startLocationObtain.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's action is checked again, and the view is notified with no arguments, so
            // no location data travels through this receiver.
            if (intent != null && TextUtils.equals(intent.getAction(), "LOCATION_UPDATED")) {
                mOrderImpl.onLocationObtained();
            }
        }
    };
}
