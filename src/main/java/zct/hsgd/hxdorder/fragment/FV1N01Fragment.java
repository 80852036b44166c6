/*
 * Builds one image tile per child resource of the fragment's resource object and writes order
 * counts onto two of them. When the resource download succeeds, the layout and mChildBeanList are
 * cleared and a ChildBean is made for each child id. Each constructor inflates its tile, starts
 * its image load and appends the tile to mLayout, which onCreateView must already have set. The
 * count request follows, and it is repeated on resume and when the fragment is shown again. Its
 * callback walks mChildBeanList, giving the input count to the tile coded "hph_order_supplement"
 * and the output count to the tile coded "hph_order_returned".
 */
package zct.hsgd.hxdorder.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.hph.ReturnedSupplementCountProtocol;
import zct.hsgd.component.protocol.hph.model.SearchCountPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p7xx.model.M731OrderCountResponse;
import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObjData;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.common.CitedImageBaseFragment;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class FV1N01Fragment extends CitedImageBaseFragment {

    /**
     * Root view of the fragment, cast to LinearLayout; ChildBean constructors append their tiles
     * here.
     */
    private LinearLayout mLayout;

    /**
     * Set by onHiddenChanged; while it is true, updateOrderNum sends no count request.
     */
    private boolean mIsHiddenState = false;
    /**
     * Rebuilt on each successful resource download, with one entry per child id that could be
     * loaded. Entries whose child has no resource url hold no tile and ignore count updates.
     */
    private ArrayList<ChildBean> mChildBeanList = new ArrayList<>();
    /**
     * Passed to setTextSize(float), which reads the value in scaled pixels (sp).
     */
    private static final int NEW_ORDER_COUNT_TXT_SIZE = 14;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.component_item_cmmn_1n00_layout);
        // The cast assumes the root of component_item_cmmn_1n00_layout is a LinearLayout; any
        // other root throws ClassCastException here.
        mLayout = (LinearLayout) mFragmentView;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void setCurrent(int current) {

    }


    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        // Clearing both the views and the beans keeps them in step, so a repeated download
        // replaces the tiles instead of adding a second set.
        if (mLayout != null) {
            mLayout.removeAllViews();
            mChildBeanList.clear();
        }

        if (!mResObj.getAllChilds().isEmpty()) {
            for (String child_id : mResObj.getAllChilds()) {

                // A child id missing from the database or with unreadable JSON is logged and
                // skipped, so the other children still get tiles.
                try {
                    ChildBean childBean = new ChildBean(mActivity, ResourceObject.get(child_id));
                    mChildBeanList.add(childBean);
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        }

        // The request reads orgId from mUserInfo, so it is sent only when user info is present.
        if (mUserInfo != null) {
            getOrderCount();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before updateOrderNum runs, so hiding suppresses the request and showing the
        // fragment again triggers a fresh one.
        mIsHiddenState = hidden;
        updateOrderNum();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the counts each time the fragment resumes, as long as it is not hidden.
        updateOrderNum();
    }

    private void updateOrderNum() {
        // A null mResObj means no resource has loaded yet, so there are no tiles to update.
        if (mResObj == null || mIsHiddenState || mUserInfo == null) {
            return;
        }
        getOrderCount();
    }


    private void getOrderCount() {
        // Without an orgId no request is sent, and the badges keep their previous text.
        if (TextUtils.isEmpty(mUserInfo.getString("orgId"))) {
            return;
        }
        ReturnedSupplementCountProtocol.RequestPara rPara
                = new ReturnedSupplementCountProtocol.RequestPara(mUserInfo.getString("orgId"));

        ReturnedSupplementCountProtocol protocol = new ReturnedSupplementCountProtocol(rPara);

        // The wrapped callback is released through removeStrongReference in onDone once the
        // request finishes.
        protocol.setCallback(getWRP(new IProtocolCallback<SearchCountPojo>() {
            @Override
            public void onDone() {
                removeStrongReference(this);
            }

            @Override
            public void onSuccessful(ResponseData<SearchCountPojo> data) {
                // A missing response or body leaves every badge unchanged.
                if (data == null || data.getData() == null) {
                    return;
                }

                int incount = data.getData().getmInputOrderCount();
                int outcount = data.getData().getmOutputOrderCount();

                // Each tile is tested against both codes. For example, incount 3 and outcount 0
                // give "(3)" on the supplement tile and empty text on the returned tile, while
                // tiles with other codes are untouched.
                for (int i = 0; i < mChildBeanList.size(); i++) {
                    ChildBean childBean = mChildBeanList.get(i);
                    if (TextUtils.equals(childBean.mChildRo.getResData().getSapCode(),"hph_order_supplement")) {
                        childBean.onSucc(incount);
                    }
                    if (TextUtils.equals(childBean.mChildRo.getResData().getSapCode(),"hph_order_returned")) {
                        childBean.onSucc(outcount);
                    }

                }

            }

            // A failed request leaves the badges as they were.
            @Override
            public void onFailure(ResponseData data) {

            }
        }));

        protocol.sendRequest();
    }

    /**
     * Holds one child resource and its tile: the inflated view, the image loader that fills it and
     * the click handler that navigates from it.
     */
    class ChildBean {
        private WinStatBaseActivity mActivity;
        ViewGroup mItemLayout;
        private ResizeableImageView mResIV;

        private ResourceObject mChildRo;
        ResourceObjData mChildRoData;
        ResourceImageLoader mResourceImageLoader;
        /**
         * Puts a loaded bitmap on mResIV only when the file name of the loaded uri matches the
         * file name of the url stored in the view's tag, so an image for a different url never
         * lands on this tile. Null bitmaps are ignored.
         */
        IImageLoaderCallback mResCallback = new IImageLoaderCallback() {
            @Override
            public void onLoadImageComplete(int i, String uri, Bitmap bitmap) {
                WinLog.t(i);
                WinLog.t(uri);
                if (bitmap != null) {
                    String demand = FileHelper.getNameFromUri(uri);
                    String comparison = FileHelper.getNameFromUri(mResIV.getTag().toString());
                    WinLog.t(mResUrl);
                    if (TextUtils.equals(demand, comparison)) {
                        WinLog.t(mResUrl);
                        mResIV.setImageBitmap(bitmap);

                    }
                }
            }

            @Override
            public void onLoadJobComplete(int i) {
                WinLog.t(i);
            }
        };


        private
        String mResUrl;

        /**
         * The tile is built only when the child has a resource url; otherwise mItemLayout and
         * mResIV stay null and both onSucc overloads do nothing.
         */
        private ChildBean(WinStatBaseActivity activity, final ResourceObject childRo) {
            mActivity = activity;

            mChildRo = childRo;
            ArrayList<String> res = new ArrayList<>();
            mChildRoData = mChildRo.getResData();
            mResUrl = mChildRoData.getResUrl();
            mResourceImageLoader = new ResourceImageLoader(mActivity);
            mResourceImageLoader.setImageLoaderCallback(mResCallback);
            WinLog.t(mResUrl);
            if (!TextUtils.isEmpty(mResUrl)) {
                WinLog.t(mResUrl);
                res.add(mResUrl);
                // Inflated without a parent, then attached to the fragment's layout by
                // mLayout.addView further down.
                mItemLayout = (ViewGroup) mInflater.inflate(R.layout.crm_wgt_item, null);
                mResIV = (ResizeableImageView) mItemLayout.findViewById(R.id.bg_item);

                // The tag is set before the load starts because the image callback compares the
                // loaded uri against it.
                mResIV.setTag(mResUrl);
                mResIV.setObj(mChildRo);
                mResourceImageLoader.loadImageByUrl(res, (ImageSize) null, (ImageOptions) null);

                TextView numNewOrderCount = (TextView) mItemLayout.findViewById(R.id.num_new_count);
                numNewOrderCount.setTextColor(mActivity.getResources().getColor(R.color.C16));
                numNewOrderCount.setTextSize(NEW_ORDER_COUNT_TXT_SIZE);
                numNewOrderCount.setGravity(Gravity.CENTER);
                numNewOrderCount.setBackgroundResource(R.drawable.crm_shape_border_red);
                numNewOrderCount.setSingleLine(true);
                // Starts hidden; only setOrderNum can show it, and the int onSucc never touches
                // it.
                numNewOrderCount.setVisibility(View.INVISIBLE);

                mLayout.addView(mItemLayout);
                // A click hands the parent resource and this child to NaviEngine; any exception it
                // throws is logged so the tap does not crash the screen.
                mItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            NaviEngine naviEngine = new NaviEngine(mResObj, mChildRo, mActivity);
                            naviEngine.doAction();
                        } catch (Exception e) {
                            WinLog.e(e);
                        }

                    }
                });
                WinLog.t(mResUrl);
            }
        }

        /**
         * Looks up counts by this child's sap code, or by "order_all" when the code is empty. A
         * missing key yields null, and setOrderNum then hides both badges.
         */
        public void onSucc(HashMap<String, M731OrderCountResponse> info) {
            // Skips tiles that were never inflated or that have no child views.
            if (mItemLayout != null && mItemLayout.getChildCount() > 0) {
                TextView numOrderCount = (TextView) mItemLayout.findViewById(R.id.num_order_count);
                TextView numNewOrderCount = (TextView) mItemLayout.findViewById(R.id.num_new_count);

                try {
                    String orderType = mChildRo.getResData().getSapCode();
                    if (!TextUtils.isEmpty(orderType)) {
                        setOrderNum(numNewOrderCount, numOrderCount, info.get(orderType));
                    } else {
                        setOrderNum(numNewOrderCount, numOrderCount, info.get("order_all"));
                    }

                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        }

        /**
         * Writes the count in brackets, so 5 becomes "(5)", and clears the text for 0. Visibility
         * is left as the layout sets it.
         */
        public void onSucc(int info) {
            if (mItemLayout != null && mItemLayout.getChildCount() > 0) {
                TextView numOrderCount = (TextView) mItemLayout.findViewById(R.id.num_order_count);

                if (info != 0) {
                    numOrderCount.setText("(" + info + ")");
                } else {
                    numOrderCount.setText("");
                }
            }
        }

        /**
         * A new count longer than two characters, such as "120", shows the ellipsis string, while
         * "7" shows as is; null, empty or "0" hides that badge. The total count, when present and
         * not "0", is formatted with format_order_num and shown, and is hidden otherwise.
         */
        private void setOrderNum(TextView numNewOrderCount, TextView numOrderCount, M731OrderCountResponse msg) {
            String orderNewCount = msg != null ? msg.orderNewCount : null;
            String orderTotalCount = msg != null ? msg.orderTotalCount : null;

            if (!TextUtils.isEmpty(orderNewCount) && !"0".equals(orderNewCount)) {
                if (orderNewCount.length() > 2) {
                    numNewOrderCount.setText(mActivity.getResources().getString(R.string.ellipsis));
                } else {
                    numNewOrderCount.setText(orderNewCount);
                }

                numNewOrderCount.setVisibility(View.VISIBLE);
            } else {
                numNewOrderCount.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(orderTotalCount) && !"0".equals(orderTotalCount)) {
                numOrderCount.setText(mActivity.getString(R.string.format_order_num, orderTotalCount));
                numOrderCount.setVisibility(View.VISIBLE);
            } else {
                numOrderCount.setVisibility(View.INVISIBLE);
            }
        }


    }

    @Override
    public void onDestroy() {
        // Drops the tiles and their image loaders when the fragment is destroyed.
        mChildBeanList.clear();
        super.onDestroy();
    }
}
