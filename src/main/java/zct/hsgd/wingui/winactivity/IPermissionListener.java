/*
 * Callback that receives forwarded runtime permission results with their request code.
 */
package zct.hsgd.wingui.winactivity;

public interface IPermissionListener {
    void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults);
}
