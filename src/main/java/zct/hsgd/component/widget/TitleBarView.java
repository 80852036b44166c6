/*
 * Builds a title bar from an inflated layout, with a back button, a centre title that shows text
 * or an image, a TitleBarRightView button group, a close label, a bottom line and an optional
 * status-bar spacer. Most setters that change the back or right side call resetTitleMaxWidth. That
 * method measures both sides and limits the centre container's width so the title stays clear of
 * them. initView reads a styleable type: when it is absent on API 19 and up, the container is made
 * taller by the status-bar height and a spacer is shown, tinted with a blended colour on API
 * 19–22. Clicking the title quickly several times in a row opens a password dialog that sends a
 * local broadcast on a match. The static save method captures the window to a PNG file while a
 * given bar is hidden.
 */
package zct.hsgd.component.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.property.WinProperty;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsView;
import zct.hsgd.winbase.winlog.WinLog;

public class TitleBarView extends RelativeLayout {
    private LayoutInflater mInflater;
    private TitleBarBtnView mBackView;
    private TextView mBackBadgeTv;
    private TitleBarRightView mRightView;
    private TextView mTitleTv;
    private ImageView mTitleImgView;
    private ImageView mBottomLine;
    private LinearLayout mTitleView;
    private TextView mCloseTv;
    private LinearLayout mContainer;
    /**
     * Time in milliseconds of the last title click, compared against the next click.
     */
    private long mClicktime = 0;
    /**
     * Number of title clicks in the current run where each gap is under one second.
     */
    private int mClickCount = 0;
    /**
     * Click count that opens the debug dialog. It is static, so every instance shares it.
     */
    private static int triggerTimes = 8;
    /**
     * Assigned after initView returns; it is read later by showDialog.
     */
    private Context mContext;
    /**
     * The most recent debug dialog, kept so a new one can dismiss it and so onDestroy can close
     * it.
     */
    private AlertDialog mDialog;
    // 沉浸式状态栏相关参数
    private LinearLayout mStatusbarview;
    /**
     * Inputs to blendARGB for the status-bar spacer on API 19–22: white, blended 10% toward black.
     */
    private int mStatusBarColorTransform = 0xff000000;
    private int mStatusBarColor = 0xffffffff;
    private float mStatusBarAlpha = 0.1f;

    public TitleBarView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        // initView runs before mContext is set; initView itself does not read mContext.
        initView(null);
        mContext = context;
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);

        initView(attrs);
        mContext = context;
    }

    public static void save(Activity context, TitleBarView titleBarView, File file) {
        // The bar is set INVISIBLE before the window capture and VISIBLE again after the file
        // write. Compress failures and exceptions from the write are only logged, and the stream
        // is closed in finally.
        titleBarView.setVisibility(View.INVISIBLE);
        // 获取截图
        Bitmap matchBtmp = UtilsView.getBitmapFromView(context, context.getWindow().getDecorView
                ());

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            boolean ret = matchBtmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            if (!ret) WinLog.e("save match image failed");

        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            UtilsClose.close(fos);
        }
        titleBarView.setVisibility(View.VISIBLE);
    }

    private void initView(AttributeSet attrs) {
        // The attributes are resolved against the application context. The one-argument
        // constructor passes null attrs, which leaves type at -1.
        TypedArray a = WinBase.getApplicationContext().obtainStyledAttributes(attrs, R.styleable
                .TitleBarView);
        int type = -1;

        if (a != null) type = a.getInteger(R.styleable.TitleBarView_titleBarView_type, -1);

        // Inflating with this as the root adds the layout's views to this bar, so findViewById on
        // either the returned view or this searches the same tree.
        View view = mInflater.inflate(R.layout.component_wgt_cmmn_title_bar_layout, this);

        mTitleView = (LinearLayout) view.findViewById(R.id.title_container);
        mTitleTv = (TextView) view.findViewById(R.id.title);
        mCloseTv = (TextView) findViewById(R.id.close_tv);

        // The title click listener counts rapid clicks for the debug dialog.
        mTitleTv.setOnClickListener(mTitleClickListener);

        mTitleImgView = (ImageView) view.findViewById(R.id.title_img);

        mBackView = (TitleBarBtnView) view.findViewById(R.id.back);
        mBackView.setBackgroundResource(R.drawable.widget_selector_bg_btn_title_bar_back);

        mBackBadgeTv = (TextView) view.findViewById(R.id.back_badge);

        mRightView = (TitleBarRightView) view.findViewById(R.id.right_container);

        mBottomLine = (ImageView) view.findViewById(R.id.bottom_line);

        // Only the exact property value "0" hides the bottom line; any other value, or no value,
        // keeps it.
        if ("0".equals(WinProperty.getInstance().getParameter("TITLE_BAR_LAYOUT_BOTTOMLINE")))
            mBottomLine.setVisibility(GONE);

        mContainer = (LinearLayout) view.findViewById(R.id.container);

        // Runs during construction, when the right group holds only its INVISIBLE default button,
        // so getBtnCount is 1 and the symmetric width rule applies.
        resetTitleMaxWidth();

        // 沉浸式处理：增加容器高度并显示状态栏占位视图
        if (type == -1) {
            // Adding the status-bar height to mContainer's height assumes the layout gives it a
            // fixed pixel height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup.LayoutParams mContainerParams = mContainer.getLayoutParams();
                mContainerParams.height += UtilsScreen.getStatusBarHeight();
                mContainer.setLayoutParams(mContainerParams);

                mStatusbarview = (LinearLayout) findViewById(R.id.statusbarid);
                ViewGroup.LayoutParams mStatusbarviewParams = mStatusbarview.getLayoutParams();
                mStatusbarviewParams.height = UtilsScreen.getStatusBarHeight();
                mStatusbarview.setLayoutParams(mStatusbarviewParams);
                mStatusbarview.setVisibility(VISIBLE);
            }

            // API 19~22 为状态栏设置混合后的背景色
            if (mStatusbarview != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <
                    Build.VERSION_CODES.M) {
                int topViewColorResult = blendARGB(mStatusBarColor, mStatusBarColorTransform,
                        mStatusBarAlpha);
                mStatusbarview.setBackgroundColor(topViewColorResult);
            }
        }
    }

    /**
     * True only when initView found no type attribute and the device ran API 19 or later.
     */
    public boolean isStatusBarViewShow() {
        return mStatusbarview != null && mStatusbarview.getVisibility() == VISIBLE;
    }

    /**
     * Mixes each channel linearly: a ratio of 0 returns color1 and 1 returns color2, and the int
     * casts truncate. For example, white with black at 0.1 gives red 255 × 0.9 = 229.5, truncated
     * to 229, and alpha 255, which is 0xffe5e5e5.
     */
    private int blendARGB(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        final float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
        final float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
        final float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
        final float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);

        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    /**
     * 替换中间的视图
     * @param view 视图
     */
    public void replaceView(View view) {
        // Removes every child of the centre container and then applies the search width rule
        // rather than resetTitleMaxWidth.
        mTitleView.removeAllViews();
        mTitleView.addView(view);
        resetTitleSearchMaxWidth();
    }

    /**
     * 获得title中间视图
     * @return 中间视图
     */
    public View getTitleCenterView() {
        return mTitleView;
    }

    public void showDialog() {
        // Each call builds a new dialog with its own input field.
        final EditText sEditText = new EditText(mContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.dbg_enter_pwd);
        builder.setView(sEditText);
        builder.setNegativeButton(R.string.dbg_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.dbg_define, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pwd = sEditText.getText().toString().trim();
                // The trimmed input must equal the dbg_pwd string resource exactly; any other
                // input only closes the dialog.
                if (mContext.getString(R.string.dbg_pwd).equals(pwd)) {
                    Intent intent = new Intent();
                    intent.setAction("zct.hsgd.action.START_DEBUG_ACTIVITY");
                    LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
                            .sendBroadcast(intent);
                }
            }
        });

        // Dismisses a dialog still on screen so at most one stays open.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = builder.create();
        // Touches outside the dialog don't cancel it; only the two buttons close it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * 释放dialog
     */
    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 获得标题视图
     * @return 标题视图
     */
    public TextView getTitleView() {
        return mTitleTv;
    }

    /**
     * Read by setTitleMaxWidth. Changing it takes effect only on the next width reset.
     */
    private boolean mIsFocus = true;

    public void setTitleFocus(boolean hasFocus) {
        this.mIsFocus = hasFocus;
    }

    /**
     * 设置标题
     * @param title 标题内容
     */
    public void setTitle(String title) {
        // A null or empty title leaves the current text and width unchanged, but the value is
        // still logged.
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
            resetTitleMaxWidth();
        }
        WinLog.t(title);
    }

    /**
     * 标题文字显示类型
     * @param title 显示类型
     */
    public void setTitleVisibility(int title) {
        mTitleTv.setVisibility(title);
    }

    /**
     * 或得中间标题的值
     * @return value
     */
    public String getCenterTitle() {
        return mTitleTv.getText().toString();
    }

    /**
     * 设置标题的颜色
     * @param titleColor color
     */
    public void setTitleColor(int titleColor) {
        mTitleTv.setTextColor(titleColor);
    }

    /**
     * 设置关闭的显示类型
     * @param closeVisibility int值
     */
    public void setCloseVisibility(int closeVisibility) {
        mCloseTv.setVisibility(closeVisibility);
    }

    /**
     * 设置关闭的监听
     * @param listener 监听
     */
    public void setCloseOnClickListener(OnClickListener listener) {
        mCloseTv.setOnClickListener(listener);
    }

    private void setTitleMaxWidth(int width) {
        // The title is a single-line marquee; a marquee scrolls only while focused, which is why
        // focus is requested below when mIsFocus is true.
        mTitleTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTitleTv.setSingleLine(true);
        mTitleTv.setMaxWidth(width);
        mTitleImgView.setMaxWidth(width);

        if (mIsFocus) {
            titleRequestFocus();
        } else {
            mTitleTv.clearFocus();
            mTitleImgView.clearFocus();
            mTitleTv.setFocusable(false);
        }

        // The centre container gets the same width as the limit placed on the text and image.
        ViewGroup.LayoutParams params = mTitleView.getLayoutParams();
        params.width = width;
        mTitleView.setLayoutParams(params);
    }

    /**
     * 标题获得焦点
     */
    public void titleRequestFocus() {
        mTitleTv.setFocusable(true);
        mTitleTv.setFocusableInTouchMode(true);
        mTitleTv.requestFocus();
        mTitleImgView.requestFocus();
    }

    /**
     * 恢复标题最大宽度
     */
    public void resetTitleMaxWidth() {
        // measure(0, 0) passes UNSPECIFIED specs, so each side reports its natural width
        // regardless of the current layout.
        mBackView.measure(0, 0);
        mRightView.measure(0, 0);
        int sWidth = getResources().getDisplayMetrics().widthPixels;
        // Extra pixels added to each side's measured width so the title does not touch it.
        int bounding = 15;
        int backWidth = mBackView.getMeasuredWidth() + bounding;
        int rightWidth = mRightView.getMeasuredWidth() + bounding;

        // With at most one right button, twice the wider side is subtracted so the title stays
        // centred. For example, on a 1080-pixel screen with back 120 and right 80, the sides
        // become 135 and 95, giving 1080 − 270 = 810. With two or more buttons the result is 1080
        // − 135 − 95 = 850.
        if (mRightView.getBtnCount() <= 1) setTitleMaxWidth(sWidth - Math.max(backWidth,
                rightWidth) * 2);
        else setTitleMaxWidth(sWidth - backWidth - rightWidth);
    }

    /**
     * 恢复搜索标题的最大宽度
     */
    public void resetTitleSearchMaxWidth() {
        mBackView.measure(0, 0);
        mRightView.measure(0, 0);

        int sWidth = getResources().getDisplayMetrics().widthPixels;
        int backWidth = mBackView.getMeasuredWidth();
        int rightWidth = mRightView.getMeasuredWidth();
        // No 15-pixel margin here, and with at most one right button the back width is used twice
        // whatever the right side measures. For example, 1080 − 2 × 120 = 840.
        if (mRightView.getBtnCount() <= 1) setTitleMaxWidth(sWidth - backWidth * 2);
        else setTitleMaxWidth(sWidth - backWidth - rightWidth);
    }

    /**
     * 设置标题图片
     * @param titleImage  标题图片
     */
    public void setTitleImg(Bitmap titleImage) {
        // A null or recycled bitmap is ignored, so the current text or image stays.
        if (titleImage != null && !titleImage.isRecycled()) {
            mTitleTv.setVisibility(View.GONE);
            mTitleImgView.setVisibility(View.VISIBLE);
            Bitmap btmp = scaleBitmap(titleImage);
            mTitleImgView.setImageBitmap(btmp);
            resetTitleMaxWidth();
        }
    }

    /**
     * 隐藏标题图片
     */
    public void hideTitleImg() {
        // The width limit is not recomputed here, unlike in setTitleImg.
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleImgView.setVisibility(View.GONE);
    }

    public void setTitleImgOnClickListener(View.OnClickListener listener) {
        mTitleImgView.setOnClickListener(listener);
    }

    /**
     * 设置返回按钮颜色
     * @param color
     */
    public void setBackColor(int color) {
        mBackView.setTextColor(color);
    }

    /**
     * 设置返回按钮背景图片
     * @param res
     */
    public void setBackBackgroud(int res) {
        mBackView.setBackgroundResource(res);
        // A new background can change the back button's measured width, so the title limit is
        // recomputed.
        resetTitleMaxWidth();
    }

    /**
     * 设置返回按钮背景
     * @param drawable
     */
    public void setBackBackground(Drawable drawable) {
        mBackView.setBackgroundDrawable(drawable);
        resetTitleMaxWidth();
    }

    /**
     * 设置返回按钮监听
     * @param back
     */
    public void setBackListener(View.OnClickListener back) {
        mBackView.setOnClickListener(back);
    }

    /**
     * 返回按钮显示隐藏判断
     * @param visibility
     */
    public void setBackBtnVisiable(int visibility) {
        mBackView.setVisibility(visibility);
        resetTitleMaxWidth();
    }

    /**
     * 设置返回按钮标题
     * @param span
     */
    public void setBackTitle(String span) {
        mBackView.setText(span);
        resetTitleMaxWidth();
    }

    /**
     * 设置返回按钮资源图片
     * @param span
     * @param drawableUnSelected
     * @param drawableSelected
     */
    public void setBackBtnResource(String span, Drawable drawableUnSelected, Drawable
            drawableSelected) {
        mBackView.setBackgroundDrawable(span, drawableUnSelected, drawableSelected);
        resetTitleMaxWidth();
    }

    /**
     * 设置返回按钮图片资源
     * @param span
     * @param bitmapUnSelected
     * @param bitmapSelected
     */
    public void setBackBtnResourceBitmap(String span, Bitmap bitmapUnSelected, Bitmap
            bitmapSelected) {
        mBackView.setBackgroundBitmap(span, bitmapUnSelected, bitmapSelected);
        resetTitleMaxWidth();
    }

    /**
     * 设置最右侧按钮文字颜色
     * @param color
     */
    public void setRightColor(int color) {
        mRightView.setTextColor(color);
    }

    /**
     * 设置最右侧按钮图片
     * @param id
     */
    public void setRightBackground(int id) {
        mRightView.setBackgroundResource(id);
        resetTitleMaxWidth();
    }

    /**
     * 设置最右侧按钮背景
     * @param drawable
     */
    public void setRightBackground(Drawable drawable) {
        mRightView.setBackgroundDrawable(drawable);
        resetTitleMaxWidth();
    }

    /**
     * 设置最右侧按钮监听
     * @param rightBtn
     */
    public void setRightBtnListener(View.OnClickListener rightBtn) {
        mRightView.setOnClickListener(rightBtn);
    }

    /**
     * 设置最右侧按钮显示隐藏
     * @param visiable
     */
    public void setRightBtnVisiable(int visiable) {
        // For the right group's default button, GONE becomes INVISIBLE, so the reset still counts
        // it.
        mRightView.setVisibility(visiable);
        resetTitleMaxWidth();
    }

    /**
     * 右侧按钮是否可用
     * @param enable
     */
    public void setRightBtnEnabled(boolean enable) {
        mRightView.setEnabled(enable);
    }

    /**
     * 设置最右侧按钮标题
     * @param span
     */
    public void setRightBtnTitle(String span) {
        mRightView.setText(span);
        resetTitleMaxWidth();
    }

    /**
     * 新添加右侧按钮
     * @param span
     * @param drawableUnSelected
     * @param drawableSelected
     * @param onClickListener
     * @return
     */
    public TitleBarBtnView addRightBtn(String span, Drawable drawableUnSelected, Drawable
            drawableSelected, OnClickListener onClickListener) {
        // Combines the two drawables into one pressed/unpressed StateListDrawable before
        // delegating.
        Drawable drawable = initPressDrawable(drawableUnSelected, drawableSelected);
        return addRightBtn(span, drawable, onClickListener);
    }

    /**
     * 添加右侧按钮
     * @param span
     * @param drawable
     * @param onClickListener
     * @return
     */
    public TitleBarBtnView addRightBtn(String span, Drawable drawable, OnClickListener
            onClickListener) {
        // The new button uses the title_text_color resource for its text.
        TitleBarBtnView view = mRightView.addView(span, drawable, onClickListener);
        doAfterAddRightBtn();
        return view;
    }

    /**
     * 添加右侧按钮
     * @param view
     * @param onClickListener
     */
    public void addRightBtn(View view, OnClickListener onClickListener) {
        mRightView.addView(view, onClickListener);
        doAfterAddRightBtn();
    }

    /**
     * 初始化按钮障图片的背景
     * @param drawableUnSelected
     * @param drawableSelected
     * @return
     */
    private Drawable initPressDrawable(Drawable drawableUnSelected, Drawable drawableSelected) {
        // The pressed state takes drawableSelected and the not-pressed state takes
        // drawableUnSelected. A null drawable leaves its state out.
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (drawableSelected != null) stateListDrawable.addState(new int[]{android.R.attr
                .state_pressed}, drawableSelected);
        if (drawableUnSelected != null) stateListDrawable.addState(new int[]{-android.R.attr
                .state_pressed}, drawableUnSelected);

        return stateListDrawable;
    }

    /**
     * 添加以后之后的一系列操作
     */
    private void doAfterAddRightBtn() {
        resetTitleMaxWidth();
        // The default button goes GONE after the first add, so this fires when the third button is
        // added, a count of 3. It then anchors the centre container to the right of the back
        // button.
        if (mRightView.getBtnCount() > 2) {
            LayoutParams params = (LayoutParams) mTitleView.getLayoutParams();
            params.addRule(RIGHT_OF, R.id.back);
            mTitleView.setLayoutParams(params);
        }
    }

    public void setRightBtnResource(String span, Drawable drawableUnSelected, Drawable
            drawableSelected) {
        mRightView.setBackground(span, drawableUnSelected, drawableSelected);
        resetTitleMaxWidth();
    }

    public void setRightBtntGravity(int gravity) {
        mRightView.setGravity(gravity);
    }

    public void setBackground(int color) {
        // Colours only the inner container, not this view.
        mContainer.setBackgroundColor(color);
    }

    @Override
    public void setBackground(Drawable drawable) {
        // mContainer is null until initView runs, and the superclass constructor can call this
        // method first; such a call is ignored.
        if (mContainer == null) return;

        // API 16 and up use setBackground; older levels fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > 15) {   //JELLY_BEAN = 0x00000010
            mContainer.setBackground(drawable);
        } else {
            mContainer.setBackgroundDrawable(drawable);
        }
    }

    // 短时间内连续点击标题达到次数后弹出调试密码框
    private OnClickListener mTitleClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            long currClickTime = System.currentTimeMillis();
            // A gap under 1000 ms extends the run, and a longer gap restarts it at 1. For example,
            // eight clicks each less than a second apart reach 8 and open the dialog.
            if (currClickTime - mClicktime < 1000) mClickCount++;
            else mClickCount = 1;

            mClicktime = currClickTime;

            // The count is not reset after the dialog opens, so each further quick click builds a
            // new dialog and dismisses the old one.
            if (mClickCount >= triggerTimes) showDialog();
        }
    };

    /**
     * 获取返回键
     * @return 实例
     */
    public TitleBarBtnView getBackButton() {
        return mBackView;
    }

    /**
     * 获得最右侧按钮实例
     * @return 实例
     */
    public TitleBarRightView getRightButton() {
        return mRightView;
    }

    /**
     * 缩放位图，用于设置标题栏图片
     * @param titleImage  依据此图片做放大或缩小
     * @return  放大或缩小处理后的图片
     */
    private Bitmap scaleBitmap(Bitmap titleImage) {
        // The target height is the title bar height minus the top and bottom margins.
        int offset = getResources().getDimensionPixelSize(R.dimen.default_titlebar_btn_marginTB);
        int expectHeight = getResources().getDimensionPixelSize(R.dimen.default_titlebar_height) -
                (offset + offset);

        Bitmap btmp = titleImage;

        // The bitmap is scaled by the same factor on both axes. For example, a target height of 80
        // and a 300 × 160 image give a factor of 0.5 and a 150 × 80 result; an image already at
        // the target height is returned as is.
        if (btmp.getHeight() != expectHeight) {
            float scaleX = expectHeight * 1.0f / titleImage.getHeight();
            float scaleY = scaleX;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            btmp = Bitmap.createBitmap(btmp, 0, 0, btmp.getWidth(), btmp.getHeight(), matrix,
                    true);
        }
        return btmp;
    }

    /**
     * 按钮容器
     * @return 容器
     */
    public LinearLayout getContainer() {
        return mContainer;
    }

    /**
     * Badge label shown next to the back button.
     */
    public TextView getBackBadge() {
        return this.mBackBadgeTv;
    }
}
