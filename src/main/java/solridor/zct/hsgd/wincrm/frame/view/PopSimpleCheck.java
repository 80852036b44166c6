/*
 * Drops down a single-choice list of ICheck items in a popup window and reports the tapped item
 * through ISimplePopCheck. The constructor inflates the layout and builds the recycler list with
 * an adapter around the shared mItems list. setDataSource refills that list, and the adapter marks
 * the row at mCurrentPosition with a red check and color C4. A tap stores the position, refreshes
 * the rows, dismisses the window and then calls the listener, while tapping the layout_ware_dark
 * view only dismisses.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * 单选
 */
public class PopSimpleCheck extends SimpleBasePopupWindow {
    private WinRecyclerView mRecyclerView;
    private PopSimpleCheck.DealerListAdapter mDealerListAdapter;
    /**
     * The adapter is built over this same list, and setDataSource clears and refills it in place
     * so the adapter sees the new items.
     */
    private List<ICheck> mItems = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so mContext and mScreenW are already set
     * when setPopContentView uses them.
     */
    private Context mContext = WinBase.getApplicationContext();
    private int mScreenW = UtilsScreen.getScreenWidth(mContext);
    /**
     * Starts at 0, so the first row shows as checked before any tap; setDataSource does not reset
     * it, so a new list keeps the old index.
     */
    private int mCurrentPosition = 0;

    private ISimplePopCheck mSimplePopCheck;

    public PopSimpleCheck() {
        setPopContentView(R.layout.saler_wgt_simple_recycler);
        setOutsideTouchable(true);
        setFocusable(true);
        // The popup is full width with a content-wrapped height by default; setPopupWindowHeigh
        // overrides the height.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setSimplePopCheck(ISimplePopCheck simplePopCheck) {
        this.mSimplePopCheck = simplePopCheck;
    }

    public void setPopupWindowHeigh(int height) {
        setHeight(height);
    }

    private void setPopContentView(int layoutId) {
        View view = View.inflate(mContext, layoutId, null);
        mRecyclerView = (WinRecyclerView) view.findViewById(R.id.brand_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mDealerListAdapter = new PopSimpleCheck.DealerListAdapter(mItems);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRecyclerView.setCustomAdapter(mDealerListAdapter);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnable(false);
        mRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // The position is stored before dismissing, so the next time the popup shows, the
                // chosen row is marked.
                mCurrentPosition = position;
                mDealerListAdapter.notifyDataSetChanged();
                dismiss();
                if (mSimplePopCheck != null) {
                    // mItems.get(position) relies on the click position indexing mItems directly.
                    mSimplePopCheck.simpleInfoCheck(mItems.get(position));
                }
            }
        });

        view.findViewById(R.id.layout_ware_dark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
    }

    /**
     * Copies the given items into mItems, so later changes to the caller's list do not reach the
     * popup; a null argument makes addAll throw NullPointerException.
     */
    public void setDataSource(List<ICheck> lineInfos) {
        mItems.clear();
        mItems.addAll(lineInfos);
        mDealerListAdapter.setData(mItems);
    }


    class DealerListAdapter extends BaseRecyclerAdapter<PopSimpleCheck.DealerListAdapter.ViewHolder, ICheck> {
        public DealerListAdapter(List<ICheck> list) {
            super(list);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, ICheck item) {
            ((DealerListAdapter.ViewHolder) holder).fillData(position, item);
        }

        @Override
        public DealerListAdapter.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Each row is a plain TextView padded on every side by one thirtieth of the screen
            // width, for example 36 px on a 1080 px wide screen.
            TextView textView = new TextView(mContext);
            ViewGroup.LayoutParams textParms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setPadding(mScreenW / 30, mScreenW / 30, mScreenW / 30, mScreenW / 30);
            textView.setLayoutParams(textParms);
            return new PopSimpleCheck.DealerListAdapter.ViewHolder(textView);
        }

        public class ViewHolder extends BaseRecyclerViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }

            public void fillData(int position, ICheck iCheck) {
                TextView tv = (TextView) itemView;
                if (mCurrentPosition == position) {
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.C4));
                    Drawable selectDb = ContextCompat.getDrawable(mContext,
                            R.drawable.saler_ic_check_red);
                    // setCompoundDrawables draws nothing without bounds, so the bounds are set to
                    // the drawable's intrinsic size before it is attached on the right.
                    selectDb.setBounds(0, 0, selectDb.getIntrinsicWidth(), selectDb.getIntrinsicHeight());
                    tv.setCompoundDrawables(null, null, selectDb, null);
                } else {
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.C10));
                    // Clearing the drawable is needed because a recycled view may still carry the
                    // check from a row bound earlier.
                    tv.setCompoundDrawables(null, null, null, null);
                }
                tv.setText(iCheck.getName());
            }
        }
    }

    public interface ISimplePopCheck {
        void simpleInfoCheck(ICheck iCheck);
    }
}
