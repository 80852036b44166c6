package zct.hsgd.component.widget.expandable;

public class AnimatedExpandableListView extends android.widget.ExpandableListView {
}
