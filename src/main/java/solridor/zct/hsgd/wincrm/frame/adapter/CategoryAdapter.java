/*
 * Shows a list of Category rows in a RecyclerView, styles the selected ones, and inserts a section
 * label whenever the category type changes from the row above. The list can arrive through the
 * constructor or through setCategoryList, which swaps the reference and redraws everything. Row
 * clicks are passed on as the adapter position to an optional IOnItemClickListener. Selection is
 * only read from each Category and is never changed here.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.Category;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private Context mContext;
    private List<Category> mCategoryList;
    private CategoryAdapter.IOnItemClickListener mOnItemClickListener;

    /**
     * Leaves mCategoryList null, so getItemCount reports 0 until setCategoryList is called.
     */
    public CategoryAdapter(Context context) {
        this.mContext = context;
    }

    public CategoryAdapter(Context context, List<Category> categoryList) {
        this.mContext = context;
        this.mCategoryList = categoryList;
    }

    /**
     * Stores the given list itself rather than a copy, then calls notifyDataSetChanged so every
     * visible row is rebound.
     */
    public void setCategoryList(List<Category> categoryList) {
        this.mCategoryList =categoryList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.saler_item_prod_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.mTextviewCategoryname.setText(mCategoryList.get(position).getName());
        holder.mTextviewNum.setText(mCategoryList.get(position).getNum());
        // Both branches set the text colour, marker, background and divider, because a recycled
        // holder would otherwise keep the previous row's selected or unselected look.
        if(mCategoryList.get(position).isSeleted()){
            holder.mTextviewCategoryname.setTextColor(mContext.getResources().getColor(R.color.C0));
            holder.mCategorySelect.setVisibility(View.VISIBLE);
            holder.mCategoryItem.setBackgroundColor(mContext.getResources().getColor(R.color.C16));
            holder.mCategoryLine.setVisibility(View.GONE);
        } else {
            holder.mTextviewCategoryname.setTextColor(mContext.getResources().getColor(R.color.C10));
            holder.mCategorySelect.setVisibility(View.GONE);
            holder.mCategoryItem.setBackgroundColor(mContext.getResources().getColor(R.color.C15));
            holder.mCategoryLine.setVisibility(View.VISIBLE);
        }

        // The first row always gets the section label, worded for sub-brands.
        if(position == 0){
            holder.mCategoryArr.setText(R.string.winretail_according_sub_brand);
            holder.mCategoryLayout.setVisibility(View.VISIBLE);
        }

        // Later rows show the label, worded for categories, only when their type differs from the
        // previous row's. For types A, A, B the labels appear at positions 0 and 2, and position 1
        // hides it.
        if(position >= 1){
            if(mCategoryList.get(position).getType() != mCategoryList.get(position-1).getType()){
                holder.mCategoryArr.setText(R.string.winretail_according_category);
                holder.mCategoryLayout.setVisibility(View.VISIBLE);
            } else{
                holder.mCategoryLayout.setVisibility(View.GONE);
            }
        }



        // The click reports the position captured at bind time, and clicks are ignored while no
        // listener is set.
        holder.mCategoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mCategoryList == null ? 0 : mCategoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View mCategorySelect;
        private TextView mTextviewCategoryname;
        private TextView mTextviewNum;
        private RelativeLayout mCategoryItem;
        private TextView mCategoryArr;
        private LinearLayout mCategoryLayout;

        private View mCategoryLine;

        public ViewHolder(View view) {
            super(view);
            mCategorySelect = view.findViewById(R.id.category_select);
            mTextviewCategoryname = (TextView) view.findViewById(R.id.textview_categoryname);
            mTextviewNum = (TextView) view.findViewById(R.id.textview_num);
            mCategoryItem = (RelativeLayout) view.findViewById(R.id.category_item);
            mCategoryArr= (TextView) view.findViewById(R.id.category_arr);
            mCategoryLayout= (LinearLayout) view.findViewById(R.id.category_layout);
            mCategoryLine = view.findViewById(R.id.category_line);

        }
    }

    public void setOnItemClickListener(CategoryAdapter.IOnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    /**
     * Receives the adapter position of a clicked row. The adapter does not change selection
     * itself, so any change of selection has to come from the receiver updating the list.
     */
    public interface IOnItemClickListener {
        /**
         * define item click
         */
        void onItemClick(int position);
    }
}
