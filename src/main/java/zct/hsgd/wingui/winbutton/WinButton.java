/*
 * Wraps one inner IWinButton view in a centering LinearLayout and forwards every IWinButton call
 * to it. init reads a type; only TYPE_NORMAL builds a WinNormalButton, which is added and handed
 * the same XML attributes. Any other type leaves the layout empty and GONE. During measurement the
 * layout passes its spec sizes down to the inner button so both end up the same size.
 */
package zct.hsgd.wingui.winbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import zct.hsgd.wingui.R;

public class WinButton extends LinearLayout implements IWinButton {

    public static final String TAG = WinButton.class.getSimpleName();

    public static final int TYPE_NORMAL = 0;

    public static final int DEFAULT_TYPE = TYPE_NORMAL;

    /**
     * The code constructor sets this before init runs, while the XML constructors take it from the
     * winLoadingType attribute.
     */
    private int mType = DEFAULT_TYPE;
    private IWinButton mButton;


    public WinButton(Context context, int type) {
        super(context);
        mType = type;
        init(context, null);
    }

    public WinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WinButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);

        // The type is read from the WinLoading styleable, so XML layouts select it with
        // winLoadingType.
        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WinLoading);
            mType = typedArray.getInteger(R.styleable.WinLoading_winLoadingType, DEFAULT_TYPE);
            typedArray.recycle();
        }

        // Clears any children so init leaves exactly one inner view or none.
        removeAllViews();
        if (mType == TYPE_NORMAL) {
            mButton = new WinNormalButton(context);
        }

        if(mButton != null) {
            View view = (View) mButton;
            addView(view);
            // Null attrs, as from the code constructor, leave the inner button's constructor
            // defaults in place, including non-clickable.
            mButton.setAttrs(attrs);
        }else{
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes whatever the mode, so a wrap_content spec takes the full available
        // size; for example an AT_MOST 600 width spec gives 600.
        final int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Stores the size in the inner button, whose onMeasure reports its stored width and
        // height.
        mButton.setWidth(measureWidth);
        mButton.setHeight(measureHeight);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    public void setTextSize(float textSize) {
        // This reaches TextView's setTextSize on the inner button, not its mTextSize field.
        mButton.setTextSize(textSize);
    }

    @Override
    public void setText(String text) {
        mButton.setText(text);
    }

    @Override
    public void setTextColor(int textColor) {
        mButton.setTextColor(textColor);
    }

    @Override
    public void setBackground(int background) {
        mButton.setBackground(background);
    }

    @Override
    public void setTouchBackground(int background) {
        mButton.setTouchBackground(background);
    }

    @Override
    public void setStrokeColor(int color) {
        mButton.setStrokeColor(color);
    }

    @Override
    public void setStrokeWidth(float width) {
        mButton.setStrokeWidth(width);
    }

    @Override
    public void setCorner(float corners) {
        mButton.setCorner(corners);
    }

    @Override
    public void isCanClickable(boolean isCanClickable) {
        mButton.isCanClickable(isCanClickable);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {
        mButton.setAttrs(attrs);
    }

    @Override
    public void setHeight(int height) {
        mButton.setHeight(height);
    }

    @Override
    public void setWidth(int width) {
        mButton.setWidth(width);
    }
}
