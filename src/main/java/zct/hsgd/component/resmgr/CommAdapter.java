package zct.hsgd.component.resmgr;

public abstract class CommAdapter<T> extends android.widget.BaseAdapter {
}
