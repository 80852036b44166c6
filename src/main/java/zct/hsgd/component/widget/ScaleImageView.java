/*
 * Measures itself as wide as its width spec and as tall as the drawable's aspect ratio asks,
 * falling back to normal image measuring when there is no drawable or no width.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view as wide as its column whose height follows the picture's aspect ratio.
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 300 and a 200 by 400 picture give 300 * 400 / 200 = 600. The spec's mode
        // is not checked; any positive size is used.
        if (d != null && d.getIntrinsicWidth() > 0 && width > 0) {
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
