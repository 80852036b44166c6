package zct.hsgd.wingui.winlistview.winrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.wingui.R;

/**
 * Pull-to-refresh header of SwipeToLoadLayout: a hint line ("pull", "release", "refreshing")
 * above the children given in the layout (the last-update time).
 */
public class SwipeRefreshHeaderLayout extends LinearLayout {

    private TextView mHintView;

    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setTextColor(0xFF666666);
        mHintView.setText(R.string.gui_refresh_pull);
        addView(mHintView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param ready the pull has gone far enough to refresh on release
     */
    void onPull(boolean ready) {
        mHintView.setText(ready ? R.string.gui_refresh_release : R.string.gui_refresh_pull);
    }

    void onRefreshing() {
        mHintView.setText(R.string.gui_refresh_refreshing);
    }

    void onReset() {
        mHintView.setText(R.string.gui_refresh_pull);
    }
}
