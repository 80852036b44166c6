/*
 * Shows brand details as tiles, each with a URL-loaded icon and a name, and reports taps on a tile
 * by position. The constructor reads the screen width once. Tile size (createViewHolder) and icon
 * size (onBindViewHolder) are both derived from that width. The constructor also builds one set of
 * ImageOptions that every bind reuses. setDataSource replaces the list and redraws all tiles.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.p6xx.model.M67101Response;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class AllBrandDetailAdapter extends BaseRecyclerAdapter {

    /**
     * Read only in the constructor, so a later change in screen width does not resize tiles made
     * afterwards.
     */
    private int mScreenWidth;
    private ImageOptions mDisplayImageOptions; //图片加载选项
    private IItemClickListener mListener;

    public AllBrandDetailAdapter(Context context,
                          List<M67101Response.BrandDetail> dataSource,
                          IItemClickListener clicklistener) {
        super(dataSource);
        mListener = clicklistener;
        mScreenWidth = UtilsScreen.getScreenWidth(context);
        // One options object shared by all binds: images are cached on disk and in memory, decoded
        // as RGB_565 (2 bytes per pixel, no alpha), and the default retail icon stands in while
        // loading, on failure and for an empty URL.
        mDisplayImageOptions = new ImageOptions.Builder()
                .cacheOnDisk(true) // 缓存至本地
                .cacheInMemory(true) // 缓存至内存
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.crm_bg_retail_icon_default) // 设置图片如果加载失败时支持的图片
                .showImageForEmptyUri(R.drawable.crm_bg_retail_icon_default)//设置图片uri为空或是错误的时候显示的图片
                .resetViewBeforeLoading(true) //显示图片之前是否重置ImageView的状态
                .showImageOnLoading(R.drawable.crm_bg_retail_icon_default) // 设置图片在等待下载时支持的图片
                .build();
    }


    public void setDataSource(List<M67101Response.BrandDetail> dataSource) {
        mDataList = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder detailHolder = (ViewHolder)holder;

        M67101Response.BrandDetail item = (M67101Response.BrandDetail) mDataList.get(position);
        detailHolder.mTvName.setText(item.getBrandName());
        ViewGroup.LayoutParams para = detailHolder.mImageView.getLayoutParams();
        // The icon is a square one sixth of the screen width, e.g. 1080 px gives 180 x 180.
        para.width = mScreenWidth/6;
        para.height = mScreenWidth/6;
        detailHolder.mImageView.setLayoutParams(para);
        final String imageurl = item.getBrandImgUrl();
        // Because resetViewBeforeLoading is set, a recycled ImageView is reset before the new load
        // starts, so it does not keep showing the previous brand's icon.
        ImageManager.getInstance().displayImage(imageurl, detailHolder.mImageView, mDisplayImageOptions);

        detailHolder.mTvName.setTag(Integer.valueOf(position));

        // Only the inner ll_detail_content layout takes clicks, not the whole item view; the
        // reported position is the one captured at this bind.
        detailHolder.mLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.itemClick(position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object payload) {

    }


    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View mView = inflater.inflate(R.layout.saler_item_all_brand_detail_icon, parent, false);
        ViewGroup.LayoutParams para1;
        // Inflating with the parent but without attaching gives the root layout params made by the
        // parent, so this is not null. Changing the object in place resizes the tile without
        // calling setLayoutParams.
        para1 = mView.getLayoutParams();
        // The tile is a quarter of the screen wide and width/3.8 tall. For example, 1080 px gives
        // 270 wide and (int) 284.2 = 284 tall.
        para1.width = mScreenWidth / 4;
        para1.height = (int) (mScreenWidth / 3.8);
        return new ViewHolder(mView);
    }

    public interface IItemClickListener {
        void itemClick(int position);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        private LinearLayout mLayout;
        private ImageView mImageView;
        private TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);

            mLayout = (LinearLayout)itemView.findViewById(R.id.ll_detail_content);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_brand_detail_icon);
            mTvName = (TextView) itemView.findViewById(R.id.tv_brand_detail_name);
        }
    }
}
