/*
 * Supplies a fixed list of fragments to a ViewPager and tells them when they become shown or
 * hidden. After setViewPage registers the adapter as a page listener, onPageSelected hides the
 * page selected before, shows the new one and records its index. Page titles come from the
 * fragment or from its arguments.
 */
package zct.hsgd.wincrm.frame.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.order.OutOfStockBaseFragment;

public class OutOfStockFragmentAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private List<WinResBaseFragment> mFragments;
    private int mCurrentPageIndex;

    /**
     * Keeps the caller's list by reference and treats page 0 as current until the first page
     * change.
     */
    public OutOfStockFragmentAdapter(FragmentManager fm, List<WinResBaseFragment> fragments) {
        super(fm);
        mCurrentPageIndex = 0;
        mFragments = fragments;
    }

    /**
     * A null or empty list yields no fragment here and a page count of zero.
     */
    @Override
    public Fragment getItem(int position) {
        return !UtilsCollections.isEmpty(mFragments) ? mFragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return !UtilsCollections.isEmpty(mFragments) ? mFragments.size() : 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Title comes from OutOfStockBaseFragment itself, else from the contenttitle argument, else
     * null.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        WinResBaseFragment fragment = mFragments.get(position);
        if (fragment instanceof OutOfStockBaseFragment) {
            return ((OutOfStockBaseFragment) fragment).getFragmentTitle();
        } else if (fragment.getArguments() != null) {
            return fragment.getArguments().getString("contenttitle");
        }
        return null;
    }

    /**
     * For example, moving from page 0 to page 2 calls onHiddenChanged(true) on fragment 0 and
     * onHiddenChanged(false) on fragment 2, then sets the index to 2.
     */
    @Override
    public void onPageSelected(int position) {
        mFragments.get(mCurrentPageIndex).onHiddenChanged(true);
        if (mFragments.get(position) != null) {
            mFragments.get(position).onHiddenChanged(false);
        }
        mCurrentPageIndex = position;
    }

    public void setViewPage(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
    }
}
