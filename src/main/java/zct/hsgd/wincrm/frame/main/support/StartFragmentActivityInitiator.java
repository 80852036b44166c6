/*
 * Runs one-time startup work on a background thread, then starts a login flow chosen by project
 * variant. It copies the bundled web assets to storage unless the bundled version text is already
 * recorded. It reloads the bundled resource JSON into the database when the stored version is
 * lower than the bundled one, or when the root tree code is missing or has no children. It then
 * loads the root's children and the first child's children through ResourceObject.get, hides the
 * progress dialog and starts login. Versions are kept in common shared preferences under
 * "cordova_cached" and "json_cached".
 */
package zct.hsgd.wincrm.frame.main.support;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.resmgr.object.ResourceObjectAsset;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.property.WinProperty;
import zct.hsgd.winbase.utils.UtilsAssets;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.utils.UtilsJson;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winlocatearea.areas.AreaManager;

public class StartFragmentActivityInitiator extends StartFragmentActivityLogin {
    private static final String CORDOVA_CACHED = "cordova_cached";
    private static final String WEB_DIR = "web";
    private static final Pattern PATTERN = Pattern.compile("\\\\u([0-9a-zA-Z]{4})");

    /**
     * Any exception from the initialization is logged and swallowed. The progress dialog is then
     * hidden and the login flow still starts.
     */
    protected void startInitiator() {
        // The work runs off the calling thread at background priority. A failure to lower the
        // priority is only logged, and initialization still runs.
        new Thread(new Runnable() {
            public void run() {
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Exception ignored) {
                    WinLog.e(ignored);
                }
                try {
                    startInitiatorIml();
                } catch (Exception ignored) {
                    WinLog.e(ignored);
                    hideProgressDialog();
                    if (Project.isWinretailexpress()) {
                        expressdoLogin();
                    } else if (Project.isWinretailRb()) {
                        rbDoLogin();
                    } else {
                        doLogin();
                    }
                }
            }
        }).start();
    }

    private void startInitiatorIml() throws Exception {
        showProgressDialog("正在初始化");
        Context context = mActivity.getApplicationContext();

        // Reads semicolon-separated indexes into AreaManager.AREA_FILE_ARRAY; "0;2" picks entries
        // 0 and 2. A non-numeric or out-of-range entry throws, and startInitiator catches it.
        if (!AreaManager.getInstance(context).initedArea()) {
            String AREA_FILE_TYPE = zct.hsgd.winbase.property.WinProperty.getInstance()
                    .getParameter("AREA_FILE_TYPE");
            if (!TextUtils.isEmpty(AREA_FILE_TYPE)) {
                String[] temp = AREA_FILE_TYPE.split(";");
                String[] AREA_FILE_ARRAY = new String[temp.length];
                for (int i = 0; i < temp.length; i++) {
                    AREA_FILE_ARRAY[i] = AreaManager.AREA_FILE_ARRAY[Integer.parseInt(temp[i])];
                }
            }

        }

        if (UtilsAssets.isExist(context, WEB_DIR + "/version.txt")) {
            String current = UtilsAssets.getString(context, WEB_DIR + "/version.txt", "UTF-8");
            // Skips the copy when UtilsJson.isAContainB reports that the stored "cordova_cached"
            // value already contains the bundled version text.
            if (!UtilsJson.isAContainB(UtilsSharedPreferencesCommonSetting.getStringValue(CORDOVA_CACHED), current)) {
                if (UtilsAssets.copyDir2SD(context, WEB_DIR, UtilsDir.getWebPath())) {
                    // The version is recorded only after a successful copy, so a failed copy is
                    // tried again on the next start.
                    UtilsSharedPreferencesCommonSetting.setStringValue(CORDOVA_CACHED, current);
                }
            }
        }

        int myappconfig_cached = 0;
        if (UtilsAssets.isExist(context, "bizres/json.txt") && UtilsAssets.isExist(context, "bizres/version.txt")) {
            myappconfig_cached = UtilsSharedPreferencesCommonSetting.getIntValue("json_cached");
            String newJsonVersion = UtilsAssets.getString(context, "bizres/version.txt", "UTF-8");

            JSONObject myappconfigJO = new JSONObject(newJsonVersion);
            int newJsonVersionNum = myappconfigJO.getInt("version");
            // True only when all three checks hold; with a cached 3, a bundled 3 and a root that
            // has children, the reload is skipped. A cached 2 with a bundled 3 forces the reload.
            boolean dbexisted = myappconfig_cached >= newJsonVersionNum && ResourceObjBase.isRootTreeCodeExistedInDB() && ResourceObjBase.isRootTreeCodeHasChildInDB();
            if (!dbexisted) {
                //更新数据库
                String string = UtilsAssets.getString(context, "bizres/version.txt", "UTF-8");
                if (!TextUtils.isEmpty(string)) {
                    JSONObject version = new JSONObject(string);
                    int targetVersion = version.getInt("version");
                    int currrentVersion = UtilsSharedPreferencesCommonSetting.getIntValue("json_cached");
                    WinLog.t("currrent version is: " + currrentVersion + " and target version is: " + targetVersion);
                    //如果版本更新或者是首次安装
                    if (targetVersion > currrentVersion || !ResourceObjBase.isRootTreeCodeExistedInDB() || !ResourceObjBase.isRootTreeCodeHasChildInDB()) {
                        // The bundled JSON can hold backslash-u escapes, which unicodeToStr turns
                        // into characters before parsing.
                        String jsonString = UtilsFile.getString(context, "/assets/bizres/json.txt", "UTF-8");
                        jsonString = unicodeToStr(jsonString);
                        WinLog.t(jsonString);
                        JSONObject jObject = new JSONObject(jsonString);
                        ResourceObjectAsset obj = new ResourceObjectAsset(context, jObject);
                        obj.insert2DB();
                        // The version is stored only after insert2DB returns, so an exception
                        // during the insert leaves the old value and the reload runs again on the
                        // next start.
                        UtilsSharedPreferencesCommonSetting.setIntValue("json_cached", targetVersion);
                        UtilsSharedPreferencesCommonSetting.setStringValue("json_cached_time", "" + System.currentTimeMillis());
                        //动态更新json_cached的值
                        myappconfig_cached = newJsonVersionNum;
                        UtilsSharedPreferencesCommonSetting.setIntValue("json_cached", myappconfig_cached);
                    }
                    //缓存1级目录代码，并缓存二级目录代码
                    ResourceObject rObj = ResourceObject.get(ResourceObjBase.getRootTreeCode());
                    if (rObj != null) {
                        ArrayList<String> childList = rObj.getAllChilds();
                        for (String code : childList) {
                            ResourceObject.get(code);
                        }
                        WinLog.t();
                        if (childList.size() > 0) {
                            ResourceObject rObj0 = ResourceObject.get(childList.get(0));
                            if (rObj0 != null) {
                                ArrayList<String> childList0 = rObj0.getAllChilds();
                                for (String code : childList0) {
                                    ResourceObject.get(code);
                                }
                            }
                        }
                    }
                }
            }
        }
        WinLog.t();
        hideProgressDialog();
        // Exactly one of the three login methods is called, chosen by project variant.
        if (Project.isWinretailexpress()) {
            expressdoLogin();
        } else if (Project.isWinretailRb()) {
            rbDoLogin();
        } else {
            doLogin();
        }

        WinLog.t();
    }

    @Override
    protected void onDestroy() {
        WinLog.t();
        // Resets the saved main tab index to 0 before the parent's teardown, so a later read of
        // that index gets the first tab.
        UtilsSharedPreferencesCommonSetting.setMainActivityCurrentTabIndex(0);
        super.onDestroy();
    }

    /**
     * unicode 转换成 string
     */
    private String unicodeToStr(String str) {
        Matcher matcher = PATTERN.matcher(str);
        char ch;
        StringBuffer sb = new StringBuffer(str.length());
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement is needed because a decoded "$" or backslash would otherwise be
            // read as group syntax by appendReplacement.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(Character.toString(ch)));
        }
        // Copies the text after the last match, or the whole input when nothing matched.
        matcher.appendTail(sb);
        return sb.toString();
    }
}
