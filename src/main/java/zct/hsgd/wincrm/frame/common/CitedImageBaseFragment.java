/*
 * Base for fragments that display a resource's child images. On download success it picks the
 * image type from the resource parameters. It then builds one clickable ResizeableImageView per
 * child, with the image URL stored as the view's tag, and requests all URLs sized to the screen
 * width. Subclasses page through mImageViews and match loaded bitmaps by tag. Clicks reach
 * NaviEngine through an overridable hook, and onDestroy recycles every bitmap.
 */
package zct.hsgd.wincrm.frame.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.image.ResourceImageHelper;
import zct.hsgd.component.resmgr.object.ResourceObjParameter;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 图片轮播适用的Fragment基类
 * 
 */
public abstract class CitedImageBaseFragment extends WinResBaseFragment {

	protected List<ResizeableImageView> mImageViews;
	protected ICitedIndexChangeListener mIndexListener;

	protected ResourceImageHelper.ResourceImageType mImageType;

	@Override
	protected void onResourceDownloadSuccess() {

		// With no children, the method returns before mImageViews is rebuilt and no request is
		// made.
		if (mResObj.getAllChilds().isEmpty()) {
			return;
		}

		mImageType = getImageType();
		
		final ArrayList<String> urls = new ArrayList<String>();

		mImageViews = new ArrayList<ResizeableImageView>();

		int size = mResObj.getChildCount();
		for (int i = 0; i < size; i++) {
			String obj = mResObj.getChild(i);
			// A child that fails is logged and skipped, so a listener's index is the child index
			// and can differ from the view's position in mImageViews.
			try {
				ResourceObject object = ResourceObject.get(obj);
				final String url = ResourceImageHelper.getImageUrl(object, mImageType);
				urls.add(url);

				mImageViews.add(createImageView(url, object, i));
			} catch (Exception e) {
				WinLog.e(e);
			}
		}

		ImageSize imageSize = new ImageSize(mScreenWidth, 0);
		// 发送请求进行下载
		if (mWinResContent != null) {
			mWinResContent.loadImageByUrl(urls, imageSize, null);
		}

	}

	/**
	 * 根据条件创建imageview，方便添加listener
	 */
	private ResizeableImageView createImageView(String url, ResourceObject obj, int index) {
		ResizeableImageView imageView = new ResizeableImageView(mActivity);

		imageView.setTag(url);
		imageView.setObj(obj);
		imageView.setOnClickListener(new ImageClickedListener(index, obj));
		return imageView;
	}
	
	class ImageClickedListener implements View.OnClickListener{
		
		private int mIndex;
		
		private ResourceObject mResObj;

		public ImageClickedListener(int index, ResourceObject obj){
			mIndex = index;
			mResObj = obj;
		}

		@Override
		public void onClick(View v) {
			// The fragment's own resource is passed as parent and the clicked child as the target.
			NaviEngine engine = new NaviEngine(CitedImageBaseFragment.this.mResObj, mResObj, mActivity);
			// 设置子节点下标
			engine.setExtraParams(String.valueOf(mIndex));
			rfdszytigaIvClick(engine, mResObj);
			
		}

	}

	/**
	 * No parameters gives res; otherwise the first "I" entry whose value is resurl or ressuburl
	 * wins, and if none matches the result is notype.
	 */
	private ResourceImageHelper.ResourceImageType getImageType() {

		ArrayList<ResourceObjParameter.ParaElement> paras = null;

		// 得到配置的参数
		ResourceObjParameter tempParam = mResObj.getParam();

		if (tempParam != null) {
			paras = tempParam.mParameters;
		}

		if (paras == null || paras.size() == 0) {
			return ResourceImageHelper.ResourceImageType.res;
		}

		ResourceImageHelper.ResourceImageType type = ResourceImageHelper.ResourceImageType.notype;

		for (int i = 0; i < paras.size(); i++) {
			ResourceObjParameter.ParaElement para = paras.get(i);
			String key = para.getType();
			String value = para.getData();

			if (key.equals("I")) { // 图片属性type
				if (value.equals("resurl")) { // 原图属性
					type = ResourceImageHelper.ResourceImageType.res;
					break;
				} else if (value.equals("ressuburl")) { // 缩略图属性
					type = ResourceImageHelper.ResourceImageType.ressub;
					break;
				}

			}
		}

		return type;
	}

	@Override
	public void onDestroy() {
		if (mImageViews != null) {
			for (ResizeableImageView iv : mImageViews) {
				recycleImage(iv);
			}
			mImageViews.clear();
		}
		
		super.onDestroy();
	}

	protected void recycleImage(ResizeableImageView iv) {
		if (iv != null) {
			Drawable d = iv.getDrawable();
			
			// Detaches the bitmap before recycling it, so the view never draws a recycled bitmap.
			iv.setImageBitmap(null);

			if (d != null && d instanceof BitmapDrawable) {
				Bitmap b = ((BitmapDrawable) d).getBitmap();

				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}

		}
	}

	public void setCitedIndexChangeListener(ICitedIndexChangeListener listener) {
		mIndexListener = listener;
	}

	public interface ICitedIndexChangeListener {
		public void onIndexChanged(int index);
	}

	/**
	 * 设置当前显示的下标
	 * 
	 * @param currentIndex
	 */
	public abstract void setCurrent(int currentIndex);
	
	/**
	 * Hook whose default just runs the navigation; subclasses can override it to change what a
	 * click does.
	 */
	protected void rfdszytigaIvClick(NaviEngine engine, ResourceObject resObj) {
		engine.doAction();
	}

}
