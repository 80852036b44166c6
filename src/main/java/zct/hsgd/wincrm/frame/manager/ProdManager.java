/*
 * Sends product requests (755, 751, 753, 701 and 708) with the application context, each method
 * wiring the caller's callback straight to a new protocol object and sending it; the only state
 * shared between calls is that context.
 */
package zct.hsgd.wincrm.frame.manager;

import android.content.Context;

import zct.hsgd.component.protocol.p7xx.WinProtocol701;
import zct.hsgd.component.protocol.p7xx.WinProtocol708;
import zct.hsgd.component.protocol.p7xx.WinProtocol751;
import zct.hsgd.component.protocol.p7xx.WinProtocol753;
import zct.hsgd.component.protocol.p7xx.WinProtocol755;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M708Request;
import zct.hsgd.component.protocol.p7xx.model.M751Request;
import zct.hsgd.component.protocol.p7xx.model.M753Request;
import zct.hsgd.component.protocol.p7xx.model.M755Request;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.protocol.IOnResultCallback;

public class ProdManager {
    /**
     * Taken from WinBase when the instance is built, so these requests never hold an activity
     * context.
     */
    private Context mContext = WinBase.getApplicationContext();

    public void getBrandList(M755Request m755Request, IOnResultCallback callback) {
        WinProtocol755 prod = new WinProtocol755(mContext, m755Request);
        prod.setCallback(callback);
        prod.sendRequest(true);
    }

    public void getProdOftenBuy(M751Request m751Request, IOnResultCallback callback) {
        WinProtocol751 prod = new WinProtocol751(mContext, m751Request);
        prod.setCallback(callback);
        prod.sendRequest(true);
    }

    public void getClassList(M753Request m753Request, IOnResultCallback callback) {
        WinProtocol753 prod = new WinProtocol753(mContext, m753Request);
        prod.setCallback(callback);
        prod.sendRequest(true);
    }

    /**
     * page and num pass straight to WinProtocol701 as page index and page size.
     */
    public void getProdList(M701Request m701Request,int page,int num, IOnResultCallback callback) {
        WinProtocol701 prod = new WinProtocol701(mContext, m701Request, page, num);
        prod.setCallback(callback);
        prod.sendRequest(true);
    }

    /**
     * pageindex and pageSize are passed through unchanged, unlike prod2Collection, which fixes
     * them at 1 and 20.
     */
    public void getOutOfStockProdList(M708Request m708Request, int pageindex, int pageSize, IOnResultCallback callback) {
        WinProtocol708 prod = new WinProtocol708(mContext, m708Request, pageindex, pageSize);
        prod.setCallback(callback);
        prod.sendRequest(true);
    }
}
