/*
 * A list adapter whose rows are the children of one ResourceObject. The count is its child count
 * and each item is a child code. The helpers resolve that code through ResourceObject.get to read
 * a name, sap code or image. The image loader and load type come either from the constructor or
 * from the hosting fragment's mWinResContent; with a fragment, the type is re-read on every image
 * request. Subclasses supply getView and fill rows with these helpers, and replacing the data
 * source or load type refreshes the list.
 */
package zct.hsgd.component.common;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import org.json.JSONException;

import zct.hsgd.component.resmgr.image.ResourceImageHelper;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 基本的adapter，主要用于采用底部资源展示形式的adapter
 */
public abstract class ResourceBaseAdapter extends BaseAdapter {

    private ResourceImageLoader      mImageLoader;
    /**
     * Null when built with the three-argument constructor. In that case the type given there or by
     * setLoadImageType is kept.
     */
    private WinResBaseFragment       mActivity;
    protected ResourceObject         mResObj;
    private ResourceImageHelper.ResourceImageType    mLoadType;

    public ResourceBaseAdapter(ResourceObject resourceObject, ResourceImageLoader imageLoader,
            ResourceImageHelper.ResourceImageType type) {
        mImageLoader = imageLoader;
        mResObj = resourceObject;
        mLoadType = type;
    }

    /**
     * The loader and type are copied only when the fragment has mWinResContent, while the resource
     * object is taken from the fragment either way.
     */
    public ResourceBaseAdapter(WinResBaseFragment activity) {
        this.mActivity = activity;
        if (this.mActivity != null && this.mActivity.mWinResContent != null) {
            mImageLoader = this.mActivity.mWinResContent.getResourceImageLoader();
            mLoadType = mActivity.mWinResContent.getLoadImageType();
        }
        mResObj = this.mActivity.mResObj;
    }

    public void setDataSource(ResourceObject resObj) {
        mResObj = resObj;
        this.notifyDataSetChanged();
    }

    /**
     * When a fragment with mWinResContent is attached, getLoadedImage replaces this type with the
     * fragment's on every call.
     */
    public void setLoadImageType(ResourceImageHelper.ResourceImageType type) {
        mLoadType = type;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mResObj != null) {
            // Zero without a data source, so the list shows no rows.
            return mResObj.getChildCount();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Null when there is no data source or child list; otherwise the child code at that
        // position.
        if (this.mResObj == null || this.mResObj.getAllChilds() == null) {
            return null;
        }
        return mResObj.getChild(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change when rows move.
        return position;
    }

    /**
     * Resolves the child code to its resource, asks the loader for that resource's URL for the
     * current load type, and returns what the loader holds for that URL. Returns null when there
     * is no data source or when the lookup or JSON read fails.
     */
    public Bitmap getLoadedImage(int position) {
        WinLog.t();
        if (mActivity != null && mActivity.mWinResContent != null) {
            mLoadType = mActivity.mWinResContent.getLoadImageType();
        }

        if (mResObj != null) {
            String sapCode = mResObj.getChild(position);
            try {
                ResourceObject resObj = ResourceObject.get(sapCode);
                String url = mImageLoader.getImageUrl(resObj, mLoadType);
                WinLog.t(url);
                return mImageLoader.getLoadedImage(url);
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        WinLog.t();
        return null;
    }

    protected String getItemTitle(int position) {
        // Out-of-range positions return null while a failed lookup returns an empty string, so
        // callers can tell the two apart. Negative positions are not checked here.
        if (position >= getCount()) {
            return null;
        }

        if (mResObj != null) {
            String sapCode = mResObj.getChild(position);
            try {
                ResourceObject resObj = ResourceObject.get(sapCode);
                return resObj.getResData().getName();
            } catch (NotExistInDBException e) {
                WinLog.e(e);
                return "";
            } catch (JSONException e) {
                WinLog.e(e);
                return "";
            }
        }
        // Reached only for negative positions. With no data source getCount is 0, so any position
        // of 0 or above has already returned null.
        return "";
    }
    
    protected String getItemSapCode(int position) {
        // Same range and failure rules as getItemTitle. The value returned is read from the
        // resolved resource's data, not taken from the child code itself.
        if (position >= getCount()) {
            return null;
        }

        if (mResObj != null) {
            String sapCode = mResObj.getChild(position);
            try {
                ResourceObject resObj = ResourceObject.get(sapCode);
                return resObj.getResData().getSapCode();
            } catch (NotExistInDBException e) {
                WinLog.e(e);
                return "";
            } catch (JSONException e) {
                WinLog.e(e);
                return "";
            }
        }
        return "";
    }
}
