package zct.hsgd.component.widget;

public class MenuDropDownView extends android.widget.PopupWindow {
}
