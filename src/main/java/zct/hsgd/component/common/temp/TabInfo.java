package zct.hsgd.component.common.temp;

import android.view.View;

/**
 * One tab of the main tab activity: its tree code, its view in the tab bar and the page shown.
 */
public class TabInfo {

    private final String mTreecode;
    private final View mTabview;
    private Object mPage;

    public TabInfo(String treecode, View tabview) {
        mTreecode = treecode;
        mTabview = tabview;
    }

    public String getTreecode() {
        return mTreecode;
    }

    public View getTabview() {
        return mTabview;
    }

    public Object getPage() {
        return mPage;
    }

    public void setPage(Object page) {
        mPage = page;
    }
}
