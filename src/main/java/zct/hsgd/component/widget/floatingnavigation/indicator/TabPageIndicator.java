package zct.hsgd.component.widget.floatingnavigation.indicator;

public class TabPageIndicator extends android.widget.HorizontalScrollView {
}
