/*
 * Binds a list of Data399Item entries to a RecyclerView and loads each item's url into a
 * fixed-size image, with one shared set of image options. createViewHolder inflates the brand-more
 * row, and onBindViewHolder looks up the row's item by position and hands its url to the
 * ImageManager singleton. isHeaderView and isBottomView classify positions against one header slot
 * and one bottom slot.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.utils.ImageOptionUtils;

import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter.BaseRecyclerViewHolder;

public class BrandMoreAdapter extends BaseRecyclerAdapter<BaseRecyclerViewHolder, Data399Item> {

    private Activity mActivity;
    private ImageOptions mImageOptions;
    /**
     * Both counts start at 1 and are never changed here; a count of 0 would make the matching
     * check below always return false.
     */
    private int mHeaderCount = 1;
    private int mBottomCount = 1;

    public BrandMoreAdapter(List<Data399Item> dataList, Activity activity) {
        super(dataList);
        this.mActivity = activity;
        this.mImageOptions = ImageOptionUtils.getBrandMore();
    }

    public boolean isHeaderView(int position) {
        return mHeaderCount != 0 && (position < mHeaderCount);
    }
    /**
     * With one header and getItemCount() returning 5, positions 6 and above count as bottom.
     */
    public boolean isBottomView(int position) {
        return mBottomCount != 0 && (position >= mHeaderCount + getItemCount());
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Data399Item payload) {
        // The position indexes mDataList directly, and the payload argument is not read.
        Data399Item item = mDataList.get(position);
        // The cast holds because createViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder vh = (ViewHolder)holder;
        ImageManager.getInstance().displayImage(item.url, vh.mMoreImg, mImageOptions);

    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.saler_item_brand_more, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        private ImageView mMoreImg;
        private ImageView mCircleImg;

        public ViewHolder(View view) {
            super(view);
            mMoreImg = findView(R.id.img_more);
            mCircleImg = findView(R.id.img_circle);
            // One 100x100-pixel FrameLayout.LayoutParams object is given to both images, so they
            // always share that size whatever the layout file says.
            FrameLayout.LayoutParams moreParam = new FrameLayout.LayoutParams(100, 100);
            mMoreImg.setLayoutParams(moreParam);
            mCircleImg.setLayoutParams(moreParam);
        }
    }
}
