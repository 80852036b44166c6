package zct.hsgd.component.widget;

public class TitleBarBtnView extends android.widget.TextView {
}
