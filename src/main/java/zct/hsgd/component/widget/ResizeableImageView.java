package zct.hsgd.component.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import zct.hsgd.component.resmgr.object.ResourceObject;

/**
 * An image of a resource node that keeps the picture's aspect ratio: its height follows its width
 * and the size of the picture (given by setSize, else taken from the drawable). Until the picture
 * is loaded it shows the loading image.
 */
public class ResizeableImageView extends ImageView {

    private ResourceObject mObj;
    private int mImgWidth;
    private int mImgHeight;

    public ResizeableImageView(Context context) {
        super(context);
    }

    public ResizeableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ResourceObject getObj() {
        return mObj;
    }

    public void setObj(ResourceObject obj) {
        mObj = obj;
    }

    public ImageView getImageView() {
        return this;
    }

    /** The image shown while the picture loads; null shows nothing. */
    public void setImgLoading(Drawable loading) {
        if (getDrawable() == null) {
            setImageDrawable(loading);
        }
    }

    public void setSize(int width, int height) {
        mImgWidth = width;
        mImgHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = mImgWidth;
        int h = mImgHeight;
        Drawable d = getDrawable();
        if ((w <= 0 || h <= 0) && d != null) {
            w = d.getIntrinsicWidth();
            h = d.getIntrinsicHeight();
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (w > 0 && h > 0 && width > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(width, width * h / w);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
