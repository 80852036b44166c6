/*
 * Holds the drawing state shared by the custom buttons: text, colors, stroke, corner radius,
 * clickability and a target size. Every constructor loads the defaults from resources. Each setter
 * stores one value and calls invalidate so a subclass's drawing picks it up, while setAttrs
 * overwrites the whole set from the WinButton styleable. setTextSize and setTextColor are not
 * overridden here, so those calls reach TextView's own methods and leave mTextSize and mTextColor
 * unchanged. setWidth and setHeight only record a size for subclasses to report when measuring.
 */
package zct.hsgd.wingui.winbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import zct.hsgd.wingui.R;

public class WinBaseButton extends Button implements IWinButton {

    /**
     * Scratch rectangle for text measurement; this class never creates it, and WinNormalButton
     * allocates it in its init.
     */
    protected Rect mBounds;
    /**
     * Resource defaults are kept so setAttrs can fall back to them when an attribute is missing.
     */
    private final float mDefaultButtonCorner;
    private final float mDefaultTextSize;

    /**
     * These are color resource IDs, not color values; the constructors and setAttrs resolve them
     * with getResources().getColor.
     */
    private static final int DEFAULT_TEXT_COLOR = R.color.C0;
    private static final int DEFAULT_BUTTON_BG = R.color.C16;
    private static final int DEFAULT_TOUCH_BG = R.color.C15;
    private static final int DEFAULT_STROKEN_COLOR = R.color.C16;
    /**
     * A zero stroke width means no outline; WinNormalButton skips the stroke pass in that case.
     */
    private static final float DEFAULT_BUTTON_STROKEN_WIDTH = 0;

    ////get from xml
    protected float mTextSize;
    /**
     * The constructors and setAttrs never leave this null; setAttrs maps a missing or empty
     * attribute to the empty string.
     */
    protected String mStrText;
    protected int mTextColor;
    protected int mButtonBg;
    protected int mTouchBackground;
    protected int mStrokeColor;
    protected float mStrokeWidth;
    protected float mCorners;

    /**
     * Starts false for buttons built without attributes, while setAttrs defaults it to true when
     * the XML omits it.
     */
    protected boolean mIsCanClickable;

    /**
     * Target size stored by setHeight and setWidth; it stays zero until set.
     */
    protected int mHeight;
    protected int mWidth;

    /**
     * All three constructors load the same defaults, so keep them in step when changing one.
     */
    public WinBaseButton(Context context) {
        super(context);
        mDefaultButtonCorner = getResources().getDimension(R.dimen.conner_button);
        mDefaultTextSize = getResources().getDimension(R.dimen.button_T36);
        mTextSize = mDefaultTextSize;
        mStrText = "";
        mTextColor = getResources().getColor(DEFAULT_TEXT_COLOR);
        mButtonBg = getResources().getColor(DEFAULT_BUTTON_BG);
        mTouchBackground = getResources().getColor(DEFAULT_TOUCH_BG);
        mStrokeColor = getResources().getColor(DEFAULT_STROKEN_COLOR);
        mStrokeWidth = DEFAULT_BUTTON_STROKEN_WIDTH;
        mCorners = mDefaultButtonCorner;
    }

    public WinBaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDefaultButtonCorner = getResources().getDimension(R.dimen.conner_button);
        mDefaultTextSize = getResources().getDimension(R.dimen.button_T36);
        mTextSize = mDefaultTextSize;
        mStrText = "";
        mTextColor = getResources().getColor(DEFAULT_TEXT_COLOR);
        mButtonBg = getResources().getColor(DEFAULT_BUTTON_BG);
        mTouchBackground = getResources().getColor(DEFAULT_TOUCH_BG);
        mStrokeColor = getResources().getColor(DEFAULT_STROKEN_COLOR);
        mStrokeWidth = DEFAULT_BUTTON_STROKEN_WIDTH;
        mCorners = mDefaultButtonCorner;
    }

    public WinBaseButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDefaultButtonCorner = getResources().getDimension(R.dimen.conner_button);
        mDefaultTextSize = getResources().getDimension(R.dimen.button_T36);
        mTextSize = mDefaultTextSize;
        mStrText = "";
        mTextColor = getResources().getColor(DEFAULT_TEXT_COLOR);
        mButtonBg = getResources().getColor(DEFAULT_BUTTON_BG);
        mTouchBackground = getResources().getColor(DEFAULT_TOUCH_BG);
        mStrokeColor = getResources().getColor(DEFAULT_STROKEN_COLOR);
        mStrokeWidth = DEFAULT_BUTTON_STROKEN_WIDTH;
        mCorners = mDefaultButtonCorner;
    }

    @Override
    public void setText(String text) {
        // Stores the text for custom drawing only; it is not passed on to TextView's own text.
        mStrText = text;
        invalidate();
    }

    @Override
    public void setBackground(int background) {
        // Takes a resolved color int, not a resource ID or Drawable; this overloads View's
        // setBackground(Drawable).
        mButtonBg = background;
        invalidate();
    }

    @Override
    public void setTouchBackground(int background) {
        mTouchBackground = background;
        invalidate();
    }

    @Override
    public void setStrokeColor(int color) {
        mStrokeColor = color;
        invalidate();
    }

    @Override
    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
        invalidate();
    }

    @Override
    public void setCorner(float corners) {
        mCorners = corners;
        invalidate();
    }

    @Override
    public void isCanClickable(boolean isCanClickable) {
        mIsCanClickable = isCanClickable;
        invalidate();
    }

    @Override
    public void setAttrs(AttributeSet attrs) {
        //get from xml
        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WinButton);

            // Each attribute falls back to its default when absent, so attrs that set only some
            // keys reset the others to defaults rather than keeping earlier setter values.
            mTextSize = typedArray.getFloat(R.styleable.WinButton_winButtonTextSize, mDefaultTextSize);
            mStrText = typedArray.getString(R.styleable.WinButton_winButtonText);
            if(TextUtils.isEmpty(mStrText)) {
                mStrText = "";
            }
            mTextColor = typedArray.getColor(R.styleable.WinButton_winButtonTextColor, getResources().getColor(DEFAULT_TEXT_COLOR));
            mButtonBg = typedArray.getColor(R.styleable.WinButton_winButtonBackground, getResources().getColor(DEFAULT_BUTTON_BG));
            mTouchBackground = typedArray.getColor(R.styleable.WinButton_winButtonTouchBackground, getResources().getColor(DEFAULT_TOUCH_BG));
            mStrokeColor = typedArray.getColor(R.styleable.WinButton_winButtonStrokeColor, getResources().getColor(DEFAULT_STROKEN_COLOR));
            mStrokeWidth = typedArray.getFloat(R.styleable.WinButton_winButtonStrokeWidth, DEFAULT_BUTTON_STROKEN_WIDTH);
            mCorners = typedArray.getFloat(R.styleable.WinButton_winButtonCorner, mDefaultButtonCorner);
            mIsCanClickable = typedArray.getBoolean(R.styleable.WinButton_winButtonClickable, true);
            // The TypedArray is recycled here and must not be read after this point.
            typedArray.recycle();
            invalidate();
        }
    }

    @Override
    public void setHeight(int height) {
        // Only stores the value, with no invalidate or requestLayout, so a new size takes effect
        // on the next measure pass.
        mHeight = height;
    }

    @Override
    public void setWidth(int width) {
        mWidth = width;
    }
}
