package zct.hsgd.component.activity;

public class NetworkInfoFragment extends zct.hsgd.component.common.WinResBaseFragment {
}
