/*
 * Shows brand catalog names as a RecyclerView list, gives one row a highlight background and
 * reports taps by position to an IItemClickListener. Rows are inflated in createViewHolder and
 * filled by the two-argument onBindViewHolder. The highlight depends on mSelectedPosition.
 * setSelectedPosition only stores that index, so the caller must cause a rebind (setDataSource or
 * a notify call) before the highlight moves. setDataSource swaps the whole list and redraws every
 * row.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.p6xx.model.M67100Response;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class AllBrandCatalogAdapter extends BaseRecyclerAdapter {

    /**
     * -1 matches no adapter position, so no row is highlighted until setSelectedPosition is
     * called.
     */
    private int mSelectedPosition = -1;

    private Activity mActivity;
    private IItemClickListener mListener;

    public AllBrandCatalogAdapter(List<M67100Response.SBrandCatalogVo> dataSource,
                           Activity activity,
                           IItemClickListener clicklistener) {
        super(dataSource);
        mActivity = activity;
        mListener = clicklistener;
    }

    /**
     * Stores the index without calling any notify method, so rows already on screen keep their old
     * background until they are bound again.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    public void setDataSource(List<M67100Response.SBrandCatalogVo> dataSource) {
        mDataList = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder myHolder = (ViewHolder) holder;
        final M67100Response.SBrandCatalogVo item = (M67100Response.SBrandCatalogVo) mDataList.get(position);
        myHolder.mTvName.setText(item.getBrandCatalogName());
        // Both branches set the same text color C10, so only the background differs: C15 for the
        // selected row and C14 for all others. For example, with selection 2, row 2 gets C15 and
        // rows 0, 1 and 3 get C14.
        if (position == mSelectedPosition) {
            myHolder.mView.setBackgroundColor(mActivity.getResources().getColor(R.color.C15));
            myHolder.mTvName.setTextColor(mActivity.getResources().getColor(R.color.C10));
        } else {
            myHolder.mView.setBackgroundColor(mActivity.getResources().getColor(R.color.C14));
            myHolder.mTvName.setTextColor(mActivity.getResources().getColor(R.color.C10));
        }
        myHolder.mTvName.setTag(Integer.valueOf(position));
        // The listener is replaced on every bind, so a tap reports the position of the most recent
        // bind. It does not change the selection; the listener must call setSelectedPosition and
        // refresh if the highlight should follow the tap.
        myHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.itemClick(position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object payload) {

    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        private View mView;
        private TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);

            mView = itemView;
            // The whole item view takes the click and background, and this TextView only shows the
            // name.
            mTvName = (TextView) itemView.findViewById(R.id.tv_brand_kinds);
        }
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        View mView = inflater.inflate(R.layout.saler_item_brand_kinds, parent, false);
        ViewHolder holder = new ViewHolder(mView);

        return holder;
    }

    public interface IItemClickListener {
        void itemClick(int position);
    }
}
