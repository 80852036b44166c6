/*
 * Decides which supplier, or owner, a looked-up product is ordered from, then adds it to the scan
 * list. askDecideDealer takes the brand's saved default dealer when one exists, takes the only
 * owner when there is one, and otherwise opens a picker. Both paths end in handleNewProduct, which
 * sets the price, inserts the product into the list and map, may open the quantity dialog, and
 * restarts the scanner by local broadcast. The class also shows failed-lookup messages and reads
 * asset text files. One instance comes from the synchronized getInstance, and its mDialog field
 * allows only one picker at a time.
 */
package solridor.zct.hsgd.wincrm.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.winretail.RetailSalerDealerPickerDialog;

import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.protocol.p7xx.model.ProdOwner;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class BarcodeCenter implements WinRetailHelper.IBarcodeCenter{
    private static final String TAG = BarcodeCenter.class.getSimpleName();

    public final static String  BARCODE_CONFIG          = "ProductSN.txt";
    public final static String  BARCODE_CONFIG_ASSETS   = "barcode/ProductSN.txt";

    private String mDestFilePath;

    private RetailSalerDealerPickerDialog   mDialog;

    private static BarcodeCenter sCenter = null;

    private BarcodeCenter(){
        WinLog.t(TAG);

        String path = UtilsDir.getFilesPath();
        // The name is appended with no separator added, so the path from getFilesPath must already
        // end with one.
        mDestFilePath =  path + BARCODE_CONFIG;
    }

    public static synchronized BarcodeCenter getInstance(){
        if(sCenter == null){
            sCenter = new BarcodeCenter();
        }
        return sCenter;
    }

    public String filePath(){
        return mDestFilePath;
    }

    /**
     * Reads the whole asset in the given encoding and ends every line with "\r\n", the last one
     * included, so "a\nb" comes back as "a\r\nb\r\n". On failure it logs and returns what was read
     * so far, possibly an empty string. Closing the reader also closes the stream, so the stream
     * is closed directly only when no reader was made.
     */
    public String getString(Context context, String assetFileName, String encode){
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader br = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(assetFileName);
            InputStreamReader isr = new InputStreamReader(is, encode);
            br = new BufferedReader(isr);
            String line;
            while ((line= br.readLine()) != null){
                stringBuffer.append(line);
                stringBuffer.append("\r\n");
            }
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            try {
                if (br != null) {
                    br.close();
                } else if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                WinLog.e(e);
            }
        }
        return stringBuffer.toString();
    }

    private void chooseDefaultDealer(final ProductItem product, final boolean isBatchScan,
                                     final WinStatBaseActivity activity, final WinRetailHelper.IBrandMgr brandDealerMng,
                                     final WinRetailHelper.IProductAdapter adapter, final boolean isScan,
                                     final List<ProductItem> productList, final Map<String, ProductItem> productMap){
        // A picker already on screen makes a second scan return here, so dialogs do not stack;
        // that product is dropped.
        if(mDialog != null && mDialog.isShowing())
            return;

        if(mDialog != null)
            mDialog = null;

        // The picker lists each owner of the product, converted to a Dealer.
        mDialog = new RetailSalerDealerPickerDialog(activity, translateProdOwner2Dealer(product.getProdOwner()));

        mDialog.setOnDealerSelectListener(new RetailSalerDealerPickerDialog.IOnDealerSelectListener() {
            @Override
            public void onOk(String dealerId) {
                // Applies the chosen owner's stock, remark and minimum-order values, and saves it
                // as the brand's default. The product then goes on with needInputDialog set to
                // !isBatchScan, so batch scanning skips the quantity dialog.
                for (ProdOwner owner : product.getProdOwner()) {
                    if (owner.getOwnerId().equals(dealerId)) {
                        product.setDefaultOwner(owner);
                        //缺货，重要
                        product.setStockStatus(owner.getStockStatus());
                        product.setStockRemark(owner.getStockRemark());

                        Dealer dealer = new Dealer();
                        dealer.name = owner.getOwnerName();
                        dealer.dealerId = owner.getOwnerId();
                        dealer.address = "";
                        dealer.contact = "";
                        dealer.distance = "";
                        dealer.number = "";

                        product.setMinOrderQuantity(owner.getminOrderQuantity());
                        product.setMinOrderRatio(owner.getminOrderRatio());

                        brandDealerMng.saveDefaultDealer(activity, product.getBrandCode(), dealer, null, true);
                        handleNewProduct(product, !isBatchScan, brandDealerMng, adapter, isScan, activity, productList, productMap);
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancel and back add nothing, but in scan mode they restart the scanner so it
                // does not stall.
                if(isScan) {
                    fireStartScan(activity);
                }
            }

            @Override
            public void onBack() {
                if(isScan) {
                    fireStartScan(activity);
                }
            }
        });
        // Touching outside cannot dismiss the picker; only ok, cancel or back close it, and each
        // of those resumes scanning where needed.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    private void handleNewProduct(final ProductItem product, final boolean needInputDialog,
                                  final WinRetailHelper.IBrandMgr brandMng, final WinRetailHelper.IProductAdapter adapter,
                                  final boolean isScan, final WinStatBaseActivity activity, final List<ProductItem> productList,
                                  final Map<String, ProductItem> productMap){
        // A default owner, when set, needs at least one unit and a numeric discount price;
        // otherwise this line throws.
        if(product.getDefaultOwner() != null) {
            product.setMemberPrice(Double.parseDouble(product.getDefaultOwner().getUnitList().get(0).unitDiscountPrice));
        }
        // A new scan goes to index 0, so the list shows it first; the map is keyed by barcode, so
        // a repeat barcode replaces the map entry while the list keeps both items.
        if(isScan) {
            productList.add(0, product);
            productMap.put(product.getProdBarCode(), product);
            adapter.setDataSource(productList);
        }

        if(product.getDefaultOwner() != null && needInputDialog) {
            // String comparison: "0", "1" and "5" pass, while "-1" and "" fail because they sort
            // before "0".
            if(product.getStockStatus().compareTo("0") > -1){
                adapter.inputCountDialog(product, brandMng.getDefaultDealer(product.getBrandCode()));
            }
        }

        //连扫时需要自动继续扫码
        if(isScan) {
            fireStartScan(activity);
        }
    }

    /**
     * Only receivers registered with LocalBroadcastManager in this process get this action.
     */
    public void fireStartScan(Activity activity){
        Intent intent = new Intent("zct.hsgd.scan.start");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Copies only the id, name and distance, which the picker shows; the other Dealer fields keep
     * their defaults.
     */
    private List<Dealer> translateProdOwner2Dealer(List<ProdOwner> owners){
        List<Dealer> dealers = new ArrayList<>();

        for(ProdOwner owner:owners){
            Dealer dealer = new Dealer();
            dealer.dealerId = owner.getOwnerId();
            dealer.name = owner.getOwnerName();
            dealer.distance = owner.getDistance();

            dealers.add(dealer);
        }
        return dealers;
    }

    @Override
    public void showNoProductHit(final int query8xxErrorCode, final String query8xxErrorMsg, final String barcode, final Activity activity, final Runnable finish) {
        ((WinStatBaseActivity)activity).hideProgressDialog();
        String tipsMsg = ErrorInfoConstants.getErrMsg(query8xxErrorCode);
        if(TextUtils.isEmpty(tipsMsg)){
            String barcodeNot = query8xxErrorCode == 757006 && TextUtils.isEmpty(query8xxErrorMsg) && !TextUtils.isEmpty(barcode)?activity.getString(R.string.product_is_not_sale2):query8xxErrorMsg;
            showMsg(barcodeNot, activity, finish);
        } else {
            showMsg(tipsMsg, activity, finish);
        }
    }

    @Override
    public void showMsg(final String msg, final Activity activity, final Runnable finish) {
        // Posted to the UI thread, so it can be called from a network callback thread; the
        // activity must implement IActivityDialog, and finish runs on ok only when it is non-null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WinDialogParam param = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                        .setMsgTxt(msg);
                if(finish!=null){
                    param.setOnOK(finish);
                }
                ((IActivityDialog)activity).createDialog(param).show();
            }
        });
    }

    @Override
    public void askDecideDealer(final ProductItem product, final boolean isBatchScan,
                                final WinRetailHelper.IBrandMgr brandDealerMng, final WinRetailHelper.IProductAdapter adapter,
                                final WinStatBaseActivity activity, final boolean isScan,
                                final List<ProductItem> productList, final Map<String, ProductItem> productMap){
        List<ProdOwner> owners = product.getProdOwner();
        // With no owners the method returns at once: nothing is added and scanning is not
        // restarted.
        if(owners == null || owners.isEmpty())
            return;

        Dealer defaultDealer = brandDealerMng.getDefaultDealer(product.getBrandCode());
        if(defaultDealer != null){
            boolean find = false;
            for (ProdOwner owner : owners) {
                if (defaultDealer.dealerId.equals(owner.getOwnerId())) {
                    find = true;
                    product.setDefaultOwner(owner);
                    product.setMinOrderQuantity(owner.getminOrderQuantity());
                    product.setMinOrderRatio(owner.getminOrderRatio());
                    //缺货状态
                    product.setStockStatus(owner.getStockStatus());
                    product.setStockRemark(owner.getStockRemark());
                    break;
                }
            }
            // When the saved dealer is not among the owners, no default owner is set, so
            // handleNewProduct sets no price and opens no quantity dialog, though in scan mode it
            // still adds the product.
            if(!find) {
                WinLog.t("product is not user default.");
            }
        } else {
            // More than one owner and no saved default: the picker's listener finishes the work
            // later, so this method returns here.
            if(owners.size()>1){
                chooseDefaultDealer(product, isBatchScan, activity, brandDealerMng, adapter, isScan, productList, productMap);
                return;
            }else {
                ProdOwner owner = owners.get(0);
                product.setDefaultOwner(owner);
                //缺货状态
                product.setStockStatus(owner.getStockStatus());
                product.setStockRemark(owner.getStockRemark());

                Dealer dealer = new Dealer();
                dealer.name = owner.getOwnerName();
                dealer.dealerId = owner.getOwnerId();
                dealer.address = "";
                dealer.contact = "";
                dealer.distance = "";
                dealer.number = "";

                product.setMinOrderQuantity(owner.getminOrderQuantity());
                product.setMinOrderRatio(owner.getminOrderRatio());

                // The last argument is false here, while the picker path passes true.
                brandDealerMng.saveDefaultDealer(activity, product.getBrandCode(), dealer, null, false);
            }
        }
        // This path always asks for the quantity dialog, even in batch scan, unlike the picker
        // path, which passes !isBatchScan.
        handleNewProduct(product, true, brandDealerMng, adapter, isScan, activity, productList, productMap);
    }
}
