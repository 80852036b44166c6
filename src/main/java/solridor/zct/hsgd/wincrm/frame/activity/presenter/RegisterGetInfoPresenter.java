/*
 * Fetches the option lists that a registration screen lets the user pick from, and hands them to
 * view interfaces. getData sends a protocol 350 request for a key, turns the "items" array of the
 * reply into wheel items, and returns them to the view under the same key. The mIsRequestIng flag
 * stops a second 350 request while one is pending. getByInvokeInfo sends a protocol 135 request
 * with a type and an account, and passes the parsed JSON object to a separate view. Two helpers
 * build fixed two-item lists without any request, and onDestroy drops both views so that late
 * replies update nothing.
 */
package solridor.zct.hsgd.wincrm.frame.activity.presenter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IInvokeInfoImpl;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IRegisterGetInfoImpl;

import zct.hsgd.component.protocol.datamodle.M350Response;
import zct.hsgd.component.protocol.p1xx.WinProtocol135;
import zct.hsgd.component.protocol.p3xx.WinProtocol350;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class RegisterGetInfoPresenter extends WRPBasePresenter {
    /**
     * Main view that receives the results. It is nulled in onDestroy, so every callback that uses
     * it checks for null first.
     */
    private IRegisterGetInfoImpl mRegisterGetInfoImpl;
    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and getByInvokeInfo results are dropped.
     */
    private IInvokeInfoImpl mInvokeGetInfoImpl;
    /**
     * True from the moment a 350 request is sent until its callback runs or onDestroy is called.
     */
    private boolean mIsRequestIng = false;

    public RegisterGetInfoPresenter(IRegisterGetInfoImpl impl) {
        super(impl);
        mRegisterGetInfoImpl = impl;
    }

    public RegisterGetInfoPresenter(IRegisterGetInfoImpl impl, IInvokeInfoImpl invokeInfoImpl) {
        super(impl);
        mRegisterGetInfoImpl = impl;
        mInvokeGetInfoImpl = invokeInfoImpl;
    }

    /**
     * Sends protocol 135 without an in-flight guard, so repeated calls each send their own
     * request.
     */
    public void getByInvokeInfo(String type,String account) {
        WinProtocol135 sProtocol135 = new WinProtocol135(WinBase.getApplicationContext(),type,account);
        sProtocol135.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int requestType, Response response, String appendData) {
                removeStrongReference(this);
                // When no view is attached, the reply is ignored, but the protocol callback below
                // is still removed.
                if (mInvokeGetInfoImpl != null) {
                    mInvokeGetInfoImpl.requestComplete();
                    if (response.mError == 0) {
                        // A successful reply with empty content only ends the loading state. A
                        // reply that fails to parse is logged and shows nothing.
                        if (!TextUtils.isEmpty(response.mContent)) {
                            try {
                                JSONObject jObj = new JSONObject(response.mContent);
                                mInvokeGetInfoImpl.showGetInvokeSuccess(jObj);
                            } catch (JSONException e) {
                                WinLog.e(e);
                            }
                        }
                    } else {
                        mInvokeGetInfoImpl.showError(ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
                sProtocol135.removeCallback();
            }
        }));

        sProtocol135.sendRequest(false);
    }
    /**
     * A call made while an earlier request is pending returns at once, even if its key differs, so
     * the second key is never loaded.
     */
    public void getData(final String key) {
        if(mIsRequestIng){
            return ;
        }
        mIsRequestIng = true;
        WinProtocol350 sWinProtocol350 = new WinProtocol350(WinBase.getApplicationContext(), key);

        sWinProtocol350.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int requestType, Response response, String appendData) {
                removeStrongReference(this);
                // Cleared before the view check, so a reply that arrives after the view is gone
                // still lets the next getData send.
                mIsRequestIng = false;
                if(mRegisterGetInfoImpl != null){
                    mRegisterGetInfoImpl.requestComplete();
                    if(response.mError == 0){
                        // Never null here: empty or malformed content gives an empty list, which
                        // is still passed to showInfoSuccess.
                        List<WeelIml> items = json2Identity(response.mContent);
                        mRegisterGetInfoImpl.showInfoSuccess(key,items);
                    }else{
                        String errMsg = ErrorInfoConstants.getErrMsg(response.mError);
                        mRegisterGetInfoImpl.showError(errMsg);
                    }
                    sWinProtocol350.removeCallback();
                }
            }
        }));

        sWinProtocol350.sendRequest(false);
    }

    /**
     * Builds a local "no"/"yes" list with ids "0" and "1" and delivers it under type, just as a
     * 350 reply would be delivered. It needs an attached view.
     */
    public void showYesOrNoChoiceItem(String type){
        List<WeelIml> items = new ArrayList<>();
        M350Response noItem = new M350Response();
        noItem.setId("0");
        noItem.setName(WinBase.getApplicationContext().getString(R.string.select_coupon_no));
        items.add(noItem);
        M350Response yesItem = new M350Response();
        yesItem.setId("1");
        yesItem.setName(WinBase.getApplicationContext().getString(R.string.select_coupon_yes));;
        items.add(yesItem);
        mRegisterGetInfoImpl.showInfoSuccess(type,items);
    }

    /**
     * Same shape as the yes/no list: id "0" is the single-store choice and id "1" is the chain
     * choice, both with string resources.
     */
    public void showChainOrOneItem(String type){
        List<WeelIml> items = new ArrayList<>();
        M350Response oneItem = new M350Response();
        oneItem.setId("0");
        oneItem.setName(WinBase.getApplicationContext().getString(R.string.one_chain_one));
        items.add(oneItem);
        M350Response chainItem = new M350Response();
        chainItem.setId("1");
        chainItem.setName(WinBase.getApplicationContext().getString(R.string.one_chain_chain));;
        items.add(chainItem);
        mRegisterGetInfoImpl.showInfoSuccess(type,items);
    }

    /**
     * Expects an object like {"items":[{...},{...}]}, which yields two items. A missing "items"
     * gives an empty list. If element 2 fails, the items already added are returned.
     */
    private List<WeelIml> json2Identity(String json) {
        List<WeelIml> datas = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("items");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        datas.add(new M350Response(item));
                    }
                }

            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return datas;
    }

    /**
     * Nulls both views and resets the guard before the base teardown, so pending replies skip
     * every view update.
     */
    @Override
    public void onDestroy() {
        mRegisterGetInfoImpl = null;
        mInvokeGetInfoImpl = null;
        mIsRequestIng = false;
        super.onDestroy();
    }
}
