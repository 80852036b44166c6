/*
 * Pages TV tab fragments, with titles from a parallel list of tags, and tells fragments when they
 * leave or enter view. setData replaces both lists and refreshes the pager. setViewPage registers
 * the adapter as a page-change listener; without it onPageSelected never runs. On each selection
 * the fragment at mCurrentPageIndex is told it is hidden and the new one that it is shown, and
 * then the index is updated.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.tv.TvBaseFragment;

import zct.hsgd.component.protocol.huitv.model.TagsPojo;

/**
 * @ClassName: TvNewTabFragmentAdapter
 * @Description:tv tab adapter
 */
public class TvNewTabFragmentAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private List<TvBaseFragment> mFragments;
    private List<TagsPojo> mTitles;
    /**
     * Starts at 0, matching the first page a ViewPager shows, so the first selection hides the
     * fragment at index 0.
     */
    private int mCurrentPageIndex = 0;

    public TvNewTabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setViewPage(ViewPager viewPage) {
        viewPage.addOnPageChangeListener(this);
    }

    public void setData(List<TvBaseFragment> fragments, List<TagsPojo> data) {
        mFragments = fragments;
        mTitles = data;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        if (mFragments == null) return 0;
        return mFragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).getTagName();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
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
