package zct.hsgd.component.widget.floatingnavigation;

public class StickyNavLayout extends android.widget.LinearLayout {
}
