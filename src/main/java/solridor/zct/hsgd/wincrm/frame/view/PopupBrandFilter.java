/*
 * Shows a popup with a two-column grid of checkable items, where the user can toggle items, clear
 * them all, or confirm with OK. Each item's check flag lives on the ICheck object itself.
 * mCheckBrandInfos holds the confirmed subset. OK rebuilds that subset from the flags, reports it
 * with the key from setData, and dismisses. Every dismissal, whether by OK, the dark area or an
 * outside touch, unchecks everything and re-checks only the confirmed subset, then reports it
 * through dismissWithCheck. Toggles that were never confirmed are therefore dropped whenever the
 * popup closes.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class PopupBrandFilter extends SimpleBasePopupWindow{

    /**
     * Field initializers run in order, so this must stay above mScreenW, which reads it.
     */
    private Context mContext = WinBase.getApplicationContext();

    protected TextView mClearTv;
    protected TextView mTvOk;

    protected List<ICheck> mBrandInfos;
    /**
     * Holds references to the same objects as mBrandInfos, not copies, so re-checking them on
     * dismiss changes what the grid shows.
     */
    protected List<ICheck> mCheckBrandInfos;
    private GridLayoutManager mGridLayoutManager;
    private BrandAdapter mBrandAdapter;

    /**
     * Item padding is derived from the screen width in pixels.
     */
    private int mScreenW = UtilsScreen.getScreenWidth(mContext);

    private TextView mEmptyTV;
    private TextView mPopTitle;
    private LinearLayout mLayoutTitle;

    /**
     * An opaque key from setData, handed back unchanged in brandInfoCheck.
     */
    private String mKey;
    private IBrandFilterPopCheck mFilterPopCheck;
    private WinRecyclerView mRecyclerView;

    public void setFilterPopCheck(IBrandFilterPopCheck filterPopCheck) {
        mFilterPopCheck = filterPopCheck;
    }

    public PopupBrandFilter() {
        // Must run before the dismiss listener below can fire, because that listener uses
        // mBrandAdapter.
        setPopContentView(R.layout.saler_wgt_brand_filter);
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Puts the grid back to the confirmed state. After OK this is the same set OK just built,
        // so the grid looks unchanged; after any other dismissal, unconfirmed toggles are lost.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearCheck();

                if (!UtilsCollections.isEmpty(mCheckBrandInfos)) {
                    for (ICheck brandInfo : mCheckBrandInfos) {
                        brandInfo.setCheckState(true);
                    }
                }

                mBrandAdapter.notifyDataSetChanged();

                if (mFilterPopCheck != null) {
                    // After OK the listener gets the same list twice: once in brandInfoCheck and
                    // again here.
                    mFilterPopCheck.dismissWithCheck(mCheckBrandInfos);
                }
            }
        });

    }

    private void setPopContentView(int resId) {
        View mainView = View.inflate(mContext, resId, null);
        mRecyclerView = (WinRecyclerView) mainView.findViewById(R.id.brand_list_view);
        mEmptyTV = (TextView) mainView.findViewById(R.id.tv_empty);
        mPopTitle = (TextView) mainView.findViewById(R.id.pop_title);
        mLayoutTitle = (LinearLayout) mainView.findViewById(R.id.layout_title);
        mGridLayoutManager = new GridLayoutManager(mContext, 2);
        mBrandInfos = new ArrayList<>();
        mCheckBrandInfos = new ArrayList<>();
        // The adapter starts on an empty list; setData later hands it the caller's list.
        mBrandAdapter = new BrandAdapter(mBrandInfos);
        mRecyclerView.setCustomAdapter(mBrandAdapter);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnable(false);
        mClearTv = (TextView) mainView.findViewById(R.id.tv_clear);
        mClearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCheck();
            }
        });
        mTvOk = (TextView) mainView.findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt from scratch, so items unchecked since the last confirmation drop out of
                // the set.
                mCheckBrandInfos.clear();
                if (!UtilsCollections.isEmpty(mBrandInfos)) {
                    for (ICheck brandInfo : mBrandInfos) {
                        if (brandInfo.getCheckState()) {
                            mCheckBrandInfos.add(brandInfo);
                        }
                    }
                }

                if (mFilterPopCheck != null) {

                    mFilterPopCheck.brandInfoCheck(mKey, mCheckBrandInfos);
                }

                // Triggers the dismiss listener, which unchecks all items and re-checks exactly
                // the list built above.
                dismiss();
            }
        });

        mRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position,long id) {
                // The position indexes the adapter's list, which is the same list as mBrandInfos
                // once setData has run.
                ICheck info = mBrandAdapter.getDataList().get(position);
                info.setCheckState(!info.getCheckState());
                mTvOk.setText(mContext.getString(R.string.ok));
                mBrandAdapter.notifyDataSetChanged();
            }
        });



        // Tapping the dimmed area closes without confirming, so the dismiss listener reverts any
        // pending toggles.
        mainView.findViewById(R.id.layout_ware_dark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(mainView);
    }

    public void setEmptyWarnInfo(String warn) {
        mEmptyTV.setText(warn);
    }

    public void setPopTitle(String title) {
        // A null or empty title leaves the title bar as it was; it is never hidden here.
        if (!TextUtils.isEmpty(title)) {
            mLayoutTitle.setVisibility(View.VISIBLE);
            mPopTitle.setText(title);
        }
    }

    public void setPopupWindowHeigh(int h) {
        // Replaces the WRAP_CONTENT height set in the constructor.
        setHeight(h);
    }

    /**
     * Only resets the flags on the displayed items. mCheckBrandInfos is left alone, so a cleared
     * selection still comes back on dismiss unless OK is pressed.
     */
    public void clearCheck() {
        if (!UtilsCollections.isEmpty(mBrandAdapter.getDataList())) {
            for (ICheck info : mBrandAdapter.getDataList()) {
                info.setCheckState(false);
            }
        }
        mBrandAdapter.notifyDataSetChanged();
        mTvOk.setText(mContext.getString(R.string.ok));

    }

    /**
     * Takes the caller's list by reference, so toggles change the caller's objects. The confirmed
     * set is seeded from items already checked: for three items with only the second checked,
     * mCheckBrandInfos becomes [second]. A null or empty list shows the empty-state text.
     */
    public void setData(String keyCreate, List<ICheck> brandInfos) {
        mKey = keyCreate;
        mBrandInfos = brandInfos;
        mCheckBrandInfos.clear();
        if (!UtilsCollections.isEmpty(brandInfos)) {
            mEmptyTV.setVisibility(View.GONE);
            for (ICheck brandInfo : brandInfos) {
                if (brandInfo.getCheckState()) {
                    mCheckBrandInfos.add(brandInfo);
                }
            }
        } else {
            mEmptyTV.setVisibility(View.VISIBLE);
        }
        mTvOk.setText(mContext.getString(R.string.ok));
        mBrandAdapter.setData(mBrandInfos);
    }

     /**
      * An inner (non-static) class so it can read mContext and mScreenW.
      */
     class BrandAdapter extends BaseRecyclerAdapter<BrandAdapter.ViewHolder, ICheck>{

        public BrandAdapter(List<ICheck> datas) {
            super(datas);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, ICheck dataBean) {

            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.fillData(dataBean);
        }

        @Override
        public ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
            TextView view = new TextView(mContext);
            // Left, top and bottom padding are each a twentieth of the screen width, and right is
            // a fixed 10 px. On a 1080 px screen this gives 54, 54, 10, 54.
            view.setPadding(mScreenW / 20, mScreenW / 20, 10, mScreenW / 20);
            view.setTextColor(ContextCompat.getColor(mContext, R.color.C10));
            return new ViewHolder(view);
        }

        public class ViewHolder extends BaseRecyclerViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }

            public void fillData(ICheck brandInfo) {
                TextView textView = (TextView) itemView;
                textView.setText(brandInfo.getName());
                // Both branches set color and background, because recycled rows may still hold the
                // other state.
                if (brandInfo.getCheckState()) {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.C4));
                    textView.setBackgroundResource(R.drawable.saler_bg_brand_check);
                } else {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.C10));
                    textView.setBackgroundResource(R.drawable.saler_bg_brand_uncheck);
                }
            }
        }
    }

    /**
     * brandInfoCheck fires only on OK and carries the key; dismissWithCheck fires on every
     * dismissal.
     */
    public interface IBrandFilterPopCheck {
        void brandInfoCheck(String keyCreate, List<ICheck> checkInfos);

        void dismissWithCheck(List<ICheck> checkBrandInfos);
    }
}
