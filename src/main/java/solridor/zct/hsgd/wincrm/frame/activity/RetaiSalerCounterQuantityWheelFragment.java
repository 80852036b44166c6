/*
 * Lets the user pick a counter quantity from a scrolling wheel filled from the server, and returns
 * the choice to the caller. onCreateView sets up the views and handler, then requests the list
 * through WinProtocol350. The callback parses the reply into mResults, appends each name to mWheel
 * and posts the list to MyHandler, which fills the wheel and makes the first entry the default
 * selection. Wheel changes update mSelectCounterQuantity, and the confirm button returns it under
 * the extra "data" with RESULT_OK. A touch on the fragment or a failed load navigates back.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.M350Response;
import zct.hsgd.component.protocol.p3xx.WinProtocol350;
import zct.hsgd.component.widget.wheel.OnWheelChangedListener;
import zct.hsgd.component.widget.wheel.WheelView;
import zct.hsgd.component.widget.wheel.adapters.ArrayWheelAdapter;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winlog.WinLog;

public class RetaiSalerCounterQuantityWheelFragment extends WinResBaseFragment implements View.OnClickListener,OnWheelChangedListener{
    private WheelView mViewWheel;
    private MyHandler mHandler;
    private TextView mTvConfirm;
    private ArrayList<String> mWheel = new ArrayList<String>();
    private List<M350Response> mResults = new ArrayList<M350Response>();
    private String mSelectCounterQuantity="";
    /**
     * Holds the fragment weakly so a queued message does not keep a destroyed fragment alive, and
     * messages that arrive after it is collected are dropped. What 0 carries the loaded names and
     * what 1 leaves the screen.
     */
    static class MyHandler extends Handler {

        WeakReference<RetaiSalerCounterQuantityWheelFragment> mRefer;
        public MyHandler(RetaiSalerCounterQuantityWheelFragment fragment) {
            super();
            mRefer = new WeakReference<RetaiSalerCounterQuantityWheelFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RetaiSalerCounterQuantityWheelFragment fragment = mRefer.get();
            if(fragment == null)
                return ;

            switch (msg.what) {
                case 0:
                    // This is the same list object as the fragment's mWheel field, so the indexes
                    // onChanged receives match the adapter's items.
                    ArrayList<String> mWheel = (ArrayList<String>)msg.obj;
                    if(mWheel.size() > 0)
                        fragment.mSelectCounterQuantity =  mWheel.get(0);
                    fragment.setUpData(mWheel);
                    break;
                case 1:
                    NaviEngine.doJumpBack(fragment.mActivity);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setContentView(R.layout.saler_acvt_channel_wheel);
        // setUpViews must run before getData because the protocol callback posts to mHandler,
        // which setUpViews creates.
        setUpViews();
        getData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void getData() {
        final WinProtocol350 sWinProtocol350;

        sWinProtocol350 = new WinProtocol350(this.mActivity,"counterQuantity");
        sWinProtocol350.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int pRequestType, Response pResponse,
                                         String pErrorInfo) {
                removeStrongReference(this);
                Message msg = new Message();
                // Error 0 is success and -1 shows the no-network message and leaves. Any other
                // code that has a known message only shows a toast and keeps the screen open with
                // whatever the wheel holds, while a code with no message also leaves.
                if (pResponse.mError == 0) {
                    mResults = json2Identity(pResponse.mContent);
                    // Names are appended to the existing field list rather than replacing it, so
                    // the wheel shows everything accumulated in mWheel.
                    for(int idx = 0; idx< mResults.size(); ++idx){
                        mWheel.add(mResults.get(idx).getName());
                    }
                    msg.what = 0;
                    msg.obj = mWheel;
                    mHandler.sendMessage(msg);
                }
                else if (pResponse.mError == -1) {
                    mHandler.sendEmptyMessage(1);
                    WinToast.show(mActivity, R.string.load_acvt_no_nw);
                }
                else {
                    String errStr = ErrorInfoConstants.getErrMsg(pResponse.mError);
                    if (TextUtils.isEmpty(errStr)) {
                        mHandler.sendEmptyMessage(1);
                        WinToast.show(mActivity, R.string.mall_request_error);
                    }
                    else {
                        WinToast.show(mActivity, errStr);
                    }
                }
                sWinProtocol350.removeCallback();
            }

        }));
        sWinProtocol350.sendRequest(true);
    }

    /**
     * Returns an empty list for null or empty text or for a reply without an "items" array. On
     * malformed JSON the error is logged and entries parsed before the failure are kept. For
     * example, {"items":[{…},{…}]} yields two M350Response objects.
     */
    private List<M350Response> json2Identity(String pJson) {
        List<M350Response> results = new ArrayList<M350Response>();
        try {
            if (!TextUtils.isEmpty(pJson)) {
                JSONObject divInfo = new JSONObject(pJson);
                JSONArray jsonArr;
                jsonArr = divInfo.optJSONArray("items");
                if (jsonArr != null) {
                    for (int idx = 0; idx < jsonArr.length(); ++idx) {
                        results.add(new M350Response(jsonArr.getJSONObject(idx)));
                    }
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return results;
    }

    private void setUpViews() {
        mHandler = new MyHandler(this);
        mViewWheel = (WheelView) findViewById(R.id.select_content);
        mTvConfirm = (TextView) findViewById(R.id.btn_confirm);
        mViewWheel.addChangingListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void setUpData(ArrayList<String> mWheel) {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(mActivity, mWheel.toArray(new String[]{}));
        mViewWheel.lsetViewAdapter(adapter);
        mViewWheel.setVisibleItems(5);
        mViewWheel.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Example: with names [a, b, c], scrolling from index 0 to index 2 sets the selection to
        // c.
        mSelectCounterQuantity =  mWheel.get(newValue);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                // The selection is "" until data loads, so confirming before the reply arrives
                // returns an empty string.
                Intent data = getIntent();
                data.putExtra("data", mSelectCounterQuantity);
                setResult(Activity.RESULT_OK, data);
                NaviEngine.doJumpBack(mActivity);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Any touch that reaches the fragment leaves the screen without setting a result, and
        // returning true consumes the event.
        NaviEngine.doJumpBack(this.mActivity);
        return true;
    }
}
