/*
 * Builds a brand page from a 399 resource list. onCreateView prepares the lists, the adapter and
 * the grid, and initBeforeResourceDownloadSuccess chooses mDataSrc. on399ResourceDownloadSuccess
 * sorts items with type "6" into promotion banners and items with type "7" into grid brands, then
 * showBrand places the banners in a header above the grid. Banner taps and grid taps share
 * clickJumpTo, which jumps by common tree code or tree code and logs a click event. Banner size
 * limits come from the base class's screen fields, and banner images have placeholders for
 * loading, an empty URI and failure.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.BrandItemGridAdapter;

import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.widget.WinHeaderGridView;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.common.WinRes399BaseFragment;
import zct.hsgd.wincrm.frame.common.fcactivity.listener.PauseOnScrollListener;

public class RetailSalerWrBrandFragment extends WinRes399BaseFragment implements AdapterView.OnItemClickListener {

	private WinHeaderGridView mBrandGv;
	private ImageOptions mDisplayImageOptions;
	private List<Data399Item> mPromotionData399Items;
	private List<Data399Item> mMoreData399Items;
	private BrandItemGridAdapter mAdapter;
	private ImageManager mImageManager;

	/**
	 * Exists before onCreateView runs; every banner load reports to this one listener.
	 */
	private IImageLoadingListener mImageLoadingListener = new ImageLoadingListenerImpl(
			this);

	/**
	 * Data399Item.type value for banner items ("6") and for grid items ("7"); other types are
	 * skipped.
	 */
	private static final String ITEM_PROMOTION_BRAND_TYPE = "6";
	private static final String ITEM_MORE_BRAND_TYPE = "7";
	private ImageView mEmptyImg;
	private String mBrandCode;
	private String mCommonTreeCode;

	public RetailSalerWrBrandFragment() {
	}

	/**
	 * Runs after each banner image finishes loading and re-binds the grid to the unchanged
	 * more-brand list.
	 */
	private void onLoadingComplete() {
		mAdapter.setDataSource(mMoreData399Items);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.saler_frgt_brand_category);
		mEmptyImg = (ImageView) findViewById(R.id.empty_img);

		Intent intent = getIntent();
		// The brandCode read here may be replaced later by the "_arg3" extra in
		// initBeforeResourceDownloadSuccess.
		Bundle bundle = intent.getBundleExtra("bundledata");

		mBrandCode = bundle.getString("brandCode");
		mCommonTreeCode = bundle.getString("commonTreeCode");

		mImageManager = ImageManager.getInstance();
		// Filled only in on399ResourceDownloadSuccess; the adapter holds this same more-brand
		// list.
		mPromotionData399Items = new ArrayList<Data399Item>();
		mMoreData399Items = new ArrayList<Data399Item>();

		mBrandGv = (WinHeaderGridView) findViewById(R.id.brand_gv);

		mAdapter = new BrandItemGridAdapter(mActivity, mInflater,
				mMoreData399Items);
		// Cells are screen width / 4 wide and screen width / 3.8 high, e.g. 720 px gives 180 by
		// 189 (189.47 truncated).
		mBrandGv.setItemSize(mScreenWidth / 4, (int) ((mScreenWidth / 3.8)));

		mBrandGv.setOnItemClickListener(this);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Reads the Data399Item that showBrand stored as the row's tag.
	 */
	private View.OnClickListener mPromotionLayoutClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Data399Item item = (Data399Item) v.getTag();
			clickJumpTo(item);
		}
	};

	/**
	 * Adds a fresh header on every call, then attaches the adapter; which sections show depends on
	 * the field lists.
	 */
	private void showBrand(List<Data399Item> promotionData399Items) {
		View headView = mInflater.inflate(
				R.layout.saler_item_brand_category_headview, null);
		LinearLayout promotionBrandLayout = (LinearLayout) headView
				.findViewById(R.id.promotion_brand_layout);
		FrameLayout promotionLayout = (FrameLayout) headView
				.findViewById(R.id.promotion_layout);
		FrameLayout moreLayout = (FrameLayout) headView
				.findViewById(R.id.more_layout);

		for (Data399Item item : promotionData399Items) {
			View view = mInflater.inflate(R.layout.crm_item_promotion_brand,
					null);
			ImageView imagView = (ImageView) view
					.findViewById(R.id.item_brand_bg);
			imagView.setScaleType(ImageView.ScaleType.FIT_XY);
			imagView.setAdjustViewBounds(true);
			// Limits come from the base class's mScreenWidth and mScreenHeight.
			imagView.setMaxWidth(mScreenWidth);
			imagView.setMaxHeight(mScreenHeight);

			mImageManager.displayImage(item.url, imagView,
					getDisplayBannerImageOptions(), mImageLoadingListener);

			ViewGroup.LayoutParams params = imagView.getLayoutParams();
			// The drawable may be the loading placeholder at this point; if one is present, height
			// keeps its ratio at full width, e.g. 640x320 on a 720 px screen gives 720 * 320 / 640
			// = 360.
			Drawable drawable = imagView.getDrawable();
			if (drawable != null) {
				params.width = mScreenWidth;
				params.height = mScreenWidth * drawable.getIntrinsicHeight()
						/ drawable.getIntrinsicWidth();
				imagView.setLayoutParams(params);
			}

			TextView promotionTv = (TextView) view
					.findViewById(R.id.item_brand_tv);
			promotionTv.setText(item.remark);

			promotionBrandLayout.addView(view);

			view.setTag(item);
			view.setOnClickListener(mPromotionLayoutClickListener);
		}

		// Hides each empty section; the empty image shows only when neither list has items.
		if (UtilsCollections.isEmpty(mPromotionData399Items)) {
			promotionLayout.setVisibility(View.GONE);
		}
		if (UtilsCollections.isEmpty(mMoreData399Items)) {
			moreLayout.setVisibility(View.GONE);
		}
		if (UtilsCollections.isEmpty(mPromotionData399Items)
				&& UtilsCollections.isEmpty(mMoreData399Items)) {
			mEmptyImg.setVisibility(View.VISIBLE);
		}

		mBrandGv.addHeaderView(headView);
		mBrandGv.setAdapter(mAdapter);
	}

	private ImageOptions getDisplayBannerImageOptions() {
		if (mDisplayImageOptions == null) {
			// Built once and reused: disk and memory cache, stretched scaling, RGB_565 decoding, a
			// view reset before loading, and the same banner drawable for loading, an empty URI
			// and failure.
			mDisplayImageOptions = new ImageOptions.Builder()
					.cacheOnDisk(true)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true)
					.showImageOnLoading(R.drawable.crm_bg_retail_prod_banner)
					.showImageForEmptyUri(R.drawable.crm_bg_retail_prod_banner)
					.showImageOnFail(R.drawable.crm_bg_retail_prod_banner)
					.build();
		}
		return mDisplayImageOptions;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-installed on each resume with the shared ImageManager and both flags true.
		mBrandGv.setOnScrollListener(new PauseOnScrollListener(ImageManager
				.getInstance(), true, true));
	}

	/**
	 * A non-empty commonTreeCode wins and passes brandCode, commonTreeCode and param1 as title,
	 * and the brand code is appended to the logged value after "_". Otherwise treecode is used
	 * without extras. If both are empty, addClickEvent gets a null key and value.
	 */
	private void clickJumpTo(Data399Item item) {
		String treecode = item.treecode;
		String commontreecode = item.commonTreeCode;
		NaviTreecodeJump instance = new NaviTreecodeJump(mActivity);
		String clickKey = null;
		String clickValue = null;
		if (!TextUtils.isEmpty(commontreecode)) {
			Bundle bundle = new Bundle();
			bundle.putString("brandCode", item.brandCode);
			bundle.putString("commonTreeCode", item.commonTreeCode);
			bundle.putString("title", item.param1);
			instance.setExtraBundle(bundle);
			instance.doJump(item.commonTreeCode);
			clickKey = item.commonTreeCode;
			clickValue = String.format(
					getString(R.string.RETAIL_BRANDPAGE_CLICK), item.type,
					clickKey)
					+ "_" + item.brandCode;
		} else {
			if (!TextUtils.isEmpty(treecode)) {
				instance.doJump(treecode);
				clickKey = item.treecode;
				clickValue = String.format(
						getString(R.string.RETAIL_BRANDPAGE_CLICK), item.type,
						clickKey);
			}
		}

		addClickEvent(mActivity, "RETAIL_BRANDPAGE_CLICK", clickKey,
				mTreeCode, clickValue);
	}

	@Override
	protected void on399ResourceDownloadSuccess() {
		// A null list shows only the empty image; no header or adapter is attached.
		if (null == mData399Entity.list) {
			mEmptyImg.setVisibility(View.VISIBLE);
			return;
		}

		// Appends to whatever the lists already hold.
		for (Data399Item data399Item : mData399Entity.list) {
			String type = data399Item.type;
			if (type.equals(ITEM_PROMOTION_BRAND_TYPE)) {
				mPromotionData399Items.add(data399Item);
			} else if (type.equals(ITEM_MORE_BRAND_TYPE)) {
				mMoreData399Items.add(data399Item);
			}
		}
		showBrand(mPromotionData399Items);
		mAdapter.setDataSource(mMoreData399Items);
		hideProgressDialog();
	}

	@Override
	protected void initBeforeResourceDownloadSuccess() {
		// Key example: tree code "T1" reads the extra "T1_arg3"; a non-empty value replaces the
		// bundle's brandCode.
		String brandCode = getIntent().getStringExtra(
				mResObj.getTreeCode() + "_" + "arg3");
		if (!TextUtils.isEmpty(brandCode)) {
			mBrandCode = brandCode;
		}
		if (!TextUtils.isEmpty(mBrandCode)) { // 品牌促销品牌二级页
			mDataSrc = mBrandCode;
		} else {// 品牌入口
			mDataSrc = mResObj.getResData().getSapCode();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id indexes the more-brand list; any id below 0 or at or past its size is
		// skipped.
		if (-1 < id && id < mMoreData399Items.size()) {
			Data399Item item = mMoreData399Items.get((int) id);
			clickJumpTo(item);
		}
	}

	/**
	 * Only onLoadingComplete does anything; the other callbacks are empty.
	 */
	class ImageLoadingListenerImpl implements IImageLoadingListener {

		// 弱引用持有RetailSalerWrBrandFragment对象
		private WeakReference<RetailSalerWrBrandFragment> mRef;

		public ImageLoadingListenerImpl(RetailSalerWrBrandFragment context) {
			mRef = new WeakReference<RetailSalerWrBrandFragment>(context);
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// The callback is dropped when the weak reference no longer yields the page.
			if (null != mRef) {
				RetailSalerWrBrandFragment adapter = mRef.get();
				if (null != adapter) {
					adapter.onLoadingComplete();
				}
			}
		}
	}
}
