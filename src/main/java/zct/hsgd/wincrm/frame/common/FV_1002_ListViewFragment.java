/*
 * Shows a resource's children as a list and, when there are at least three, turns the last two
 * into a pair of image buttons under it. When the resource download succeeds, the fragment splits
 * the children between list rows and buttons. It starts a separate loader for the button images
 * and builds the ViewCreator that decides which image type to preload for the rows. It then
 * creates the adapter or refreshes the existing one. Button bitmaps are applied only when their
 * loader reports the batch complete, and tapping a button runs navigation for its child.
 */
package zct.hsgd.wincrm.frame.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.ResourceBaseAdapter;
import zct.hsgd.component.common.ViewCreator;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.image.IImageLoaderCallback;
import zct.hsgd.component.resmgr.image.ResourceImageHelper;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;

public class FV_1002_ListViewFragment extends WinResBaseFragment implements View.OnClickListener {
    private ListView mListView;
    private ImageListAdapter mImgAdapter;
    private ViewCreator mViewCreateor;
    /**
     * Number of rows the list shows. It is the child count minus 2 when the bottom buttons are
     * used, otherwise the full count: with 5 children, rows are children 0–2 and children 3 and 4
     * become the buttons.
     */
    private int mListCount;//不包含按钮 减2

    private View mBtmView;
    private ImageView mBtmLeftIv;
    private ImageView mBtmRightIv;
    /**
     * Image loader used only for the two bottom buttons. It is replaced on every download success
     * and released in onDestroy.
     */
    private ResourceImageLoader mBtmImgLoader;
    /**
     * Child count cached at the last download success; the click handler and the bottom loader
     * callback index children with it.
     */
    private int mAllChildsCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.crm_frgt_cmmn_fv_1002_list);

        mListView = (ListView) findViewById(R.id.list);

        mBtmView = findViewById(R.id.fv_1002_btm);

        mBtmLeftIv = (ImageView) findViewById(R.id.fv_1002_img1);
        mBtmLeftIv.setOnClickListener(this);

        mBtmRightIv = (ImageView) findViewById(R.id.fv_1002_img2);
        mBtmRightIv.setOnClickListener(this);

        // Zero rows until the resource has been downloaded, so an adapter would show nothing
        // before then.
        mListCount = 0;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The callback is cleared before release so the loader cannot call back into this
        // destroyed fragment's views.
        if (mBtmImgLoader != null) {
            mBtmImgLoader.setImageLoaderCallback(null);
            mBtmImgLoader.release();
        }

        if (mViewCreateor != null) {
            mViewCreateor.onDestroyViewCreator();
        }
        super.onDestroy();
    }

    @Override
    public void updateCurrentView() {
        mActivity.hideProgressDialog();

        if (mImgAdapter != null) {
            mImgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fv_1002_img1) {
            // Same threshold as onResourceDownloadSuccess: with fewer than three children the bar
            // is hidden and these children are list rows, not buttons.
            if (mAllChildsCount >= 3) {
                try {
                    // Left button is the second-to-last child and right is the last; with 4
                    // children, left opens child 2 and right opens child 3.
                    ResourceObject resobj = ResourceObject.get(mResObj.getChild(mAllChildsCount - 2));
                    NaviEngine power = new NaviEngine(null, resobj, mActivity);
                    power.doAction();
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        } else if (id == R.id.fv_1002_img2) {
            if (mAllChildsCount >= 3) {
                try {
                    ResourceObject resobj = ResourceObject.get(mResObj.getChild(mAllChildsCount - 1));
                    NaviEngine power = new NaviEngine(null, resobj, mActivity);
                    power.doAction();
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        }

    }

    @Override
    protected void onLoadImageComplete(int picType, String url, Bitmap bitmap) {
        // Only this picture type refreshes the list; other completions are ignored here.
        if (picType == 150) {
            if (mImgAdapter != null) {
                mImgAdapter.notifyDataSetChanged();
            }
        }
    }

    private IImageLoaderCallback mBtmImgLoaderCallback = new IImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int num) {
            // Runs after the bottom loader finishes its batch, then reads both button bitmaps from
            // that loader's cache. The null check skips work once onDestroy has cleared the
            // callback.
            if (mAllChildsCount >= 3 && mBtmImgLoader != null) {
                try {
                    ResourceObject resobj = ResourceObject.get(mResObj.getChild(mAllChildsCount - 2));
                    initBtmImg(mBtmLeftIv, resobj);
                } catch (Exception e) {
                    WinLog.e(e);
                }

                try {
                    ResourceObject resobj = ResourceObject.get(mResObj.getChild(mAllChildsCount - 1));
                    initBtmImg(mBtmRightIv, resobj);
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        }

        @Override
        public void onLoadImageComplete(int picType, String url, Bitmap bitmap) {

        }
    };

    private ImageSize getBtmImgSize() {
        // Each button gets half the bar width after padding and margins. For example, a 1080
        // screen, 20 padding per side and margins of 10 on each side of each image gives
        // 1080-40-20-20=1000, so 500 per image. Height 0 is passed to the loader.
        int w = mScreenWidth - mBtmView.getPaddingLeft() - mBtmView.getPaddingRight();
        LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) mBtmLeftIv.getLayoutParams();
        if (leftLayoutParams != null) {
            w = w - leftLayoutParams.leftMargin - leftLayoutParams.rightMargin;
        }

        LinearLayout.LayoutParams rightLayoutParams = (LinearLayout.LayoutParams) mBtmRightIv.getLayoutParams();
        if (leftLayoutParams != null) w = w - rightLayoutParams.leftMargin - rightLayoutParams.rightMargin;
        return new ImageSize(w / 2, 0);

    }

    @Override
    protected void onResourceDownloadSuccess() {
        if (mResObj != null) {
            mAllChildsCount = mResObj.getChildCount();
            if (mAllChildsCount >= 3) {
                mListCount = mAllChildsCount - 2;
                mBtmView.setVisibility(View.VISIBLE);

                // A repeated download success releases the previous loader first, so only the
                // newest one reports to mBtmImgLoaderCallback.
                if (mBtmImgLoader != null) {
                    mBtmImgLoader.setImageLoaderCallback(null);
                    mBtmImgLoader.release();
                }
                mBtmImgLoader = new ResourceImageLoader(mActivity);
                mBtmImgLoader.setImageLoaderCallback(mBtmImgLoaderCallback);

                List<String> btmUrls = new ArrayList<String>();
                // Collects both the main and sub URLs of the last two children, skipping empty
                // ones. initBtmImg later uses the main image as the normal state and the sub image
                // as the pressed state.
                for (int i = mAllChildsCount - 2; i < mAllChildsCount; i++) {
                    try {
                        ResourceObject childres = ResourceObject.get(mResObj.getChild(i));
                        if (!TextUtils.isEmpty(childres.getResData().getResUrl()))
                            btmUrls.add(childres.getResData().getResUrl());

                        if (!TextUtils.isEmpty(childres.getResData().getResSubUrl()))
                            btmUrls.add(childres.getResData().getResSubUrl());
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }

                mBtmImgLoader.loadImageByUrl(btmUrls, getBtmImgSize(), null);

            } else {
                // With two or fewer children every child is a list row and the button bar takes no
                // space.
                mListCount = mAllChildsCount;
                mBtmView.setVisibility(View.GONE);
            }

            // Built after mListCount is settled and before the adapter is created, because the
            // adapter's getView calls it.
            mViewCreateor = new ViewCreator(mResObj, mScreenWidth);
            ResourceImageHelper.ResourceImageType lType = mViewCreateor.getLoadImageType();

            if (mWinResContent != null) mWinResContent.setLoadImageType(lType);

            //添加判断载入图片或者不启动下载图片
            if (mViewCreateor.getLoadImageType() != ResourceImageHelper.ResourceImageType.notype) {
                List<String> urls = new ArrayList<String>();
                if (lType == ResourceImageHelper.ResourceImageType.res) {
                    // 载入资源图片
                    for (int i = 0; i < mListCount; i++) {
                        try {
                            ResourceObject childres = ResourceObject.get(mResObj.getChild(i));
                            urls.add(childres.getResData().getResUrl());
                        } catch (Exception e) {
                            WinLog.e(e);
                        }
                    }

                } else if (lType == ResourceImageHelper.ResourceImageType.ressub) {
                    // 载入资源子表图片
                    for (int i = 0; i < mListCount; i++) {
                        try {
                            ResourceObject childres = ResourceObject.get(mResObj.getChild(i));
                            urls.add(childres.getResData().getResSubUrl());
                        } catch (Exception e) {
                            WinLog.e(e);
                        }
                    }
                }

                if (mWinResContent != null) mWinResContent.loadAllImageByUrl(urls);
            }

            // update all views
            mActivity.hideProgressDialog();
            // The first success creates the adapter and later ones only refresh it. Without
            // mWinResContent no adapter is set.
            if (mImgAdapter != null) {
                mImgAdapter.notifyDataSetChanged();
            } else if (mWinResContent != null) {
                mImgAdapter = new ImageListAdapter(mResObj, mWinResContent.getResourceImageLoader(), lType, mActivity);
                mListView.setAdapter(mImgAdapter);
            }
        }
    }

    /**
     * Row count comes from mListCount, so the trailing button children never appear as rows.
     */
    class ImageListAdapter extends ResourceBaseAdapter {
        Context mContext;

        public ImageListAdapter(ResourceObject resobj, ResourceImageLoader resourceImageLoader
                , ResourceImageHelper.ResourceImageType resImageType, Context context) {
            super(resobj, resourceImageLoader, resImageType);
            mContext = context;
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mListCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {

                // A new row is built by ViewCreator with this fragment's code; a recycled row is
                // refilled in place. Both receive the bitmap loaded so far, or null.
                v = mViewCreateor.createView(mContext, mFvCode, mInflater, position, loadImage(position));

            } else {
                mViewCreateor.fillViewByData(v, this, position, loadImage(position));
            }

            return v;
        }
    }

    /**
     * Returns null until the adapter exists or while the row's image is not yet loaded.
     */
    public Bitmap loadImage(int position) {
        Bitmap bmp = null;
        if (mImgAdapter != null) {
            bmp = mImgAdapter.getLoadedImage(position);
        }
        return bmp;
    }

    /**
     * The normal bitmap is used when not pressed and the pressed bitmap when pressed. A null
     * bitmap just drops that state, so two nulls give an empty drawable.
     */
    public Drawable getPrsDrawable(Bitmap nol, Bitmap prs) {
        Drawable drawable = null;
        StateListDrawable stateListDrawable = new StateListDrawable();

        if (nol != null) {
            stateListDrawable.addState(new int[]{-android.R.attr.state_pressed},
                    new BitmapDrawable(nol));
        }

        if (prs != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                    new BitmapDrawable(prs));
        }

        drawable = stateListDrawable;

        return drawable;
    }

    /**
     * Height comes from the normal image, or from the sub image when the normal one is missing, or
     * stays 0. That pixel height is written into the layout params before the state drawable is
     * set.
     */
    private void initBtmImg(ImageView v, ResourceObject curObj) {

        Bitmap bmp = null;
        Bitmap trfbmp = null;
        int bmpw = 0;
        int bmph = 0;

        String imgurl = mBtmImgLoader.getImageUrl(curObj, ResourceImageHelper.ResourceImageType.res);
        if (imgurl != null) {
            bmp = mBtmImgLoader.getLoadedImage(imgurl);
            if (bmp != null) {
                bmpw = bmp.getWidth();
                bmph = bmp.getHeight();
            }
        }

        String trfurl = mBtmImgLoader.getImageUrl(curObj, ResourceImageHelper.ResourceImageType.ressub);
        if (trfurl != null) {
            trfbmp = mBtmImgLoader.getLoadedImage(trfurl);

            if (bmpw == 0 && trfbmp != null) bmpw = trfbmp.getWidth();

            if (bmph == 0 && trfbmp != null) bmph = trfbmp.getHeight();

        }

        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) v.getLayoutParams();
        if (ll != null) {
            ll.height = bmph;
        }

        v.setImageDrawable(getPrsDrawable(bmp, trfbmp));
    }
}
