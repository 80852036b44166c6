/*
 * Read-only product row for order details. Subclasses pick the layout through getLayoutId,
 * onCreateView inflates it and looks up the views, and setView fills them from a Product731. The
 * first unit fills the first price row and any later unit the second row, with both rows showing
 * the same product count. setOrderSource should be called before setView, since it decides whether
 * the first price is shown.
 */
package zct.hsgd.hxdorder.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.protocol.p7xx.model.ProductUnity;
import zct.hsgd.hxdorder.R;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsNumber;

public abstract class OrderInfoProductHolder extends BaseViewHolder<Product731> {

	ImageView mImage;

	TextView mNameTextView;

	LinearLayout mPriceOneLL;

	LinearLayout mPriceTwoLL;

	TextView mPriceOneTextView;

	TextView mPriceTwoTextView;

	TextView mNumberOneTextView;

	TextView mNumberTwoTextView;

	TextView mUnitOneTextView;

	TextView mUnitTwoTextView;

	LinearLayout mDeleteLinearLayout;

	ImageView mLimitTipIV;

	View mPromotionLayout;
	TextView mPromotionView;

	TextView mPriceStandTV;
	TextView mTvProdCode;
	TextView mTvMoneySymbol;
	ImageView mRightArrowIV;

	/**
	 * Set through setOrderSource; when it equals "TM", setView blanks the first price and hides
	 * the money symbol.
	 */
	private String mOrderSource;

	public OrderInfoProductHolder() {
	}

	public void setOrderSource(String orderSource) {
		mOrderSource = orderSource;
	}

	@Override
	public View onCreateView(ViewGroup parent, LayoutInflater inflater) {
		// The layout id comes from the subclass, so each subclass layout must hold the ids looked
		// up below, except tv_prod_code, which setView checks for null.
		View v = inflater.inflate(getLayoutId(), null);

		mImage = (ImageView) v.findViewById(R.id.ware_imageview);
		mRightArrowIV = (ImageView) v.findViewById(R.id.rightArrowIV);
		mNameTextView = (TextView) v.findViewById(R.id.name_textview);

		mPriceOneLL = (LinearLayout) v.findViewById(R.id.price_one_ll);
		mPriceTwoLL = (LinearLayout) v.findViewById(R.id.price_two_ll);
		mTvMoneySymbol = (TextView) v.findViewById(R.id.tv_money_symbol);
		mPriceOneTextView = (TextView) v.findViewById(R.id.price_one_textview);
		mPriceTwoTextView = (TextView) v.findViewById(R.id.price_two_textview);

		mNumberOneTextView = (TextView) v.findViewById(R.id.number_one_textview);
		mNumberTwoTextView = (TextView) v.findViewById(R.id.number_two_textview);

		mUnitOneTextView = (TextView) v.findViewById(R.id.unit_one_textview);
		mUnitTwoTextView = (TextView) v.findViewById(R.id.unit_two_textview);

		mDeleteLinearLayout = (LinearLayout) v.findViewById(R.id.delete);
		mLimitTipIV = (ImageView) v.findViewById(R.id.sale_in_limit_time_iv);
		mPromotionLayout = v
				.findViewById(R.id.retail_order_info_promotion_layout);
		mPromotionView = (TextView) v
				.findViewById(R.id.retail_order_info_promotion_title);

		mPriceStandTV = (TextView) v
				.findViewById(R.id.price_standTV);

		mTvProdCode = (TextView) v.findViewById(R.id.tv_prod_code);

		return v;
	}

	@Override
	public void setView(Product731 info, int position) {
		ImageManager.getInstance().displayImage(info.imageUrl, mImage);
		mNameTextView.setText(info.name);
		// Hidden first and shown again only when a second unit exists, so a reused row for a
		// one-unit product drops the old second price.
		mPriceTwoLL.setVisibility(View.GONE);
		for (int i = 0; i < info.unities.size(); i++) {
			ProductUnity item = info.unities.get(i);
			if (i == 0) {
				// For source "TM" the first price stays empty and its symbol invisible; otherwise
				// unitDiscountPrice is parsed with Double.valueOf and formatted as money.
				if (TextUtils.equals("TM",
						mOrderSource)) {
					mTvMoneySymbol.setVisibility(View.INVISIBLE);
					mPriceOneTextView.setText("");
				} else {
					mPriceOneTextView.setText(UtilsNumber
							.formatMoneyTwo(Double.valueOf(item.unitDiscountPrice)));
				}

				mNumberOneTextView.setText(String.valueOf(info.count));
				// A null or whitespace-only unit name falls back to the default unit string; the
				// second row has no such fallback.
				if (item.unitName != null && !item.unitName.trim().equals("")) {
					mUnitOneTextView.setText(item.unitName);
				} else {
					mUnitOneTextView.setText(R.string.default_unit_name);
				}

			} else {
				// Each unit after the first overwrites this row, so with three unities the third
				// one's price and unit remain shown.
				mPriceTwoLL.setVisibility(View.VISIBLE);
				mPriceTwoTextView.setText(UtilsNumber
						.formatMoneyTwo(Double.valueOf(item.unitDiscountPrice)));
				mNumberTwoTextView.setText(String.valueOf(info.count));
				mUnitTwoTextView.setText(item.unitName);
			}
		}

		String promotion = info.promotion;
		if (!TextUtils.isEmpty(promotion)) {
			mPromotionLayout.setVisibility(View.VISIBLE);
			mPromotionView.setText(promotion);
		} else {
			mPromotionLayout.setVisibility(View.GONE);
		}
		// The stand price text is cleared here and not filled from the product.
		mPriceStandTV.setText("");

		// Only sonProd equal to "1" shows the right arrow; null, empty or any other value hides
		// it.
		if (!TextUtils.isEmpty(info.sonProd)
				&& info.sonProd.equals("1")) {// 子商品
			mRightArrowIV.setVisibility(View.VISIBLE);
		} else {
			mRightArrowIV.setVisibility(View.GONE);
		}
		// The limit tip shows only when the product has a promotion activity product id.
		mLimitTipIV
				.setVisibility(TextUtils.isEmpty(info.getPromotionActivityProdId()) ? View.GONE
						: View.VISIBLE);

		// A layout without tv_prod_code yields null here; a null sysNo shows an empty code, while
		// sysNo 1001 gives "SAP:1001".
		if (mTvProdCode != null) {
			String prodCode = "";
			if (info.sysNo != null) {
				prodCode = "SAP:" + info.sysNo;
			}
			mTvProdCode.setText(prodCode);
		}
	}

    public abstract int getLayoutId();
}
