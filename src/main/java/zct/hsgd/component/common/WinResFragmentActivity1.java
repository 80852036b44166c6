package zct.hsgd.component.common;

/**
 * A second host of resource pages, for pages that must live beside a WinResFragmentActivity
 * instead of replacing it (the bridge web content page).
 */
public class WinResFragmentActivity1 extends WinResFragmentActivity {
}
