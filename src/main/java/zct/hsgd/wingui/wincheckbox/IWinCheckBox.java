package zct.hsgd.wingui.wincheckbox;

import zct.hsgd.wingui.wincompoundbutton.IWinCompoundButton;

/**
 * The check box flavour of IWinCompoundButton.
 */
public interface IWinCheckBox extends IWinCompoundButton {
}
