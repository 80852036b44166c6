package zct.hsgd.component.widget;

public class WinTipsWindow extends android.widget.PopupWindow {
}
