/*
 * Shows a ranking built from downloaded 399 resource data, with the first item in a header image
 * and the remaining items in a grid. Before the download, initBeforeResourceDownloadSuccess loads
 * the child fragment class that FcFvXMLManager names for mFcCode and mFvCode. If that child is an
 * FV_2100_Online_GridViewFragment, its grid and header are taken and this fragment becomes their
 * click listener. On download success setAdapter fills the header and grid, and when the header
 * image finishes loading setAdapter runs again with animation allowed. Header and grid clicks both
 * go through jumpContent, which navigates by tree code and records a click event.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.widget.WinHeaderGridView;
import zct.hsgd.component.xmlparser.FcFvXMLManager;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.FV_2100_Online_GridViewFragment;
import zct.hsgd.wincrm.frame.common.WinRes399BaseFragment;
import zct.hsgd.wincrm.frame.common.fcactivity.adapter.ProAdapter;
import zct.hsgd.wincrm.frame.common.fcactivity.listener.PauseOnScrollListener;
import zct.hsgd.wincrm.frame.mall.view.NormalHotHeadView;

/**
 * 渠道经理 - - 热卖排行榜2100 组件
 */

public class RetailSalerWrHot2100Fragment extends WinRes399BaseFragment implements AdapterView.OnItemClickListener,
        NormalHotHeadView.IImageClickListner {
    /**
     * Full downloaded list: index 0 feeds the header and indices 1 onward feed the grid, so a grid
     * id maps to list index id + 1.
     */
    private List<Data399Item> mList;    //数据源
    private ProAdapter mAdapter;   //本地适配器
    private WinHeaderGridView mGridView;
    private NormalHotHeadView mHeadView;
    private ImageView mEmptyImg;    //空页面

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This layout supplies fragment_linearlayout_container, which the child fragment is added
        // into before the download.
        setContentView(R.layout.component_fragment_linear_layout);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mGridView stays null until the child fragment's grid has been obtained, so the
        // pause-on-scroll listener is only attached once that has happened.
        if (mGridView != null) {
            // 滚动和快速滑动的时候暂停加载图片，停止滚动后再加载可见项的图片
            mGridView.setOnScrollListener(new PauseOnScrollListener(ImageManager.getInstance(), true, true));
        }
    }

    @Override
    protected void on399ResourceDownloadSuccess() {
        // A missing list leaves the previous list and the progress dialog untouched.
        if (mData399Entity != null && mData399Entity.list != null) {
            mList = mData399Entity.list;
            setAdapter(true);
            hideProgressDialog();
        }
    }

    @Override
    protected void initBeforeResourceDownloadSuccess() {
        // An empty class name adds no child fragment, which leaves mGridView and mHeadView null so
        // setAdapter always returns early.
        String fragmentClass = FcFvXMLManager.getInstance().getFragment(mFcCode, mFvCode);
        try {
            if (!TextUtils.isEmpty(fragmentClass)) {
                Class tabClass = Class.forName(fragmentClass);
                if (tabClass != null) {
                    // Any of the three reflection failures caught below only logs, and no child
                    // fragment is shown.
                    mFragment = (WinResBaseFragment) tabClass.newInstance();
                    mFragment.setTreeCode(mTreeCode)
                            .setEnableBG(true)
                            .setEnableTip(true)
                            .setEnableTitle(true);
                    // commitAllowingStateLoss lets the add go through even if the host state has
                    // already been saved.
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.fragment_linearlayout_container, mFragment)
                            .show(mFragment)
                            .commitAllowingStateLoss();

                    mEmptyImg = (ImageView) findViewById(R.id.empty_img);
                    // The list starts empty until on399ResourceDownloadSuccess replaces it.
                    mList = new ArrayList<Data399Item>();

                    try {
                        // If the child is not this grid fragment type, the cast throws and the
                        // exception is only logged, so grid and header stay null.
                        FV_2100_Online_GridViewFragment mFvGridviewFragment = (FV_2100_Online_GridViewFragment) mFragment;
                        mGridView = mFvGridviewFragment.getGridView();
                        mGridView.setOnItemClickListener(this);
                        mHeadView = mFvGridviewFragment.getHeadView();
                        mHeadView.setOnclickListner(this);
                    } catch (Exception e) {
                        WinLog.e("fv load saler_img_pay_error");
                    }
                }
            }

        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (java.lang.InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
    }

    /**
     * noAnim is passed through to the header: true on download success, false after the header
     * image has loaded. Example with five items: item 0 goes to the header and the four-item
     * sublist goes to the grid. The sublist is a view backed by mList. The adapter is created on
     * the first call and only refilled through setDataSource after that. An empty list instead
     * sets the empty image as the grid's empty view.
     */
    private void setAdapter(boolean noAnim) {
        WinLog.t();
        if (mHeadView == null || mGridView == null) {
            return;
        }
        if (mList != null) {
            if (mList.size() > 0) {
                mHeadView.updateImage(mList.get(0).url, noAnim);
                if (mList.size() >= 1) {
                    List<Data399Item> subList = mList.subList(1, mList.size());
                    if (mAdapter == null) {
                        mAdapter = new ProAdapter(mActivity, subList);
                        mGridView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setDataSource(subList);
                    }
                }
            } else {
                mEmptyImg.setImageResource(R.drawable.saler_bg_cmmn_empty);
                mGridView.setEmptyView(mEmptyImg);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell id is bounds-checked against mList and then shifted past the header item, so id
        // 0 opens list item 1.
        int clickPos = (int) id;
        if (clickPos <= mList.size() - 1 && clickPos >= 0) {
            if (UtilsCollections.isEmpty(mList)) {
                return;
            }
            jumpContent((int) (id + 1));
        }
    }

    /**
     * Builds the extras from positionCode and type and prefers commonTreeCode, using param1 as
     * both the title extra and the event text. Otherwise it falls back to treecode with title as
     * the event text. An item with neither code does nothing.
     */
    private void jumpContent(int listIndex) {
        Data399Item data399Item = mList.get(listIndex);
        NaviTreecodeJump naviTreecodeJump = new NaviTreecodeJump(mActivity);
        Bundle bundle = new Bundle();
        bundle.putString("positionCode", data399Item.positionCode);
        bundle.putString("obtainType", data399Item.type);
        String eventContent;
        if (!TextUtils.isEmpty(data399Item.commonTreeCode)) {
            bundle.putString("title", data399Item.param1);
            naviTreecodeJump.setExtraBundle(bundle);
            naviTreecodeJump.doJump(data399Item.commonTreeCode);
            eventContent = String.format(getString(R.string.RETAIL_HOT_RANKING_ITEM_CLICK), data399Item.param1);
            addClickEvent(mActivity, "RETAIL_HOT_RANKING_ITEM_CLICK", data399Item.commonTreeCode, mTreeCode, eventContent);
        } else if (!TextUtils.isEmpty(data399Item.treecode)) {
            eventContent = String.format(getString(R.string.RETAIL_HOT_RANKING_ITEM_CLICK), data399Item.title);
            naviTreecodeJump.setExtraBundle(bundle);
            naviTreecodeJump.doJump(data399Item.treecode);
            addClickEvent(mActivity, "RETAIL_HOT_RANKING_ITEM_CLICK", data399Item.treecode, mTreeCode, eventContent);
        }
    }

    @Override
    public void onclick() {
        // The header shows list item 0, so a header click opens that item.
        jumpContent(0);
    }

    @Override
    public void headImageLoadFinish() {
        // Called once the header image has loaded, to redraw with animation enabled.
        setAdapter(false);
    }

}
