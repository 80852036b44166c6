/*
 * Shows a pre-order's products in a RecyclerView with sticky headers and passes row taps on to a
 * listener. setProdInfoList copies the given products into the adapter's own list and redraws it.
 * Each row is an OrderPartCancelViewHolder built with the adapter's ids and listener. Binding
 * stores the row's ProdInfo in the row view's tag, and a shared click listener reads it back to
 * call showDetail.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.widget.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.wincrm.frame.adapter.holder.OrderPartCancelViewHolder;
import zct.hsgd.wincrm.frame.adapter.listener.ICartAdapterListener;
import zct.hsgd.wincrm.frame.order.R;

public class OrderPartCancelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        StickyRecyclerHeadersAdapter {

    private Activity mActivity;
    /**
     * The adapter owns this list: setProdInfoList copies into it, while getProdInfoList returns it
     * directly, so changes made through that getter do not trigger a redraw.
     */
    private List<ProdInfo> mProdInfoList;
    private String mSalerId;
    private String mDriverId;
    private String mPreOrderNo;
    private String mTaskId;
    private Context mContext;
    private ICartAdapterListener mListener;

    public OrderPartCancelAdapter(String userId, Activity activity, String preOrderNo,
            ICartAdapterListener l) {
        this.mProdInfoList = new ArrayList<>();
        this.mContext = WinBase.getApplicationContext();
        this.mActivity = activity;
        this.mSalerId = userId;
        this.mPreOrderNo = preOrderNo;
        this.mListener = l;
    }

    /**
     * Replaces the contents instead of the reference; list must not be null, since addAll is
     * called on it.
     */
    public void setProdInfoList(List<ProdInfo> list) {
        mProdInfoList.clear();
        mProdInfoList.addAll(list);
        notifyDataSetChanged();
    }

    public List<ProdInfo> getProdInfoList() {
        return mProdInfoList;
    }

    /**
     * All positions get the same id from getSortType, so every row falls under one header group.
     */
    @Override
    public long getHeaderId(int position) {
        return getSortType(position);
    }

    /**
     * Inflated with the parent only for layout parameters and not attached to it; the header list
     * attaches it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.preorder_item_prod_header_layout, parent,
                false);
        return new HeaderViewHoler(header);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    private class HeaderViewHoler extends RecyclerView.ViewHolder {
        private CheckBox mCheckBox;
        private TextView mDealerName;
        private TextView mDealerStatus;
        private LinearLayout mDealerLL;
        private TextView mRecommendTV;

        public HeaderViewHoler(View viewHeader) {
            super(viewHeader);
            mDealerLL = (LinearLayout) viewHeader.findViewById(R.id.ll_dealer);
            mCheckBox = (CheckBox) viewHeader.findViewById(R.id.dealer_checkbox);
            mDealerName = (TextView) viewHeader.findViewById(R.id.tv_title);
            mDealerStatus = (TextView) viewHeader.findViewById(R.id.tv_dealer_status);
            mRecommendTV = (TextView) viewHeader.findViewById(R.id.tv_recommend);
        }
    }

    /**
     * The ids and listener are read once, when the holder is created, and stay with that holder.
     */
    @Override
    public OrderPartCancelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.preorder_cancel_item_prod_list_layout, parent, false);
        OrderPartCancelViewHolder holder = new OrderPartCancelViewHolder(
                mActivity, convertView, mSalerId, mPreOrderNo, mTaskId, mDriverId, mListener);

        return holder;
    }

    @Override
    public int getItemCount() {
        return mProdInfoList.size();
    }

    /**
     * Stores the ProdInfo in the row's tag so the shared click listener can find which product was
     * tapped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProdInfo prodInfo = mProdInfoList.get(position);
        OrderPartCancelViewHolder viewHolder = (OrderPartCancelViewHolder) holder;
        viewHolder.fillData(prodInfo);
        holder.itemView.setTag(prodInfo);
        holder.itemView.setOnClickListener(mOnClickListener);
    }

    /**
     * One listener for all rows; a tap does nothing when the row has no tag or no listener is set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                if (mListener != null) {
                    ProdInfo prodInfo = (ProdInfo) v.getTag();
                    mListener.showDetail(prodInfo);
                }
            }
        }
    };

    public int getSortType(int lp) {
        return -1;
    }
}
