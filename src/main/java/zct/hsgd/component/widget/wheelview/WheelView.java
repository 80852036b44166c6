package zct.hsgd.component.widget.wheelview;

public class WheelView extends android.view.View {
}
