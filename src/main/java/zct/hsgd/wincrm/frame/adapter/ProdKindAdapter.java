/*
 * Feeds a two-level product category list to an expandable list: groups are the IKindLeverOne
 * entries in mObjects, and children are each group's IKindLeverTwo list. One selection is kept as
 * a group index plus a child index, where child -1 means the group itself is selected.
 * setCheckPosition changes it and refreshes, and both view builders colour the arrow and text from
 * it. A few special group codes get a left icon and no expand arrow.
 */
package zct.hsgd.wincrm.frame.adapter;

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

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.order.R;

public class ProdKindAdapter extends CommExpandableAdapter<IKindLeverOne> {
    /**
     * Group code that gets the hot icon instead of the expand arrow.
     */
    private static final String HOT_PROD_CODE = "~hot~";
    private Context mContext;
    /**
     * Selected group index. It starts at 0, so the first group counts as selected until
     * setCheckPosition is called.
     */
    private int mGroupChecked = 0;
    /**
     * Selected child index within mGroupChecked; -1 means no child, so the group row itself is
     * drawn selected.
     */
    private int mChildChecked = -1;

    private LayoutInflater mInflater;

    public ProdKindAdapter(Activity activity, List<IKindLeverOne> list) {
        super(list);
        mContext = WinBase.getApplicationContext();
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Returns null when there are no groups or the group has no children. A childPosition past the
     * end of a non-empty list still throws IndexOutOfBoundsException.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (!UtilsCollections.isEmpty(mObjects)) {
            IKindLeverOne groupObject = mObjects.get(groupPosition);
            List<IKindLeverTwo> kindTwoData = groupObject.getKindLeverTwo();
            if (!UtilsCollections.isEmpty(kindTwoData)) {
                return kindTwoData.get(childPosition);
            }
        }
        return null;
    }

    /**
     * Replaces the selection and calls notifyDataSetChanged so that every visible row redraws with
     * the new colours. Pass -1 as the child to select a whole group.
     */
    public void setCheckPosition(int groupPosition, int childPosition) {
        mGroupChecked = groupPosition;
        mChildChecked = childPosition;
        notifyDataSetChanged();
    }

    /**
     * Reuses the holder stored in the tag of a recycled row. The selected group gets the checked
     * arrow images and colour C0, and other groups get the unchecked images and C11, each in open
     * or closed form depending on isExpanded. The name is marked selected only when its group is
     * selected and no child is.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.preorder_item_prod_filter, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // 展开未展开
        if (groupPosition == mGroupChecked) {
            if (isExpanded) {
                holder.mFilterArrow.setImageResource(R.drawable.preorder_ic_ware_open_check);
            } else {
                holder.mFilterArrow.setImageResource(R.drawable.preorder_ic_ware_close_check);
            }
            holder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.C0));
        } else {
            if (isExpanded) {
                holder.mFilterArrow.setImageResource(R.drawable.preorder_ic_ware_open_uncheck);
            } else {
                holder.mFilterArrow.setImageResource(R.drawable.preorder_ic_ware_close_uncheck);
            }
            holder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.C11));
        }
        IKindLeverOne groupObject = mObjects.get(groupPosition);

        if (groupPosition == mGroupChecked && mChildChecked == -1) {
            holder.fillData(groupObject, true);
        } else {
            holder.fillData(groupObject, false);
        }
        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            // Children inflate the same row layout as groups but keep a ChildViewHolder in the
            // tag. The C16 background and the text colour are set on every bind because the row
            // may be recycled.
            convertView = mInflater.inflate(R.layout.preorder_item_prod_filter, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.C16));
        if (groupPosition == mGroupChecked && childPosition == mChildChecked) {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.C0));
        } else {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.C11));
        }
        // Text and selection are bound only when the group and its child list exist; otherwise the
        // row keeps the colours set above and whatever text it had.
        IKindLeverOne groupObject = mObjects.get(groupPosition);
        if (groupObject != null) {
            List<IKindLeverTwo> kindTwoData = groupObject.getKindLeverTwo();
            if (!UtilsCollections.isEmpty(kindTwoData)) {
                boolean checked = false;
                if (groupPosition == mGroupChecked && childPosition == mChildChecked) {
                    checked = true;
                }
                holder.fillData(kindTwoData.get(childPosition), checked);
            }
        }

        return convertView;
    }

    /**
     * The child count is the size of the group's list, or 0 when the group or its list is null or
     * empty, which leaves no rows under that group.
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        IKindLeverOne group = getGroup(groupPosition);
        if (group != null && !UtilsCollections.isEmpty(group.getKindLeverTwo())) {
            return group.getKindLeverTwo().size();
        }
        return 0;
    }

    /**
     * The three icons are loaded once per holder from the application context, with bounds set to
     * their intrinsic size, which setCompoundDrawables needs in order to draw them.
     */
    static class GroupViewHolder {
        private TextView mName;
        private ImageView mFilterArrow;
        private View mProdKindLayout;
        private Drawable mOften;
        private Drawable mHot;
        private Drawable mCombin;

        public GroupViewHolder(View itemView) {
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mFilterArrow = (ImageView) itemView.findViewById(R.id.filter_arrow);
            mProdKindLayout = itemView.findViewById(R.id.bg_prod_kind);
            Context context = WinBase.getApplicationContext();

            mOften = ContextCompat.getDrawable(context, R.drawable.preorder_ware_often_buy);
            mOften.setBounds(0, 0, mOften.getIntrinsicWidth(), mOften.getIntrinsicHeight());
            mHot = ContextCompat.getDrawable(context, R.drawable.preorder_ware_hot_prod);
            mHot.setBounds(0, 0, mHot.getIntrinsicWidth(), mHot.getIntrinsicHeight());

            mCombin = ContextCompat.getDrawable(context, R.drawable.preorder_ware_combin_prod);
            mCombin.setBounds(0, 0, mCombin.getIntrinsicWidth(), mCombin.getIntrinsicHeight());
        }

        /**
         * Clears the icon, shows the arrow and sets the C14 background first. The codes "-100",
         * HOT_PROD_CODE and "~combin~" then each put their own icon on the left and hide the
         * arrow, so a recycled row never keeps another group's icon.
         */
        private void fillData(IKindLeverOne groupObject, boolean isSelecet) {
            mName.setText(groupObject.getLeverName());
            mName.setSelected(isSelecet);
            mFilterArrow.setVisibility(View.VISIBLE);
            mName.setCompoundDrawables(null, null, null, null);
            mProdKindLayout.setBackgroundColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C14));
            if ("-100".equals(groupObject.getLeverCode())) {
                mName.setCompoundDrawables(mOften, null, null, null);
                mFilterArrow.setVisibility(View.GONE);
            }
            if (HOT_PROD_CODE.equals(groupObject.getLeverCode())) {
                mName.setCompoundDrawables(mHot, null, null, null);
                mFilterArrow.setVisibility(View.GONE);
            }
            if ("~combin~".equals(groupObject.getLeverCode())) {
                mName.setCompoundDrawables(mCombin, null, null, null);
                mFilterArrow.setVisibility(View.GONE);
            }
        }
    }

    static class ChildViewHolder {
        TextView name;

        public ChildViewHolder(View itemView) {
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        private void fillData(IKindLeverTwo kind, boolean isSelect) {
            if (kind != null) {
                name.setText(kind.getLeverName());
            }
            // Child text size is fixed at 14 scaled pixels, the default unit of setTextSize, on
            // every bind. A null kind leaves the previous text in place.
            name.setTextSize(14);
            name.setSelected(isSelect);
        }
    }
}
