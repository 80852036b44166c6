/*
 * Serves a list of product-search fragments as pager pages, with each page's tab title taken from
 * its fragment. A null or empty list gives zero pages, a null item and a null title, so the pager
 * shows nothing.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.prodsearch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.productsearch.RetailSalerProdSearchBaseFragment;

import zct.hsgd.winbase.utils.UtilsCollections;

public class ProdSearchTabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<RetailSalerProdSearchBaseFragment> mFragments;

    public ProdSearchTabFragmentPagerAdapter(FragmentManager fm, List<RetailSalerProdSearchBaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be below the list size. The pager asks only for positions below
        // getCount, which returns that size.
        if (!UtilsCollections.isEmpty(mFragments)) {
            return mFragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (!UtilsCollections.isEmpty(mFragments)) {
            return mFragments.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (!UtilsCollections.isEmpty(mFragments)) {
            // The tab title is the fragment's own getFragmentTitle value, so titles follow the
            // order of the fragment list.
            return mFragments.get(position).getFragmentTitle();
        }
        return null;
    }
}
