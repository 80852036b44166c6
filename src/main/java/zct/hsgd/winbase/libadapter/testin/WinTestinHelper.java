package zct.hsgd.winbase.libadapter.testin;

import android.app.Activity;

import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Testin 众测包适配：是否为 Testin 构建由 JENKINSENV 设置决定。
 * Testin 的 Bugout 反馈 SDK 不在本工程中，initBugout 只记录日志。
 */
public class WinTestinHelper {

    private WinTestinHelper() {
    }

    public static boolean isTestin() {
        return UtilsConfigProperties.isJenkinsTestin();
    }

    public static void initBugout(Activity activity) {
        WinLog.t("testin bugout sdk not bundled", activity.getClass().getSimpleName());
    }
}
