/*
 * Lets the user pick several brands from a two-column grid in a popup, keeping a pending and a
 * confirmed selection. Taps toggle each ICheck's own check state. OK copies the checked items into
 * mCheckBrandInfos, reports them with the current key through brandInfoCheck, and closes. Every
 * close, whether by OK, the dark area or an outside touch, runs the dismiss listener. That
 * listener clears all marks, re-marks only the confirmed items so unconfirmed taps are dropped,
 * and reports the confirmed list through dismissWithCheck. setData loads a key and its items
 * before the popup is shown.
 */
package zct.hsgd.wincrm.frame.view;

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

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * Description :品牌选择列表弹框
 */
public class PopupBrandFilter extends SimpleBasePopupWindow {

    private Context mContext;

    protected TextView mClearTv;
    protected TextView mTvOk;
    private TextView mEmptyTV;
    private TextView mPopTitle;
    private LinearLayout mLayoutTitle;
    private WinRecyclerView mRecyclerView;
    private BrandAdapter mBrandAdapter;
    /**
     * Items currently shown. setData replaces this reference with the caller's list, so check
     * states are written straight into the caller's objects.
     */
    protected List<ICheck> mBrandInfos;
    /**
     * The confirmed selection, rebuilt by setData from items already checked and by OK from items
     * checked at that moment.
     */
    protected List<ICheck> mCheckBrandInfos;

    private IBrandFilterPopCheck mFilterPopCheck;

    private String mKey;
    private int mScreenW;

    public void setFilterPopCheck(IBrandFilterPopCheck filterPopCheck) {
        mFilterPopCheck = filterPopCheck;
    }

    public PopupBrandFilter() {
        super();
        mContext = WinBase.getApplicationContext();
        mScreenW = UtilsScreen.getScreenWidth(mContext);
        setPopContentView(R.layout.preorder_wgt_brand_filter);
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Colour 0 gives a fully transparent background drawable.
        setBackgroundDrawable(new ColorDrawable(0));
        // Because OK calls dismiss, on that path brandInfoCheck is always followed by
        // dismissWithCheck with the same list.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the last confirmed state. For example, with A confirmed and B tapped
                // but not confirmed, clearing and then re-checking leaves only A checked for the
                // next opening.
                clearCheck();
                if(!UtilsCollections.isEmpty(mCheckBrandInfos)){
                    for (ICheck check : mCheckBrandInfos){
                        check.setCheckState(true);
                    }
                }
                mBrandAdapter.notifyDataSetChanged();
                if(mFilterPopCheck != null){
                    mFilterPopCheck.dismissWithCheck(mCheckBrandInfos);
                }
            }
        });
    }

    private void setPopContentView(int layoutId) {
        View view = View.inflate(mContext, layoutId, null);
        mRecyclerView = view.findViewById(R.id.brand_list_view);
        mEmptyTV = view.findViewById(R.id.tv_empty);
        mPopTitle = view.findViewById(R.id.pop_title);
        mLayoutTitle = view.findViewById(R.id.layout_title);
        mBrandInfos = new ArrayList<>();
        mCheckBrandInfos = new ArrayList<>();
        mBrandAdapter = new BrandAdapter(mBrandInfos);
        mRecyclerView.setCustomAdapter(mBrandAdapter);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnable(false);
        mClearTv = view.findViewById(R.id.tv_clear);
        mClearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCheck();
            }
        });
        mTvOk = view.findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt from scratch on each OK, so items unchecked since the last confirm drop
                // out.
                mCheckBrandInfos.clear();
                if(!UtilsCollections.isEmpty(mBrandInfos)){
                    for (ICheck check : mBrandInfos){
                        if(check.getCheckState()){
                            mCheckBrandInfos.add(check);
                        }
                    }
                }
                if(mFilterPopCheck != null){
                    mFilterPopCheck.brandInfoCheck(mKey,mCheckBrandInfos);
                }
                // dismiss runs the dismiss listener, which re-applies this new selection and then
                // calls dismissWithCheck.
                dismiss();
            }
        });
        mRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Reads the item from the adapter's own list rather than mBrandInfos and flips its
                // state in place. Nothing is reported until OK.
                ICheck brandInfo = mBrandAdapter.getDataList().get(position);
                brandInfo.setCheckState(!brandInfo.getCheckState());
                mTvOk.setText(mContext.getString(R.string.ok));
                mBrandAdapter.notifyDataSetChanged();
            }
        });
        // Closing here skips OK, so the dismiss listener reverts any pending taps.
        view.findViewById(R.id.layout_ware_dark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    public void setEmptyWarnInfo(String warnInfo){
        mEmptyTV.setText(warnInfo);
    }
    /**
     * Shows the title bar only for a non-empty title. An empty or null title leaves the bar as it
     * was, and nothing in this class hides it again.
     */
    public void setPopTitle(String title){
        if(!TextUtils.isEmpty(title)){
            mLayoutTitle.setVisibility(View.VISIBLE);
            mPopTitle.setText(title);
        }
    }

    public void setPopupWindowHeigh(int height){
        setHeight(height);
    }

    /**
     * Unchecks every item the adapter holds without touching mCheckBrandInfos. A clear from the
     * clear button therefore stays pending until OK, and on dismiss the confirmed items are
     * checked again.
     */
    public void clearCheck(){
        if(!UtilsCollections.isEmpty(mBrandAdapter.getDataList())){
            for (ICheck check : mBrandAdapter.getDataList()){
                check.setCheckState(false);
            }
        }
        mBrandAdapter.notifyDataSetChanged();
        mTvOk.setText(mContext.getString(R.string.ok));
    }

    public interface IBrandFilterPopCheck{

        void brandInfoCheck(String key,List<ICheck> checks);

        void dismissWithCheck(List<ICheck> checks);

    }

    /**
     * Loads a new item set under a key that OK later passes back. The empty view is shown when
     * UtilsCollections.isEmpty reports the list empty. Items that arrive already checked become
     * the confirmed selection.
     */
    public void setData(String key,List<ICheck> brandInfos){
        mKey = key;
        mBrandInfos = brandInfos;
        mCheckBrandInfos.clear();
        if(!UtilsCollections.isEmpty(brandInfos)){
            mEmptyTV.setVisibility(View.GONE);
            for (ICheck check : brandInfos){
                if(check.getCheckState()){
                    mCheckBrandInfos.add(check);
                }
            }
        }else{
            mEmptyTV.setVisibility(View.VISIBLE);
        }
        mTvOk.setText(mContext.getString(R.string.ok));
        mBrandAdapter.setData(mBrandInfos);
    }

    class BrandAdapter extends BaseRecyclerAdapter<BrandAdapter.ViewHolder, ICheck> {

        public BrandAdapter(List<ICheck> list) {
            super(list);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder basHolder, int position, ICheck check) {
            ViewHolder holder = (ViewHolder) basHolder;
            holder.fillData(check);
        }

        @Override
        public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            TextView textView = new TextView(mContext);
            // Left, top and bottom padding are one twentieth of the screen width, with a fixed 10
            // px on the right. For example, 54 px at 1080 px wide.
            textView.setPadding(mScreenW/20,mScreenW/20,10,mScreenW/20);
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.C10));
            return new ViewHolder(textView);
        }

        public class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }

            public void fillData(ICheck check){
                TextView textView = (TextView)itemView;
                textView.setText(check.getName());
                // Colour and background follow the item's check state on every bind, so a toggle
                // becomes visible once the adapter is notified.
                if(check.getCheckState()){
                    textView.setTextColor(ContextCompat.getColor(mContext,R.color.C4));
                    textView.setBackgroundResource(R.drawable.preorder_bg_brand_check);
                }else{
                    textView.setTextColor(ContextCompat.getColor(mContext,R.color.C10));
                    textView.setBackgroundResource(R.drawable.preorder_bg_brand_uncheck);
                }
            }
        }
    }
}
