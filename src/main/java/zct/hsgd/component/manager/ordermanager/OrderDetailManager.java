/*
 * Chooses how to show an order product's details: an embedded web page when a detail URL is
 * present, otherwise a server-loaded dialog through DetailInfoDialog, picked from the product's
 * flags. Web pages open the bridge content screen with request code 2, passing the address in
 * "contentdir" and a title in "contenttitle". A second overload builds the address from the
 * configured web base URL and a relative path.
 */
package zct.hsgd.component.manager.ordermanager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import zct.hsgd.component.R;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.M715Request;
import zct.hsgd.component.protocol.p7xx.model.M798Request;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;

public class OrderDetailManager {

    /**
     * 订单产品详情 - 产品(活动信录)
     */
    public static void showProDetail(Activity activity, ProductItem productItem){
        // A non-empty detail URL takes priority over every other flag.
        if (!TextUtils.isEmpty(productItem.getDetailurl())){
            Class<?> cls = WinJSBridgeHelper.getBridgeContentFragment();
            // If no bridge screen class is available, nothing is opened.
            if (null != cls) {
                Intent intent = new Intent(activity, cls);
                intent.putExtra("contentdir", productItem.getDetailurl());
                intent.putExtra("contenttitle", activity.getString(R.string.component_product_detail));
                NaviEngine.doJumpForwardWithResult(activity, intent, 2);
            }
        }else if (productItem.getAppShow().equals("1") || productItem.isIsHph()){
            // Both the isHph flag and sonProd equal to "1" are needed for the 798 request;
            // otherwise showType decides.
            if (productItem.isIsHph() && productItem.getSonProd().equals("1")){
                //当该字段为true时表明是活动信录产品
                ((IActivityProgressDialog) activity).showProgressDialog(
                        new WinProgressDialogBaseActivity.ProgressDialogParam().setMessage(activity.getString(R.string.component_input_dlg_hint)));
                M798Request request = new M798Request();
                // The 798 request is keyed by product id and related dealer id, whereas the 715
                // request below uses the sysNo value.
                request.setProId(productItem.getProdId());
                request.setRelDealerId(productItem.getRelDealerId());
                DetailInfoDialog.loadHphOrderDetail(activity, request);
            }else if (productItem.getShowType().equals("1")){
                ((IActivityProgressDialog) activity).showProgressDialog(
                        new WinProgressDialogBaseActivity.ProgressDialogParam().setMessage(activity.getString(R.string.component_input_dlg_hint)));
                M715Request request = new M715Request();
                request.setProId(productItem.getSysNo());
                DetailInfoDialog.loadOrderDetail(activity, request);
            }else if (productItem.getShowType().equals("2")){
                if (!TextUtils.isEmpty(productItem.getDetailurl())){
                    Class<?> cls = WinJSBridgeHelper.getBridgeContentFragment();
                    if (null != cls) {
                        Intent intent = new Intent(activity, cls);
                        intent.putExtra("contentdir", productItem.getDetailurl());
                        intent.putExtra("contenttitle", activity.getString(R.string.component_product_detail));
                        NaviEngine.doJumpForwardWithResult(activity, intent, 2);
                    }
                }
            }
        }
    }


    /**
     * Opens a relative web path under the configured web base URL; an empty path does nothing.
     */
    public static void showProDetail(Activity activity, String uri){
        if (!TextUtils.isEmpty(uri)){
            Class<?> cls = WinJSBridgeHelper.getBridgeContentFragment();
            if (null != cls) {
                String url = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.WEB_ADDRESS);
                Intent intent = new Intent(activity, cls);
                // Plain concatenation with no separator added, so base "B" and uri "p" give "Bp";
                // the path must already carry any needed slash.
                intent.putExtra("contentdir", url + uri);
                intent.putExtra("contenttitle", activity.getString(R.string.component_product_detail));
                NaviEngine.doJumpForwardWithResult(activity, intent, 2);
            }
        }
    }
}
