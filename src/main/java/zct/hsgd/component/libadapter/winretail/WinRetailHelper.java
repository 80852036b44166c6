/*
 * Every call resolves a target by name at run time through find, then either invokes a public
 * static method (callStatic), builds an instance through a constructor, or opens the class as a
 * screen (start). When lookup or invocation fails, the error is logged and the call returns null
 * or does nothing, so callers must handle null rather than exceptions. The nested interfaces
 * define what the loaded objects must implement for the casts here to work. Methods for other
 * variants only log or return null.
 */
package zct.hsgd.component.libadapter.winretail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * Joins the framework to the screens and managers of the retail product, which the framework
 * does not import: each target is loaded by its class name. Targets of other product variants
 * (dealer, SR, express) are not part of this app; their calls find no class and do nothing.
 */
public class WinRetailHelper {

    /**
     * Fully qualified class names. Renaming or moving a target class raises no compile error;
     * lookups fail at run time and only log.
     */
    private static final String NEWLENS = "zct.hsgd.newlens.NewlensInit";
    private static final String BRIDGE_WEB = "zct.hsgd.wincrm.winjsbridge.BridgewebViewFragment";
    private static final String SPEECH_SEARCH = "solridor.zct.hsgd.wincrm.frame.fragment.productsearch.SpeechSearchProdsFragment";
    private static final String SALER_PERFECT_INFO = "solridor.zct.hsgd.wincrm.frame.activity.RetailSalerCokeColaPerfectInformationActivity";
    private static final String SALER_ORDER_INFO = "solridor.zct.hsgd.wincrm.frame.activity.order.RetailSalerOrderInfoFragment";
    private static final String SALER_USER_INFO = "solridor.zct.hsgd.wincrm.frame.view.FcMyUserInfoFragment";
    private static final String PER_INFO_DIALOG = "solridor.zct.hsgd.wincrm.frame.view.ShowPerInfoDialog";
    private static final String PROD_ADAPTER = "solridor.zct.hsgd.wincrm.frame.adapter.ProdAdapter";
    private static final String BRAND_DEALER_MGR = "solridor.zct.hsgd.wincrm.frame.winretail.BrandDealerManager";
    private static final String DEALER_FV1N01 = "zct.hsgd.hxdorder.fragment.FV1N01Fragment";

    /** The product adapter of the home page's product lists. */
    public interface IProductAdapter {
        /**
         * ProdAdapter, loaded by name, must implement this interface, or productAdapter returns
         * null.
         */
        void setDataSource(List<ProductItem> list);

        void inputCountDialog(ProductItem prodItem, Dealer dealer);

        void setCallback(IMallCallback callback);
    }

    /** The default dealer of each brand. */
    public interface IBrandMgr {
        /**
         * BrandDealerManager.getInstance must return an object implementing this interface, or
         * brandDealerManagerGetInstance returns null.
         */
        Dealer getDefaultDealer(String brandCode);

        void saveDefaultDealer(Context context, String brandCode, Dealer dealer, IMallCallback<Boolean> callback, boolean sync);

        void loadProdDetailInfo(String prodId, IMallCallback<Response> callback);
    }

    /** The scan entry of the product. */
    public interface IBarcodeCenter {
        void fireStartScan(Activity activity);

        void showNoProductHit(int query8xxErrorCode, String query8xxErrorMsg, String barcode, Activity activity, Runnable finish);

        void showMsg(String msg, Activity activity, Runnable finish);

        void askDecideDealer(ProductItem product, boolean isBatchScan, IBrandMgr brandDealerMng, IProductAdapter adapter,
                             WinStatBaseActivity activity, boolean isScan, List<ProductItem> productList, Map<String, ProductItem> productMap);
    }

    /**
     * Logs a ClassNotFoundException as an error on every call, so a missing target logs each time
     * it is asked for.
     */
    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
            return null;
        }
    }

    /**
     * getMethod finds only a public method whose parameter types match types exactly, and invoke
     * with a null receiver requires it to be static. A void method also yields null, so null
     * cannot tell success from failure.
     */
    private static Object callStatic(String cls, String method, Class<?>[] types, Object... args) {
        Class<?> c = find(cls);
        if (c == null) {
            return null;
        }
        try {
            Method m = c.getMethod(method, types);
            return m.invoke(null, args);
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }

    /**
     * requestCode below zero opens the screen without waiting for a result; every caller in this
     * class passes -1.
     */
    private static void start(Activity activity, String cls, Intent intent, Bundle bundle, int requestCode) {
        Class<?> c = find(cls);
        if (c == null || activity == null) {
            return;
        }
        // A caller's Intent is reused and its extras are kept, but setClass replaces any target it
        // already named.
        Intent itn = intent == null ? new Intent() : intent;
        itn.setClass(activity, c);
        if (bundle != null) {
            itn.putExtras(bundle);
        }
        if (requestCode >= 0) {
            NaviEngine.doJumpForwardWithResult(activity, itn, requestCode);
        } else {
            NaviEngine.doJumpForward(activity, itn);
        }
    }

    // ---- application start ----

    public static void onCreateBegin(Application app) {
        // The three start hooks pass the Application as a Context, so the target's static methods
        // must take exactly one Context parameter.
        callStatic(NEWLENS, "onCreateBegin", new Class[]{Context.class}, app);
    }

    public static void onCreateEnd(Application app) {
        callStatic(NEWLENS, "onCreateEnd", new Class[]{Context.class}, app);
    }

    public static void initNewlens(Application app) {
        callStatic(NEWLENS, "init", new Class[]{Context.class}, app);
    }

    /** Loads the product's managers that keep data across screens. */
    public static void initData(Application app) {
        // Called only to create the manager's singleton at start; the returned object is
        // discarded.
        brandDealerManagerGetInstance();
    }

    public static IBrandMgr brandDealerManagerGetInstance() {
        // getInstance is looked up with no parameters; the instanceof check turns a missing class,
        // a null result or a foreign type into null.
        Object mgr = callStatic(BRAND_DEALER_MGR, "getInstance", new Class[0]);
        return mgr instanceof IBrandMgr ? (IBrandMgr) mgr : null;
    }

    public static IProductAdapter productAdapter(Activity activity, ArrayList<?> list) {
        Class<?> c = find(PROD_ADAPTER);
        if (c == null) {
            return null;
        }
        try {
            // Needs a public constructor taking (Activity, List). The ArrayList is passed as the
            // List. A wrong type raises ClassCastException inside the try, which is caught, logged
            // and turned into null.
            return (IProductAdapter) c.getConstructor(Activity.class, List.class).newInstance(activity, list);
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }

    // ---- screens ----

    public static void getBridgewebViewFragment(Activity activity, Intent intent, Bundle bundle) {
        start(activity, BRIDGE_WEB, intent, bundle, -1);
    }

    public static void toSpeechSearchProdFragment(Activity activity, Bundle bundle) {
        start(activity, SPEECH_SEARCH, null, bundle, -1);
    }

    /**
     * Returns the class name without loading or checking it; the caller resolves it.
     */
    public static String getSalerMineInfo(Activity activity) {
        return SALER_PERFECT_INFO;
    }

    public static void toRetailSalerOrderInfo(Activity activity, Intent intent, Bundle bundle) {
        start(activity, SALER_ORDER_INFO, intent, bundle, -1);
    }

    public static Class<?> getSalerOrderInfoFragment(Activity activity) {
        return find(SALER_ORDER_INFO);
    }

    public static Class<?> salerUserInfoFrgt() {
        return find(SALER_USER_INFO);
    }

    public static Class<?> getDealerFV1N01Fragment() {
        return find(DEALER_FV1N01);
    }

    public static void showPerInfoDialog(Activity activity) {
        callStatic(PER_INFO_DIALOG, "showDialog", new Class[]{Activity.class}, activity);
    }

    /** Hands the contact-sync result to the receivers registered in this process. */
    public static void toSyncContactsDataCompletedReceiver(Context context, Intent intent) {
        // Local broadcast: only receivers registered through LocalBroadcastManager in this process
        // get it, and no system-wide receivers do.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** The page shown before the main tabs on a first login; this product has none. */
    public static Class<?> getMainBeforePageFragment() {
        // Callers treat null as "go straight to the main tabs".
        return null;
    }

    // ---- screens of other product variants (dealer, SR, express), not part of this app ----

    public static void toRetailDealerOrderInfo(Activity activity, Intent intent, Bundle bundle) {
        // The variant methods below only log, leaving the caller's Intent unused; the getters
        // return null, so callers must check before starting anything.
        WinLog.t("dealer order info is not part of this app");
    }

    public static void toDealerOrderInfoForResult(Activity activity, Intent intent, int requestCode) {
        WinLog.t("dealer order info is not part of this app");
    }

    public static void toRetailLsrOrderInfo(Activity activity, Intent intent, Bundle bundle) {
        WinLog.t("SR order info is not part of this app");
    }

    public static void toRetailExpressOrderInfo(Activity activity, Intent intent, Bundle bundle) {
        WinLog.t("express order info is not part of this app");
    }

    public static void toExpressOrderInfo(Activity activity, Intent intent, Bundle bundle) {
        WinLog.t("express order info is not part of this app");
    }

    public static void toRetailExpressInStorageOrderInfo(Activity activity, Intent intent, Bundle bundle) {
        WinLog.t("express storage order info is not part of this app");
    }

    public static void toDealerListRetail(Activity activity, Intent intent, Bundle bundle) {
        WinLog.t("dealer list is not part of this app");
    }

    public static void toSrTaskListFragment(Activity activity, Intent intent) {
        WinLog.t("SR task list is not part of this app");
    }

    public static Class<?> getExpressFV_1N00Fragment(Activity activity) {
        return null;
    }

    public static Class<?> getExpressFV1N01Fragment(Activity activity) {
        return null;
    }

    public static Class<?> storeManagement() {
        return null;
    }

    public static Class<?> getDealerOrderInfoFragment(Activity activity) {
        return null;
    }

    public static Class<?> getSrOrderInfoFragment(Activity activity) {
        return null;
    }

    public static Intent getStoreDetailIntent(Activity activity) {
        return null;
    }

    public static Intent getPerformanceStoreListIntent(Activity activity) {
        return null;
    }

    public static Intent getPerformanceRegisterStoreIntent(Activity activity) {
        return null;
    }
}
