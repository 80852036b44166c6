/*
 * Base adapter for the animated expandable list. It answers the group count, group lookup and
 * group and child ids from one list of groups; child counts and all row views are left to
 * subclasses.
 */
package zct.hsgd.wincrm.frame.adapter;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.widget.expandable.AnimatedExpandableListView;

/**
 * Expandable list adapter over a list of groups; subclasses give the children and build the rows.
 */
public abstract class CommExpandableAdapter<T> extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    protected List<T> mObjects;

    public CommExpandableAdapter(List<T> objects) {
        // A null list becomes an empty one, so getGroupCount never sees null. A given list is kept
        // rather than copied, so the caller's later changes show after a notify.
        mObjects = objects != null ? objects : new ArrayList<T>();
    }


    @Override
    public int getGroupCount() {
        return mObjects.size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return mObjects.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and move when groups are inserted or removed, which is why
        // hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
