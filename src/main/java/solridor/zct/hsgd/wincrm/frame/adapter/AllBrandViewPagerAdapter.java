/*
 * Feeds a FragmentPagerAdapter from a list of AllBrandFragmet pages passed in at construction:
 * getCount gives the page total and getItem the fragment at each position, both read from that one
 * list.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.AllBrandFragmet;

/**
 * Pages of the all-brands screen, one brand-list fragment each.
 */
public class AllBrandViewPagerAdapter extends FragmentPagerAdapter {

    private List<AllBrandFragmet> mFragments;

    public AllBrandViewPagerAdapter(FragmentManager fm, List<AllBrandFragmet> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages; getItem has no such guard and is only safe when called
        // with positions below this count.
        return mFragments == null ? 0 : mFragments.size();
    }
}
