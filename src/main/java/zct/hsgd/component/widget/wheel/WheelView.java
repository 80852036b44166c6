package zct.hsgd.component.widget.wheel;

public class WheelView extends android.view.View {
}
