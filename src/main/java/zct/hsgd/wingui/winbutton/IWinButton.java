/*
 * One set of setters for a button's text, colours, backgrounds, stroke, corners, size and
 * clickability, so a container and the concrete button it wraps can be driven through the same
 * calls.
 */
package zct.hsgd.wingui.winbutton;

import android.util.AttributeSet;

/**
 * Calls shared by WinButton and the concrete buttons it wraps.
 */
public interface IWinButton {

    void setTextSize(float textSize);

    void setText(String text);

    void setTextColor(int textColor);

    void setBackground(int background);

    void setTouchBackground(int background);

    void setStrokeColor(int color);

    void setStrokeWidth(float width);

    void setCorner(float corners);

    void isCanClickable(boolean isCanClickable);

    void setAttrs(AttributeSet attrs);

    void setHeight(int height);

    void setWidth(int width);
}
