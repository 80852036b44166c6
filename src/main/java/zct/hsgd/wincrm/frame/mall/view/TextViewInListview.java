/*
 * A TextView that, after normal measuring, replaces its height with an estimate from how many
 * lines its text wraps to, keeping the measured width.
 */
package zct.hsgd.wincrm.frame.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewInListview extends TextView {
    public TextViewInListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextViewInListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewInListview(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a text layout the height from super.onMeasure is kept.
        if (getLayout() != null) {
            int contentHeight = (int) Math.ceil(getMaxLineHeight(getText().toString()))
                    + getCompoundPaddingTop() + getCompoundPaddingBottom();
            int contentWidth = getMeasuredWidth();
            setMeasuredDimension(contentWidth, contentHeight);
        }

    }

    /**
     * 获取文字最大占用的行高（按最大宽度估算行数）
     */
    private float getMaxLineHeight(String text) {
        float maxWidth      = getMaxWidth();
        float availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Uses the inner width when it is positive and the max width is unset or wider: max 500
        // and inner 300 give 300.
        if (availableWidth > 0 && (maxWidth <= 0 || maxWidth > availableWidth)) {
            maxWidth = availableWidth;
        }
        float textWidth     = getPaint().measureText(text);

        // For 650 px of text in 300 px this is 3 lines, and the result is 3 × (descent − ascent);
        // ascent is negative, so each line counts as its full height. Empty text gives 0 lines.
        int lines           = (int)Math.ceil(textWidth / maxWidth);

        return lines * (getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent);
    }
}
