/*
 * Feeds a ViewPager a fixed list of WinResBaseFragment pages and turns page changes into
 * hidden-state changes. Page titles come from WareHouseBaseFragment.getFragmentTitle or from the
 * "contenttitle" argument. After setViewPage, onPageSelected marks the previous page hidden and
 * the new one visible, using mCurrentPageIndex.
 */
package zct.hsgd.wincrm.frame.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.order.WareHouseBaseFragment;

public class WareHouseFragmentAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener {

   /**
    * Index of the visible page. It starts at 0, matching the pager's first page.
    */
   private int mCurrentPageIndex =0;
   private List<WinResBaseFragment> mFragments;

    public WareHouseFragmentAdapter(FragmentManager fm, List<WinResBaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {

        // A null or empty list gives null here and 0 from getCount.
        if(!UtilsCollections.isEmpty(mFragments)){
            return mFragments.get(position);
        }
        return null;
    }

    /**
     * Registers only the page-change listener; the pager still needs setAdapter separately.
     */
    public void setViewPage(ViewPager vp){

        vp.addOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        if(!UtilsCollections.isEmpty(mFragments)){
            return mFragments.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        WinResBaseFragment fragment = mFragments.get(position);
        if(fragment instanceof  WareHouseBaseFragment ){

            return  ((WareHouseBaseFragment) fragment).getFragmentTitle();

        }else{
            // Any other fragment takes its title from its arguments, or has no title when it has
            // none.
            if(fragment.getArguments() != null) {

                return fragment.getArguments().getString("contenttitle");
            }else{

                return  null;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

        //标识当前页通知不可见了，position 标识新的哪个页面开始可见的
        mFragments.get(mCurrentPageIndex).onHiddenChanged(true);
        if (mFragments.get(position) != null) {
            mFragments.get(position).onHiddenChanged(false);
        }
        // Remembering the new index lets the next selection hide this page.
        mCurrentPageIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
