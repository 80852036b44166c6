/*
 * Builds the retail seller entry screen with register, login and activate buttons, a looping image
 * carousel and a version label, and sends each button to another screen through NaviEngine. The
 * carousel runs on a Handler: setImgCarousel posts mImgCarouselRunn after five seconds, the
 * runnable moves one page forward, and the pager's idle callback posts the next step, while
 * touches pause it and resume it. onResume starts a location lookup, and the activation config
 * request later receives those coordinates. A local broadcast receiver is registered in
 * onCreateView and removed in onDestroy, and it finishes the activity when the preorder-finish
 * action arrives.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.utils.LocationUtils;
import solridor.zct.hsgd.wincrm.frame.utils.UtilsLocationConfig;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.smhelper.ShuMengHelper;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.widget.CirclePageIndicator;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.testin.WinTestinHelper;
import zct.hsgd.winbase.property.WinProperty;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

public class RetailSalerLoginOrRegistertMainFragment extends WinResBaseFragment implements
        View.OnClickListener{

    /**
     * Latest location as text, written by the initLocation callback; both stay null until the
     * first fix, and getLocationConfig receives them as they are.
     */
    private String mLat;
    private String mLon;
    private LocationUtils mLocationUtils;
    private ShuMengHelper mShuMengHelper;
    private Bundle mBundle;
    /**
     * True while an activation config request is pending, so more taps on btn_invoke start no
     * second request; the request's callback clears it.
     */
    private boolean mIsInvoked = false;

    /**
     * Registered through LocalBroadcastManager, so it only hears broadcasts sent inside this app's
     * process.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("zct.hsgd.action.ACTION_PREORDER_FINISH".equals(action)) {
                // 关闭窗口
                mActivity.delayFinish();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        setContentView(R.layout.saler_acvt_login);

        // On API 19 and above the statusbar placeholder is resized to the real status bar height;
        // on older versions it keeps the height from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout stub = (LinearLayout) findViewById(R.id.statusbar);
            ViewGroup.LayoutParams layoutParams = stub.getLayoutParams();
            layoutParams.height = UtilsScreen.getStatusBarHeight();
            stub.setLayoutParams(layoutParams);
        }

        mShuMengHelper = new ShuMengHelper();
        mShuMengHelper.getQueryId();

        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_invoke).setOnClickListener(this);

        // GONE removes the activate button from the layout entirely when
        // WinTestinHelper.isTestin() reports true.
        if(WinTestinHelper.isTestin()){
            findViewById(R.id.btn_invoke).setVisibility(View.GONE);
        }
        setAppVersionInfo((TextView) findViewById(R.id.version_info));

        // Extras of the launching intent, passed on unchanged to the login screen.
        mBundle = getIntent().getExtras();

        mViewPager = (ViewPager) findViewById(R.id.fc_ml_110_vp);
        // The adapter holds this same list, and setImgCarousel only schedules a step when it is
        // not empty.
        mImageViews = new ArrayList<>();
        mViewPagerAdapter = new ViewPagerAdapter(mImageViews);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Swaps ViewPager's private mScroller for ViewPagerScroller so every page change takes its
        // fixed duration; if reflection fails, the error is logged and the default scroller stays.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            ViewPagerScroller mScroller = new ViewPagerScroller(
                    mViewPager.getContext());
            mField.set(mViewPager, mScroller);
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }

        // A finger down or moving cancels the pending auto step, and lifting it schedules a fresh
        // five-second step.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopTipCarousel();
                        break;
                    case MotionEvent.ACTION_UP:
                        setImgCarousel();
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still handles the
                // swipe itself.
                return false;
            }
        });

        // Keeps up to six pages on each side of the current one attached, so they are not
        // destroyed and re-added while the carousel cycles.
        mViewPager.setOffscreenPageLimit(6);
        CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.fc_ml_110_indicator);
        mIndicator.setFillColor(getResources().getColor(R.color.C42));
        mIndicator
                .setSelectedColor(getResources().getColor(R.color.C122));
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.setBottomViewVisiable(true);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setShowPageNum(false);
        mIndicator.setLoop(true);
        // Starts at item 1 because items 0 and count-1 act as wrap positions in the loop below.
        mIndicator.setCurrentItem(1);
        mIndicator.lsetOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a scroll settles, an edge page jumps without animation to its mirror. With
                // 5 items, landing on 4 jumps to 1 and landing on 0 jumps to 3. Every branch calls
                // setImgCarousel, which is what queues the next automatic step.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int mCurrentItem = mViewPager.getCurrentItem();
                    int mCount = mViewPager.getAdapter().getCount();
                    if (mCurrentItem == mCount - 1) {
                        mViewPager.setCurrentItem(1, false);
                        setImgCarousel();
                    } else if (mCurrentItem == 0) {
                        mViewPager.setCurrentItem(mCount - 2, false);
                        setImgCarousel();
                    } else {
                        setImgCarousel();
                    }
                }
            }
        });

        // Created during onCreateView on the main thread, so the runnables posted to it run there.
        mHandler = new Handler();

        IntentFilter filter = new IntentFilter();
        filter.addAction("zct.hsgd.action.ACTION_PREORDER_FINISH");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, filter);

        return super.onCreateView(inflater,container,savedInstanceState);
    }

    /**
     * Shows "V" plus the package versionName plus the SVN_ID property; any failure, such as a
     * missing package info, is logged and the text is left as it was.
     */
    protected void setAppVersionInfo(TextView textView) {
        PackageManager manager = getContext().getPackageManager();
        String packetName = getContext().getPackageName();
        try {
            String date = WinProperty.getInstance().getParameter("SVN_ID");
            textView.setText("V" + manager.getPackageInfo(packetName, 0).versionName + " 更新日期：" + date);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    private void handlePolicy() {
        TextView txtPolicy = (TextView) findViewById(R.id.privacy_policy_tv);
        txtPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        // The spans below use fixed character offsets into this text (7 to 20 and 21 to 36, and 8
        // to 37 for the second view), so editing the string resources means updating these
        // offsets; an offset past the text length makes setSpan throw.
        String content = txtPolicy.getText().toString();

        SpannableString builder = new SpannableString(content);

        final ClickableSpan privacyPolicy = new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                String url = "https://agreement.example/agreement/infoProtect.html";
                // After opening the page, the highlight is made transparent so the tapped link
                // keeps no tint.
                openUrl("隐私政策", url);
                ((TextView) widget).setHighlightColor(getResources()
                        .getColor(android.R.color.transparent));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Draws the link in colour C219 with no underline; the same styling is repeated
                // for each span.
                textPaint.setColor(getResources().getColor(R.color.C219));
                textPaint.setUnderlineText(false);
                // 去掉下划线
            }
        };

        ClickableSpan useAgreement = new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                String url = "https://agreement.example/agreement/userAgreement.html";
                openUrl("用户协议", url);
                ((TextView) widget).setHighlightColor(getResources()
                        .getColor(android.R.color.transparent));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(getResources().getColor(R.color.C219));
                textPaint.setUnderlineText(false); // 去掉下划线
            }
        };

        //设置 《隐私政策》
        builder.setSpan(privacyPolicy, 7, 20,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置 《用户协议》
        builder.setSpan(useAgreement, 21, 36,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置内容
        txtPolicy.setText(builder);


        TextView txtPolicy2 = (TextView) findViewById(R.id.privacy_policy_tv2);
        txtPolicy2.setMovementMethod(LinkMovementMethod.getInstance());

        String content2 = txtPolicy2.getText().toString();

        SpannableString builder2 = new SpannableString(content2);


        ClickableSpan howWork = new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                // Same policy page, opened at the section anchor for how user info is saved.
                String url = "https://agreement.example/agreement/infoProtect.html#howSaveUserInfo";
                openUrl("隐私政策", url);
                ((TextView) widget).setHighlightColor(getResources()
                        .getColor(android.R.color.transparent));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(getResources().getColor(R.color.C219));
                textPaint.setUnderlineText(false); // 去掉下划线
            }
        };

        //设置 《隐私政策》
        builder2.setSpan(howWork, 8, 37,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置内容
        txtPolicy2.setText(builder2);
    }

    private void openUrl(String title, String url) {
        // If the bridge gives no fragment class, the call does nothing; otherwise the page opens
        // with request code 2.
        Class cls = WinJSBridgeHelper.getBridgeContentFragment();
        if (cls != null) {
            Intent intent = new Intent(mActivity, cls);
            intent.putExtra("contentdir", url);
            intent.putExtra("contenttitle", title);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, 2);
        }
    }

    private ViewPager mViewPager;
    /**
     * Delay between automatic page changes, in milliseconds (5 seconds).
     */
    private static final long IMAGE_SWITCH_DELAY = 5000L;
    private Handler mHandler;
    private ViewPagerAdapter mViewPagerAdapter;
    private List<View> mImageViews;

    @Override
    public void onResume() {
        super.onResume();
        // Scheduling the carousel and starting location run on a new thread each time the fragment
        // resumes; Handler.postDelayed still runs the step on the handler's own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setImgCarousel();
                initLocation();
            }
        }).start();
    }

    private void initLocation(){
        mLocationUtils = new LocationUtils(mActivity);
        mLocationUtils.setLatCallBack(new LocationUtils.IOnLocCallback() {
            @Override
            public void onLoCallback(Double lat, Double lon) {
                // String concatenation turns a null Double into the text "null".
                mLat = lat + "";
                mLon = lon + "";
                // Unregisters after the first fix, so only one location is stored per initLocation
                // call.
                mLocationUtils.removeCallback();
            }
        });

        mLocationUtils.startLocationService();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending carousel step before teardown so the runnable does not touch the
        // pager afterwards.
        stopTipCarousel();
        if(mReceiver != null){
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        }
        mViewPagerAdapter.clear();
        if (mImageViews != null) {
            mImageViews.clear();
        }
        super.onDestroy();
    }

    private View getView(int resId) {
        // Builds one carousel page; FIT_XY stretches the image to fill the view whatever its
        // aspect ratio.
        View view = mInflater.inflate(R.layout.saler_acvt_verpage_image, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(resId);
        return view;
    }

    /**
     * 设置图片滚动
     **/
    private void setImgCarousel() {
        if (mHandler != null && !UtilsCollections.isEmpty(mImageViews)) {
            // Removing before posting keeps at most one step pending, so several ACTION_UP events
            // in a row still give one change every five seconds.
            mHandler.removeCallbacks(mImgCarouselRunn);
            mHandler.postDelayed(mImgCarouselRunn, IMAGE_SWITCH_DELAY);
        }
    }

    /**
     * 停止图片滚动
     **/
    private void stopTipCarousel() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mImgCarouselRunn);
        }
    }

    /**
     * 图片轮播
     **/
    private Runnable mImgCarouselRunn = new Runnable() {

        public void run() {
            // Moves one page forward with animation; the idle callback handles the wrap when this
            // reaches the last item.
            int len = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(len, true);
        }
    };

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_register: {
                addClickEvent(mActivity, "RETAIL_ENTRANCE_REGISTER_CLICK ",
                        "", "", getString(R.string.RETAIL_ENTRANCE_REGISTER_CLICK));
                if (!isAgree()) {
                    return;
                }
                toRegisterActivity();
                break;
            }
            case R.id.btn_login: {
                addClickEvent(mActivity, "RETAIL_ENTRANCE_LOGIN_CLICK",
                        "", "", getString(R.string.RETAIL_ENTRANCE_LOGIN_CLICK));
                if (!isAgree()) {
                    return;
                }
                try{
                    if (UtilsConfigProperties.isReleaseCondition()) {
                        // When the release condition holds and no "smdid" value is stored, the
                        // query id is requested again; the jump to login happens either way.
                        if(TextUtils.isEmpty(UtilsSharedPreferencesCommonSetting.getStringValue("smdid"))){
                            if(mShuMengHelper == null){
                                mShuMengHelper = new ShuMengHelper();
                            }
                            mShuMengHelper.getQueryId();
                        }

                        Intent intent = new Intent(mActivity, RetailSalerLoginFragment.class);
                        intent.putExtras(mBundle);
                        NaviEngine.doJumpForward(mActivity, intent);
                    }else{
                        Intent intent = new Intent(mActivity, RetailSalerLoginFragment.class);
                        intent.putExtras(mBundle);
                        NaviEngine.doJumpForward(mActivity, intent);
                    }
                }catch (Exception e){
                    WinLog.e(e);
                }

                break;
            }

            case R.id.btn_invoke:
                addClickEvent(mActivity, "RETAIL_ENTRANCE_ACTIVATE_CLICK ",
                        "", "", getString(R.string.RETAIL_ENTRANCE_ACTIVATE_CLICK));
                try{
                    // With no connection only a toast is shown, and mIsInvoked is left unchanged.
                    if(UtilsNetwork.isNetworkConnected(getApplicationContext())){
                        if(!mIsInvoked){
                            mIsInvoked = true;
                            showProgressDialog();
                            final UtilsLocationConfig sUtilsLocationConfig = new UtilsLocationConfig(mActivity);
                            // The callback hides the progress dialog, clears mIsInvoked, opens the
                            // activation screen and then detaches itself from the config helper.
                            sUtilsLocationConfig.getLocationConfig(mLat, mLon, "", new UtilsLocationConfig.ILocalConfigCallBack() {
                                @Override
                                public void callback() {
                                    hideProgressDialog();
                                    mIsInvoked = false;
                                    toInvokeActivity();
                                    sUtilsLocationConfig.removeCallback();
                                }
                            });
                        }
                    }else{
                        WinToast.show(mActivity, getString(R.string.no_connect_network_info));
                    }
                }catch (Exception e){
                    WinLog.e(e);
                }
                break;
        }
    }

    private void toInvokeActivity(){
        try{
            Intent intent = new Intent(mActivity, RetailSalerInvokeStoreFragment.class);
            NaviEngine.doJumpForward(mActivity, intent);
        }catch (Exception e){
            WinLog.e(e);
        }
    }


    private void toRegisterActivity(){
        Intent intent = new Intent(mActivity, WinRetailRegisterStep1Activity.class);
        NaviEngine.doJumpForward(mActivity, intent);
    }

    private boolean isAgree(){
        return true;
    }


    /**
     * Wraps the fragment's own view list without copying it, so clear() also empties mImageViews.
     */
    private static class ViewPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        public ViewPagerAdapter(List<View> viewList) {
            mViewList = viewList;
        }

        public void clear() {
            mViewList.clear();
        }

        @Override
        public int getCount() {

            return mViewList == null ? 0 : mViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view at that position in the list; the list must still hold it when the
            // pager destroys that page.
            container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            // Returns the view itself as the page key, which is why isViewFromObject can compare
            // by identity.
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Every scroll, whether started by a swipe or by setCurrentItem with animation, lasts
     * mScrollDuration (1000 ms).
     */
    private static class ViewPagerScroller extends Scroller {

        private int mScrollDuration = 1000;

        public ViewPagerScroller(Context context) {
            super(context);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator,
                                 boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // The requested duration is ignored in favour of the fixed one.
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }
}
