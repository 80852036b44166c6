/*
 * Maps the app's small integer permission codes to Android permission names, checks which are not
 * yet granted, and asks for only those. missing is the shared step: it turns codes into ungranted,
 * de-duplicated permission names, and needPermission, requestPermission and the must-permission
 * helpers all build on it. Results arrive later in the activity's onRequestPermissionsResult,
 * where isSuccessfulGetPermission judges the grant array. The dialogs send the user to the app's
 * settings page, or show a privacy policy once per version and record agreement in shared
 * preferences.
 */
package zct.hsgd.winbase.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Runtime permissions by the app's permission codes. A request for one code uses the code as its
 * request code; a request for several codes (and the must permissions) uses 100.
 */
public class UtilsPermission {

    /**
     * Each code is an index into PERMISSIONS, so these constants and that array must stay in the
     * same order; a new permission needs an entry in both.
     */
    public static final int RECORD_AUDIO = 0;
    public static final int READ_PHONE_STATE = 1;
    public static final int READ_CONTACTS = 2;
    public static final int CALL_PHONE = 3;
    public static final int CAMERA = 4;
    public static final int FINE_LOCATION = 5;
    public static final int COARSE_LOCATION = 6;
    public static final int WRITE_STORAGE = 7;
    public static final int READ_STORAGE = 8;
    public static final int READ_SMS = 9;

    /** Request code of a request for several codes. */
    public static final int MULTI_REQUEST_CODE = 100;

    /**
     * Indexed by the codes above, so PERMISSIONS[CAMERA], index 4, is the camera permission.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_SMS,
    };

    /** The permissions the app cannot start without: its storage. */
    private static final int[] MUST_PERMISSIONS = {WRITE_STORAGE, READ_STORAGE};

    /**
     * Private preferences file and key that hold the last policy version the user agreed to.
     */
    private static final String PRIVACY_SP = "privacy_agreement";
    private static final String PRIVACY_VERSION_KEY = "agreed_policy_version";

    /**
     * Called when the user cancels the go-to-settings dialog.
     */
    public interface IPermissionDialogCallback {
        void onNegativieButtonClick();
    }

    /**
     * Callbacks of the privacy dialog: onNegativieButtonClick for the view-policy button,
     * onLeftButtonClick for the disagree button.
     */
    public interface IPermissionDialogCallback2 {
        void onNegativieButtonClick();

        void onLeftButtonClick();
    }

    private static String[] missing(Context context, int... codes) {
        List<String> list = new ArrayList<>();
        if (codes != null) {
            for (int code : codes) {
                // Codes outside 0..9 are skipped without error, so a bad code never throws and
                // simply asks for nothing.
                if (code < 0 || code >= PERMISSIONS.length) {
                    continue;
                }
                String permission = PERMISSIONS[code];
                // A permission named twice, as with codes (CAMERA, CAMERA), is added only once.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                        && !list.contains(permission)) {
                    list.add(permission);
                }
            }
        }
        // The array is empty when codes is null or empty, when every code is out of range, or when
        // all are granted.
        return list.toArray(new String[0]);
    }

    /**
     * True when a permission of the codes is not granted yet.
     */
    public static boolean needPermission(Context context, int... codes) {
        return missing(context, codes).length > 0;
    }

    /**
     * Asks for the missing permissions of the codes; the result comes to the activity's
     * onRequestPermissionsResult.
     */
    public static void requestPermission(Activity activity, int... codes) {
        String[] permissions = missing(activity, codes);
        // When nothing is missing, no request is made and onRequestPermissionsResult is never
        // called, so callers must handle that path themselves.
        if (permissions.length == 0) {
            return;
        }
        // A single code becomes the request code, so CAMERA gives 4; two or more codes give 100
        // even if only one of them is missing. codes cannot be null here, because a null codes
        // yields no missing permissions and returns above.
        int requestCode = (codes.length == 1) ? codes[0] : MULTI_REQUEST_CODE;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean needMustPermission(Activity activity) {
        return needPermission(activity, MUST_PERMISSIONS);
    }

    /**
     * Makes the same request as requestPermission with several codes, always under request code
     * 100.
     */
    public static void requesetMustPermission(Activity activity) {
        String[] permissions = missing(activity, MUST_PERMISSIONS);
        if (permissions.length > 0) {
            ActivityCompat.requestPermissions(activity, permissions, MULTI_REQUEST_CODE);
        }
    }

    /**
     * True when the storage permissions still have to be asked for.
     */
    public static boolean storagePermission(Activity activity) {
        return needMustPermission(activity);
    }

    /**
     * True when every permission of the result was granted.
     */
    public static boolean isSuccessfulGetPermission(int requestCode, int[] grantResults) {
        // An empty result counts as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // One denial among several permissions makes the whole result false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void permissionDialog(Activity activity) {
        permissionDialog(activity, "", null);
    }

    /**
     * Tells the user that a permission is off: "settings" opens the app's settings page, "cancel"
     * calls back.
     */
    public static void permissionDialog(final Activity activity, String permissionName,
                                        final IPermissionDialogCallback callback) {
        // On a missing or finishing activity, returns without showing anything and without any
        // callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // An empty name falls back to a generic word in the message.
        String what = TextUtils.isEmpty(permissionName) ? "相关" : permissionName;
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("请在设置中打开" + what + "权限，以便正常使用此功能。")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens the app's details page; no callback runs for
                        // it.
                        openAppSettings(activity);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onNegativieButtonClick();
                        }
                    }
                })
                .show();
    }

    /**
     * Shows the privacy policy of this version until the user agrees to it once: "agree" records
     * the version, "disagree" is the left button, "view" the negative one.
     */
    public static void privacyAgreementDialog(final Activity activity, final String policyVer,
                                              String policyContent, final IPermissionDialogCallback2 callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final android.content.SharedPreferences sp = activity.getSharedPreferences(PRIVACY_SP, Context.MODE_PRIVATE);
        // A null stored value means nothing has been agreed yet. If policyVer is null as well,
        // TextUtils.equals treats the two as equal and no dialog shows.
        if (TextUtils.equals(policyVer, sp.getString(PRIVACY_VERSION_KEY, null))) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage(policyContent)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Storing the version is what stops the dialog from showing next time;
                        // apply writes it asynchronously. No callback runs on agree.
                        sp.edit().putString(PRIVACY_VERSION_KEY, policyVer).apply();
                    }
                })
                .setNeutralButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onLeftButtonClick();
                        }
                    }
                })
                .setNegativeButton("查看协议", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onNegativieButtonClick();
                        }
                    }
                })
                .show();
    }

    /**
     * Opens the app's notification settings.
     */
    public static void notificationSetting(Activity activity) {
        // The package extra tells the notification settings page which app to show.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // Where that page cannot be started, the exception is logged and the general app
            // details page is opened instead.
            WinLog.e(e);
            openAppSettings(activity);
        }
    }

    private static void openAppSettings(Activity activity) {
        // The package: uri names this app for the details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // A failure here is only logged, so callers get no signal that settings did not open.
            WinLog.e(e);
        }
    }
}
