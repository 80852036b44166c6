/*
 * Requests the current store user's tab tags and forwards them to the tab view, and blends two
 * ARGB colours for gradient effects. The mIsReq flag lets only one tag request run at a time. The
 * flag is set before the request goes out and cleared in both outcome callbacks, which also tell
 * the view the request is complete.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import android.graphics.Color;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvTabImpl;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.model.TabTagPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class TvTabPresenter extends WRPBasePresenter{

    private HuiTvManager mHuiTvManager;
    private IHuiTvTabImpl mTabIml;

    /**
     * While true, getTvTab returns at once, so repeated calls during a pending request are
     * dropped.
     */
    private boolean mIsReq = false; // 重复请求标示

    public TvTabPresenter(IHuiTvTabImpl iHuiTvTabImpl) {
        super(iHuiTvTabImpl);
        mTabIml = iHuiTvTabImpl;
        mHuiTvManager = new HuiTvManager();
    }

    /**
     * 首页话题请求列表
     *
     */
    public void getTvTab() {
        if (!mIsReq) { // 如果没有请求过,才去请求
            mIsReq = true;
            IWinUserInfo user = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
            if (user != null) {
                // The "storeid" value of the logged-in user is sent as the user code.
                String userCode = user.getString("storeid");
                mHuiTvManager.getTabTag(userCode, getWRP(new IProtocolCallback<TabTagPojo>() {
                    @Override
                    public void onSuccessful(ResponseData<TabTagPojo> result) {
                        // The flag is cleared before the view is notified, so the view may start a
                        // new request from inside these callbacks.
                        mIsReq = false;
                        // Completion is reported even when the response holds no data; tags are
                        // passed on only when data is present.
                        mTabIml.onReqComplete();
                        if (result != null && result.getData() != null) {
                            mTabIml.onTabTags(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(ResponseData result) {
                        mIsReq = false;
                        mTabIml.onReqComplete();
                        mTabIml.onError(result.getSubMessage());
                    }

                    @Override
                    public void onDone() {
                        // Drops the presenter's strong reference to this callback once the request
                        // has finished.
                        TvTabPresenter.this.removeStrongReference(this);
                    }
                }));
            }
        }
    }


    // 计算渐变效果
    public int blendARGB(int color1, int color2, float ratio) {
        // Each channel is interpolated linearly, so ratio 0 gives color1 and ratio 1 gives color2.
        // For example, alpha 255 blended toward alpha 0 at ratio 0.25 gives 255 * 0.75 = 191.25,
        // which the int cast truncates to 191.
        final float inverseRatio = 1f - ratio;
        final float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
        final float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
        final float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
        final float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

}
