/*
 * Base fragment that checks on each resume whether the user must accept a protocol, asking the
 * presenter to query it and showing the returned page in a scrollable web-view confirm dialog. The
 * query runs only while the shared "update_home_protocol" setting is false, and either when mTvTab
 * is true or when the tab tags are loaded and the current main tab is the "FC_VC" tab. A callback
 * status of 1 stores the setting as true, so later resumes skip the request. Any other status
 * opens the dialog: OK repeats the request with type 1, and cancel leaves the page. Errors show a
 * toast and also leave, either by jumping to main tab 0 or, when mTvTab is true, by broadcasting
 * "IM_PROTOCOL_STATUS_FINISH".
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IProtocolControl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.ProtocolOperatePresent;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.model.TagsPojo;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinWeakReferenceHelper;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class HuiProtocolFragment extends WinResBaseFragment {

    /**
     * When true, the protocol is requested without checking the tabs, and closeSelf broadcasts a
     * finish action instead of jumping to the main tab.
     */
    protected boolean mTvTab;
    protected List<TagsPojo> mTabTags;
    protected ProtocolOperatePresent mProtocolOperatePresent;
    /**
     * Static, so it is shared by every instance: while it is true, no other protocol dialog is
     * opened. It is set after show and reset by either dialog button.
     */
    protected static boolean mShowProtocolDlg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadProtocolOperate checks this for null, so a call made before onCreate does nothing.
        mProtocolOperatePresent = new ProtocolOperatePresent(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        WinLog.t(getClass().getSimpleName());
        loadProtocolOperate(0);
    }

    /**
     * The type is passed unchanged to the presenter: 0 comes from resume and clicks, 1 comes after
     * the user taps OK in the dialog.
     */
    protected void loadProtocolOperate(int type) {
        if (!UtilsSharedPreferencesCommonSetting.getBooleanValue("update_home_protocol")) {
            if (mProtocolOperatePresent != null) {
                if (mTvTab) {
                    mProtocolOperatePresent.requestSearchBrandList(type, mProtocolControl);
                } else {
                    boolean hasTvTab = false;
                    // With null or empty tags and mTvTab false, nothing is requested; subclasses
                    // call this again once their tags arrive.
                    if (!UtilsCollections.isEmpty(mTabTags)) {
                        hasTvTab = isHuiTvTab();
                        WinLog.t(hasTvTab);
                        if (hasTvTab) {
                            mProtocolOperatePresent.requestSearchBrandList(type, mProtocolControl);
                        }
                    }
                    WinLog.t();
                }
            }
        }
    }

    /**
     * Receives the presenter's answer. getWinWeakReferenceHelper returns null here.
     */
    IProtocolControl mProtocolControl = new IProtocolControl() {
        @Override
        public void onSuccess(int status, String url) {
            if (status != 1) {
                showDialog(url);
            } else {
                UtilsSharedPreferencesCommonSetting.setBooleanValue("update_home_protocol", true);
            }

            // Hides the progress dialog on both branches; the OK button shows it before
            // re-requesting.
            hideProgressDialog();
        }

        @Override
        public void onError(String msg) {
            WinToast.appendB(new WinToastParam().setMsg(msg));
            hideProgressDialog();
            closeSelf();
        }

        @Override
        public WinWeakReferenceHelper getWinWeakReferenceHelper() {
            return null;
        }
    };

    /**
     * Leaves the protocol-gated page. Outside TV mode it jumps to the main tab intent at page
     * index 0; in TV mode it sends a local broadcast that a registered receiver handles.
     */
    private void closeSelf() {
        if (!mTvTab) {
            Intent intent = ResourceObjBase.getMainTabIntent(mActivity);
            intent.putExtra("pageIndex", 0);
            NaviEngine.doJumpForward(mActivity, intent);
        } else {
            Intent i = new Intent("IM_PROTOCOL_STATUS_FINISH");
            i.putExtra("IM_PROTOCOL_STATUS_FINISH", true);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(i);
        }
    }

    private void showDialog(String url) {
        WinLog.t(mShowProtocolDlg);
        // Guard against stacking dialogs when resume or clicks trigger the request again while a
        // dialog is open.
        if (!mShowProtocolDlg) {
            WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_SCROLLABLE_WEBVIEW);
            param.setUrl(url);
            param.setHeighratio(0.75f);
            param.setOkOnClick(new WinDialog.IWinDialogOnClick() {
                @Override
                public void onClick(WinDialog dialog) {
                    dialog.dismiss();
                    showProgressDialog();
                    mShowProtocolDlg = false;
                    // Type 1 goes to the presenter; a status of 1 in the answer then stores the
                    // setting.
                    loadProtocolOperate(1);
                    addClickEvent(mActivity, "HUI_TV_PROTOCOL_AGREEMENT", null);
                }
            });

            param.setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                @Override
                public void onClick(WinDialog dialog) {
                    dialog.dismiss();
                    mShowProtocolDlg = false;
                    closeSelf();
                }
            });
            WinDialogHelper.create(mActivity, param).show();
            // Set only after show(), so both buttons must reset it, or no dialog would appear
            // again.
            mShowProtocolDlg = true;
        }
    }

    /**
     * Walks the children of the root tree and stops at the first "FC_VC" code. The result is true
     * only if that child's index equals the stored current tab index. For example, with FC_VC at
     * index 2, a current tab of 2 gives true, a current tab of 0 gives false, and no FC_VC child
     * at all gives false.
     */
    protected boolean isHuiTvTab() {
        int currentPosition = UtilsSharedPreferencesCommonSetting.getMainActivityCurrentTabIndex();
        ArrayList<ResourceObject> listNoods = ResourceObject.getChildsNood(ResourceObjBase.getRootTreeCode());
        boolean add = false;
        for (int i = 0; i < listNoods.size(); i++) {
            String tree = listNoods.get(i).getFCCode();
            WinLog.t(tree);
            if ("FC_VC".equals(tree)) {
                if (i == currentPosition) {
                    add = true;
                }
                break;
            }
        }
        return add;
    }

}
