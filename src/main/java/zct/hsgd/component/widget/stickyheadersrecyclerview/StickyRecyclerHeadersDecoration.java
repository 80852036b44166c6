package zct.hsgd.component.widget.stickyheadersrecyclerview;

public class StickyRecyclerHeadersDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
}
