/*
 * A title-bar frame that holds one TitleBarBtnView at the bottom centre and redirects every
 * background set on the frame to that button. Each drawable is snapshotted to a bitmap and scaled
 * so its height matches the default title-bar button height. The normal and pressed versions are
 * then combined into a state list. The target height is computed lazily, once, from two dimension
 * resources.
 */
package zct.hsgd.component.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import zct.hsgd.component.R;
import zct.hsgd.component.widget.TitleBarBtnView;

public class SearchIconView extends FrameLayout {
    private Context         mContext;
    private TitleBarBtnView mIconView;
    /**
     * Zero means not computed yet; initDftHeight fills it on first use and it stays fixed
     * afterwards.
     */
    private int             mDftHeight = 0;

    public SearchIconView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mIconView = new TitleBarBtnView(mContext);
        addView(mIconView, iconParams);
    }

    @Override
    public void setBackground(Drawable background) {
        // Routes the frame's own background setter to the inner button, passing the same drawable
        // for both states.
        setBackground("", background, background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Goes through setBackground, so a resource also ends up scaled on the inner button rather
        // than on the frame.
        Drawable drawable = getResources().getDrawable(resid);
        setBackground(drawable);
    }

    public void setBackground(String key, Drawable nrlDrawable, Drawable pressDrawable) {
        // Each state is scaled on its own so that the state list keeps both looks; the pressed
        // one is drawn in the pressed state, as a selector passed for both shows it.
        if (nrlDrawable != null) {
            nrlDrawable = scaleDrawable(nrlDrawable);
        }
        if (pressDrawable != null) {
            // The state must be set before scaleDrawable, because the bitmap snapshot draws
            // whatever state the drawable is in at that moment.
            pressDrawable.setState(new int[]{android.R.attr.state_pressed});
            pressDrawable = scaleDrawable(pressDrawable);
        }
        Drawable d = initPressDrawable(nrlDrawable, pressDrawable);

        mIconView.setBackgroundDrawable(d);
    }

    private Drawable initPressDrawable(Drawable nrlDrawable, Drawable pressDrawable) {
        StateListDrawable d = new StateListDrawable();
        if (pressDrawable != null) {
            // The pressed entry is added first. A state list uses the first entry that matches,
            // and the not-pressed entry covers every other state.
            d.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        }
        if (nrlDrawable != null) {
            d.addState(new int[]{-android.R.attr.state_pressed}, nrlDrawable);
        }
        return d;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    private void initDftHeight() {
        if (mDftHeight == 0) {
            int marginTb = getResources().getDimensionPixelSize(
                    R.dimen.default_titlebar_btn_marginTB) * 2;
            // Example: a 48 px title bar with a 6 px margin above and below gives 48 - 12 = 36 px.
            mDftHeight = getResources().getDimensionPixelSize(R.dimen.default_titlebar_height) - marginTb;
        }
    }

    private Bitmap drawable2Bitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // The bitmap takes the drawable's intrinsic size and captures only its current state.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private Drawable scaleDrawable(Drawable d) {
        initDftHeight();

        int h = d.getMinimumHeight();
        // A drawable already at the target height is returned unchanged; any other becomes a new
        // BitmapDrawable, scaled up or down.
        if (h != mDftHeight) {
            Bitmap bitmap = drawable2Bitmap(d);
            bitmap = scaleBitmap(bitmap);
            d = new BitmapDrawable(getResources(), bitmap);
        }
        return d;
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        initDftHeight();

        int h = bitmap.getHeight();
        if (h != mDftHeight) {
            // One factor for both axes keeps the aspect ratio. For example, a bitmap 96 wide and
            // 72 high with a target of 36 scales by 0.5 to 48 by 36, and filtering smooths the
            // result.
            float sx = 1.0f * mDftHeight / bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(sx, sx);// 长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        }
        return bitmap;
    }

    public TitleBarBtnView getBtnView() {
        // Gives callers the inner button, which carries the backgrounds set here.
        return mIconView;
    }
}
