package zct.hsgd.component.widget.stickyheadersrecyclerview;

public interface StickyRecyclerHeadersAdapter<VH extends androidx.recyclerview.widget.RecyclerView.ViewHolder> {
}
