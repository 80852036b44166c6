package zct.hsgd.wincrm.frame.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.widget.WinHeaderGridView;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.mall.view.NormalHotHeadView;

/**
 * FV_2100 inside a hot products page: the grid with its big head picture. The hosting page fills
 * them (adapter, clicks, picture) from its own 399 data.
 */
public class FV_2100_Online_GridViewFragment extends WinResBaseFragment {

    private WinHeaderGridView mGridView;
    private NormalHotHeadView mHeadView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.crm_acvt_cmmn_grid_fragment);
        mGridView = (WinHeaderGridView) findViewById(R.id.infoWHGV);
        mHeadView = new NormalHotHeadView(mActivity);
        mGridView.addHeaderView(mHeadView.getLayout());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public WinHeaderGridView getGridView() {
        return mGridView;
    }

    public NormalHotHeadView getHeadView() {
        return mHeadView;
    }
}
