/*
 * Shows products grouped by category in a RecyclerView with sticky headers. setCategoryList
 * flattens each category's team list into mTeamList in order, so an adapter position indexes that
 * flat list. getSortType maps a position back to its category index, which serves as the header id
 * and selects the header's category name. Each content row is a SalerNewProductInfoView filled
 * with the product, the dealer id and the current user's customerId, and given the price-update
 * listener. Only the constructor taking a dealer id reads the user info; the other leaves
 * mDealerId and mUserInfo null, so rows then receive null for both.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.Category;
import solridor.zct.hsgd.wincrm.frame.view.SalerNewProductInfoView;

import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class TeamsAndHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Category> mCategoryList;
    private List<ProductItem> mTeamList = new ArrayList<>();
    private IWinUserInfo mUserInfo;
    private String mDealerId;
    private SalerNewProductInfoView.IUpdateListener mListener;
    /**
     * Read when a ContentViewHolder is built, so setIsHph must run before rows are created;
     * holders already made keep the old value.
     */
    private boolean mIsHph;

    /**
     * No categories are set here, so getItemCount stays 0 until setCategoryList is called with a
     * non-null list.
     */
    public TeamsAndHeaderAdapter(Context context, String dealerId) {
        this.mContext = context;
        mDealerId = dealerId;
        mUserInfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
    }

    public TeamsAndHeaderAdapter(Context context, List<Category> categoryList) {
        this.mContext = context;
        setCategoryList(categoryList);
    }

    public void setIsHph(boolean isHph) {
        this.mIsHph = isHph;
    }

    public void setUpdatePriceListener(SalerNewProductInfoView.IUpdateListener listener) {
        this.mListener = listener;
    }

    /**
     * mTeamList is cleared and refilled with each category's items, so it matches
     * mCategoryList. A null list changes nothing and sends no
     * notification.
     */
    public void setCategoryList(List<Category> categoryList) {
        this.mCategoryList = categoryList;
        if (mCategoryList != null) {
            mTeamList.clear();
            for (int i = 0; i < mCategoryList.size(); i++) {
                if (mTeamList != null) {
                    mTeamList.addAll((mCategoryList.get(i).getTeamList()));
                }
            }
            notifyDataSetChanged();
        }
    }

    public List<Category> getCategoryList() {
        return mCategoryList;
    }

    @Override
    public int getItemCount() {
        return mTeamList.size();
    }

    /**
     * The sticky-header widget groups adjacent rows with equal header ids, so all rows of one
     * category share a header.
     */
    @Override
    public long getHeaderId(int position) {
        return getSortType(position);
    }

    // index of the category that contains the item at the given position
    public int getSortType(int position) {
        int count = 0;
        int sort = -1;
        for (int i = 0; i < mCategoryList.size(); i++) {
            if (position >= count) {
                sort++;
                count += mCategoryList.get(i).getTeamList().size();
            } else {
                break;
            }
        }
        return sort;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View headerView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.saler_header_team_list, parent, false);
        return new HeaderViewHolder(headerView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        TextView textView = (TextView) viewholder.itemView.findViewById(R.id.tvGoodsItemTitle);
        textView.setText(mCategoryList.get(getSortType(position)).getName());
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saler_item_team, parent, false);
        return new ContentViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // Set on every bind so that a listener changed through setUpdatePriceListener reaches
        // recycled rows as they are rebound.
        contentViewHolder.mRetailSalerProductInfoView.lsetUpdatePriceListener(mListener);
        contentViewHolder.mRetailSalerProductInfoView.fillData(mTeamList.get(position), mDealerId, mUserInfo == null ? null : mUserInfo.getString("customerId"));
    }


    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View headView) {
            super(headView);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        public SalerNewProductInfoView mRetailSalerProductInfoView;

        public ContentViewHolder(View view) {
            super(view);
            mRetailSalerProductInfoView = (SalerNewProductInfoView) view.findViewById(R.id.retailSalerProductInfoView);
            mRetailSalerProductInfoView.setIsHph(mIsHph);
        }

        public void fillData(ProductItem productItem) {
            mRetailSalerProductInfoView.fillData(productItem, mDealerId, mUserInfo == null ? null : mUserInfo.getString("customerId"));
        }
    }
}
