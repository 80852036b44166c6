/*
 * Process-wide singleton that sends brand and dealer requests through numbered protocol classes
 * using the application context. saveDefaultDealer wraps protocol 714 and turns its response into
 * success or failure on an IMallCallback, while the two load methods pass the caller's callback
 * straight to protocols 758 and 754, the latter after filling in current location and customer id.
 * The promotion check is static and needs no instance.
 */
package zct.hsgd.wincrm.frame.manager;

import android.content.Context;
import android.text.TextUtils;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p7xx.WinProtocol714;
import zct.hsgd.component.protocol.p7xx.WinProtocol754;
import zct.hsgd.component.protocol.p7xx.WinProtocol758;
import zct.hsgd.component.protocol.p7xx.model.M714Request;
import zct.hsgd.component.protocol.p7xx.model.M754Request;
import zct.hsgd.component.protocol.p7xx.model.M758Request;
import zct.hsgd.component.protocol.winretailsaler.HasPromotionActConfProtocol;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winif.IMallCallback;

public class BrandDealerManager {

    private static BrandDealerManager sInstance;

    private Context mContext;

    private BrandDealerManager() {
        mContext = WinBase.getApplicationContext();
    }
    
    /**
     * Created lazily on first call; the second null check inside the lock stops two threads that
     * both passed the first check from each creating one.
     */
    public static BrandDealerManager getInstance() {
    	if (sInstance == null) {
    		synchronized (BrandDealerManager.class) {
    			if (sInstance == null) {
    				sInstance = new BrandDealerManager();
    			}
    		}
    	}
    	
    	return sInstance;
    }

    /**
     * With isNeedRequest false and a callback present, reports success with null content and sends
     * nothing.
     */
    public void saveDefaultDealer(M714Request request, final IMallCallback<Boolean> callback, boolean isNeedRequest) {
        // without a callback the request is sent regardless of isNeedRequest
        if(!isNeedRequest && callback!=null){
            callback.onSucc(true,null);
            return;
        }
        WinProtocol714 p714 = new WinProtocol714(mContext,request);
        p714.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int errCode, Response response, String errMsg) {
                // Error 0 and 71402 both count as success; the content is passed on only when
                // non-empty, otherwise null. Any other code goes to onFail with that code and the
                // message.
                if(response.mError == 0 || response.mError == 71402){
                    if(callback!=null){
                        if(!TextUtils.isEmpty(response.mContent)){
                            callback.onSucc(true,response.mContent);
                        } else {
                            callback.onSucc(true,null);
                        }
                    }
                } else {
                    if(callback!=null){
                        callback.onFail(response.mError,errMsg,null);
                    }
                }
            }
        });
        p714.sendRequest(true);
    }


    /**
     * 获取所有品牌
     */
    public void loadBrandsFromNet(M758Request m758Request, IOnResultCallback callBack) {
        WinProtocol758 p758 = new WinProtocol758(mContext, m758Request);
        p758.setCallback(callBack);
        p758.sendRequest(true);
    }

    /**
     * 获取所有经销商
     */
    public void loadBrandDealerFromNet(M754Request m754Request, IOnResultCallback callBack) {
        // Overwrites any coordinates and user id already on the request with current values, with
        // the coordinates written as decimal strings via Double.toString.
        m754Request.setLongtitude(Double.toString(BaiduMapHelper.getLongitude()));
        m754Request.setLatitude(Double.toString(BaiduMapHelper.getLatitude()));
        m754Request.setUserId(WinBase.getCustomerId());
        WinProtocol754 p754 = new WinProtocol754(mContext, m754Request);
        p754.setCallback(callBack);
        p754.sendRequest(true);
    }

    /**
     * 判断品牌方是否有可用促销活动
     */
    public static void hasPromotionActivityConf(HasPromotionActConfProtocol.RequestPara para, IProtocolCallback<String> callback) {
        HasPromotionActConfProtocol protocol = new HasPromotionActConfProtocol(para);
        // The callback is attached before sending so the result has a receiver.
        protocol.setCallback(callback);
        protocol.sendRequest();
    }
}
