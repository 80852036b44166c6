/*
 * Draws group headers over a RecyclerView from a StickyRecyclerHeadersAdapter. getItemOffsets
 * leaves room above each item that starts a group, and onDrawOver draws that group's header in the
 * room. For the first visible child, onDrawOver draws its group's header at the top even in
 * mid-group and slides it up as the next group's header arrives. Header views are built, measured
 * and cached per header id. The rectangles drawn in the last pass are kept so
 * findHeaderPositionUnder can map a touch back to an adapter position.
 */
package zct.hsgd.component.widget.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the group headers of a StickyRecyclerHeadersAdapter above the first item of each group;
 * the header of the group at the top stays pinned until the next group pushes it up.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;
    // Header views by header id; each is bound once, with the position that first asked for it,
    // and reused until invalidateHeaders.
    private final LongSparseArray<View> mHeaders = new LongSparseArray<View>();
    // Rectangles of the headers drawn in the latest onDrawOver, keyed by the adapter position they
    // were drawn for.
    private final LongSparseArray<Rect> mHeaderRects = new LongSparseArray<Rect>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    // Call when header contents change: cached views are never rebound, so without this their old
    // content stays.
    public void invalidateHeaders() {
        mHeaders.clear();
        mHeaderRects.clear();
    }

    View getHeaderView(RecyclerView parent, int position) {
        long id = mAdapter.getHeaderId(position);
        View header = mHeaders.get(id);
        if (header == null) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Width is exactly the parent's, less its horizontal padding as the header's layout
            // params allow; height is unbounded, so the header takes its natural height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            header.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                    header.getLayoutParams().width),
                    ViewGroup.getChildMeasureSpec(heightSpec, 0, header.getLayoutParams().height));
            // Laid out at the origin; onDrawOver places it by translating the canvas.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaders.put(id, header);
        }
        return header;
    }

    private boolean startsGroup(int position) {
        // A negative position (a view no longer bound to the adapter) or a negative header id
        // never starts a group.
        if (position < 0 || mAdapter.getHeaderId(position) < 0) {
            return false;
        }
        // Example: header ids 1, 1, 2 make positions 0 and 2 group starts, and position 1 not.
        return position == 0 || mAdapter.getHeaderId(position - 1) != mAdapter.getHeaderId(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (startsGroup(position)) {
            // The header's height becomes the item's top offset, leaving the gap where onDrawOver
            // draws the header.
            outRect.top = getHeaderView(parent, position).getMeasuredHeight();
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        mHeaderRects.clear();
        int count = parent.getChildCount();
        // Negative ids are skipped below, so this sentinel never equals a real id and the first
        // header is always drawn.
        long drawnId = Long.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || mAdapter.getHeaderId(position) < 0) {
                continue;
            }
            long id = mAdapter.getHeaderId(position);
            // Past the first child, only group starts get a header; the first child always draws
            // its group's header, which keeps it pinned.
            if (id == drawnId || (i > 0 && !startsGroup(position))) {
                continue;
            }
            View header = getHeaderView(parent, position);
            // Normally the header fills the gap above its item; the clamp at 0 keeps the pinned
            // header at the top edge while no next group pushes it.
            int top = Math.max(0, child.getTop() - header.getMeasuredHeight());
            if (i == 0) {
                // The top group's header sticks, pushed up by the next group's first item.
                for (int j = 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPos = parent.getChildAdapterPosition(next);
                    if (nextPos != RecyclerView.NO_POSITION && startsGroup(nextPos)
                            && mAdapter.getHeaderId(nextPos) != id) {
                        // The top that puts this header's bottom on the next header's top: with
                        // the next item at 70 and both headers 40 tall, 70 - 40 - 40 = -10, so the
                        // header is drawn 10 px above the edge.
                        int limit = next.getTop() - getHeaderView(parent, nextPos).getMeasuredHeight()
                                - header.getMeasuredHeight();
                        // A limit of 0 or more means the next header is still below, so the pinned
                        // header stays at 0.
                        top = Math.min(0, limit) < 0 ? limit : 0;
                        break;
                    }
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
            // Stored in the RecyclerView's coordinates for hit tests by findHeaderPositionUnder.
            mHeaderRects.put(position, new Rect(parent.getPaddingLeft(), top,
                    parent.getPaddingLeft() + header.getMeasuredWidth(), top + header.getMeasuredHeight()));
            // Later children of the same group are then skipped.
            drawnId = id;
        }
    }

    /** Adapter position of the header drawn at (x, y), or -1. */
    /** The section (header id) of the item at this adapter position. */
    public long getHeaderId(int position) {
        return mAdapter.getHeaderId(position);
    }

    // Checks only the rectangles of the most recent draw pass, in ascending position order, and
    // returns the first one that contains the point.
    public int findHeaderPositionUnder(int x, int y) {
        for (int i = 0; i < mHeaderRects.size(); i++) {
            if (mHeaderRects.valueAt(i).contains(x, y)) {
                return (int) mHeaderRects.keyAt(i);
            }
        }
        return -1;
    }
}
