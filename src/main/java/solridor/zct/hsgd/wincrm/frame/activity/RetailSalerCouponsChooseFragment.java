/*
 * Lets the user pick coupons for one owner within an order, using a WebView-hosted script to
 * decide validity and amounts. The coupon list arrives through TempData and the intent, and each
 * coupon is marked locked (-1) if chosen elsewhere or selected (1) if this owner already picked
 * it. After the page finishes loading, the owner's earlier picks are replayed one at a time
 * through checkCoupons. Each tap also calls validateSelectCoupons. The script answers through the
 * "callback" bridge with a rebuilt coupon array and the new totals, which refresh the list and the
 * price labels. OK puts the list back into TempData and returns RESULT_OK.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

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

import solridor.zct.hsgd.wincrm.R;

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
 * 优惠券使用选择界面
 */
public class RetailSalerCouponsChooseFragment extends WinResBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    //优惠券webView
    private WebView mWvCouponsCheck;
    //优惠券列表
    private ListView mCouponListView;
    //js文件路径
    private String mJsUrl;
    //总价
    private TextView mTvPrice;
    //已选择的优惠券产生的金额
    private TextView mTvSelectedPrice;

    /**
     * Order total from the "total_price" extra, default 0.0; every validateSelectCoupons call
     * sends this original value, not the total the script last returned.
     */
    private double mTotalPrice;
    /**
     * Coupons shown by the adapter; jsonToCoupon refills this same list object in place, and on OK
     * the list is stored under "hand_coupon" for the caller.
     */
    public ArrayList<M763Response> mCoupons;
    /**
     * Coupons already selected anywhere in the order ("selected_all"); a match here locks a coupon
     * at state -1 so it cannot be toggled on this screen.
     */
    private ArrayList<M763Response> mSelected;
    /**
     * Queue of this owner's earlier picks, replayed one per script round trip; it empties as
     * initNextSelect takes from its head.
     */
    private ArrayList<M763Response> mInitSelect;
    private CouponListAdapter mCouponListAdapter;

    private ImageManager mImageManager;

    //置灰后的活动图片缓存
    private HashMap<String, Bitmap> mGreyBitmapContainer;

    //是否加载完毕
    private boolean mJsComplete = false;
    //计算后实际金额是否为0
    private boolean mResultPriceZero = false;

    /**
     * Builds the screen, seeds selection states, then loads the script page; the bridge is added
     * after loadUrl, and clicks are refused until onPageFinished sets mJsComplete.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        setContentView(R.layout.saler_frgt_brand_dealerchoose);
        mImageManager = ImageManager.getInstance();

        Intent mIntent = getIntent();

        // The list is removed from TempData once read, so it is handed over only once.
        if (TempData.get("coupon") != null){
            mCoupons = (ArrayList<M763Response>) TempData.get("coupon");
            TempData.remove("coupon");
        }

        //判断选择优惠券是否有可用数据，并离开此界面
        boolean couponEmpty = (mCoupons == null || mCoupons.size() == 0)? true : false;
        // With no coupons the screen shows a toast, navigates back and returns null without
        // building any views.
        if (couponEmpty){
            WinToast.appendB(new WinToastParam().setMsgid(R.string.retial_no_coupons));
            NaviEngine.doJumpBack(mActivity);
            return null;
        }

        // Both lists are matched with contains, so matching depends on M763Response.equals; a
        // coupon in both lists ends up locked (-1), because that branch is tested first.
        mSelected = mIntent.getParcelableArrayListExtra("selected_all");
        ArrayList<M763Response> currentOwnerSelected = mIntent.getParcelableArrayListExtra("current_owner_selected");

        mInitSelect = new ArrayList<M763Response>();
        // Example: coupons A, B, C with selected_all = [A] and current_owner_selected = [B] give A
        // = -1, B = 1 with B queued in mInitSelect, and C left as it came.
        for (M763Response mModel : mCoupons) {
            if (mSelected.contains(mModel)) {
                mModel.setIsSelected(-1);
            } else if (currentOwnerSelected.contains(mModel)) {
                mModel.setIsSelected(1);
                mInitSelect.add(mModel);
            }
        }

        mJsUrl = mIntent.getStringExtra("js");
        mTotalPrice = mIntent.getDoubleExtra("total_price",0.0);

        //add统计
        setPageInfo("RETAIL_CHECK_COUPON_PAGE",
                null, null, getString(R.string.RETAIL_CHECK_COUPON_PAGE));

        initTitleBar();

        mCouponListView = (ListView) findViewById(R.id.lv_dealers);
        mCouponListAdapter = new CouponListAdapter();
        mCouponListView.setAdapter(mCouponListAdapter);
        mCouponListView.setOnItemClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);

        mWvCouponsCheck  = (WebView)findViewById(R.id.wv_couponcheck);
        //移除系统注入的JS接口
        mWvCouponsCheck.removeJavascriptInterface("searchBoxJavaBridge_");
        mWvCouponsCheck.removeJavascriptInterface("accessibility");
        mWvCouponsCheck.removeJavascriptInterface("accessibilityTraversal");
        // Caching is turned off in both forms, so the validation script is fetched fresh on every
        // load.
        WebSettings webSettings =   mWvCouponsCheck.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        mWvCouponsCheck.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The flag is set before the replay starts, so list taps work from here on;
                // initNextSelect sends the first queued pick, if any.
                mJsComplete = true;
                super.onPageFinished(view, url);
                initNextSelect();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Load failures only show a toast with the error code, and mJsComplete stays false
                // unless a page later finishes.
                WinToast.show(WinBase.getApplicationContext(),getString(R.string.html_load_error) + errorCode);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Certificate errors cancel the load, and the toast shows the primary SslError
                // code.
                handler.cancel();
                WinToast.show(WinBase.getApplicationContext(),getString(R.string.html_load_ssl_error) + error.getPrimaryError());
            }
        });

        mTvPrice = (TextView)findViewById(R.id.tv_price);
        // Two decimals are shown, for example 12.5 becomes "12.50".
        mTvPrice.setText(String.format("%1$.2f", mTotalPrice));

        mTvSelectedPrice = (TextView) findViewById(R.id.coupon_select_price);
        // Before the script answers, both amounts read 0.00.
        mTvSelectedPrice.setText(formateAddPrice(0.0, 0.0));

        mWvCouponsCheck.loadUrl(mJsUrl);

        //暴露方法给JS调用
        mWvCouponsCheck.addJavascriptInterface(new ScriptCallBack(), "callback");

        // The view comes from the base fragment, which was given the layout through
        // setContentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 界面标题信息初始化
     */
    private void initTitleBar(){
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setTitle(getString(R.string.couponchoose_titlebar_text));
        // Back from the title bar leaves without setting a result or writing "hand_coupon".
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    /**
     * Pops the head of mInitSelect and asks the script to select it, returning true while a replay
     * step was sent; the callback chain calls this again after each answer until the queue is
     * empty.
     */
    private boolean initNextSelect(){
        if (mInitSelect != null && !mInitSelect.isEmpty()){
            M763Response mModel = mInitSelect.get(0);
            mInitSelect.remove(0);
            // The index comes from indexOf on the current list, which jsonToCoupon may already
            // have rebuilt, so the lookup again relies on equals.
            checkCoupons(mCoupons.indexOf(mModel), true, mTotalPrice);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The two selection extras are removed so the result intent does not carry the incoming
        // lists back; the chosen states travel in the coupon objects instead.
        if(v.getId() == R.id.ok_button){

            Intent returnIntent = getIntent();
            returnIntent.removeExtra("selected_all");
            returnIntent.removeExtra("current_owner_selected");

            // The whole list, with each coupon's isSelected state, is handed back through TempData
            // rather than as an intent extra.
            TempData.put("hand_coupon", mCoupons);
            setResult(Activity.RESULT_OK, returnIntent);
            NaviEngine.doJumpBack(mActivity);
        }
    }
    /**
     * JS回调方法定义
     */
    final class ScriptCallBack{
        public ScriptCallBack(){
        }

        /**
         * Called by page script as callback.onCallBack(json); bridge methods run off the UI
         * thread, so all view and list changes are posted with runOnUiThread.
         */
        @JavascriptInterface
        public void onCallBack(String json){

            JSONObject mJsonObject = null;
            try {
                mJsonObject = new JSONObject(json);
            } catch (JSONException e) {
                WinLog.e(e);
            }
            // Missing keys fall back to 0.0, which also takes the zero-order branch below.
            Double orderAmount = mJsonObject.optDouble("orderAmount", 0.0);
            Double reducePrice = mJsonObject.optDouble("reducePrice", 0.0);
            //orderAmount为0时，调整金额并记录
            if (orderAmount == 0.0){
                // A zero order is shown as 1 with one unit moved off the discount, for example
                // orderAmount 0 and reducePrice 50 become 1 and 49; the flag lets jsonToCoupon
                // take the same unit off one selected coupon.
                orderAmount+=1.0;
                reducePrice-=1.0;
                mResultPriceZero = true;
            }
            final  Double sOrderAmount = orderAmount;
            final  Double sReducePrice = reducePrice;
            final double addPrice = mJsonObject.optDouble("addPrice", 0.0);
            final String couponStr = mJsonObject.optString("couponArray");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The list is rebuilt before the adapter refresh, so rows show the states the
                    // script returned.
                    jsonToCoupon(couponStr) ;

                    mCouponListAdapter.notifyDataSetChanged();

                    // While replay steps remain, the labels are not updated; only the answer to
                    // the last step sets them.
                    if (initNextSelect())
                        return;

                    mTvPrice.setText(String.format("%1$.2f", sOrderAmount));
                    mTvSelectedPrice.setText(formateAddPrice(addPrice, sReducePrice));
                }
            });
        }

    }

    /**
     * 将优惠券对象集合转换为json数组字符串,作为入参传给JS
     */
    private JSONArray couponToJson(){

        JSONArray mCouponJsonArray = new JSONArray();
        for (M763Response mModel : mCoupons){
            // Each coupon is serialized by the model itself, and the array keeps list order, so
            // script indexes match adapter positions.
            JSONObject mJsonObject = mModel.toJsonObject();
            mCouponJsonArray.put(mJsonObject);
        }
        return mCouponJsonArray;
    }

    @Override
    public void onDestroy() {
        // Drops the cache of greyed activity images; the next grey image would create a new map.
        super.onDestroy();
        if (mGreyBitmapContainer != null){
            mGreyBitmapContainer.clear();
            mGreyBitmapContainer = null;
        }
    }

    /**
     * Toggles a coupon through the script instead of changing its state here; the list changes
     * only when the script answers.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (!mJsComplete){
            WinToast.show(mActivity,getString(R.string.winretail_loading_and_reenter));
            return;
        }
        M763Response mModel = mCouponListAdapter.getItem(position);
        // Locked coupons (-1) ignore taps.
        if (mModel.getIsSelected() == -1)
            return;
        // A selected coupon (1) is sent as unchecked, and any other state is sent as checked.
        checkCoupons(position, mModel.getIsSelected() == 1 ? false : true, mTotalPrice);

        //add点击优惠券统计
        String sCouponNo = String.format(
                getString(R.string.RETAIL_CHECK_COUPON_CLICK), mModel.getId());
        // Click statistics use the coupon id formatted into the RETAIL_CHECK_COUPON_CLICK string.
        addClickEvent(mActivity, "RETAIL_CHECK_COUPON_CLICK", "", "", sCouponNo);
    }

    /**
     * Sends [index, 1 or 0], the price and the full coupon array to validateSelectCoupons; for
     * index 2, checked, price 100.0 the call reads validateSelectCoupons([2,1],100.0,[...]).
     */
    private void checkCoupons(int index, boolean checked, double price){
        String couponArray = couponToJson().toString();
        JSONArray mParamArray = new JSONArray();
        //0、序号
        mParamArray.put(index);
        //1、勾选/不勾选
        mParamArray.put(checked ? 1 : 0);

        // evaluateJavascript exists from KitKat and can return a value to mValueCallback; older
        // versions use a javascript: URL, where any return value is lost.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWvCouponsCheck.evaluateJavascript("javascript:validateSelectCoupons(" + mParamArray.toString() + "," + price + "," + couponArray + ")", mValueCallback);
        }else{
            mWvCouponsCheck.loadUrl("javascript:validateSelectCoupons(" + mParamArray.toString() + "," + price + "," + couponArray + ")");
        }
    }

    /**
     * A non-empty return value other than the text "null" from validateSelectCoupons is shown as a
     * toast, so the script can report a refused selection this way.
     */
    private ValueCallback<String> mValueCallback = new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String value) {
            if (!TextUtils.isEmpty(value) && !"null".equals(value)){
                WinToast.show(mActivity, value);
            }
        }

    };

    /**
     * 解析回调数据
     */
    private void jsonToCoupon(String couponJsonStr){
        ArrayList<M763Response> coupons = new ArrayList<M763Response>();
        // If parsing fails partway, only the coupons read so far replace the list, because the
        // clear and addAll below still run.
        try {
            JSONArray mArray = new JSONArray(couponJsonStr);
            for (int i = 0; i < mArray.length(); i++){
                JSONObject mCouponJson = mArray.getJSONObject(i);
                M763Response couponModel = new M763Response(mCouponJson);
                coupons.add(couponModel);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        // The list is cleared and refilled instead of replaced, so the adapter keeps pointing at
        // the same list object.
        mCoupons.clear();
        mCoupons.addAll(coupons);

        //标注已经被选中的优惠券
        for (M763Response mModel : mCoupons){
            // Coupons rebuilt from script JSON lose the lock unless it is set again here from
            // mSelected.
            if (mSelected.contains(mModel))
                mModel.setIsSelected(-1);
            // Only the first selected coupon with a discount of at least 1 absorbs the unit moved
            // in onCallBack, for example 30 becomes 29, and the flag is cleared so this happens
            // once per zero-order answer.
            if (mResultPriceZero && mModel.getIsSelected() == 1 && mModel.getReducePrice() >= 1.0){
                mResultPriceZero = false;
                mModel.setReducePrice(mModel.getReducePrice()-1.0);
            }
        }
    }

    /**
     * Fills the coupons_select_price string with the discount first and the added amount second,
     * both with two decimals.
     */
    private String formateAddPrice(double price, double sReducePrice){
        return mActivity.getString(R.string.coupons_select_price, String.format("%1$.2f", sReducePrice), String.format("%1$.2f", price));
    }

    /**
     * View holder kept as the row tag, so recycled rows skip findViewById.
     */
    public class CouponListHolder {
        LinearLayout mCouponLookInfo;
        LinearLayout mLlCuuponItemInfo;
        TextView mTvCuuponItemInfo;
        TextView mCouponValue;
        TextView mTvText;
        TextView mTvCouponTitle;
        TextView mDesail_name;
        TextView mPayMinus;
        WinTextView mCouponSelect;
        TextView mCouponValueRight;
        TextView mCouponValueRightTop;
        View mCouponValueRightLayout;
        WinTextView mTvBrandName;
        ImageView mIvCuuponLogo;
        TextView mTvLookInfo;
        ImageView mIvLookInfo;
        WinImageView mCouponActLabel;
        TextView mTvMonthLabel;
        WinTextView mYdPayCoupon;
    }

    /**
     * Renders mCoupons as coupon cards and handles the expand or collapse of each card's detail
     * panel.
     */
    public class CouponListAdapter extends BaseAdapter implements View.OnClickListener{

        @Override
        public int getCount(){
            // A null list counts as empty.
            return mCoupons == null ? 0 : mCoupons.size();
        }

        @Override
        public M763Response getItem(int position){
            return mCoupons == null ? null : mCoupons.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        /**
         * Rows are recycled; each step below must set every view it touches, or values from the
         * previous coupon remain visible.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            CouponListHolder holder;
            if (convertView == null){
                convertView = mInflater.inflate(R.layout.saler_item_newcoupons, null);
                holder = new CouponListHolder();
                findView(holder, convertView);
                convertView.setTag(holder);
            }else{
                holder = (CouponListHolder) convertView.getTag();
            }

            final M763Response coupon = getItem(position);
            couponDetail(coupon, holder, position);
            setCouponStyle(coupon, holder);
            setCouponType(coupon, holder);
            rightBottomState(coupon, holder);
            fillData(coupon, holder);
            return convertView;
        }

        /**
         * isInfo decides whether the detail panel is open; the row position is stored on the
         * toggle view for onClick.
         */
        private void couponDetail(M763Response coupon, CouponListHolder holder, int position) {
            if (coupon.isIsInfo()){
                holder.mLlCuuponItemInfo.setVisibility(View.VISIBLE);
                holder.mTvLookInfo.setTextColor(getResources().getColor(R.color.C0));
                holder.mIvLookInfo.setImageResource(R.drawable.saler_img_coupon_xl);
            }else{
                holder.mLlCuuponItemInfo.setVisibility(View.GONE);
                holder.mTvLookInfo.setTextColor(getResources().getColor(R.color.C12));
                holder.mIvLookInfo.setImageResource(R.drawable.saler_icon_prod_coupon_th);
            }
            holder.mCouponLookInfo.setOnClickListener(this);
            holder.mCouponLookInfo.setTag(Integer.valueOf(position));
        }

        /**
         * Colors and label background come from useScope ("2" or not), then labelColor "1"
         * switches the background to red, and a locked coupon (-1) is turned grey last, so the
         * grey always wins.
         */
        private void setCouponStyle(M763Response coupon,
                                     CouponListHolder holder) {
            int couponValueColor = R.color.C1;
            int couponLabelBg;
            String couponScopeDesc;
            if(!"2".equals(coupon.getUseScope())){
                couponValueColor = R.color.C1;
                couponLabelBg = R.drawable.saler_img_coupons_act_currency;
                couponScopeDesc = getString(R.string.pay_currency_coupon);
            }else{
                couponLabelBg = R.drawable.saler_img_coupon_yd_bj;
                couponValueColor = R.color.C0;
                couponScopeDesc = getString(R.string.pay_move_coupon);
            }
            if(TextUtils.equals("1", coupon.getLabelColor())){
                couponLabelBg = R.drawable.saler_bg_coupons_act_red;
            }

            int mTitleColor = R.color.C12;
            if(coupon.getIsSelected() == -1){
                couponValueColor = R.color.C13;
                couponLabelBg = R.drawable.saler_bg_coupons_act_gray;
                mTitleColor = R.color.C13;
            }

            if(!TextUtils.isEmpty(coupon.getCouponLabel())){
                holder.mTvMonthLabel.setText(coupon.getCouponLabel());
                holder.mTvMonthLabel.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the label's space, so the row layout does not
                // shift.
                holder.mTvMonthLabel.setVisibility(View.INVISIBLE);
            }
            holder.mCouponValue.setTextColor(getResources().getColor(couponValueColor));
            holder.mCouponValueRight.setTextColor(getResources().getColor(couponValueColor));
            holder.mCouponValueRightTop.setTextColor(getResources().getColor(couponValueColor));
            holder.mYdPayCoupon.setSolid(getResources().getColor(couponValueColor));
            holder.mPayMinus.setTextColor(getResources().getColor(couponValueColor));
            holder.mCouponSelect.setSolid(getResources().getColor(couponValueColor));
            holder.mDesail_name.setTextColor(getResources().getColor(mTitleColor));
            holder.mTvCouponTitle.setTextColor(getResources().getColor(mTitleColor));
            holder.mTvText.setTextColor(getResources().getColor(mTitleColor));
            holder.mTvMonthLabel.setBackgroundResource(couponLabelBg);
            holder.mYdPayCoupon.setText(couponScopeDesc);
        }


        /**
         * Stat types 1 and 4 show the reduce amount, 2 and 5 show a gift text with the right-hand
         * block hidden, and 3 shows the rate with a discount unit.
         */
        private void setCouponType(M763Response coupon,
                                    CouponListHolder holder) {

            if(coupon.getStatType() == 1 || coupon.getStatType() ==4){
                // 满减
                holder.mCouponValue.setText(UtilsNumber.formatNumTwo(coupon.getReducePrice()));
                holder.mCouponValueRight.setText(getString(R.string.scan_yuan));
                holder.mCouponValueRightTop.setText(getString(R.string.winretail_the_highest));
                holder.mCouponValueRightLayout.setVisibility(View.VISIBLE);
            }else if(coupon.getStatType() == 2 ||coupon.getStatType() ==5 ){
                // 赠送
                holder.mCouponValue.setText(getString(R.string.scan_send));
                holder.mCouponValueRightLayout.setVisibility(View.GONE);
                holder.mCouponValueRight.setText("");
                holder.mCouponValueRightTop.setText("");
            }else if(coupon.getStatType() == 3){
                // 打折
                holder.mCouponValue.setText(coupon.getRate());
                holder.mCouponValueRight.setText(getString(R.string.scan_discount));
                holder.mCouponValueRightTop.setText(getString(R.string.winretail_lowest));
                holder.mCouponValueRightLayout.setVisibility(View.VISIBLE);
            }

            // The "highest"/"lowest" caption appears only when hasFormula is 1, whatever the stat
            // type.
            holder.mCouponValueRightTop.setVisibility(coupon.getHasFormula() == 1 ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Selected coupons (1) show a state drawable with no text; every other state, locked
         * included, shows the select text.
         */
        private void rightBottomState(M763Response coupon, CouponListHolder holder) {
            if (coupon.getIsSelected() == 1){
                holder.mCouponSelect.setText("");
                holder.mCouponSelect.setShowState(true);
                holder.mCouponSelect.setStateDrawableMode(17);
            }else{
                holder.mCouponSelect.setShowState(false);
                holder.mCouponSelect.setText(R.string.coupon_sure_select);
            }
        }

        /**
         * Fills the title, detail, scope, sponsor, validity and activity image of one card.
         */
        private void fillData(final M763Response coupon,
                               final CouponListHolder holder) {
            holder.mTvCouponTitle.setText(coupon
                    .getDesc());

            // Each detail line gets a bullet, for example " A\nB " becomes "▪A\n▪B".
            String couponDetail = coupon.getDetail().trim().replace("\n", "\n▪");
            couponDetail = "▪"+couponDetail;
            holder.mTvCuuponItemInfo.setText(couponDetail);

            String mPayMinus = null;
            // Coupon types 1 and 3 use fixed texts, 2 shows the brand name, and 4 and 5 show the
            // subtype.
            if(coupon.getCouponType() == 1){
                mPayMinus = getString(R.string.winretail_complete_order);
            }else if(coupon.getCouponType() == 2){
                mPayMinus = coupon.getBrandName();
            }else if(coupon.getCouponType() == 3){
                mPayMinus = getString(R.string.winretail_single_item);
            }else if(coupon.getCouponType() == 4
                    || coupon.getCouponType() == 5){
                mPayMinus = coupon.getSubType();
            }

            String sponsor = null;
            // Sponsor "1" shows the brand logo when present, "2" shows the point name, and "3"
            // shows an empty name line.
            if("1".equals(coupon.getSponsor())){
                sponsor = getString(R.string.brand);
                holder.mDesail_name.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(coupon.getBrandLogo())){
                    holder.mIvCuuponLogo.setVisibility(View.VISIBLE);
                    mImageManager.displayImage(coupon.getBrandLogo(), holder.mIvCuuponLogo);
                }
            }else if("2".equals(coupon.getSponsor())){
                sponsor = getString(R.string.dealer);
                holder.mDesail_name.setVisibility(View.VISIBLE);
                holder.mDesail_name.setText(coupon.getPoiName());
                holder.mIvCuuponLogo.setVisibility(View.GONE);
            }else if("3".equals(coupon.getSponsor())){
                sponsor = getString(R.string.appspecialname);
                holder.mDesail_name.setVisibility(View.VISIBLE);
                holder.mDesail_name.setText("");
                holder.mIvCuuponLogo.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(sponsor)){
                holder.mTvBrandName.setText(sponsor);
                holder.mTvBrandName.setVisibility(View.VISIBLE);
            }else{
                holder.mTvBrandName.setVisibility(View.INVISIBLE);
            }

            holder.mPayMinus.setText(mPayMinus);
            // Start and end dates each go on their own line within the validity text.
            holder.mTvText.setText(getString(R.string.retail_validity,"\n"+coupon.getStartdate()+"\n"+ coupon.getEnddate()));
            // 优惠券活动图片
            String strCAL = coupon.getWebUrl();
            if (!TextUtils.isEmpty(strCAL)) {
                holder.mCouponActLabel.setVisibility(View.VISIBLE);

                mImageManager.displayImage(coupon.getWebUrl(), holder.mCouponActLabel, new ISimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
                        // Only locked coupons get a greyed copy; for others the loader's own image
                        // stays.
                        if(coupon.getIsSelected() == -1){
                            Bitmap bmpPic;
                            // The cache is created on first use and keyed by image URI, so each
                            // activity image is greyed only once per screen.
                            if(mGreyBitmapContainer == null){
                                mGreyBitmapContainer = new HashMap<>();
                                bmpPic = getGreyBitmap(bmp);
                                mGreyBitmapContainer.put(imageUri,bmpPic);
                            }else{
                                bmpPic = mGreyBitmapContainer.get(imageUri);
                                if(bmpPic == null){
                                    bmpPic = getGreyBitmap(bmp);
                                    mGreyBitmapContainer.put(imageUri,bmpPic);
                                }

                            }
                            holder.mCouponActLabel.setImageBitmap(bmpPic);
                        }
                    }
                });
            } else {
                holder.mCouponActLabel.setVisibility(View.GONE);
            }

        }

        /**
         * 将图片置灰
         */
        private Bitmap getGreyBitmap(Bitmap bmSrc) {
            Bitmap bmpGrey;
            //创建灰度图片
            bmpGrey = Bitmap.createBitmap(bmSrc.getWidth(), bmSrc.getHeight(), Bitmap.Config.ARGB_8888);
            //创建画布
            Canvas c = new Canvas(bmpGrey);
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 makes the color matrix turn every pixel into grey.
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            paint.setColorFilter(f);
            //绘制图像
            c.drawBitmap(bmSrc, 0, 0, paint);
            // The source bitmap is recycled after drawing, so from here only the returned grey
            // copy may be used.
            bmSrc.recycle();

            return bmpGrey;
        }
        /**
         * Flips the tapped card's detail panel using the position stored as the tag, then redraws
         * the list.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.mcoupon_lookinfo) {
                int position = (Integer) v.getTag();
                mCoupons.get(position).setIsInfo(!mCoupons.get(position).isIsInfo());
                notifyDataSetChanged();
            }
        }

        /**
         * Binds every holder view once, when a row is first inflated.
         */
        private void findView(CouponListHolder holder, View convertView) {
            holder.mCouponLookInfo = (LinearLayout) convertView.findViewById(R.id.mcoupon_lookinfo);
            holder.mLlCuuponItemInfo = (LinearLayout) convertView.findViewById(R.id.mllcuupon_item_info);
            holder.mTvCuuponItemInfo = (TextView) convertView.findViewById(R.id.mtvcuupon_item_info);
            holder.mTvBrandName = (WinTextView) convertView.findViewById(R.id.mcupon_brand_info);
            holder.mCouponValue = (TextView) convertView.findViewById(R.id.coupon_value);
            holder.mTvCouponTitle = (TextView) convertView.findViewById(R.id.tv_coupon_title);
            holder.mTvText = (TextView) convertView.findViewById(R.id.retail_coupon_date);
            holder.mTvLookInfo = (TextView) convertView.findViewById(R.id.mtv_lookinfo);
            holder.mIvLookInfo = (ImageView) convertView.findViewById(R.id.miv_lookinfo);
            holder.mIvCuuponLogo = (ImageView) convertView.findViewById(R.id.miv_cuupon_logo);
            holder.mTvMonthLabel = (TextView) convertView.findViewById(R.id.mtv_month_label);
            holder.mPayMinus = (TextView) convertView.findViewById(R.id.mpay_minus);
            holder.mYdPayCoupon = (WinTextView) convertView.findViewById(R.id.yd_pay_coupon);
            holder.mCouponSelect = (WinTextView) convertView.findViewById(R.id.mcoupon_select);
            holder.mCouponActLabel = (WinImageView) convertView.findViewById(R.id.mact_label);
            holder.mCouponValueRight = (TextView) convertView.findViewById(R.id.coupon_value_right);
            holder.mCouponValueRightTop = (TextView) convertView.findViewById(R.id.coupon_value_right_top);
            holder.mCouponValueRightLayout = convertView.findViewById(R.id.coupon_value_right_layout);
            holder.mDesail_name = (TextView) convertView.findViewById(R.id.desail_name);
        }
    }
}
