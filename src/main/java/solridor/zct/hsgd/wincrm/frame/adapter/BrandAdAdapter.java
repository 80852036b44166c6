/*
 * Pages brand ad images in a ViewPager, one ImageView per Data399Item. instantiateItem builds and
 * adds each page view and returns it as the page key, and destroyItem removes it. A tap reports
 * the page position to the listener set through setAdItemListener. setData swaps the list, and
 * every page is then rebuilt.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.utils.ImageOptionUtils;

import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.utils.UtilsScreen;

public class BrandAdAdapter extends PagerAdapter {

    private IAdItemClickListener mLisitener;
    private Activity mActivity;
    private List<Data399Item> mList;
    private ImageOptions mImageOptions;

    public BrandAdAdapter(Activity activity, List<Data399Item> list) {
        mActivity = activity;
        mList = list;
        // The image options come from a shared helper rather than being built here.
        mImageOptions = ImageOptionUtils.getBrandAd();
    }

    public void setAdItemListener(IAdItemClickListener lisitener) {
        mLisitener = lisitener;
    }

    public void setData(List<Data399Item> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough
        // to match them.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every existing page is gone after
        // notifyDataSetChanged, so setData rebuilds all pages from the new list instead of keeping
        // views bound to old items.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        //图片展示
        ImageView imagePreview = new ImageView(mActivity);
        // The width is screen width minus 103 px, e.g. 1080 gives 977, and the height wraps the
        // image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                UtilsScreen.getScreenWidth(mActivity) - 103, ViewGroup.LayoutParams.WRAP_CONTENT);
        imagePreview.setLayoutParams(params);
        imagePreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageManager.getInstance().displayImage(mList.get(position).url, imagePreview, mImageOptions);
        imagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after the page was
                // built still receives taps.
                if (mLisitener != null) {
                    mLisitener.adItemClick(position);
                }
            }
        });

        container.addView(imagePreview);
        return imagePreview;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface IAdItemClickListener {
        void adItemClick(int position);
    }
}
