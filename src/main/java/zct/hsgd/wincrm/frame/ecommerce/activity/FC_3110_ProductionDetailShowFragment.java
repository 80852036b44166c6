/*
 * A product detail page driven by the resource object mResObj. onCreateView wires the views, the
 * buy button and two tabs. updateCurrentView fills in name, spec, price and the contents of both
 * tabs. onResourceDownloadSuccess registers image sizes and starts loading the images. Each tab
 * shows text when the resource has it; otherwise it shows the loaded image, and if there is no
 * image the tab and its content are hidden. Buying logs a click event and opens the product URL in
 * a web content activity.
 */
package zct.hsgd.wincrm.frame.ecommerce.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.EnumSet;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.resmgr.image.ResourceImageHelper.ResourceImageType;
import zct.hsgd.component.resmgr.object.ResourceObjData;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.wincrm.R;

public class FC_3110_ProductionDetailShowFragment extends WinResBaseFragment {

	private ImageView mProductBriefImage;
	private TextView mProductSerialName;
	private TextView mProductNameContains;
	private TextView mProductPrice;
	private TextView mContentDetailTv;
	private TextView mContentUsageTv;
	private Button mBuyNow;
	private TextView mTabProductDetailsTag;
	private TextView mTabProductUsagesTag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.crm_frgt_prod_fc_3110_detail);
		mProductBriefImage = (ImageView) findViewById(R.id.product_brief_image);
		mProductSerialName = (TextView) findViewById(R.id.product_serial_name);
		mProductNameContains = (TextView) findViewById(R.id.product_name_contains);
		mProductPrice = (TextView) findViewById(R.id.product_price);
		mContentDetailTv = (TextView) findViewById(R.id.product_tab_content_detail_text);
		mContentUsageTv = (TextView) findViewById(R.id.product_tab_content_usage_text);
		mTabProductDetailsTag = (TextView) findViewById(R.id.product_tab_detail_tag);
		mTabProductUsagesTag = (TextView) findViewById(R.id.product_tab_usage_tag);

		mBuyNow = (Button) findViewById(R.id.product_buy_now);
		mBuyNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click event is tagged "FC-3110-BuyNow" with the product name, and the two
				// middle arguments are empty strings.
				addClickEvent(mActivity, "FC-3110-BuyNow", "", "",
						mResObj.getResData().getName());
				WinCordovaHelper.startWebContentActivity(mActivity,
						mResObj.getResData().getTmallUrl(), mResObj
								.getResData().getName());
			}
		});

		mTabProductDetailsTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The selected tab gets colour C38 and the other gets C902. The usage tab's
				// handler mirrors this.
				mTabProductDetailsTag
						.setBackgroundColor(getResources().getColor(R.color.C38));
				mTabProductUsagesTag.setBackgroundColor(getResources().getColor(
						R.color.C902));
				mContentDetailTv.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the hidden text view's space in the layout.
				mContentUsageTv.setVisibility(View.INVISIBLE);
			}
		});

		mTabProductUsagesTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mTabProductUsagesTag.setBackgroundColor(getResources().getColor(
						R.color.C38));
				mTabProductDetailsTag
						.setBackgroundColor(getResources().getColor(R.color.C902));
				mContentDetailTv.setVisibility(View.INVISIBLE);
				mContentUsageTv.setVisibility(View.VISIBLE);
			}
		});

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void updateCurrentView() {
		// The button is only ever set VISIBLE here. A null or empty URL leaves it in whatever
		// state the layout gave it.
		if (mResObj.getResData().getTmallUrl() != null
				&& !mResObj.getResData().getTmallUrl().equals("")) {
			mBuyNow.setVisibility(View.VISIBLE);
		}
		ResourceObjData objData = mResObj.getResData();
		mProductSerialName.setText(objData.getName());
		mProductNameContains.setText(objData.getSpec());
		// The price is prefixed with the fullwidth yen sign (U+FFE5), and String.valueOf adds no
		// rounding or fixed decimals.
		CharSequence textPrice = "\uffe5" + String.valueOf(objData.getPrice());
		mProductPrice.setText(textPrice);
		String desp = objData.getLongDesc();
		// Text takes priority over the image. If the text is empty and mWinResContent is null, the
		// detail tab is left unchanged.
		if (desp != null && !desp.equals("")){
			mContentDetailTv.setText(desp);
		}else if (mWinResContent != null){
			// Details use the "show" image and usage uses "show2". Either may still be null if
			// loading has not finished.
			Bitmap tmpBitmap = mWinResContent.getLoadedBitmap(mResObj, ResourceImageType.show);
			if (tmpBitmap != null){
				updateDetailInfo(tmpBitmap);
			}else{
				// The tab label is hidden too, so a tab with nothing to show disappears entirely.
				mContentDetailTv.setVisibility(View.GONE);
				mTabProductDetailsTag.setVisibility(View.GONE);
			}
		}

		String guide = objData.getGuide();
		if (guide != null && !guide.equals("")) {
			mContentUsageTv.setText(guide);
		} else if (mWinResContent != null) {
			Bitmap tmpBitmap = mWinResContent.getLoadedBitmap(mResObj,
					ResourceImageType.show2);
			if (tmpBitmap != null) {
				updateUsageInfo(tmpBitmap);
			} else {
				mContentUsageTv.setVisibility(View.GONE);
				mTabProductUsagesTag.setVisibility(View.GONE);
			}
		}

		// The brief image is set even when getLoadedBitmap returns null, and a null bitmap clears
		// the ImageView.
		if (mWinResContent != null) {
			mProductBriefImage.setImageBitmap(mWinResContent.getLoadedBitmap(mResObj, ResourceImageType.res));
		}

	}

	@Override
	protected void onResourceDownloadSuccess() {
		if (mWinResContent != null) {
			// EnumSet.range covers res through all inclusive, in declaration order. Each type
			// except res gets an ImageSize of screen width and height 0, while res gets null.
			for (ResourceImageType type : EnumSet.range(
					ResourceImageType.res, ResourceImageType.all)) {
				ImageSize imageSize = null;
				if (type != ResourceImageType.res) {
					imageSize = new ImageSize(mScreenWidth, 0);
				}

				mWinResContent.addImageSizeValue(type, imageSize);
			}
			// Loading starts only after every size has been registered, and the page description
			// is then set to the product name.
			mWinResContent.loadAllImageWithImageSize();
			setPageDesp(mResObj.getResData().getName());
		}
	}

	/**
	 * Hides the detail text and shows the image in its place. The image view is looked up again on
	 * each call.
	 */
	public void updateDetailInfo(Bitmap resBitmap) {
		mContentDetailTv.setVisibility(View.GONE);
		ImageView iv = (ImageView) findViewById(R.id.product_tab_content_detail_img);
		iv.setVisibility(View.VISIBLE);
		iv.setImageBitmap(resBitmap);
	}

	/**
	 * The same as updateDetailInfo, but for the usage tab's text and image view.
	 */
	public void updateUsageInfo(Bitmap resBitmap) {
		mContentUsageTv.setVisibility(View.GONE);
		ImageView iv = (ImageView) findViewById(R.id.product_tab_content_usage_img);
		iv.setVisibility(View.VISIBLE);
		iv.setImageBitmap(resBitmap);
	}
}
