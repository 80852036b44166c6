/*
 * Shows one dealer's storefront, with a header for the dealer, a tab per brand of products and a
 * shopping-cart bar. onCreateView wires the views and creates the presenter.
 * onResourceDownloadSuccess reads the launch bundle and asks the presenter to resolve a dealer for
 * the brand. The presenter answers through the IProdListImpl methods: setDefaultDealer stores
 * mSelectedDealer, loads products and fills the header; jumpToCheckDealer opens a picker whose
 * result comes back through onActivityResult; showBrandView builds the tabs, which needs
 * mSelectedDealer already set. Cart counts are read from MallLocalizeUtil and redrawn on resume,
 * on activity results and on callbacks from the tabs.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IProdListImpl;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.ProdListPresent;
import solridor.zct.hsgd.wincrm.frame.adapter.NewShopCouponListAdapter;
import solridor.zct.hsgd.wincrm.frame.adapter.TabFragmentPagerAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.SalerFragmentManager;
import solridor.zct.hsgd.wincrm.frame.fragment.TabFragment;
import solridor.zct.hsgd.wincrm.frame.view.SalerNewProductInfoView;
import solridor.zct.hsgd.wincrm.frame.winretail.BrandDealerManager;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.libadapter.nimhelper.entiy.ChatProtocolEntity;
import zct.hsgd.component.libadapter.winim.IWinChatIF;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p7xx.model.M714Result;
import zct.hsgd.component.protocol.p7xx.model.M714ResultItem;
import zct.hsgd.component.protocol.p7xx.model.M758Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.widget.floatingnavigation.StickyNavLayout;
import zct.hsgd.component.widget.floatingnavigation.indicator.TabPageIndicator;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.json.Json;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 零售商品列表界面
 */

public class FcProdListFragment extends WinResBaseFragment implements View.OnClickListener, IProdListImpl, SalerNewProductInfoView.IUpdateListener {

    /**
     * Request code for the dealer picker started in jumpToCheckDealer; onActivityResult matches on
     * it to apply the picked dealer.
     */
    private static final int SET_DEFAULT_DEALER = 123;
    private TabPageIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * One tab page per brand, kept in the same order as mBrands and the ViewPager pages;
     * initBrandName rebuilds it.
     */
    private List<TabFragment> mFragments = new ArrayList<>();
    private StickyNavLayout mStickyLayout;

    private ImageView mShopImageLogo, mCallPhone, mSendMsg, mSalesLogo;
    private TextView mShopName, mShopDesc, mDiscountInfo;
    private LinearLayout mTopViewLl;

    private TabFragmentPagerAdapter mAdapter;

    private TextView mNumcountTv;
    private TextView mShoppingCountTv;
    private ImageView mShoppingcartImg;
    private Button mOkBtn;

    private ProdListPresent mPresent;
    private BrandDealerManager mBrandDealerMng;
    /**
     * Dealer whose shop is shown; null until setDefaultDealer runs, and onClick ignores every
     * click while it is null.
     */
    private Dealer mSelectedDealer;
    private String mShopDescString;
    /**
     * Brand code from the launch bundle; when it is non-empty, initBrandName moves the matching
     * brand to the first tab.
     */
    private String mBrandCode;
    /**
     * Brand whose code is sent to the presenter; when the bundle carries key_dealer, its brandCode
     * is filled with that dealer id instead of mBrandCode.
     */
    private M758Response.Brand mBrand;
    /**
     * Brands backing the tabs, in page order; onPageSelected and initBrandName index it by
     * ViewPager position.
     */
    private List<M758Response.Brand> mBrands;
    /**
     * Set when the bundle title equals RetailConstants.PARAM_HPH; it then picks the "3" load
     * variant, passes "1" to the product load, hides the right title button and is handed to every
     * tab.
     */
    private boolean mIsHph = false;
    private String mEvent; //埋点事件
    private Intent mIntent;
    /**
     * Starts empty rather than null; the PARAM_HPH.equals check is written so that a null title
     * read from the bundle also gives false.
     */
    private String mParam = "";

    /**
     * Read from the fromshoppingcart extra; when true, the back paths and the cart buttons call
     * setResult(RESULT_OK) before leaving.
     */
    private boolean mIsFromShoppingcart = false;

    @Override
    public void onInitTitleBar(ResourceObjTitle resObj) {
        // Both branches go back; only the from-cart branch sets RESULT_OK first, matching
        // onActivityBackPressed and the cart buttons in onClick.
        super.onInitTitleBar(resObj);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFromShoppingcart) {
                    setResult(Activity.RESULT_OK);
                    NaviEngine.doJumpBack(mActivity);
                } else {
                    NaviEngine.doJumpBack(mActivity);
                }
            }
        });
    }

    @Override
    public boolean onActivityBackPressed() {
        // Same leave logic as the title-bar back button, after which the base class's answer is
        // returned unchanged.
        if (mIsFromShoppingcart) {
            setResult(Activity.RESULT_OK);
            NaviEngine.doJumpBack(mActivity);
        } else {
            NaviEngine.doJumpBack(mActivity);
        }
        return super.onActivityBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The theme is set before the layout is set, so views inflated from that layout can pick
        // up the page-indicator styles.
        getActivity().setTheme(R.style.Theme_PageIndicatorDefaults);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.saler_frgt_wr_prod_list);
        // Starts as an empty list so code that checks mBrands has a list before any brands arrive.
        mBrands = new ArrayList<>();
        findView();
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initData() {
        // The presenter is given this fragment as its view; its results come back through
        // setDefaultDealer, showBrandView, jumpToCheckDealer and jumpToChatActivity.
        mPresent = new ProdListPresent(this);
        mBrandDealerMng = BrandDealerManager.getInstance();
    }

    private void findView() {
        mStickyLayout = (StickyNavLayout) findViewById(R.id.sticky_layout);
        mShopImageLogo = (ImageView) findViewById(R.id.Img_shop_image_logo);
        mShopName = (TextView) findViewById(R.id.tv_shop_name);
        mShopDesc = (TextView) findViewById(R.id.tv_shop_desc);
        mDiscountInfo = (TextView) findViewById(R.id.tv_discount);
        mCallPhone = (ImageView) findViewById(R.id.img_call_phone);
        mSendMsg = (ImageView) findViewById(R.id.img_send_msg);
        mSalesLogo = (ImageView) findViewById(R.id.sales_logo);
        mTopViewLl = (LinearLayout) findViewById(R.id.id_stickynavlayout_topview);

        mShoppingcartImg = (ImageView) findViewById(R.id.img_shoppingcart);
        mOkBtn = (Button) findViewById(R.id.btn_ok);
        mShoppingCountTv = (TextView) findViewById(R.id.tv_shoppingcount);
        mNumcountTv = (TextView) findViewById(R.id.txt_numcount);

        mIndicator = (TabPageIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        // Page changes go through the indicator's listener, which logs the brand click and shows
        // or hides that brand's tips.
        mIndicator.lsetOnPageChangeListener(mPageChangeListener);

        mCallPhone.setOnClickListener(this);
        mSendMsg.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        mShoppingcartImg.setOnClickListener(this);
        mTopViewLl.setOnClickListener(this);
        mDiscountInfo.setOnClickListener(this);
        mSalesLogo.setOnClickListener(this);

        // Uses the child fragment manager because the tab fragments are nested inside this
        // fragment.
        mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Tells the sticky layout the combined height of the title bar and bottom bar, 52 dp + 49
        // dp = 101 dp, converted to pixels for the current screen.
        mStickyLayout.setTittleBottomHeight(UtilsScreen.dip2px(mActivity, 52) + UtilsScreen.dip2px(mActivity, 49));
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            String clickEvent = getString(R.string.RETAIL_HOUSE_BRAND_CLICK);
            // Builds the analytics text from the dealer id and the selected brand's code; pages
            // only exist after initBrandName, so both mSelectedDealer and mBrands are set by then.
            mEvent = String.format(clickEvent, mSelectedDealer.dealerId, mBrands.get(position).brandCode);
            addClickEvent(mActivity, "RETAIL_HOUSE_BRAND_CLICK", "", "", mEvent);
            // A brand with empty tips hides the sales logo and discount line; otherwise both are
            // shown with that brand's tips text.
            if (TextUtils.isEmpty(mBrands.get(position).tips)) {
                mSalesLogo.setVisibility(View.GONE);
                mDiscountInfo.setVisibility(View.GONE);
            } else {
                mSalesLogo.setVisibility(View.VISIBLE);
                mDiscountInfo.setVisibility(View.VISIBLE);
                mDiscountInfo.setText(mBrands.get(position).tips);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Given to every tab so a tab's own loading shows and hides this fragment's progress dialog.
     */
    TabFragment.IOnFragmentProgressListener mProgressListener = new TabFragment.IOnFragmentProgressListener() {
        @Override
        public void showFragmentProgress() {
            showProgressDialog();
        }

        @Override
        public void hideFragmentProgress() {
            hideProgressDialog();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // 每次onResume时刷新购物车数量
        showShoppingCart();
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // The bundledata extra may hold brandCode, title, key_dealer and fromshoppingcart; all of
        // them are optional.
        Bundle data = mActivity.getIntent().getBundleExtra("bundledata");
        if (data != null) {
            mBrandCode = data.getString("brandCode");
            mParam = data.getString("title");
        }
        if (RetailConstants.PARAM_HPH.equals(mParam)) {
            mIsHph = true;
            mTitleBarView.getRightButton().setVisibility(View.GONE);
        }
        String dealerId = data != null ? data.getString("key_dealer") : null;
        mIsFromShoppingcart = data != null && data.getBoolean("fromshoppingcart", false);
        // When a dealer id is present it becomes mBrand's code and the boolean load variant gets
        // true; without one, mBrandCode is used with false. HPH mode uses the "3" variant in both
        // cases.
        if (!TextUtils.isEmpty(dealerId)) {
            if (mBrand == null) {
                mBrand = new M758Response.Brand();
                mBrand.brandCode = dealerId;
            }
            if (null != mPresent) {
                if (mIsHph) {
                    mPresent.loadBrandDealerFromNet(mBrand.brandCode, "3");
                } else {
                    mPresent.loadBrandDealerFromNet(mBrand.brandCode, true);
                }
            }
        } else {
            // With neither a dealer id nor a brand code, only an error toast is shown and nothing
            // is loaded, so the page stays without a dealer.
            if (TextUtils.isEmpty(mBrandCode)) {
                WinToast.show(getApplicationContext(), R.string.mall_request_error);
            } else {
                mBrand = new M758Response.Brand();
                mBrand.brandCode = mBrandCode;
                if (mIsHph) {
                    mPresent.loadBrandDealerFromNet(mBrand.brandCode, "3");
                } else {
                    mPresent.loadBrandDealerFromNet(mBrand.brandCode, false);
                }
            }

        }
    }



    @Override
    public void onDestroy() {
        // Releases the presenter before the fragment is torn down.
        mPresent.onDestroy();
        // Only this field is cleared; the indicator still holds its own reference to the listener.
        if (mPageChangeListener != null) {
            mPageChangeListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every click handler below reads mSelectedDealer, so all clicks do nothing until a dealer
        // has been set.
        if (mSelectedDealer == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.id_stickynavlayout_topview:
                String infoEvent = String.format(getString(R.string.RETAIL_PROD_INFO_INTRODUCE_CLICK), mSelectedDealer.dealerId);
                addClickEvent(mActivity, "RETAIL_PROD_INFO_INTRODUCE_CLICK", "", "", infoEvent);
                Uri uri = Uri.parse(NaviHelper.getInstance(mActivity).getQueryUrl());
                // Without a logged-in user, only a log call is made and no page opens.
                if (mUserInfo != null) {
                    handleWebType(uri.getScheme() + "://" + uri.getAuthority()
                            + "/supplyerwap.do?method=supplyDetail&orgId="
                            + mSelectedDealer.dealerId + "&userId="
                            + mUserInfo.getId());
                } else {
                    WinLog.el();
                }
                break;
            case R.id.img_call_phone:
                // A dealer without a phone number gets a toast and no analytics event.
                if (TextUtils.isEmpty(mSelectedDealer.number)) {
                    WinToast.show(getApplicationContext(), R.string.retail_dealer_no_call);
                    return;
                }
                mEvent = String.format(mActivity.getString(R.string.RETAIL_CALL_DEALER_CLICK), mSelectedDealer.dealerId, mSelectedDealer.number);
                addClickEvent(mActivity, "RETAIL_CALL_DEALER_CLICK", "", "", mEvent);
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                mIntent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + mSelectedDealer.number));
                NaviEngine.doJumpForward(mActivity, mIntent);
                break;
            case R.id.img_send_msg:
                mEvent = String.format(getString(R.string.RETAIL_PROD_ONLINE_CLICK), mSelectedDealer.dealerId);
                addClickEvent(mActivity, "RETAIL_PROD_ONLINE_CLICK", "", "", mEvent);
                // The presenter looks up the dealer's chat account; the result arrives in
                // jumpToChatActivity.
                mPresent.request399ByDealerIdOrSalerId(mSelectedDealer.dealerId);
                break;
            // The OK button and the cart icon share one path. Coming from the cart, the page
            // simply returns with RESULT_OK. Otherwise it jumps to the treecode held in the
            // resource's serial desc, and the event is logged only in that branch.
            case R.id.btn_ok:
            case R.id.img_shoppingcart:
                mEvent = String.format(getString(R.string.RETAIL_HOUSE_FINISH_CLICK), mSelectedDealer.dealerId);
                if (mIsFromShoppingcart) {
                    setResult(Activity.RESULT_OK);
                    NaviEngine.doJumpBack(mActivity);
                } else {
                    Bundle bundle = new Bundle();
                    NaviTreecodeJump persenalJumper = new NaviTreecodeJump(mActivity);
                    persenalJumper.setExtraBundle(bundle);
                    String activialcode = mResObj.getResData().getSerialDesc();
                    persenalJumper.doJump(activialcode, 1);
                    addClickEvent(mActivity, "RETAIL_HOUSE_FINISH_CLICK", activialcode, mTreeCode, mEvent);
                }
                break;
            case R.id.tv_discount:
            case R.id.sales_logo:
                // Shows whatever the discount line currently holds, which is the tips text of the
                // selected brand.
                showDealerTipsDialog(mDiscountInfo.getText().toString());
                break;
            default:
                break;
        }
    }

    private void handleWebType(String url) {
        // When no bridge page class is registered, nothing opens.
        Class<?> cls = WinJSBridgeHelper.getBridgeContentFragment();
        if (cls != null) {
            Intent intent = new Intent(mActivity, cls);
            intent.putExtra("islocal", false);
            intent.putExtra("contenttitle",
                    getString(R.string.dealerinfo_title));
            intent.putExtra("contentdir", url);
            NaviEngine.doJumpForward(mActivity, intent);
        }
    }

    /**
     * The message goes in a ScrollView so that long tips text can scroll inside the dialog; the
     * padding values are raw pixels.
     */
    public void showDealerTipsDialog(String msg) {
        ScrollView scrollView = new ScrollView(mActivity);
        scrollView.setVerticalScrollBarEnabled(false);
        TextView messageTv = new TextView(mActivity);
        messageTv.setText(msg);
        messageTv.setTextColor(getResources().getColor(R.color.C11));
        messageTv.setTextSize(14);
        messageTv.setPadding(20, 20, 10, 10);
        scrollView.addView(messageTv);
        mActivity.createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                .setmMainView(scrollView)
                .setOkBtnTxt(getResources().getString(R.string.close_m))
                .setmOkBtnTextColor(ContextCompat.getColor(mActivity, R.color.C0))).show();
    }

    /**
     * Expects a tab to exist at the current page index; it reloads that tab's data and scrolls it.
     */
    private void refreshCurrentFrament() {
        if (mViewPager != null) {
            mFragments.get(mViewPager.getCurrentItem())
                    .refreshData();
            mFragments.get(mViewPager.getCurrentItem())
                    .scroll();
        }

    }


    @Override
    public void finishActivity() {
        NaviEngine.doJumpBack(mActivity);
    }


    @Override
    public void setDefaultDealer(List<M714ResultItem> coupons, Dealer dealer, final String brandCode, final boolean isManual) {
        if (!UtilsCollections.isEmpty(coupons)) {
            showCoupon(coupons);
        }
        mSelectedDealer = dealer;

        // Prefers the code in mBrand when both mBrand and its code are non-null, and otherwise
        // falls back to the brandCode argument; this code is the key the default dealer is saved
        // under.
        String targetCode = !(null == mBrand || null == mBrand.brandCode) ? mBrand.brandCode : brandCode;
        // The product load receives "1" in HPH mode and an empty string otherwise.
        String isH5 = "";
        if (mIsHph) {
            isH5 = "1";
        }
        // The product load uses mBrandCode, not targetCode, together with the new dealer's id.
        mPresent.loadBrandProdFromNet(mBrandCode, dealer.dealerId, isH5);
        if (mBrand != null && mBrand.brandCode != null && null != mSelectedDealer) {
            setPageInfo("RETAIL_PROD_LIST_PAGE", null, null, String.format(getString(R.string.RETAIL_PROD_LIST_PAGE), mBrand.brandCode, mSelectedDealer.dealerId));
        }
        // The progress dialog appears only for a manual pick; both save callbacks hide it.
        if (isManual) {
            showProgressDialog();
        }
        mBrandDealerMng.saveDefaultDealer(WinBase.getApplicationContext(), targetCode, dealer, new IMallCallback<Boolean>() {
            @Override
            public void onFail(int code, String errorMsg, String errorTip) {
                hideProgressDialog();
            }

            @Override
            public void onSucc(Boolean blnResut, String jsonData) {
                hideProgressDialog();
                // The response JSON is parsed into M714Result. A parse failure is printed and
                // otherwise ignored, and a non-empty coupon list opens the coupon dialog.
                if (!TextUtils.isEmpty(jsonData)) {
                    M714Result result = new M714Result();
                    try {
                        Json.from(jsonData, result);
                        ArrayList<M714ResultItem> coupons = result.coupons;
                        if (coupons != null && coupons.size() > 0) {
                            showCoupon(coupons);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, isManual);
        // The header is refreshed right away, without waiting for the save to finish.
        updateDealerInfo(dealer);
    }

    private void showCoupon(final List<M714ResultItem> coupons) {
        // Nothing is shown once the activity is gone or finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Posts the dialog work to the UI thread, so this method can be called from the save
        // callback whatever thread that runs on.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NewShopCouponListAdapter adapter = new NewShopCouponListAdapter(mActivity, LayoutInflater.from(mActivity), coupons);
                // The dialog is 80% of the screen height; for example, a 2000 px screen gives
                // (int)(2000 * 0.8) = 1600 px.
                final Dialog sDialog = mActivity.createDialog(new WinDialogParam(WinDialogParam.CONFIRM_CANCEL_BTN_PLACED_ON_RIGHTTOP).setLayoutResid(R.layout.saler_frgt_copuse_new_shop_layout)
                        .setCancelableOnBack(true).setHeight((int) (UtilsScreen.getScreenHeight(WinBase.getApplicationContext()) * 0.8)));
                ListView listView = (ListView) sDialog.findViewById(R.id.list);
                TextView tip = (TextView) sDialog.findViewById(R.id.tv_coupon_tip);
                tip.setText(String.format(getString(R.string.dlg_new_shop_coupouse), coupons.size() + ""));
                listView.setAdapter(adapter);
                sDialog.show();
                // 设置定时器
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sDialog.dismiss();
                    }
                }, 2000);
            }
        });

    }

    @Override
    public void jumpToCheckDealer(String targetCode, String exceptDealerCode) {
        // When no picker class is registered, nothing opens. Otherwise the picker's result returns
        // with SET_DEFAULT_DEALER, and onActivityResult reads resout_data and brandCode from it.
        Class<?> cls = BaiduMapHelper.getRetailSalerDealerPickerFragment();
        if (cls != null) {
            Intent intent = new Intent(mActivity, cls);
            // targetCode travels as key_data and exceptDealerCode as brandCode.
            intent.putExtra("key_data", targetCode);
            intent.putExtra("brandCode", exceptDealerCode);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, SET_DEFAULT_DEALER);
        }
    }

    @Override
    public void jumpToChatActivity(HxUserInfo dealer) {
        // A null dealer is ignored. A dealer without a chat id gets a toast, and the chat opens
        // only when a chat helper is registered.
        if (dealer != null) {
            if (!TextUtils.isEmpty(dealer.getHxId())) {
                IWinChatIF winChatIF = WinChatParserHelper.getWinChatLibHelper();
                if (winChatIF != null) {

                    ChatProtocolEntity chatProtocolEntity = new ChatProtocolEntity();
                    chatProtocolEntity.setProject("winretaildealer");
                    chatProtocolEntity.setDealerPhoneNumber(dealer.getMobile());

                    ImChatInfo chatInfo = new ImChatInfo();
                    chatInfo.setEntity(chatProtocolEntity);
                    // The chat id is lowercased before it is passed to the chat screen.
                    chatInfo.setUserHxId(dealer.getHxId().toLowerCase());
                    chatInfo.setUserNick(dealer.getNickName());
                    chatInfo.setUserCustomId(dealer.getCustomerId());
                    chatInfo.setUserName(dealer.getStoreName());
                    chatInfo.setActivity(mActivity);
                    winChatIF.jumpChatActivity(chatInfo);
                }
            } else {
                WinToast.show(getApplicationContext(), R.string.dealer_not_open_chat_funcation);
            }
        }
    }

    @Override
    public void showBrandView(List<M758Response.Brand> brands) {
        initBrandName(brands);
    }

    @Override
    public void startLocationService() {
        BaiduMapHelper.startLocationService(mActivity);
    }


    @Override
    public void checkChange(ProductItem product, boolean isCheck) {

    }


    @Override
    public void showDetail(ProductItem item) {

    }

    /**
     * Rebuilds all tabs. With mBrandCode set, the first brand whose code matches it ignoring case
     * is removed from the passed list, mutating the caller's list, and put first ahead of the
     * rest. For example, [A, B, C] with mBrandCode "b" gives [B, A, C]; with no match the order is
     * kept. Each brand's code must be non-null for the comparison.
     */
    private void initBrandName(List<M758Response.Brand> brands) {
        List<M758Response.Brand> nowbrand = new ArrayList<>();
        mFragments.clear();
        if (!TextUtils.isEmpty(mBrandCode)) {
            for (int i = 0; i < brands.size(); i++) {
                if ((mBrandCode.toLowerCase()).equals(brands.get(i).brandCode.toLowerCase())) {
                    nowbrand.add(brands.remove(i));
                    nowbrand.addAll(brands);
                    break;
                }
            }
            if (nowbrand.size() < 1) {
                nowbrand.addAll(brands);
            }
            // Each tab gets a one-element code list plus the dealer id, the HPH flag and the
            // dealer's extra info; mSelectedDealer must already be set here.
            for (int i = 0; i < nowbrand.size(); i++) {
                ArrayList<String> brandCodes = new ArrayList<>();
                brandCodes.add(nowbrand.get(i).brandCode);
                TabFragment fragment = SalerFragmentManager.getTabFragment(mSelectedDealer.dealerId, brandCodes, mIsHph, mSelectedDealer.extraInfo);
                fragment.setUpdatePriceListener(this);
                fragment.setProgressListener(mProgressListener);
                mFragments.add(fragment);
            }
            mBrands = nowbrand;
            mAdapter.setData(mFragments, nowbrand);
        } else {
            for (int i = 0; i < brands.size(); i++) {
                ArrayList<String> brandCodes = new ArrayList<>();
                brandCodes.add(brands.get(i).brandCode);
                TabFragment fragment = SalerFragmentManager.getTabFragment(mSelectedDealer.dealerId, brandCodes, mIsHph, mSelectedDealer.extraInfo);
                fragment.setUpdatePriceListener(this);
                fragment.setProgressListener(mProgressListener);
                mFragments.add(fragment);
            }
            mBrands = brands;
            mAdapter.setData(mFragments, brands);
        }
        // The indicator is bound only after the adapter has its data, so it builds tabs from the
        // new pages.
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.setViewPager(mViewPager);
        // The page listener reacts only to page changes, so the tips for the current page are
        // applied here directly; an empty brand list hides them.
        if (mBrands.isEmpty() || TextUtils.isEmpty(mBrands.get(mViewPager.getCurrentItem()).tips)) {
            mSalesLogo.setVisibility(View.GONE);
            mDiscountInfo.setVisibility(View.GONE);
        } else {
            mSalesLogo.setVisibility(View.VISIBLE);
            mDiscountInfo.setVisibility(View.VISIBLE);
            mDiscountInfo.setText(mBrands.get(mViewPager.getCurrentItem()).tips);
        }
    }

    /**
     * Tags the title's center view with a bundle holding the dealer id and HPH flag. It does the
     * same for each right-button child whose resource entry has code FC_SCAN_SEARCH, assuming the
     * right objects and the button children line up by index.
     */
    private void updateDealerInfo(Dealer dealer) {
        mSelectedDealer = dealer;
        Bundle bundle = new Bundle();
        bundle.putString("dealerId", mSelectedDealer.dealerId);
        bundle.putBoolean(RetailConstants.PARAM_HPH, mIsHph);
        mTitleBarView.getTitleCenterView().setTag(bundle);
        for (int i = 0; i < mResObj.getTitle().getRightObjs().size(); i++) {
            if (mResObj.getTitle().getRightObjs().get(i).getFCCode().equals("FC_SCAN_SEARCH")) {
                Bundle bundlee = new Bundle();
                bundlee.putString("dealerId", mSelectedDealer.dealerId);
                bundlee.putBoolean(RetailConstants.PARAM_HPH, mIsHph);
                mTitleBarView.getRightButton().getChildAt(i).setTag(bundlee);
            }
        }

        // The header image and name change only when the new value is non-empty; otherwise the
        // previous value stays on screen.
        if (!TextUtils.isEmpty(mSelectedDealer.headPic)) {
            ImageManager.getInstance().displayImage(mSelectedDealer.headPic, mShopImageLogo);
        }
        if (!TextUtils.isEmpty(mSelectedDealer.name)) {
            mShopName.setText(mSelectedDealer.name);
        }


        // A delivery time of "1" or "2" picks the short or long arrival text; any other value
        // starts the text empty. An after-sale or quality value of "0" appends "/" plus its label.
        // For example, delivery "1" with both at "0" gives arrival/after-sale/quality, while
        // delivery "3" with both at "0" gives /after-sale/quality.
        if (!TextUtils.isEmpty(mSelectedDealer.deliveryTime) && "1".equals(mSelectedDealer.deliveryTime)) {
            mShopDescString = getResources().getString(R.string.RETAIL_HOUR_TO_ARRIVED);
        } else if (!TextUtils.isEmpty(mSelectedDealer.deliveryTime) && "2".equals(mSelectedDealer.deliveryTime)) {

            mShopDescString = getResources().getString(R.string.RETAIL_HOUR_TO_ARRIVED_LONG);
        } else {
            mShopDescString = "";
        }
        if (!TextUtils.isEmpty(mSelectedDealer.afterSaleService) &&
                "0".equals(mSelectedDealer.afterSaleService)) {
            mShopDescString += "/" + getResources().getString(R.string.RETAIL_AFTER_SALE_SERVICE);
        }
        if (!TextUtils.isEmpty(mSelectedDealer.qualitySafe) &&
                "0".equals(mSelectedDealer.qualitySafe)) {
            mShopDescString += "/" + getResources().getString(R.string.RETAIL_QUALITY_ASSURANCE);
        }
        mShopDesc.setText(mShopDescString);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, a missing result, or a dealer without an id leaves the page. A valid
        // dealer is applied as a manual pick with no coupons, and the returned brandCode becomes
        // the fallback target code.
        if (requestCode == SET_DEFAULT_DEALER) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                NaviEngine.doJumpBack(mActivity);
            } else {
                Dealer dealer = (Dealer)
                        data.getSerializableExtra("resout_data");
                String except = data.getStringExtra("brandCode");
                if (dealer != null && !TextUtils.isEmpty(dealer.dealerId)) {
                    setDefaultDealer(null, dealer, except, true);
                } else {
                    NaviEngine.doJumpBack(mActivity);
                }
            }
        } else if (requestCode == REQUEST_CODE_TO_SHOPPING) {
            // Redraws the cart and clears the per-product counts in every tab.
            showShoppingCart();
            if (!UtilsCollections.isEmpty(mFragments)) {
                for (TabFragment frament : mFragments) {
                    frament.clearNum();
                }
            }
        }
    }


    @Override
    public void updatePrice() {
        // Redraws only the cart bar; updateShoppingCart also reloads the current tab.
        showShoppingCart();
        showCount();
    }

    @Override
    public void updateShoppingCart() {
        showShoppingCart();
        showCount();
        refreshCurrentFrament();
    }

    /**
     * Distinct from SET_DEFAULT_DEALER (123), so onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_CODE_TO_SHOPPING = 1;


    private void showShoppingCart() {
        // An empty cart greys out the OK button, makes it and the cart icon unclickable and hides
        // the badge; a non-empty cart restores both and shows the count. The count line is updated
        // in both cases, and only the cart icon is null-checked.
        int shopcartcount = MallLocalizeUtil.getShopCartCount();
        if (0 == shopcartcount) {
            if (null != mShoppingcartImg) {
                mShoppingcartImg.setSelected(false);
                mShoppingcartImg.setClickable(false);
            }
            mOkBtn.setBackgroundColor(WinBase.getApplicationContext().
                    getResources().getColor(R.color.C30));
            mOkBtn.setClickable(false);
            mShoppingCountTv.setVisibility(View.GONE);
        } else {
            if (null != mShoppingcartImg) {
                mShoppingcartImg.setSelected(true);
                mShoppingcartImg.setClickable(true);
            }
            mOkBtn.setBackgroundColor(WinBase.getApplicationContext().
                    getResources().getColor(R.color.C122));
            mOkBtn.setClickable(true);
            mShoppingCountTv.setVisibility(View.VISIBLE);
            mShoppingCountTv.setText(String.valueOf(shopcartcount));
        }
        mNumcountTv.setText(String.format(WinBase.getApplicationContext().getString(R.string.search_order_prodcount), "" + shopcartcount));
    }

    private void showCount() {
        // Updates only the two count texts, leaving visibility and clickability as they are.
        int shopcartcount = MallLocalizeUtil.getShopCartCount();
        mShoppingCountTv.setText(String.valueOf(shopcartcount));
        mNumcountTv.setText(String.format(WinBase.getApplicationContext().getString(R.string.search_order_prodcount), "" + shopcartcount));
    }
}
