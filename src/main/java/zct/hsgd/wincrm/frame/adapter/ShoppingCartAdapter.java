/*
 * Shows a shopping cart as one flat RecyclerView list of products, grouped under sticky dealer
 * headers. setInfoList flattens the ProdClass groups into a product list and a parallel dealer
 * list, and computes each dealer's shortfall to its minimum order along the way. getSortType and
 * getPositionInGroup map a flat position back to its group by summing group sizes in mDataList.
 * Headers show the dealer's name, check state and stored shortfall, while CartViewHolder fills
 * product rows and taps and long presses go to the listener. mDataList and the flattened lists
 * have to describe the same data, so changes should go through setInfoList.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.widget.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.adapter.holder.CartViewHolder;
import zct.hsgd.wincrm.frame.adapter.listener.ICartAdapterListener;
import zct.hsgd.wincrm.frame.order.R;

public class ShoppingCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter {
    private Activity mActivity;
    private String mSalerId;
    private ICartAdapterListener mListener;
    private String mPreOrderNo;
    private String mTaskId;
    /**
     * Grouped source data; the position mapping walks it, so it must match what mProdInfoList was
     * built from.
     */
    private List<ProdClass> mDataList;
    private Context mContext;
    private String mDriverId;

    public ShoppingCartAdapter(String salerId, List<ProdClass> mDataList, Activity mActivity,
                               ICartAdapterListener mListener,
                               String mPreOrderNo, String mTaskId, String mDriverId) {
        // The application context supplies strings and colours for headers; mActivity is only
        // handed on to CartViewHolder.
        this.mContext = WinBase.getApplicationContext();
        this.mDataList = mDataList;
        this.mActivity = mActivity;
        this.mDriverId = mDriverId;
        this.mPreOrderNo = mPreOrderNo;
        this.mTaskId = mTaskId;
        this.mSalerId = salerId;
        this.mListener = mListener;
        // Builds the flattened lists at once so getItemCount is right before the first layout.
        setInfoList(mDataList);
    }


    /**
     * One dealer per group, at the same index as its group in mDataList, so a group index from
     * getSortType picks its dealer.
     */
    private List<DealerInfo> mDealerInfoList = new ArrayList<>();
    private List<ProdInfo> mProdInfoList = new ArrayList<>();

    public void setInfoList(List<ProdClass> beans) {
        this.mDataList = beans;
        // A null or empty list replaces mDataList and empties the flattened lists.
        mProdInfoList.clear();
        mDealerInfoList.clear();
        if (!UtilsCollections.isEmpty(beans)) {
            for (int i = 0; i < beans.size(); i++) {
                // Runs before the dealer is added so the header later reads a freshly stored
                // DistributionDiff; it changes the DealerInfo held by the bean itself.
                checkDealerDis(beans.get(i));
                if (mProdInfoList != null) {
                    mProdInfoList.addAll(beans.get(i).getProdInfos());
                }
                if (mDealerInfoList != null) {
                    mDealerInfoList.add(beans.get(i).getDealerInfo());
                }
            }
        }

        // Redraws the whole list, headers included, since shortfall texts may have changed.
        notifyDataSetChanged();
    }

    public List<ProdInfo> getProdInfoList() {
        return mProdInfoList;
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive items with the same group index share one sticky header.
        return getSortType(position);
    }

    // Index of the dealer group that holds the item at this position.
    public int getSortType(int position) {
        // Example with group sizes 2 and 3, position 3: i=0 gives sort 0, p 2; 3 >= 2 so i=1 gives
        // sort 1, p 5; 3 >= 5 fails, result 1. Empty groups are stepped over because p does not
        // grow, and an empty mDataList returns -1.
        int sort = -1;
        int p = 0;
        for (int i = 0; i < mDataList.size() && position >= p; i++) {
            sort++;
            p += mDataList.get(i).getProdInfos().size();
        }
        return sort;
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preorder_item_prod_header_layout,
                parent, false);
        return new HeaderViewHoler(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        int sort = getSortType(position);
        // The group index doubles as the index into mDealerInfoList.
        DealerInfo dealerInfo = mDealerInfoList.get(sort);
        HeaderViewHoler holer = ((HeaderViewHoler) holder);
        holer.mDealerName.setText(dealerInfo.getDealername());
        holer.mCheckBox.setChecked(dealerInfo.isIsCheck());
        // Recommended dealers show only the recommend label; the dealer row with its shortfall is
        // hidden.
        if (dealerInfo.isIsRecommend()) {
            holer.mRecommendTV.setVisibility(View.VISIBLE);
            holer.mDealerLL.setVisibility(View.GONE);
        } else {
            holer.mRecommendTV.setVisibility(View.GONE);
            holer.mDealerLL.setVisibility(View.VISIBLE);
            // "-1" means no minimum applies or nothing is selected, so the status line is hidden.
            if ("-1".equals(dealerInfo.getDistributionDiff())) {
                holer.mDealerStatus.setVisibility(View.GONE);
            } else if ("0".equals(dealerInfo.getDistributionDiff())) {
                holer.mDealerStatus.setText(mContext.getResources()
                        .getString(R.string.saler_shoppingcard_get));
                holer.mDealerStatus.setTextColor(ContextCompat.getColor(mContext, R.color.C3));
            } else {
                holer.mDealerStatus.setTextColor(ContextCompat.getColor(mContext, R.color.C12));
                // Example: diff "12.50" is formatted into the not-reached text, and its first
                // occurrence is then coloured C3 so the amount stands out from the C12 text.
                String dealerMoney = String.format(mContext.getResources()
                        .getString(R.string.saler_shoppingcard_unget), dealerInfo.getDistributionDiff());
                SpannableStringBuilder style = new SpannableStringBuilder(dealerMoney);
                String diff = dealerInfo.getDistributionDiff();
                // The span is skipped when the amount cannot be found in the formatted text.
                int start = diff == null ? -1 : dealerMoney.indexOf(diff);
                if (start >= 0) {
                    style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.C3)),
                            start, start + diff.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holer.mDealerStatus.setText(style);
            }
        }
    }

    // Stores and returns the amount still missing to the dealer's minimum order:
    // "-1" when nothing applies, "0" when the minimum is reached.
    private String checkDealerDis(ProdClass prodClass) {
        Double prods = 0.0;
        for (ProdInfo pi : prodClass.getProdInfos()
        ) {
            // Only lock-checked items count, and only when the stock status string sorts at or
            // after "0" by plain string comparison; "1" passes, "-1" does not.
            if (pi.isCheckLocakState() && pi.getStockStatus().compareTo("0") > -1) {
                // A price that is not a number makes parseDouble throw here, during setInfoList.
                prods += Double.parseDouble(pi.getMemberPrice()) * pi.getProdNum();
            }
        }
        String dealerDis = "0";
        if (!TextUtils.isEmpty(prodClass.getDealerInfo().getMinOrderAmount())) {
            Double min = Double.parseDouble(prodClass.getDealerInfo().getMinOrderAmount());
            // With nothing selected the result is "-1" even when a minimum exists, which hides the
            // header status.
            if (prods == 0d) {
                dealerDis = "-1";
                prodClass.getDealerInfo().setDistributionDiff(dealerDis);
            } else {
                if (prods >= min) {
                    dealerDis = "0";
                    prodClass.getDealerInfo().setDistributionDiff(dealerDis);
                } else {
                    // Example: minimum 100 and selected total 87.5 give 12.5, stored as "12.50".
                    Double number = min - prods;
                    dealerDis = String.format("%1$.2f", number);

                    prodClass.getDealerInfo().setDistributionDiff(dealerDis);
                }
            }
        } else {
            dealerDis = "-1";
        }
        return dealerDis;
    }

    @Override
    public int getItemCount() {
        // Only products count as rows; headers are drawn by the sticky header decoration, not as
        // items.
        return mProdInfoList.size();
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.preorder_item_prod_list_layout, parent, false);

        // Each row holder gets the order's ids and the listener so it can act on its product.
        return new CartViewHolder(mActivity, v, this.mSalerId, this.mPreOrderNo, mTaskId, mDriverId, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ProdInfo entity = mProdInfoList.get(position);
        ((CartViewHolder) holder).fillData(entity);
        // The tag carries the product so the shared click listeners find it without a position
        // lookup.
        holder.itemView.setTag(entity);
        holder.itemView.setOnLongClickListener(mOnLongClickListener);
        holder.itemView.setOnClickListener(mOnClickListener);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemView.findViewById(R.id.body_layout)
                .getLayoutParams();
        // The last item of a group closes the dealer card with rounded corners and no divider; the
        // else branch resets these because recycled views keep earlier settings.
        if (getPositionInGroup(position) == 1) {
            // The bottom gap is made equal to the left margin.
            layoutParams.bottomMargin = layoutParams.leftMargin;
            holder.itemView.findViewById(R.id.body_layout).setLayoutParams(layoutParams);
            holder.itemView.findViewById(R.id.body_layout)
                    .setBackgroundResource(R.drawable.crm_card_bottom_rounded);
            holder.itemView.findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            layoutParams.bottomMargin = 0;
            holder.itemView.findViewById(R.id.body_layout).setLayoutParams(layoutParams);
            holder.itemView.findViewById(R.id.body_layout).setBackgroundResource(R.color.white);
            holder.itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        }
    }

    // 1 for the last item of its group, -1 for any other item, 0 when out of range.
    public int getPositionInGroup(int position) {

        int p = 0;
        // Example with sizes 2 and 3: position 1 hits p-1 = 1 and returns 1; position 2 passes the
        // first group, then 2 < 4 returns -1; position 4 returns 1.
        for (int i = 0; i < mDataList.size(); i++) {

            p += mDataList.get(i).getProdInfos().size();
            if (position == (p - 1)) {
                return 1;
            }
            if (position < (p - 1)) {
                return -1;
            }

        }

        return 0;
    }

    /**
     * Looks up the header's views once per inflated header for reuse on each bind.
     */
    private class HeaderViewHoler extends RecyclerView.ViewHolder {
        private TextView mDealerName;
        private CheckBox mCheckBox;
        private LinearLayout mDealerLL;
        private TextView mDealerStatus;
        private TextView mProdCategoryTV;
        private TextView mRecommendTV;
        private ImageView mDealerImage;

        public HeaderViewHoler(View itemView) {
            super(itemView);
            mDealerLL = (LinearLayout) itemView.findViewById(R.id.ll_dealer);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.dealer_checkbox);
            mDealerName = (TextView) itemView.findViewById(R.id.tv_title);
            mDealerStatus = (TextView) itemView.findViewById(R.id.tv_dealer_status);
            mRecommendTV = (TextView) itemView.findViewById(R.id.tv_recommend);
            mProdCategoryTV = (TextView) itemView.findViewById(R.id.tv_prodCategory_title);
            mDealerImage = (ImageView) itemView.findViewById(R.id.dealer_image);
        }
    }

    /**
     * A tap on a product row asks the listener to show that product's detail.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if ((v.getTag() != null) && (mListener != null)) {
                ProdInfo bean = (ProdInfo) v.getTag();
                mListener.showDetail(bean);
            }

        }
    };

    /**
     * A long press on a product row asks the listener to delete that product.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            if ((v.getTag() != null) && (mListener != null)) {
                ProdInfo bean = (ProdInfo) v.getTag();
                mListener.onLongClickToDelProd(bean);
            }
            // Returning false leaves the long press unconsumed, so the view may also deliver a
            // normal click afterwards.
            return false;
        }
    };
}
