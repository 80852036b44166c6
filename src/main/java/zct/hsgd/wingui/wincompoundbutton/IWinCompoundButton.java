package zct.hsgd.wingui.wincompoundbutton;

/**
 * A two-state control. setWinChecked changes the state without calling the listener; the
 * listener hears only the user's toggles.
 */
public interface IWinCompoundButton {

    void setWinChecked(boolean checked);

    boolean isWinChecked();

    void lsetWinOnCheckedChangeListener(WinCompoundBotton.IOnWinCheckedChangeListener listener);
}
