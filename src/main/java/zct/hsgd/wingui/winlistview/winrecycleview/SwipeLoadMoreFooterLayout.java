/*
 * Shows the load-more hint for SwipeToLoadLayout. The layout calls onPull while the user drags,
 * onLoading once the load starts, and onReset when it ends. Each call only swaps the text of the
 * single TextView.
 */
package zct.hsgd.wingui.winlistview.winrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import zct.hsgd.wingui.R;

/**
 * Load-more footer of SwipeToLoadLayout: one text line, whose "normal" (pulling) and "ready"
 * (release to load) texts can be replaced.
 */
public class SwipeLoadMoreFooterLayout extends FrameLayout {

    private final TextView mHintView;
    /**
     * Default hint texts; the setters below replace them.
     */
    private int mNormalText = R.string.gui_load_more_pull;
    private int mReadyText = R.string.gui_load_more_release;

    public SwipeLoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setTextColor(0xFF666666);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mHintView.setPadding(0, pad, 0, pad);
        mHintView.setText(mNormalText);
        addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void setFootViewNormalText(int resId) {
        // The new normal text is shown at once, since it is the idle text.
        mNormalText = resId;
        mHintView.setText(resId);
    }

    public void setFootViewReadyText(int resId) {
        // Only stored, so the text on screen stays the same until the next onPull(true).
        mReadyText = resId;
    }

    /**
     * ready is true once the pull reaches the footer's full height, the point at which a release
     * starts loading.
     */
    void onPull(boolean ready) {
        mHintView.setText(ready ? mReadyText : mNormalText);
    }

    void onLoading() {
        mHintView.setText(R.string.gui_load_more_loading);
    }

    void onReset() {
        // Back to the normal text, including any replacement set through setFootViewNormalText.
        mHintView.setText(mNormalText);
    }
}
