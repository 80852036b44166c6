/*
 * Lays out Data399Item entries as a grid of image tiles, mTabColNum per row. creator stores the
 * container. startViewCreator rebuilds every row from a non-empty list, and each row takes its
 * side padding and optional background color from its first item. Tile widths are computed from
 * the screen width, and when each bitmap arrives its image height is rescaled to keep the aspect
 * ratio. Each tile carries its item as its tag and passes clicks to this object's listener.
 * destory drops the list of image views.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class HomeTypeGridBase extends HomeTypeBase {

    /**
     * This is the fallback padding fraction. Being zero, a missing or unparsable marginValue gives
     * rows no side padding.
     */
    private static final float PADDING_VALUE = 0;

    /**
     * The column count must be positive. It is used both as a modulo and as a divisor when rows
     * are built and tiles are sized.
     */
    private int mTabColNum = 2;

    private LinearLayout mLayoutByBrand;

    private List<ImageView> mImageViewList;

    private ViewGroup.MarginLayoutParams mLp;

    public HomeTypeGridBase(WinStatBaseActivity activity, String macf399, String uuid, View view, int mTabColNum) {
        super(activity, macf399, uuid, view);
        this.mTabColNum = mTabColNum;
        // Width 0 with weight 1 gives each tile an equal share of a row whose weightSum is
        // mTabColNum. The same params object is set on every tile.
        mLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    }

    @Override
    public void startViewCreator(List<Data399Item> list) {
        // A null or empty list leaves the grid that was built before unchanged.
        if (!UtilsCollections.isEmpty(list)) {
            showBrandCategoryItem(list);
        }
    }

    @Override
    public void startCarousel() {

    }

    @Override
    public void stopCarousel() {

    }

    @Override
    public void destory() {
        if (!UtilsCollections.isEmpty(mImageViewList)) {
            mImageViewList.clear();
            mImageViewList = null;
        }
    }

    @Override
    public void creator(View container) {
        mLayoutByBrand = (LinearLayout) container;
    }

    @Override
    public void broadcastReceiver(Intent intent) {

    }

    /**
     * 填充品牌分类
     */
    private void showBrandCategoryItem(List<Data399Item> dataList) {
        LinearLayout rowLayout = null;
        // The grid is rebuilt from scratch. Clearing the image list keeps position i in the
        // loading loop below aligned with tile i.
        mLayoutByBrand.removeAllViews();

        if (mImageViewList == null) {
            mImageViewList = new ArrayList<>();
        } else {
            mImageViewList.clear();
        }
        int marginLeft = 0;
        String bgColor = "";
        for (int i = 0; i < dataList.size(); i++) {
            // Only the first item of each row creates the row. With 3 columns, items 0, 3 and 6
            // start rows.
            if (i % mTabColNum == 0) {
                Data399Item item = dataList.get(i);
                String marginValue = item.marginValue;
                rowLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (!TextUtils.isEmpty(marginValue)) {
                    try {
                        // marginValue is a percentage of the screen width. On a 1080 px screen "5"
                        // gives 54 px of padding on each side; a parse failure falls back to zero.
                        marginLeft = (int) ((Float.parseFloat(marginValue) * UtilsScreen.getScreenWidth(mContext)) / 100.00f);
                        WinLog.t();
                    } catch (Exception e) {
                        marginLeft = (int) (UtilsScreen.getScreenWidth(mContext) * PADDING_VALUE);
                    }
                } else {
                    marginLeft = (int) (UtilsScreen.getScreenWidth(mContext) * PADDING_VALUE);
                }
                rowLayout.setPadding(marginLeft, 0, marginLeft, 0);
                rowLayout.setLayoutParams(layoutParams);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setWeightSum(mTabColNum);
                bgColor = item.bgColor;
                if (!TextUtils.isEmpty(bgColor)) {
                    try {
                        // Color.parseColor throws on strings it cannot read. The error is logged
                        // and the row keeps no background.
                        rowLayout.setBackgroundColor(Color.parseColor(bgColor));
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                    WinLog.t(marginLeft + " " + bgColor);
                }
                mLayoutByBrand.addView(rowLayout);
            } else {
                // Tiles after the first in a row use zero margin. On a 1080 px screen with 2
                // columns and 54 px padding, tile 0 gets width (1080-108)/2=486 and tile 1 gets
                // 1080/2=540.
                marginLeft = 0;
            }
            View gridView = View.inflate(mContext, R.layout.crm_item_gride_class, null);
            gridView.setTag(dataList.get(i));
            // The tag lets the shared click listener tell which item was tapped.
            gridView.setOnClickListener(this);
            gridView.setLayoutParams(mLp);
            ImageView imageGridView = (ImageView) gridView.findViewById(R.id.grideTypeIV);
            ViewGroup.LayoutParams paramss =  imageGridView.getLayoutParams();
            int margin = marginLeft * 2;
            paramss.width = (mScreenWidth - margin) / mTabColNum;
            imageGridView.setLayoutParams(paramss);
            mImageViewList.add(imageGridView);
            // i / mTabColNum is the row index, and that row was added when its first item was
            // handled. Item 5 with 2 columns goes into row 2.
            if (mLayoutByBrand.getChildAt(i / mTabColNum) != null)
                ((ViewGroup) mLayoutByBrand.getChildAt(i / mTabColNum)).addView(gridView);
        }


        // Images are loaded only after every tile exists, so mImageViewList.get(i) is always the
        // tile for dataList item i.
        for (int i = 0; i < dataList.size(); i++) {
            String imageUrl = dataList.get(i).url;
            final ImageView imageView = mImageViewList.get(i);
            // Any pending display for this view is cancelled before the new load starts.
            mImageManager.cancelDisplayTask(imageView);
            mImageManager.loadImage(imageUrl, new IImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // Height follows the bitmap's ratio. With width 486 and a 600x300 bitmap, the
                    // height becomes 243. Views whose width is not positive keep their height.
                    if (layoutParams.width > 0) {
                        layoutParams.height = layoutParams.width
                                * loadedImage.getHeight() / loadedImage.getWidth();
                    }
                    imageView.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

    }
}
