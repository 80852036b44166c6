/*
 * Feeds the home page list: each HomeItem's integer type picks a view holder, which is built once,
 * kept in its row view's tag and reused through the ListView's recycling. Each holder that getView
 * creates is also kept in mHolders, so startCarousel, stopCarousel and destoryView reach all of
 * them; destoryView releases them and empties that list. setArrayList swaps the data and the tree
 * codes that later holders are built with, then asks the list to rebind. itemType turns resource
 * type strings into the same integers the items carry.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.common.fcactivity.model.HomeItem;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeCategoryTitle;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeTypeBanner;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeTypeBase;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeTypeBrand;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeTypeError;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeTypeFoot;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeTypeGridBase;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeTypeHeadLine;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeTypeProd;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeTypeV3;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeTypeV9;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeTypeViewPage;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * The rows of the home page. The row type comes from the resource item type (see itemType), named
 * after the row classes: "v1" carousel, "v2" icon grid, "v3" picture block, "v4" headline, "v5",
 * "v7" and "5…" big banner (one row per item), "v6" brand tabs, "v8" category title, "v9" button
 * grid, "foot" end line; dealer product rows (type 12) come from protocol 801. Each row keeps its
 * view holder (HomeType*) in the view's tag.
 */
public class ProHomeAdapter extends BaseAdapter {

    /**
     * Row type values; they are also the ListView view types, so each must lie in [0, TYPE_COUNT).
     */
    public static final int TYPE_ERROR = 0;
    public static final int TYPE_VIEWPAGE = 1;
    public static final int TYPE_GRID = 2;
    public static final int TYPE_HEADLINE = 3;
    public static final int TYPE_BANNER = 4;
    public static final int TYPE_BRAND = 5;
    public static final int TYPE_V3 = 6;
    public static final int TYPE_TITLE = 7;
    public static final int TYPE_V9 = 8;
    public static final int TYPE_FOOT = 9;
    public static final int TYPE_DEALER_PROD = 12;
    /**
     * ListView needs every view type below getViewTypeCount; 13 leaves room for TYPE_DEALER_PROD,
     * the largest value, at 12.
     */
    private static final int TYPE_COUNT = 13;
    private static final int GRID_COLUMNS = 4;

    private final WinStatBaseActivity mActivity;
    /**
     * Holders created so far, in creation order; only destoryView empties it.
     */
    private final List<HomeTypeBase> mHolders = new ArrayList<>();
    private List<HomeItem> mItems;
    private String mTreeCode;
    private String mPTreeCode;

    public ProHomeAdapter(WinStatBaseActivity activity, List<HomeItem> items) {
        mActivity = activity;
        // A null list becomes an empty one, so getCount returns 0 and the other methods need no
        // null checks.
        mItems = items != null ? items : new ArrayList<HomeItem>();
    }

    /**
     * Holders already built keep the tree codes they were constructed with; the new codes reach
     * only holders created after this call.
     */
    public void setArrayList(List<HomeItem> items, String treeCode, String pTreeCode) {
        mItems = items != null ? items : new ArrayList<HomeItem>();
        mTreeCode = treeCode;
        mPTreeCode = pTreeCode;
        notifyDataSetChanged();
    }

    /**
     * The row type of a resource item type.
     */
    public int itemType(String type) {
        if (type == null) {
            return TYPE_ERROR;
        }
        String t = type.toLowerCase();
        // Checked before the switch, so any type starting with 5, such as "501", becomes a banner;
        // "V7" is lowercased to "v7" and also gives TYPE_BANNER (4).
        if (t.startsWith("5")) {
            return TYPE_BANNER;
        }
        switch (t) {
            case "v1":
                return TYPE_VIEWPAGE;
            case "v2":
                return TYPE_GRID;
            case "v3":
                return TYPE_V3;
            case "v4":
                return TYPE_HEADLINE;
            case "v5":
            case "v7":
                return TYPE_BANNER;
            case "v6":
                return TYPE_BRAND;
            case "v8":
                return TYPE_TITLE;
            case "v9":
                return TYPE_V9;
            case "foot":
                return TYPE_FOOT;
            // Unknown strings give TYPE_ERROR, which createHolder draws with HomeTypeError.
            default:
                return TYPE_ERROR;
        }
    }

    public void startCarousel() {
        for (HomeTypeBase holder : mHolders) {
            holder.startCarousel();
        }
    }

    public void stopCarousel() {
        for (HomeTypeBase holder : mHolders) {
            holder.stopCarousel();
        }
    }

    /**
     * Destroys and releases each holder, then forgets them all, so a later startCarousel or
     * stopCarousel does nothing until getView builds new holders.
     */
    public void destoryView() {
        for (HomeTypeBase holder : mHolders) {
            holder.destory();
            holder.setCallbackRelease();
        }
        mHolders.clear();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public HomeItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int type = mItems.get(position).getItemType();
        // An item type outside 0..12, say 20 or -1, would break ListView's recycling, so it falls
        // back to TYPE_ERROR (0).
        return type >= 0 && type < TYPE_COUNT ? type : TYPE_ERROR;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeItem item = mItems.get(position);
        int type = getItemViewType(position);
        // ListView hands back only views of the same view type, so a tagged holder fits this row;
        // a view without a holder tag gets a fresh one.
        HomeTypeBase holder = convertView != null && convertView.getTag() instanceof HomeTypeBase
                ? (HomeTypeBase) convertView.getTag() : null;
        if (holder == null) {
            holder = createHolder(type, parent);
            holder.getParentView().setTag(holder);
            // Registered so carousel control and destoryView reach it.
            mHolders.add(holder);
        }
        // Set on every bind because a reused holder moves between rows.
        holder.setPosition(position);
        // Dealer rows bind the item's dealer data (protocol 801); every other row binds its talent
        // show list.
        if (type == TYPE_DEALER_PROD) {
            if (item.getDealer() != null) {
                holder.showDealerProd(item.getDealer());
            }
        } else {
            holder.startViewCreator(item.getTalentShowList());
        }
        return holder.getParentView();
    }

    private HomeTypeBase createHolder(int type, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        switch (type) {
            case TYPE_VIEWPAGE:
                return new HomeTypeViewPage(mActivity, mTreeCode, mPTreeCode,
                        inflater.inflate(R.layout.crm_item_home_viewpage, parent, false));
            case TYPE_GRID:
                // The grid holder fills a plain column with GRID_COLUMNS (4) cells a line.
                return new HomeTypeGridBase(mActivity, mTreeCode, mPTreeCode, newColumn(), GRID_COLUMNS);
            case TYPE_HEADLINE:
                return new HomeTypeHeadLine(mActivity, mTreeCode, mPTreeCode, newColumn());
            case TYPE_BANNER:
                return new HomeTypeBanner(mActivity, mTreeCode, mPTreeCode,
                        inflater.inflate(R.layout.crm_item_home_banner, parent, false));
            case TYPE_BRAND:
                return new HomeTypeBrand(mActivity, mTreeCode, mPTreeCode, newColumn());
            case TYPE_V3:
                return new HomeTypeV3(mActivity, mTreeCode, mPTreeCode,
                        inflater.inflate(R.layout.crm_item_home_v3, parent, false));
            case TYPE_TITLE:
                return new HomeCategoryTitle(mActivity, mTreeCode, mPTreeCode,
                        inflater.inflate(R.layout.crm_item_home_category_title, parent, false));
            case TYPE_V9:
                return new HomeTypeV9(mActivity, mTreeCode, mPTreeCode, newColumn());
            case TYPE_FOOT:
                return new HomeTypeFoot(mActivity, mTreeCode, mPTreeCode, newColumn());
            case TYPE_DEALER_PROD:
                return new HomeTypeProd(mActivity, mTreeCode, mPTreeCode,
                        inflater.inflate(R.layout.crm_item_home_prod, parent, false));
            default:
                return new HomeTypeError(mActivity, mTreeCode, mPTreeCode, newColumn());
        }
    }

    private LinearLayout newColumn() {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // AbsListView.LayoutParams because the column is the row view itself, a direct child of
        // the list: full width, height of its content.
        layout.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
