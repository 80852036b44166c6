package zct.hsgd.winbase.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps the content above the soft keyboard in full-screen windows, where adjustResize does not
 * work: while the keyboard covers part of the window, the content view gets that much bottom
 * padding.
 */
public class UtilsKeyboardPatch {

    private final View mContentView;
    private final View mDecorView;

    private final ViewTreeObserver.OnGlobalLayoutListener mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            mDecorView.getWindowVisibleDisplayFrame(visible);
            int height = mDecorView.getRootView().getHeight();
            int covered = height - visible.bottom;
            // A covered part under a quarter of the window is the navigation bar, not a keyboard.
            int padding = covered > height / 4 ? covered : 0;
            if (mContentView.getPaddingBottom() != padding) {
                mContentView.setPadding(mContentView.getPaddingLeft(), mContentView.getPaddingTop(),
                        mContentView.getPaddingRight(), padding);
            }
        }
    };

    public UtilsKeyboardPatch(Activity activity, View contentView) {
        mContentView = contentView;
        mDecorView = activity.getWindow().getDecorView();
    }

    public void enable() {
        if (mContentView != null) {
            mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
        }
    }
}
