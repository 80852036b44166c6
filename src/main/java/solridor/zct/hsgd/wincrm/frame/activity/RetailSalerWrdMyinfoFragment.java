/*
 * Wraps a RetailDealerInfoFragment as a child inside a shared container and passes activity
 * results on to it.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.view.gridpsdview.RetailDealerInfoFragment;

import zct.hsgd.component.common.WinResBaseFragment;

/**
 * 渠道经理 - - 我的信息组件（内容）
 *
 *
 */
public class RetailSalerWrdMyinfoFragment extends WinResBaseFragment {
    /**
     * Set in onCreateView, so it stays null, and results are not forwarded, until the view has
     * been created.
     */
    private RetailDealerInfoFragment mRetailDealerInfoFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.component_fragment_linear_layout);
        // The child fragment already held by the shared container is reused; otherwise a new one
        // is created and added into the container.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_linearlayout_container)
                instanceof RetailDealerInfoFragment) {
            mRetailDealerInfoFragment = (RetailDealerInfoFragment) getChildFragmentManager()
                    .findFragmentById(R.id.fragment_linearlayout_container);
        } else {
            mRetailDealerInfoFragment = new RetailDealerInfoFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_linearlayout_container, mRetailDealerInfoFragment)
                    .show(mRetailDealerInfoFragment)
                    .commitAllowingStateLoss();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRetailDealerInfoFragment != null) {
            // Results arriving at this fragment are handed to the child as well, so the child can
            // react to screens it started.
            mRetailDealerInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
