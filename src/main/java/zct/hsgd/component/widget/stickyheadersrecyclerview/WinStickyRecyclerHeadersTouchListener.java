package zct.hsgd.component.widget.stickyheadersrecyclerview;

public class WinStickyRecyclerHeadersTouchListener implements androidx.recyclerview.widget.RecyclerView.OnItemTouchListener {
}
