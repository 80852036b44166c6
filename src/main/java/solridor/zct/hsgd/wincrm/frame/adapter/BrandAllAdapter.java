/*
 * Lists brand names as selectable labels. A tap records that row as selected and tells the
 * IItemClickListener. The tap does not redraw any row, so the highlight only moves when rows are
 * bound again, for example after setDataSource or a notify call made by the listener. Colors are
 * resolved against the application context from WinBase, so the adapter needs no activity.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.p3xx.model.M399BrandAllResponse;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class BrandAllAdapter extends BaseRecyclerAdapter {

    /**
     * -1 matches no position, so initially no label is highlighted.
     */
    private int mSelectedPosition = -1;
    private IItemClickListener mListener;
    private Context mContext;


    public interface IItemClickListener {
        void itemClick(int position);
    }

    public BrandAllAdapter(List<M399BrandAllResponse> dataSource, IItemClickListener clicklistener) {
        super(dataSource);
        mListener = clicklistener;
        mContext = WinBase.getApplicationContext();
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    public void setDataSource(List<M399BrandAllResponse> dataSource) {
        mDataList = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.saler_item_brand_all, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        M399BrandAllResponse item = (M399BrandAllResponse) mDataList.get(position);
        ViewHolder vh = (ViewHolder)holder;
        vh.mNameTV.setText(item.getName());

        // Selected: C0 text on a solid C14 background. Others: C11 text on the shape drawable.
        // Both branches set text color and background, so a recycled view never keeps the previous
        // row's look.
        if(position == mSelectedPosition){
            vh.mNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.C0));
            vh.mNameTV.setBackgroundColor(ContextCompat.getColor(mContext, R.color.C14));
        }else {
            vh.mNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.C11));
            vh.mNameTV.setBackgroundResource(R.drawable.saler_shape_bg_brand);
        }

        vh.mNameTV.setTag(Integer.valueOf(position));
        // The listener is set on the name TextView, not the whole item view.
        vh.mNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   // The position comes from the tag written at this bind, and the local variable
                   // hides the method parameter of the same name.
                   int position = (Integer)view.getTag();
                   // The selection is stored without any notify call, so the previously
                   // highlighted row keeps its look until it is rebound.
                   mSelectedPosition = position;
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
        private TextView mNameTV;

        public ViewHolder(View itemView) {
            super(itemView);
            mNameTV = (TextView)findView(R.id.tv_name);
        }
    }
}
