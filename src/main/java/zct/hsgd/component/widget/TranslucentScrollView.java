package zct.hsgd.component.widget;

public class TranslucentScrollView extends android.widget.ScrollView {
}
