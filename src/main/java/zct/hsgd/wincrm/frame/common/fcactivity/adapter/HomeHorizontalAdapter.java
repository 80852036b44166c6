/*
 * Feeds a horizontal RecyclerView with the product items of one M801 dealer. setData copies the
 * dealer's items into a list the adapter owns and refreshes the whole row. onBindViewHolder fills
 * in name, price and picture and makes the whole item open the product detail through
 * OrderDetailManager. The activity is used for the money prefix and as the context of the detail
 * screen.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.protocol.p8xx.model.M801Response;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeDisplayImageOption;

/**
 * The products of one dealer in a horizontal row of the home page; a tap opens the product.
 */
public class HomeHorizontalAdapter extends RecyclerView.Adapter<HomeHorizontalAdapter.ProdHolder> {

    private final Activity mActivity;
    private final List<ProductItem> mProducts = new ArrayList<>();

    public HomeHorizontalAdapter(Activity activity, M801Response.Dealer dealer) {
        mActivity = activity;
        setData(dealer);
    }

    public void setData(M801Response.Dealer dealer) {
        // Items are copied rather than kept, so later changes to the dealer's list do not show
        // until setData runs again. A null dealer or a null item list leaves the row empty.
        mProducts.clear();
        if (dealer != null && dealer.getProdItems() != null) {
            mProducts.addAll(dealer.getProdItems());
        }
        notifyDataSetChanged();
    }

    @Override
    public ProdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.crm_item_home_horizontal_prod, parent, false);
        return new ProdHolder(view);
    }

    @Override
    public void onBindViewHolder(ProdHolder holder, int position) {
        final ProductItem item = mProducts.get(position);
        holder.mName.setText(item.getProdName());
        // A non-empty member price wins over the market price. With member price "" and market
        // price "12.5", the cell shows the money string followed by 12.5; if both are empty, it
        // shows nothing.
        String price = !TextUtils.isEmpty(item.getMemberPrice()) ? item.getMemberPrice() : item.getMarketPrice();
        holder.mPrice.setText(TextUtils.isEmpty(price) ? "" : mActivity.getString(R.string.money) + price);
        // Product pictures use the home page's banner options.
        ImageManager.getInstance().displayImage(item.getImageUrl(), holder.mImage, HomeDisplayImageOption.IMAGE_OPTION_BANNER);
        // A new listener is set on each bind and captures this position's item, so a recycled
        // holder never opens the product it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailManager.showProDetail(mActivity, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    static class ProdHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mName;
        final TextView mPrice;

        ProdHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.home_prod_img);
            mName = (TextView) itemView.findViewById(R.id.home_prod_name);
            mPrice = (TextView) itemView.findViewById(R.id.home_prod_price);
        }
    }
}
