/*
 * Shows the same products in a newer row layout by running the parent holder's binding first and
 * then overriding parts of it. It hides the collect button, seckill bar, labels, product code and
 * time-limit label. Instead it shows dot description and SKU text, a second cart button, a
 * separate price field, an out-of-stock note and a scheduled-sale block. Whether the new cart
 * button is enabled follows the parent's cart button, which is disabled only for stock status -1.
 * The new layout must also contain the views the parent holder looks up, because the parent's
 * fillData writes to them first.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.presenter.WareFragmentPresenter;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * Keeps the parent's dialogs, setters and click handling, and changes only the layout and the
 * holder.
 */
public class WareHouseProdAdapterNew extends WareHouseProdAdapter {

    public WareHouseProdAdapterNew(Activity activity, String proxiedStoreCustomerId, String dealerId,
                                   List<ProductItem> list, WareFragmentPresenter presenter, String taskId) {
        super(activity, proxiedStoreCustomerId, dealerId, list, presenter, taskId);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Returns a ViewHolderNew, so the cast in onBindViewHolder relies on this method creating
        // every holder.
        View view = LayoutInflater.from(mContext).inflate(R.layout.preorder_item_ware_house_new_style, parent, false);

        return new ViewHolderNew(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter<WareHouseProdAdapter.ViewHolder, ProductItem>.BaseRecyclerViewHolder holder,
                                 int position, ProductItem item) {
        // The parent binding calls fillData on the holder, and the extra call below runs
        // ViewHolderNew.fillData directly on the same item.
        super.onBindViewHolder(holder, position, item);
        ((ViewHolderNew) holder).fillData(item);
    }

    public class ViewHolderNew extends ViewHolder {

        /**
         * Views that exist only in the new-style layout; the parent holder's fields are still
         * looked up in the same row.
         */
        private RelativeLayout mProdPriceLayoutNew = (RelativeLayout) findView(R.id.price_layout_new);
        private RelativeLayout mNoProdLayout = (RelativeLayout) findView(R.id.no_prod_layout);
        private TextView mNoProdTv = (TextView) findView(R.id.no_prod_text_view);
        private TextView mProdPriceNew = (TextView) findView(R.id.prod_price_new);
        private ImageView mProdCartNew = (ImageView) findView(R.id.prod_cart_new);
        private TextView mDotDescTv = (TextView) findView(R.id.tv_prod_dot_desc);
        private TextView mDotProdSkuTv = (TextView) findView(R.id.tv_prod_dot_sku);

        private RelativeLayout mTimeSaleLayout = (RelativeLayout) findView(R.id.time_sale_layout);
        private TextView mTimeSaleLable = (TextView) findView(R.id.time_sale_lable);
        private TextView mTimeSaleTileTv = (TextView) findView(R.id.time_sale_tv);
        private TextView mTimeSaleValueTv = (TextView) findView(R.id.time_sale_value);


        public ViewHolderNew(View view) {
            super(view);
        }

        @Override
        public void fillData(ProductItem model) {
            // The parent fills everything first; the lines below only override what differs in
            // this layout.
            super.fillData(model);

            //置灰

            if (!TextUtils.isEmpty(model.getStockStatus()) && Integer.parseInt(model.getStockStatus()) != 0) {
                // For status -1 the parent has already hidden and disabled the old cart button;
                // here it is also given the pressed-style cart image.
                int stockStatus = Integer.parseInt(model.getStockStatus());
                if (stockStatus == -1) {
                    // 置灰处理
                    mProdCart.setEnabled(false);
                    mProdCart.setImageResource(R.drawable.preorder_btn_prod_mall_shopping_cart_prs);
                }
            }

            // These parent views are hidden on every bind, whatever the parent decided for them.
            mProdCollect.setVisibility(View.GONE);
            mSeckillLayout.setVisibility(View.GONE);

            mLableLayout.setVisibility(View.GONE);
            mLableLayout2.setVisibility(View.GONE);
            mTvProdCode.setVisibility(View.GONE);

            mDotDescTv.setText(model.getDotDesc());
            mDotProdSkuTv.setText(model.getDotProdSku());

            //商品名
            if ("1".equals(model.isTimeLimitPromotion)) {
                // When isTimeLimitPromotion is "1", a fixed prefix is added to the name and
                // positions 0 to 3 are passed to be swapped for the limit icon.
                String s = "示例牌 " + model.getProdName();
                mProdName.setText(UtilsStringSpannable.replaceStrByImg(s,
                        R.drawable.preorder_ic_limit, 0, 3));
            } else {
                mProdName.setText(model.getProdName());
            }


            //可购买按钮
            mProdCartNew.setVisibility(View.VISIBLE);
            // The old cart button is enabled unless status was -1, so its state decides whether
            // the new button can be clicked. A listener is attached only when enabled, and a
            // disabled button does not receive clicks.
            if (mProdCart.isEnabled()) {
                mProdCartNew.setEnabled(true);
                mProdCartNew.setImageResource(R.drawable.preorder_select_btn_mall_shopping_cart_new);
                mProdCartNew.setTag(model);
                mProdCartNew.setOnClickListener(this);
            } else {
                mProdCartNew.setEnabled(false);
                mProdCartNew.setImageResource(R.drawable.preorder_unselect_btn_mall_shopping_cart_new);

            }

            // The price moves from the parent's field, now hidden, to the new field; the format
            // and the "null" check are the same as in the parent.
            mProdPriceLayoutNew.setVisibility(View.VISIBLE);
            mProdPrice.setVisibility(View.GONE);
            String priceFormat = mContext.getString(R.string.winretail_prod_price_format);
            String price = model.getMemberPrice();

            if (!TextUtils.isEmpty(price) && !"null".equals(price)) {
                mProdPriceNew.setText(String.format(priceFormat, Float.valueOf(price)));
            } else {
                mProdPriceNew.setText("");
            }


            // An out-of-stock row shows its stock info text in place of the cart action.
            if (mProdCart.isEnabled()) {

                mNoProdLayout.setVisibility(View.GONE);
                mNoProdTv.setText("");
            } else {
                mNoProdLayout.setVisibility(View.VISIBLE);
                mNoProdTv.setText(model.getmStockInfo());
            }

            // Hidden here because the time limit is shown as the icon at the start of the name.
            mTimeLimitLable.setVisibility(View.GONE);

            // The scheduled-sale block appears only when an aged time is present and reuses the
            // stock info text as its label.
            if (!TextUtils.isEmpty(model.getScheduledSaleAgedTime())) {

                mTimeSaleLayout.setVisibility(View.VISIBLE);
                mTimeSaleLable.setText(model.getmStockInfo());
                mTimeSaleTileTv.setText(model.getScheduledSaleAgedInfo());
                mTimeSaleValueTv.setText(model.getScheduledSaleAgedTime());

            } else {
                mTimeSaleLayout.setVisibility(View.GONE);
            }


        }
    }
}
