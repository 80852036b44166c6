/*
 * Runs the authorisation step: the identification button sends WinProtocol123 with only the
 * current user's id and no local checks. A reply whose errorCode is "0" and whose authStatus is
 * not "0" advances the parent WinImproveInfoFragment to its page at index 5, and any other reply
 * toasts the server's errorMsg. Back navigation goes through the parent, and initialising the
 * fragment broadcasts the preorder-finish action.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.p1xx.WinProtocol123;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winlog.WinLog;

public class WinImproveInfoStep42Fragment extends WinResBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_win_improve_info_step42);

        mFragmentView.findViewById(R.id.btn_identification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        // Every tap sends a new request, with no input checks.
                        nextStep();
            }
        });
        WinLog.t();
        setPageInfo("SALER_REGISTER_NAMEINPUT_PAGE", null, null, getString(R.string.saler_basic_information));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setPageInfo("SALER_REGISTER_NAMEINPUT_PAGE", null, null, getString(R.string.saler_basic_information));
        }
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle("授权");
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnVisiable(View.GONE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WinImproveInfoFragment) getParentFragment()).onActivityBackPressed();
            }
        });
    }

    private void nextStep() {
        showProgressDialog();
        WinProtocol123 protocol = new WinProtocol123(mActivity,mUserInfo.getId());
        protocol.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, Response response, String strResponse) {
                removeStrongReference(this);
                hideProgressDialog();
                // A transport error only dismisses the dialog, with no message, leaving the user
                // on this page.
                if (response.mError == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.mContent);
                        String errorCode = jsonObject.optString("errorCode");
                        String errorMsg= jsonObject.optString("errorMsg");
                        // optString yields an empty string for a missing key, so a reply without
                        // authStatus counts as not "0" and, with errorCode "0", still advances.
                        String authStatus = jsonObject.optString("authStatus");
                        // Continue only if the request succeeded and the auth status is not "0".
                        if("0".equals(errorCode)&&!"0".equals(authStatus)){
                            ((WinImproveInfoFragment) getParentFragment()).showFragmentByIndex(5);}
                        else{
                            // Also reached when the request succeeds but authStatus is "0"; the
                            // toast then shows whatever errorMsg the server sent, possibly an
                            // empty string.
                            WinToast.show(getActivity(), errorMsg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unlike the name step, a parse failure here also tells the user.
                        WinToast.show(getActivity(), R.string.json_parser_error);
                    }
                }
            }
        }));
        protocol.sendRequest(true);
    }


    @Override
    protected void initFragment() {
        // Needs a parent fragment attached to an activity; the broadcast goes out each time
        // initFragment runs.
        Intent intent = new Intent();
        intent.setAction("zct.hsgd.action.ACTION_PREORDER_FINISH");
        getParentFragment().getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
