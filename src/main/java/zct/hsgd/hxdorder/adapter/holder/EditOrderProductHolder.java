/*
 * Editable product row for an order. setView shows a Product731's image, name, first-unit price,
 * count and promotion, and remembers that product. Clicks on the price or count hand the product
 * to IEditableProductListener for a dialog. The minus and plus buttons change its count in place
 * and report it through onChanged, so the listener and the row share one mutable object.
 * onCreateView must run before setView, and setView before any click.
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
import zct.hsgd.hxdorder.adapter.IEditableProductListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsNumber;

public class EditOrderProductHolder extends BaseViewHolder<Product731>
		implements View.OnClickListener {

	ImageView mImage;

	TextView mNameTextView;

	LinearLayout mDeleteLinearLayout;

	LinearLayout mCountOneLL;

	TextView mDecreaseOneImageButton;

	TextView mIncreaseOneImageButton;

	TextView mCountOneTextView;
	TextView mEditPriceOneView;
	
	View mPromotionLayout;
	TextView mPromotionView;

	/**
	 * Receives dialog requests and count changes from onClick.
	 */
	private IEditableProductListener mEditableProductListener;
	/**
	 * Product last bound by setView; onClick reads and edits this same object.
	 */
	private Product731 mProduct731;

	public EditOrderProductHolder(IEditableProductListener listener) {
		this.mEditableProductListener = listener;
	}

	@Override
	public View onCreateView(ViewGroup parent, LayoutInflater inflater) {
		// Inflated with a null parent, so the root's XML layout params are not applied until the
		// row is attached.
		View v = inflater.inflate(R.layout.order_item_prod_edit_ware, null);

		mImage = (ImageView) v.findViewById(R.id.ware_imageview);
		mNameTextView = (TextView) v.findViewById(R.id.name_textview);
		mDeleteLinearLayout = (LinearLayout) v.findViewById(R.id.delete);

		mCountOneLL = (LinearLayout) v.findViewById(R.id.count_one_ll);

		mDecreaseOneImageButton = (TextView) v
				.findViewById(R.id.btn_decrease_one);
		mIncreaseOneImageButton = (TextView) v
				.findViewById(R.id.btn_increase_one);

		mCountOneTextView = (TextView) v.findViewById(R.id.tv_count_one);
		mEditPriceOneView = (TextView) v.findViewById(R.id.price_edit_text_one);

		mPromotionLayout = v
				.findViewById(R.id.retail_order_info_promotion_layout);
		mPromotionView = (TextView) v
				.findViewById(R.id.retail_order_info_promotion_title);

		// The count text and price text open dialogs and the two buttons step the count; all four
		// share onClick, which tells them apart by view id.
		mCountOneTextView.setOnClickListener(this);

		mEditPriceOneView.setOnClickListener(this);

		mDecreaseOneImageButton.setOnClickListener(this);

		mIncreaseOneImageButton.setOnClickListener(this);

		return v;
	}

	@Override
	public void setView(Product731 info, int position) {
		mProduct731 = info;
		ImageManager.getInstance().displayImage(info.imageUrl, mImage);
		mNameTextView.setText(info.name);
		// Only the first unit is shown: the loop visits every unity but writes only at index 0, so
		// an empty unities list leaves price and count as they were.
		for (int i = 0; i < info.unities.size(); i++) {
			ProductUnity item = info.unities.get(i);
			
			if (i == 0) {
				mEditPriceOneView.setText(UtilsNumber
						.formatMoneyTwo(Double.valueOf(item.unitDiscountPrice)));
				mCountOneTextView.setText(String.valueOf(info.count));
			}
		}
		String promotion = info.promotion;
		// A null or empty promotion hides the block, so a reused row does not keep an earlier
		// product's text.
		if (!TextUtils.isEmpty(promotion)) {
			mPromotionLayout.setVisibility(View.VISIBLE);
			mPromotionView.setText(promotion);
		} else {
			mPromotionLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.price_edit_text_one) {
			mEditableProductListener.onShowPriceDialog(mProduct731);
		} else if (v.getId() == R.id.btn_decrease_one) {
			// 减
			if (mProduct731.count > 0) {
				// Minus stops at zero: with count 1 it becomes 0 and is reported, and a further
				// press does nothing.
				mProduct731.count--;
				mEditableProductListener.onChanged(mProduct731);
			} else {
				return;
			}
		} else if (v.getId() == R.id.btn_increase_one) {
			// 加
			if (mProduct731.count == 9999) {
				// Plus stops at 9999: at 9998 one press gives 9999, and the next returns without
				// calling the listener.
				return;
			}
			mProduct731.count++;
			mEditableProductListener.onChanged(mProduct731);
		} else if (v.getId() == R.id.tv_count_one) {
			mEditableProductListener.onShowCountDialog(mProduct731);
		}
	}
}
