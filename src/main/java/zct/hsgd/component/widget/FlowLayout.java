package zct.hsgd.component.widget;

public class FlowLayout extends android.view.ViewGroup {
}
