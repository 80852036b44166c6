/*
 * Pages a list of brand tab fragments, taking each page title from the matching brand in a
 * parallel title list. setData swaps both lists and calls notifyDataSetChanged. getItemPosition
 * then moves fragments still present to their new index and drops the rest.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.TabFragment;

import zct.hsgd.component.protocol.p7xx.model.M758Response;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<TabFragment> mDatas;
    private List<M758Response.Brand> mTitles;

    public TabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<TabFragment> datas, List<M758Response.Brand> titles) {
        mDatas = datas;
        mTitles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags retained fragments by this id, so keying it on the fragment
        // instance lets a new fragment at an old position be created instead of reused.
        return System.identityHashCode(mDatas.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mDatas == null ? -1 : mDatas.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (mDatas == null) return 0;
        return mDatas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).brandName;
    }
}
