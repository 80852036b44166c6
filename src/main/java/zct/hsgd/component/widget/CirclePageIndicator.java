package zct.hsgd.component.widget;

public class CirclePageIndicator extends android.view.View {
}
