package zct.hsgd.component.libadapter.winrelyapp;

import android.app.Activity;

/**
 * Checks that the apps this app relies on are installed and up to date.
 */
public interface IRelyCheck {

    void checkRelyApk(Activity activity);

    void showForce(Activity activity);
}
