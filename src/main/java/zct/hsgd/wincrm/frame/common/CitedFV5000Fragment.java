/*
 * Shows a resource's child images as a swipeable pager with a dot indicator and optional timed
 * auto-advance. After the base class has built mImageViews, onResourceDownloadSuccess creates the
 * adapter and indicator on the UI thread, jumps to mIndex, and takes the delay from the resource
 * data's price, read as seconds. Each page selection reposts the carousel runnable, so the timer
 * restarts after manual swipes as well as automatic ones; pause removes it and resume reposts it.
 * As bitmaps arrive, the header grows to the tallest bitmap height seen so far.
 */
package zct.hsgd.wincrm.frame.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

import zct.hsgd.component.widget.CirclePageIndicator;
import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;

/**
 * 轮播图片列表
 *
 */
public class CitedFV5000Fragment extends CitedImageBaseFragment {
	private ViewPager mViewPager;
	private ImageAdapter mAdapter;
	private CirclePageIndicator mIndicator;

	private int mIndex;

	/**
	 * Starts at -1 so that the first resetHeaderHeight(0) from onCreateView still applies, since 0
	 * > -1.
	 */
	private int mVpHeight = -1;
	private Runnable mCarouselRunn;
	/**
	 * Milliseconds between automatic page advances; zero or less disables the carousel.
	 */
	private long mDelay;
	private Handler mHandler;
	/**
	 * When true, resetHeaderHeight leaves all layout params untouched.
	 */
	private boolean mOptimizeMode = false;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		setContentView(R.layout.crm_frgt_cmmn_top_viewpager);

		// The runnable holds this fragment only weakly, so a pending post does not keep it
		// reachable.
		mCarouselRunn = new CarouseRunnable(this);
		mViewPager = (ViewPager) findViewById(R.id.wgt_cmmn_top_vp);

		// Collapses the header to height 0 until images arrive.
		resetHeaderHeight(0);

		// Bound to the main looper because the carousel runnable changes the pager's current item.
		mHandler = new Handler(Looper.getMainLooper());

		WinLog.s();

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Built only once, after the adapter is set, and kept hidden until more than one image exists.
	 */
	private void initIndictor() {
		mIndicator = (CirclePageIndicator) findViewById(R.id.wgt_cmmn_top_indicator);

		mIndicator.setIndicatorColor(mActivity.getResources().getColor(
				R.color.indicator_color));
		mIndicator.setSelectedColor(mActivity.getResources().getColor(
				R.color.C16));

		mIndicator.setVisibility(View.GONE);
		mIndicator.setBottomViewVisiable(true);
		mIndicator.setViewPager(mViewPager);
		mIndicator
				.lsetOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						if (mIndexListener != null) {
							mIndexListener.onIndexChanged(position);
						}
						// Restarts the auto-advance timer from the newly selected page.
						setCarousel();
					}
				});

	}

	/**
	 * Only ever grows the pager's parent and the fragment root; e.g. bitmaps 300 then 200 high
	 * leave both at 300.
	 */
	private void resetHeaderHeight(int height) {
		if (mOptimizeMode) {
			return;
		}

		if (height > mVpHeight) {
			ViewParent p = mViewPager.getParent();
			if (p != null) {
				View c = (View) p;

				ViewGroup.LayoutParams lp = c.getLayoutParams();

				// With no params yet, a full-width params object is created at the requested
				// height.
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
				} else {
					lp.height = height;
				}

				c.setLayoutParams(lp);
			}

			mVpHeight = height;

			ViewGroup.LayoutParams lp = mFragmentView.getLayoutParams();

			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			} else {
				lp.height = height;
			}

			mFragmentView.setLayoutParams(lp);
		}
	}

	@Override
	public void onLoadImageComplete(int index, String url, Bitmap bitmap) {
		if (bitmap != null) {
			resetHeaderHeight(bitmap.getHeight());

			String fileName = FileHelper.getNameFromUri(url);

			// Matches by file name rather than the full URL, and every view whose tag has that
			// name gets the bitmap.
			for (ResizeableImageView iv : mImageViews) {
				if (FileHelper.getNameFromUri(iv.getTag().toString()).equals(fileName)) {
					iv.setImageBitmap(bitmap);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}

		if (mHandler != null) {
			// Passing null clears every pending carousel post, not just the next one.
			mHandler.removeCallbacksAndMessages(null);
		}

		super.onDestroy();
	}

	/**
	 * 图片下载成功
	 */
	@Override
	protected void onResourceDownloadSuccess() {
		super.onResourceDownloadSuccess();

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Guard makes adapter and indicator setup happen only on the first successful
				// download.
				if (mAdapter == null) {
					mAdapter = new ImageAdapter();
					mViewPager.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					initIndictor();
				}

				if (mImageViews != null && mImageViews.size() > 1) {
					mIndicator.setVisibility(View.VISIBLE);
				}

				mViewPager.setCurrentItem(mIndex);

				// 快速显示布局
				resetHeaderHeight(1);

				// 设置轮询
				if (mResObj != null) {
					float price = mResObj.getResData().getPrice();
					if (price > 0) {
						// For example a price of 2.5 gives 2500 ms; a non-positive price leaves
						// the previous delay in place.
						mDelay = (long) (price * 1000);
					}
				}

				setCarousel();
			}
		});

	}

	/**
	 * 设置广告轮询
	 */
	private void setCarousel() {
		if (mDelay <= 0) {
			return;
		}

		// Removing first keeps at most one pending advance.
		mHandler.removeCallbacks(mCarouselRunn);
		mHandler.postDelayed(mCarouselRunn, mDelay);
	}

	private void stopCarousel() {
		if (mDelay <= 0) {
			return;
		}

		mHandler.removeCallbacks(mCarouselRunn);
	}

	@Override
	public void onPause() {
		super.onPause();
		stopCarousel();
	}

	@Override
	public void onResume() {
		super.onResume();

		setCarousel();
	}

	/**
	 * 设置当前显示
	 */
	@Override
	public void setCurrent(int index) {
		// Out-of-range indices are ignored rather than clamped.
		if (index >= 0 && index < mAdapter.getCount()) {
			mViewPager.setCurrentItem(index);
		}
	}

	/**
	 * Each page object is the ResizeableImageView itself, which is why isViewFromObject compares
	 * by identity.
	 */
	class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			if (mImageViews == null) {
				return 0;
			}

			return mImageViews.size();
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(final View container, final int index) {
			// The URL comes from the tag set in the base class, and the image is requested again
			// every time the page is instantiated.
			ResizeableImageView iv = mImageViews.get(index);
			String url = iv.getTag().toString();

			if (mWinResContent != null) {
				mWinResContent.getResourceImageLoader().displayImage(url,
						iv.getImageView(), null);
			}

			((ViewPager) container).addView(iv);

			return iv;
		}

		@Override
		public void destroyItem(final View container, final int index, final Object object) {
			ResizeableImageView iv = mImageViews.get(index);
			// The bitmap is recycled as the page leaves, so instantiateItem has to reload it if
			// the page returns.
			recycleImage(iv);

			((ViewPager) container).removeView(iv);
		}
	}

	static class CarouseRunnable implements Runnable {

		private WeakReference<CitedFV5000Fragment> mRef;

		public CarouseRunnable(CitedFV5000Fragment f) {
			mRef = new WeakReference<CitedFV5000Fragment>(f);
		}

		@Override
		public void run() {

			CitedFV5000Fragment fragment = mRef.get();
			if (fragment == null) {
				return;
			}

			// Wraps around: with 3 pages, current item 2 becomes 0 and 1 becomes 2.
			int c = fragment.mViewPager.getCurrentItem();
			if (c == fragment.mAdapter.getCount() - 1) {
				c = 0;
			} else {
				c++;
			}

			fragment.mViewPager.setCurrentItem(c, true);
		}
	}

}
