/*
 * Shows a resource's children in a gallery where the selected item is drawn large and the rest
 * small, with a scrollable strip of thumbnails under it for the selected child. initSize works out
 * the sizes when the view is created and again when the resource download succeeds, and the
 * adapter reads them on every getView call. Each change of selection builds a LoadSmallImages
 * helper. The helper downloads that child's resource object and then loads the child's own images
 * into the thumbnail strip, dropping any result for a position that is no longer selected. Tapping
 * a thumbnail jumps to the matching child by tree code, and onDestroy releases every helper that
 * was created.
 */
package zct.hsgd.wincrm.frame.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageHelper;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceLoader;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.widget.GalleryForOne;
import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsStatusBar;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;

/**
 * Gallery样式UI View【FC_5200】
 */
public class FV_5200_GalleryFragment extends WinResBaseFragment {

    private GalleryAdapter mAdapter;
    private int mMaxWidth;//当前显示的最大的图片的宽度
    private int mMaxHeight;//当前显示的最大的图片的高度
    private int mMinWidth;//当前显示的最小的图片的宽度
    private int mMinHeight;//当前显示的最小的图片的高度
    /**
     * Position of the selected gallery item, read by the adapter and by every LoadSmallImages; it
     * starts at -1 so that selecting position 0 still passes the same-position check.
     */
    private int mIndex = -1;
    private int mChildImgHeight;//子图显示高度
    private int mChildImgWidth;//子图显示宽度
    private static final int CHILD_MARGIN = 2;//子图左右间距
    private static final int SHOWED_CHILD_NUM = 4;//至多显示多少个子图
    /**
     * Every helper ever created is kept, not only the current one, so that onDestroy can release
     * all of their image loaders.
     */
    private List<LoadSmallImages> mLoadSmallImgs;//设置子图的图片的Responsitory

    private LinearLayout mChilImgLayout;//显示子图的容器
    private HorizontalScrollView mScrollView;//子图容器的父级容器

    /**
     * Because onCreateView calls setCallbackDuringFling(false), this listener fires once a fling
     * settles rather than for each item passed on the way.
     */
    private Gallery.OnItemSelectedListener mItemSelectedListener = new Gallery.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Selecting the same position again does nothing, so no duplicate thumbnail load
            // starts.
            if (mIndex == position)
                return;
            mIndex = position;
            // Refreshing the adapter re-runs getView, which gives the newly selected item the max
            // size and the previously selected one the min size.
            mAdapter.notifyDataSetChanged();

            if (mResObj != null && mResObj.getAllChilds() != null) {
                // The helper is built only when the resource has a child list, because its
                // constructor reads the child at mIndex.
                LoadSmallImages loadsmallImgs = new LoadSmallImages(mIndex);
                loadsmallImgs.load();
                mLoadSmallImgs.add(loadsmallImgs);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.crm_frgt_cmmn_fv_5200_gallery);
        mTitleBarView.setBackBtnVisiable(View.GONE);
        GalleryForOne gallery = (GalleryForOne) findViewById(R.id.fv_5200_gallery);
        gallery.setCallbackDuringFling(false);
        gallery.setOnItemSelectedListener(mItemSelectedListener);
        mAdapter = new GalleryAdapter();
        gallery.setAdapter(mAdapter);

        mScrollView = (HorizontalScrollView) findViewById(R.id.fv_5200_scrollView);
        mChilImgLayout = (LinearLayout) findViewById(R.id.fv_5200_child_img_layout);
        // initSize changes mScrollView's layout params, so it must run after the findViewById
        // calls above.
        initSize();
        mLoadSmallImgs = new ArrayList<>();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Derives every item and thumbnail size from the screen size; when mWinResContent is null,
     * mMaxWidth and mMaxHeight keep their previous values, which are 0 on the first call.
     */
    private void initSize() {
        //图片的最大宽度
        int hMargin = 100;
        int residuaLwidth = 16;
        if (mWinResContent != null) {
            mMaxWidth = mScreenWidth - hMargin;
            mWinResContent.setImageWidth(mMaxWidth);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
        layoutParams.width = mScreenWidth - 10;
        // Four thumbnail slots share the max width minus 16: on a 1080-pixel-wide screen,
        // mMaxWidth is 980 and each slot is (980 - 16) / 4 = 241.
        mChildImgWidth = (mMaxWidth - residuaLwidth) / SHOWED_CHILD_NUM;
        // The strip height is always a whole multiple of 112: 241 / 145 = 1.66, plus 0.5 gives
        // 2.16, Math.round gives 2, so the strip is 224 pixels high.
        mChildImgHeight = (int) (Math.round((mChildImgWidth / 145.0f) + 0.5) * 112);

        //Item 中显示的图片的高度
        int screenHeight = UtilsScreen.getScreenHeight(mActivity);
        int statusBarHeight = UtilsStatusBar.getStatusBarHeight(mActivity);
        //标题栏高度
        int titleHeight = 0;
        if (mTitleBarView != null) {
            titleHeight = mTitleBarView.getMeasuredHeight();
        }
        if (mWinResContent != null) {
            // The large image gets the screen height left over after the thumbnail strip, the
            // status bar, the title bar and the scroll view's vertical margins.
            mMaxHeight = screenHeight - mChildImgHeight - statusBarHeight - titleHeight - layoutParams.topMargin - layoutParams.bottomMargin;
            mWinResContent.setImageHeight(mMaxHeight);
        }
        //其他图片的宽度
        mMinWidth = mScreenWidth - 200;
        // Small items keep the large item's aspect ratio: with mMinWidth 880, mMaxHeight 1500 and
        // mMaxWidth 980 the height is 1346.9, and adding 0.5 before rounding gives 1347.
        double height = (mMinWidth * mMaxHeight) * 1.0 / mMaxWidth;
        mMinHeight = (int) Math.round(height + 0.5);
    }

    @Override
    protected void onLoadImageComplete(int jobCode, String uri, Bitmap bitmap) {
        // Job codes 161 and 160 are only logged; any other finished image refreshes the gallery so
        // that its bitmap appears.
        if (jobCode == 161) {
            WinLog.t();
        } else if (jobCode == 160) {
            WinLog.t();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // Sizes are worked out again before the refresh, so getView uses values based on the
        // current title bar height and content settings.
        initSize();
        mAdapter.notifyDataSetChanged();

        if (mWinResContent != null) {
            // Starts loading the child images, which getView then reads through loadBitmapByType.
            mWinResContent.loadAllChildsImage();
        }
    }

    /**
     * Serves one item per child of mResObj, each a ResizeableImageView whose bitmap and size are
     * set again on every getView call.
     */
    class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns zero items while the resource object or its child list is missing, so the
            // gallery stays empty until the download arrives.
            return (mResObj != null && mResObj.getAllChilds() != null) ? mResObj.getAllChilds().size() : 0;
        }

        @Override
        public ResourceObject getItem(int position) {
            try {
                // A lookup failure is logged and null is returned; getView passes that result
                // straight to loadBitmapByType.
                return ResourceObject.get(mResObj.getChild(position));
            } catch (Exception e) {
                WinLog.e(e);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResizeableImageView imgView;
            if (convertView == null) {
                // New views are inflated without a parent and set to CENTER_INSIDE, so the bitmap
                // scales to fit the item size without being cropped.
                imgView = (ResizeableImageView) mInflater.inflate(R.layout.crm_item_cmmn_fv_5200_gallery, null);
                imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                imgView = (ResizeableImageView) convertView;
            }

            if (mWinResContent != null) {
                Bitmap bitmap = mWinResContent.loadBitmapByType(getItem(position), mWinResContent.getLoadImageType());
                // When no bitmap is returned, a recycled view keeps whatever image it showed
                // before.
                if (bitmap != null) {
                    imgView.setImageBitmap(bitmap);
                }
            }

            Gallery.LayoutParams params;
            // Only the selected position gets the max size and all others share the min size,
            // which is why a selection change calls notifyDataSetChanged.
            if (position == mIndex) {
                //如果是当前选择的图片
                params = new Gallery.LayoutParams(mMaxWidth, mMaxHeight);
            } else {
                params = new Gallery.LayoutParams(mMinWidth, mMinHeight);
            }
            imgView.setLayoutParams(params);

            return imgView;
        }
    }

    @Override
    public void onDestroy() {
        // Releases every helper, including those for positions that are no longer selected.
        for (LoadSmallImages loadSmallImage : mLoadSmallImgs) {
            loadSmallImage.release();
        }

        super.onDestroy();
    }


    /**
     * Loads the thumbnail strip for one gallery position in stages. The constructor resolves the
     * child resource, load downloads it by tree code, onResourceDownloadFinish starts the image
     * loading, and onLoadImageComplete adds each thumbnail view.
     */
    class LoadSmallImages implements IImageLoaderCallback, View.OnClickListener, ResourceLoader.IResourceDownloaderCallback {
        /**
         * Starts as the child at mIndex and is replaced by the freshly downloaded object in
         * onResourceDownloadFinish; onClick searches that object's children.
         */
        private ResourceObject mResObj;
        /**
         * Gallery position this helper was made for; it is compared with the fragment's field of
         * the same name to drop stale results.
         */
        private int mIndex;
        /**
         * Stays null until a download succeeds; both onClick and release check it.
         */
        ResourceImageLoader mSmallImgLoader;

        public LoadSmallImages(int index) {
            //保存图标资源对象和图标的在Gallery中索引的对应关系
            try {
                mResObj = ResourceObject.get(FV_5200_GalleryFragment.this.mResObj.getChild(index));
            } catch (Exception e) {
                WinLog.e(e);
            }
            mIndex = index;
            if (mResObj != null) {
                // Each switch to a new position records an FC_5200_Switch click event with the
                // child's tree code.
                addClickEvent(mActivity, "FC_5200_Switch", "", "", mResObj.getTreeCode() );
            }
        }

        public void load() {
            // Nothing is loaded when the constructor could not read the child.
            if (mResObj == null) {
                return;
            }
            ResourceLoader resLoader = new ResourceLoader(mActivity, mResObj.getTreeCode());
            resLoader.setCallback(this);
            resLoader.loadResourceObject();
        }

        @Override
        public void onLoadImageComplete(int jobCode, String uri, Bitmap bitmap) {
            // Thumbnails go into the strip only while this helper's position is still selected, so
            // a late image for an old selection is dropped.
            if (FV_5200_GalleryFragment.this.mIndex == mIndex) {
                ImageView childImg = new ImageView(mActivity);
                String imgUrl = FileHelper.getNameFromUri(uri);
                // The tag holds the file name from the image URI, which onClick matches against
                // the file name of each child's resource URL.
                childImg.setTag(imgUrl);
                childImg.setImageBitmap(bitmap);
                childImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                childImg.setBackgroundResource(R.drawable.crm_shape_cmmn_small_img);
                //根据图片的高度和原图片的高宽比例计算出图片的宽度
                int childImgWidth = Math.round((float) (bitmap.getWidth() * mChildImgHeight) / bitmap.getHeight() + 0.5f);
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(childImgWidth, mChildImgHeight);
                // The 2-pixel margins on each side match CHILD_MARGIN.
                imgParams.rightMargin = 2;
                imgParams.leftMargin = 2;
                childImg.setLayoutParams(imgParams);
                childImg.setOnClickListener(this);
                mChilImgLayout.addView(childImg);
            }
        }

        @Override
        public void onLoadJobComplete(int jobCode) {
        }

        @Override
        public void onClick(View view) {
            // A tap does nothing until the image loader exists, that is, until the downloaded
            // resource has replaced the one set in the constructor.
            if (view.getTag() != null && mSmallImgLoader != null) {
                String imgUrl = view.getTag().toString();
                // Searches the child list in order; if a child's URL lookup fails, the error is
                // logged and that child is compared against a null URL.
                for (int i = 0; i < mResObj.getAllChilds().size(); i++) {
                    String childImgUrl = null;
                    try {
                        childImgUrl = ResourceObject.get(mResObj.getChild(i)).getResData().getResUrl();
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                    if (imgUrl.equals(FileHelper.getNameFromUri(childImgUrl))) {
                        // Jumps using the tree code of the first child whose file name matches,
                        // then stops searching.
                        new NaviTreecodeJump(mActivity).doJump(mResObj.getChild(i));
                        break;
                    }
                }
            }
        }

        @Override
        public void onResourceDownloadFinish(int resultCode, ResourceObject resObj) {
            // Only result code 0 is acted on, and only while this position is still selected, so
            // an older download cannot replace the strip for the current selection.
            if (resultCode == 0 && mIndex == FV_5200_GalleryFragment.this.mIndex) {
                this.mResObj = resObj;
                new ForeTask() {
                    @Override
                    public void onFore() {
                        //在下载子图对应的Responsitory完成后加载子图的中的图片调用
                        mChilImgLayout.removeAllViews();
                        // The strip was cleared just above, so it shows only images for this
                        // position; each image that loads comes back through this helper's
                        // onLoadImageComplete.
                        mSmallImgLoader = new ResourceImageLoader(mActivity);
                        mSmallImgLoader.setImageLoaderCallback(LoadSmallImages.this);
                        // Images are requested at the slot size from initSize and then placed at a
                        // width that keeps their own aspect ratio.
                        ImageSize imageSize = new ImageSize(mChildImgWidth, mChildImgHeight);
                        mSmallImgLoader.loadAllChildsImage(mResObj, ResourceImageHelper.ResourceImageType.res, imageSize, getImageLoaderOptions());
                    }
                }.start();
            }
        }

        /**
         * Stretches each image exactly to the requested ImageSize.
         */
        protected ImageOptions getImageLoaderOptions() {
            // bitmapConfig 同样大小的图片 ARGB_8888大约的内存是RGB_565的2倍左右
            return new ImageOptions.Builder()
                    .cacheOnDisc(true)//设置成true会缓存到本地文件中
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
        }

        /**
         * 回收资源
         */
        public void release() {
            // Removes this helper as the loader's callback before releasing the loader.
            if (mSmallImgLoader != null) {
                mSmallImgLoader.setImageLoaderCallback(null);
                mSmallImgLoader.release();
            }
        }
    }
}
