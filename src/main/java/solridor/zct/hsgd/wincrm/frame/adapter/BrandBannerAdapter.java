/*
 * Shows banner images that span the width of the host WinRecyclerView, with height scaled to keep
 * each bitmap's aspect ratio. setRecyclerView must be called before any view holder is created,
 * because the ViewHolder constructor reads the host's width. Binding runs in the payload overload
 * of onBindViewHolder. It starts an asynchronous loadImage call and marks the holder with
 * mBoundItem. Late callbacks check that mark so they only touch a holder still showing the same
 * item.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class BrandBannerAdapter extends BaseRecyclerAdapter {

    /**
     * Supplies the width used for every banner; it must be set before holders are created.
     */
    private WinRecyclerView mRecyclerView;

    public BrandBannerAdapter(List<Data399Item> dataSource) {
        super(dataSource);
    }

    /**
     * 设置父view
     */
    public void setRecyclerView(WinRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object payload) {
        final Data399Item item = (Data399Item) mDataList.get(position);
        final ViewHolder sViewHolder = (ViewHolder) holder;
        // Records which item the holder now shows, so callbacks from an earlier bind can tell they
        // are stale once the holder has been recycled.
        sViewHolder.mBoundItem = item;
        // loadImage only hands back a bitmap, so the size and bitmap are set by hand once loading
        // completes. If loading fails the image is cleared; if cancelled, the view is left as it was.
        ImageManager.getInstance().loadImage(item.url, new IImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Drops the result if the holder was rebound to another item while this image
                // loaded, so a wrong banner is never shown.
                if (sViewHolder.mBoundItem != item) {
                    return;
                }
                ViewGroup.LayoutParams needParams;
                needParams = sViewHolder.mBannerImg.getLayoutParams();
                // If there is no host list or its width is -1, the params are left unchanged and
                // only the bitmap is set.
                if (mRecyclerView != null && mRecyclerView.getWidth() != -1) {
                    needParams.width = mRecyclerView.getWidth();
                    // Multiplying before dividing keeps integer precision. For example, a 1080 px
                    // wide list and a 750 x 300 bitmap give 1080 * 300 / 750 = 432 px tall.
                    needParams.height = needParams.width * loadedImage.getHeight() / loadedImage.getWidth();
                }
                sViewHolder.mBannerImg.setLayoutParams(needParams);
                sViewHolder.mBannerImg.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The same staleness check as on success: only the holder still bound to this item
                // is cleared.
                if (sViewHolder.mBoundItem == item) {
                    sViewHolder.mBannerImg.setImageDrawable(null);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View bannerView = inflater.inflate(R.layout.saler_item_brand_banner, parent, false);
        return new ViewHolder(bannerView);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        private LinearLayout mItemLL;
        private ImageView mBannerImg;
        private Data399Item mBoundItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemLL = (LinearLayout) findView(R.id.ll_item);
            mBannerImg = (ImageView) findView(R.id.img_banner);

            // The width is set up front so the slot spans the list before any bitmap arrives; the
            // height is only fixed in onLoadingComplete.
            ViewGroup.LayoutParams params = mBannerImg.getLayoutParams();
            params.width = mRecyclerView.getWidth();
            mBannerImg.setLayoutParams(params);
        }
    }
}
