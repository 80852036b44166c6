/*
 * Binds brand entries into fixed-size grid cells, each showing a brand name and a brand image
 * loaded through ImageManager. The screen width is read once in the constructor. It sets the cell
 * size when a holder is created and the square image size on every bind. Every image load reuses
 * one set of display options built in the constructor, with the same default drawable for loading,
 * failure and an empty address.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.prodsearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.prodsearch.model.WinBrandInfoEntity;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class BrandSearchListAdapter extends BaseRecyclerAdapter<BrandSearchListAdapter.BrandSeatchItemVH, WinBrandInfoEntity> {
    private ImageOptions mDisplayImageOptions;
    /**
     * Screen width in pixels, read only in the constructor. Cell and image sizes are fractions of
     * it, so they do not follow later width changes.
     */
    private int mScreenWidth;

    public BrandSearchListAdapter(Context context, List<WinBrandInfoEntity> brandList) {
        super(brandList);
        mScreenWidth = UtilsScreen.getScreenWidth(context);
        // Disk and memory caching plus RGB_565 apply to every brand image. Resetting the view
        // before loading clears a recycled cell's old brand image before the new one arrives.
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
    public void onBindViewHolder(BaseRecyclerAdapter<BrandSeatchItemVH, WinBrandInfoEntity>.BaseRecyclerViewHolder holder,
            int position, WinBrandInfoEntity data) {
        BrandSeatchItemVH itemVH = (BrandSeatchItemVH) holder;
        itemVH.mBrandNameTv.setText(data.getBrandName());

        ViewGroup.LayoutParams params = itemVH.mImageView.getLayoutParams();
        // The image is a square one sixth of the screen width, so a 1080 px width gives 180 by 180
        // px. It is set again on every bind.
        params.width = mScreenWidth / 6;
        params.height = mScreenWidth / 6;
        itemVH.mImageView.setLayoutParams(params);
        ImageManager.getInstance().displayImage(data.getBrandImg(), itemVH.mImageView, mDisplayImageOptions);

    }

    @Override
    public BrandSeatchItemVH createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.saler_item_brand_search_info, viewGroup, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Inflating against viewGroup without attaching gives the root layout params to change
        // here. With a 1080 px width the cell is 270 px wide, and 1080 / 3.8 = 284.2, cut to 284
        // px high.
        params.width = mScreenWidth / 4;
        params.height = (int) (mScreenWidth / 3.8);

        return new BrandSeatchItemVH(view);
    }

    public class BrandSeatchItemVH extends BaseRecyclerAdapter<BrandSeatchItemVH, WinBrandInfoEntity>.BaseRecyclerViewHolder {
        /**
         * Field initializers run after the super constructor returns, so these lookups happen once
         * per holder and are reused on every bind.
         */
        private ImageView mImageView = findView(R.id.iv_brand_img);
        private TextView mBrandNameTv = findView(R.id.tv_brand_name);

        public BrandSeatchItemVH(View itemView) {
            super(itemView);
        }
    }
}
