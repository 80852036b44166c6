/*
 * Keeps no state: it sets the layout, gives each of the two buttons its own listener and returns
 * the base class's view, so all work happens on a click.
 */
package zct.hsgd.wincrm.frame.membermgr.sign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.membermgr.mmbrinfomgr.model.Logout;

/**
 * FC2240: the sign-out page. Confirming ends the session (Logout) and closes the app's screens;
 * cancelling goes back.
 */
public class FC2240LogoutFragment extends WinResBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.crm_frgt_mmbr_logout);
        // The layout must contain both button ids, or setting the listeners fails.
        Button confirm = (Button) findViewById(R.id.logout_confirm_btn);
        Button cancel = (Button) findViewById(R.id.logout_cancel_btn);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All of signing out is left to Logout.logout; this page starts no navigation
                // after it.
                Logout.logout(mActivity);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
