package zct.hsgd.component.widget;

public class WinCountDownTextView extends android.widget.TextView {
}
