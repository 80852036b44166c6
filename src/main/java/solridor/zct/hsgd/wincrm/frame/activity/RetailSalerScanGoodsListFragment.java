/*
 * Runs an embedded barcode scanner and turns each scanned code into a product lookup. It lists the
 * products found until the user opens the shopping cart. Scan results arrive as a local broadcast
 * and go to onScanSuccess. That method checks the code against a barcode list loaded on a pool
 * thread in onResourceDownloadSuccess, then calls joinProdCar. joinProdCar asks BrandDealerManager
 * for product details and passes each item to BarcodeCenter.askDecideDealer, along with the shared
 * mScanProducts list and mProductsMap. On each resume the cart is fetched, and mMallCallback
 * removes scanned products that are already in it. Many error paths end in fireStartScan, so
 * scanning goes on.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.ProdAdapter;
import solridor.zct.hsgd.wincrm.frame.utils.BarcodeCenter;
import solridor.zct.hsgd.wincrm.frame.winretail.BrandDealerManager;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.libadapter.winscanner.WinScannerHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M704Response;
import zct.hsgd.component.protocol.p7xx.model.M757Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.datasrc.entity.DataSrcEntity;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol399;
import zct.hsgd.winbase.errorcode.DataSrcManager;
import zct.hsgd.winbase.errorcode.ErrorCodeEntity;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winscannersdk.ScannerParam;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsResource;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.fcactivity.listener.PauseOnScrollListener;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;

/**
 * onCreateView must run before onResume, onPause and onDestroy, because initView creates mActMng,
 * mListView and the receiver that those methods use.
 */
public class RetailSalerScanGoodsListFragment extends WinResBaseFragment {

    private LinearLayout mLayout;
    /**
     * Hosts the scanner activity started in showScannerView; the fragment's resume, pause and
     * destroy calls are forwarded to it so the embedded activity follows this fragment's
     * lifecycle.
     */
    private LocalActivityManager mActMng;
    private ProdAdapter mAdapter;
    private ListView mListView;
    private BrandDealerManager mBndDlMng;
    /**
     * Limit for the misread counter mScanCount, which starts at 1. The first two unknown codes
     * only restart scanning, and the third is sent to serverCheck with the counter reset to 1.
     */
    private final int mScanTotolNum = 3;
    private static final int RESULT_RETAILSALERPRODLIST = 0x2014;
    /**
     * Codes reported as already in the cart by the 704 response; joinProdCar refuses these, and
     * the set is cleared when the cart reports zero categories.
     */
    private List<String> mScanCodes = new ArrayList<>();//已扫描的条码
    /**
     * Product code to list item for products scanned but not yet in the cart; kept in step with
     * mScanProducts, and both are handed to askDecideDealer and trimmed together in mMallCallback.
     */
    private Map<String, ProductItem> mProductsMap = new HashMap<>();
    /**
     * Backing list given to mAdapter, so removing an entry here and calling setDataSource updates
     * the visible list.
     */
    private List<ProductItem> mScanProducts = new ArrayList<>();
    /**
     * Stays null until onResourceDownloadSuccess fills it; while null, the settle button does
     * nothing.
     */
    private String mShoppingCartTreecode = null;
    private int mHeight = 0;
    /**
     * Volatile because addBarCodes swaps in a whole new list from a pool thread, while
     * onScanSuccess reads it on the main thread; an empty list turns off local validation.
     */
    private volatile List<String> mBarcode = new ArrayList<String>();
    private ScanResultReciver mReciver;
    /**
     * Counts consecutive scans not found in mBarcode, within 1..mScanTotolNum; a successful
     * product lookup resets it to 1.
     */
    private int mScanCount = 1;//识别错误次数
    /**
     * Receives the cart list requested by getShoppingCartList, and is also given to the adapter as
     * its callback.
     */
    private IMallCallback<Integer> mMallCallback = new IMallCallback<Integer>() {
        @Override
        public void onSucc(Integer flag, String jsonstr) {
            M704Response object = new M704Response();
            object.instance(jsonstr);
            String totalProdCate = object.getTotalProdCate();

            List<ProdInfo> prodInfos = object.getProdInfos();
            if (!UtilsCollections.isEmpty(prodInfos)) {
                for (ProdInfo info : prodInfos) {
                    // A product now in the cart leaves both the scanned list and the map, so the
                    // two collections never disagree.
                    if (mProductsMap.containsKey(info.getProdCode())) {
                        mScanProducts.remove(mProductsMap.get(info.getProdCode()));
                        mProductsMap.remove(info.getProdCode());
                    }
                    if (!mScanCodes.contains(info.getProdCode())) {
                        mScanCodes.add(info.getProdCode());
                    }
                }
                mAdapter.setDataSource(mScanProducts);
            }
            // The count is compared as a string; a cart of "0" categories clears the rejected
            // codes, so products can be scanned again after the cart is emptied.
            if (totalProdCate.equals("0")) { //购物车为空时清空已扫描记录
                mScanCodes.clear();
            }
        }

        @Override
        public void onFail(int type, String errInfo, String msg) {
            // On a failed cart request, scanning restarts instead of showing an error.
            BarcodeCenter.getInstance().fireStartScan(mActivity);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is set first so the findViewById calls in initView can resolve the list,
        // button and scanner container.
        setContentView(R.layout.saler_frgt_scan_goodslist);
        initView(savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        mActMng = new LocalActivityManager(mActivity, true);
        // Passes the saved state on so the hosted scanner activity can restore it.
        mActMng.dispatchCreate(savedInstanceState);
        mBndDlMng = BrandDealerManager.getInstance();
        mLayout = (LinearLayout) findViewById(R.id.acvt_mall_fc103_content_view);
        // The screen height becomes the scanner's height in showScannerView.
        mHeight = UtilsScreen.getScreenHeight(mActivity);
        // Runs after mActMng and mLayout exist, because granted permission opens the scanner at
        // once; otherwise onRequestPermissionsResult opens it later.
        requestPermission();//权限
        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new ProdAdapter(mActivity, mScanProducts);
        mAdapter.setIsShow("1");
        mAdapter.setCallback(mMallCallback);
        mListView.setAdapter(mAdapter);
        mAdapter.setListView(mListView);
        Button rightBt = (Button) findViewById(R.id.rightbt);
        //结算跳转到购物车
        rightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToShoppingCart();
            }
        });
        //注册广播
        IntentFilter intentFilter = new IntentFilter("zct.hsgd.scan.result");
        mReciver = new ScanResultReciver();
        // Registered through LocalBroadcastManager and unregistered in onDestroy; scan results
        // reach the fragment only through this receiver.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReciver, intentFilter);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
        //获取购物车的树code
        if (mResObj != null) {
            // The resource's sap code is used as the navigation treecode for the cart.
            mShoppingCartTreecode = mResObj.getResData().getSapCode();
        }
        //读取条形码文件
        if (mBarcode.size() == 0) {
            WinLog.t("begin:" + System.currentTimeMillis());
            UtilsThread.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    BarcodeCenter bar = BarcodeCenter.getInstance();
                    String filePath = bar.filePath();
                    // A cached file at BarcodeCenter's filePath takes priority; without it, the
                    // default "barcode/ProductSN.txt" content is read through
                    // BarcodeCenter.getString.
                    if (UtilsFile.checkFileExist(filePath)) {
                        try {
                            addBarCodes(UtilsFile.readFileUTF8(new File(filePath)), true);//读取缓存文件
                        } catch (IOException e) {
                            WinLog.e(e);
                        }
                    } else {
                        addBarCodes(bar.getString(WinBase.getApplicationContext(), "barcode/ProductSN.txt", "UTF-8"), false);//读取默认文件
                    }
                }
            });
        }
    }

    /**
     * 解析文件
     *
     * @param content 条码Str
     */
    private void addBarCodes(String content, boolean cach) {
        // Splits on "\r\n" and drops blank lines: "A\r\n\r\nB" gives [A, B], while "A\nB" stays
        // one entry "A\nB". The cach flag is only logged.
        if (!TextUtils.isEmpty(content)) {
            List<String> barcodes = new ArrayList<String>();
            String[] strings = content.split("\r\n");
            for (String s : strings) {
                if (!TextUtils.isEmpty(s)) {
                    barcodes.add(s);
                }
            }
            if (!barcodes.isEmpty()) {
                // Swaps the reference instead of filling the live list, so a reader on the main
                // thread never sees a half-built list.
                mBarcode = barcodes;
            }
            WinLog.t("end:" + System.currentTimeMillis());
        }
        WinLog.t("barcode size=" + mBarcode.size() + " 398 resource：" + cach);
    }

    /**
     * 399 server check
     */
    private void serverCheck(String code) {
        // Without user info there is no id for the request, so it only logs and restarts scanning.
        if (WinUserManagerHelper.getUserManager(mActivity).getUserInfo() != null) {
            showProgressDialog();
            DataSrcEntity entity = DataSrcEntity.barcodeCheck(code, WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId());
            final WinProtocol399 sWinProtocol = new WinProtocol399(mActivity, entity);
            sWinProtocol.setCallback(getWRP(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int result, final Response response, String msg) {
                    removeStrongReference(this);
                    // The result is handled on the UI thread because it touches the dialog, toasts
                    // and the adapter.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            if (response.mError == 0) {
                                if (!TextUtils.isEmpty(response.mContent)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.mContent);
                                        List<ErrorCodeEntity> errcodelist = DataSrcManager.getInstance().parseErrorCode(jsonObject);
                                        ErrorCodeEntity errorCodeEntity;
                                        // Only the first error-code entry is used; its
                                        // mProdBarCode replaces the scanned code passed to
                                        // joinProdCar. An empty list means the product is not
                                        // listed, so a toast shows and scanning restarts.
                                        if (errcodelist != null && errcodelist.size() > 0) {
                                            errorCodeEntity = errcodelist.get(0);
                                            String prodBarCode = errorCodeEntity.mProdBarCode;
                                            joinProdCar(prodBarCode);
                                        } else {
                                            WinToast.show(mActivity, R.string.scan_prod_not_up);
                                            BarcodeCenter.getInstance().fireStartScan(mActivity);
                                        }
                                    } catch (JSONException e) {
                                        WinLog.e(e);
                                        showToBeSaleHit(getString(R.string.mall_request_error));
                                    }
                                } else {
                                    BarcodeCenter.getInstance().fireStartScan(mActivity);
                                }
                            } else {
                                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                                BarcodeCenter.getInstance().fireStartScan(mActivity);
                            }
                            // Detaches the callback once the single result has been handled.
                            sWinProtocol.removeCallback();
                        }
                    });
                }
            }));
            sWinProtocol.sendRequest(true);
        } else {
            WinLog.el();
            BarcodeCenter.getInstance().fireStartScan(mActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActMng.dispatchResume();
        // The scroll listener is set on each resume.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.getInstance(), false, true));
        // Refreshing the cart on each resume lets mMallCallback drop scanned products that were
        // added to the cart while this page was away.
        getShoppingCartList();
    }

    @Override
    public void onPause() {
        mActMng.dispatchPause(mActivity.isFinishing());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        mActMng.dispatchDestroy(mActivity.isFinishing());
        // Pairs with the registration in initView.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReciver);
        super.onDestroy();
    }

    private void getShoppingCartList() {
        // The cart request's result goes to mMallCallback, the same callback the adapter uses.
        M704Request request = MallManager.initM704Request(mActivity, 0, null);
        request.setIsShow("2");
        MallRetailSalerManager.prod2ShoppingCart(mActivity, request, mMallCallback);
    }

    /**
     * 结算跳转
     */
    private void jumpToShoppingCart() {
        // Navigation needs the treecode from the resource, so the button stays inert until
        // onResourceDownloadSuccess has run.
        if (!TextUtils.isEmpty(mShoppingCartTreecode)) {
            new NaviTreecodeJump(mActivity).doJump(mShoppingCartTreecode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for RESULT_RETAILSALERPRODLIST closes this page; other results are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_RETAILSALERPRODLIST) {
                NaviEngine.doJumpBack(mActivity);
            }
        }
    }

    /**
     * 扫描成功
     *
     * @param code 条码
     */
    protected void onScanSuccess(String code) {
        //校验(误识别优化)
        if (mBarcode.size() > 0 && !mBarcode.contains(code)) {
            // With a limit of 3: unknown A raises the counter to 2 and rescans, unknown B raises
            // it to 3 and rescans, and unknown C resets it to 1 and calls serverCheck(C). The
            // counter never goes past 3.
            if (mScanCount < mScanTotolNum) {
                mScanCount++;
                BarcodeCenter.getInstance().fireStartScan(mActivity);
                return;
            } else if (mScanCount == mScanTotolNum) {
                mScanCount = 1;
                serverCheck(code);//联网校验
                return;
            }
        }
        // Reached when the code is in mBarcode or no list is loaded, so the local check is
        // skipped.
        joinProdCar(code);
    }

    private void joinProdCar(final String code) {
        // The cart check comes first, so a code both in the cart and in the map gets the "already
        // in cart" message.
        if (mScanCodes.contains(code)) {
            showToBeSaleHit(getString(R.string.retail_prod_hasin_cart));
            return;
        } else if (mProductsMap.containsKey(code)) {
            showToBeSaleHit(getString(R.string.retail_prod_scaned));
            return;
        }

        // Shown until onSucc hides it.
        showProgressDialog(R.string.retailsaler_querying_productinfo);
        mBndDlMng.loadProdDetailInfo(code, new IMallCallback<Response>() {
            @Override
            public void onSucc(Response cmmdt, String msg) {
                hideProgressDialog();
                // A product response resets the misread counter whatever the content holds.
                mScanCount = 1;
                if (!TextUtils.isEmpty(cmmdt.mContent)) {
                    try {
                        JSONObject obj = new JSONObject(cmmdt.mContent);
                        M757Response m757Response = new M757Response(obj);
                        final List<ProductItem> items = m757Response.getProducts();
                        if (UtilsCollections.isEmpty(items)) {
                            showToBeSaleHit(getString(R.string.mall_prod_unfound));
                        } else {
                            // size > 1 tells askDecideDealer that this code matched several
                            // products; each non-null item is passed in turn.
                            int size = items.size();
                            for (int i = 0; i < size; i++) {
                                ProductItem item = items.get(i);
                                // Each null entry shows its own not-for-sale message, and the loop
                                // then goes on to the other items.
                                if (item == null) {
                                    WinLog.t("item size is zero !");
                                    showToBeSaleHit(getString(R.string.product_is_not_sale2));
                                } else {
                                    BarcodeCenter.getInstance().askDecideDealer(item, size > 1, mBndDlMng, mAdapter,
                                            mActivity, true, mScanProducts, mProductsMap);
                                }
                            }
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                        showToBeSaleHit(getString(R.string.mall_request_error));
                    }
                } else {
                    showToBeSaleHit(getString(R.string.mall_prod_unfound));
                }
            }

            @Override
            public void onFail(int type, final String errInfo, final String msg) {
                // The runnable given to showNoProductHit restarts scanning.
                BarcodeCenter.getInstance().showNoProductHit(type, errInfo, code, mActivity, new Runnable() {
                    @Override
                    public void run() {
                        BarcodeCenter.getInstance().fireStartScan(mActivity);
                    }
                });
            }
        });
    }

    private void showToBeSaleHit(String msg) {
        // The message is shown with a runnable that restarts scanning; when that runs is up to
        // BarcodeCenter.showMsg.
        BarcodeCenter.getInstance().showMsg(msg, mActivity, new Runnable() {
            @Override
            public void run() {
                BarcodeCenter.getInstance().fireStartScan(mActivity);
            }
        });
    }

    private void requestPermission() {
        if (UtilsPermission.needPermission(mActivity, UtilsPermission.CAMERA)) {
            UtilsPermission.requestPermission(mActivity, UtilsPermission.CAMERA);
        } else {
            showScannerView();
        }
    }

    private void showScannerView() {
        ScannerParam param = new ScannerParam();
        param.tipMsg = getString(R.string.retail_scan_tips);
        // Only one-dimensional codes are on, so formats gets EAN_13 and EAN_8 and no QR types.
        param.scan1Dim = true;//一维码
        param.scanQR = false;//二维码
        param.showLightButton = true;
        param.finishWhenSuccess = false;
        // The scanner shows this fragment's center title.
        param.titleBar = mTitleBarView.getCenterTitle();
        param.height = mHeight;
        int scannerlayout = UtilsResource.getResIdByName("winscanner_capture_sample2", "layout");
        // The custom layout is used only when the name resolves to a non-zero resource id;
        // otherwise the scanner keeps its default.
        if (scannerlayout != 0) {
            param.scanner_layout_id = scannerlayout;
        }
        param.formats = new ArrayList<>();
        if (param.scan1Dim) {
            param.formats.add("EAN_13");//一维码
            param.formats.add("EAN_8");
        }

        if (param.scanQR)//二维码
            param.formats.addAll(WinScannerHelper.QR_CODE_TYPES);

        Intent intent = WinScannerHelper.getIntent(mActivity, param, 1);

        if (mLayout != null) {
            // A null intent from getIntent leaves the container empty.
            if (intent != null) {
                // Removing old views first means a second call, such as after permission is
                // granted, replaces the scanner instead of stacking a second one.
                mLayout.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Starts the scanner under the id "scan_layout" and puts its decor view into
                // mLayout at full size.
                mLayout.addView(mActMng.startActivity("scan_layout", intent).getDecorView(), params);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 4 is handled; results for any other code are ignored.
            case 4:
                if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
                    showScannerView();//执行成功，
                } else {//没有允许权限，提示用户打开权限
                    // When permission is refused, a dialog appears, and its negative button leaves
                    // this page.
                    UtilsPermission.permissionDialog(mActivity, "", new UtilsPermission.IPermissionDialogCallback() {
                        @Override
                        public void onNegativieButtonClick() {
                            NaviEngine.doJumpBack(mActivity);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Handles "zct.hsgd.scan.result" broadcasts and reads the scanned text from the "content"
     * extra.
     */
    class ScanResultReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("zct.hsgd.scan.result".equals(intent.getAction())) {
                String content = intent.getStringExtra("content");
                if (TextUtils.isEmpty(content)) {
                    showToBeSaleHit(getString(R.string.mall_prod_unfound));
                } else if (content.toLowerCase(Locale.getDefault()).startsWith("http://")) {
                    Class<?> cordovaClass = WinCordovaHelper.getWebContentFragment();
                    // With no web content class available, the scanned link is ignored and
                    // scanning is not restarted.
                    if (cordovaClass != null) {
                        Intent intent2 = new Intent(mActivity, cordovaClass);
                        Bundle mBundle = new Bundle();
                        mBundle.putBoolean("islocal", false);
                        mBundle.putString("contentdir", content);
                        intent2.putExtras(mBundle);
                        NaviEngine.doJumpForward(mActivity, intent2);
                    }
                } else {
                    onScanSuccess(content);
                }
            }
        }
    }
}
