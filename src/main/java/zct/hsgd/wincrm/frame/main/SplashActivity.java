/*
 * Puts app start-up behind a one-time agreement dialog and a storage-permission prompt, then hands
 * off to StartFragmentActivity. onCreate checks a boolean kept in default shared preferences.
 * Without it, the agreement dialog appears, and accepting stores the flag and goes straight to the
 * permission dialog. With it, doActionNext asks for permissions only when UtilsPermission reports
 * they are needed. The system's answer returns through onRequestPermissionsResult, which either
 * forwards to the next activity or shows an explanation dialog, and declining either of the first
 * two dialogs finishes the activity and kills the process.
 */
package zct.hsgd.wincrm.frame.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView; Android throws if content has already
        // been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.crm_acvt_splash);
        ScreenUtils.changeFullScreen(this, true);

        if (!getAgreement()) {
            showAgreementDialog();
        } else {
            doActionNext();
        }
    }

    /**
     * commit writes synchronously, so the flag is stored before the permission dialog is shown;
     * its boolean result is ignored.
     */
    private void setAgreement(boolean isAgreement) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isAgreement", isAgreement);
        editor.commit();
    }

    private boolean getAgreement() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false, so a fresh install or cleared app data shows the agreement dialog
        // again.
        return sharedPreferences.getBoolean("isAgreement", false);
    }

    private void showAgreementDialog() {
        View mainView = LayoutInflater.from(this).inflate(R.layout.crm_acvt_splash_dialog, null);
        TextView mTitle = (TextView) mainView.findViewById(R.id.title_view);
        mTitle.setText("飞足e购 服务协议与隐私政策");
        TextView mText = (TextView) mainView.findViewById(R.id.text_view);
        SpannableString spannableStr = new SpannableString("感谢您使用飞足e购APP，在您使用本软件过程中，我们可能会对您的部分个人信息进行采集、使用和共享。请您仔细阅读《某公司个人信息保护政策》与《某公司平台用户协议》，" +
                "并确定完全了解我们对您个人信息的处理规则。如您同意，请点击\"同意\"开始使用飞足e购，我们会尽力保护您的个人信息安全。");
        // The span bounds are character indexes into the text above, start inclusive and end
        // exclusive (55 to 68 here, 70 to 80 below); editing the wording shifts the linked ranges
        // unless these numbers are recomputed.
        spannableStr.setSpan(new URLSpan("https://web.app.example/agreement/infoProtect.html"), 55, 68, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//第一个参数是url 第2和第3个参数是开始和结束的位置
        spannableStr.setSpan(new URLSpan("https://web.app.example/agreement/userAgreement.html"), 70, 80, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//第一个参数是url 第2和第3个参数是开始和结束的位置
        mText.setText(spannableStr);
        // Without LinkMovementMethod the URL spans are drawn, but tapping them does nothing.
        mText.setMovementMethod(LinkMovementMethod.getInstance());
        WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
        param.setmMainView(mainView).setOkBtnTxt("同意").setCancelBtnTxt("不同意").setCancelableOnBack(true)
                .setOnOK(
                        new Runnable() {
                            @Override
                            public void run() {
                                setAgreement(true);
                                // After agreeing, the permission dialog is shown directly, without
                                // the needMustPermission check that doActionNext makes.
                                showPermissionDialog();
                            }
                        })
                .setOnCancel(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        // Killing the process after finish ends the app outright instead of
                        // leaving it in the background.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        Dialog dlg = WinDialogHelper.create(this, param);
        dlg.show();
    }

    private void doActionNext() {
        if (UtilsPermission.needMustPermission(this)) {
            showPermissionDialog();
        } else {
            jumpToStartFragmentActivity();
        }
    }

    private void showPermissionDialog() {
        WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
        param.setMsgTxt("我们需要调用您设备的存储权限，以便在设备中缓存图片、存储日志信息，保障App内容可正常显示。").setOkBtnTxt("同意").setCancelBtnTxt("退出").setCancelableOnBack(true).setOnOK(
                new Runnable() {
                    @Override
                    public void run() {
                        // The outcome arrives in onRequestPermissionsResult, which handles only
                        // request code 100.
                        UtilsPermission.requesetMustPermission(SplashActivity.this);
                    }
                })
                .setOnCancel(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        Dialog dlg = WinDialogHelper.create(this, param);
        dlg.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code is ignored, and the splash screen stays up.
        if (requestCode == 100) {
            if (UtilsPermission.isSuccessfulGetPermission(100, grantResults)) {
                jumpToStartFragmentActivity();
            } else {
                String allRequestStr = getResources().getString(R.string.permission_read_storage);
                UtilsPermission.permissionDialog(this, allRequestStr, new UtilsPermission.IPermissionDialogCallback() {

                    @Override
                    public void onNegativieButtonClick() {
                        // Declining here only finishes this activity; unlike in the dialogs above,
                        // the process is not killed.
                        finish();
                    }
                });
            }
        }
    }

    private void jumpToStartFragmentActivity() {
        try {
            // The class is loaded by name, so if it is missing, ClassNotFoundException is thrown;
            // the catch below only prints it, and the user stays on the splash screen.
            Class acvtCls = Class.forName("zct.hsgd.wincrm.frame.main.StartFragmentActivity");
            Intent gotoIn = new Intent(this, acvtCls);
            if (getIntent() != null) {
                // The launch URI travels as the dataFromUrl string, null when the intent has no
                // data, and all of the original extras are copied alongside it.
                gotoIn.putExtra("dataFromUrl", getIntent().getDataString());
                if (getIntent() != null && getIntent().getExtras() != null) {
                    gotoIn.putExtras(getIntent().getExtras());
                }
            }
            startActivity(gotoIn);
            finish();
            // Called after startActivity and finish so that the slide animation applies to this
            // transition.
            overridePendingTransition(R.anim.component_slide_in_right, R.anim.component_slide_out_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
