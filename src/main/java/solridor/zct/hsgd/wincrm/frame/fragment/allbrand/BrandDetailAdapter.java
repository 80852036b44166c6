/*
 * Adapter over the flat BrandDetailBean list. Title beans become type 0 header rows and all other
 * beans become type 1 brand cells, each type with its own layout and view fields. ClassifyHolder
 * looks up the views for its type and binds a name and an image. Brand images use the configured
 * options with a placeholder fallback, while header icons load with the image loader's defaults.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.allbrand;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;

/**
 * @Description: 品牌详情适配器
 */
public class BrandDetailAdapter extends RvAdapter<BrandDetailBean> {
    private ImageOptions mDisplayImageOptions;
    public BrandDetailAdapter(Context context, List<BrandDetailBean> list, IRvListener listener) {
        super(context, list, listener);
        // Caches on disk and in memory and decodes as RGB_565, which uses half the memory per
        // pixel of ARGB_8888. The default drawable is shown while loading, on failure and for an
        // empty URI. Resetting before loading stops a recycled cell from briefly showing the
        // previous image.
        mDisplayImageOptions = new ImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.crm_bg_retail_icon_default)
                .showImageForEmptyUri(R.drawable.crm_bg_retail_icon_default)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.drawable.crm_bg_retail_icon_default)
                .build();
    }

    @Override
    public int getItemViewType(int position) {
        // The 0/1 codes here must match getLayoutId and the holder's switch statements.
        return mList.get(position).isTitle() ? 0 : 1;
    }

    @Override
    protected RvHolder getHolder(View view, int type) {
        return new ClassifyHolder(view, type, mListener);
    }

    @Override
    protected int getLayoutId(int type) {
        return type == 0? R.layout.saler_item_all_brand_detail_title : R.layout.saler_item_all_brand_detail_icon;
    }

    /**
     * Only the two view fields for its type are assigned, and the other two stay null, so a holder
     * must be bound only to beans of the type it was created with.
     */
    public class ClassifyHolder extends RvHolder<BrandDetailBean> {
        TextView mTvBrandKinds;
        ImageView mIvBrandKindsIcon;
        TextView mTvBrandDetailName;
        ImageView mIvBrandIcon;

        public ClassifyHolder(View view, int type, IRvListener listener) {
            super(view, type, listener);
            switch (type) {
                case 0:
                    mTvBrandKinds = (TextView) view.findViewById(R.id.tv_kinds_title);
                    mIvBrandKindsIcon = (ImageView) view.findViewById(R.id.iv_kinds_icon);
                    break;
                case 1:
                    mTvBrandDetailName = (TextView) view.findViewById(R.id.tv_brand_detail_name);
                    mIvBrandIcon = (ImageView) view.findViewById(R.id.iv_brand_detail_icon);
                    break;
            }
        }

        @Override
        public void bindHolder(BrandDetailBean bean, int position) {
            // The type is derived again from the bean at this position, so it must agree with the
            // type the holder was created for, or the null fields of the other type would be used.
            int type = BrandDetailAdapter.this.getItemViewType(position);
            switch (type) {
                case 0:
                    mTvBrandKinds.setText(bean.getName());
                    ImageManager.getInstance().displayImage(bean.getImgsrc(), mIvBrandKindsIcon);
                    break;
                case 1:
                    mTvBrandDetailName.setText(bean.getName());
                    // Brand cells pass the placeholder options; the header icon above uses the
                    // loader's defaults.
                    ImageManager.getInstance().displayImage(bean.getImgsrc(),mIvBrandIcon,mDisplayImageOptions);
                    break;
            }
        }
    }

}
