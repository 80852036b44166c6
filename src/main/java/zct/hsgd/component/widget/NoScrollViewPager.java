package zct.hsgd.component.widget;

public class NoScrollViewPager extends androidx.viewpager.widget.ViewPager {
}
