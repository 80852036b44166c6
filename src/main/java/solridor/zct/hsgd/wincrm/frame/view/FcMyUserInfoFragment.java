/*
 * Shows a store user's info page: a header with store name, masked phone and avatar, counters for
 * to-do, coupons, rebate, points and stored value, and badges for order states, each of which
 * navigates elsewhere when tapped. onCreateView binds the views and click listeners. onResume and
 * onHiddenChanged call updateNum, which reloads the user, rebuilds mTreeCodeList from the
 * "dingdgl" resource children, and requests the avatar through GeneralImgManager and the counts
 * through MallManager. ProdCountCallBack writes the returned counts and web URLs back into the
 * fragment's fields, which onClick later reads to pick a web page or a tree-code jump. Order rows
 * prefer a tree code and fall back to RetailSalerOrderCheckFragment with an order status.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lkl.http.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.GeneralImgManager;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerOrderCheckFragment;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerOrderCouponFragment;
import solridor.zct.hsgd.wincrm.frame.fragment.storeinfo.MineStoreFragment;
import solridor.zct.hsgd.wincrm.frame.manager.IMiniProgramCallback;
import solridor.zct.hsgd.wincrm.frame.manager.MiniProgramManager;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.common.MessageBeanBuilder;
import zct.hsgd.component.libadapter.wechatbinding.WeChatBindingHelper;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.LoadCallback;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p7xx.model.M731OrderCountResponse;
import zct.hsgd.component.protocol.p7xx.model.M7683Request;
import zct.hsgd.component.protocol.p7xx.model.M7683Response;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.hxdorder.utils.IOrderConstants;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.CitedImageBaseFragment;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wingui.windot.WinDot;
import zct.hsgd.wingui.wintextview.WinTextView;

/**
 * Acts as its own click listener and as the image manager's callback; navigation uses mActivity,
 * so the base class and onCreateView must have run before any click arrives.
 */
public class FcMyUserInfoFragment extends CitedImageBaseFragment implements View.OnClickListener, GeneralImgManager.IGeneralImgCallback, IOrderConstants {


    private RelativeLayout mRlSalerInfo;
    private ImageView mIvHead;
    private WinTextView mWtvStoreName;
    private WinTextView mWtvStorePhone;
    private LinearLayout mLlTodo;
    private WinTextView mWtvTodoNum;
    private LinearLayout mLlCoupon;
    private WinTextView mWtvCouponNum;
    private LinearLayout mLlHuiMoney;
    private WinTextView mWtvHuiMoneyNum;
    private LinearLayout mLlWin;
    private WinTextView mWtvWinNum;
    /**
     * Set only from a successful count response; it stays null until then, so the rebate tap
     * returns without navigating.
     */
    private String mRebateIndexUrl;

    private GeneralImgManager mGimgMng;

    private ImageManager mImageManager;

    private String mHost;

    /**
     * Holds the tree codes of the "dingdgl" children in returned order. onClick reads index 0 for
     * unpaid, 1 for awaiting shipment, 2 for awaiting receipt, and 3 for both all-orders and
     * evaluate. updateNum rebuilds it on each refresh.
     */
    private ArrayList<String> mTreeCodeList = new ArrayList<String>();

    /**
     * Animation codes passed to NaviEngine: 2 for forward screens and 3 for the coupon screen.
     */
    private static final int NAVI_ANIMATION_FLIP_FROM_RIGHT = 2;
    private static final int NAVI_ANIMATION_COUPON = 3;

    /**
     * Mirrors the last onHiddenChanged value so that updateNum skips refreshing while the fragment
     * is hidden.
     */
    private boolean mIsHiddenState = false;
    private String mCouponsUrl;
    /**
     * Intent extra keys set in jumpToOrder.
     */
    private static final String ORDERSTATUS = "orderStatus";
    private static final String BYMYINFO = "byMyInfo";
    private MallManager mMallManager = new MallManager();
    private RelativeLayout mRlSendGoods;
    private WinDot mWdSendGoodsNum;
    private RelativeLayout mRlReceiving;
    private WinDot mWdReceivingNum;
    private RelativeLayout mRlEvaluate;
    private WinDot mWdEvaluateNum;
    private LinearLayout mLlPay;
    private WinTextView mWtvPayNum;
    private WinDot mWdUnPayNum;
    private RelativeLayout mRlAllOrder;
    /**
     * Holds the last bridge class looked up; each web jump overwrites it, so it carries no state
     * between clicks.
     */
    private Class<?> mCls;

    /**
     * Filled from the count response; while it is empty, the to-do tap returns early.
     */
    private String tppSignIndexUrl;

    /**
     * Selectors for the web jump helpers: 7600 opens the JS bridge fragment and 7601 a Cordova web
     * activity.
     */
    private static final int BRIDGE_WEB_TYPE_7600 = 7600;
    private static final int BRIDGE_WEB_TYPE_7601 = 7601;
    private String mPayUrl;
    private MiniProgramManager mMiniProgramManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setContentView must come first, because every findViewById below reads from this layout.
        setContentView(R.layout.saler_frgt_view_user_info);
        mMiniProgramManager = new MiniProgramManager();

        mRlSalerInfo = (RelativeLayout) findViewById(R.id.rl_saler_info);
        mRlSalerInfo.setOnClickListener(this);

        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mWtvStoreName = (WinTextView) findViewById(R.id.wtv_store_name);
        mWtvStorePhone = (WinTextView) findViewById(R.id.wtv_store_phone);
        mLlTodo = (LinearLayout) findViewById(R.id.ll_todo);
        mLlTodo.setOnClickListener(this);
        mWtvTodoNum = (WinTextView) findViewById(R.id.wtv_todo_num);
        mLlCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        mLlCoupon.setOnClickListener(this);
        mWtvCouponNum = (WinTextView) findViewById(R.id.wtv_coupon_num);
        mLlHuiMoney = (LinearLayout) findViewById(R.id.ll_huimoney);
        mLlHuiMoney.setOnClickListener(this);
        mWtvHuiMoneyNum = (WinTextView) findViewById(R.id.wtv_huimoney_num);
        mLlWin = (LinearLayout) findViewById(R.id.ll_win);
        mLlWin.setOnClickListener(this);
        mWtvWinNum = (WinTextView) findViewById(R.id.wtv_win_num);

        mRlSendGoods = (RelativeLayout) findViewById(R.id.rl_send_goods);
        mRlSendGoods.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_un_pay)).setOnClickListener(this);
        mWdSendGoodsNum = (WinDot) findViewById(R.id.windot_send_goods_num);
        mWdUnPayNum = (WinDot) findViewById(R.id.windot_unpay_num);

        mRlReceiving = (RelativeLayout) findViewById(R.id.rl_receiving);
        mRlReceiving.setOnClickListener(this);
        mWdReceivingNum = (WinDot) findViewById(R.id.windot_receiving_num);
        mRlEvaluate = (RelativeLayout) findViewById(R.id.rl_evaluate);
        mRlEvaluate.setOnClickListener(this);
        mWdEvaluateNum = (WinDot) findViewById(R.id.windot_evaluate_num);

        mRlAllOrder = (RelativeLayout) findViewById(R.id.rl_all_order);
        mRlAllOrder.setOnClickListener(this);

        mLlPay = (LinearLayout) findViewById(R.id.ll_pay);
        mLlPay.setOnClickListener(this);
        mWtvPayNum = (WinTextView) findViewById(R.id.wtv_pay_num);

        // Created with this fragment as its callback; updateNum later asks it for images by user
        // id.
        mGimgMng = new GeneralImgManager(mActivity, this);
        mImageManager = ImageManager.getInstance();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 用户信息
            case R.id.rl_saler_info: {
                addClickEvent("click_myinfo_userdetail", "", "", getString(R.string.CLICK_MYINFO_USERDETAIL));
                Intent intent;

                intent = new Intent(mActivity, MineStoreFragment.class);

                addClickEvent(mActivity, "RETAIL_USER_EVPI_SALER_HEADIMG_CLICK", "", "",
                        getString(R.string.RETAIL_USER_EVPI_SALER_HEADIMG_CLICK));
                // Opens the store detail screen with the flip-from-right animation code.
                NaviEngine.doJumpForward(mActivity, intent, NAVI_ANIMATION_FLIP_FROM_RIGHT);
                break;
            }
            case R.id.ll_todo:// 待办
                addClickEvent("click_myinfo_coupon3", "", "", "待办");
                if (TextUtils.isEmpty(tppSignIndexUrl))
                    return;
                // Picks the separator so the flag is added as a query parameter either way: "page"
                // becomes "page?hiddenTitle=1" and "page?a=1" becomes "page?a=1&hiddenTitle=1".
                // jumpWebViewByWebAddress then appends userid the same way, for example
                // "page?hiddenTitle=1&userid=7".
                if (tppSignIndexUrl.contains("?")) {
                    jumpWebViewByWebAddress(tppSignIndexUrl + "&hiddenTitle=1", "待办", BRIDGE_WEB_TYPE_7600);
                } else {
                    jumpWebViewByWebAddress(tppSignIndexUrl + "?hiddenTitle=1", "待办", BRIDGE_WEB_TYPE_7600);
                }
                break;
            case R.id.ll_coupon:// 优惠券
                addClickEvent("click_myinfo_coupon", "", "", getString(R.string.CLICK_MYINFO_COUPON));
                jumpToCoupon();

                break;
            case R.id.ll_huimoney:// 汇币
                addClickEvent("click_myinfo_points1", "", "", getString(R.string.winretail_my_info_hui_money));
                // Until a count response has supplied the rebate URL, the tap only records the
                // click event.
                if (TextUtils.isEmpty(mRebateIndexUrl))
                    return;
                jumpWebViewByWebAddress(mRebateIndexUrl, mActivity.getString(R.string.orderinfo_rebate), BRIDGE_WEB_TYPE_7600);

                break;
            case R.id.ll_win:// 积分
                // Points opens a mini program whose details come from a server request, not a
                // local page.
                gotoGBDFMiniProgram();
                break;

            case R.id.rl_all_order:// 全部订单
                addClickEvent("click_myinfo_orders_all", "", "",
                        getString(R.string.CLICK_MYINFO_ORDERS_ALL));
                // Uses the local order list with an empty status when there are fewer than four
                // tree codes or entry 3 is empty; the evaluate row also reads index 3.
                if (mTreeCodeList != null && mTreeCodeList.size() > 3 && !TextUtils.isEmpty(mTreeCodeList.get(3)))
                    jumpTreeCode(mTreeCodeList.get(3), "");
                else
                    jumpToOrder("");
                break;
            case R.id.rl_send_goods://待发货
                addClickEvent("click_myinfo_orders_tbc", "", "",
                        getString(R.string.CLICK_MYINFO_ORDERS_TBC));
                // Index 1 maps to awaiting shipment; the size check guards get(1) against a short
                // list.
                if (mTreeCodeList != null && mTreeCodeList.size() > 1 && !TextUtils.isEmpty(mTreeCodeList.get(1)))
                    jumpTreeCode(mTreeCodeList.get(1), "order_check");
                else
                    jumpToOrder("order_check");
                break;

            case R.id.rl_receiving://待收货
                addClickEvent("click_myinfo_orders_tbd", "", "",
                        getString(R.string.CLICK_MYINFO_ORDERS_TBD));
                // Index 2 maps to awaiting receipt, with "order_checked" as the fallback status.
                if (mTreeCodeList != null && mTreeCodeList.size() > 2 && !TextUtils.isEmpty(mTreeCodeList.get(2)))
                    jumpTreeCode(mTreeCodeList.get(2), "order_checked");
                else
                    jumpToOrder("order_checked");
                break;

            case R.id.rl_evaluate://用户收货
                addClickEvent("click_myinfo_orders_received", "", "",
                        getString(R.string.CLICK_MYINFO_ORDERS_RECEIVED));
                // Shares tree code index 3 with the all-orders row, but falls back with status
                // "order_finish".
                if (mTreeCodeList != null && mTreeCodeList.size() > 3 && !TextUtils.isEmpty(mTreeCodeList.get(3)))
                    jumpTreeCode(mTreeCodeList.get(3), "order_finish");
                else
                    jumpToOrder("order_finish");
                break;
            case R.id.rl_un_pay://未付款(订单支付)页面
                addClickEvent("click_myinfo_prepay", "", "",
                        getString(R.string.CLICK_MYINFO_PREPAY));
                // The fallback status here is "order_pay", while the count callback fills the
                // unpaid badge from entries whose status is "order_un_pay".
                if (mTreeCodeList != null && mTreeCodeList.size() > 0 && !TextUtils.isEmpty(mTreeCodeList.get(0)))
                    jumpTreeCode(mTreeCodeList.get(0), "order_pay");
                else
                    jumpToOrder("order_pay");
                break;
            case R.id.ll_pay:// 我的储值页
                addClickEvent("click_myinfo_prepay", "", "",
                        getString(R.string.CLICK_MYINFO_PREPAY));

                // Rebuilt on every tap from the ACT_ADDRESS base plus a fixed path that ends in
                // "?". Appending "&userid=" below therefore yields "...index?&userid=<id>".
                mPayUrl = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(
                        BaseUrlType.ACT_ADDRESS)
                        + "page/hdh/h5/index?";
                mCls = WinJSBridgeHelper.getBridgeContentFragment();
                // Nothing happens when no bridge class is registered or no user has been loaded
                // yet.
                if (mCls != null && null != mUserInfo) {
                    Intent intent = new Intent(mActivity, mCls);
                    intent.putExtra("contentdir", mPayUrl + "&userid=" + mUserInfo.getId());
                    intent.putExtra("contenttitle", mActivity.getString(R.string.winretail_my_info_my_pay));
                    NaviEngine.doJumpForward(mActivity, intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests the points mini-program details and, if they are enabled, opens the mini program
     * through the WeChat binding helper.
     */
    private void gotoGBDFMiniProgram() {
        // Disables the points row until a reply arrives so repeated taps cannot send overlapping
        // requests; both callbacks re-enable it on the UI thread.
        mLlWin.setClickable(false);
        M7683Request request = new M7683Request();
        mMiniProgramManager.getJiFenMiniProgrom(getActivity(), request, new IMiniProgramCallback<M7683Response>() {
            @Override
            public void onFail(int code, String msg, String extra) {
                // A reply may arrive after the host activity has gone, and this check avoids
                // touching a null or finishing activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Falls back to a fixed Chinese retry message when the server message is
                        // empty.
                        ToastUtils.show(getActivity(), TextUtils.isEmpty(msg) ? "获取积分小程序失败，请重试" : msg);
                        mLlWin.setClickable(true);
                    }
                });
            }

            @Override
            public void onSucc(final M7683Response result, String extra) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLlWin.setClickable(true);
                        if (result != null) {
                            String disable = result.getDisable();
                            String miniProgramType = result.getMiniProgramType();
                            String miniUrl = result.getMiniUrl();
                            Log.i("xxxxxxxx", miniUrl == null ? "--" : miniUrl);
                            String originalID = result.getOriginalID();
                            String msg = result.getMsg();
                            // Only the exact string "false" opens the mini program; null or any
                            // other value shows msg instead, if msg is present.
                            if (TextUtils.equals(disable, "false")) {
                                // 开小程序
                                WeChatBindingHelper.openMiniProgram2(getActivity(), originalID, miniUrl, miniProgramType);
                            } else {
                                // 提示
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.show(getActivity(), msg);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 跳转到对应的treecode
     *
     * @param treeCode
     */
    private void jumpTreeCode(String treeCode, final String orderStatus) {
        // On a successful load it jumps by the loaded object's tree code; on failure it opens the
        // local order list with the same status, so a failed lookup still reaches an order screen.
        NaviTreecodeJump treeCodeJump = new NaviTreecodeJump(null, new LoadCallback() {

            @Override
            public void onLoadDone(ResourceObject object, int code) {
                NaviTreecodeJump.jumpByTreecode(mActivity, object.getTreeCode());
            }

            @Override
            public void onLoadFailed() {
                jumpToOrder(orderStatus);
            }
        });
        treeCodeJump.doJump(treeCode);
    }

    /**
     * Jump to order.
     */
    private void jumpToOrder(String orderStatus) {
        Intent intent;

        // Opens the local order list with a fixed "dingdgl" tree code under "bundledata", the
        // requested status, and the BYMYINFO flag set to true.
        intent = new Intent(mActivity, RetailSalerOrderCheckFragment.class);
        // The list loads once its resource (the order node) is read; without a tree code it never would.
        Bundle node = new Bundle();
        node.putString("treecode", "dingdgl");
        intent.putExtra("bundledata", node);
        intent.putExtra(ORDERSTATUS, orderStatus);
        // 标识从我的信息界面跳转
        intent.putExtra(BYMYINFO, true);
        NaviEngine.doJumpForward(mActivity, intent, NAVI_ANIMATION_FLIP_FROM_RIGHT);
    }

    /**
     * Jump to coupon.
     */
    private void jumpToCoupon() {
        Intent intent;

        intent = new Intent(mActivity, RetailSalerOrderCouponFragment.class);
        // Started through the with-result variant using the coupon animation code.
        NaviEngine.doJumpForwardWithResult(mActivity, intent, NAVI_ANIMATION_COUPON);
    }

    /**
     * Jump to wincrm supper mall HTML page by web address.
     *
     * @param webaddress the webaddress
     * @param title      the title
     */
    private void jumpWebViewByWebAddress(String webaddress, String title, int type) {
        // A loaded user is required because userid is appended to the URL; without one the method
        // logs and returns.
        if (mUserInfo == null) {
            WinLog.el();
            return;
        }

        mHost = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(
                BaseUrlType.WEB_ADDRESS);

        String finalUrl = webaddress;
        // The separator depends on whether a query already exists: "page" becomes "page?userid=7"
        // and "page?x=1" becomes "page?x=1&userid=7".
        if (webaddress.contains("?")) {
            finalUrl += "&userid=" + mUserInfo.getId();
        } else {
            finalUrl += "?userid=" + mUserInfo.getId();
        }

        // Any type other than the two constants does nothing, and a null bridge class also ends
        // without navigating.
        if (type == BRIDGE_WEB_TYPE_7600) {
            mCls = WinJSBridgeHelper.getBridgeContentFragment();
            if (mCls != null) {
                Intent intent = new Intent(mActivity, mCls);
                intent.putExtra("contentdir", finalUrl);
                intent.putExtra("contenttitle", title);
                NaviEngine.doJumpForward(mActivity, intent);

            }
        } else if (type == BRIDGE_WEB_TYPE_7601) {
            WinCordovaHelper.startWebContentActivity(mActivity, finalUrl, title);

        }
    }

    /**
     * 使用JSBridge
     *
     * @param webaddress
     * @param title
     * @param type 类型
     */
    private void jumpWebView(String webaddress, String title, int type) {
        if (mUserInfo == null) {
            WinLog.el();
            return;
        }

        // Unlike jumpWebViewByWebAddress, this prefixes the navigation host and always appends
        // with "&", so webaddress is expected to already carry a query string.
        mHost = NaviHelper.getNavieAddress();
        String finalUrl = mHost + webaddress + "&userid=" + mUserInfo.getId();
        if (type == BRIDGE_WEB_TYPE_7600) {
            mCls = WinJSBridgeHelper.getBridgeContentFragment();
            if (mCls != null) {
                Intent intent = new Intent(mActivity, mCls);
                intent.putExtra("contentdir", finalUrl);
                intent.putExtra("contenttitle", title);
                NaviEngine.doJumpForward(mActivity, intent);
            }
        } else if (type == BRIDGE_WEB_TYPE_7601) {
            WinCordovaHelper.startWebContentActivity(mActivity, finalUrl, title);
        }
    }

    @Override
    public void setCurrent(int index) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The state must be stored before updateNum, which reads it to decide whether to refresh;
        // becoming visible again triggers a reload.
        mIsHiddenState = hidden;
        updateNum();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume makes the counters reflect changes made on the order or web
        // screens opened from here.
        updateNum();
    }

    /**
     * update info from userMgr
     */
    private void updateNum() {
        // do nothing while fragment is hidden
        if (mIsHiddenState) {
            return;
        }

        // Without mUserMgr nothing is refreshed, including mUserInfo, which the click handlers
        // read.
        if (mUserMgr != null) {
            WinLog.t();
            mUserInfo = mUserMgr.getUserInfo();

            //获取treecode树表
            ArrayList<ResourceObject> result = ResourceObject
                    .getChildsNood("dingdgl");
            // The list is cleared before refilling so repeated refreshes neither append duplicates
            // nor shift the indices that onClick relies on.
            if (!mTreeCodeList.isEmpty()) {
                mTreeCodeList.clear();
            }
            for (ResourceObject ro : result) {
                String code = ro.getTreeCode();
                mTreeCodeList.add(code);
            }
            if (mUserInfo != null) {
                mWtvStoreName.setText(mUserInfo.getString("storename") == null ? "" : mUserInfo.getString("storename"));
                String phone = mUserInfo.getString("mobile") != null ?
                        mUserInfo.getString("mobile") : "";
                // Masks the fourth to seventh characters: "12345678901" is shown as "123****8901".
                // A number of seven characters or fewer leaves the previous text unchanged.
                if (!TextUtils.isEmpty(phone) && phone.length() > 7) {
                    phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                    mWtvStorePhone.setText(phone);
                }

                // Both requests are sent on every refresh: the avatar arrives in onSucc(List), and
                // the counts arrive in a new ProdCountCallBack bound to this fragment.
                mGimgMng.getGeneralImgs(mUserInfo.getId());
                //首页模块待办数，未付款数，积分
                mMallManager.getOrderCount(mActivity, mUserInfo.getId(), 1, new ProdCountCallBack(this));
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // Prefers the server message; otherwise it maps the code to a message through
        // ErrorInfoConstants.
        if (!TextUtils.isEmpty(msg)) {
            WinToast.show(mActivity, msg);
        } else {
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(code));
        }
    }

    @Override
    public void onDestroy() {
        // Shuts down both managers created by this fragment before the base onDestroy runs.
        mGimgMng.onDestroy();

        mMallManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSucc(JSONObject response) {

    }

    /**
     * The Class ProdCountCallBack.
     */
    static class ProdCountCallBack implements
            IMallCallback<List<M731OrderCountResponse>> {

        /**
         * A weak reference keeps a pending count request from holding a destroyed fragment alive;
         * each callback checks it before use.
         */
        private WeakReference<FcMyUserInfoFragment> mWeak;

        /**
         * Instantiates a new prod count call back.
         *
         * @param fragment the fragment
         */
        public ProdCountCallBack(FcMyUserInfoFragment fragment) {
            mWeak = new WeakReference<FcMyUserInfoFragment>(fragment);
        }

        @Override
        public void onFail(int errorCode, String msg, String httpUrl) {
            // The toast always takes its text from the error code; msg and httpUrl are ignored.
            if (mWeak.get() != null)
                WinToast.show(mWeak.get().mActivity,
                        ErrorInfoConstants.getErrMsg(errorCode));
        }

        @Override
        public void onSucc(final List<M731OrderCountResponse> result, final String json) {
            // View updates run in a ForeTask's onFore, where the fragment is read again from the
            // weak reference because it may be gone by then.
            new ForeTask() {

                @Override
                public void onFore() {
                    try {
                        FcMyUserInfoFragment fragment = mWeak.get();
                        if (fragment == null)
                            return;
                        // The header counters and URLs come from the raw json string, not from
                        // result. A parse failure skips every update below, including the order
                        // badges, and is only logged.
                        JSONObject obj = new JSONObject(json);
                        if (obj.has("tppSignCount")) {
                            fragment.mWtvTodoNum.setText(obj.getString("tppSignCount"));
                        }
                        if (obj.has("coupons")) {
                            fragment.mWtvCouponNum.setText(obj.getString("coupons"));
                        }
                        // The presence check is on "hcoin" but the value shown comes from
                        // "rebate", so the value is only shown when both keys are present.
                        if (obj.has("hcoin") && obj.has("rebate")) {
                            fragment.mWtvHuiMoneyNum.setText(obj.getString("rebate"));
                        }
                        if (obj.has("myWinning")) {
                            fragment.mWtvWinNum.setText(obj.getString("myWinning"));
                        }
                        if (obj.has("myReserve")) {
                            fragment.mWtvPayNum.setText(obj.getString("myReserve"));
                        }

                        // Read after "myWinning", so when both keys exist the points counter shows
                        // "point".
                        if (obj.has("point")) {
                            fragment.mWtvWinNum.setText(obj.getString("point"));
                        }
                        // These URLs feed later taps; the rebate and to-do rows do nothing until
                        // their URLs are set here.
                        if (obj.has("rebateIndexUrl")) {
                            fragment.mRebateIndexUrl = obj.getString("rebateIndexUrl");
                        }
                        if (obj.has("couponsUrl")) {
                            fragment.mCouponsUrl = obj.getString("couponsUrl");
                        }
                        if (obj.has("tppSignIndexUrl")) {
                            fragment.tppSignIndexUrl = obj.getString("tppSignIndexUrl");
                        }
                        int totalOrderNewCount = 0;
                        // 请求成功后更新显示数量
                        for (int i = 0; i < result.size(); i++) {
                            String orderstatus = result.get(i).orderStatus;
                            int count = 0;
                            // An unparseable or null total leaves count at 0, so one bad entry
                            // does not stop the loop.
                            try {
                                count = Integer.parseInt(result.get(i).orderTotalCount);
                            } catch (Exception e) {
                            }
                            // Each recognized status feeds one badge; other statuses only add to
                            // the total below.
                            if (TextUtils.equals(orderstatus, "order_check")) {
                                fragment.mWdSendGoodsNum.setWinCount(count);
                            } else if (TextUtils.equals(orderstatus, "order_checked")) {
                                fragment.mWdReceivingNum.setWinCount(count);
                            } else if (TextUtils.equals(orderstatus, "order_finish")) {
                                try {
                                    // The finish badge shows orderNewCount rather than the total,
                                    // and it is left unchanged if that value fails to parse.
                                    fragment.mWdEvaluateNum.setWinCount(Integer.parseInt(result.get(i).orderNewCount));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (TextUtils.equals(orderstatus, "order_un_pay")) {
                                fragment.mWdUnPayNum.setWinCount(count);
                            }
                            try {
                                // Sums orderNewCount over every entry and skips values that fail
                                // to parse: "2", "x" and "3" give 5.
                                totalOrderNewCount = totalOrderNewCount + Integer.parseInt(result.get(i).orderNewCount);
                            } catch (Exception e) {
                                totalOrderNewCount = totalOrderNewCount + 0;

                            }


                        }
                        //通知底部界面更新订单数量
                        MessageBeanBuilder builder = new MessageBeanBuilder.Builder()
                                .setOrder(true)
                                .setCntNew(totalOrderNewCount)
                                .setIm(false)
                                .setImNew(0).build();
                        // Broadcasts the summed new-order count with the order flag set and the IM
                        // count at zero.
                        MallLocalizeUtil.sendMessage(builder);


                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                }
            }.start();


        }
    }

    @Override
    public void onSucc(final List<M898Response> result) {
        // Only the first response's first item is used; a null or empty list leaves the default
        // head drawable in place.
        new ForeTask() {
            @Override
            public void onFore() {
                if (result == null || result.isEmpty()) {
                    return;
                }
                M898Response response = result.get(0);
                if (response.getItems() == null || response.getItems().isEmpty()) {
                    return;
                }
                M898Response.M898ResponseItem item = response.getItems().get(0);
                if (!TextUtils.isEmpty(item.getPurl())) {
                    // Loads purl into the head view using the options from
                    // getRountDisplayImageOptions; an empty purl is skipped.
                    mImageManager.displayImage(item
                            .getPurl(), mIvHead, getRountDisplayImageOptions(), 360);

                }

            }
        }.start();
    }

    @Override
    public void onSucc(M898Response item) {

    }

    /**
     * One default head drawable covers loading, an empty URI and failure; images are cached in
     * memory and on disk, scaled EXACTLY_STRETCHED and decoded as RGB_565.
     */
    private ImageOptions getRountDisplayImageOptions() {
        return new ImageOptions.Builder()
                .showImageOnLoading(R.drawable.saler_icon_mmbr_info_head_default)
                .showImageForEmptyUri(R.drawable.saler_icon_mmbr_info_head_default)
                .showImageOnFail(R.drawable.saler_icon_mmbr_info_head_default)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
