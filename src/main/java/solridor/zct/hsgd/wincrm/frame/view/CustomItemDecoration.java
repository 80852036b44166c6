/*
 * Draws dividers for a RecyclerView whose items sit three to a row. The orientation, fixed in the
 * constructor or by setOrientation, decides the drawing path. drawVertical draws a line along the
 * bottom of each item, and drawHorizontal draws a line on the right of selected items.
 * getItemOffsets reserves matching space by the divider's intrinsic size. The divider defaults to
 * the theme's listDivider and can be replaced with setDrawable. Both draw paths reuse mBounds as
 * scratch space for each child's bounds.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 每行3项的列表分隔线
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration{
	/**
	 * Holds a single attribute, read at index 0 in the constructor.
	 */
	private static final int[] ATTRS = new int[]{ android.R.attr.listDivider };

	public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;

	public static final int VERTICAL = LinearLayoutManager.VERTICAL;

	private Drawable mDivider;

	private int mOrientation;

	private final Rect mBounds = new Rect();

	public CustomItemDecoration(Context context, int orientation) {
		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		// The TypedArray is recycled right after the drawable is read from it.
		mDivider = a.getDrawable(0);
		a.recycle();
		setOrientation(orientation);
	}

	public void setOrientation(int orientation) {
		// Only the two LinearLayoutManager constants are accepted; any other int throws.
		if (orientation != HORIZONTAL && orientation != VERTICAL) {
			throw new IllegalArgumentException(
					"Invalid orientation. It should be either HORIZONTAL or VERTICAL");
		}
		mOrientation = orientation;
	}

	public void setDrawable(Drawable drawable) {
		if (drawable == null) {
			throw new IllegalArgumentException("Drawable cannot be null.");
		}
		mDivider = drawable;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// The item count comes from the layout manager, so without one nothing is drawn.
		if (parent.getLayoutManager() == null) {
			return;
		}
		if (mOrientation == VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	//画纵向分割线
	private void drawVertical(Canvas canvas, RecyclerView parent) {
		canvas.save();
		final int left;
		final int right;

		// When the list clips to its padding, lines span only the padded width and the canvas is
		// clipped to match; otherwise they span the full width.
		if (parent.getClipToPadding()) {
			left = parent.getPaddingLeft();
			right = parent.getWidth() - parent.getPaddingRight();
			canvas.clipRect(left, parent.getPaddingTop(), right,
					parent.getHeight() - parent.getPaddingBottom());
		} else {
			left = 0;
			right = parent.getWidth();
		}
		final int childCount = parent.getChildCount();
		final int itemCount = parent.getLayoutManager().getItemCount();
		// Works out how many trailing items get no bottom divider. With 8 items this is 7 % 3 =
		// 1, so positions 0–6 get one and 7 does not. With 7 items it is 6 % 3 = 0, so every
		// item gets one.
		final int spaceForPic = (itemCount - 1) % 3;
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);

			// Compares adapter positions against the adapter's item count.
			if (parent.getChildAdapterPosition(child) < (itemCount - spaceForPic)) {
				parent.getDecoratedBoundsWithMargins(child, mBounds);
				// Adding translationY makes the line follow an item while it is being animated.
				final int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
				// The line fills the bottom strip of the decorated bounds, which is the space
				// getItemOffsets reserved.
				final int top = bottom - mDivider.getIntrinsicHeight();
				mDivider.setBounds(left, top, right, bottom);
				mDivider.draw(canvas);
			}
		}
		// Pairs with save() so the clip does not carry over to later drawing.
		canvas.restore();
	}

	//画横向分割线
	private void drawHorizontal(Canvas canvas, RecyclerView parent) {
		canvas.save();
		final int top;
		final int bottom;
		if (parent.getClipToPadding()) {
			top = parent.getPaddingTop();
			bottom = parent.getHeight() - parent.getPaddingBottom();
			canvas.clipRect(parent.getPaddingLeft(), top,
					parent.getWidth() - parent.getPaddingRight(), bottom);
		} else {
			top = 0;
			bottom = parent.getHeight();
		}

		final int childCount = parent.getChildCount();
		final int itemCount = parent.getLayoutManager().getItemCount();
		final int spaceForPic = (itemCount - 1) % 3;
		// Vertical lines are skipped for positions divisible by 3 and for trailing positions. With
		// 8 items, len = 8 − 1 − 1 = 6, so lines are drawn right of positions 1, 2, 4 and 5
		// only.
		for (int i = 0, len = (itemCount - spaceForPic - 1); i < childCount; i++) {
			final View child = parent.getChildAt(i);
			int pos = parent.getChildAdapterPosition(child);
			if (pos % 3 == 0 || pos >= len) {
				continue;
			}
			parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
			// Adding translationX keeps the vertical line attached to an item that is moving.
			final int right = mBounds.right + Math.round(ViewCompat.getTranslationX(child));
			final int left = right - mDivider.getIntrinsicWidth();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(canvas);
		}
		canvas.restore();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Position 0 gets no inset. Every other item gets the divider's height below it in
		// VERTICAL mode, or its width on the right in HORIZONTAL mode. With a 2px divider in
		// VERTICAL mode, item 1 gets outRect (0, 0, 0, 2).
		int childLayoutPosition = parent.getChildLayoutPosition(view);
		if (childLayoutPosition == 0) {
			outRect.set(0, 0, 0, 0);
		} else {
			if (mOrientation == VERTICAL) {
				outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
			} else {
				outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
			}
		}
	}
}
