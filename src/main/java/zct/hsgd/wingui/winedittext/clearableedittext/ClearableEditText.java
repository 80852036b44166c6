/*
 * Builds a horizontal input row in the constructor from XML attributes, adding children in a fixed
 * order: an optional title, an optional left icon, an inflated EditText that takes the remaining
 * width, a clear button, an optional show-password checkbox and an optional right arrow. The edit
 * text, clear button, checkbox and title go into the base class's protected fields, and the base
 * class's public methods then act on them. Focus and text listeners show the clear button only
 * while the field is focused and non-empty, treating GONE as "disabled". They also forward each
 * event to the base class's overridable hooks. After XML inflation, focus is requested or cleared
 * according to an attribute.
 */
package zct.hsgd.wingui.winedittext.clearableedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.wingui.R;

public class ClearableEditText extends ClearableEditTextBase {

    /**
     * Read from editTextAutoFocus (default true) and applied only in onFinishInflate, so it has no
     * effect on instances built in code.
     */
    private final boolean mIsEditTextAutoFocus;
    /**
     * When true, the constructor creates the checkbox and attaches the listener that switches
     * password visibility.
     */
    private boolean mHasVisibilitySwitch = false;
    private boolean mIsEditorActionsMonitored = false;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every attribute is read before any child is created, because the children are configured
     * from those values.
     */
    public ClearableEditText(final Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);
        // The height 48 is in raw pixels, not dp.
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 48));
        setGravity(Gravity.CENTER_VERTICAL);
        // Get attributes from xml
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ClearableEditText, 0, 0);
        boolean hasLeftIcon = a.getBoolean(R.styleable.ClearableEditText_hasIcon,
                false);
        int iconRes = a.getResourceId(R.styleable.ClearableEditText_iconRes, 0);
        // Margin defaults are 1 dp converted by dip2px; for example, density 2.0 gives (int)(1 *
        // 2.0 + 0.5) = 2 px.
        int iconMarginLeft = a.getDimensionPixelSize(
                R.styleable.ClearableEditText_iconMarginLeft,
                dip2px(1, context));
        int iconMarginRight = a.getDimensionPixelSize(
                R.styleable.ClearableEditText_iconMarginRight,
                dip2px(1, context));
        int textColor = a.getColor(R.styleable.ClearableEditText_textColor,
                0xff000000);
        String textContent = a.getString(R.styleable.ClearableEditText_textContent);
        int textColorHint = a.getColor(R.styleable.ClearableEditText_textColorHint,
                0xff333333);
        String hintContent = a.getString(R.styleable.ClearableEditText_hintContent);
        // The default 20 is applied as pixels, because it is later passed to setTextSize with
        // COMPLEX_UNIT_PX.
        float textSize = a.getDimension(R.styleable.ClearableEditText_textSize,
                20);
        mIsEditTextAutoFocus = a.getBoolean(
                R.styleable.ClearableEditText_editTextAutoFocus, true);
        // android:inputType is not part of the custom styleable, so it is read through its own
        // TypedArray; TYPE_NULL (0) means "not given" and is checked before applying.
        TypedArray TextViewAttrArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.inputType});
        int inputType = TextViewAttrArray.getInt(0, InputType.TYPE_NULL);
        TextViewAttrArray.recycle();
        int background = a.getResourceId(R.styleable.ClearableEditText_background, 0);
        boolean singleLine = a.getBoolean(
                R.styleable.ClearableEditText_singleLine, false);

        int clearBtnRes = a.getResourceId(R.styleable.ClearableEditText_clearIconRes, 0);
        int clearBtnMarginLeft = a.getDimensionPixelSize(
                R.styleable.ClearableEditText_clearIconMarginLeft,
                dip2px(1, context));
        int clearBtnMarginRight = a.getDimensionPixelSize(
                R.styleable.ClearableEditText_clearIconMarginRight,
                dip2px(1, context));
        mHasVisibilitySwitch = a.getBoolean(R.styleable.ClearableEditText_hasVisibilitySwitch,
                false);
        int cbMarginRight = a.getDimensionPixelSize(
                R.styleable.ClearableEditText_visibilitySwitchMarginRight,
                dip2px(1, context));
        // Width and height default to 0, so the checkbox has no size unless both attributes are
        // set.
        int cbMarginWidth = a.getDimensionPixelSize(
                R.styleable.ClearableEditText_visibilitySwitchWidth,
                0);
        int cbMarginHeight = a.getDimensionPixelSize(
                R.styleable.ClearableEditText_visibilitySwitchHeight,
                0);
        int cbMarginBackground = a.getResourceId(
                R.styleable.ClearableEditText_visibilitySwitchBg,
                0);
        boolean hasTitle = a.getBoolean(
                R.styleable.ClearableEditText_hasTitle,
                false);
        int titleTextColr = a.getColor(
                R.styleable.ClearableEditText_titleTextColor,
                0xff000000);
        // The int pixel size is widened to float; the default is 15 px.
        float titleTextSize = a.getDimensionPixelSize(
                R.styleable.ClearableEditText_titleTextSize,
                15);
        // Only consulted when hasTitle is true, where it right-aligns the edit text.
        boolean isRight = a.getBoolean(
                R.styleable.ClearableEditText_isRight,
                true);

        boolean hasArrow = a.getBoolean(R.styleable.ClearableEditText_hasArrow, false);
        // After recycle, no attribute may be read from this array.
        a.recycle();

        // Construction fails when clearIconRes is absent, so every XML use must supply a clear
        // icon.
        if (clearBtnRes == 0) {
            throw new IllegalArgumentException(
                    "Clear icon resource must be set!");
        }

        ///< Add title if needed
        if (hasTitle) {
            // When there is no title, mTitleTV stays null and the base class's title setters do
            // nothing.
            mTitleTV = new TextView(context);
            LinearLayout.LayoutParams txParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txParam.gravity = Gravity.CENTER_VERTICAL;
            mTitleTV.setLayoutParams(txParam);
            mTitleTV.setGravity(Gravity.CENTER_VERTICAL);
            mTitleTV.setTextColor(titleTextColr);
            mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            addView(mTitleTV);
        }

        ///< Add left icon if needed
        if (hasLeftIcon) {
            ImageView iconIV = new ImageView(context);
            iconIV.setImageResource(iconRes);
            LinearLayout.LayoutParams ivParam = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ivParam.gravity = Gravity.CENTER_VERTICAL;
            ivParam.leftMargin = iconMarginLeft;
            ivParam.rightMargin = iconMarginRight;
            iconIV.setLayoutParams(ivParam);
            addView(iconIV);
        }

        ///< Add edit text
        mEditText = (EditText) LayoutInflater.from(context).inflate(R.layout.gui_et_clearable, this, false);
        mEditText.setTextColor(textColor);
        mEditText.setHintTextColor(textColorHint);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mEditText.setText(textContent);
        mEditText.setHint(hintContent);
        mEditText.setSingleLine(singleLine);
        LinearLayout.LayoutParams etParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 makes the field absorb the width left over by the wrap-content siblings in the
        // horizontal row.
        etParam.weight = 1.0f;
        mEditText.setLayoutParams(etParam);
        if (background != 0) {
            mEditText.setBackgroundResource(background);
        }
        mEditText.setCursorVisible(true);
        // The inflated layout's input type is overridden only when XML supplied one.
        if (inputType != InputType.TYPE_NULL) {
            mEditText.setInputType(inputType);
        }

        // Text is right-aligned only when a title sits to its left and isRight is true.
        if (hasTitle && isRight) {
            mEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        addView(mEditText);

        ///< Add clear button
        mClearButton = new ImageView(context);
        mClearButton.setBackgroundResource(0);
        LinearLayout.LayoutParams cbParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cbParam.leftMargin = clearBtnMarginLeft;
        cbParam.rightMargin = clearBtnMarginRight;
        cbParam.gravity = Gravity.CENTER_VERTICAL;
        // Padding is in raw pixels (10 on three sides, 16 on the right) and enlarges the view
        // around the icon.
        mClearButton.setPadding(10, 10, 16, 10);
        mClearButton.setLayoutParams(cbParam);
        mClearButton.setImageResource(clearBtnRes);
        addView(mClearButton);
        // INVISIBLE means "enabled but hidden" and keeps the button's space in the row, while GONE
        // means disabled; the listeners below depend on that distinction.
        mClearButton.setVisibility(INVISIBLE);

        ///< Add check box, e.g. show or hide password
        if (mHasVisibilitySwitch) {
            mCheckBox = new CheckBox(context);
            mCheckBox.setButtonDrawable(R.color.C105);
            mCheckBox.setBackgroundResource(cbMarginBackground);
            LinearLayout.LayoutParams vsParam = new LinearLayout.LayoutParams(
                    cbMarginWidth, cbMarginHeight);
            vsParam.rightMargin = cbMarginRight;
            mCheckBox.setLayoutParams(vsParam);
            addView(mCheckBox);
        } else {
            // Without the switch the field stays null, so code touching mCheckBox must check for
            // it.
            mCheckBox = null;
        }

        if (hasArrow) {
            ImageView arrowIV = new ImageView(context);
            arrowIV.setImageResource(R.drawable.gui_listitem_arrow_right);
            LinearLayout.LayoutParams ivParam = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ivParam.leftMargin = 5;
            ivParam.gravity = Gravity.CENTER_VERTICAL;
            arrowIV.setLayoutParams(ivParam);
            addView(arrowIV);

            // With an arrow, the field cannot take focus and the clear button is GONE, so both
            // listeners return early and the button never appears; taps still reach onEditClick.
            mEditText.setFocusable(false);
            mClearButton.setVisibility(GONE);
        }

        // Set listeners and internal response
        // Listen for checkbox
        if (mHasVisibilitySwitch && mCheckBox != null) {
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Support TextEdit's password visibility switch
                    if (isChecked) {
                        // Checked shows the text through VISIBLE_PASSWORD and unchecked masks it;
                        // the whole input type is replaced, so other flags from android:inputType
                        // are dropped.
                        mEditText.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        mEditText.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    // Puts the cursor after the last character after every switch.
                    mEditText.setSelection(mEditText.getText().length());
                }
            });
        }

        // Listen for focus changes to handle the display of the clear button.
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // While the button is GONE, this returns before onWinFocusChanged, so subclasses
                // get no focus hook in that state.
                if (mClearButton.getVisibility() == View.GONE) {
                    return;
                }
                // For example, focusing an empty field keeps the button INVISIBLE; it appears once
                // text is typed.
                if ((view == mEditText) && hasFocus
                        && (!TextUtils.isEmpty(mEditText.getText()))) {
                    mClearButton.setVisibility(View.VISIBLE);
                } else {
                    mClearButton.setVisibility(View.INVISIBLE);
                }

                onWinFocusChanged(hasFocus);
            }
        });

        // Listen for editor's text change
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Forwarded unconditionally, unlike onWinTextChanged below.
                beforeWinTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // While GONE, onWinTextChanged is skipped, but beforeWinTextChanged and
                // afterWinTextChanged still fire.
                if (mClearButton.getVisibility() == GONE) {
                    return;
                }

                // Text set from code while the field is unfocused leaves the button hidden.
                if ((TextUtils.isEmpty(s)) || !mEditText.isFocused()) {
                    mClearButton.setVisibility(INVISIBLE);
                } else {
                    mClearButton.setVisibility(VISIBLE);
                }

                onWinTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ClearableEditText.this.afterWinTextChanged(editable);
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Returning false leaves the editor action unconsumed, so the EditText's default
                // handling runs.
                return false;
            }

        });

        // Listen for clear button
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == mClearButton) {
                    // Setting empty text fires onTextChanged, which hides the button again.
                    mEditText.setText("");
                }
            }
        });

        ///< In case of user clicking EditText
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the field and taps on the row both reach the same hook; the view
                // argument tells them apart.
                ClearableEditText.this.onEditClick(v);
            }
        });

        ///< In case of user clicking layout
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ClearableEditText.this.onEditClick(v);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs only after XML inflation, once the constructor has created mEditText.
        if (mIsEditTextAutoFocus) {
            mEditText.requestFocus();
        } else {
            mEditText.clearFocus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsEditorActionsMonitored = false;
    }

    /**
     * dip转为PX
     */
    private int dip2px(int dip, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 1 dip at density 1.5 gives (int)(1.5 + 0.5) =
        // 2.
        return (int) (dip * density + 0.5);
    }

    public void setTextSize(int unit) {
        // The argument is applied as a text size in pixels.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit);
    }

    public void setTextGravity(int gravity) {
        // Replaces the whole gravity, including the right alignment set when there is a title.
        mEditText.setGravity(gravity);
    }

}
