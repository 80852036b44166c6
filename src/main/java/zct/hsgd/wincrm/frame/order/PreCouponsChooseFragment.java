/*
 * Shows a list of coupons handed over through TempData and lets the user toggle them, while a
 * JavaScript function in a page loaded into a WebView decides what each toggle means. onCreateView
 * locks coupons already chosen elsewhere as -1 and queues the ones this owner had selected. Once
 * the page finishes loading, those queued coupons are replayed one at a time through checkCoupons.
 * Each check serializes every coupon to JSON and calls validateSelectCoupons; the page answers
 * through ScriptCallBack.onCallBack, which replaces the contents of mCoupons, refreshes the list
 * and either fires the next queued check or updates the price labels. The OK button returns
 * mCoupons through TempData under "hand_coupon".
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.component.widget.WinImageView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ISimpleImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.wintextview.WinTextView;

/**
 * 优惠券校验
 */
public class PreCouponsChooseFragment extends WinResBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView mCouponListView;
    private CouponListAdapter mCouponListAdapter;
    /**
     * Shared list read by the adapter and rewritten in place by jsonToCoupon, so list positions
     * always index into it directly.
     */
    public ArrayList<M763Response> mCoupons;
    /**
     * Coupons already selected anywhere ("selected_all"); every member is forced back to -1
     * (locked) after each refresh from the script.
     */
    private ArrayList<M763Response> mSelected;
    private ImageManager mImageManager;
    /**
     * 购物车金额
     */
    private double mTotalPrice;

    /**
     * 初始选中的优惠券
     */
    private ArrayList<M763Response> mInitSelect;

    /** 验券的url */
    private String mJsUrl;

    private WebView mWvCouponsCheck;
    private TextView mTvPrice;
    private TextView mTvSelectedPrice;
    /**
     * Set only in onPageFinished; until then onItemClick refuses taps because the validation
     * script is not available.
     */
    private boolean mJsComplete = false;
    /**
     * Greyed copies of activity-label images keyed by image uri, created lazily in fillData and
     * dropped in onDestroy.
     */
    private HashMap<String, Bitmap> mGreyBitmapContainer;
    /**
     * Set when the script reports an order amount of 0; jsonToCoupon consumes it by taking 1 back
     * from one selected coupon's reduce price.
     */
    private boolean mResultPriceZero = false;

    /**
     * Reads the coupons, marks their starting state, wires the list and OK button, configures the
     * WebView and starts loading the validation page; the initial selections are checked only
     * after that page finishes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.preorder_frgt_brand_dealerchoose);

        mImageManager = ImageManager.getInstance();

        Intent intent = getIntent();
        // The entry is removed once read, so a later opening of this screen cannot pick up the
        // same list again.
        if(null != TempData.get("coupon")) {
            mCoupons = (ArrayList<M763Response>)TempData.get("coupon");
            TempData.remove("coupon");
        }

        // With nothing to show, a toast is queued and the screen closes; returning null skips all
        // of the setup below.
        if(null == mCoupons || mCoupons.size() == 0) {
            WinToast.appendB(new WinToastParam().setMsgid(R.string.retial_no_coupons));
            NaviEngine.doJumpBack(mActivity);
            return null;
        }

        // The loop below calls contains on this list, so the caller is expected to always pass
        // "selected_all"; contains relies on M763Response equality.
        mSelected = intent.getParcelableArrayListExtra("selected_all");

        ArrayList<M763Response> initdealer = intent.getParcelableArrayListExtra(
                "current_owner_selected");
        mInitSelect = new ArrayList<>();
        // A coupon in selected_all becomes -1 even if it is also in current_owner_selected; only
        // coupons in the owner list and not locked are set to 1 and queued in mInitSelect. Other
        // coupons keep the isSelected value they arrived with.
        for (M763Response deal : mCoupons) {
            if (mSelected.contains(deal)) {
                deal.setIsSelected(-1);
            } else {
                if (null != initdealer && initdealer.contains(deal)) {
                    deal.setIsSelected(1);
                    mInitSelect.add(deal);
                }
            }
        }

        mJsUrl = intent.getStringExtra("js");
        // Original cart amount; every later check sends this same value, not the amount the script
        // last returned.
        mTotalPrice = intent.getDoubleExtra("total_price", 0.0);

        setPageInfo("RETAIL_CHECK_COUPON_PAGE", null, null,
                getString(R.string.RETAIL_CHECK_COUPON_PAGE));

        initTitleBar();

        mCouponListView = (ListView) findViewById(R.id.lv_dealers);
        mCouponListAdapter = new CouponListAdapter();
        mCouponListView.setAdapter(mCouponListAdapter);
        mCouponListView.setOnItemClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);

        mWvCouponsCheck = (WebView) findViewById(R.id.wv_couponcheck);
        // These named interfaces are removed from the WebView before JavaScript is enabled, so
        // "callback" is the one bridge this screen adds.
        mWvCouponsCheck.removeJavascriptInterface("searchBoxJavaBridge_");
        mWvCouponsCheck.removeJavascriptInterface("accessibility");
        mWvCouponsCheck.removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = mWvCouponsCheck.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // The validation page is not cached, so each opening loads it fresh from mJsUrl.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        mWvCouponsCheck.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The flag is set before initNextSelect so taps become possible and the first
                // queued coupon is checked as soon as the page is ready.
                mJsComplete = true;
                super.onPageFinished(view, url);
                initNextSelect();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                WinToast.show(WinBase.getApplicationContext(),
                        getString(R.string.html_load_error) + errorCode);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load and only a toast with the primary error code is
                // shown.
                handler.cancel();
                WinToast.show(WinBase.getApplicationContext(),
                        getString(R.string.html_load_ssl_error) + error.getPrimaryError());
            }
        });

        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvPrice.setText(String.format("%1$.2f", mTotalPrice));

        mTvSelectedPrice = (TextView) findViewById(R.id.coupon_select_price);
        // Starts with a reduce and add price of 0 until the first script result arrives.
        mTvSelectedPrice.setText(formateAddPrice(0, 0));

        // The page reports each validation result by calling callback.onCallBack, handled by
        // ScriptCallBack.
        mWvCouponsCheck.loadUrl(mJsUrl);
        mWvCouponsCheck.addJavascriptInterface(new ScriptCallBack(), "callback");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The back button and the title bar's back listener both just leave the screen without setting
     * a result.
     */
    private void initTitleBar() {
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setTitle(getString(R.string.couponchoose_titlebar_text));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });

    }

    /**
     * Pops the first queued coupon and asks the script to select it; returns true while a check
     * was fired. Example with A and B queued: page finish checks A; A's callback refreshes, checks
     * B and returns; B's callback finds the queue empty and updates the labels. indexOf relies on
     * equality because jsonToCoupon replaces the objects.
     */
    private boolean initNextSelect() {
        if (null != mInitSelect && !mInitSelect.isEmpty()) {

            M763Response dealer = mInitSelect.get(0);
            mInitSelect.remove(0);
            checkCoupons(mCoupons.indexOf(dealer), true, mTotalPrice);
            return true;
        }
        return false;
    }

    /**
     * The two input lists are stripped from the returned intent; the coupon list itself, with the
     * isSelected and reducePrice values last set from the script, travels through TempData as
     * "hand_coupon".
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_button) {
            Intent intent = getIntent();
            intent.removeExtra("selected_all");
            intent.removeExtra("current_owner_selected");
            TempData.put("hand_coupon", mCoupons);
            setResult(Activity.RESULT_OK, intent);
            NaviEngine.doJumpBack(mActivity);
        }
    }

    /**
     * Coupons are serialized in list order, so the position sent with each check matches the array
     * index the script sees.
     */
    private JSONArray couponToJson() {
        JSONArray jsonArray = new JSONArray();
        for (M763Response deal : mCoupons) {
            jsonArray.put(deal.toJsonObject());
        }

        return jsonArray;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mGreyBitmapContainer) {
            mGreyBitmapContainer.clear();
            mGreyBitmapContainer = null;
        }
    }

    /**
     * Locked coupons (-1) ignore taps. Any other coupon toggles: a coupon at 1 is sent as a
     * deselect (0), anything else as a select (1); the visible state changes only when the script
     * answers. Each accepted tap logs a click event with the coupon id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mJsComplete) {
            M763Response dealer = mCouponListAdapter.getItem(position);
            if (dealer.getIsSelected() == -1) {
                return;
            }
            checkCoupons(position,
                    !(dealer.getIsSelected() == 1),
                    mTotalPrice);
            //动作统计
            String info = String.format(getString(R.string.RETAIL_CHECK_COUPON_CLICK),dealer.getId());
            addClickEvent(mActivity, "RETAIL_CHECK_COUPON_CLICK", "", "", info);

        } else {
            WinToast.show(mActivity, getString(R.string.winretail_loading_and_reenter));
        }
    }


    /**
     * Builds validateSelectCoupons([position, flag], totalPrice, coupons). Example: tapping an
     * unselected coupon at index 2 with a cart of 100.0 sends
     * validateSelectCoupons([2,1],100.0,[...]). From KitKat on, the function's return value
     * reaches mValueCallback; earlier versions run it as a javascript: URL with no return value.
     * The validation result itself comes back separately through onCallBack.
     */
    private void checkCoupons(int position, boolean selected, double totalPrice) {

        String jsondata = couponToJson().toString();
        JSONArray arrays = new JSONArray();
        arrays.put(position);
        arrays.put(selected ? 1 : 0);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            mWvCouponsCheck.evaluateJavascript("javascript:validateSelectCoupons(" + arrays.toString() + "," + totalPrice + "," + jsondata + ")",
                    mValueCallback);
        } else {
            mWvCouponsCheck.loadUrl("javascript:validateSelectCoupons(" + arrays.toString() + "," + totalPrice + "," + jsondata + ")");
        }
    }

    /**
     * Parses the script's coupon array into new objects; on a JSON error the exception is logged
     * and only the entries parsed before it are kept. The contents of mCoupons are replaced in
     * place, so the adapter keeps the same list reference.
     */
    private void jsonToCoupon(String couponJsonString) {
        ArrayList<M763Response> dealers = new ArrayList<>();
        try {
            JSONArray coupons = new JSONArray(couponJsonString);
            for (int i = 0; i < coupons.length(); i++) {
                M763Response dealer = new M763Response(coupons.getJSONObject(i));
                dealers.add(dealer);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }

        mCoupons.clear();
        mCoupons.addAll(dealers);
        // Coupons in mSelected are locked again to -1, whatever state the script returned for
        // them.
        for (M763Response deal : mCoupons) {
            if (mSelected.contains(deal)) {
                deal.setIsSelected(-1);
            }
            // 订单金额为0时补上的1元，从一张已选券的减免中扣回
            if(mResultPriceZero && deal.getIsSelected() == 1 && deal.getReducePrice() >= 1) {
                mResultPriceZero = false;
                deal.setReducePrice(deal.getReducePrice() - 1);
            }
        }
    }

    /**
     * Shows the return value of validateSelectCoupons as a toast; an empty value or the string
     * "null", which evaluateJavascript reports when the script returns nothing, is ignored.
     */
    private ValueCallback<String> mValueCallback = new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String value) {
            if (TextUtils.isEmpty(value) || "null".equals(value)) {
                return;
            }
            WinToast.show(mActivity, value);
        }
    };

    /**
     * Exposed to the page as "callback"; its method is invoked on the WebView's bridge thread, so
     * all UI and list changes are posted to the UI thread.
     */
    final class ScriptCallBack {
        public ScriptCallBack() {
        }

        @JavascriptInterface
        public void onCallBack(String resultJson) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultJson);
            } catch (JSONException e) {
                WinLog.e(e);
            }

            // Missing amounts default to 0.
            Double orderAmount = jsonObject.optDouble("orderAmount", 0);
            Double reducePrice = jsonObject.optDouble("reducePrice", 0);
            // A zero order amount is shown as 1, and the same 1 is taken off the displayed
            // reduction; for example, orderAmount 0 and reducePrice 10 display as 1.00 and 9.00.
            // The flag tells jsonToCoupon to take 1 from a selected coupon as well.
            if (orderAmount == 0) {
                orderAmount += 1;
                reducePrice -= 1;
                mResultPriceZero = true;
            }
            // Final copies are needed because the Runnable below captures them.
            final double finalOrderAmount = orderAmount;
            final double finalReducePrice = reducePrice;
            final double addPrice = jsonObject.optDouble("addPrice", 0);
            // A missing couponArray yields an empty string, which jsonToCoupon fails to parse and
            // logs.
            final String couponArray = jsonObject.optString("couponArray");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The callback runs on the bridge thread, so the contents of mCoupons are
                    // replaced here on the UI thread, just before the list is notified.
                    jsonToCoupon(couponArray);
                    mCouponListAdapter.notifyDataSetChanged();
                    // While queued initial selections remain, each intermediate result only
                    // refreshes the list; the price labels are updated once the queue is empty.
                    if (initNextSelect()) {
                        return;
                    }
                    mTvPrice.setText(String.format("%1$.2f", finalOrderAmount));
                    mTvSelectedPrice.setText(formateAddPrice(addPrice, finalReducePrice));
                }
            });
        }
    }

    /**
     * Fills coupons_select_price with the reduction first and the added price second, each to two
     * decimals; for example, (3, 12.5) passes "12.50" and "3.00".
     */
    private String formateAddPrice(double addPrice, double reducePrice) {
        return mActivity.getString(R.string.coupons_select_price,
                String.format("%1$.2f", reducePrice),
                String.format("%1$.2f", addPrice));
    }

    /**
     * Caches one row's child views; it is stored as the row's tag so recycled rows skip the
     * findViewById calls.
     */
    public class CouponListHolder {
        /** 查看详情 */
        LinearLayout mCouponLookInfo;
        /** 优惠券详情显示区 */
        LinearLayout mLlCuuponItemInfo;
        /** 优惠券详情 */
        TextView mTvCuuponItemInfo;
        /** 品牌名称 */
        WinTextView mTvBrandName;
        /** 优惠其内容 */
        TextView mCouponValue;
        /** 优惠券标题 */
        TextView mTvCouponTitle;
        /** 有效期失效期 */
        TextView mTvText;
        /** 查看详情 */
        TextView mTvLookInfo;
        /** 详情 */
        ImageView mIvLookInfo;
        /** 经销商名字 */
        TextView mDesail_name;
        /**品牌logo */
        ImageView mIvCuuponLogo;
        /** 优惠其内容右侧“元/折扣” */
        TextView mCouponValueRight;
        /** 优惠其内容右侧“最高/最低” */
        TextView mCouponValueRightTop;
        /** View优惠券右侧视图(元/最高区域)*/
        View mCouponValueRightLayout;
        /** 月标签 */
        TextView mTvMonthLabel;
        /** 立减*/
        TextView mPayMinus;
        /** 券标签 */
        WinTextView mYdPayCoupon;
        /** 已选择 */
        WinTextView mCouponSelect;
        /** 活动标签 */
        WinImageView mCouponActLabel;
        /** 共X张 */
        TextView mTvNumber;


    }

    /**
     * Reads mCoupons directly, so item positions are list indices and the item id is just the
     * position.
     */
    public class CouponListAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return (mCoupons == null)? 0 : mCoupons.size();
        }

        @Override
        public M763Response getItem(int position) {
            return (mCoupons == null)? null : mCoupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows reuse their holder from the tag. Every pass sets detail visibility,
         * colours, value text, selection badge and data, because a recycled row still shows the
         * previous coupon's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponListHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.preorder_item_newcoupons, null);
                holder = new CouponListHolder();
                findView(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (CouponListHolder) convertView.getTag();
            }
            M763Response dealer = getItem(position);

            couponDetail(dealer, holder, position);

            setCouponStyle(dealer, holder);
            setCouponType(dealer, holder);
            rightBottomState(dealer, holder);
            fillData(dealer, holder);

            return convertView;
        }

        /**
         * Looks up each child view once per inflated row and stores it in the holder.
         */
        private void findView(CouponListHolder holder, View view) {
            // 新增内容
            holder.mCouponLookInfo = (LinearLayout) view
                    .findViewById(R.id.mcoupon_lookinfo);
            holder.mLlCuuponItemInfo = (LinearLayout) view
                    .findViewById(R.id.mllcuupon_item_info);
            holder.mTvCuuponItemInfo = (TextView) view
                    .findViewById(R.id.mtvcuupon_item_info);
            holder.mTvBrandName = (WinTextView) view
                    .findViewById(R.id.mcupon_brand_info);
            holder.mCouponValue = (TextView) view
                    .findViewById(R.id.coupon_value);
            holder.mTvCouponTitle = (TextView) view
                    .findViewById(R.id.tv_coupon_title);
            holder.mTvText = (TextView) view.findViewById(R.id.retail_coupon_date);
            holder.mTvLookInfo = (TextView) view
                    .findViewById(R.id.mtv_lookinfo);
            holder.mIvLookInfo = (ImageView) view
                    .findViewById(R.id.miv_lookinfo);
            holder.mIvCuuponLogo = (ImageView) view
                    .findViewById(R.id.miv_cuupon_logo);
            holder.mTvMonthLabel = (TextView) view
                    .findViewById(R.id.mtv_month_label);
            holder.mPayMinus = (TextView) view
                    .findViewById(R.id.mpay_minus);
            holder.mYdPayCoupon = (WinTextView) view
                    .findViewById(R.id.yd_pay_coupon);
            holder.mCouponSelect = (WinTextView) view
                    .findViewById(R.id.mcoupon_select);
            holder.mCouponActLabel = (WinImageView)view.findViewById(R.id.mact_label);

            holder.mCouponValueRight = (TextView) view.findViewById(R.id.coupon_value_right);
            holder.mCouponValueRightTop = (TextView) view.findViewById(R.id.coupon_value_right_top);
            holder.mCouponValueRightLayout = view.findViewById(R.id.coupon_value_right_layout);

            holder.mDesail_name = (TextView) view
                    .findViewById(R.id.desail_name);
            //共X张
            holder.mTvNumber = (TextView)view.findViewById(R.id.mtv_count);

        }

        /**
         * isInfo decides whether the detail area is expanded; the position is stored as the tag so
         * onClick knows which coupon to toggle.
         */
        private void couponDetail(M763Response dealer, CouponListHolder holder, int position) {
            if (dealer.isIsInfo()) {
                holder.mLlCuuponItemInfo
                        .setVisibility(View.VISIBLE);
                holder.mTvLookInfo.setTextColor(getResources()
                        .getColor(R.color.C1));
                holder.mIvLookInfo
                        .setImageResource(R.drawable.preorder_img_coupon_xl);
            } else {
                holder.mLlCuuponItemInfo
                        .setVisibility(View.GONE);
                holder.mTvLookInfo.setTextColor(getResources()
                        .getColor(R.color.C12));
                holder.mIvLookInfo
                        .setImageResource(R.drawable.preorder_ic_prod_coupon_th);
            }
            holder.mCouponLookInfo
                    .setOnClickListener(this);
            holder.mCouponLookInfo.setTag(position);
        }

        /**
         * Picks colour and label background in priority order: a useScope of "2" gives C0 and its
         * own background, any other value C1; a labelColor of "1" overrides the background with
         * red; a locked coupon (-1) overrides everything with grey. An empty sort label falls back
         * to the default "优惠券" text.
         */
        private void setCouponStyle(M763Response dealer, CouponListHolder holder) {
            int color;
            int drawableId;

            if(!TextUtils.equals("2", dealer.getUseScope())){
                color = R.color.C1;
                drawableId = R.drawable.preorder_img_coupons_act_currency;
            } else {
                drawableId = R.drawable.preorder_img_coupon_yd_bj;
                color = R.color.C0;
            }

            int fontsize = R.color.C12;
            String tv = TextUtils.isEmpty(dealer.getmSortLabel()) ? "优惠券" : dealer.getmSortLabel();
            if(TextUtils.equals("1",dealer.getLabelColor())){// 1红色
                drawableId = R.drawable.preorder_bg_coupons_act_red;
            }
            if (dealer.getIsSelected() == -1) { // 不可点击状态
                color = R.color.C13;
                fontsize = R.color.C13;
                drawableId = R.drawable.preorder_bg_coupons_act_gray;
                holder.mYdPayCoupon.setSolid(getResources().getColor(color));
                holder.mYdPayCoupon.setTextColor(getResources().getColor(R.color.C16));
                holder.mTvNumber.setTextColor(getResources().getColor(R.color.C13)); //一样字体色
            } else {
                holder.mYdPayCoupon.setSolid(getResources().getColor(R.color.C72));
                holder.mYdPayCoupon.setTextColor(getResources().getColor(R.color.C1));
                holder.mTvNumber.setTextColor(getResources().getColor(R.color.C1)); //一样字体色
            }
            if (!TextUtils.isEmpty(dealer.getCouponLabel())) {
                holder.mTvMonthLabel.setText(dealer.getCouponLabel());
                holder.mTvMonthLabel.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the row layout.
                holder.mTvMonthLabel.setVisibility(View.INVISIBLE);
            }

            holder.mCouponValue.setTextColor(getResources().getColor(color));
            holder.mCouponValueRight.setTextColor(getResources().getColor(color));
            holder.mCouponValueRightTop.setTextColor(getResources().getColor(color));
            holder.mPayMinus.setTextColor(getResources().getColor(color));
            holder.mCouponSelect.setSolid(getResources().getColor(color));
            holder.mDesail_name.setTextColor(getResources().getColor(fontsize));
            holder.mTvCouponTitle.setTextColor(getResources().getColor(color));
            holder.mTvText.setTextColor(getResources().getColor(fontsize));
            holder.mTvMonthLabel.setBackgroundResource(drawableId);
            holder.mYdPayCoupon.setText(tv);
        }

        /**
         * statType 1 and 4 show the reduce price to two decimals with the "yuan" and "highest"
         * texts; 2 and 5 show the "send" text and hide the right area; 3 shows the rate with the
         * "discount" and "lowest" texts.
         */
        private void setCouponType(M763Response dealer, CouponListHolder holder) {
            if (dealer.getStatType() == 1 || dealer.getStatType() == 4) {
                holder.mCouponValue.setText(UtilsNumber
                        .formatNumTwo(dealer.getReducePrice()));
                // 元
                holder.mCouponValueRight.setText(getString(R.string.scan_yuan));
                //最高
                holder.mCouponValueRightTop.setText(getString(R.string.winretail_the_highest));
                holder.mCouponValueRightLayout.setVisibility(View.VISIBLE);

            } else if (dealer.getStatType() == 2 || dealer.getStatType() == 5) {
                // 赠送
                holder.mCouponValue
                        .setText(getString(R.string.scan_send));
                holder.mCouponValueRightLayout.setVisibility(View.GONE);
                holder.mCouponValueRight.setText("");
                holder.mCouponValueRightTop.setText("");

            } else if (dealer.getStatType() == 3) {
                holder.mCouponValue.setText(dealer.getRate());
                holder.mCouponValueRight.setText(getString(R.string.scan_discount));
                holder.mCouponValueRightTop.setText(getString(R.string.winretail_lowest));
                holder.mCouponValueRightLayout.setVisibility(View.VISIBLE);
            }
            // The top text on the right is shown only when hasFormula is 1, whichever stat type
            // branch ran.
            holder.mCouponValueRightTop.setVisibility((dealer.getHasFormula()==1)?View.VISIBLE:View.GONE);

        }

        /**
         * A selected coupon (1) shows a centred state drawable with no text; every other state,
         * including locked, shows the coupon_sure_select text.
         */
        private void rightBottomState(M763Response dealer, CouponListHolder holder) {
            if (dealer.getIsSelected() == 1) {
                holder.mCouponSelect.setText("");
                holder.mCouponSelect.setShowState(true);
                holder.mCouponSelect
                        .setStateDrawableMode(Gravity.CENTER);

            } else {
                holder.mCouponSelect.setShowState(false);
                holder.mCouponSelect.setText(R.string.coupon_sure_select);
            }
        }

        /**
         * Sponsor "1" hides the dealer name and shows the brand logo when one is set; "2" shows
         * the POI name and hides the logo; "3" shows an empty name and hides the logo.
         */
        private void fillData(final M763Response coupon, CouponListHolder holder) {
            holder.mTvCouponTitle.setText(coupon.getTitle());
            String couponInfo = coupon.getDetail().trim();

            holder.mTvCuuponItemInfo.setText(couponInfo);
            int couponType = coupon.getCouponType();
            if (couponType == 1) { // 订单类型
                getString(R.string.winretail_complete_order);
            } else if (couponType == 2) { //品牌类型
                coupon.getBrandName();
            } else if (couponType == 3) {  // 单品劵
                getString(R.string.winretail_single_item);
            } else if (couponType == 4 || couponType == 5) { // 支付劵
                coupon.getSubType();
            }

            if ("1".equals(coupon.getSponsor())) { // 品牌券
                getString(R.string.brand);
                holder.mDesail_name.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(coupon.getBrandLogo())) {
                    holder.mIvCuuponLogo.setVisibility(View.VISIBLE);
                    mImageManager.displayImage(coupon.getBrandLogo(),holder.mIvCuuponLogo);
                }
            } else if ("2".equals(coupon.getSponsor())) { // 经销券
                getString(R.string.dealer);
                holder.mDesail_name.setVisibility(View.VISIBLE);
                holder.mDesail_name.setText(coupon.getPoiName());
                holder.mIvCuuponLogo.setVisibility(View.GONE);
            } else if ("3".equals(coupon.getSponsor())) {//3 app专供
                getString(R.string.appspecialname);
                holder.mDesail_name.setVisibility(View.VISIBLE);
                holder.mDesail_name.setText("");
                holder.mIvCuuponLogo.setVisibility(View.GONE);
            }
            holder.mPayMinus.setText("立减");
            holder.mTvText.setText("有效期:" + coupon.getStartdate()
                    + "至" + coupon.getEnddate());
            // Count and validity texts are built from the coupon's raw values.
            holder.mTvNumber.setText("共" + coupon.getNumber() + "张");

            // 活动标签
            if(!TextUtils.isEmpty(coupon.getWebUrl())) {
                holder.mCouponActLabel.setVisibility(View.VISIBLE);
                // Once the label image loads, locked coupons get a greyscale version, reused from
                // mGreyBitmapContainer by image uri or created and stored on first use; other
                // coupons are left with the image as loaded.
                mImageManager.displayImage(coupon.getWebUrl(), holder.mCouponActLabel, new ISimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if(coupon.getIsSelected() == -1) {
                            Bitmap resultBitmap;
                            if (null == mGreyBitmapContainer) {
                                mGreyBitmapContainer = new HashMap<>();
                                resultBitmap = getGreyBitmap(loadedImage);
                                mGreyBitmapContainer.put(imageUri, resultBitmap);
                            } else {
                                resultBitmap = mGreyBitmapContainer.get(imageUri);
                                if (null == resultBitmap) {
                                    resultBitmap = getGreyBitmap(loadedImage);
                                    mGreyBitmapContainer.put(imageUri, resultBitmap);
                                }
                            }
                            holder.mCouponActLabel.setImageBitmap(resultBitmap);
                        }
                    }
                });
            } else {
                holder.mCouponActLabel.setVisibility(View.GONE);
            }

        }


        /**
         * 获取灰度图
         */
        private Bitmap getGreyBitmap(Bitmap bitmap) {
            // 创建新的图片
            Bitmap b = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // 创建画布
            Canvas c = new Canvas(b);
            // Draws the source into a new ARGB_8888 bitmap of the same size through a colour
            // matrix with saturation 0, which turns it into greyscale.
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            // 饱和度
            cm.setSaturation(0);// 使图片变成黑白的
            paint.setColorFilter(new ColorMatrixColorFilter(cm)); // 绘制画笔
            c.drawBitmap(bitmap, 0, 0, paint);
            // The source is recycled once drawn, so only the returned grey copy stays usable; that
            // copy is what the cache stores.
            bitmap.recycle();
            return b;
        }

        /**
         * Flips isInfo for the coupon whose position is stored on the tapped view and redraws the
         * list, expanding or collapsing its detail area.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mcoupon_lookinfo:
                    int position = (int) v.getTag();
                    mCoupons.get(position).setIsInfo(!mCoupons.get(position).isIsInfo());
                    notifyDataSetChanged();
                    break;
            }

        }

    }
}
