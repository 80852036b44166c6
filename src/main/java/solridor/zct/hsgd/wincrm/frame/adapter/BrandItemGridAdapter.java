/*
 * Grid adapter for brand tabs that shows each Data399Item's icon and title, using the mObjects
 * list held by CommAdapter. getView reuses convertView and keeps a VHolder in the row's tag.
 * VHolder.fillData sizes the icon to a sixth of the screen width. It also keeps the item last
 * shown in the icon's own tag and skips the load when the URL is unchanged. One shared listener
 * puts the default icon back when a load fails.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.utils.UtilsScreen;

public class BrandItemGridAdapter extends CommAdapter<Data399Item> {

    private Context mContext;
    private LayoutInflater mInflater;
    private ImageManager mImageManager;

    /**
     * Read once in the constructor; every icon size is derived from it.
     */
    private int mScreenWidth = 0;

    public BrandItemGridAdapter(Context context,
                               LayoutInflater inflater, List<Data399Item> data) {
        super(data);
        mContext = context;
        mInflater = inflater;
        mImageManager = ImageManager.getInstance();
        mScreenWidth = UtilsScreen.getScreenWidth(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VHolder holder;
        View view;
        if (convertView == null) {
            holder = new VHolder();
            view = mInflater.inflate(R.layout.crm_item_brand_class, null);
            holder.mBrandTabIcon = (ImageView)view.findViewById(R.id.brand_tab_icon);
            holder.mBrandTabName = (TextView)view.findViewById(R.id.brand_tab_name);
            // Keeping the VHolder on the row lets recycled rows skip findViewById.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (VHolder) view.getTag();
        }
        Data399Item item = mObjects.get(position);

        holder.fillData(item);
        return view;
    }

    private class VHolder {
        private ImageView mBrandTabIcon;
        private TextView  mBrandTabName;

        public void fillData(Data399Item item) {
            // The icon is a square one sixth of the screen wide, e.g. 1080 px gives 180 x 180.
            ViewGroup.LayoutParams para = mBrandTabIcon.getLayoutParams();
            para.width = mScreenWidth/6;
            para.height = mScreenWidth/6;
            mBrandTabIcon.setLayoutParams(para);
            // A null tag means this ImageView has never been filled, so it always loads. Otherwise
            // the new URL is compared with the previous item's. For example, a recycled row that
            // showed URL A and now gets A makes no load call; URL B loads; an empty URL sets the
            // default icon directly.
            if(mBrandTabIcon.getTag() != null){
                Data399Item temp = (Data399Item) mBrandTabIcon.getTag();
                String url = item.url;
                if(!TextUtils.isEmpty(url)){
                    if(!url.equals(temp.url)){
                        mImageManager.displayImage(url, mBrandTabIcon, getDisplayIconImageOptions(), mImageLoadingListener);
                    }
                }else {
                    mBrandTabIcon.setImageResource(R.drawable.crm_bg_retail_icon_default);
                }
            }else {
                // On the first fill an empty URL is left to the showImageForEmptyUri option rather
                // than handled here.
                mImageManager.displayImage(item.url, mBrandTabIcon, getDisplayIconImageOptions(), mImageLoadingListener);
            }
            mBrandTabName.setText(item.title);
            // The tag is written after loading, so the next fill compares against this item.
            mBrandTabIcon.setTag(item);
        }
    }

    /**
     * Shared by all rows. Only failure acts, setting the default icon on whichever view the loader
     * reports, if that view is an ImageView.
     */
    private IImageLoadingListener mImageLoadingListener = new IImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(R.drawable.crm_bg_retail_icon_default);
            }
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
        }
    };

    /**
     * Builds a fresh options object on every call, so each image load creates one.
     */
    private static ImageOptions getDisplayIconImageOptions() {
        return new ImageOptions.Builder()
                .cacheOnDisk(true) // 缓存至本地
                .cacheInMemory(true) // 缓存至内存
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.crm_bg_retail_icon_default) // 设置图片如果加载失败时支持的图片
                .showImageForEmptyUri(R.drawable.crm_bg_retail_icon_default)//设置图片uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.crm_bg_retail_icon_default) // 设置图片在等待下载时支持的图片
                .resetViewBeforeLoading(true) //显示图片之前是否重置ImageView的状态
                .build();
    }
}
