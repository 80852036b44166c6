/*
 * Handles another app opening this one through an ACTION_VIEW link: the link's nodeAlias query
 * value is saved to default shared preferences first. A logged-out user is then sent to
 * SplashActivity, and a required upgrade just finishes this activity. Otherwise doRequestAndJump
 * reads and clears the saved alias, loads its ResourceObject asynchronously and, in the callback,
 * picks one destination: an invalid-node tip, an authorization-gated recommendation node, a
 * goods-detail page, a product search or a tree-code jump. Consent persists under
 * "isCustomAuthAgreement"; winDialog keeps dialogs from stacking.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lkl.http.util.StringUtils;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.productsearch.RetailSalerProdSearchMainFragment;

import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.libadapter.winupgrade.WinUpgradeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.object.ResourceLoader;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.main.SplashActivity;
import zct.hsgd.wingui.winactivity.ActivityFinishManager;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 由第三方应用跳转到该应用时参数管理类
 */

public class WinOtherAppJumpActivity extends WinStatBaseActivity {

    /**
     * Last dialog created. Both dialog methods return early while it is showing, so a second
     * dialog is not opened on top of the first.
     */
    private WinDialog winDialog;

    //个人信息保护政策链接的点击
    ClickableSpan clickableSpan = new ClickableSpan() {
        // Opens the policy page through openUrl, then makes the pressed highlight transparent. The
        // cast relies on the span being set on a TextView, as showConfirmDialog does.
        @Override
        public void onClick(View widget) {
            openUrl("《示例商个人信息保护政策》", "https://web.agreements-portal.example/agreement/infoProtect.html");
            ((TextView)widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the link in color C219 with no underline, replacing the default link look.
            ds.setColor(getResources().getColor(R.color.C219));
            ds.setUnderlineText(false);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_jump_acvt);

        // handleIntent runs before the login check, so the alias is saved even when the user is
        // sent to SplashActivity instead.
        handleIntent();
        boolean isLogin = ActivityFinishManager.getInstance().isLogined();
        // doRequestAndJump is reached only by a logged-in user who needs no upgrade; the other
        // branches finish right away.
        if (isLogin) {
            boolean needUpgrade = WinUpgradeHelper.getWinUpgrade().checkUpdateVersion(this);
            WinLog.t("needUpgrade----->" + needUpgrade);
            if (!needUpgrade) {
                doRequestAndJump();
            } else {
                finish();
            }
        } else {
            Intent splashIntent = new Intent(this, SplashActivity.class);
            startActivity(splashIntent);
            finish();
        }
    }

    /**
     * 保存App跳转的参数
     */
    private void handleIntent() {
        // An ACTION_VIEW intent whose data URI has a nodeAlias parameter stores that value, so
        // nodeAlias=abc stores "abc". Any other case (no intent, no URI, no parameter) stores an
        // empty string, which overwrites an alias left from an earlier launch.
        WinLog.t("---handleIntent---");
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String nodeAlias = uri.getQueryParameter("nodeAlias");
                    if (nodeAlias != null) {
                        WinLog.t("handleIntent nodeAlias------->" + nodeAlias);
                        setStartIntent(nodeAlias);
                        return;
                    }
                }
            }
        }
        setStartIntent("");
    }


    /**
     * 保存跳转过来的nodeAlias
     */
    private void setStartIntent(String nodeAlias) {
        SharedPreferences mSP = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString("jumpFuncNodeAlias", nodeAlias);
        // commit() writes synchronously and returns only after the write finishes.
        editor.commit();
    }

    /**
     * 根据保存的nodeAlias加载资源，
     * 然后跳转到对应的功能节点
     */
    private void doRequestAndJump() {
        WinLog.t("---handleIntent---");
        SharedPreferences mSP = PreferenceManager.getDefaultSharedPreferences(this);
        String nodeAlias = mSP.getString("jumpFuncNodeAlias", "");
        // With no stored alias, this finishes and returns without jumping.
        if ("".equals(nodeAlias)) {
            finish();
            return;
        } else {
            // The alias is cleared before the load starts, so each saved jump is used only once.
            SharedPreferences.Editor editor = mSP.edit();
            editor.putString("jumpFuncNodeAlias", "");
            editor.commit();

            WinLog.t("handleIntent nodeAlias------->" + nodeAlias);

            Context context = WinBase.getApplicationContext();
            // The loader uses the application context and finds the node by alias.
            // loadResourceObject at the end starts the load, and all routing happens in this
            // callback.
            ResourceLoader resLoader = new ResourceLoader(context, null);
            resLoader.setNodeAlias(nodeAlias);   // 通过nodeAlias标识节点
            resLoader.setCallback(new ResourceLoader.IResourceDownloaderCallback() {
                @Override
                public void onResourceDownloadFinish(int resultCode, ResourceObject res) {
                    // Only resultCode 0 routes anywhere; any other code, or a null resource, falls
                    // through to finish(). Branch order decides the target: an invalid flag comes
                    // first, then the FC_Recommended_Orders code, then a goods-detail URL, then
                    // search data. Any other resource jumps by its tree code.
                    if (resultCode == 0) {
                        // 加载资源结束
                        if (res != null && StringUtils.isNotBlank(res.getInvalidFlag())) {
                            //显示节点无效提示框
                            showTipDialog(res.getInvalidFlag());
                            // Returning skips finish(); the tip dialog's cancel action finishes
                            // instead.
                            return;
                        }

                        if (res != null && "FC_Recommended_Orders".equals(res.getFCCode())) {
                            // Without saved consent the dialog is shown and the return skips
                            // finish(), keeping this activity alive for the dialog's buttons. With
                            // consent, NaviEngine runs at once and finish() follows.
                            if (!getAgreement()) {
                                //提示用户是否授权
                                showConfirmDialog(res);
                                return;
                            } else {
                                //跳转
                                NaviEngine naviEngine = new NaviEngine(null, res, WinOtherAppJumpActivity.this);
                                naviEngine.doAction();
                            }
                        } else if (res != null && StringUtils.isNotBlank(res.getJumpGoodsDetailsUrl())) {
                            //跳转商品详情
                            Class<?> cls = WinJSBridgeHelper.getBridgeContentFragment();
                            // When no bridge content class is returned, nothing opens and the
                            // activity just finishes.
                            if (cls != null) {
                                Intent gotoContent = new Intent(WinOtherAppJumpActivity.this, cls);
                                String contentUrl = res.getJumpGoodsDetailsUrl();
                                String contentTitle = getString(R.string.component_product_detail);
                                gotoContent.putExtra("contentdir", contentUrl);
                                gotoContent.putExtra("contenttitle", contentTitle);
                                NaviEngine.doJumpForwardWithResult(WinOtherAppJumpActivity.this, gotoContent, 2);
                            }
                        } else if (res != null && StringUtils.isNotBlank(res.getSearchData())) {
                            //跳转商品搜索
                            jumpToSearch(res.getSapCode(), res.getSearchData());
                        } else if (res != null) {
                            // Passes category, sap code and serial as type2, brandCode and
                            // key_dealer, plus the long description as title, then jumps by the
                            // resource's tree code.
                            NaviTreecodeJump naviTreecodeJump = new NaviTreecodeJump(mActivity);
                            Bundle extra = new Bundle();
                            String type = res.getCategory();
                            String brandCode = res.getSapCode();
                            String serialCode = res.getSerial();
                            extra.putString("type2", type);
                            extra.putString("brandCode", brandCode);
                            extra.putString("key_dealer", serialCode);
                            extra.putString("title", res.getResLongDescStr());
                            naviTreecodeJump.setExtraBundle(extra);
                            naviTreecodeJump.doJump(res.getTreeCode());
                        }
                    }
                    finish();
                }
            });
            resLoader.loadResourceObject();
        }
    }

    private void jumpToSearch(String serialCode, String searchData) {
        // The parameter named serialCode receives res.getSapCode() and is sent as "sapCode"; the
        // search text goes under "filterDataStr".
        Intent intent = new Intent(mActivity, RetailSalerProdSearchMainFragment.class);
        intent.putExtra("sapCode", serialCode);
        intent.putExtra("filterDataStr", searchData);
        NaviEngine.doJumpForwardWithResult(mActivity, intent, 1);
    }

    private boolean getAgreement() {
        SharedPreferences mSP = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false, so consent is asked until showConfirmDialog's OK stores true; nothing
        // in this class stores false.
        return mSP.getBoolean("isCustomAuthAgreement", false);
    }

    private void setAgreement(boolean isAgreement) {
        SharedPreferences mSP = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mSP.edit();
        editor.putBoolean("isCustomAuthAgreement", isAgreement);
        editor.commit();
    }

    private void openUrl(String title, String url) {
        // Does nothing when getBridgeContentFragment returns null; otherwise opens the URL with
        // the given title on that screen.
        Class<?> cls = WinJSBridgeHelper.getBridgeContentFragment();
        if (cls != null) {
            Intent gotoContent = new Intent(mActivity, cls);
            String contentUrl = url;
            String contentTitle = title;
            gotoContent.putExtra("contentdir", contentUrl);
            gotoContent.putExtra("contenttitle", contentTitle);
            // 回参
            NaviEngine.doJumpForwardWithResult(mActivity, gotoContent, 2);
        }
    }

    /**
     * 显示提示框
     */
    private void showTipDialog(String content) {
        // A dialog that is still showing blocks this one. The right button is hidden, leaving only
        // the cancel button, and its action finishes the activity.
        if (winDialog != null && winDialog.isShowing()) {
            return;
        }
        WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
        param.setTitleTxt("提示")    //设置标题文字
                .setMsgTxt(content)   //设置消息内容
                .setmMsgViewGravity(Gravity.CENTER_HORIZONTAL)
                .setCancelBtnTxt("确定")        //设置按钮文字
                .setCancelableOnBack(true)     //设置返回键是否可取消对话框
                .setRightBtnVisibility(View.GONE)
                .setOnCancel(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
        winDialog = WinDialogHelper.create(this, param);
        winDialog.show();
    }

    /**
     * 自定义授权弹框
     */
    private void showConfirmDialog(final ResourceObject res) {
        if (winDialog != null && winDialog.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.crm_acvt_custom_auth_dialog, null);
        TextView title = contentView.findViewById(R.id.title_view);
        title.setText("飞足e购");
        TextView textView = contentView.findViewById(R.id.text_view);
        //设置文本和点击监听
        String str = "您需要先开启“个性化推荐”功能方可查看“推荐规格”。我们将基于特定信息，利用算法模型并结合人为判断，向您提供下单建议。关于该功能的具体介绍，您可前往《示例商个人信息保护政策》查阅。";
        final SpannableString spannableString = new SpannableString(str);
        // The clickable range is the fixed character offsets 74 (inclusive) to 83 (exclusive) of
        // str. Any edit to the message text needs these offsets recomputed.
        spannableString.setSpan(clickableSpan, 74, 83, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        //设置可点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // OK stores consent, runs the recommendation node through NaviEngine and finishes. Cancel
        // finishes without storing anything, so the dialog appears again on the next such jump.
        WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
        param.setmMainView(contentView)
                .setOkBtnTxt("开启")
                .setCancelBtnTxt("暂不开启")
                .setCancelableOnBack(true)     //设置返回键是否可取消对话框
                .setOnCancel(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                })
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        setAgreement(true);
                        NaviEngine naviEngine = new NaviEngine(null, res, mActivity);
                        naviEngine.doAction();
                        finish();
                    }
                });
        winDialog = WinDialogHelper.create(this, param);
        winDialog.show();

    }
}
