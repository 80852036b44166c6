/*
 * Base for the retail search tabs, holding the shared keyword and navigation code and running a
 * deferred search when a tab becomes visible. Subclasses supply the layout, views, title and
 * doneSearch. Subclasses set isFirst once a result arrives, and it is cleared here when a new
 * keyword comes in while the tab is hidden. A keyword from imeDoneSearch searches at once on the
 * visible tab. Hidden tabs wait until setUserVisibleHint or initFragment sees them visible.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;

public abstract class RetailSalerProdSearchBaseFragment extends WinResBaseFragment {
    protected String mSapCode;
    protected String mKeyword;
    /**
     * False means the next time the tab is visible, doneSearch runs.
     */
    public boolean isFirst;
    private boolean mIsFragmentVisible;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass layout is set before the superclass creates the view.
        setContentView(getLayoutResource());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        initView();
        // Covers a tab made visible before its view existed, when setUserVisibleHint returned
        // early.
        if (mIsFragmentVisible && !isFirst) {
            onFragmentVisibleChange(true);
        }
    }

    protected abstract void initView();

    public abstract String getFragmentTitle();

    public abstract void doneSearch();

    protected abstract int getLayoutResource();

    public void jumpDealerWarehouse(String dealerID, String brandCode) {
        Bundle bundle = new Bundle();
        bundle.putString("key_dealer", dealerID);
        bundle.putString("brandCode", brandCode);
        // mSapCode, set through setSapCode, selects the navigation target; either the dealer ID or
        // the brand code may be null.
        NaviTreecodeJump.doJump(mActivity, bundle, mSapCode);
    }

    public void setSapCode(String sapCode) {
        mSapCode = sapCode;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void imeDoneSearch(String keyword) {
        mKeyword = keyword;
        if (mIsFragmentVisible) {
            doneSearch();
        } else {
            // A hidden tab is marked stale so that its search runs when it is next shown.
            isFirst = false;
        }
        // The keyword is saved to history whether or not a search ran.
        SalerSearchAllHistoryDBManager.getInstance().addHistory(keyword);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsFragmentVisible = isVisibleToUser;
        // Before the view exists only the flag is stored, and initFragment acts on it later.
        if (mFragmentView == null) {
            return;
        }
        if (!isFirst && mIsFragmentVisible) {
            onFragmentVisibleChange(true);
        } else {
            onFragmentVisibleChange(false);
        }
    }

    /**
     * fragment 可见性变化时调用，变为可见时执行搜索
     *
     * @param isVisibleToUser boolean
     */
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            doneSearch();
        }
    }
}
