package zct.hsgd.component.widget;

public class MultiColumnListView extends zct.hsgd.component.widget.plalistview.PLA_AbsListView {
}
