/*
 * Runs a multi-step profile-completion flow as eight child fragments stacked in one container,
 * hiding every other added page whenever one is shown. initFragment builds the ordered page list
 * and picks the starting page from the "goto_base_info" value in the register preferences.
 * showFragmentByIndex moves forward. onActivityBackPressed steps back one, two or three pages,
 * depending on one-shot flags that pages set through setIsBackTwo and setIsBackThree.
 * mCurPageIndex is the shared cursor: both navigation paths write it, and back handling reads it.
 * Activity results go either to the visible page or to a fixed list position.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep0Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep11Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep1Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep3Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep41Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep42Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep4Fragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment.WinImproveInfoStep5Fragment;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.winbase.utils.UtilsCollections;

public class WinImproveInfoFragment extends WinResBaseFragment {
    private FragmentManager mFragmentManager;
    /**
     * Index into mFragmentList of the page shown last by either show method; back handling
     * computes its target from it.
     */
    private int mCurPageIndex = 0;

    /**
     * Pages in flow order. Every index in this class is a list position, not the step number in a
     * class name; for example, index 5 is WinImproveInfoStep1Fragment.
     */
    private List<Fragment> mFragmentList;

    /**
     * One-shot flags: when set, the next back press jumps two (or three) pages instead of one and
     * clears that flag. If both are set, the two-page jump wins and mIsBackThree stays set.
     */
    private boolean mIsBackTwo = false;
    private boolean mIsBackThree = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_win_improve_info);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        // The child manager keeps the pages inside this fragment's R.id.container rather than the
        // activity's.
        mFragmentManager = getChildFragmentManager();

        mFragmentList = new ArrayList<>();
        mFragmentList.add(new WinImproveInfoStep0Fragment());

        mFragmentList.add(new WinImproveInfoStep3Fragment());
        mFragmentList.add(new WinImproveInfoStep4Fragment());
        mFragmentList.add(new WinImproveInfoStep41Fragment());
        mFragmentList.add(new WinImproveInfoStep42Fragment());
        mFragmentList.add(new WinImproveInfoStep1Fragment());
        mFragmentList.add(new WinImproveInfoStep11Fragment());
        mFragmentList.add(new WinImproveInfoStep5Fragment());

        // The saved label picks the start page: suffixes 60, 50, 40, 30, 20 and 10 map to indices
        // 5, 4, 3, 2, 1 and 0, for both the register_ and resign_ prefixes. Any other value,
        // including null, starts at 0.
        String labelKey = new UtilsRegisterSharePreference(mActivity).getRegisterInfo().getString("goto_base_info");

        if("register_60".equals(labelKey) || "resign_60".equals(labelKey)){
            showFragmentByIndex(5);
        }else if ("register_50".equals(labelKey) || "resign_50".equals(labelKey)){
            showFragmentByIndex(4);
        }else if ("register_40".equals(labelKey) || "resign_40".equals(labelKey)){
            showFragmentByIndex(3);
        }else if ("register_30".equals(labelKey) || "resign_30".equals(labelKey)) {
            showFragmentByIndex(2);
        }else if ("register_20".equals(labelKey) || "resign_20".equals(labelKey)) {
            showFragmentByIndex(1);
        }else if ("register_10".equals(labelKey) || "resign_10".equals(labelKey)) {
            showFragmentByIndex(0);
        }else{
            showFragmentByIndex(0);
        }
    }

    /**
     * Out-of-range indices are ignored. The target is added on first use or shown again after
     * being hidden. The add path uses commitAllowingStateLoss, so a first display is still
     * committed after the host's state has been saved.
     */
    public void showFragmentByIndex(int index) {
        if (index >= 0 && index < mFragmentList.size()) {
            mCurPageIndex = index;
            hintOtherFragment(index);
            Fragment fragment = mFragmentList.get(index);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (!fragment.isAdded()) {
                transaction.add(R.id.container, fragment).commitAllowingStateLoss();
            } else {
                transaction.show(fragment).commit();
            }
        }
    }

    /**
     * Same as showFragmentByIndex, except that the first add uses plain commit. Back navigation
     * passes computed indices, so a negative result such as 1 - 2 = -1 is skipped and leaves
     * mCurPageIndex unchanged.
     */
    private void showBackFrgtByIndex(int index) {
        if (index >= 0 && index < mFragmentList.size()) {
            mCurPageIndex=index;
            hintOtherFragment(index);
            Fragment fragment = mFragmentList.get(index);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (!fragment.isAdded()) {
                transaction.add(R.id.container, fragment).commit();
            } else {
                transaction.show(fragment).commit();
            }
        }
    }
    /**
     * Each hide is its own committed transaction; pages not yet added are skipped.
     */
    public void hintOtherFragment(int index) {
        for (int i = 0; i < mFragmentList.size(); i++) {
            if (index != i) {
                Fragment otherFragment = mFragmentList.get(i);
                if (otherFragment.isAdded()) {
                    mFragmentManager.beginTransaction().hide(otherFragment).commit();
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 10001–10003 and 10008 go to whichever page is visible on return. Codes 10006/10007
        // always go to index 5 and 20006 to index 6, whether or not that page is visible. Other
        // codes go nowhere.
        switch (requestCode){
            case 10001:
            case 10002:
            case 10003:
            case 10008:
                Fragment fragment = getVisibleFragment();
                if(fragment != null){
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 10006:
            case 10007:
                mFragmentList.get(5).onActivityResult(requestCode, resultCode, data);
                break;

            case 20006:
                mFragmentList.get(6).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onActivityBackPressed() {
        // The label is re-read on each press. When the flow started at page 5, 4 or 3, back on
        // that same page finishes instead of revealing earlier pages; labels ending 30, 20 and 10
        // get no such check.
        String labelKey = new UtilsRegisterSharePreference(mActivity).getRegisterInfo().getString("goto_base_info");

        if(("register_60".equals(labelKey) || "resign_60".equals(labelKey)) && mCurPageIndex == 5){
            finish();
            return true;
        }else if (("register_50".equals(labelKey) || "resign_50".equals(labelKey)) && mCurPageIndex == 4){
            finish();
            return true;
        }else if (("register_40".equals(labelKey) || "resign_40".equals(labelKey)) && mCurPageIndex == 3){
            finish();
            return true;
        }else{
            // At index 0 back finishes. Above 0 the visible page gets onPause called directly
            // before the switch. For example, at index 4 with mIsBackTwo set, the flag clears and
            // index 2 is shown; with no flag, the pre-decrement moves 4 to 3.
            if (mCurPageIndex == 0) {
                finish();
                return true;
            } else if (mCurPageIndex > 0) {
                Fragment visibleFragment = getVisibleFragment();
                visibleFragment.onPause();
                if (mIsBackTwo) {
                    mIsBackTwo = false;
                    showBackFrgtByIndex(mCurPageIndex - 2);
                }else if (mIsBackThree){
                    mIsBackThree = false;
                    showBackFrgtByIndex(mCurPageIndex-3);
                } else {
                    showBackFrgtByIndex(--mCurPageIndex);
                }
            } else {
                super.onActivityBackPressed();
            }
            return true;
        }
    }

    /**
     * Returns the first non-null page whose isVisible() is true, or null when the list is empty or
     * unset or no page is visible.
     */
    public Fragment getVisibleFragment() {
        if(!UtilsCollections.isEmpty(mFragmentList)){
            for(Fragment fragment : mFragmentList){
                if(fragment != null){
                    if(fragment.isVisible()){
                        return fragment;
                    }
                }
            }
        }
        return null;
    }

    public void setIsBackTwo(boolean isBackTwo) {
        mIsBackTwo = isBackTwo;
    }

    public void setIsBackThree(boolean isBackThree) {
        mIsBackThree = isBackThree;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both jump flags are cleared when this fragment is destroyed.
        mIsBackTwo = false;
        mIsBackThree = false;
    }
}
