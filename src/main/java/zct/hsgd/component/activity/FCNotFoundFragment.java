package zct.hsgd.component.activity;

public class FCNotFoundFragment extends zct.hsgd.component.common.WinResBaseFragment {
}
