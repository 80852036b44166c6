/*
 * Builds a grid of square image buttons, four per row, inside the LinearLayout handed to creator,
 * which must run before startViewCreator. Each call to startViewCreator discards the old rows,
 * makes one horizontal row per four items, tags each image with its item and routes its clicks to
 * this object. A second pass then loads each item's url into the matching image through the
 * inherited image manager. The carousel and broadcast hooks do nothing here.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class HomeTypeV9 extends HomeTypeBase {
    private static final int TAB_COLUMN_NUM = 4;//首页的tab按钮，每行显示的数目

    private LinearLayout mLayout;

    private List<ImageView> mImageViewList;

    public HomeTypeV9(WinStatBaseActivity activity, String serverId, String pageId, View rootView) {
        super(activity, serverId, pageId, rootView);
    }

    @Override
    public void creator(View view) {
        // Only the first view passed in is kept; later calls leave mLayout unchanged.
        if (mLayout == null) mLayout = (LinearLayout) view;
    }

    @Override
    public void startViewCreator(List<Data399Item> itemList) {
        // A null or empty list returns early, so the grid already on screen stays as it is.
        if (UtilsCollections.isEmpty(itemList)) return;
        mLayout.removeAllViews();
        if (mImageViewList == null){
            mImageViewList = new ArrayList<>();
        }else {
            mImageViewList.clear();
        }
        // For example, 6 items add a row at i = 0 and at i = 4, so items 0–3 go into row 0 and
        // items 4–5 into row 1.
        for (int i=0;i<itemList.size();i++) {
            if (i%TAB_COLUMN_NUM == 0) {
                LinearLayout linearLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setWeightSum(TAB_COLUMN_NUM);
                mLayout.addView(linearLayout);
            }

            ImageView imageView = new ImageView(mContext);
            // Each image is a fixed square a quarter of the screen wide, e.g. 1080 / 4 = 270 px,
            // so four fill a row.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth / TAB_COLUMN_NUM, mScreenWidth / TAB_COLUMN_NUM));
            mImageViewList.add(imageView);
            imageView.setTag(itemList.get(i));
            imageView.setOnClickListener(this);
            int index = i / TAB_COLUMN_NUM; //按钮在第几层
            if (mLayout.getChildAt(index) != null)
                ((ViewGroup) mLayout.getChildAt(index)).addView(imageView);
        }
        // mImageViewList holds exactly one view per item, in the same order, so index i pairs each
        // item with its image; a pending load on that view is cancelled before the new one starts.
        for (int i = 0; i < itemList.size(); i++) {
            Data399Item item = itemList.get(i);
            ImageView imageView = mImageViewList.get(i);
            mImageManager.cancelDisplayTask(imageView);
            mImageManager.displayImage(item.url, imageView);
        }
    }

    @Override
    public void destory() {
        // Only the list reference is dropped; the views stay attached to mLayout.
        if (!UtilsCollections.isEmpty(mImageViewList)) {
            mImageViewList.clear();
            mImageViewList = null;
        }
    }

    @Override
    public void startCarousel() {

    }

    @Override
    public void stopCarousel() {

    }

    @Override
    public void broadcastReceiver(Intent intent) {

    }
}
