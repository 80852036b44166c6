/*
 * A PLA_AbsListView that starts with at least two columns: the code constructor sets two, and the
 * attribute constructors raise any count of one or less to two. A column count above one from the
 * layout is kept.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.util.AttributeSet;

import zct.hsgd.component.widget.plalistview.PLA_AbsListView;

/**
 * A list in two columns (the column count can be set in the layout with android:numColumns).
 */
public class MultiColumnListView extends PLA_AbsListView {

    private static final int DEFAULT_COLUMNS = 2;

    public MultiColumnListView(Context context) {
        super(context);
        setNumColumns(DEFAULT_COLUMNS);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getNumColumns() <= 1) {
            setNumColumns(DEFAULT_COLUMNS);
        }
    }

    public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getNumColumns() <= 1) {
            setNumColumns(DEFAULT_COLUMNS);
        }
    }
}
