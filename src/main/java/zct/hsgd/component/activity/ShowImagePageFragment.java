package zct.hsgd.component.activity;

public class ShowImagePageFragment extends zct.hsgd.component.common.WinResBaseFragment {
}
