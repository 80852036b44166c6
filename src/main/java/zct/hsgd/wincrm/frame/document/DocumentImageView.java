/*
 * Shows one read-only image in a form. initView adds a progress image view as the only child and
 * asks ImageManager to load the item's value as an image URL, with this object as the listener.
 * When loading completes with a bitmap, onLoadingComplete hands it to the image view. The
 * form-value methods return null or false or do nothing, so this field gives no answer and no
 * question label.
 */
package zct.hsgd.wincrm.frame.document;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import org.json.JSONObject;

import zct.hsgd.component.widget.LoadProgressImageView;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;

/**
 * 表单图片展示
 */
public class DocumentImageView extends DocumentBaseView<DocumentFormItem> implements IImageLoadingListener {

    private LoadProgressImageView mImageView;
    private String mImageUrl;

    public DocumentImageView(Activity context, DocumentFormItem obj) {
        super(context, obj);
    }

    @Override
    protected void initView() {
        mInflater = LayoutInflater.from(getContext());
        mImageView = new LoadProgressImageView(getContext());
        addView(mImageView);
        mLayoutView = mImageView;
        mImageUrl = mObj.getValue();
        // The target width is the display width in pixels, for example 1080 on a screen 1080
        // pixels wide; the height is passed as 0.
        ImageSize size = new ImageSize(getResources().getDisplayMetrics().widthPixels, 0);
        ImageManager.getInstance().loadImage(mImageUrl, size, this);
    }

    @Override
    protected JSONObject getValue() {
        return null;
    }

    @Override
    protected boolean isRequired() {
        return false;
    }

    @Override
    protected void clearValue() {

    }

    @Override
    protected void setValue(JSONObject json) {

    }

    @Override
    protected String getQuestionLable() {
        return null;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Only a non-null bitmap is shown. The start, failure and cancel callbacks are empty, so
        // on those paths the view stays as it was.
        if (bitmap != null) {
            mImageView.displayImage(bitmap);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
