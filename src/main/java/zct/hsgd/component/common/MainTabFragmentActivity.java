package zct.hsgd.component.common;

public class MainTabFragmentActivity extends zct.hsgd.wingui.winactivity.WinStatBaseActivity {
}
