/*
 * Base RecyclerView adapter that wraps a data list with an optional header at position 0 and an
 * optional footer at the last position. getItemCount adds one row per decoration, getItemViewType
 * maps positions to the three types, and onCreateViewHolder wraps the header or footer view
 * directly while delegating data rows to the subclass's createViewHolder. onBindViewHolder
 * attaches click and long-click forwarding to every row, then hands only data rows to the subclass
 * bind method, shifting the position down by one when a header exists. The data methods replace,
 * append to or clear the list and then call notifyDataSetChanged.
 */
package zct.hsgd.wingui.winlistview.winrecycleview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zct.hsgd.winbase.utils.UtilsCollections;

public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseRecyclerViewHolder, D> extends
        RecyclerView.Adapter<VH> {
    protected List<D> mDataList;
    /**
     * These are the only values getItemViewType returns unless a subclass overrides it.
     */
    protected static final int TYPE_HEADER = 0x00;
    protected static final int TYPE_FOOTER = 0x01;
    protected static final int TYPE_NORMAL = 0x02;
    private View mHeaderView;
    private View mFooterView;

    public BaseRecyclerAdapter(List<D> data) {
        mDataList = data;
    }

    public List<D> getDataList() {
        return mDataList;
    }

    private OnItemClickListener mListener;
    private OnItemLongClickListener mLongListener;

    /**
     * 获取HeaderView
     */
    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        // Replacing a header reports removal and then insertion at 0; passing null only reports
        // the removal.
        View oldHeader = mHeaderView;
        mHeaderView = headerView;
        if (oldHeader != null) {
            notifyItemRemoved(0);
        }
        if (headerView != null) {
            notifyItemInserted(0);
        }
    }

    public void setHeaderViewGone() {
        if (mHeaderView != null) {
            mHeaderView = null;
            notifyItemRemoved(0);
        }
    }

    public void setData(List<D> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    public void addDatas(List<D> data) {

        // A null or empty current list is replaced by the incoming list reference. Otherwise
        // non-empty input is appended to the existing list, and null or empty input only triggers
        // a refresh.
        if (UtilsCollections.isEmpty(mDataList)) {
            mDataList = data;
        } else {
            if (!UtilsCollections.isEmpty(data) && mDataList != null) {
                mDataList.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<D> data, boolean isReplace) {
        // Replacing stores the given list reference, which may be null; getItemCount treats null
        // as zero data rows.
        if (isReplace) {
            mDataList = data;
            notifyDataSetChanged();
            return;
        }
        addDatas(data);

    }

    /**
     * 获取FooterView
     */
    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        View oldFooter = mFooterView;
        mFooterView = footerView;
        if (oldFooter != null) {
            // getItemCount already reflects the new footer. With five data rows and no header, an
            // old footer sat at 5; replacing it keeps the count at 6, so index 6 - 1 = 5, while
            // clearing it drops the count to 5, which is that same old index.
            notifyItemRemoved(footerView != null ? getItemCount() - 1 : getItemCount());
        }
        if (footerView != null) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void setFootViewGone() {
        if (mFooterView != null) {
            mFooterView = null;
            // After the footer is cleared, the count equals the old footer's index.
            notifyItemRemoved(getItemCount());
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, final int viewType) {
        VH arh;
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return (VH) new BaseRecyclerViewHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return (VH) new BaseRecyclerViewHolder(mFooterView);
        }
        // The third argument carries the view type, despite the parameter name on
        // createViewHolder.
        arh = createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);

        return arh;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // Listeners are reattached on every bind, including header and footer rows. Positions
        // reported are layout positions, so a header shifts them by one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, holder.getLayoutPosition(), getItemId(holder.getLayoutPosition()));
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongListener != null) {
                    return mLongListener.onItemLongClick(v, holder.getLayoutPosition(),
                            getItemId(holder.getLayoutPosition()));

                }
                return false;
            }
        });
        // Header and footer rows have no data item, so the subclass bind is skipped for them.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        if (mHeaderView != null) {
            // With a header, adapter position 3 maps to data index 2.
            int pos = position - 1;
            onBindViewHolder(holder, pos, mDataList.get(pos));
        } else {
            onBindViewHolder(holder, position, mDataList.get(position));
        }
    }

    public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int position);

    public abstract void onBindViewHolder(BaseRecyclerViewHolder holder, int position, D item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longListener) {
        mLongListener = longListener;
    }

    /**
     * item点击回调接口
     */
    public interface OnItemClickListener {
        /**
         * 当一个item被点击的时候调用此方法
         *
         * @param view     被点击的view
         * @param position 被点击的索引
         * @param id       被点击item的id
         */
        void onItemClick(View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position, long id);
    }

    public void addRefreshData(List<D> newVideoItems) {
        // On the non-empty path the held list object is cleared and refilled, so the caller's list
        // is copied in and not held. The held list may be one passed earlier to setData or
        // addDatas.
        if (UtilsCollections.isEmpty(mDataList)) {
            mDataList = newVideoItems;
        } else {
            mDataList.clear();
            mDataList.addAll(0, newVideoItems);
        }
        notifyDataSetChanged();
    }

    public void addLoadMoreData(List<D> newVideoItems) {
        // Items equal to ones already loaded are removed from the passed list itself before the
        // rest are appended, which drops duplicates across pages.
        newVideoItems.removeAll(mDataList);
        mDataList.addAll(newVideoItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, a footer and three data items, the count is 5: position 0 is the header,
        // 4 is the footer and 1 to 3 are normal rows.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (mHeaderView != null && position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so the header and footer still show without
        // data.
        int begin = 0;
        if (!UtilsCollections.isEmpty(mDataList)) {
            begin = mDataList.size();
        }
        if (mHeaderView == null && mFooterView == null) {
            return begin;
        } else if (mHeaderView == null && mFooterView != null) {
            return begin + 1;
        } else if (mHeaderView != null && mFooterView == null) {
            return begin + 1;
        } else {
            return begin + 2;
        }

    }

    public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
        }

        @SuppressWarnings("unchecked")
        protected <K extends View> K findView(int rsId) {
            return (K) itemView.findViewById(rsId);
        }
    }
}
