/*
 * Shows a section title row. The base constructor calls creator, which finds the title text view.
 * startViewCreator then writes the first item's remark into it and tags the title with that item
 * for the shared click handling. Every item is set as the row root's tag in turn, so the last item
 * ends up as the root's tag.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 分类标题
 */
public class HomeCategoryTitle extends HomeTypeBase {

    private TextView mBrandName;
    private View mLayoutView;

    public HomeCategoryTitle(WinStatBaseActivity activity, String treeCode, String mPtc, View view) {
        super(activity, treeCode, mPtc, view);
        // creator has already run inside super(...), so mBrandName is set before this line. It
        // keeps its value because the field has no initializer.
        mLayoutView = view;
    }

    @Override
    public void creator(View parent) {
        mBrandName = parent.findViewById(R.id.tv_brand_name);
    }

    @Override
    public void startViewCreator(List<Data399Item> mList) {
        if (!UtilsCollections.isEmpty(mList)) {
            showBrandCategoryItem(mList, mLayoutView);
        }
    }

    /**
     * 显示分类的标题
     *
     * @param list 所有item项数据
     */
    private void showBrandCategoryItem(List<Data399Item> list, View layoutView) {
        // The loop visits every item only to retag the root view; only index 0 changes the title
        // text.
        for (int i = 0; i < list.size(); i++) {
            Data399Item data399Item = list.get(i);
            layoutView.setTag(data399Item);
            if (i == 0) {
                mBrandName.setTag(data399Item);
                mBrandName.setText(data399Item.remark);
            }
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

    }
}
