package zct.hsgd.wingui.winactivity;

import zct.hsgd.widget.WinToast;

/**
 * Shows a toast for a string or a string resource id through WinToast, using the inherited
 * mActivity as context.
 */
public class WinToastBaseFragment extends WinDialogBaseFragment implements IShowToast {
    @Override
    public void showToast(String toast){
        WinToast.show(mActivity,toast);
    }
    @Override
    public void showToast(int stringId){
        WinToast.show(mActivity,stringId);
    }
}
