package zct.hsgd.component.widget;

public class WinHeaderGridView extends android.widget.GridView {
}
