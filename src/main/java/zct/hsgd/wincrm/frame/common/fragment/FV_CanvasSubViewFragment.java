/*
 * Builds a scrolling page whose body is a column of child fragments, one for each child of the
 * current resource object, each created by CitedFVHelper and added through the child fragment
 * manager. mResBaseFragments tracks the added children so that a new download can remove them all
 * before rebuilding, a refresh can push updated data into them, and hidden changes can be
 * forwarded. The title bar background is replaced with a mutable copy of its bitmap, shared with
 * the scroll view and recycled in onDestroy.
 */
package zct.hsgd.wincrm.frame.common.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.widget.TranslucentScrollView;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.common.CitedFVHelper;

public class FV_CanvasSubViewFragment extends WinResBaseFragment {

    protected LinearLayout mContentView;
    private List<WinResBaseFragment> mResBaseFragments;

    private TranslucentScrollView mScrollView;
    /**
     * Owned by this fragment: created in onCreateView and recycled in onDestroy.
     */
    private Bitmap mTitleBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.crm_frgt_cmmn_fv_canvas_subview, null);
        mTitleBarView.setRightBackground(R.color.C105);
        mContentView = (LinearLayout) findViewById(R.id.acvt_fv_canvas_content);
        mScrollView = (TranslucentScrollView) findViewById(R.id.slv);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) mTitleBarView.getContainer().getBackground();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        // Copied with mutable set to true, leaving the original bitmap untouched; the same new
        // drawable goes to both the title bar and the scroll view, so both show one bitmap.
        mTitleBitmap = bitmap.copy(bitmap.getConfig(), true);
        bitmapDrawable = new BitmapDrawable(getResources(), mTitleBitmap);
        mTitleBarView.setBackground(bitmapDrawable);
        mScrollView.setTransView(bitmapDrawable);
        mResBaseFragments = new ArrayList<WinResBaseFragment>();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar(ResourceObjTitle title) {
        super.onInitTitleBar(title);
        mTitleBarView.getTitleCenterView().setVisibility(View.GONE);
    }

    @Override
    protected void onTitleRightClick(ResourceObject resourceObject) {
        super.onTitleRightClick(resourceObject);
        // Records an analytics click only for these two function codes; the literal comes first,
        // so a null code is simply false.
        if ("FC_3460".equals(resourceObject.getFCCode()) || "FC_3401".equals(resourceObject.getFCCode())) {
            addClickEvent("click_myinfo_cart", "", "", getString(R.string.CLICK_MYINFO_CART));
        }
    }

    @Override
    protected boolean compareChildDiff(ResourceObject resourceObject) {
        // When super returns false this returns true without touching children; otherwise each
        // attached child reloads its resource by tree code, and a missing record or bad JSON is
        // logged and skipped before false is returned.
        if (!super.compareChildDiff(resourceObject)) return true;
        WinLog.t();
        for (WinResBaseFragment fragment : mResBaseFragments) {
            if (null != fragment && fragment.isAdded()) {
                try {
                    fragment.onResourceDownloadSuccess(ResourceObject.get(fragment.getTreeCode()));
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
    protected void onResourceDownloadSuccess() {
        setPageInfo("page_myinfo", "", "", getString(R.string.PAGE_MYINFO));
        mActivity.hideProgressDialog();
        // Old children are removed first so that a repeated download does not stack duplicate
        // fragments in the container; commitAllowingStateLoss lets this run even after state is
        // saved.
        for (WinResBaseFragment oldFragment : mResBaseFragments) {
            if (null != oldFragment) {
                getChildFragmentManager().beginTransaction().remove(oldFragment).commitAllowingStateLoss();
            }
        }
        mResBaseFragments.clear();
        mContentView.removeAllViews();
        ResourceObject item;
        WinResBaseFragment fragment;
        // Each child index is handled on its own: a lookup or JSON failure skips only that child,
        // and a null from CitedFVHelper adds nothing.
        for (int index = 0; index < mResObj.getChildCount(); index++) {
            try {
                item = ResourceObject.get(mResObj.getChild(index));
                fragment = CitedFVHelper.getCitedFVView(mActivity, item, mResObj);
                if (null != fragment) {
                    fragment.setParentResFragment(this);
                    // The stored tree code is what compareChildDiff later uses to fetch this
                    // child's fresh resource.
                    fragment.setTreeCode(item.getTreeCode());
                    fragment.setEventEnable(false);
                    getChildFragmentManager().beginTransaction().add(R.id.acvt_fv_canvas_content, fragment).show(fragment).commitAllowingStateLoss();
                    mResBaseFragments.add(fragment);
                }
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        WinLog.s();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pushes the parent's hidden state to each child that is still attached.
        for (WinResBaseFragment fragment : mResBaseFragments) {
            if (null != fragment && fragment.isAdded()) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onDestroy() {
        mResBaseFragments.clear();
        mContentView.removeAllViews();
        // Recycles the copy only once, and only if onCreateView created it.
        if (null != mTitleBitmap && !mTitleBitmap.isRecycled()) {
            mTitleBitmap.recycle();
        }
        super.onDestroy();
    }
}
