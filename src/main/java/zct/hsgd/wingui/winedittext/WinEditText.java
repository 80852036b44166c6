package zct.hsgd.wingui.winedittext;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import zct.hsgd.wingui.R;

/**
 * <p>
 * 类描述：输入框
 * 类功能说明：
 * 1、输入框，由标题title + 输入栏inputbar组成；
 * 2、inputbar内容、背景可由状态改变；
 * <p>
 */
public class WinEditText extends FrameLayout implements IStatuChangeListener ,IWinEditText{
    /**
     * Selects which layout initView inflates. Values come from winedittext_type or the type-only
     * constructor.
     */
    private static final int TYPE_DEFAULT = 0;  // 默认EditText，无title、无右侧图标
    private static final int TYPE_HAS_TITLE = 1;// EditText，有title、无右侧图标
    private static final int TYPE_HAS_ARROW = 2;// EditText，无title、有右侧图标，用于输入框点击跳转，有右侧箭头
    private static final int TYPE_HAS_TITLE_LEFT = 3;// EditText，有title、无右侧图标，左侧标题title，右侧直接输入，一般用于点击弹出弹框选择录入项/纯数字录入项
    private static final int TYPE_COMMON = 4;// EditText，无title、无右侧图标，用于和title公用，设置内边距
    private static final int TYPE_CONTENT = 5;// EditText 类似于 WIDTH FILL_PARENT

    /**
     * Codes for the inputType attribute. Any other value, including -1 when unset, leaves the
     * inner field's input type as inflated.
     */
    private static final int INPUTTYPE_PHONE=0;
    private static final int INPUTTYPE_TEXT_PASSWORD=1;
    private static final int INPUTTYPE_NUMBER_DECIMAL=2;
    private static final int INPUTTYPE_NUMBER=3;



    public static final int STATUS_NORMAL = 1;   // 默认状态：无焦点
    public static final int STATUS_FOCUSED = 2;  // 获取焦点
    public static final int STATUS_WARNING = 3;  // 输入有告警提示
    public static final int STATUS_ERROR = 4;    // 输入有错误提示

    private int mType = TYPE_DEFAULT;// 类型

    private IWinEditText mWinEditText;// EditText控件
    private TextView mTvMsg;// 提示信息View
    private ViewGroup mVpParent;// 输入框背景View


    public WinEditText(Context context,int type){
        super(context);
        this.mType=type;
        initView(context, null);
    }

    public WinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public WinEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray a = null;
        String text = null;
        String hint = null; // 提示信息

        // -1 marks an attribute as unset. Only positive lengths and line counts are applied.
        int maxLength = -1; // 最大长度
        int inputType = -1; // 输入类型
        int maxLines = -1;  // 最大行数
        boolean isShowClearBtn = true; // 是否显示输入框清除按钮
        boolean isFocusable = true;    // EditText是否可获取焦点
        String title = null;           // 标题
        // Overwritten with 0 when attributes are read. 0 means the layout's own size is kept.
        int textSize=14;

        a = context.obtainStyledAttributes(attrs,
                R.styleable.WinEditText);

        if (a != null) {
            // 未在属性中指定类型时保留构造时传入的类型
            mType = a.getInteger(R.styleable.WinEditText_winedittext_type, mType);

            text = a.getString(R.styleable.WinEditText_text);
            hint = a.getString(R.styleable.WinEditText_hint);

            maxLength = a.getInt(R.styleable.WinEditText_maxLength, -1);
            inputType = a.getInt(R.styleable.WinEditText_inputType, -1);
            maxLines = a.getInt(R.styleable.WinEditText_maxLines, -1);
            isShowClearBtn = a.getBoolean(R.styleable.WinEditText_showClearBtn, true);
            isFocusable = a.getBoolean(R.styleable.WinEditText_focusable, true);
            title = a.getString(R.styleable.WinEditText_titleText);
            textSize = a.getInteger(R.styleable.WinEditText_winTextSize, 0);



            a.recycle();
        }

        LayoutInflater factory = LayoutInflater.from(context);
        View mainView = null;
        // An unknown type falls back to the default layout.
        switch (mType) {// 根据类型加载布局文件
            case TYPE_HAS_TITLE:// 加载带标题的布局文件
                mainView = factory.inflate(R.layout.gui_et_has_title, this, true);
                break;
            case TYPE_HAS_ARROW:// 加载带跳转的布局文件
                mainView = factory.inflate(R.layout.gui_et_has_arrow, this, true);
                break;
            case TYPE_HAS_TITLE_LEFT:// 加载标题左边的布局文件
                mainView = factory.inflate(R.layout.gui_et_has_title_left, this, true);
                break;
            case TYPE_COMMON:
                mainView = factory.inflate(R.layout.gui_et_common, this, true);
                break;
            case TYPE_CONTENT:
                mainView = factory.inflate(R.layout.gui_et_content, this, true);
                break;
            case TYPE_DEFAULT:
            default:// 默认加载的布局文件
                mainView = factory.inflate(R.layout.gui_et_default, this, true);
                break;
        }

        // Every layout must contain a view with id winedittext that implements IWinEditText, or
        // this cast fails.
        mWinEditText = (IWinEditText) mainView.findViewById(R.id.winedittext);

        mWinEditText.setText(text);
        if(maxLength>0){
            mWinEditText.setMaxLength(maxLength);
        }

        if(maxLines>0){
            mWinEditText.setMaxLines(maxLines);
        }

        mWinEditText.setShowClearBtn(isShowClearBtn);
        mWinEditText.setFocusable(isFocusable);

        mWinEditText.setTitleText(title);
        mWinEditText.setText(text);
        mWinEditText.setHint(hint);

        if(0!=textSize){
            mWinEditText.setTextSize(textSize);
        }


        // Phone has code 0, so it is checked first. -1 matches no case and changes nothing.
        if(INPUTTYPE_PHONE!=inputType){
            switch (inputType){
                case INPUTTYPE_TEXT_PASSWORD:
                    mWinEditText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                case INPUTTYPE_NUMBER_DECIMAL:
                    mWinEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                case INPUTTYPE_NUMBER:
                    mWinEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                default:
                    break;
            }
        }else{
            mWinEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        // The wrapper registers itself, so the inner field's focus changes drive setStatus.
        mWinEditText.lsetOnStatusChagerListener(this);
    }

    /**
     * 该接口在setStatus 前必须调用, 用于设置背景layout
     */
    public void setWinParentView(ViewGroup parent) {
        // Call setWinMsgTextView first. setStatus returns before touching the background while no
        // message view is set, so this initial status would be lost.
        mVpParent = parent;

        // 默认显示为常态
        setStatus(mWinEditText.isOnFocus()?STATUS_FOCUSED:STATUS_NORMAL, null);
    }

    public void setWinMsgTextView(TextView tvMsg) {
        mTvMsg = tvMsg;
    }

    /**
     * Does nothing, not even the background, until a message view is set. An unknown status gets
     * the normal background with the message hidden.
     */
    public void setStatus(int status, String msg) {
        if (null == mTvMsg) {
            return;
        }

        boolean showMsg = false;
        int bgId = R.drawable.gui_shape_bg_tablerow_normal;
        int textColor = 0;
        Resources res = getContext().getResources();
        switch (status) {
            case STATUS_NORMAL:// 正常
                    bgId = R.drawable.gui_shape_bg_tablerow_normal;
                break;
            case STATUS_FOCUSED:// 获取输入焦点
                    bgId = R.drawable.gui_shape_bg_tablerow_focused;
                break;
            case STATUS_WARNING:// 告警
                bgId = R.drawable.gui_shape_bg_tablerow_warning;

                textColor = res.getColor(R.color.C3);
                showMsg = true;
                break;
            case STATUS_ERROR:// 错误
                bgId = R.drawable.gui_shape_bg_tablerow_error;

                textColor = res.getColor(R.color.C4);
                showMsg = true;
                break;
            default:
                break;
        }

        if (null != mVpParent) {
            mVpParent.setBackgroundResource(bgId);
        }

        if (null != mTvMsg) {
            if (showMsg) {// 需要显示msg
                mTvMsg.setVisibility(View.VISIBLE);
                mTvMsg.setTextColor(textColor);
            } else {
                mTvMsg.setVisibility(View.GONE);
            }

            // The text is set even when the view is hidden. A null msg clears any earlier message.
            mTvMsg.setText(msg);
        }
    }

    /**
     * 状态改变回调
     *
     * @param status 状态
     * @param msg 提示信息
     */
    @Override
    public void onStatusChange(int status, String msg) {
        setStatus(status, msg);
    }

    /**
     * The inner field's listener stays this wrapper. Listeners passed here are not registered, so
     * status changes only reach setStatus.
     */
    @Override
    public void lsetOnStatusChagerListener(IStatuChangeListener listener){

    }

    @Override
    public void lsetOnTextChangeListener(IWinTextChangeListener listener){
        mWinEditText.lsetOnTextChangeListener(listener);
    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener){
        mWinEditText.setOnEditorActionListener(listener);
    }

    @Override
    public void setOnEditTextClickListener(OnClickListener listener, int viewid){
        mWinEditText.setOnEditTextClickListener(listener,viewid);
    }

    @Override
    public boolean isOnFocus(){
        return mWinEditText.isOnFocus();
    }

    @Override
    public CharSequence getText(){
        return mWinEditText.getText();
    }

    @Override
    public void setText(CharSequence text){
        mWinEditText.setText(text);
    }

    @Override
    public void setText(int resId){
        mWinEditText.setText(resId);
    }

    @Override
    public void setHint(CharSequence hint){
        mWinEditText.setHint(hint);
    }

    @Override
    public void setHint(int hintResId){
        mWinEditText.setHint(hintResId);
    }

    @Override
    public void setMaxLength(int maxLength) {
        mWinEditText.setMaxLength(maxLength);
    }

    @Override
    public void setInputType(int type){
        mWinEditText.setInputType(type);
    }

    @Override
    public void setMaxLines(int maxLines){
        mWinEditText.setMaxLines(maxLines);
    }

    @Override
    public void setShowClearBtn(boolean isShow){
        mWinEditText.setShowClearBtn(isShow);
    }

    @Override
    public void setSelection(int index) {
        mWinEditText.setSelection(index);
    }

    @Override
    public void setFocusable(boolean isFocusable){
        mWinEditText.setFocusable(isFocusable);
    }

    @Override
    public int getSelectionEnd() {
       return mWinEditText.getSelectionEnd();
    }

    @Override
    public int getSelectionStart() {
        return mWinEditText.getSelectionStart();
    }

    @Override
    public void setTextColor(int color) {
        mWinEditText.setTextColor(color);
    }

    @Override
    public void setTitleText(CharSequence title) {
        mWinEditText.setTitleText(title);
    }

    @Override
    public void setTitleText(int titleResId) {
        mWinEditText.setTitleText(titleResId);
    }

    @Override
    public void setMinLines(int minLines) {
        mWinEditText.setMinLines(minLines);
    }

    @Override
    public void setTextSize(int size) {
        mWinEditText.setTextSize(size);
    }

    @Override
    public void setTextGravity(int gravity) {
        mWinEditText.setTextGravity(gravity);
    }
}
