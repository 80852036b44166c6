package zct.hsgd.wincrm.winjsbridge;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Base of the JS-bridge web screens: runs a page's call through the web action of the same name
 * (class {@code zct.hsgd.winwebaction.webaction.<name>}) and hands activity results and the end of
 * the screen to the actions it ran.
 */
public class WebBridgeBaseFragment extends WinResBaseFragment {

    private static final String ACTION_PACKAGE = "zct.hsgd.winwebaction.webaction.";

    private final List<BaseWebAction> mActions = new ArrayList<>();

    /**
     * Returns false when no web action has this name or the action did not take the call.
     */
    protected boolean executeAction(String action, String data, CallBackFunction function) {
        if (TextUtils.isEmpty(action) || mActivity == null) {
            return false;
        }
        BaseWebAction webAction;
        try {
            Class<?> cls = Class.forName(ACTION_PACKAGE + action);
            if (!BaseWebAction.class.isAssignableFrom(cls)) {
                return false;
            }
            webAction = (BaseWebAction) cls.newInstance();
        } catch (ClassNotFoundException e) {
            WinLog.t("no web action", action);
            return false;
        } catch (Exception e) {
            WinLog.e(e);
            return false;
        }
        mActions.add(webAction);
        return webAction.execute(mActivity, action, data, function);
    }

    protected boolean executeOnActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (BaseWebAction action : new ArrayList<>(mActions)) {
            if (action.onActivityResult(requestCode, resultCode, data)) {
                handled = true;
            }
        }
        return handled;
    }

    protected boolean executeOnActivityDestory() {
        boolean handled = false;
        for (BaseWebAction action : new ArrayList<>(mActions)) {
            if (action.onActivityDestory()) {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        for (BaseWebAction action : mActions) {
            action.onDestroy();
        }
        mActions.clear();
        super.onDestroy();
    }
}
