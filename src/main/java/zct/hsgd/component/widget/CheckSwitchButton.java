package zct.hsgd.component.widget;

public class CheckSwitchButton extends android.widget.CheckBox {
}
