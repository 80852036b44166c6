/*
 * Lays out the title bar's right-hand buttons in a horizontal row. On construction it reads the
 * button margin and padding dimensions, then creates an invisible, text-less default button with
 * id rightbtn as the first child. The overridden setters for enabled state, visibility,
 * background, text, click listener and gravity go to that default button, not to the container.
 * Each later addView appends a button and sets the default button to GONE. getBtnCount counts only
 * children that are not GONE, so the default button stops counting once any real button is added.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class TitleBarRightView extends LinearLayout {
    /**
     * Default button built in initDefaultView. Every forwarded setter acts on it only after
     * hasDefaultView confirms it exists.
     */
    private TitleBarBtnView mDefaultView;
    /**
     * Left and right margin, in pixels, given to every child added through either addView
     * overload.
     */
    private int mMarginLR;
    /**
     * Horizontal padding for buttons built by the four-argument addView; their vertical padding is
     * always 0.
     */
    private int mPadding;

    public TitleBarRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The dimensions must be read before initDefaultView, because the default button is built by
     * addView, which uses mMarginLR and mPadding.
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        mMarginLR = getResources().getDimensionPixelSize(R.dimen.default_titlebar_btn_marginLR);
        mPadding = getResources().getDimensionPixelSize(R.dimen.default_titlebar_btn_padding);

        initDefaultView();
    }

    /**
     * 设置右视图可用
     * @param enabled 是否可用
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only the default button changes; the container's own enabled state is left as it is.
        if (hasDefaultView()) mDefaultView.setEnabled(enabled);
    }

    /**
     * 设置右视图可见性
     * @param visibility 可见性状态（GONE会被当作INVISIBLE处理）
     */
    @Override
    public void setVisibility(int visibility) {
        if (hasDefaultView()) {
            // GONE is mapped to INVISIBLE, so the default button keeps its space and getBtnCount
            // still counts it. For example, setVisibility(GONE) with no added buttons still gives
            // a count of 1.
            if (visibility == GONE) visibility = INVISIBLE;
            mDefaultView.setVisibility(visibility);
        }
    }

    /**
     * 设置右视图背景
     * @param drawable 图片资源
     */
    @Override
    public void setBackground(Drawable drawable) {
        if (hasDefaultView()) mDefaultView.setBackgroundDrawable(drawable);
    }

    /**
     * 设置右视图背景
     * @param span 右上角文字
     * @param drawableUnSelected 未选中背景
     * @param drawableSelected 选中背景
     */
    public void setBackground(String span, Drawable drawableUnSelected, Drawable drawableSelected) {
        // Sets the label and a pressed/unpressed background in one call, using initPressDrawable
        // below.
        if (hasDefaultView()) {
            mDefaultView.setText(span);
            Drawable drawable = initPressDrawable(drawableUnSelected, drawableSelected);
            mDefaultView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 设置右视图背景颜色
     * @param color 背景颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        if (hasDefaultView()) mDefaultView.setBackgroundColor(color);
    }

    /**
     * 设置右视图背景
     * @param background 背景
     */
    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        if (hasDefaultView()) mDefaultView.setBackgroundDrawable(background);
    }

    /**
     * 设置右视图背景
     * @param resid 背景id
     */
    @Override
    public void setBackgroundResource(int resid) {
        if (hasDefaultView()) mDefaultView.setBackgroundResource(resid);
    }

    /**
     * 初始化右视图背景
     * @param drawableUnSelected 未选中背景
     * @param drawableSelected 选中背景
     * @return 右视图背景
     */
    private Drawable initPressDrawable(Drawable drawableUnSelected, Drawable drawableSelected) {
        // The selected drawable goes on state_pressed and the unselected one on the negated
        // state_pressed, which means "not pressed". A null drawable skips its entry, so two nulls
        // give an empty StateListDrawable.
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (drawableSelected != null) stateListDrawable.addState(new int[]{android.R.attr
                .state_pressed}, drawableSelected);
        if (drawableUnSelected != null) stateListDrawable.addState(new int[]{-android.R.attr
                .state_pressed}, drawableUnSelected);

        return stateListDrawable;
    }

    /**
     * 设置右视图字体颜色
     * @param color 字体颜色
     */
    public void setTextColor(int color) {
        if (hasDefaultView()) mDefaultView.setTextColor(color);
    }

    /**
     * 设置右视图字体内容
     * @param span 右上角字体内容
     */
    public void setText(String span) {
        if (hasDefaultView()) mDefaultView.setText(span);
    }

    /**
     * 设置右上角字体大小
     * @param size 右上角字体大小
     */
    public void setTextSize(float size) {
        if (hasDefaultView()) mDefaultView.setTextSize(size);
    }

    /**
     * 设置右上角字体点击监听
     * @param listener 点击监听
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        if (hasDefaultView()) mDefaultView.setOnClickListener(listener);
    }

    /**
     * 设置右上角字体位置
     * @param gravity 位置
     */
    @Override
    public void setGravity(int gravity) {
        if (hasDefaultView()) mDefaultView.setGravity(gravity);
    }

    /**
     * 判断是否有默认右视图
     * @return true：是 false：没有
     */
    private boolean hasDefaultView() {
        return mDefaultView != null;
    }

    /**
     * 获得默认右视图
     * @return 默认右视图
     */
    public TitleBarBtnView getDefaultView() {
        return mDefaultView;
    }

    /**
     * 初始化右视图
     */
    private void initDefaultView() {
        if (!hasDefaultView()) {
            // Empty text makes addView skip setText, so the button has no label.
            String txt = "";
            //默认右视图无字
            mDefaultView = addView(txt, getResources().getDrawable(R.drawable
                    .widget_selector_bg_btn_titlebar_right), getResources().getColor(R.color
                            .title_text_color), null);

            // mDefaultView was still null inside that addView call, so its GONE step was skipped.
            // INVISIBLE keeps the button's width in the row while hiding it.
            mDefaultView.setVisibility(INVISIBLE);
            mDefaultView.setId(R.id.rightbtn);
        }
    }

    public TitleBarBtnView addView(String text, OnClickListener listener) {
        return addView(text, null, getResources().getColor(R.color.title_text_color), listener);
    }

    public TitleBarBtnView addView(Drawable drawable, OnClickListener listener) {
        return addView(null, drawable, getResources().getColor(R.color.title_text_color),
                listener);
    }

    public TitleBarBtnView addView(String text, Drawable drawable, OnClickListener listener) {
        return addView(text, drawable, getResources().getColor(R.color.title_text_color), listener);
    }

    /**
     * Builds a centred button with the given colour and a pixel text size from
     * default_titlebar_btn_size. Null or empty text leaves the label unset.
     */
    public TitleBarBtnView addView(String text, Drawable drawable, int color, OnClickListener
            listener) {
        TitleBarBtnView btn = new TitleBarBtnView(getContext());
        btn.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(text)) {
            btn.setText(text);
        }
        btn.setTextColor(color);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset
                (R.dimen.default_titlebar_btn_size));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = mMarginLR;
        params.rightMargin = mMarginLR;
        // Passing getChildCount() as the index appends the button to the right of all existing
        // children.
        addView(btn, getChildCount(), params);
        int hMargin = mPadding;
        int vMargin = 0;
        btn.setPadding(hMargin, vMargin, hMargin, vMargin);
        btn.setOnClickListener(listener);
        // Hides the default button after the first real button is added; later calls set GONE
        // again with no further change.
        if (hasDefaultView()) mDefaultView.setVisibility(GONE);

        return btn;
    }

    /**
     * Takes any view and adds only the shared margins and the listener; no padding, text or colour
     * is applied.
     */
    public void addView(View btn, OnClickListener listener) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = mMarginLR;
        params.rightMargin = mMarginLR;
        addView(btn, getChildCount(), params);
        btn.setOnClickListener(listener);
        if (hasDefaultView()) mDefaultView.setVisibility(GONE);
    }

    /**
     * 获取按钮数目
     * @return 按钮数目
     */
    public int getBtnCount() {
        // Counts both VISIBLE and INVISIBLE children. For example: only the default button gives
        // 1, and after two addView calls the default button is GONE, so the count is 2.
        int count = 0;
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i).getVisibility() != GONE) count++;

        return count;
    }
}
