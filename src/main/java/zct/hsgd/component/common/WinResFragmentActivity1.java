package zct.hsgd.component.common;

public class WinResFragmentActivity1 extends WinResFragmentActivity {
}
