/*
 * Shows the products of one order as a list and opens a product's detail page when a row is
 * tapped. The product list and a dealer id come from intent extras. The same list both feeds the
 * adapter and is read by position in the click handler, so row positions and list indexes must
 * stay aligned. Each row is drawn by a ViewHolder that formats the member price, a struck-through
 * market price, a detail arrow, an optional promotion line and a limited-time badge.
 */
package zct.hsgd.wincrm.frame.order;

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

import zct.hsgd.wincrm.R;
import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.wincrm.frame.mall.MallBaseAdapter;
import zct.hsgd.wincrm.frame.mall.MallBaseFragment;
import zct.hsgd.wincrm.frame.util.StrUtils;

/**
 * 订单详情
 * 
 */
public class PreOrderDetailFragment extends MallBaseFragment {
	private OrderDeailListAdapter mListAdapter;
	private ListView mListView;
	private List<ProdInfo> mProds;
	private ImageManager mImageManager;
	private String mDealerId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The content view must be set before initTitleBar and initViews, because both use views
		// from this layout.
		setContentView(R.layout.preorder_frgt_order_detail);
		mImageManager = ImageManager.getInstance();
		mProds = new ArrayList<ProdInfo>();
		mProds = getIntent().getParcelableArrayListExtra("extra_prod_list");
		mDealerId = getIntent().getStringExtra("extra_dealer_id");
		initTitleBar();
		initViews();
		// The adapter is only created inside initViews, so its data can be set only after that
		// call.
		mListAdapter.setDatas(mProds);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 初始化标题栏
	 * @return void
	 */
	private void initTitleBar() {
		mTitleBarView.setTitle(getString(R.string.mall_prod_list));
		mTitleBarView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(mActivity);
			}
		});
	}


	private void initViews() {
		mListView = (ListView) findViewById(R.id.listview);
		mListAdapter = new OrderDeailListAdapter(mActivity);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Reads from the same list passed to the adapter, so the clicked position maps
				// straight to its ProdInfo.
				ProdInfo prodInfo = mProds.get(position);
				ProductItem productItem = new ProductItem();
				// The flag is false when the real dealer id is empty, and true only when it is
				// present and the son-product flag is "1"; any other case leaves it unset.
				if (TextUtils.isEmpty(prodInfo.getRealDealerId())) {
					productItem.setIsHph(false);
				} else {
					if (prodInfo.getSonProd().equals("1")) {
						productItem.setIsHph(true);
					}
				}
				productItem.setAppShow(prodInfo.getAppShow());//是否支持app展示
				productItem.setSonProd(prodInfo.getSonProd());
				productItem.setProdId(prodInfo.getProdId());
				productItem.setRelDealerId(prodInfo.getRealDealerId());
				productItem.setSysNo(prodInfo.getProdCode());
				productItem.setDetailUrl(prodInfo.getDetailUrl());		
				productItem.setShowType(prodInfo.getShowType());
				
				// Passes only the copied fields; nothing else from ProdInfo reaches the detail
				// page.
				OrderDetailManager.showProDetail(PreOrderDetailFragment.this.mActivity, productItem);
			}
		});
	}

	/**
	 * 订单商品列表适配器
	 */
	class OrderDeailListAdapter extends MallBaseAdapter<ProdInfo> {
		public OrderDeailListAdapter(Context context) {
			super(context);
		}

		protected View getConvertView() {
			return mInflater.inflate(R.layout.preorder_item_order_detail_list,
					null);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Uses the holder pattern: a new row finds its child views once and keeps the holder
			// in the tag, and a recycled row reads it back from the tag.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = getConvertView();
				viewHolder = new ViewHolder();
				viewHolder.mIconImg = (ImageView) convertView
						.findViewById(R.id.item_img);
				viewHolder.mNameTV = (TextView) convertView
						.findViewById(R.id.item_title);
				viewHolder.mCountTV = (TextView) convertView
						.findViewById(R.id.item_count);
				viewHolder.mPriceTV = (TextView) convertView
						.findViewById(R.id.item_price);
				viewHolder.mPromotionLL = (LinearLayout) convertView
						.findViewById(R.id.promotion_layout);
				viewHolder.mPromotionTV = (TextView) convertView
						.findViewById(R.id.promotion);
				viewHolder.mPromotionTitleTV = (TextView) convertView
						.findViewById(R.id.promotion_title);
				viewHolder.mMarketPriceTv = (TextView) convertView
						.findViewById(R.id.item_memberPrice);
				viewHolder.mNextImg = (ImageView) convertView
						.findViewById(R.id.img_next);
				viewHolder.mSaleInLimitTimeIV = (ImageView) convertView
						.findViewById(R.id.sale_in_limit_time_iv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.fillData(getItem(position));

			return convertView;
		}
	}

	/**
	 * 订单商品ViewHolder
	 */
	private class ViewHolder {
		private ImageView mIconImg, mNextImg, mSaleInLimitTimeIV;
		private TextView mNameTV, mPriceTV, mMarketPriceTv, mCountTV,
				mPromotionTV, mPromotionTitleTV;
		private LinearLayout mPromotionLL;

		/**
		 * 填充订单详情数据
		 * @param  bean 实体类
		 * @return void
		 */
		public void fillData(ProdInfo bean) {
			if (!TextUtils.isEmpty(bean.getProdName())) {
				mNameTV.setText(bean.getProdName());
			} else {
				mNameTV.setText("");
			}

			// An empty member price counts as 0.00, so the price label always shows a number.
			Double member_price = 0.00;
			if (!TextUtils.isEmpty(bean.getMemberPrice())) {
				member_price = Double.parseDouble(bean.getMemberPrice());
			}

			// The currency string is prefixed to a two-decimal value; for example, "12.5" is shown
			// as the currency string followed by "12.50".
			String priceStr = mActivity.getResources().getString(R.string.money)
					+ String.format("%1$.2f", member_price);

			mPriceTV.setText(priceStr);
			// The market price is cleared first, because a recycled row may still show the
			// previous item's value.
			mMarketPriceTv.setText("");

			if (!TextUtils.isEmpty(bean.getPrice())) {
				Double price = Double.parseDouble(bean.getPrice());
				// It is shown only when it is strictly higher: a price of "15" against a member
				// price of 12.5 shows "15.00" struck through, while an equal or lower price leaves
				// the label empty.
				if (price > member_price) {
					priceStr = mActivity.getResources().getString(
							R.string.money)
							+ String.format("%1$.2f", price);
					mMarketPriceTv.setText(priceStr);
				}

				// The strike-through is set whenever a price string exists, even if the label was
				// left empty.
				mMarketPriceTv.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				// 抗锯齿
				mMarketPriceTv.getPaint().setAntiAlias(true);
			}

			//判断和显示跳转到商品详情的箭头
			if (bean.getAppShow().equals("1")||(!TextUtils.isEmpty(bean.getRealDealerId())&&bean.getSonProd().equals("1"))) {
				// The arrow appears when the product supports app display, or when the detail path
				// used by the click handler applies (a real dealer id with son-product "1").
				mNextImg.setVisibility(View.VISIBLE);
			} else {
				mNextImg.setVisibility(View.GONE);
			}
			mCountTV.setText("× " + bean.getProdNum());

			// The old bitmap is cleared so a recycled row does not show the previous product's
			// image while the new one loads, or when there is no URL.
			mIconImg.setImageBitmap(null);

			// 展示图片
			if (!TextUtils.isEmpty(bean.getImageUrl())) {
				mImageManager.displayImage(bean.getImageUrl(), mIconImg);
			}

			// Only the first gift's promotion name is used; a missing, empty or nameless gift list
			// hides the whole promotion row.
			if (bean.getProdGifts() != null && bean.getProdGifts().size() > 0
					&& !TextUtils.isEmpty(bean.getProdGifts().get(0).getPromotionNameNew())) {
				mPromotionLL.setVisibility(View.VISIBLE);
				String[] str = StrUtils.getStrFromTip(bean.getProdGifts()
						.get(0).getPromotionNameNew());
				// An empty first part falls back to the default promotion label; the second part
				// always fills the title.
				if (!TextUtils.isEmpty(str[0])) {
					mPromotionTV.setText(str[0]);
				} else {
					mPromotionTV.setText(mActivity
							.getString(R.string.retail_promotion));
				}
				mPromotionTitleTV.setText(str[1]);
			} else {
				mPromotionLL.setVisibility(View.GONE);
			}

			// The limited-time badge shows only when the item has a promotion activity product id.
			mSaleInLimitTimeIV
					.setVisibility(TextUtils.isEmpty(bean
							.getPromotionActivityProdId()) ? View.GONE: View.VISIBLE);
		}
	}

}
