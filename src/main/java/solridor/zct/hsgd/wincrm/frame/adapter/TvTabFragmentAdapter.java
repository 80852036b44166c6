/*
 * Pages a fixed list of TV fragments passed in at construction, each supplying its own tab title.
 * Once registered through setViewPage, it hides the previously selected fragment and shows the
 * newly selected one through onHiddenChanged, tracking the current index in mCurrentPageIndex. A
 * null or empty list gives a count of 0, and getItem then returns null.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.tv.TvBaseFragment;

import zct.hsgd.winbase.utils.UtilsCollections;

/**
 * @ClassName: TvTabFragmentAdapter
 * @Description:tv tab adapter
 */
public class TvTabFragmentAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private List<TvBaseFragment> mFragments;
    private int mCurrentPageIndex = 0;

    public TvTabFragmentAdapter(FragmentManager fm, List<TvBaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (!UtilsCollections.isEmpty(mFragments)) {
            return mFragments.get(position);
        }
        return null;
    }

    public void setViewPage(ViewPager viewPage) {
        viewPage.addOnPageChangeListener(this);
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
        return mFragments.get(position).getFragmentTitle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The previous page is hidden before the new one is shown; mCurrentPageIndex changes only
        // after both calls, so it still names the old page here.
        mFragments.get(mCurrentPageIndex).onHiddenChanged(true);
        if (mFragments.get(position) != null) {
            mFragments.get(position).onHiddenChanged(false);
        }
        mCurrentPageIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
