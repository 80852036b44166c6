/*
 * Shows a single-choice list in a popup. The constructor inflates the layout and wires a vertical
 * list whose adapter shares the mItems list, and setDataSource refills that list. A tap records
 * the row as current, closes the popup and hands the chosen ICheck to the registered
 * ISimplePopCheck. The current row is drawn in blue with a check icon, and every other row is
 * plain. Tapping the dark area of the layout only closes the popup, with no callback.
 */
package zct.hsgd.wincrm.frame.view;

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

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * Description : 简单单选弹出框
 */
public class PopSimpleCheck extends SimpleBasePopupWindow{

    /**
     * Application context from WinBase, used for inflation, colours and drawables, so this popup
     * holds no activity reference.
     */
    private Context mContext;
    private int mScreenW;
    /**
     * Index of the row drawn as selected. It starts at 0, so the first row is highlighted before
     * any tap, and setDataSource does not change it.
     */
    private int mCurrentPosition = 0;

    private WinRecyclerView mRecyclerView;
    private DealerListAdapter mDealerListAdapter;
    private ISimplePopCheck mSimplePopCheck;
    private List<ICheck> mItems;

    public PopSimpleCheck(){
        super();
        mContext = WinBase.getApplicationContext();
        mScreenW = UtilsScreen.getScreenWidth(mContext);
        // mItems must exist before setPopContentView runs, because the adapter is built around
        // this same list instance.
        mItems = new ArrayList<>();
        setPopContentView(R.layout.preorder_wgt_simple_recycler);
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setSimplePopCheck(ISimplePopCheck simplePopCheck) {
        mSimplePopCheck = simplePopCheck;
    }

    public void setPopupWindowHeigh(int height){
        setHeight(height);
    }

    /**
     * Runs once from the constructor, so the list, adapter and listeners created here last as long
     * as the popup.
     */
    private void setPopContentView(int layoutId){
        View view = View.inflate(mContext, layoutId, null);
        mRecyclerView = view.findViewById(R.id.brand_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mDealerListAdapter = new DealerListAdapter(mItems);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRecyclerView.setCustomAdapter(mDealerListAdapter);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnable(false);
        mRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Stores the tapped index and redraws all rows, so the blue check moves to the new
                // row before the popup closes.
                mCurrentPosition = position;
                mDealerListAdapter.notifyDataSetChanged();
                dismiss();
                if(mSimplePopCheck != null){
                    // Reads the item from mItems by adapter position, which relies on mItems
                    // matching the adapter's data. setDataSource keeps them matched by passing
                    // mItems itself to the adapter.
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
     * Copies the caller's items into the internal list rather than keeping the caller's list
     * object, then hands that same internal list to the adapter.
     */
    public void setDataSource(List<ICheck> items){
        mItems.clear();
        mItems.addAll(items);
        mDealerListAdapter.setData(mItems);
    }

    public interface ISimplePopCheck{

        void simpleInfoCheck(ICheck check);

    }

    class DealerListAdapter extends BaseRecyclerAdapter<DealerListAdapter.ViewHolder, ICheck> {

        public DealerListAdapter(List<ICheck> list) {
            super(list);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder basHolder, int position, ICheck check) {
            ViewHolder holder = (ViewHolder) basHolder;
            holder.fillData(position, check);
        }

        @Override
        public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            TextView textView = new TextView(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Padding is one thirtieth of the screen width on every side. For example, a screen
            // 1080 px wide gives 36 px.
            textView.setPadding(mScreenW/30,mScreenW/30,mScreenW/30,mScreenW/30);
            textView.setLayoutParams(layoutParams);
            return new ViewHolder(textView);
        }

        public class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }

            public void fillData(int position, ICheck check){
                TextView textView = (TextView)itemView;
                // Selection is decided by position alone, not by which item sits there.
                if(mCurrentPosition == position){
                    textView.setTextColor(ContextCompat.getColor(mContext,R.color.blue_color));
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.preorder_ic_check_blue);
                    // setCompoundDrawables draws nothing useful without bounds, so the icon is
                    // first sized to its intrinsic width and height.
                    drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                    textView.setCompoundDrawables(null,null,drawable,null);
                }else{
                    textView.setTextColor(ContextCompat.getColor(mContext,R.color.C10));
                    // Clears the icon explicitly because a recycled view may still carry it from
                    // an earlier bind as the selected row.
                    textView.setCompoundDrawables(null,null,null,null);
                }
                textView.setText(check.getName());
            }
        }
    }
}
