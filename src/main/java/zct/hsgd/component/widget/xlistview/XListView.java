package zct.hsgd.component.widget.xlistview;

public class XListView extends android.widget.ListView {
}
