/*
 * Lays out brand category entries as a grid of icon-and-name tabs, four per row. creator, called
 * from the base constructor, takes the row view itself as the LinearLayout container, and the
 * constructor then sets the tab layout params and padding. startViewCreator rebuilds everything: a
 * first pass creates row layouts and inflated tabs, collecting icons and names in lists. A second
 * pass fills text and starts image loads by index. Each tab is tagged with its item and uses the
 * base click handling.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 品牌分类
 */
public class HomeTypeBrand extends HomeTypeBase {
    /**
     * Parallel to the item list: index i holds the icon of item i, and the same holds for the
     * names below.
     */
    private List<ImageView> mImageViewList;
    private List<TextView> mTextViewList;
    private static final int TAB_COLUMN_NUM = 4;
    private ViewGroup.MarginLayoutParams mLp;
    private LinearLayout mLayoutByBrand;

    public HomeTypeBrand(WinStatBaseActivity activity, String treeCode, String mPtc, View view) {
        super(activity, treeCode, mPtc, view);
        // Width 0 with weight 1 gives each tab a quarter of a row whose weight sum is 4; one
        // instance is shared by all tabs.
        mLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // mLayoutByBrand is already set because creator ran inside super(...). Padding uses
        // integer division, so a 1080-px width gives 21 px top and bottom.
        mLayoutByBrand.setPadding(0, mScreenWidth / 50, 0, mScreenWidth / 50);
    }


    @Override
    public void startViewCreator(List<Data399Item> mList) {
        if (!UtilsCollections.isEmpty(mList)) {
            showBrandCategoryItem(mList);
        }
    }

    /**
     * 显示品牌分类中每个分类的图标和名称
     *
     * @param list 所有item项数据
     */
    private void showBrandCategoryItem(List<Data399Item> list) {
        // Removing the old rows first keeps a rebind from stacking duplicate rows.
        mLayoutByBrand.removeAllViews();
        if (mImageViewList == null) {
            mImageViewList = new ArrayList<>();
        } else {
            mImageViewList.clear();
        }

        if (mTextViewList == null) {
            mTextViewList = new ArrayList<>();
        } else {
            mTextViewList.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            // A new row starts every fourth item. With 6 items, rows start at i = 0 and 4, and the
            // second row holds 2 tabs with the rest of its width left empty.
            if (i % TAB_COLUMN_NUM == 0) {
                //品牌分类
                LinearLayout layout = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutLp3 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setPadding(0, 10, 0, 5);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(layoutLp3);
                layout.setWeightSum(4);
                layout.setBackgroundResource(R.color.C226);
                mLayoutByBrand.addView(layout);
            }
            //每一个Tab
            View root = View.inflate(mContext, R.layout.crm_item_brand_class, null);
            root.setLayoutParams(mLp);
            root.setTag(list.get(i));
            root.setOnClickListener(this);

            ImageView icon = root.findViewById(R.id.brand_tab_icon);
            ViewGroup.LayoutParams lp = icon.getLayoutParams();
            // Square icon one tenth of the screen width, e.g. 108 px on a 1080-px screen.
            lp.width = (int) (mScreenWidth / 10.0);
            lp.height = (int) (mScreenWidth / 10.0);
            icon.setLayoutParams(lp);
            mImageViewList.add(icon);

            TextView name = root.findViewById(R.id.brand_tab_name);
            mTextViewList.add(name);

            // i / 4 is the row just added for this item, because the container was emptied at the
            // start.
            int row = i / TAB_COLUMN_NUM;
            if (null != mLayoutByBrand.getChildAt(row)) {
                ((ViewGroup) mLayoutByBrand.getChildAt(row)).addView(root);
            }
        }
        // Relies on the lists having been filled in step with the items by the loop above.
        for (int i = 0; i < list.size(); i++) {
            Data399Item data399Item = list.get(i);
            ImageView iv = mImageViewList.get(i);
            TextView tvName = mTextViewList.get(i);
            tvName.setText(data399Item.title);
            tvName.setTextColor(Color.WHITE);
            mImageManager.cancelDisplayTask(iv);
            mImageManager.displayImage(data399Item.url,iv);
        }
    }

    @Override
    public void creator(View parent) {
        // Only the first call sets the container, and the row root must be a LinearLayout for the
        // cast to succeed.
        if (mLayoutByBrand == null) {
            mLayoutByBrand = (LinearLayout) parent;
        }

    }

    @Override
    public void broadcastReceiver(Intent intent) {

    }

    @Override
    public void startCarousel() {

    }

    @Override
    public void stopCarousel() {

    }

    @Override
    public void destory() {
        // Drops the lists; startViewCreator recreates them when they are null.
        if (!UtilsCollections.isEmpty(mImageViewList)) {
            mImageViewList.clear();
            mImageViewList = null;
        }
        if (!UtilsCollections.isEmpty(mTextViewList)) {
            mTextViewList.clear();
            mTextViewList = null;
        }
    }
}
