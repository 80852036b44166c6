package zct.hsgd.component.widget;

public class ClearEditText extends android.widget.EditText {
}
