/*
 * Builds a row of square order tiles, one per child resource, and shows order counts from the mall
 * layer on each tile. When the resource finishes downloading, onResourceDownloadSuccess tears down
 * the previous ChildBean set and creates a ChildBean per child key. Each constructor inflates its
 * tile, starts its image load and appends the tile to mLayout. The fragment then requests order
 * counts. ProdCountCallBack sums the new-order counts, broadcasts the total tagged with mResDesc,
 * and passes a status-keyed map to every ChildBean so each tile picks its own entry. Counts are
 * requested again on resume and whenever the fragment becomes visible, but not while it is hidden.
 */
package zct.hsgd.wincrm.frame.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.common.MessageBeanBuilder;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.M731OrderCountResponse;
import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObjData;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class FV_1N01Fragment extends CitedImageBaseFragment {

    /**
     * 新订单消息数文本框字体大小
     */
    private static final int NEW_ORDER_COUNT_TXT_SIZE = 14;

    /**
     * Root view, cast from mFragmentView; ChildBean constructors add their tiles to it directly,
     * so it must be set before onResourceDownloadSuccess runs.
     */
    private LinearLayout mLayout;
    /**
     * Left and right margin in pixels, computed in initFragment and subtracted twice from the
     * screen width when tiles are sized.
     */
    private int mContentPadding;

    /**
     * Mirrors the last onHiddenChanged value; while it is true, updateOrderNum sends no request.
     */
    private boolean mIsHiddenState = false;
    /**
     * Description of the parent resource, used both as the order-count query argument and as the
     * tag of the broadcast message.
     */
    private String mResDesc;
    /**
     * Holds the current tiles; rebuilt on every resource download and released in onDestroy.
     */
    private ArrayList<ChildBean> mChildBeanList = new ArrayList<>();
    private MallManager mMallManager = new MallManager();
    /**
     * Divisor for tile width and height; it is fixed and does not follow the number of children.
     */
    private int mChildSize = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.component_item_cmmn_1n01_layout);
        // setContentView must run first, or mFragmentView would not yet hold this layout when it
        // is cast.
        mLayout = (LinearLayout) mFragmentView;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化一些变量,主要是屏幕相关数据
     */
    @Override
    protected void initFragment() {
        super.initFragment();
        // 内容左右边距
        mContentPadding = (mScreenWidth * 2) / 75;
        ViewGroup.LayoutParams params = mLayout.getLayoutParams();
        // The background color and margins are applied only when the parent supplies
        // margin-capable layout params.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            mLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.C16));
            ((ViewGroup.MarginLayoutParams) params).setMargins(mContentPadding, 0, mContentPadding, 0);
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        // Old tiles are removed, and every old loader is detached from its callback before
        // release, so a late image load has no callback to reach the removed views.
        if (mLayout != null) {
            mLayout.removeAllViews();
        }
        for (ChildBean bean : mChildBeanList) {
            bean.mResourceImageLoader.setImageLoaderCallback(null);
            bean.mResourceImageLoader.release();
            bean.mResourceImageLoaderSub.setImageLoaderCallback(null);
            bean.mResourceImageLoaderSub.release();
        }
        mChildBeanList.clear();
        if (mResObj != null && !UtilsCollections.isEmpty(mResObj.getAllChilds())) {
            // One try covers the whole loop, so an exception for one child key stops creation of
            // the remaining children, while beans already built keep their tiles; tile order
            // follows getAllChilds.
            try {
                for (String key : mResObj.getAllChilds()) {
                    ChildBean childBean = new ChildBean(mActivity, ResourceObject.get(key), this);
                    mChildBeanList.add(childBean);
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
            // mResDesc is refreshed only when children exist; otherwise the previous value is kept
            // and still sent as the query argument.
            ResourceObjData resObjData = mResObj.getResData();
            mResDesc = resObjData.getDesc();
        }
        WinLog.t(mResDesc);
        if (mUserInfo != null) {
            // Without user info no counts are requested, and every new-order badge stays invisible
            // as the ChildBean constructor left it.
            mMallManager.getOrderCount(mActivity, mUserInfo.getId(), 1, mResDesc, new ProdCountCallBack(this));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHiddenState = hidden;
        updateOrderNum();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateOrderNum();
    }

    /**
     * Reads the description fresh from mResObj instead of using mResDesc, and asks for counts only
     * when a resource is loaded, the fragment is visible and a user is known.
     */
    private void updateOrderNum() {
        if (mResObj != null && !mIsHiddenState) {
            if (mUserInfo != null) {
                ResourceObjData resObjData = mResObj.getResData();
                String resDesc = resObjData.getDesc();
                mMallManager.getOrderCount(mActivity, mUserInfo.getId(), 1, resDesc, new ProdCountCallBack(this));
            }
        }
    }

    @Override
    public void onDestroy() {
        for (ChildBean bean : mChildBeanList) {
            bean.onDestroy();
        }
        mChildBeanList.clear();
        super.onDestroy();
    }

    @Override
    public void setCurrent(int i) {

    }

    /**
     * Static nested class holding the fragment; it reads mResDesc and mChildBeanList when the
     * reply arrives, so counts go to whichever beans exist at that moment.
     */
    static class ProdCountCallBack implements IMallCallback<List<M731OrderCountResponse>> {
        private FV_1N01Fragment mFragment;

        private ProdCountCallBack(FV_1N01Fragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onSucc(List<M731OrderCountResponse> datas, String attrs) {
            // Entries are keyed by orderStatus, so a repeated status keeps only its later entry,
            // yet every parseable new count is summed. Example: new counts "3", "x" and "2" give
            // cnt = 5.
            HashMap<String, M731OrderCountResponse> map = new HashMap<>();
            int cnt = 0;
            for (int i = 0; i < datas.size(); i++) {
                map.put(datas.get(i).orderStatus, datas.get(i));
                try {
                    cnt += Integer.parseInt(datas.get(i).orderNewCount);
                } catch (Exception e) {
                    // 非数字的新订单数不计入总数
                }
            }

            // The summed count goes out as an order message with a zero IM count, tagged with the
            // parent description.
            MallLocalizeUtil.sendMessage(new MessageBeanBuilder.Builder().setOrder(true).setCntNew(cnt).setIm(false)
                .setImNew(0).setTag(mFragment.mResDesc).build());

            for (ChildBean bean : mFragment.mChildBeanList) {
                bean.onSucc(map);
            }
        }

        @Override
        public void onFail(int errCode, String errMsg, String url) {

        }
    }

    /**
     * One tile: its child resource, the inflated item view and two image loaders. When the child
     * has no resource URL nothing is inflated; mItemLayout and mResIV stay null and the bean keeps
     * only its loaders.
     */
    static class ChildBean {
        private ResourceObject mChildRo;
        private FV_1N01Fragment mFragment;
        private WinStatBaseActivity mActivity;
        private ResourceObjData mChildRoData;
        private ResourceImageLoader mResourceImageLoader;
        private ResourceImageLoader mResourceImageLoaderSub;
        private String mResUrl;
        private ViewGroup mItemLayout;
        private ImageView mResIV;

        // 资源ID对应下载到的图片
        IImageLoaderCallback mResCallback = new IImageLoaderCallback() {
            @Override
            public void onLoadImageComplete(int type, String uri, Bitmap bitmap) {
                WinLog.t(type);
                WinLog.t(uri);
                if (null != bitmap) {
                    // The tag holds the URL this view expects; comparing the file names of the
                    // loaded URI and the tag keeps a bitmap off a view that expects a different
                    // image.
                    String loadUrl = FileHelper.getNameFromUri(uri);
                    String iconUrl = FileHelper.getNameFromUri(mResIV.getTag().toString());
                    WinLog.t(mResUrl);
                    if (TextUtils.equals(loadUrl, iconUrl)) {
                        WinLog.t(mResUrl);
                        mResIV.setImageBitmap(bitmap);
                    }
                }
                WinLog.t(mResUrl);
            }

            @Override
            public void onLoadJobComplete(int type) {
                WinLog.t(mResUrl);
                WinLog.t(type);
            }
        };

        // 资源ID对应的子资源图片下载回调函数
        IImageLoaderCallback mSubResCallback = new IImageLoaderCallback() {
            @Override
            public void onLoadImageComplete(int type, String uri, Bitmap bitmap) {
                WinLog.t(mResUrl);
                WinLog.t(type);
                WinLog.t(uri);
            }

            @Override
            public void onLoadJobComplete(int type) {
                WinLog.t(mResUrl);
                WinLog.t(type);
            }
        };

        private ChildBean(WinStatBaseActivity context, ResourceObject ro, FV_1N01Fragment fragment) {
            mActivity = context;
            mChildRo = ro;
            mFragment = fragment;
            mResourceImageLoader = new ResourceImageLoader(mActivity);
            // Both loaders get their callbacks before any load is started.
            mResourceImageLoader.setImageLoaderCallback(mResCallback);
            mResourceImageLoaderSub = new ResourceImageLoader(mActivity);
            mResourceImageLoaderSub.setImageLoaderCallback(mSubResCallback);
            ArrayList<String> bgList = new ArrayList<>();
            mChildRoData = mChildRo.getResData();
            mResUrl = mChildRoData.getResUrl();
            WinLog.t(mResUrl);

            if (!TextUtils.isEmpty(mResUrl)) {
                WinLog.t(mResUrl);
                bgList.add(mResUrl);
                // Inflated without a parent, so the item has no layout params until addView
                // generates defaults; sizing therefore happens after addView.
                mItemLayout = (ViewGroup) mFragment.mInflater.inflate(R.layout.crm_wgt_item_layout, null);
                mResIV = (ImageView) mItemLayout.findViewById(R.id.bg_item);
                // mResCallback compares loaded images against this tag.
                mResIV.setTag(mResUrl);
                mResourceImageLoader.loadImageByUrl(bgList, (ImageSize) null, (ImageOptions) null);

                TextView new_order_num = (TextView) mItemLayout.findViewById(R.id.num_new_count);
                // 设置新订单数文本框样式
                new_order_num.setTextColor(ContextCompat.getColor(mActivity, R.color.C16));
                new_order_num.setTextSize(NEW_ORDER_COUNT_TXT_SIZE);
                new_order_num.setGravity(Gravity.CENTER);
                new_order_num.setBackgroundResource(R.drawable.crm_shape_border_red);
                new_order_num.setSingleLine(true);
                // The badge starts hidden and is shown only when setOrderNum receives a positive
                // new count.
                new_order_num.setVisibility(View.INVISIBLE);

                mFragment.mLayout.addView(mItemLayout);
                // 设置高宽
                ViewGroup.LayoutParams params = mItemLayout.getLayoutParams();
                // Tiles are square: with a 1080-pixel screen and 28-pixel padding, (1080 - 56) / 4
                // = 256 pixels per side.
                params.width = (mFragment.mScreenWidth - mFragment.mContentPadding * 2) / mFragment.mChildSize;
                params.height = (mFragment.mScreenWidth - mFragment.mContentPadding * 2) / mFragment.mChildSize;
                mItemLayout.setLayoutParams(params);
                mItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation errors are logged rather than thrown out of the click
                        // handler.
                        try {
                            NaviEngine engine = new NaviEngine(mFragment.mResObj, mChildRo, mActivity);
                            engine.doAction();
                        } catch (Exception e) {
                            WinLog.e(e);
                        }
                    }
                });
                WinLog.t(mResUrl);
            }
        }

        public void onDestroy() {
            // Each bean calls onDestroy on the fragment's shared MallManager, so it runs once per
            // bean.
            mFragment.mMallManager.onDestroy();
            mResourceImageLoader.setImageLoaderCallback(null);
            mResourceImageLoader.release();
            mResourceImageLoaderSub.setImageLoaderCallback(null);
            mResourceImageLoaderSub.release();
        }

        public void onSucc(HashMap<String, M731OrderCountResponse> map) {
            WinLog.t();
            // Beans without a tile, and tiles with no child views, are skipped.
            if (mItemLayout != null && mItemLayout.getChildCount() > 0) {
                // 获取已知视图句柄
                TextView order_num = (TextView) mItemLayout.findViewById(R.id.num_order_count);
                TextView new_order_num = (TextView) mItemLayout.findViewById(R.id.num_new_count);
                try {
                    ResourceObjData data = mChildRo.getResData();
                    String sapCode = data.getSapCode();
                    // Children with a SAP code show the entry for that status, others the
                    // "order_all" entry; a key absent from the map yields null. Exceptions from
                    // setOrderNum, such as a non-numeric total, land in the catch below and are
                    // logged.
                    if (!TextUtils.isEmpty(sapCode)) {
                        setOrderNum(new_order_num, order_num, map.get(sapCode));
                    } else {
                        setOrderNum(new_order_num, order_num, map.get("order_all"));
                    }
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        }

        /**
         * Empty or "0" counts hide a badge; any other value is shown after being capped.
         */
        private void setOrderNum(TextView new_order_num, TextView order_num, M731OrderCountResponse map) {
            // A status missing from the reply has no counts: both badges are hidden.
            String newCount = map != null ? map.orderNewCount : null;
            String totalCount = map != null ? map.orderTotalCount : null;
            if (TextUtils.isEmpty(newCount) || "0".equals(newCount)) {
                new_order_num.setVisibility(View.INVISIBLE);
            } else {
                // 新订单数超过两位时显示省略号
                if (newCount.length() > 2) {
                    // Example: "123" has three characters and becomes the ellipsis string; "45" is
                    // shown as it is.
                    newCount = mActivity.getResources().getString(R.string.ellipsis);
                }
                // 设置新订单数
                new_order_num.setText(newCount);
                new_order_num.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(totalCount) || "0".equals(totalCount)) {
                order_num.setVisibility(View.INVISIBLE);
            } else {
                // Example: "42" shows 42 and "150" shows 99+; a non-numeric total throws from
                // parseInt before the text or visibility changes.
                if (!TextUtils.isEmpty(totalCount)) {
                    // 订单总数最多显示为99+
                    if (Integer.parseInt(totalCount) < 100) {
                        order_num.setText(totalCount);
                    } else {
                        order_num.setText("99" + "+");
                    }
                    // 显示订单总数
                    order_num.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
