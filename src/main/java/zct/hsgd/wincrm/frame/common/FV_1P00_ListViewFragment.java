/*
 * Lists the parent resource's children in a ListView and runs a child's navigation action when its
 * row is tapped. Icons come from mWinResContent through getLoadedBitmap, and backgrounds from
 * mAllChildrenBgImageLoader through getBgImage; the adapter pulls both when it binds a row.
 * onCreateView creates the background loader, so it must run before onResourceDownloadSuccess,
 * which starts both image loads and then gives the child list to the adapter. Bitmaps delivered to
 * the background callback are kept and recycled in onDestroy.
 */
package zct.hsgd.wincrm.frame.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.ViewCreator;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;

public class FV_1P00_ListViewFragment extends WinResBaseFragment implements FV_1P00_ListView_Adapter.IBitmapLoader,
    FV_1P00_ListView_Adapter.IBgImageLoader {
    private FV_1P00_ListView_Adapter mAdapter;

    /**
     * Bitmaps delivered by the background-loader callback, recycled in onDestroy; null entries are
     * skipped there.
     */
    private ArrayList<Bitmap> mRecycledBmpList = new ArrayList<Bitmap>();

    protected void needRecycled(Bitmap bmp) {
        mRecycledBmpList.add(bmp);
    }

    private ResourceImageLoader mAllChildrenBgImageLoader;
    private IImageLoaderCallback mAllChildrenBgImageLoadCallback = new IImageLoaderCallback() {
        @Override
        public void onLoadImageComplete(int type, String uri, Bitmap bitmapLoaded) {
            // Only load type 150 triggers a redraw; the bitmap is queued for recycling whatever
            // the type.
            if (type == 150) {
                mAdapter.notifyDataSetChanged();
            }
            needRecycled(bitmapLoaded);
        }

        @Override
        public void onLoadJobComplete(int type) {

        }
    };

    @Override
    public void onDestroy() {
        if (mAllChildrenBgImageLoader != null) {
            mAllChildrenBgImageLoader.setImageLoaderCallback(null);
            mAllChildrenBgImageLoader.release();
        }

        // Recycling runs after the loader is released; a recycled bitmap can no longer be drawn by
        // any row that still refers to it.
        for (Bitmap bmp : mRecycledBmpList) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.crm_frgt_cmmn_fv_1p00_list);
        ListView view = (ListView) findViewById(R.id.list);
        mAdapter = new FV_1P00_ListView_Adapter(mActivity, this, this);
        view.setAdapter(mAdapter);

        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter's items are ResourceObjects, so this cast holds.
                ResourceObject childRo = (ResourceObject) adapterView.getItemAtPosition(position);
                NaviEngine engine = new NaviEngine(mResObj, childRo, mActivity);
                engine.doAction();
            }
        });

        // Scroll linkage is registered only when a linkage key is set.
        if (!TextUtils.isEmpty(mLinkageKey)) {
            ScrollLinkageHelper.getInstance().setListViewListener(mLinkageKey, view);
        }

        mAllChildrenBgImageLoader = new ResourceImageLoader(mActivity);
        mAllChildrenBgImageLoader.setImageLoaderCallback(mAllChildrenBgImageLoadCallback);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // adapter请求加载图片
    @Override
    public Bitmap getLoadedBitmap(ResourceObject childObj) {
        // Returns null until mWinResContent exists, which leaves the row icon empty.
        if (mWinResContent != null) {
            return mWinResContent.loadBitmapByType(childObj, mWinResContent.getLoadImageType());
        }
        return null;
    }

    @Override
    public Bitmap getBgImage(ResourceObject childObj) {
        // Null until the background for this URL has loaded, in which case the adapter restores
        // the default background.
        return mAllChildrenBgImageLoader.getLoadedImage(childObj.getResData().getBgImage());
    }

    // 通知当前view更新UI
    @Override
    public void updateCurrentView() {
        mAdapter.notifyDataSetChanged();
    }

    // 图片加载完成回调，通知当前view更新UI
    @Override
    protected void onLoadImageComplete(int type, String uri, Bitmap bitmapLoaded) {
        if (type == 150) {
            updateCurrentView();
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // ViewCreator只用于获取下载图片的类型
        ViewCreator viewCreator = new ViewCreator(mResObj, 0);
        // Example: a 1080-pixel screen requests child images 360 pixels wide.
        if (mWinResContent != null) {
            mWinResContent.setLoadImageType(viewCreator.getLoadImageType());
            viewCreator.onDestroyViewCreator();
            mWinResContent.setImageWidth(mScreenWidth / 3);
            mWinResContent.loadAllChildsImage();
        }

        ArrayList<String> list = new ArrayList<String>();
        List<ResourceObject> datas = new ArrayList<ResourceObject>();
        for (String key : mResObj.getAllChilds()) {
            // The try is per child, so a failing key is skipped and the remaining children are
            // still listed.
            try {
                ResourceObject childRo = ResourceObject.get(key);
                datas.add(childRo);
                // Children without a background image are still listed but add no URL to the load.
                if (!TextUtils.isEmpty(childRo.getResData().getBgImage())) {
                    list.add(childRo.getResData().getBgImage());
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }

        mAllChildrenBgImageLoader.loadImageByUrl(list, (ImageSize) null, (ImageOptions) null);
        mActivity.hideProgressDialog();
        // The adapter copies the list and redraws; backgrounds that arrive later trigger another
        // redraw through the type-150 callback.
        mAdapter.setDatas(datas);
    }
}
