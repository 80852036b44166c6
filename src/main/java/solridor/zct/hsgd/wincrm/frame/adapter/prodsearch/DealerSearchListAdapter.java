/*
 * Binds dealer search results into rows that show the dealer name and, when the dealer has one, a
 * promotion description. Each holder looks up its views once in its constructor. Each bind sets
 * the name and the promotion row's visibility from the bound entry.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.prodsearch;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.prodsearch.model.WinDealerSearchEntity;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class DealerSearchListAdapter extends BaseRecyclerAdapter<DealerSearchListAdapter.ViewHolder, WinDealerSearchEntity> {

    public DealerSearchListAdapter(List<WinDealerSearchEntity> dataList) {
        super(dataList);

    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter<ViewHolder, WinDealerSearchEntity>.BaseRecyclerViewHolder holder,
            int position, WinDealerSearchEntity data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mDealerNameTex.setText(data.getDealerName());
        // Both branches set visibility, so a recycled row that showed a promotion hides it when
        // the new dealer's description is null or empty.
        if (TextUtils.isEmpty(data.getPromotionDesc())){
            viewHolder.mPromotionLin.setVisibility(View.GONE);
        }else {
            viewHolder.mPromotionLin.setVisibility(View.VISIBLE);
            viewHolder.mPromotionDescTex.setText(data.getPromotionDesc());
        }

    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        // With a null parent the row root is not given layout params from a parent, so layout_
        // sizes declared on its root are not turned into params at inflation.
        View view = inflater.inflate(R.layout.saler_item_search_dealer, null);

        return new ViewHolder(view);
    }


    class ViewHolder extends BaseRecyclerViewHolder {
        public TextView mDealerNameTex;
        public LinearLayout mPromotionLin;
        public TextView mPromotionDescTex;
        public LinearLayout mContainerLin;

        public ViewHolder(View view) {
            super(view);

            mDealerNameTex = view.findViewById(R.id.dealer_name);
            mPromotionLin = view.findViewById(R.id.promotion_container);
            mPromotionDescTex = view.findViewById(R.id.promotion_desc);
            mContainerLin = view.findViewById(R.id.container);


        }
    }
}
