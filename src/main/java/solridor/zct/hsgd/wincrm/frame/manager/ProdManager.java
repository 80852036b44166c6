/*
 * Sends product-related requests (brand list, often-bought products, category list and paged
 * product list) over the 7xx protocols. Each method builds a protocol object with the application
 * context and the caller's request. It attaches the caller's callback unchanged and sends at once.
 * The manager keeps no state besides the context, so all parsing and error handling happen in the
 * caller's callback.
 */
package solridor.zct.hsgd.wincrm.frame.manager;

import android.content.Context;

import zct.hsgd.component.protocol.p7xx.WinProtocol701;
import zct.hsgd.component.protocol.p7xx.WinProtocol751;
import zct.hsgd.component.protocol.p7xx.WinProtocol753;
import zct.hsgd.component.protocol.p7xx.WinProtocol755;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M751Request;
import zct.hsgd.component.protocol.p7xx.model.M753Request;
import zct.hsgd.component.protocol.p7xx.model.M755Request;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.protocol.IOnResultCallback;

/**
 * 商品数据管理类
 */
public class ProdManager {

    /**
     * Taken from WinBase at construction, so every request uses the application context rather
     * than an activity context.
     */
    private Context mContext;

    public ProdManager() {
        mContext = WinBase.getApplicationContext();
    }

    /**
     * 获取品牌列表
     */
    public void getBrandList(M755Request request, IOnResultCallback callback) {
        WinProtocol755 win = new WinProtocol755(mContext, request);
        win.setCallback(callback);
        win.sendRequest(true);
    }

    /**
     * 获取常购商品列表
     */
    public void getProdOftenBuy(M751Request request, IOnResultCallback callback) {
        WinProtocol751 win = new WinProtocol751(mContext, request);
        win.setCallback(callback);
        win.sendRequest(true);
    }

    /**
     * 获取商品分类列表
     */
    public void getClassList(M753Request request, IOnResultCallback callback) {
        WinProtocol753 win = new WinProtocol753(mContext, request);
        win.setCallback(callback);
        win.sendRequest(true);
    }

    /**
     * 获取商品列表
     */
    public void getProdList(M701Request m701Request, int mIndexOffset, int pageSize, IOnResultCallback callback) {
        // The offset and page size are passed straight to the protocol; for example, offset 20
        // with pageSize 10 asks for the page after the first two pages of ten.
        WinProtocol701 win = new WinProtocol701(mContext, m701Request, mIndexOffset, pageSize);
        win.setCallback(callback);
        win.sendRequest(true);
    }
}
