/*
 * Shows the logistics information of one order and lets the user confirm its arrival. The order
 * number is read from the hosting activity's intent in onCreate. onCreateView then builds the
 * views and the adapter before sending protocol 733, because the reply's callback fills the
 * adapter. The reply fills the order number, transport type, carrier and detail list, and it
 * enables the confirm button only when the server allows it. The confirm button sends protocol 762
 * for the same order and closes the page on success.
 */
package zct.hsgd.wincrm.frame.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.p7xx.WinProtocol733;
import zct.hsgd.component.protocol.p7xx.WinProtocol762;
import zct.hsgd.component.protocol.p7xx.model.M733Request;
import zct.hsgd.component.protocol.p7xx.model.M733Response;
import zct.hsgd.component.protocol.p7xx.model.M762Request;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.adapter.LogisticsInfoAdapter;

/**
 * <p>
 * 物流信息<br>
 * </p>
 */
public class FV_Logistics_Info_Fragment extends WinResBaseFragment {
    private ListView mListView;
    private LogisticsInfoAdapter mAdapter;

    private String mOrderNo;
    private TextView orderNumTv;// 订单号
    private TextView transportTypeTv;// 运输方式
    private TextView transportStoreTv;// 承运商
    private Button mBtnOk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WinLog.logTrace();
        // Read before the views exist so that both requests use it; it is null when the intent
        // carries no "orderNo" extra.
        mOrderNo = mActivity.getIntent().getStringExtra("orderNo");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        WinLog.logSpecial();
        setContentView(R.layout.preorder_frgt_logistics_info_layout);
        orderNumTv = (TextView) findViewById(R.id.order_num);
        transportTypeTv = (TextView) findViewById(R.id.transport_type);
        transportStoreTv = (TextView) findViewById(R.id.transport_store);
        mListView = (ListView) findViewById(R.id.mall_prodlist_listview);

        mBtnOk = (Button) findViewById(R.id.btn_ok);
        // The button only sends the request; whether it can be pressed is decided when the 733
        // reply arrives.
        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getProtocol762();
            }
        });
        WinLog.logSpecial();
        mTitleBarView.setTitle("物流信息");

        // initAdapter must run before getProdList, because the request callback writes into
        // mAdapter.
        initAdapter();
        getProdList();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        WinLog.logTrace();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        WinLog.logTrace();
    }

    @Override
    protected void onResourceDownloadSuccess() {
        WinLog.logTrace();
        WinLog.logSpecial();

    }

    @Override
    protected void onLoadImageComplete(int imageWidth, String path, Bitmap bmp) {
    }

    /**
     * 获取订单物流信息
     */
    public void getProdList() {

        M733Request m733Request = new M733Request();
        m733Request.setOrderNo(mOrderNo);
        showProgressDialog();
        WinProtocol733 xP733 = new WinProtocol733(getContext(), m733Request);
        xP733.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response,
                    String message) {
                // A non-zero error code only shows a "no more data" toast and leaves the views and
                // button as they were.
                if (response.mError == 0) {// 请求成功
                    try {
                        JSONObject json = new JSONObject(response.mContent);
                        M733Response mResponse = new M733Response(json);
                        orderNumTv.setText(mResponse.getOrderNo());
                        transportTypeTv.setText(mResponse.getTripTypeNames());
                        transportStoreTv
                                .setText(mResponse.getDeliveryCompanyNames());
                        // The button is enabled and coloured only when the flag is exactly "1";
                        // any other value, including null, disables it and greys it out.
                        if ("1".equals(mResponse.getIsShowConfirmArrival())) {
                            mBtnOk.setEnabled(true);
                            mBtnOk.setBackgroundResource(R.color.C215);
                        } else {
                            mBtnOk.setEnabled(false);
                            mBtnOk.setBackgroundResource(R.color.C29);
                        }
                        // The adapter receives the new detail list and is invalidated so the list
                        // is rebuilt from it.
                        mAdapter.setmDataList(mResponse.getDetails());
                        mAdapter.notifyDataSetInvalidated();
                    } catch (Exception e) {
                        WinLog.logError(e);
                        mBtnOk.setEnabled(false);
                        mBtnOk.setBackgroundResource(R.color.C29);
                        WinToast.show(mActivity, "物流信息解析失败");
                    }

                }

                else {
                    WinToast.show(mActivity, "没有更多数据了");
                }

                // Reached after both the success branch and the error branch, so the progress
                // dialog shown above is closed either way.
                hideProgressDialog();

            }

        });
        xP733.sendRequest(true);
    }

    @Override
    public void onInitTitleBar(ResourceObjTitle rTitleObj) {
        WinLog.logTrace();
    }

    public void initAdapter() {
        mAdapter = new LogisticsInfoAdapter(mActivity);
        mListView.setAdapter(mAdapter);
    }

    private void getProtocol762() {
        // Without user info the confirm request is not sent; this is only logged and the user gets
        // no message.
        if (mUserInfo == null) {
            WinLog.logElse();
            return;
        }
        M762Request request = new M762Request();
        request.setCustomerId(mUserInfo.getId());
        request.setOrderNo(mOrderNo);
        // The request confirms the order with operation type 5 and trip type "1".
        request.setOperType(5);
        request.setmTripType("1");
        showProgressDialog();
        WinProtocol762 protocol = new WinProtocol762(getContext(), request);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response,
                    String message) {
                // The dialog is closed first so that the toast and the page closing happen with it
                // already gone.
                hideProgressDialog();
                if (response.mError == 0) {
                    WinToast.show(mActivity, "操作成功");
                    // On success the page closes. On failure the server's message is shown and the
                    // page stays open.
                    finish();
                } else
                    WinToast.show(mActivity, message);
            }
        });
        protocol.sendRequest(true);
    }
}
