/*
 * Drives a two-level expandable list of product kinds. Groups are the IKindLeverOne items held in
 * the superclass list, and each group's children are its IKindLeverTwo list. One selection is kept
 * as a (group, child) pair, where child -1 means the group as a whole is selected.
 * setCheckPosition changes the pair and redraws every row. The group and child views compare their
 * own positions with the pair to pick text colors, arrow icons and selected state.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.prod;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.wincrm.frame.adapter.CommExpandableAdapter;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;
import zct.hsgd.winbase.utils.UtilsCollections;

public class ProdKindAdapter extends CommExpandableAdapter<IKindLeverOne> {

    /**
     * Group lever code that gives a group row the mHot icon and no arrow. It is compared with
     * equals, so it must match exactly, tildes included.
     */
    private final static String HOT_PROD_CODE = "~hot~";

    /**
     * Index of the selected group. It starts at 0, so the first group is highlighted before
     * setCheckPosition is ever called.
     */
    private int mGroupChecked = 0;
    /**
     * Index of the selected child within mGroupChecked. -1 means the group itself is selected
     * rather than one of its children.
     */
    private int mChildChecked = -1;
    private Context mContext;
    private LayoutInflater mInflater;

    public ProdKindAdapter(Activity activity, List<IKindLeverOne> dataList) {
        super(dataList);
        // The application context is used only for color lookups. The inflater comes from the
        // activity, so inflated rows get the activity's theme.
        mContext = WinBase.getApplicationContext();
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when there are no groups or when the group's child list is null or empty.
        // Otherwise childPosition goes straight to List.get.
        if (!UtilsCollections.isEmpty(mObjects)) {
            List<IKindLeverTwo> leverTwoList = mObjects.get(groupPosition).getKindLeverTwo();
            if (!UtilsCollections.isEmpty(leverTwoList)) {
                return leverTwoList.get(childPosition);
            }
        }
        return null;
    }

    /**
     * Stores both indices together and redraws all rows, because the row that held the previous
     * selection must lose its highlight as well. Pass -1 as the child to select a group itself.
     */
    public void setCheckPosition(int groupPosition, int childPosition) {
        this.mGroupChecked = groupPosition;
        this.mChildChecked = childPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.saler_item_prod_filter, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The arrow is one of four icons, chosen by whether this group holds the selection and
        // whether it is expanded. For example, selected and collapsed gives close_check. The text
        // color follows the same selection test.
        if (groupPosition == mGroupChecked) {
            if (isExpanded) {
                holder.mFilterArrow.setImageResource(R.drawable.saler_ic_ware_open_check);
            } else {
                holder.mFilterArrow.setImageResource(R.drawable.saler_ic_ware_close_check);
            }
            holder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.C0));
        } else {
            if (isExpanded) {
                holder.mFilterArrow.setImageResource(R.drawable.saler_ic_ware_open_uncheck);
            } else {
                holder.mFilterArrow.setImageResource(R.drawable.saler_ic_ware_close_uncheck);
            }
            holder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.C11));
        }

        IKindLeverOne group = mObjects.get(groupPosition);
        // The group gets the selected state only when no child is chosen. After
        // setCheckPosition(2, 0), group 2 still gets the C0 color and a check arrow, but fillData
        // receives false and child 0 becomes the selected row.
        if (groupPosition == mGroupChecked && mChildChecked == -1) {
            holder.fillData(group, true);
        } else {
            holder.fillData(group, false);
        }
        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.saler_item_prod_filter, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The background is set on every bind, so a child row always shows C16 whatever the
        // recycled view held before.
        convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.C16));
        if (groupPosition == mGroupChecked && childPosition == mChildChecked) {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.C0));
        } else {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.C11));
        }
        IKindLeverOne group = mObjects.get(groupPosition);
        if (group != null) {
            List<IKindLeverTwo> leverTwoList = group.getKindLeverTwo();
            if (!UtilsCollections.isEmpty(leverTwoList)) {
                // Both indices must match, so the same child index in any other group stays
                // unselected.
                holder.fillData(leverTwoList.get(childPosition),
                        groupPosition == mGroupChecked && childPosition == mChildChecked);
            }
        }
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Counts through the superclass getGroup. It returns 0 for a null group or for a null or
        // empty child list.
        IKindLeverOne group = getGroup(groupPosition);
        if (group != null) {
            if (!UtilsCollections.isEmpty(group.getKindLeverTwo())) {
                return group.getKindLeverTwo().size();
            }
        }
        return 0;
    }

    static class GroupViewHolder {
        private TextView mName;
        private ImageView mFilterArrow;
        private View mProdKindLayout;

        private Drawable mOften;
        private Drawable mHot;

        /**
         * Both icons are loaded and given bounds once per holder. setCompoundDrawables draws a
         * drawable only within bounds that are already set, unlike
         * setCompoundDrawablesWithIntrinsicBounds.
         */
        public GroupViewHolder(View convertView) {
            mName = (TextView) convertView.findViewById(R.id.tv_name);
            mFilterArrow = (ImageView) convertView.findViewById(R.id.filter_arrow);
            mProdKindLayout = convertView.findViewById(R.id.bg_prod_kind);
            Context context = WinBase.getApplicationContext();
            mOften = ContextCompat.getDrawable(context, R.drawable.saler_ware_often_buy);
            mOften.setBounds(0, 0, mOften.getIntrinsicWidth(), mOften.getIntrinsicHeight());
            mHot = ContextCompat.getDrawable(context, R.drawable.saler_ware_hot_prod);
            mHot.setBounds(0, 0, mHot.getIntrinsicWidth(), mHot.getIntrinsicHeight());
        }

        private void fillData(IKindLeverOne leverOne, boolean isChecked) {
            mName.setText(leverOne.getLeverName());
            mName.setSelected(isChecked);

            // The arrow and icon are reset before the code checks because a holder is reused
            // across groups. Without the reset, a plain group could keep an earlier group's icon
            // or hidden arrow.
            mFilterArrow.setVisibility(View.VISIBLE);
            mName.setCompoundDrawables(null, null, null, null);

            mProdKindLayout.setBackgroundColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C14));
            // A lever code of "-100" gets the mOften icon and no arrow. One code cannot equal both
            // strings, so at most one icon is ever set.
            if ("-100".equals(leverOne.getLeverCode())) {
                mName.setCompoundDrawables(mOften, null, null, null);
                mFilterArrow.setVisibility(View.GONE);
            }

            if (HOT_PROD_CODE.equals(leverOne.getLeverCode())) {
                mName.setCompoundDrawables(mHot, null, null, null);
                mFilterArrow.setVisibility(View.GONE);
            }
        }
    }

    static class ChildViewHolder {
        TextView name;

        public ChildViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.tv_name);
        }

        private void fillData(IKindLeverTwo leverTwo, boolean isChecked) {
            if (leverTwo != null) {
                name.setText(leverTwo.getLeverName());
            }
            // setTextSize(float) reads 14 as scaled pixels.
            name.setTextSize(14);
            name.setSelected(isChecked);
        }
    }
}
