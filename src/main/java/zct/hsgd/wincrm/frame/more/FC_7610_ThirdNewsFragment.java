/*
 * Shows a news page made of a list with a clickable top image as its header, a download-link
 * footer and news rows. onCreateView builds the list and adapter. onResourceDownloadSuccess then
 * reads URLs from the resource object, starts loading the child images and creates the icon loader
 * that the rows need, so rows with icons must only be bound after it has run. A finished child
 * image arrives in onLoadImageComplete and fills the header image. A finished icon arrives in
 * mIconLoadCallback, which refreshes the list so getView can pick it up from the loader. A row
 * click opens the web content fragment for mDetailUrl followed by the row's id.
 */
package zct.hsgd.wincrm.frame.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.ViewCreator;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;

/**
 * <p>
 * [Third News Fragment]<br>
 * </p>
 */
public class FC_7610_ThirdNewsFragment extends WinResBaseFragment {

    /**
     * Prefix that onResourceDownloadSuccess joins with the resource's tree code to form mSaveKey.
     */
    private static final String SAVE_KEY = "FC_7610_ThirdNews_";
    private ListView mListView;
    /**
     * Created in onResourceDownloadSuccess and released in onDestroy, so it is null before the
     * resource download finishes.
     */
    private ResourceImageLoader mIconsImageLoader;
    /**
     * Requested icon size, a square of 100dp converted to pixels; at density 2 this gives 200 by
     * 200.
     */
    private ImageSize mImageSize;
    private String mUrl;
    private String mSaveKey;
    /**
     * Detail URL prefix taken from the resource's SAP code; a clicked item's id is appended to it.
     */
    private String mDetailUrl;
    private ResizeableImageView mTopImgView;
    private NewsAdapter mAdapter;

    /**
     * Opens the resource object's first child through NaviEngine; a missing database entry or bad
     * JSON is only logged and nothing opens.
     */
    private View.OnClickListener mTopImgeClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String obj = mResObj.getChild(0);
                ResourceObject resObj = ResourceObject.get(obj);
                NaviEngine mNavi = new NaviEngine(mResObj, resObj, mActivity);
                mNavi.doAction();
            } catch (NotExistInDBException e) {
                WinLog.logError(e);
            } catch (JSONException e) {
                WinLog.logError(e);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup vg, Bundle savedInstanceState) {
        setContentView(R.layout.crm_frgt_cont_third_news);
        mListView = (ListView) findViewById(R.id.acvt_cont_fc7610_listview);
        mListView.setOnItemClickListener(mItemClickListener);

        // The header reuses a product item layout with null as the parent; its padding and
        // background are cleared and its name and video icon are hidden, so only the image shows.
        View headView = mInflater.inflate(R.layout.crm_item_cmmn_2000, null);
        headView.setOnClickListener(mTopImgeClicked);
        headView.setPadding(0, 0, 0, 0);
        headView.setBackgroundColor(Color.TRANSPARENT);
        mTopImgView = (ResizeableImageView) headView.findViewById(R.id.product_image);
        headView.findViewById(R.id.product_name).setVisibility(View.GONE);
        headView.findViewById(R.id.vedio_icon).setVisibility(View.GONE);
        // The header and footer are added before setAdapter further down, because older Android
        // versions reject addHeaderView once an adapter is set.
        mListView.addHeaderView(headView);
        TextView foot = (TextView) mInflater.inflate(R.layout.crm_wgt_cont_fc7610_foot, null);
        foot.setText(R.string.ejoy365_down_tips);
        mListView.addFooterView(foot);
        foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded with the page codes and the target URL before the browser
                // is launched.
                addClickEvent(mActivity, mFcCode, mTreeCode, mPTreeCode,getString(R.string.ejoy365_down_url));
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri content_url = Uri.parse(getString(R.string.ejoy365_down_url));
                // The page is opened with the text/html type so a browser handles it, in a new
                // task.
                intent.setDataAndType(content_url, "text/html");
                startActivity(intent);
            }
        });
        // The adapter starts empty; rows appear only after setItems is given a list.
        mAdapter = new NewsAdapter();
        mListView.setAdapter(mAdapter);
        return super.onCreateView(inf, vg, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onResourceDownloadSuccess created the
        // loader.
        if (mIconsImageLoader != null) {
            // The callback is cleared before release so that a late icon completion cannot refresh
            // the adapter of a destroyed fragment.
            mIconsImageLoader.setImageLoaderCallback(null);
            mIconsImageLoader.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResourceDownloadSuccess() {
        mSaveKey = SAVE_KEY + mResObj.getTreeCode();
        mUrl = mResObj.getAction().getDownloadUrl();
        mDetailUrl = mResObj.getResData().getSapCode();

        // Child images are set up only when the resource has children. The ViewCreator is used
        // just to pick the image load type for the screen width and is destroyed right after.
        if (mResObj.getChildCount() > 0) {
            ViewCreator vc = new ViewCreator(mResObj, mScreenWidth);

            if (mWinResContent != null) {
                mWinResContent.setImageWidth(mScreenWidth);
                mWinResContent.setLoadImageType(vc.getLoadImageType());
            }

            vc.onDestroyViewCreator();

            // Each child image that loads is delivered to onLoadImageComplete below, which puts it
            // in the header image.
            if (mWinResContent != null) {
                mWinResContent.loadAllChildsImage();
            }
            // Gives the top image the same first-child navigation as the header, so a click on the
            // image itself also navigates.
            mTopImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String obj = mResObj.getChild(0);
                        ResourceObject resObj = ResourceObject.get(obj);
                        NaviEngine mNavi = new NaviEngine(mResObj, resObj, mActivity);
                        mNavi.doAction();
                    } catch (NotExistInDBException e) {
                        WinLog.logError(e);
                    } catch (JSONException e) {
                        WinLog.logError(e);
                    }
                }
            });
        }

        // A new icon loader is made each time the resource download succeeds, with
        // mIconLoadCallback attached so that finished icons refresh the list.
        mIconsImageLoader = new ResourceImageLoader(mActivity);
        mIconsImageLoader.setImageLoaderCallback(mIconLoadCallback);
        int iconWidth = UtilsScreen.dip2px(mActivity, 100);
        mImageSize = new ImageSize(iconWidth, iconWidth);
    }

    @Override
    protected void onLoadImageComplete(int type, String path, Bitmap bmp) {
        // Null bitmaps are ignored. setSize gives the resizable view the bitmap's own dimensions,
        // and the list is refreshed so the header is measured again.
        if (bmp != null) {
            mTopImgView.setImageBitmap(bmp);
            mTopImgView.setSize(bmp.getWidth(), bmp.getHeight());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the bitmap already loaded for this fragment's resource object with the current load
     * type, or null when there is no resource content.
     */
    public Bitmap loadImage(int wdith) {
        Bitmap bmp = null;
        if (mWinResContent != null) {
            bmp = mWinResContent.getLoadedBitmap(mResObj, mWinResContent.getLoadImageType());
        }
        return bmp;
    }

    /**
     * One news row; id is appended to mDetailUrl when the row is clicked, and an empty desc or
     * icon hides that view.
     */
    static class NewsItem {
        public String desc;
        public String title;
        public String icon;
        public String id;
    }

    /**
     * Caches a row's subviews in the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView descView;

        public ImageView iconView;
        public TextView titleView;
    }

    class NewsAdapter extends BaseAdapter {
        private List<NewsItem> mItems = new ArrayList<NewsItem>();

        public NewsAdapter() {}

        /**
         * The items are copied into the adapter's own list, so later changes to the passed list do
         * not reach the adapter until setItems is called again.
         */
        public void setItems(List<NewsItem> itemlist) {
            mItems.clear();
            mItems.addAll(itemlist);
            NewsAdapter.this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public NewsItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int postion) {
            // The id is just the position; the click handler works from the position, not the id.
            return postion;
        }

        @Override
        public View getView(int postion, View v, ViewGroup vg) {
            ViewHolder holder;
            // A null view means a new row must be inflated; otherwise the recycled row's holder is
            // reused from its tag.
            if (v == null) {
                v = mInflater.inflate(R.layout.crm_item_cont_fc7610, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) v.findViewById(R.id.item_cont_fc7610_icon);
                holder.titleView = (TextView) v.findViewById(R.id.item_cont_fc7610_title);
                holder.descView = (TextView) v.findViewById(R.id.item_cont_fc7610_desc);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            NewsItem item = getItem(postion);
            holder.titleView.setText(item.title);
            // Every view is set on both branches because a recycled row may still show the
            // previous item's state.
            if (TextUtils.isEmpty(item.desc)) {
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.descView.setText(item.desc);
                holder.descView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(item.icon)) {
                // Only an icon already in the loader is shown. Otherwise its load is started, and
                // the icon stays hidden until the load callback refreshes the list.
                Bitmap bmp = mIconsImageLoader.getLoadedImage(item.icon);
                holder.iconView.setImageBitmap(bmp);
                if (bmp != null) {
                    holder.iconView.setVisibility(View.VISIBLE);
                }else{
                    holder.iconView.setVisibility(View.GONE);
                    mIconsImageLoader.loadImageByUrl(item.icon, null, mImageSize);
                }


            } else {
                // A row without an icon URL hides the icon view, including on recycled rows that
                // showed one.
                holder.iconView.setVisibility(View.GONE);
            }
            return v;
        }
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // the list has a header view, so list positions are shifted by one
            NewsItem item = mAdapter.getItem(position - 1);
            // When no web content fragment class is available, the click does nothing.
            Class NewContent = WinCordovaHelper.getWebContentFragment();
            if (NewContent != null) {
                Bundle bundle = new Bundle();
                // The detail address is the prefix plus the item id; a prefix ending in "news/"
                // and id "42" give "news/42".
                bundle.putString("contentdir", mDetailUrl + item.id);
                bundle.putString("contenttitle", item.title);
                bundle.putBoolean("islocal", false);
                Intent intent = new Intent(mActivity, NewContent);
                intent.putExtras(bundle);
                NaviEngine.doJumpForward(mActivity, intent);
            }
        }
    };

    /**
     * Only completions reported with type 150 refresh the list; other types are ignored. The
     * refresh makes getView run again, where the icon is now found in the loader.
     */
    private IImageLoaderCallback mIconLoadCallback = new IImageLoaderCallback() {
        @Override
        public void onLoadImageComplete(int type, String path, Bitmap bitmap) {
            if (type == 150) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onLoadJobComplete(int total) {}
    };

}
