/*
 * An ExpandableListView whose expand and collapse calls go straight to the platform ones. Its
 * nested adapter makes getChildView and getChildrenCount final and routes them to getRealChildView
 * and getRealChildrenCount. Subclasses therefore supply child rows only through those two methods.
 */
package zct.hsgd.component.widget.expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose groups open and close on request. Adapters give their child rows
 * through getRealChildView / getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the platform result, which is false when the group was already expanded.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        return expandGroup(groupPos);
    }

    /**
     * Returns the platform result, which is false when the group was already collapsed.
     */
    public boolean collapseGroupWithAnimation(int groupPos) {
        return collapseGroup(groupPos);
    }

    /**
     * Subclasses still implement the group methods of BaseExpandableListAdapter; only the child
     * methods are fixed here.
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Final, so child rows always come from getRealChildView and a subclass cannot bypass it.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
