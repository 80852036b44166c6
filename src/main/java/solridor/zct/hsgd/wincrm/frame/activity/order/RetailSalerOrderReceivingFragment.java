/*
 * Drives the receiving of a retail sales order: it loads the order's product rows, checks the
 * user's position with the server, counts items as their codes are scanned, and then submits the
 * scanned codes. The order number comes from the intent and is passed to the presenter.
 * getProtocol762Success fills the list and starts the location chain, which stores the warehouse
 * id that every later 2680 request carries. Each scan is checked by the 2680 check endpoint, which
 * returns a SKU code and a QR code. A new QR code raises that SKU's received count and enters the
 * scan cache, while a repeated one can be removed after confirmation. The cache is the shared
 * state: its keys stop double counting, its values are what the confirm button uploads, and its
 * size decides whether that button shows.
 */
package solridor.zct.hsgd.wincrm.frame.activity.order;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IOrderInfoImpl;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.OrderInfoPresenter;
import solridor.zct.hsgd.wincrm.frame.adapter.prod.SkuBean;
import solridor.zct.hsgd.wincrm.frame.adapter.prod.SkuListAdapter;
import solridor.zct.hsgd.wincrm.frame.manager.LocationUpdateManager;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winscanner.WinScannerHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p2xx.WinProtocol2680;
import zct.hsgd.component.protocol.p2xx.WinProtocol2682;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winscannersdk.ScannerParam;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 销售单收货
 */
public class RetailSalerOrderReceivingFragment extends WinResBaseFragment implements IOrderInfoImpl{

    private LinearLayout mScanLinearLayout;
    private ListView mListView;
    private SkuListAdapter mAdapter;
    private Button mConfirmButton;

    //扫描缓存，key存的是二维码，值存储的是扫描到的内容
    private Map<String, String> mScanCache = new HashMap<>();

    //传递过来的销售单号
    private String mOrderNo;

    private String mWareHouseId;//仓库ID，由2682获得

    /**
     * Created on the first call to startLocationObtain and reused by later calls.
     */
    private LocationUpdateManager locationUpdateManager;

    private OrderInfoPresenter mPresenter;


    /**
     * initData must run before the presenter request, because the request needs mOrderNo; "in" is
     * the same direction string that both 2680 requests send.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_prod_receiving);
        mPresenter = new OrderInfoPresenter(this);
        initView();
        initData();
        mPresenter.getProtocol2681(mOrderNo,"in");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.retail_order_receiving));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    /**
     * If the intent has no extras, mOrderNo stays null and is sent as null to the presenter and to
     * both 2680 requests.
     */
    private void initData() {
        if (null != getIntent().getExtras()){
            mOrderNo = getIntent().getStringExtra("serial");
        }
    }


    private void initView() {
        // The scan area starts the permission check before scanning, and the confirm button
        // uploads the cache; after setup, only setConfirmButtonVisibility changes the button's
        // visibility.
        mAdapter = new SkuListAdapter(mActivity);
        mListView = (ListView)findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);
        mScanLinearLayout = (LinearLayout)findViewById(R.id.scan_button);
        mScanLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCameraPermission();
            }
        });
        mConfirmButton = (Button)findViewById(R.id.confirm_button);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mScanCache.clear();
    }

    /**
     * //收货，展示商品信息
     * @param content
     */
    @Override
    public void getProtocol762Success(String content) {
        // Each element of the "data" array becomes one row. prodCode is the key that changeSkuNum
        // matches, quantity is the ordered amount, and skuNum is the received amount; both amounts
        // are kept as strings and parsed only when counting. If JSON parsing fails, the rows read
        // before the error are still shown. The location check starts only after the rows are set,
        // and empty content skips both steps.
        if (!TextUtils.isEmpty(content)) {
            List<SkuBean> list = new ArrayList<>();
            try {
                JSONArray resultArray = new JSONObject(content)
                        .getJSONArray("data");
                for (int k = 0; k < resultArray.length(); k++) {
                    JSONObject data = resultArray.getJSONObject(k);
                    SkuBean skuBean = new SkuBean();
                    skuBean.setSkuCode(data.optString("prodCode"));
                    skuBean.setSkuName(data.optString("productName"));
                    skuBean.setSkuQuantity(data.optString("quantity"));//数量
                    skuBean.setSkuNums(data.optString("skuNum"));//入库数量
                    list.add(skuBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //展示数据
            mAdapter.setData(list);
            //请求定位
            checkIsNeedGetLocation();
        }
    }

    @Override
    public void finishActivity() {
        // Used after a successful upload and when the location is refused; it navigates back
        // rather than finishing directly.
        NaviEngine.doJumpBack(mActivity);
    }


    /**
     * 触发扫码
     */
    private void openCameraPermission() {
        // When the camera permission is missing, scanning waits for onRequestPermissionsResult;
        // otherwise the scanner opens at once.
        if(UtilsPermission.needPermission(mActivity, UtilsPermission.CAMERA)) {
            UtilsPermission.requestPermission(mActivity, UtilsPermission.CAMERA);
        } else {
            toScan();
        }
    }

    /**
     * 进入扫码界面
     */
    private void toScan() {
        // The scanner opens 300 ms later on the UI handler. It reads both 1-D and QR codes, closes
        // itself after one successful read, and reports back with request code 2. If the helper
        // returns a null intent, nothing opens.
        UtilsThread.getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ScannerParam param = new ScannerParam();
                param.scanQR = true;
                param.scan1Dim = true;
                param.tipMsg = "";
                param.showLightButton = false;
                param.titleBar = getString(R.string.retaildealer_scan_add);
                // 处理完后自动退出
                param.finishWhenSuccess = true;
                param.formats = new ArrayList<>();
                // The format list follows the two flags set above; since both are true, it holds
                // the simple 1-D types followed by the QR types.
                if (param.scan1Dim) {
                    param.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES_SIMPLE);
                }
                if (param.scanQR) {
                    param.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
                }
                Intent intent = WinScannerHelper.getIntent(mActivity, param, 2);
                if (null != intent) {
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, 2);
                }
            }
        }, 300);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. If it is granted, the scanner opens; if it is
        // denied or the result is empty, the user leaves the whole screen instead of staying
        // without scanning.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toScan();
        }else {
            NaviEngine.doJumpBack(mActivity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent is handled without checking the request or result code. The
        // "content" extra is wrapped in a one-element list because the 2680 request takes a list
        // of codes.
        if (null !=data){
            String content = data.getStringExtra("content");
            List<String> list = new ArrayList<>();
            list.add(content);
            getInfoByScanResult(list);
        }
    }

    // 调用2680 (验证扫码是否合法)
    private void getInfoByScanResult(final List<String> param) {
        // The check request sends the order number, "in", the single scanned text and
        // mWareHouseId, which is null until a 2682 response with code "0" stores one.
        showProgressDialog();
        WinProtocol2680 winProtocol2680 = new WinProtocol2680(
                mActivity,
                mOrderNo,
                "in",
                param,
                "/app/traceability/spQrCode/checkQrCodeAndRetSkuData",
                mWareHouseId);
        winProtocol2680.setCallback(getWRP(new IOnResultCallback(){
            @Override
            public void onProtocolResult(int reqTag, final Response response, String extra) {
                removeStrongReference(this);
                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        if (response.mError == 0){
                            if (!TextUtils.isEmpty(response.mContent)){
                                JSONObject jsonObject;
                                String skuCode = null;
                                String qrCode = null;
                                // A result is accepted only when "code" is "0"; any other code
                                // shows the server's "msg" and stops. A JSON error leaves skuCode
                                // and qrCode null, so it falls through to the bad-data toast
                                // below.
                                try {
                                    jsonObject = new JSONObject(response.mContent);
                                    String code = jsonObject.optString("code");
                                    if ("0".equals(code)){
                                        JSONObject detailData = jsonObject.getJSONObject("data");
                                        skuCode = detailData.optString("skuCode");
                                        qrCode = detailData.optString("qrCode");
                                    }else {
                                        String msg = jsonObject.optString("msg");
                                        WinToast.show(mActivity, msg);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //无效 sku 或者 码
                                if (TextUtils.isEmpty(skuCode) || TextUtils.isEmpty(qrCode)){
                                    WinToast.show(mActivity,"下发数据有误：" +response.mContent);
                                    return;
                                }
                                //如果存过了，提示是否删除
                                isInCache(skuCode,qrCode,param.get(0));
                            }
                        }else {
                            // A transport error shows the mapped message and leaves the counts and
                            // the cache unchanged.
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                });
            }
        }));
        winProtocol2680.sendRequest(true);
    }

    /**
     * 检查码是否已在缓存中：已存在则确认后删除并数量-1，否则数量+1并加入缓存
     * @param skuCode  商品code
     * @param qrCode  缓存的key值
     * @param value   条码信息（用于提交）
     */
    private void isInCache(final String skuCode, final String qrCode, final String value) {
        // The key is the QR code the server returned, not the raw scanned text, and the value is
        // that raw text, which is later uploaded. For example, scanning the same label twice opens
        // a dialog on the second scan: OK removes the entry and lowers the SKU's count by one,
        // while Cancel changes nothing. A new code is cached only when changeSkuNum accepts it, so
        // codes for unknown SKUs, or codes beyond the ordered amount, are never uploaded.
        if (mScanCache.containsKey(qrCode)){
            mActivity.createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                    .setMsgTxt(getString(R.string.retial_cancel_order_scan_confrim)).setOnCancel(new Runnable() {
                @Override
                public void run() {

                }
            }).setOnOK(new Runnable() {
                @Override
                public void run() {
                    // The entry is removed before the decrement, and the decrement's result is not
                    // checked.
                    mScanCache.remove(qrCode);
                    //数字-1
                    changeSkuNum(skuCode,false);
                    setConfirmButtonVisibility();
                }
            })).show();
        }else {
            //数字+1
            if (changeSkuNum(skuCode,true)){
                //加入缓存
                mScanCache.put(qrCode,value);
                //出现提交按钮
                setConfirmButtonVisibility();
            }
        }

    }

    /**
     * 改变收获数量，返回值：true 成功，false 无匹配项或超过要求数
     * @param skuCode
     * @param increase true 数字+1，false 数字-1
     * @return
     */
    private boolean changeSkuNum(String skuCode, boolean increase) {
        // Only the first row whose SKU code matches is changed, because of the break. For example,
        // with quantity "3" and skuNum "2", an increase stores "3"; the next increase computes 4,
        // which is more than 3, so it shows a toast, returns false and leaves the row unchanged. A
        // non-numeric amount returns false without a toast. If the adapter data is null, the
        // method returns true and changes nothing, so the caller still caches the code.
        List<SkuBean> data = mAdapter.getData();
        if (null != data){
            boolean hasSkuCode = false;
            for (SkuBean bean : data){
                if (skuCode.equals(bean.getSkuCode())){
                    hasSkuCode = true;
                    try {
                        int skuNums = Integer.parseInt(bean.getSkuNums());
                        int skuQuantity = Integer.parseInt(bean.getSkuQuantity());
                        if (increase){
                            skuNums = skuNums + 1;
                        }else {
                            skuNums = skuNums - 1;
                        }
                        //入库量不能大于数量
                        if (skuNums > skuQuantity){
                            WinToast.show(mActivity,"入库数量不能大于商品数量");
                            return false;
                        }
                        bean.setSkuNums(skuNums+"");
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    break;
                }
            }
            // The list is redrawn only when a row matched. If no row has the SKU, the method
            // returns false so that the caller does not cache the code.
            if (hasSkuCode){
                mAdapter.notifyDataSetChanged();
                return true;
            }else {
                //如果没有在商品里面找到对应商品，也拦截不让入库
                WinToast.show(mActivity,"没有找到对应的SKU");
                return false;
            }
        }
        //没有数据可以加入缓存
        return true;
    }

    private void setConfirmButtonVisibility(){
        // The button shows only while at least one code is cached, so an empty receipt cannot be
        // submitted.
        if (mScanCache.size() > 0){
            mConfirmButton.setVisibility(View.VISIBLE);
        }else {
            mConfirmButton.setVisibility(View.GONE);
        }
    }

    //上传扫码数据，收货
    private void uploadData(){
        showProgressDialog();
        // The upload sends every cached value, meaning the raw scanned strings and not the
        // server's QR codes, to the receipt endpoint, along with the same order number, "in" and
        // warehouse id.
        WinProtocol2680 winProtocol2680 = new WinProtocol2680(
                mActivity,
                mOrderNo,
                "in",
                mScanCache.values(),
                "/app/traceability/spQrCode/retaliterReceiptAndShipp",
                mWareHouseId);
        winProtocol2680.setCallback(getWRP(new IOnResultCallback(){
            @Override
            public void onProtocolResult(int reqTag, final Response response, String extra) {
                removeStrongReference(this);
                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        if (response.mError == 0){
                            if (!TextUtils.isEmpty(response.mContent)){
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(response.mContent);
                                    String code = jsonObject.optString("code");
                                    // Only code "0" reaches finishActivity. Another code shows
                                    // "msg", and unparseable content shows the raw text; in both
                                    // cases the cache is kept, so the user can submit again. If
                                    // mError is 0 but the content is empty, the progress dialog is
                                    // hidden and nothing else happens.
                                    if ("0".equals(code)){
                                    }else {
                                        String msg = jsonObject.optString("msg");
                                        WinToast.show(mActivity, msg);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    WinToast.show(mActivity,"下发数据有误：" +response.mContent);
                                    return;
                                }
                                finishActivity();
                            }
                        }else {
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                });
            }
        }));
        winProtocol2680.sendRequest(true);
    }

    private void startLocationObtain(){
        if (locationUpdateManager == null) {
            locationUpdateManager = new LocationUpdateManager();
        }
        // On a fix, the longitude and latitude are turned into strings for the distance check.
        // With no fix, the error message is shown and the user leaves the screen, so no warehouse
        // id is obtained.
        locationUpdateManager.updateNewLocation(new LocationUpdateManager.LocationCallBack() {
            @Override
            public void sendLocation(AMapLocation aMapLocation, String errorMessage) {
                if (null != aMapLocation){
                    checkLocation(aMapLocation.getLongitude()+"",aMapLocation.getLatitude()+"");
                } else {
                    hideDialog();
                    WinToast.show(mActivity, errorMessage);
                    finishActivity();
                }
            }
        });
    }

    /**
     * 计算距离
     */
    private void checkLocation(String longitudef, String latitudef) {
        showProgressDialog();
        // The server works out the distance from these coordinates. Code "-1" shows "msg" and
        // leaves the screen, while "0" stores the warehouse id for later 2680 requests.
        WinProtocol2682 winProtocol2682 = new WinProtocol2682(mActivity, "/api/traceability/auth/caculateDistance",longitudef,latitudef);
        winProtocol2682.setCallback(getWRP(new IOnResultCallback(){
            @Override
            public void onProtocolResult(int reqTag, final Response response, String extra) {
                hideProgressDialog();
                removeStrongReference(this);
                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        if (response.mError == 0){
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response.mContent);
                                String code = jsonObject.optString("code");
                                // The two code checks are separate ifs, but the codes differ, so
                                // at most one branch runs; any other code leaves mWareHouseId
                                // unchanged.
                                if ("-1".equals(code)){
                                    String msg = jsonObject.optString("msg");
                                    WinToast.show(mActivity, msg);
                                    finishActivity();
                                }  if ("0".equals(code)){
                                    JSONObject detailData = jsonObject.optJSONObject("data");
                                    mWareHouseId = detailData.optString("warehouseId");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            // A transport error only shows a message; the screen stays open with
                            // mWareHouseId unset.
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                });
            }
        }));
        winProtocol2682.sendRequest(true);
    }


    /**
     * 请求是否需要请求位置
     */
    private void checkIsNeedGetLocation() {
        // This is the first step of the location chain, run once the order rows are shown. Code
        // "-1" means the position must be fetched first (startLocationObtain, then checkLocation),
        // while "0" returns the warehouse id directly. For example, "-1" followed by a fix and a
        // caculateDistance reply of "0" ends with mWareHouseId set.
        showProgressDialog();
        WinProtocol2682 winProtocol2682 = new WinProtocol2682(mActivity, "/api/traceability/auth/positioningTimeliness",null,null);
        winProtocol2682.setCallback(getWRP(new IOnResultCallback(){
            @Override
            public void onProtocolResult(int reqTag, final Response response, String extra) {
                hideProgressDialog();
                removeStrongReference(this);
                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        if (response.mError == 0){
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response.mContent);
                                String code = jsonObject.optString("code");
                                if ("-1".equals(code)){
                                    //需要单独获取位置
                                    startLocationObtain();
                                }  else if ("0".equals(code)){
                                    JSONObject detailData = jsonObject.optJSONObject("data");
                                    mWareHouseId = detailData.optString("warehouseId");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            // On a transport error, neither the location fetch nor the warehouse
                            // id step runs, and scanning stays available.
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                });
            }
        }));
        winProtocol2682.sendRequest(true);
    }

    @Override
    public void getOrderSuccess(List<M731Response> list) {

    }

    @Override
    public void onLocationObtained() {

    }
}
