/*
 * Base for home-page row holders in a RecyclerView. The constructor stores the activity and codes,
 * prepares screen size, image loaders and a product adapter, then calls the subclass's creator
 * with the row view. It also registers a local broadcast receiver for one action and forwards each
 * intent to broadcastReceiver. Subclasses bind data in startViewCreator and tag clickable views
 * with a Data399Item; onClick throttles taps and jumpTreeCode navigates by tree code and logs a
 * click event. setCallbackRelease undoes the registrations the constructor made.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p8xx.model.M801Response;
import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * Hone中type的基类
 */
public abstract class HomeTypeBase extends RecyclerView.ViewHolder
        implements IImageLoaderCallback, View.OnClickListener, IMallCallback {

    /**
     * Row position given by setPosition; subclasses use it as the key into the shared count-time
     * arrays.
     */
    protected int mPosition;
    /**
     * Minimum milliseconds between two accepted clicks.
     */
    private static final int DELAY_CLICK = 3000;
    protected static final int ITEM_WIDTH = 3;
    /**
     * Application Context
     */
    protected Context mContext;
    /**
     * Activity Object
     */
    protected WinStatBaseActivity mActivity;

    private String mTreeCode;
    private String mPtc;


    private WinRetailHelper.IProductAdapter mProductAdapter;
    /**
     * 资源图片加载器
     */
    protected ResourceImageLoader mResourceImageLoader;
    protected ImageManager mImageManager;

    /**
     * 屏幕宽度
     */
    protected int mScreenWidth;
    protected int mScreenHeight;

    /**
     * Time of the last accepted click; starting at 0 lets the first click through.
     */
    private long mLastClickTime = 0;
    private View mParentView;
    protected SparseArray<Long> mCountTimeMap;
    protected SparseArray<Long> mCountDownArray;
    /**
     * Field initializers run before the constructor body, so this receiver exists when it is
     * registered at the end of the constructor.
     */
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcastReceiver(intent);
        }
    };

    public HomeTypeBase(WinStatBaseActivity activity, String treeCode, String ptc, View view) {
        super(view);
        mParentView = view;
        mActivity = activity;
        mTreeCode = treeCode;
        mPtc = ptc;

        // The application context serves screen metrics and views that subclasses create without
        // tying them to the activity.
        mContext = WinBase.getApplicationContext();
        mScreenWidth = UtilsScreen.getScreenWidth(mContext);
        mScreenHeight = UtilsScreen.getScreenHeight(mContext);

        mResourceImageLoader = new ResourceImageLoader(mActivity);
        mResourceImageLoader.setImageLoaderCallback(this);
        mImageManager = ImageManager.getInstance();

        // The adapter is guarded against null, and a non-null one reports back through onSucc and
        // onFail.
        mProductAdapter = WinRetailHelper.productAdapter(mActivity, new ArrayList<>());
        if (mProductAdapter != null) {
            mProductAdapter.setCallback(this);
        }

        // creator runs inside this superclass constructor, before subclass field initializers and
        // constructor bodies. Subclass fields assigned there keep their values only if they are
        // declared without an initializer.
        creator(view);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zct.hsgd.action.ACTION_SEND_EVENT");
        // Stays registered with the activity's LocalBroadcastManager until setCallbackRelease
        // unregisters it.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        long c_time = System.currentTimeMillis();
        // A click counts only if the view has a tag and more than 3000 ms have passed since the
        // last accepted click. For example, clicks at 10000 and 12000 accept only the first, and
        // one at 13001 is accepted. The tag is cast to Data399Item, so clickable views must carry
        // only that type.
        if (v.getTag() != null && c_time - mLastClickTime > DELAY_CLICK) {
            mLastClickTime = c_time;
            Data399Item d = (Data399Item) v.getTag();
            String brandCode = d.brandCode;
            String param1 = d.param1;
            // A missing param1 becomes an empty title rather than null.
            param1 = TextUtils.isEmpty(param1) ? "" : param1;
            jumpTreeCode(d, brandCode, param1);
        }
    }

    private void jumpTreeCode(Data399Item d, String brandCode, String param1) {
        Bundle bundle = new Bundle();
        bundle.putString("type2", d.type2);
        bundle.putString("brandCode", brandCode);
        bundle.putString("commonTreeCode", d.commonTreeCode);
        bundle.putString("title", param1);
        if (!TextUtils.isEmpty(d.dealerCode)) {
            bundle.putString("key_dealer", d.dealerCode);
        }
        NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
        jump.setExtraBundle(bundle);

        JSONObject obj = new JSONObject();
        String treecode = null;
        // The common tree code is the target only when both brandCode and commonTreeCode are
        // present, and only then is the brand code added to the event. Otherwise the item's own
        // treecode is used.
        if (!TextUtils.isEmpty(brandCode) && !TextUtils.isEmpty(d.commonTreeCode)) {
            treecode = d.commonTreeCode;
            UtilsEvent.getEventExtra(obj, "brandCode", d.brandCode);
        } else {
            treecode = d.treecode;
        }


        // Passing nulls means commonId and commonTreeCode come only from the stored preferences.
        setCommonId(treecode, null, null, bundle);


        jump.doRequestAndJump(treecode);
        UtilsEvent.getEventExtra(obj, "type", d.type);
        UtilsEvent.getEventExtra(obj, "treeCode", treecode);

        String actionName=WinBase.getApplication().getString(R.string.CLICK_HOME_ACTION);

        // The event records the target tree code alongside this row's own tree code and the extras
        // gathered above.
        WinStatHelper.getInstance().addClickEvent("click_home_action", treecode, mTreeCode, actionName, obj);
    }

    /**
     * 设置commonId到bundle
     */
    private void setCommonId(String treecode, String commonId, String commonTreeCode, Bundle bundle) {
        // Values are read from preferences under keys suffixed with the user id; user "42" reads
        // "commonId42" and "commonTreeCode42". commonId is added only when the stored tree code
        // equals the navigation target.
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        if (userInfo != null ) {
            String userId = userInfo.getId();
            if (!TextUtils.isEmpty(userId)) {
                commonId = UtilsSharedPreferencesCommonSetting.getStringValue("commonId" + userId);
                commonTreeCode = UtilsSharedPreferencesCommonSetting.getStringValue("commonTreeCode" + userId);
            }
        }
        if (!TextUtils.isEmpty(commonId) && !TextUtils.isEmpty(commonTreeCode) && commonTreeCode.equals(treecode)) {
            bundle.putString("commonId", commonId);
        }
    }

    /**
     * width and height are divisors of the screen size: a width of ITEM_WIDTH (3) caps the image
     * at one third of the screen width. The holder becomes the click listener, so the image needs
     * a Data399Item tag to navigate.
     */
    protected void viewParam(ImageView iv, int width, int height, String url, ImageOptions imageOptions, IImageLoadingListener listener) {
        iv.setOnClickListener(this);
        iv.setAdjustViewBounds(true);
        iv.setMaxWidth(mScreenWidth / width);
        iv.setMaxHeight(mScreenHeight / height);
        mImageManager.cancelDisplayTask(iv);
        mImageManager.displayImage(url, iv, imageOptions, listener);
    }

    protected void viewParam(ImageView iv, int width, int height, String url, ImageOptions imageOptions,
                             IImageLoadingListener listener, boolean center) {
        iv.setOnClickListener(this);
        iv.setAdjustViewBounds(true);
        iv.setMaxWidth(mScreenWidth / width);
        iv.setMaxHeight(mScreenHeight / height);
        // CENTER_CROP is applied only when requested; otherwise the view's current scale type is
        // kept.
        if (center) {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        mImageManager.cancelDisplayTask(iv);
        mImageManager.displayImage(url, iv, imageOptions, listener);
    }


    /**
     * 初始创建
     */
    public abstract void creator(View view);

    public View getParentView() {
        return mParentView;
    }

    public abstract void startViewCreator(List<Data399Item> mList);

    public abstract void broadcastReceiver(Intent intent);

    public abstract void startCarousel();

    public abstract void stopCarousel();

    public abstract void destory();

    @Override
    public void onFail(int type, String id, String tag) {

    }

    @Override
    public void onSucc(Object obj, String tag) {
        // Any success reported by the product adapter navigates to this fixed tree code.
        NaviTreecodeJump.jumpByTreecode(mActivity, "a238fec8-ce18-4ff0-8577-fa1c6d0da26e");
    }

    @Override
    public void onLoadImageComplete(int urlHash, String url, Bitmap bmp) {

    }

    @Override
    public void onLoadJobComplete(int sigJob) {
        // Clears the resource loader's memory cache whenever a load job finishes.
        mResourceImageLoader.clearMemoryCache();
    }

    public void showDealerProd(M801Response.Dealer dealer) {

    }

    /**
     * Stores the owner's array reference, so entries the owner updates are seen by the holder.
     */
    public void setCountDownTime(SparseArray<Long> countDownTimeMap) {
        mCountTimeMap=countDownTimeMap;
    }

    public void setCountDown(SparseArray<Long> map) {
        mCountDownArray=map;
    }

    /**
     * 释放回调并注销广播接收器
     */
    public void setCallbackRelease(){
        if (mProductAdapter != null) {
            mProductAdapter.setCallback(null);
        }
        if (mResourceImageLoader != null) {
            mResourceImageLoader.setImageLoaderCallback(null);
            mResourceImageLoader.release();
        }
        mProductAdapter = null;
        // Any exception while unregistering is logged and not rethrown.
        try {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
