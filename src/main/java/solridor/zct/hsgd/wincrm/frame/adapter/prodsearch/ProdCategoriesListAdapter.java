/*
 * Shows product categories as toggle buttons whose selected state comes from each entry's select
 * flag. Clicking a button flips that entry's flag in the adapter's data list, redraws the list
 * from the changed flags and then tells the listener set through setClickCateBtnListener. That
 * listener must be set before the first click. Selection is held in the entries, not in the views,
 * so it survives recycling, and code reading the list sees the new flags.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.prodsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.prodsearch.model.WinProdCategoriesEntity;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class ProdCategoriesListAdapter extends BaseRecyclerAdapter<ProdCategoriesListAdapter.CategoriesItemVH, WinProdCategoriesEntity> {
    private IClickCategoriesBtn mClickCateBtnListener;
    private Context mContext;

    public ProdCategoriesListAdapter(Context context, List<WinProdCategoriesEntity> categoriesList) {
        super(categoriesList);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter<CategoriesItemVH, WinProdCategoriesEntity>.BaseRecyclerViewHolder holder,
            int position, WinProdCategoriesEntity data) {
        CategoriesItemVH itemVH = (CategoriesItemVH) holder;

        int selectFlag = data.getSelectFlag();
        // Only flag 1 selects the button. A 0 or any other value leaves it unselected, and the
        // else branch clears any state a recycled button may carry.
        if (CategoriesItemVH.SELECT_FLAG_TRUE == selectFlag) {
            itemVH.mCategoriesBtn.setSelected(true);
        } else {
            itemVH.mCategoriesBtn.setSelected(false);
        }
        itemVH.mCategoriesBtn.setText(data.getCatName());
    }

    public void setClickCateBtnListener(IClickCategoriesBtn clickCateBtnListener) {
        mClickCateBtnListener = clickCateBtnListener;
    }

    @Override
    public CategoriesItemVH createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.saler_item_prod_categories, viewGroup, false);
        return new CategoriesItemVH(view);
    }


    public interface IClickCategoriesBtn {
        void clickCateBtn();
    }

    public class CategoriesItemVH extends BaseRecyclerViewHolder implements View.OnClickListener {
        private static final int SELECT_FLAG_TRUE = 1;
        private static final int SELECT_FLAG_FALSE = 0;
        private RadioButton mCategoriesBtn;

        public CategoriesItemVH(View itemView) {
            super(itemView);
            mCategoriesBtn = itemView.findViewById(R.id.btn_categories);
            mCategoriesBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The id check limits the toggle to the category button, the only view this holder
            // listens to.
            if (v.getId() == R.id.btn_categories) {
                int position = getAdapterPosition();
                WinProdCategoriesEntity entity = getDataList().get(position);
                // Toggling is asymmetric: 1 becomes 0, and any other value, not only 0, becomes 1.
                if (SELECT_FLAG_TRUE == entity.getSelectFlag()) {
                    entity.setSelectFlag(SELECT_FLAG_FALSE);
                } else {
                    entity.setSelectFlag(SELECT_FLAG_TRUE);
                }
                // Rebinds every row so the buttons match the new flags. The listener is then
                // called with no arguments, so it must read the list itself to learn what changed.
                notifyDataSetChanged();
                mClickCateBtnListener.clickCateBtn();
            }
        }
    }
}
