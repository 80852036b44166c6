package zct.hsgd.component.poi;

public class DistributionAdapter extends android.widget.BaseAdapter {
}
