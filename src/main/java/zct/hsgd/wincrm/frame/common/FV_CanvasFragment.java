/*
 * Stacks the screens for a resource's children vertically in a scroll view, one child fragment per
 * child resource that CitedFVHelper can build. onResourceDownloadSuccess rebuilds the list and the
 * child fragments from scratch. compareChildDiff and onHiddenChanged then pass refreshes and
 * visibility changes on to each child that is still added. The tree code set on each child is what
 * compareChildDiff uses to reload that child's resource.
 */
package zct.hsgd.wincrm.frame.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;

public class FV_CanvasFragment extends WinResBaseFragment {

    protected LinearLayout mContentView;
    private ScrollView mScrollView;
    /**
     * Rebuilt on every successful download and null until the first one.
     */
    private List<WinResBaseFragment> mWinResFragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.crm_frgt_cmmn_fv_canvas);
        mTitleBarView.setRightBackground(R.color.C105);
        mContentView = (LinearLayout) findViewById(R.id.acvt_fv_canvas_content);
        mScrollView = (ScrollView) findViewById(R.id.slv);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean compareChildDiff(ResourceObject newRes) {
        // When the base comparison returns false, this returns true at once; otherwise each added
        // child is given its own reloaded resource and false is returned.
        if (!super.compareChildDiff(newRes)) {
            return true;
        }
        WinLog.t();

        for (WinResBaseFragment residtem : mWinResFragments) {
            if (residtem != null && residtem.isAdded()) {
                try {
                    // Each child reloads its resource by the tree code set in
                    // onResourceDownloadSuccess; a missing record or bad JSON is logged and that
                    // child is skipped.
                    residtem.onResourceDownloadSuccess(ResourceObject.get(residtem.getTreeCode()));
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Children that were never added, or are no longer added, do not receive the hidden
        // change.
        if (!UtilsCollections.isEmpty(mWinResFragments)) {
            for (WinResBaseFragment residtem : mWinResFragments) {
                if (residtem != null && residtem.isAdded()) {
                    residtem.onHiddenChanged(hidden);
                }
            }
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        mActivity.hideProgressDialog();
        // Clears the old views and starts a new list before adding the new children.
        mContentView.removeAllViews();
        mWinResFragments = new ArrayList<WinResBaseFragment>();
        WinResBaseFragment frmg;
        for (int i = 0; i < mResObj.getChildCount(); i++) {
            try {
                ResourceObject resChild = ResourceObject.get(mResObj.getChild(i));
                // Children that CitedFVHelper cannot turn into a fragment are skipped.
                frmg = CitedFVHelper.getCitedFVView(mActivity, resChild, mResObj);
                if (frmg != null) {
                    // The tree code set here is what compareChildDiff later reads through
                    // getTreeCode.
                    frmg.setTreeCode(resChild.getTreeCode());
                    frmg.setEventEnable(false);
                    mWinResFragments.add(frmg);
                    // commitAllowingStateLoss lets the add go through even after state has been
                    // saved, at the cost of this add being lost if that state is later restored.
                    getChildFragmentManager().beginTransaction().add(R.id.acvt_fv_canvas_content, frmg).show(frmg).commitAllowingStateLoss();
                }
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        if (mScrollView != null) {
            // Moves the scroll view back to the top for the new content.
            Observable.just(0L).doOnNext(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    mScrollView.scrollTo(0, 0);
                }
            }).delay(4000L, TimeUnit.MILLISECONDS).subscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
