/*
 * Drives a warehouse ordering screen that chooses a dealer, shows its shop header, coupon strip
 * and cart bar, and hosts a two-tab pager of brand and class product lists. onCreate builds the
 * presenter, which is handed this fragment, and the two child fragments. onCreateView reads the
 * brand code, dealer id and task id from the launching intent, or from user info.
 * onResourceDownloadSuccess starts the dealer load, and results come back through the
 * IWareHouseImpl methods. setDefaultDealer fills the header and the child arguments, and
 * hasActivity then attaches the children to the pager. mSelectedDealer is shared state: clicks are
 * ignored and getDealerId returns null until it is set.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.winim.IWinChatIF;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.newdatamodle.CouponList;
import zct.hsgd.component.protocol.newdatamodle.CouponModel;
import zct.hsgd.component.protocol.p7xx.model.M714ResultItem;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.NoScrollViewPager;
import zct.hsgd.component.widget.floatingnavigation.indicator.TabPageIndicator;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.IWebBridge;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.model.BridgeModel;
import zct.hsgd.winbase.model.ResultJsModel;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.wincrm.frame.adapter.NewShopCouponListAdapter;
import zct.hsgd.wincrm.frame.adapter.WareHouseFragmentAdapter;
import zct.hsgd.wincrm.frame.impl.IWareHouseImpl;
import zct.hsgd.wincrm.frame.impl.IWareListener;
import zct.hsgd.wincrm.frame.presenter.WareHousePresenter;
import zct.hsgd.wincrm.frame.view.PopCouponList;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class WareHouseFragment extends PreOrderBaseFragment implements IWareHouseImpl, View.OnClickListener, IWebBridge, AppBarLayout.OnOffsetChangedListener {

    /**
     * Request code for the cart jump in jumpToShopCart. In onActivityResult, RESULT_OK closes this
     * screen and any other result clears both children's product caches.
     */
    private static final int ORDER_REQUEST_CODE = 1;
    /**
     * Request code for the dealer picker. A successful result carries the chosen Dealer under
     * "resout_data" and a brand code under "brandCode".
     */
    private static final int SET_DEFAULT_DEALER = 123;
    private WareHousePresenter mPresenter;
    private TextView mShopName;
    private TextView mShopDesc;
    private TextView mDiscountInfo;
    private TextView mDealerTip;
    private LinearLayout mPromotionLayout;
    private TextView mCouponMoney;
    private ImageView mShoppingcartImg;
    private TextView mTotalPriceTv;
    private TextView mNumcountTv;
    private Button mOkBtn;
    private LinearLayout mLayoutDealer;
    private Toolbar mToolbar;
    /**
     * Stays null until setDefaultDealer runs. onClick returns early and getDealerId returns null
     * while it is null.
     */
    private Dealer mSelectedDealer;
    private PopCouponList mCouponPop;
    private TabPageIndicator mTabPageIndicator;
    private NoScrollViewPager mViewPager;
    private WareHouseFragmentAdapter mAdapter;
    private WareHouseBrandFragment mBrandFragment;
    private WareHouseClassFragment mClassFragment;
    /**
     * Holds the "bundledata" bundle from the launching intent. jumpToShopCart creates it if it is
     * absent and changes it in place, so keys written by one cart jump remain for the next.
     */
    private Bundle mExtraBundle;

    /**
     * Stays empty until hasActivity adds the brand fragment and then the class fragment. Pager
     * positions index into this list, so 0 is the brand tab and 1 is the class tab.
     */
    protected List<WinResBaseFragment> mFragments;
    /**
     * Set from the "fromshoppingcart" extra. When true, the cart icon and the OK button return
     * RESULT_OK to the caller instead of opening the cart again.
     */
    private boolean mIsFromShoppingcart = false;
    private RelativeLayout mShowppingcard1;
    private RelativeLayout mShowppingcard2;
    private String mBrandCode;
    private String mTaskId;
    private CoordinatorLayout mCoordinatorLayout;
    /**
     * Updated by onPageSelected. onOffsetChanged shows brand tips only while it is 0.
     */
    private int mCurrentFragmentPositon =0;
    /**
     * Read only in onPageSelected. When true, page 0 hides both cart bars and drops the pager's
     * bottom margin.
     */
    private boolean mIsShowAct = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTheme(R.style.Warehouse_Style);
        mPresenter = new WareHousePresenter(this, mPreOrderNo);
        mCouponPop = new PopCouponList(mActivity, mPresenter);
        mBrandFragment = new WareHouseBrandFragment();
        mClassFragment = new WareHouseClassFragment();
        mBrandFragment.setPreOrderNo(mPreOrderNo);
        mClassFragment.setPreOrderNo(mPreOrderNo);
        mFragments = new ArrayList<>();
        mBrandFragment.setWareListener(mWareListener);
        mClassFragment.setWareListener(mWareListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.preorder_frgt_ware_house);
        mShopName = (TextView) findViewById(R.id.tv_shop_name);
        mShopDesc = (TextView) findViewById(R.id.tv_shop_desc);
        mDiscountInfo = (TextView) findViewById(R.id.tv_discount);
        mDealerTip = (TextView) findViewById(R.id.dealer_tip);
        mNumcountTv = (TextView) findViewById(R.id.txt_numcount);
        mShoppingcartImg = (ImageView) findViewById(R.id.img_shoppingcart);
        mTotalPriceTv = (TextView) findViewById(R.id.tv_total_price);
        mCouponMoney = (TextView) findViewById(R.id.tv_coupon_one);
        mOkBtn = (Button) findViewById(R.id.btn_ok);
        mPromotionLayout = (LinearLayout) findViewById(R.id.layout_promotion);
        mLayoutDealer = (LinearLayout) findViewById(R.id.layout_dealer);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.ware_indicator);
        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        // A limit of 2 keeps both tabs alive while the other is shown. setNoScroll turns off
        // swiping, so pages change only through the indicator or setCurrentItem.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setNoScroll(true);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mShowppingcard1 = (RelativeLayout) findViewById(R.id.rl_bottom);
        mShowppingcard2 = (RelativeLayout) findViewById(R.id.rl_showppingcard);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        Bundle par = mActivity.getIntent().getBundleExtra("bundledata");
        mExtraBundle = par;
        if (par != null) {
            mBrandCode = par.getString("brandCode");
            addEvent("click_warehouse_kj", TAG + mBrandCode);
            mTaskId = mExtraBundle.getString("taskId");
            mIsFromShoppingcart = mExtraBundle.getBoolean("fromshoppingcart", false);
        }
        // The user profile is used only when the intent supplied neither a brand code nor a dealer
        // id. For example, an intent carrying brandCode "B1" skips this block and leaves mDealerId
        // as inherited.
        if (TextUtils.isEmpty(mBrandCode) && TextUtils.isEmpty(mDealerId)) {
            mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
            mBrandCode = mUserInfo.getString("brandcode");
            mDealerId = mUserInfo.getString("dealerId");
            addEvent("click_warehouse_kj", mBrandCode + mDealerId + TAG);
        }

        // Resets the stored cart count, so the showShoppingCart call in onResume starts from an
        // empty-cart display.
        MallLocalizeUtil.setShopCartCount(0);

        mBrandFragment.setParentTitleView(mTitleBarView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Refreshes the cart bar each time the screen returns to the front, for example after
        // coming back from the cart page.
        super.onResume();
        showShoppingCart();
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    @Override
    public void onInitTitleBar(ResourceObjTitle resobjTitle) {
        super.onInitTitleBar(resobjTitle);
        if (Project.isWinretailsr()) {}
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mLayoutDealer.setOnClickListener(this);
        mDiscountInfo.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        mShoppingcartImg.setOnClickListener(this);

        findViewById(R.id.coupon_layout).setOnClickListener(this);
        AppBarLayout mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mAppBarLayout.addOnOffsetChangedListener(this);
    }


    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        setPageInfo("page_warehouse_cangku", null, null, getString(R.string.WAREHOUSE_PAGE));
        // The adapter wraps the shared mFragments list while that list is still empty. hasActivity
        // fills the list later and sets this adapter on the pager.
        mAdapter = new WareHouseFragmentAdapter(getChildFragmentManager(), mFragments);
        // A known dealer id is loaded with the flag true. Otherwise the brand code is sent in the
        // same argument slot with the flag false.
        if (!TextUtils.isEmpty(mDealerId)) {
            mPresenter.loadBrandDealerFromNet(mDealerId, mSalerId, mTaskId, mDriverId, true);
        } else {
            mPresenter.loadBrandDealerFromNet(mBrandCode, mSalerId, mTaskId, mDriverId, false);
        }
    }

    /**
     * Records the dealer and tags the title bar with a bundle of order context. It also fills the
     * header texts and logos, asks for coupon tips and the cart count, and gives both children the
     * same arguments. The children get dealerId (the selected dealer), receive_dealer_id (the
     * intent or profile mDealerId) and footPureFlag taken from the resource object.
     */
    private void updateDealerInfo(Dealer dealer) {
        mSelectedDealer = dealer;

        Bundle bundle = new Bundle();
        bundle.putString("pre_order_no", mPreOrderNo);
        bundle.putString("dealerId", mSelectedDealer.dealerId);
        bundle.putString("salerId", mSalerId);
        bundle.putString("CustSapid", mCustSapId);
        bundle.putString("taskId", mTaskId);
        bundle.putString("brand_code", mBrandCode);
        bundle.putString("flag", "winchannel-sfa");

        mTitleBarView.getTitleCenterView().setTag(bundle);

        String footPureFlag = null;
        if (mResObj != null) {
            // The tag is set on the right-button child at the same index as the matching right
            // object. This relies on the title bar's right buttons being in the same order as
            // getRightObjs.
            for (int i = 0; i < mResObj.getTitle().getRightObjs().size(); i++) {
                ResourceObject obj = mResObj.getTitle().getRightObjs().get(i);
                if ("FC_SCAN_SEARCH".equals(obj.getFCCode())) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("dealerId", mSelectedDealer.dealerId);
                    mTitleBarView.getRightButton().getChildAt(i).setTag(bundle1);
                }

            }

            if (mResObj.getObject() != null) {
                footPureFlag = mResObj.getObject().optString("reslongdesc");
            }
        }

        String text = null;
        if (!TextUtils.isEmpty(dealer.name)) {
            mShopName.setText(dealer.name);
        }

        if (!TextUtils.isEmpty(dealer.deliveryTime) && "1".equals(dealer.deliveryTime)) {
            text = getResources().getString(R.string.RETAIL_HOUR_TO_ARRIVED);
        } else if (!TextUtils.isEmpty(dealer.deliveryTime) && "2".equals(dealer.deliveryTime)) {
            text = getResources().getString(R.string.RETAIL_HOUR_TO_ARRIVED_LONG);
        }

        //是否显示质量安全logo
        if (!TextUtils.isEmpty(dealer.qualitySafe) && "0".equals(dealer.qualitySafe)) {
            View v = findViewById(R.id.iv_quality);
            v.setVisibility(View.VISIBLE);
        }
        //是否显示售后服务logo
        if (!TextUtils.isEmpty(dealer.afterSaleService) && "0".equals(dealer.afterSaleService)) {
            View v = findViewById(R.id.iv_services);
            v.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(mSelectedDealer.extraInfo)) {
            mDealerTip.setVisibility(View.GONE);
        }
        // 获取优惠券标签
        if (!Project.isWinretailsr()) {
            mPresenter.getCouponTips(mUserInfo.getString("storeid"), mSelectedDealer.dealerId);
        }

        // 检查买手在经销商是否存在购物车
        mPresenter.getShoopingCartNum(mSalerId, mSelectedDealer.dealerId, mTaskId, mDriverId);
        Bundle args = new Bundle();
        args.putString("dealerId", mSelectedDealer.dealerId);
        args.putString("receive_dealer_id", mDealerId);
        args.putString("salerId", mSalerId);
        args.putString("driverCustomerId", mDriverId);
        args.putString("brandCode", mBrandCode);
        args.putString("taskId", mTaskId);
        args.putString("footPureFlag", footPureFlag);
        mBrandFragment.setArguments(args);
        mClassFragment.setArguments(args);

        //设置辅助信息
        mShopDesc.setText(text);
    }

    @Override
    public void finishActivity() {
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void setDefaultDealer(Dealer dealer, String prodCode, boolean book) {
        mSelectedDealer = dealer;
        updateDealerInfo(dealer);
        //判断经销商是否有活动
        mPresenter.hasPromotionActConf(mSelectedDealer.dealerId, BaiduMapHelper.getLatitude() + "", BaiduMapHelper.getLongitude() + "");

        //上报预点餐经销商
        mPresenter.setDefaultDealer(prodCode, mSalerId, mDriverId, dealer, book);

    }

    @Override
    public void showCoupon(List<M714ResultItem> list) {
        NewShopCouponListAdapter mCoupAdapter = new NewShopCouponListAdapter(mActivity, LayoutInflater.from(mActivity), list);
        Dialog dialog = mActivity.createDialog(new WinDialogParam(WinDialogParam.CONFIRM_CANCEL_BTN_PLACED_ON_RIGHTTOP).setLayoutResid(R.layout.preorder_frgt_copuse_new_shop_layout)
                .setCancelableOnBack(true).setHeight((int) (UtilsScreen.getScreenHeight(WinBase.getApplicationContext()) * 0.8)));
        ListView lv = (ListView) dialog.findViewById(R.id.list);
        ((TextView) dialog.findViewById(R.id.tv_coupon_tip)).setText(String.format(getString(R.string.dlg_new_shop_coupouse), list.size() + ""));
        lv.setAdapter(mCoupAdapter);
        dialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }

    @Override
    public void jumpToCheckDealer(String ownerId, String prodCode) {
        Class cl = BaiduMapHelper.getRetailSalerDealerPickerFragment();
        if (cl != null) {
            Intent intent = new Intent(mActivity, cl);
            intent.putExtra("key_data", ownerId);
            intent.putExtra("brandCode", prodCode);
            intent.putExtra("taskId", mTaskId);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, SET_DEFAULT_DEALER);
        }
    }

    @Override
    public void jumpToChatActivity(ImChatInfo info) {
        // The chat library may be absent. In that case the jump is skipped without error.
        IWinChatIF iif = WinChatParserHelper.getWinChatLibHelper();
        if (iif != null) {
            info.setActivity(mActivity);
            iif.jumpChatActivity(info);
        }
    }

    @Override
    public String getDealerId() {
        return mSelectedDealer != null ? mSelectedDealer.dealerId : null;
    }

    @Override
    public void showShoppingCart() {
        int cartCount = MallLocalizeUtil.getShopCartCount();
        String amount = MallLocalizeUtil.getShopCartTotalPrice();
        int prodCount = MallLocalizeUtil.getShopCartTotalProdNum();

        // With an empty cart the count text always shows 0 and the price view is hidden;
        // otherwise the price view is shown.
        if (cartCount == 0) {
            mTotalPriceTv.setVisibility(View.GONE);
            mNumcountTv.setText(String.format(WinBase.getApplicationContext().getString(R.string.search_order_prodcount), 0 + ""));
        } else {
            mTotalPriceTv.setVisibility(View.VISIBLE);
            mTotalPriceTv.setText(this.getString(R.string.wr_standerd_price_format, String.format("%1$.2f", Double.parseDouble(amount))));
            mNumcountTv.setText(String.format(WinBase.getApplicationContext().getString(R.string.retail_order_prodcount2), cartCount + "", prodCount + ""));
        }

        // Only outside a pre-order, meaning mPreOrderNo is empty, is the count published to
        // TempData, announced by two local broadcasts and written back to MallLocalizeUtil.
        if (TextUtils.isEmpty(mPreOrderNo)) {
            TempData.put("SHOPPING_CART_COUNT", cartCount);
            LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("SHOPPING_CART_COUNT"));
            LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("REFLESH_UPDATE_SHOPPING_CART"));
            MallLocalizeUtil.setShopCartCount(cartCount);
        }
    }


    @Override
    public void getCouponTipSuccess(String couponTip) {
        if (!TextUtils.isEmpty(couponTip)) {
            if (couponTip.contains(getString(R.string.preorder_scan_send))) {
                mCouponMoney.setText(R.string.coupon_gift);
            } else {
                String content = String.format(getString(R.string.ware_reduce_money), couponTip);
                mCouponMoney.setText(UtilsStringSpannable.setStrSize(content, 14, content.length() - 1, content.length()));
            }
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.coupon_layout);
        layout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams param = layout.getLayoutParams();
        BitmapFactory.Options one = UtilsBitmap.getDrawableOptions(R.drawable.preorder_bg_coupon_one);
        BitmapFactory.Options two = UtilsBitmap.getDrawableOptions(R.drawable.preorder_bg_coupon_two);

        if (param instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams fParm = (RelativeLayout.LayoutParams) param;
            int contentWidth = UtilsScreen.getScreenWidth(mActivity) - fParm.leftMargin - fParm.rightMargin;
            // The strip's height matches two backgrounds placed side by side at the first one's
            // aspect. For example, 1080 px screen width minus 30 px margins on each side gives
            // 1020, and 1020 * 200 / (300 + 300) = 340 with integer division. The height is only
            // resized when the strip sits in a RelativeLayout.
            param.height = contentWidth * one.outHeight / (one.outWidth + two.outWidth);
            layout.setLayoutParams(param);
        }
    }

    @Override
    public void getCouponListSuccess(CouponList couponList) {
        mCouponPop.setDataSource(couponList.getCoupons());
        mCouponPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void recieveCouponSuccess(CouponModel model) {
        // Updates only the received coupon's row inside the open popup.
        mCouponPop.refreshCouponItem(model);
    }

    @Override
    public void hasActivity(String url) {
        // Each call (once per chosen dealer) clears the list, adds the brand and class fragments
        // and re-sets the adapter.
        mFragments.clear();
        mFragments.add(mBrandFragment);
        mFragments.add(mClassFragment);
        // The fixed order, brand first and class second, is what the index checks in
        // onOffsetChanged and jsBridge depend on.
        mViewPager.setAdapter(mAdapter);
        mAdapter.setViewPage(mViewPager);
        mTabPageIndicator.setVisibility(View.VISIBLE);
        mTabPageIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Case 2 clears both product caches whatever the result code is.
        switch (requestCode) {
            case ORDER_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    NaviEngine.doJumpBack(mActivity);
                } else {
                    //删除缓存
                    if (mBrandFragment != null && mClassFragment != null) {
                        mBrandFragment.cleareProdCache();
                        mClassFragment.cleareProdCache();
                    }
                }
                break;
            case 2:
                //删除缓存
                if (mBrandFragment != null && mClassFragment != null) {
                    mBrandFragment.cleareProdCache();
                    mClassFragment.cleareProdCache();
                }
                break;
            case SET_DEFAULT_DEALER:
                // If the picker is cancelled or returns no dealer id, the screen backs out,
                // because every later step needs a selected dealer.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Dealer result = (Dealer) data.getSerializableExtra("resout_data");
                    String uuid = data.getStringExtra("brandCode");
                    if (result != null && !TextUtils.isEmpty(result.dealerId)) {
                        setDefaultDealer(result, uuid, true);
                    } else {
                        NaviEngine.doJumpBack(mActivity);
                    }
                } else {
                    NaviEngine.doJumpBack(mActivity);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a dealer is chosen. The coupon branch below reads
        // mSelectedDealer.dealerId, and the cart jump needs that id too.
        if (mSelectedDealer == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_discount) {
            addEvent("click_warehouse_cxxx", getString(R.string.WAREHOUSE_PROMOTION_CLICK));
            showDealerTipsDialog(mDiscountInfo.getText().toString());
        } else if (id == R.id.img_shoppingcart) {
            addEvent("click_warehouse_gwctz", getString(R.string.WAREHOUSE_CART_CLICK));

            // The cart icon and the OK button act the same way. A screen opened from the cart
            // returns RESULT_OK to it; otherwise the cart page opens for a result.
            if (mIsFromShoppingcart) {
                setResult(Activity.RESULT_OK);
                NaviEngine.doJumpBack(mActivity);
            } else {
                jumpToShopCart();
            }
        } else if (id == R.id.btn_ok) {
            addEvent("click_warehouse_finished", getString(R.string.WAREHOUSE_FINISH_CLICK));
            if (mIsFromShoppingcart) {
                setResult(Activity.RESULT_OK);
                NaviEngine.doJumpBack(mActivity);
            } else {
                jumpToShopCart();
            }
        } else if (id == R.id.coupon_layout) {
            // The popup appears later, in getCouponListSuccess.
            mPresenter.getCouponList(mUserInfo.getString("storeid"), mSelectedDealer.dealerId);
        }
    }

    @Override
    public void finishing() {
        // The result is set before the base class finishes, so the caller always sees RESULT_OK on
        // this path.
        setResult(Activity.RESULT_OK);
        super.finishing();

    }

    /**
     * 跳转购物车
     */
    private void jumpToShopCart() {
        // Without a dealer id no jump happens. With no launch bundle, the extras start from this
        // resource's FC and FV codes.
        if (mSelectedDealer != null && !TextUtils.isEmpty(mSelectedDealer.dealerId)) {
            if (mExtraBundle == null) {
                mExtraBundle = new Bundle();
                mExtraBundle.putString("fccode", mResObj.getFCCode());
                mExtraBundle.putString("fvcode", mResObj.getFVCode());
            }
            mExtraBundle.putString("key_dealer", mSelectedDealer.dealerId);
            mExtraBundle.putString("CustSapid", mCustSapId);
            mExtraBundle.putBoolean("isOfflineOrder", mIsOfflineOrder);
            mExtraBundle.putString("taskId", mTaskId);
            // treecode and title are removed so the launching screen's values are not passed on to
            // the cart jump.
            mExtraBundle.remove("treecode");
            mExtraBundle.remove("title");

            NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
            jump.setExtraBundle(mExtraBundle);
            String serialDesc = mResObj.getResData().getSerialDesc();
            if (TextUtils.isEmpty(serialDesc)) {
            }
            // The cart page answers with ORDER_REQUEST_CODE, which onActivityResult handles.
            jump.doJump(serialDesc, ORDER_REQUEST_CODE);
        }
    }

    /**
     * 经销通知对话框
     *
     * @param tip
     */
    public void showDealerTipsDialog(String tip) {
        // The tip is wrapped in a ScrollView, so long dealer notices can scroll inside the dialog
        // instead of being cut off.
        ScrollView scrollView = new ScrollView(mActivity);
        scrollView.setVerticalScrollBarEnabled(false);
        TextView content = new TextView(mActivity);
        content.setText(tip);
        content.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C11));
        content.setTextSize(14);
        //padding
        content.setPadding(20, 20, 10, 10);
        scrollView.addView(content);

        Dialog dialog = mActivity.createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setmMainView(scrollView)
                .setOkBtnTxt(getResources().getString(R.string.close_m))
                .setmOkBtnTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C0)));
        dialog.show();
    }

    private void handleWebType(String url) {
        // Opens the given url in the JS bridge content page under the dealer-info title. Nothing
        // happens when no bridge fragment class is registered.
        Class<?> fragment = WinJSBridgeHelper.getBridgeContentFragment();
        if (fragment != null) {
            Intent intent = new Intent(mActivity, fragment);
            intent.putExtra("islocal", false);
            intent.putExtra("contenttitle", getString(R.string.dealerinfo_title));
            intent.putExtra("contentdir", url);
            NaviEngine.doJumpForward(mActivity, intent);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed and dropped before the base teardown, so it no longer holds
        // this fragment.
        mPresenter.onDestroy();
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        //viewPage底部padding值计算方式 = appbar以及toolbar的高度差+appbar偏移量=可变部分高度
        int paddingBottom = appBarLayout.getHeight() - mToolbar.getHeight() + verticalOffset;
        //第一次appbar偏移量为0,所以paddingbottom最大值为 appbar高度与toolbar高度差;
        int mPaddingBottom = appBarLayout.getHeight() - mToolbar.getHeight();
        // Both child fragments get the padding, even before they are added to mFragments, so their
        // lists stay in step with the app bar.
        mBrandFragment.setKindListViewPaddingBottom(paddingBottom);
        mClassFragment.setKindListViewPaddingBottom(paddingBottom);
        //管理下拉以及加载更多的分类
        if (!UtilsCollections.isEmpty(mFragments)) {
            for (WinResBaseFragment f : mFragments) {
                if (f != null && f instanceof WareHouseBaseFragment) {
                    WareHouseBaseFragment fragemnt = (WareHouseBaseFragment) f;
                    if (paddingBottom == 0) {
                        fragemnt.closeRefresh();
                        fragemnt.openLoadMore();
                    } else if (paddingBottom > 0 && paddingBottom < mPaddingBottom) {
                        fragemnt.closeRefresh();
                        fragemnt.closeLoadMore();
                    } else {
                        fragemnt.openRefresh();
                        fragemnt.closeLoadMore();
                    }
                }
            }
        }
        //品牌tab时显示品牌提示
        if (paddingBottom <= 0 || mCurrentFragmentPositon != 0) {
            return;
        }
        mBrandFragment.showBrandTips();
    }


    /**
     * Shows or hides the promotion row that holds mDiscountInfo.
     */
    private void isShowPromotion(boolean isShow) {
        if (isShow) {
            mPromotionLayout.setVisibility(View.VISIBLE);
        } else {
            mPromotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A brand with non-empty tips shows the promotion row with those tips; a null brand or empty
     * tips hide it. A product added to the cart in either child refreshes the cart bar.
     */
    private IWareListener mWareListener = new IWareListener() {
        @Override
        public void brandSwitch(M755Response.BrandList response) {
            if (response != null && !TextUtils.isEmpty(response.getTips())) {
                isShowPromotion(true);
                mDiscountInfo.setText(response.getTips());
            } else {
                isShowPromotion(false);
            }
        }


        @Override
        public void addProdToCartSuccess() {
            showShoppingCart();
        }
    };

    /**
     * Every click event is logged under the fixed page code "page_warehouse_cangku".
     */
    private void addEvent(String eventCode, String contain) {
        addClickEvent(mActivity, eventCode, "page_warehouse_cangku", "", contain);
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The promotion row is hidden when the class tab is selected and is not shown again
            // here for the brand tab.
            mCurrentFragmentPositon =position;
            if (mFragments.get(position) instanceof WareHouseClassFragment) {
                addEvent("click_warehouse_fenleilanmu", getString(R.string.WAREHOUSE_ALL_KIND_CLICK));
                isShowPromotion(false);
            } else if (mFragments.get(position) instanceof WareHouseBrandFragment) {
                addEvent("click_warehouse_pinpailanmu", getString(R.string.WAREHOUSE_ALL_BRAND_CLICK));
            }
            // Off page 0, or when mIsShowAct is false, both cart bars are shown and the pager area
            // keeps a 50 dp bottom margin so the bars do not cover it.
            RelativeLayout.LayoutParams toolbarLayoutParams = (RelativeLayout.LayoutParams) mCoordinatorLayout.getLayoutParams();
            if (position == 0 && mIsShowAct) {
                mShowppingcard1.setVisibility(View.GONE);
                mShowppingcard2.setVisibility(View.GONE);
                toolbarLayoutParams.setMargins(0,0,0,0);
                mCoordinatorLayout.setLayoutParams(toolbarLayoutParams);
            } else {
                mShowppingcard1.setVisibility(View.VISIBLE);
                mShowppingcard2.setVisibility(View.VISIBLE);
                toolbarLayoutParams.setMargins(0,0,0,UtilsScreen.dp2px(mActivity, 50));
                mCoordinatorLayout.setLayoutParams(toolbarLayoutParams);

            }
        }
    };

    @Override
    public ResultJsModel jsBridge(BridgeModel bridgeModel) {
        if (bridgeModel != null) {
            switch (bridgeModel.getType()) {
                case 1:
                    //打开优惠券dialog
                    mPresenter.getCouponList(mUserInfo.getString("storeid"), mSelectedDealer.dealerId);
                    break;
                case 2:
                    if(mBrandFragment!=null) {
                        int i = mFragments.indexOf(mBrandFragment);
                        mViewPager.setCurrentItem(i);
                        mBrandFragment.setCompositeList();
                        break;
                    }
                    break;
            }
            return null;
        }

        ResultJsModel jsModel = new ResultJsModel();
        if(!TextUtils.isEmpty(mDealerId)){
            jsModel.setResult(mDealerId);
        }else {
            jsModel.setResult(mSelectedDealer.dealerId);
        }
        return jsModel;
    }
}
