package zct.hsgd.wingui.winactivity;

/**
 * A screen that shows short toasts.
 */
public interface IShowToast {

    void showToast(String toast);

    void showToast(int stringId);
}
