package zct.hsgd.component.widget.plalistview;

public abstract class PLA_AbsListView extends PLA_AdapterView<android.widget.ListAdapter> {
}
