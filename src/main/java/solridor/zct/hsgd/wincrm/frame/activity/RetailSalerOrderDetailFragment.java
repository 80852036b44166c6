/*
 * Shows the products of one order as a list and opens a product's detail page when a row is
 * tapped. The product list and a dealer id arrive as intent extras, and the dealer id is formatted
 * into the page title. onCreateView reads the extras, sets up the title bar and list, then hands
 * the list to the inner adapter. For each row the adapter reuses a cached ViewHolder, whose
 * fillData writes the name, prices, count, thumbnail and first promotion. A tap reads the same
 * list by position, copies the ProdInfo fields into a ProductItem and passes it to
 * OrderDetailManager.showProDetail.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.utils.StrUtils;

import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.wincrm.frame.mall.MallBaseAdapter;
import zct.hsgd.wincrm.frame.mall.MallBaseFragment;

/**
 * @Description 普通订单详情配件列表
 */
public class RetailSalerOrderDetailFragment extends MallBaseFragment {
    private ImageManager mImageManager;

    private ListView mListView;
    private OrderDeailListAdapter mListAdapter;

    private List<ProdInfo> mProds;
    private String mDealerId ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setContentView(R.layout.saler_frgt_order_detail);

        this.mImageManager = ImageManager.getInstance();
        this.mProds = new ArrayList<ProdInfo>();

        // 自定义的参数
        this.mProds = getIntent().getParcelableArrayListExtra("extra_prod_list");
        mDealerId = getIntent().getStringExtra("extra_dealer_id");

        // The page info uses a fixed page key, and its title is the localized pattern filled with
        // the dealer id read just above.
        setPageInfo("RETAIL_ORDER_PROD_DETAIL_PAGE", null, null,
    			String.format(getString(R.string.RETAIL_ORDER_PROD_DETAIL_PAGE), mDealerId));
        this.initTitleBar();
        this.initViews();

        // The adapter only exists after initViews, so this call must come after it. The click
        // handler indexes the same mProds list, so row positions match list indexes.
        this.mListAdapter.setDatas(this.mProds);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initTitleBar() {
        this.mTitleBarView.setTitle(this.getString(R.string.mall_prod_list));

        // The back button returns through NaviEngine instead of finishing the activity directly.
        this.mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    private void initViews() {
        this.mListView = (ListView)this.findViewById(R.id.listview);
        this.mListAdapter = new OrderDeailListAdapter(this.mActivity);
        this.mListView.setAdapter(this.mListAdapter);
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into mProds, which is the list the
                // adapter was given.
                ProdInfo prod = mProds.get(position);

                ProductItem item = new ProductItem();

                // 手机花卡
                if (TextUtils.isEmpty(prod.getRealDealerId())) {
                    item.setIsHph(false);
                } else if (prod.getSonProd().equals("1")) {
                    item.setIsHph(true);
                }

                item.setAppShow(prod.getAppShow());
                item.setSonProd(prod.getSonProd());
                item.setProdId(prod.getProdId());
                item.setRelDealerId(prod.getRealDealerId());
                item.setSysNo(prod.getProdCode());
                item.setDetailUrl(prod.getDetailUrl());
                item.setShowType(prod.getShowType());
                // The detail manager decides which detail screen to open from the fields copied
                // above.
                OrderDetailManager.showProDetail(mActivity, item);

            }
        });
    }

    /**
     * MallBaseAdapter supplies mInflater and getItem. Rows are inflated from the item layout with
     * no parent.
     */
    class OrderDeailListAdapter extends MallBaseAdapter<ProdInfo> {

        public OrderDeailListAdapter(Context context) {
            super(context);
        }

        protected View getConvertView() {
            return this.mInflater.inflate(R.layout.saler_item_order_detail_list, null);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates its layout once and stores its view lookups in the tag. A
            // recycled row gets the stored holder back, so findViewById runs only once per row
            // view.
            ViewHolder viewHolder = null;
            if (null == convertView) {
                convertView = this.getConvertView();
                viewHolder = new ViewHolder();

                viewHolder.mIconImg = (ImageView)convertView.findViewById(R.id.item_img);
                viewHolder.mNameTV = (TextView)convertView.findViewById(R.id.item_title);
                viewHolder.mCountTV = (TextView)convertView.findViewById(R.id.item_count);
                viewHolder.mPriceTV = (TextView)convertView.findViewById(R.id.item_price);
                viewHolder.mPromotionLL = (LinearLayout)convertView.findViewById(R.id.promotion_layout);
                viewHolder.mPromotionTV = (TextView)convertView.findViewById(R.id.promotion);
                viewHolder.mPromotionTitleTV = (TextView)convertView.findViewById(R.id.promotion_title);
                viewHolder.mMarketPriceTv = (TextView)convertView.findViewById(R.id.item_memberPrice);
                viewHolder.mNextImg = (ImageView)convertView.findViewById(R.id.img_next);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // fillData resets every field it touches, because a recycled row still shows the
            // previous product's values.
            viewHolder.fillData(this.getItem(position));
            return convertView;
        }

    }

    private class ViewHolder {
        private ImageView mIconImg;
        private TextView mNameTV;
        private TextView mCountTV;
        private TextView mPriceTV;
        private LinearLayout mPromotionLL;
        private TextView mPromotionTV;
        private TextView mPromotionTitleTV;
        private TextView mMarketPriceTv;
        private ImageView mNextImg;

        public void fillData(ProdInfo prod) {
            if (!TextUtils.isEmpty(prod.getProdName())) {
                this.mNameTV.setText(prod.getProdName());
            } else {
                this.mNameTV.setText("");
            }

            // An empty member price counts as 0.0. For example, "12.5" shows as the money prefix
            // followed by "12.50", and an empty value shows the prefix followed by "0.00".
            Double memberPrice = 0.0;
            if (!TextUtils.isEmpty(prod.getMemberPrice())) {
                memberPrice = Double.parseDouble(prod.getMemberPrice());
            }
            String priceStr = mActivity.getResources().getString(R.string.money)
                    + String.format("%1$.2f", memberPrice);
            this.mPriceTV.setText(priceStr);

            // This is cleared first so a reused row does not keep an old market price. The market
            // price is filled in only when it is higher than the member price: price "20" with
            // member "15" shows "20.00", while price "15" leaves the field empty.
            this.mMarketPriceTv.setText("");
            if (!TextUtils.isEmpty(prod.getPrice())) {
                Double price = Double.parseDouble(prod.getPrice());
                if (price > memberPrice) {
                    String priceSt = mActivity.getResources().getString(R.string.money)
                            + String.format("%1$.2f", price);
                    this.mMarketPriceTv.setText(priceSt);
                }
                // setFlags replaces all paint flags, so anti-aliasing is turned back on right
                // after the strike-through is set.
                this.mMarketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                this.mMarketPriceTv.getPaint().setAntiAlias(true);
            }

            // 是否显示右箭头按钮,appshow等于1和号卡就显示
            if (prod.getAppShow().equals("1")
                    || (!TextUtils.isEmpty(prod.getRealDealerId()) && prod.getSonProd().equals("1"))) {
                // The arrow shows when appShow is "1", or when the product has a real dealer id
                // and sonProd "1", which is the same card case the click handler flags.
                mNextImg.setVisibility(View.VISIBLE);
            } else {
                mNextImg.setVisibility(View.GONE);
            }

            // The count is shown with a "× " prefix, for example "× 3".
            this.mCountTV.setText("× " + prod.getProdNum());
            // The old bitmap is cleared before the async load, so a reused row does not flash the
            // previous image. Without a URL the image stays blank.
            this.mIconImg.setImageBitmap(null);
            if (!TextUtils.isEmpty(prod.getImageUrl())) {
                // 加载缩略图片
                mImageManager.displayImage(prod.getImageUrl(), this.mIconImg);
            }

            // Only the first gift's promotion name is used, and the block is hidden when the list
            // is null, empty, or that name is empty.
            if (null != prod.getProdGifts() && prod.getProdGifts().size() > 0
                    && !TextUtils.isEmpty(prod.getProdGifts().get(0).getPromotionNameNew())) {
                this.mPromotionLL.setVisibility(View.VISIBLE);
                String[] promotions = StrUtils.getStrFromTip(prod.getProdGifts()
                        .get(0).getPromotionNameNew());
                // The first entry is the label, and an empty label falls back to the generic
                // retail promotion text. The second entry becomes the title.
                if (TextUtils.isEmpty(promotions[0])) {
                    this.mPromotionTV.setText(mActivity.getString(R.string.retail_promotion));
                } else {
                    this.mPromotionTV.setText(promotions[0]);
                }
                this.mPromotionTitleTV.setText(promotions[1]);
            } else {
                this.mPromotionLL.setVisibility(View.GONE);
            }
        }
    }

}
