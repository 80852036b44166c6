/*
 * Shows filtered products in a RecyclerView. Each row holds an image sized from the screen width,
 * a name, a member price with its integer part resized, and a dealer name, plus an optional
 * more-dealers link. Each row tags its cart button, link and item view with its ProductItem. One
 * shared click listener reads that tag back and calls ProdFilterPresent to add to cart or fetch
 * more dealers, and it logs a stat event.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.ProdFilterPresent;

import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class ProdFilterAdapter extends BaseRecyclerAdapter<ProdFilterAdapter.ViewHolder, ProductItem> {
    private ImageManager mImageManager;
    private ProdFilterPresent mPresent;

    public ProdFilterAdapter(ProdFilterPresent present, List<ProductItem> data) {
        super(data);
        mPresent = present;
        mImageManager = ImageManager.getInstance();
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the layout params from the XML,
        // while the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(WinBase.getApplicationContext()).inflate(R.layout.saler_item_kind_prod_list, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position,ProductItem itemData) {
        // The cast holds because createViewHolder only ever builds this ViewHolder type.
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.fillData(itemData);
    }

    /**
     * True only at position 0, and only when a header view exists and is not GONE; a hidden header
     * does not count.
     */
    public boolean isHeader(int position) {
        return getHeaderView() != null && (getHeaderView().getVisibility() != View.GONE) && position == 0;
    }

    class ViewHolder extends BaseRecyclerViewHolder {
        private ImageView mImage;
        private TextView mName;
        private TextView mPrice;
        private ImageView mProdCart;
        private TextView mDealerName;
        private TextView mMoreDealer;

        public ViewHolder(View v) {
            super(v);
            mImage = (ImageView) findView(R.id.item_brand_bg);
            mName = (TextView) findView(R.id.tv_prod_name);
            mPrice = (TextView) findView(R.id.prod_price);
            mProdCart = (ImageView) findView(R.id.prod_cart);
            mDealerName = (TextView) findView(R.id.tv_dealer_name);
            mMoreDealer = (TextView) findView(R.id.tv_more_dealer);
            ViewGroup.LayoutParams params = mImage.getLayoutParams();
            // Integer math gives a square of three-tenths of the screen width, e.g. 1080 px gives
            // 1080 * 3 / 10 = 324 px per side.
            params.width = UtilsScreen.getScreenWidth(WinBase.getApplicationContext()) * 3 / 10;
            params.height = UtilsScreen.getScreenWidth(WinBase.getApplicationContext()) * 3 / 10;
            mImage.setLayoutParams(params);
        }

        public void fillData(ProductItem itemData) {
            mName.setText(itemData.getProdNameZh() + "\n");
            mImageManager.displayImage(itemData.getProdSmallImgUrl(), mImage);
            // The item travels in view tags so the shared listener can find it without knowing the
            // position.
            mProdCart.setTag(itemData);

            // Example: price 12.5 formats as "¥12.50", where the dot is at index 3. The range 1 to
            // 3 covers "12", just after the ¥ sign, and gets size 18.
            String value = String.format("¥%1$.2f", itemData.getMemberPrice());
            int index = value.indexOf(".");
            // With no dot, as in a locale that formats with a comma, indexOf gives -1 and the
            // range runs to the end of the string.
            if (index < 1)
                index = value.length();
            SpannableStringBuilder mallPrice = UtilsStringSpannable
                    .setStrSize(value, 18, 1, index);
            mPrice.setText(mallPrice);
            mDealerName.setText(itemData.getPoiName());
            // Both branches set visibility, because a recycled holder would otherwise keep the
            // last row's state.
            if (itemData.isMoreDealer()) {
                mMoreDealer.setVisibility(View.VISIBLE);
            } else {
                mMoreDealer.setVisibility(View.GONE);
            }
            mMoreDealer.setTag(itemData);
            mMoreDealer.setOnClickListener(mClickListener);
            mProdCart.setOnClickListener(mClickListener);
            itemView.setTag(itemData);
        }
    }

    /**
     * One listener serves every row and dispatches on the clicked view's id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final ProductItem item = (ProductItem) v.getTag();
            // Views without a ProductItem tag are ignored.
            if (item == null) {
                return;
            }

            if (v.getId() == R.id.prod_cart) {
                // The item is added to the cart first, then a click event is logged with its
                // member price, product id and product code.
                mPresent.addProdToShoppingCart(item);

                JSONObject extraObj = new JSONObject();
                UtilsEvent.getEventExtra(extraObj, "memberPrice", item.getMemberPrice());
                UtilsEvent.getEventExtra(extraObj, "prodId", item.getProdId());
                UtilsEvent.getEventExtra(extraObj, "prodCode", item.getProdCode());
                final String text = WinBase.getApplicationContext().getString(R.string.CLICK_CAT_ADD_CART);
                WinStatHelper.getInstance().addClickEvent("click_cat_add_cart", "", "", text, extraObj);

            } else if (v.getId() == R.id.tv_more_dealer) {
                // Only the product id goes to the presenter; the event logged here carries no
                // extra data.
                mPresent.getMoreDealer(item.getProdId());
                final String text = WinBase.getApplicationContext().getString(R.string.CLICK_CAT_MOREDEALERS);
                WinStatHelper.getInstance().addClickEvent("click_cat_moredealers", "", "", text);
            }
        }
    };
}
