/*
 * Shows whether the current customer is bound to WeChat and lets them bind. initFragment sets up
 * the WeChat SDK helper, registers a local receiver for "wechat_get_userInfo", and sends protocol
 * 154 with action "1" and a still-null mRequest to query the status. Tapping the row starts
 * authorization through the helper; when the broadcast delivers the WeChat profile JSON, the
 * receiver switches to action "2", builds an M1504Request from it and sends protocol 154 again.
 * Both replies go through getBindStatus, which updates the row via upDataView, and onDestroy
 * unregisters the receiver.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winshare.WinWeChatSDKHelper;
import zct.hsgd.component.protocol.p15xx.WinProtocol154;
import zct.hsgd.component.protocol.p15xx.model.M1504Request;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;

public class RetailSalerWechatAuthorizationFragment extends WinResBaseFragment implements View.OnClickListener
{

    private RelativeLayout mClickArea;
    private ImageView mLogo;
    private TextView mWeChatTv;
    private TextView mWeChatBt;
    private ImageView mWeChatArrow;
    private WinWeChatSDKHelper mHelper;
    private M1504Request mRequest;
    private String mCustomerId;
    /**
     * Last isBind value from a reply; null until a reply carries it.
     */
    private Boolean mBindType;
    /**
     * "1" queries the bind status; the receiver sets "2" once profile data arrives, and nothing
     * sets it back.
     */
    private String mActionType = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setContentView(R.layout.saler_frgt_wechat_authorization);
        mClickArea = (RelativeLayout) findViewById(R.id.wechat_click);
        mLogo = (ImageView) findViewById(R.id.weChat_logo);
        mWeChatTv = (TextView) findViewById(R.id.tv_wechat);
        mWeChatBt = (TextView) findViewById(R.id.to_auth_wechat);
        mWeChatArrow = (ImageView) findViewById(R.id.weChat_right_arrow);

        mClickArea.setOnClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment()
    {
        super.initFragment();
        mHelper = new WinWeChatSDKHelper();
        mHelper.initSDK(mActivity);
        IntentFilter mIntent = new IntentFilter();
        mIntent.addAction("wechat_get_userInfo");
        // LocalBroadcastManager keeps one instance per application, so this is the same manager
        // that onDestroy unregisters from via the application context.
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mLocalBroadcastManager.registerReceiver(mReceiver, mIntent);
        // mCustomerId stays null when no user is loaded, and the query is still sent.
        if (mUserInfo != null)
        {
            mCustomerId = mUserInfo.getId();
        }
        upDataToService();
    }


    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.wechat_click)
        {
            getAuthorization();
        }
    }

    private void getAuthorization()
    {
        // Only starts authorization; the profile returns later through the "wechat_get_userInfo"
        // broadcast.
        mHelper.init(mActivity);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null || !TextUtils.equals(intent.getAction(), "wechat_get_userInfo"))
                return;
            // Switches to bind mode before the data check, so a broadcast without "wechat_data"
            // changes the mode but sends nothing.
            mActionType = "2";
            String data = intent.getStringExtra("wechat_data");
            if (data != null)
            {
                parseData(data);
                upDataToService();
            }
        }
    };

    /**
     * Every key is read with getString, so a missing key throws JSONException, which is caught and
     * printed. mRequest is assigned before the setters, so it keeps the fields set before the
     * failure; if the JSON itself does not parse, mRequest keeps its previous value.
     */
    private void parseData(String data)
    {
        try
        {
            JSONObject object = new JSONObject(data);
            mRequest = new M1504Request();
            mRequest.setUnionid(object.getString("unionid"));
            mRequest.setProvince(object.getString("province"));
            mRequest.setSex(object.getString("sex"));
            mRequest.setOpenid(object.getString("openid"));
            mRequest.setPrivilege(object.getString("privilege"));
            mRequest.setNickname(object.getString("nickname"));
            mRequest.setHeadimgurl(object.getString("headimgurl"));
            mRequest.setCountry(object.getString("country"));
            mRequest.setCity(object.getString("city"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void upDataToService()
    {
        showProgressDialog(getString(R.string.load_now));
        WinProtocol154 mProtocol154 = new WinProtocol154(mActivity, mCustomerId, mRequest, mActionType);
        mProtocol154.setCallback(getWRP(new IOnResultCallback()
        {

            @Override
            public void onProtocolResult(int errCode, Response response, String originalRequest)
            {
                removeStrongReference(this);
                getBindStatus(response);
            }
        }));
        mProtocol154.sendRequest(true);
    }

    /**
     * Bound: the row stops taking clicks, shows the authorized icon and text, and hides the arrow.
     * Unbound: it becomes clickable, recolors the label, shows the unauthorized icon and text, and
     * shows the arrow.
     */
    private void upDataView(Boolean mBindType)
    {
        if (mBindType)
        {
            mClickArea.setClickable(false);
            mLogo.setImageDrawable(getResources().getDrawable(R.drawable.saler_ic_wechat_auth));
            mWeChatBt.setText(R.string.wechat_auth);
            mWeChatArrow.setVisibility(View.GONE);
        } else
        {
            mClickArea.setClickable(true);
            mWeChatTv.setTextColor(getResources().getColor(R.color.C10));
            mLogo.setImageDrawable(getResources().getDrawable(R.drawable.saler_ic_wechat_unauth));
            mWeChatBt.setText(R.string.wechat_unauth);
            mWeChatArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy()
    {
        if (mReceiver != null)
        {
            // Unregistering before super.onDestroy stops later broadcasts from reaching a
            // destroyed fragment.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Hides the progress dialog first, so it closes on every reply. An error code shows its
     * message from ErrorInfoConstants; a success with empty content leaves the row unchanged.
     */
    private void getBindStatus(Response response)
    {
        hideProgressDialog();
        String content = response.mContent;
        if (response.mError == 0)
        {
            if (!TextUtils.isEmpty(content))
            {
                try
                {
                    JSONObject object = new JSONObject(content);
                    if (object.has("isBind"))
                    {
                        mBindType = object.getBoolean("isBind");
                        upDataView(mBindType);
                    }
                    // After a bind request ("2"), a reply that parses without isBind shows the
                    // bound state.
                    else if (TextUtils.equals("2", mActionType))
                    {
                        upDataView(true);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        } else
        {
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
        }

    }


}
