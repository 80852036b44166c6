/*
 * Stacks a full-size image and a centred progress spinner in a frame; the spinner shows until a
 * picture is given. Both views are created in init by either constructor, and displayImage
 * switches between them: a bitmap hides the spinner, null shows it again. getImageView hands out
 * the inner view for callers that load into it directly, which leaves the spinner as it is.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * An image with a progress circle over it until the picture is there.
 */
public class LoadProgressImageView extends FrameLayout {

    private ImageView mImage;
    private ProgressBar mProgress;

    public LoadProgressImageView(Context context) {
        super(context);
        init(context);
    }

    public LoadProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return mImage;
    }

    public void displayImage(Bitmap bitmap) {
        mImage.setImageBitmap(bitmap);
        // GONE rather than INVISIBLE, so the hidden spinner takes no part in measuring the frame.
        mProgress.setVisibility(bitmap == null ? VISIBLE : GONE);
    }
}
