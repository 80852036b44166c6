package zct.hsgd.wingui.winedittext;

/**
 * Status of an edit field (WinEditText.STATUS_NORMAL, _FOCUSED, _WARNING, _ERROR) with an
 * optional message.
 */
public interface IStatuChangeListener {

    void onStatusChange(int status, String msg);
}
