package zct.hsgd.component.widget.timedialog;

public class SinglePickerDialog {
}
