/*
 * Keeps an in-memory catalog of dealers keyed by dealer id, and of each brand's default dealer
 * keyed by brand code, backed by RetailDBOperation and fed by network protocols. On construction
 * the single instance first reads cached JSON from the "brand_dealer" shared preferences and then
 * clears that file. It then fills whichever maps are still empty from the database on a background
 * task. Loaders merge server dealers and brands into the maps and the database. saveDefaultDealer
 * changes the in-memory default at once and can confirm it with the server, and it persists the
 * default only after the server accepts it.
 */
package solridor.zct.hsgd.wincrm.frame.winretail;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.frame.domain.DefaultDealerEntity;
import solridor.zct.hsgd.wincrm.frame.winretail.db.RetailDBOperation;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.protocol.p7xx.WinProtocol714;
import zct.hsgd.component.protocol.p7xx.WinProtocol754;
import zct.hsgd.component.protocol.p7xx.WinProtocol757;
import zct.hsgd.component.protocol.p7xx.model.M754Request;
import zct.hsgd.component.protocol.p7xx.model.M754Response;
import zct.hsgd.component.protocol.p7xx.model.M758Response;
import zct.hsgd.component.protocol.p7xx.model.WinProtocol758Other;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.task.BackTask;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

public class BrandDealerManager implements WinRetailHelper.IBrandMgr  {
    private Context mContext;
    /**
     * Dealers by dealerId; a put with an existing id replaces the earlier dealer unless the caller
     * checks containsKey first.
     */
    private Map<String, Dealer> mDealers;
    /**
     * Default dealer record per brand code; getDefaultDealer resolves its dealerId through
     * mDealers, so a default whose dealer was never loaded yields null.
     */
    private Map<String, DefaultDealerEntity> mDftBrandDealers;
    private RetailDBOperation mRetailDB;
    private static BrandDealerManager sInstance;
    /**
     * SYNCED_NO is set only for defaults built from the cached brand list in initLocalized; every
     * other path here stores SYNCED_YES.
     */
    public static final int SYNCED_YES = 1;
    public static final int SYNCED_NO = 0;

    private BrandDealerManager() {
        mContext = WinBase.getApplicationContext();
        mDealers = Collections.synchronizedMap(new HashMap<String, Dealer>());
        mDftBrandDealers = Collections.synchronizedMap(new HashMap<String, DefaultDealerEntity>());
        mRetailDB = RetailDBOperation.getInstance();
        // init must run after the maps and mRetailDB are assigned, since every init step writes to
        // them.
        init();
    }

    /**
     * Lazily creates the instance on first call; after clear() the next call builds a new one and
     * reruns init.
     */
    public static BrandDealerManager getInstance() {
        if (sInstance == null) {
            sInstance = new BrandDealerManager();
        }

        return sInstance;
    }

    /**
     * Empties both maps, asks mRetailDB to clear default dealers, and drops the singleton so the
     * next getInstance builds a fresh one; references to the old instance still point at the
     * emptied maps.
     */
    public void clear() {
        mDealers.clear();
        mDftBrandDealers.clear();
        sInstance = null;
        mRetailDB.clearDftDealer();
    }

    /**
     * Keyed by dealer.dealerId, so dealer must be non-null; replaces any dealer with the same id.
     */
    public void putDealer(Dealer dealer) {
        mDealers.put(dealer.dealerId, dealer);
    }

    public Dealer getDealer(String dealerId) {
        return mDealers.get(dealerId);
    }

    @Override
    public Dealer getDefaultDealer(String brandCode) {
        // Returns null before any default is loaded, for example while initFromDB is still running
        // on its background task.
        if (mDftBrandDealers == null || mDftBrandDealers.isEmpty()) {
            return null;
        }

        DefaultDealerEntity dft = mDftBrandDealers.get(brandCode);
        if (dft == null || TextUtils.isEmpty(dft.dealerId)) {
            return null;
        }

        // The default stores only an id; the Dealer itself must already be in mDealers, otherwise
        // null is returned.
        Dealer dealer = getDealer(dft.dealerId);

        return dealer;
    }

    @Override
    public void saveDefaultDealer(final Context context, final String brandCode, final Dealer dealer, final IMallCallback<Boolean> callback, boolean sync) {
        // An existing Dealer with this id is kept, so the map entry may be a different object than
        // the argument.
        if (mDealers.get(dealer.dealerId) == null) {
            putDealer(dealer);
        }

        DefaultDealerEntity dftDealer = new DefaultDealerEntity();
        dftDealer.brandCode = brandCode;
        dftDealer.dealerId = dealer.dealerId;
        dftDealer.synced = SYNCED_YES;
        // The in-memory default is replaced right away, before any server reply; only the success
        // path in setDealer writes it to the database.
        mDftBrandDealers.put(brandCode, dftDealer);

        if (sync) {
            //同步到服务器
            setDealer(context, brandCode, dealer, callback);
        } else {
            // Without sync the caller is told success at once and the choice lives only in memory.
            if (callback != null) {
                callback.onSucc(true, null);
            }
        }
    }

    /**
     * Sends protocol 714 with the brand code and dealer id for the current customer; the default
     * reaches the database only when the server accepts it.
     */
    private void setDealer(final Context context, final String brandCode, final Dealer dealer, final IMallCallback<Boolean> callback) {
        WinProtocol714 protocol714 = new WinProtocol714(context, WinBase.getCustomerId());
        protocol714.doSave(brandCode, dealer.dealerId);
        protocol714.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int code, Response response, String message) {
                // An error code of 0 or 71402 both take the success path; any other code goes to
                // onFail with the protocol message.
                if (response.mError == 0 || response.mError == 71402) {
                    //保存到数据库
                    DefaultDealerEntity dftDealer = new DefaultDealerEntity();
                    dftDealer.brandCode = brandCode;
                    dftDealer.dealerId = dealer.dealerId;
                    dftDealer.synced = SYNCED_YES;
                    // Saved with SYNCED_YES and put again into the map, replacing the entry
                    // saveDefaultDealer placed earlier with an equal one.
                    mRetailDB.saveDftDealer(dftDealer);
                    mDftBrandDealers.put(brandCode, dftDealer);

                    if (callback != null) {
                        // Server content is passed on only when non-empty; an empty string becomes
                        // null.
                        if (!TextUtils.isEmpty(response.mContent)) {
                            callback.onSucc(true, response.mContent);
                        } else {
                            callback.onSucc(true, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(response.mError, message, null);
                    }
                }
            }
        });

        protocol714.sendRequest(true);
    }

    /**
     * Order matters: cached preference data is read before clearLocalized erases it, and
     * initFromDB runs last so its empty-map checks see what initLocalized loaded.
     */
    private void init() {
        initLocalized();
        clearLocalized();
        initFromDB();
    }

    /**
     * Fetches protocol 758 for the brand code and current customer. Each returned brand is saved
     * on its own background task, so onSucc can run before those writes finish. onSucc receives
     * the list even when it is null or empty, and a JSON parse failure reports code -11 with
     * postData.
     */
    public void loadOtherBrandsFromNet(final Context context, String brandCode, final IMallCallback<List<M758Response.Brand>> callback) {
        WinProtocol758Other loader = new WinProtocol758Other(context, brandCode, WinBase.getCustomerId());
        loader.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int pid, Response response, String postData) {
                if (response.mError == 0) {
                    try {
                        JSONObject sJobj = new JSONObject(response.mContent);
                        M758Response rsp = new M758Response(sJobj);
                        List<M758Response.Brand> brands = rsp.getBrandList();
                        if (brands != null && !brands.isEmpty()) {
                            for (final M758Response.Brand sBrand : brands) {
                                new BackTask() {
                                    @Override
                                    public void onBack() {
                                        //添加到数据库
                                        mRetailDB.saveBrand(sBrand);
                                    }
                                }.start();
                            }
                        }
                        callback.onSucc(brands, null);
                    } catch (JSONException e) {
                        WinLog.e(e);
                        callback.onFail(-11,postData,null);
                    }
                } else {
                    callback.onFail(response.mError, postData, null);
                }
            }
        });
        loader.sendRequest(true);
    }

    /**
     * Changes the caller's request in place: its longitude, latitude and user id are overwritten
     * with the current BaiduMapHelper location and the customer id.
     */
    public void loadBrandDealerFromNet(final M754Request request, final IMallCallback<List<Dealer>> callback) {
        M754Request sRequest=request;
        sRequest.setLongtitude(Double.toString(BaiduMapHelper.getLongitude()));
        sRequest.setLatitude(Double.toString(BaiduMapHelper.getLatitude()));
        sRequest.setUserId(WinBase.getCustomerId());
        WinProtocol754 sWp = new WinProtocol754(WinBase.getApplicationContext(), sRequest);
        sWp.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int pid, Response response, String postData) {
                if (response.mError == 0) {
                    try {
                        JSONObject sJobj = new JSONObject(response.mContent);
                        M754Response rsp = new M754Response(sJobj);
                        List<Dealer> dealers = rsp.getDealerList();
                        // Each dealer replaces any in-memory dealer with the same id and is
                        // written to the database inside this callback, not on a background task;
                        // onSucc then gets the list, which may be null, plus the raw content.
                        if (dealers != null) {
                            for (Dealer dealer : dealers) {
                                putDealer(dealer);
                                //添加到数据库
                                mRetailDB.saveDealer(dealer);
                            }
                        }

                        callback.onSucc(dealers, response.mContent);
                    } catch (JSONException e) {
                        WinLog.e(e);
                        // -11 marks a response whose content could not be parsed as JSON.
                        callback.onFail(-11,postData,null);
                    }
                } else {
                    callback.onFail(response.mError, postData, null);
                }
            }
        });
        sWp.sendRequest(true);
    }

    /**
     * Sends protocol 757 for the product with the current user id and location and passes the
     * protocol result straight to the given callback.
     */
    public void loadProdDetailInfo(String prodId, IOnResultCallback callback) {
        WinProtocol757 wp757 = new WinProtocol757(mContext,
                WinUserManagerHelper.getUserManager(mContext).getUserInfo().getId(),
                prodId,
                BaiduMapHelper.getLongitude(),
                BaiduMapHelper.getLatitude());
        wp757.setCallback(callback);
        wp757.sendRequest(true);
    }

    @Override
    public void loadProdDetailInfo(String prodId, final IMallCallback<Response> callback) {
        // Without user info the method logs and returns without ever invoking callback.
        if (WinUserManagerHelper.getUserManager(mContext).getUserInfo() == null) {
            WinLog.el();
            return;
        }

        WinProtocol757 wp757 = new WinProtocol757(mContext,
                WinUserManagerHelper.getUserManager(mContext).getUserInfo().getId(),
                prodId,
                BaiduMapHelper.getLongitude(),
                BaiduMapHelper.getLatitude());
        wp757.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int pid, final Response response, final String postData) {
                // The result is re-dispatched through UtilsTask.fore before callback runs; on
                // failure the response content goes to the callback's third argument.
                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        if (response.mError == 0) {

                            if (callback!=null)
                                callback.onSucc(response,response.mContent);
                        } else {
                            if (callback!=null)
                                callback.onFail(response.mError, postData, response.mContent);
                        }
                    }
                });
            }
        });
        wp757.sendRequest(true);
    }

    /**
     * Runs on a background task. Each map is filled from the database only if it is still empty,
     * so if initLocalized put even one dealer, no database dealers are loaded.
     */
    private void initFromDB() {
        new BackTask() {
            @Override
            public void onBack() {
                if (mDealers.isEmpty()) {
                    List<Dealer> dealers = mRetailDB.getDealers();

                    if (dealers != null && !dealers.isEmpty()) {
                        for (Dealer sDealer : dealers) {
                            putDealer(sDealer);
                        }
                    }
                }

                if (mDftBrandDealers.isEmpty()) {
                    List<DefaultDealerEntity> dftDealers = mRetailDB.getDftDealers();

                    if (dftDealers != null && !dftDealers.isEmpty()) {
                        // Locks the synchronized map itself, which is its mutex, so the
                        // containsKey-then-put pair is atomic against other threads writing
                        // defaults.
                        synchronized (mDftBrandDealers) {
                            for (int i = dftDealers.size() - 1; i >= 0; i--) {
                                DefaultDealerEntity sDft = dftDealers.get(i);
                                // A later row with the same brandCode wins over an earlier one,
                                // and a default already in memory is kept.
                                if (!mDftBrandDealers.containsKey(sDft.brandCode)) {
                                    mDftBrandDealers.put(sDft.brandCode, sDft);
                                }
                            }
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Reads the cached 758 brand list stored under key_758/ plus the customer id. For each brand,
     * the brand row is saved in the background and any selectedDealer becomes both a dealer and an
     * unsynced default. The brand's cached dealers are then merged by initLocalizedDealer.
     */
    private void initLocalized() {
        String raw758 = getString("key_758/" + WinBase.getCustomerId(), "");
        if (! TextUtils.isEmpty(raw758)) {
            try {
                JSONObject jo758 = new JSONObject(raw758);
                M758Response rsp758 = new M758Response(jo758);
                List<M758Response.Brand> brands = rsp758.getBrandList();
                if (brands != null && !brands.isEmpty()) {
                    for (final M758Response.Brand sBrand : brands) {
                        new BackTask() {
                            @Override
                            public void onBack() {
                                mRetailDB.saveBrand(sBrand);
                            }
                        }.start();

                        if (sBrand.selectedDealer != null) {
                            putDealer(sBrand.selectedDealer);

                            //emulate request 714
                            final DefaultDealerEntity sDft = new DefaultDealerEntity();
                            sDft.brandCode = sBrand.brandCode;
                            sDft.dealerId = sBrand.selectedDealer.dealerId;
                            sDft.synced = SYNCED_NO;
                            // Replaces any default already in memory for this brand; the database
                            // write follows on its own background task.
                            mDftBrandDealers.put(sBrand.brandCode, sDft);
                            new BackTask() {
                                @Override
                                public void onBack() {
                                    mRetailDB.saveDftDealer(sDft);
                                }
                            }.start();
                        }

                        initLocalizedDealer(sBrand.brandCode);
                    }
                }
            } catch (JSONException e) {
                // A malformed cache is logged and skipped; clearLocalized still runs afterwards,
                // so the data is not read again.
                WinLog.e(e);
            }
        }
    }

    /**
     * Merges dealers cached under key_754/ plus the brand code, skipping blank ids and ids already
     * in memory, so a selectedDealer put just before is kept over its cached copy.
     */
    private void initLocalizedDealer(String brandCode) {
        String raw754 = getString("key_754/" + brandCode, "");
        if (! TextUtils.isEmpty(raw754)) {
            try {
                JSONObject jo754 = new JSONObject(raw754);
                M754Response rsp754 = new M754Response(jo754);
                List<Dealer> dealers = rsp754.getDealerList();
                if (dealers != null && ! dealers.isEmpty()) {
                    for (final Dealer sDealer : dealers) {
                        if (TextUtils.isEmpty(sDealer.dealerId)) {
                            continue;
                        }

                        if (mDealers.containsKey(sDealer.dealerId)) {
                            continue;
                        }

                        putDealer(sDealer);

                        new BackTask() {
                            @Override
                            public void onBack() {
                                mRetailDB.saveDealer(sDealer);
                            }
                        }.start();
                    }
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * Removes every key in the brand_dealer preferences, both 758 and 754 entries, using an
     * asynchronous apply.
     */
    private void clearLocalized(){
        SharedPreferences prefEditor = mContext.getSharedPreferences("brand_dealer", Context.MODE_PRIVATE);
        prefEditor.edit().clear().apply();
    }

    /**
     * Reads from the same brand_dealer preferences file that clearLocalized empties.
     */
    private String getString(String name, String defValue) {
        SharedPreferences pref = mContext.getSharedPreferences("brand_dealer", Context.MODE_PRIVATE);
        return pref.getString(name, defValue);
    }
}
