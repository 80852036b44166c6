package zct.hsgd.component.widget.plalistview;

public abstract class PLA_AdapterView<T extends android.widget.Adapter> extends android.view.ViewGroup {
}
