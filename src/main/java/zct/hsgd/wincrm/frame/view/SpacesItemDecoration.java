/*
 * Gives every RecyclerView item the same right and bottom gap in pixels and leaves left and top at
 * zero, so the first column and the first row get no leading space.
 */
package zct.hsgd.wincrm.frame.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int mHorizontalSpace;
    private int mVerticalSpace;

    public SpacesItemDecoration(int mHorizontalSpace, int mVerticalSpace) {
        this.mHorizontalSpace = mHorizontalSpace;
        this.mVerticalSpace = mVerticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = mHorizontalSpace;
        outRect.bottom = mVerticalSpace;
    }
}
