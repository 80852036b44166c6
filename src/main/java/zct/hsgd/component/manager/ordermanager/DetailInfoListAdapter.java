package zct.hsgd.component.manager.ordermanager;

public class DetailInfoListAdapter extends android.widget.BaseAdapter {
}
