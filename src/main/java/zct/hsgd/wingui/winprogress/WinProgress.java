/*
 * Wraps one concrete progress view, picked by a type number, inside a LinearLayout so callers can
 * use one class for several styles. The type comes from the constructor, or from the
 * winProgressType attribute when an AttributeSet is given. init builds the matching child, makes
 * it the only child, and passes it the attributes. Each IWinProgress call is forwarded to that
 * child. The style-specific setters reach it only after an instanceof check and do nothing for
 * other types.
 */
package zct.hsgd.wingui.winprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import zct.hsgd.wingui.R;

public class WinProgress extends LinearLayout implements IWinProgress {
    public static final String TAG = WinProgress.class.getSimpleName();
    // 默认的横向进度条
    public static final int DEFAUTL_TYPE = 0;
    // 横向进度条
    public static final int TYPE_HORIZONTAL = 0;
    // 带状态显示的进度条
    public static final int TYPE_STAUTS = 1;
    // 带倒计时的进度条
    public static final int TYPE_LOAD = 2;
    // dex安装横向进度条
    public static final int TYPE_HORIZONTAL_DEXINSTALL = 3;
    // dex安装横向进度条（动画）
    public static final int TYPE_HORIZONTAL_DEXINSTALL_ANIM = 4;
    // circle进度条
    public static final int TYPE_CICLE = 5;
    // 简单的circle进度条
    public static final int TYPE_SIMPLE_CIRCLE_PROGRESS = 6;

    /**
     * The single child view that every forwarding method calls; it stays null when the type
     * matches no case.
     */
    private IWinProgress mProgress;
    private AttributeSet mAttr;
    private Context mContext;
    /**
     * Defaults to 0, which builds the horizontal bar.
     */
    private int mType = DEFAUTL_TYPE;

    public enum ProgressStatus {
        START, MIDDLE, END
    }

    public WinProgress(Context context) {
        super(context);
        mContext = context;
        init(context, null);
    }

    /**
     * The type is set before init runs, so it decides the child; no attributes are read.
     */
    public WinProgress(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
        init(context, null);
    }

    public WinProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
        mAttr = attrs;
    }

    public WinProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);
        mAttr = attrs;
    }

    /**
     * 创建某种样式的进度条，样式对应为上述定义的样式号，如果在建的时候就定义了样式号，则attrs可以传null
     */
    private void init(Context context, AttributeSet attrs) {
        // Only with XML attributes does the attribute override the type, with the current mType as
        // fallback, e.g. a missing attribute keeps 0 and builds the horizontal bar.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WinProgress);
            mType = a.getInteger(R.styleable.WinProgress_winProgressType, mType);
            a.recycle();
        }

        // Seven known types, numbered 0 to 6; TYPE_HORIZONTAL and DEFAUTL_TYPE share 0.
        switch (mType) {
            case TYPE_HORIZONTAL:
                mProgress = new WinHorizontalProgress(context);
                break;
            case TYPE_STAUTS:
                mProgress = new WinStatusProgress(context);
                break;
            case TYPE_LOAD:
                mProgress = new WinLoadProgress(context);
                break;
            case TYPE_HORIZONTAL_DEXINSTALL:
                mProgress = new WinDexInstallHorizentalProgress(context);
                break;
            case TYPE_HORIZONTAL_DEXINSTALL_ANIM:
                mProgress = new WinDexInstallHorizentalProgressAnim(context);
                break;
            case TYPE_CICLE:
                mProgress = new WinCircleProgress(context);
                break;
            case TYPE_SIMPLE_CIRCLE_PROGRESS:
                mProgress = new WinSimpleCircleProgressView(context);
                break;
        }

        // For an unknown type the wrapper hides itself with GONE and adds no child.
        if (mProgress == null) {
            setVisibility(View.GONE);
            return;
        }
        // Clearing earlier children keeps the chosen view as the only child.
        this.removeAllViews();
        this.addView((View) mProgress);
        // Hands over the attributes given to the wrapper, which may be null, so the child can read
        // its own settings.
        mProgress.setAttrs(attrs);
    }

    /**
     * 设置类型
     */
    public void setType(int type) {
        // Only stores the value; init does not run again, so the child created earlier keeps its
        // type.
        mType = type;
    }

    /**
     * Does nothing in the wrapper; attributes reach the child only through init.
     */
    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    @Override
    public void setCurProgress(int progress) throws Throwable {
        // Any Throwable raised by the child passes straight up to the caller.
        mProgress.setCurProgress(progress);
    }

    @Override
    public void setTextColor(int textColor) {
        mProgress.setTextColor(textColor);
    }

    @Override
    public void setProgressBackgroundColor(int progressBackgroundColor) {
        mProgress.setProgressBackgroundColor(progressBackgroundColor);

    }

    @Override
    public void setProgressBarColor(int progressBarColor) {
        mProgress.setProgressBarColor(progressBarColor);
    }

    @Override
    public void setTextSize(int size) {
        mProgress.setTextSize(size);
    }

    @Override
    public void lsetOnFinishListener(WinBaseProgress.IOnFinishListener l) {
        // Registration and removal of the finish listener are handled entirely by the child.
        mProgress.lsetOnFinishListener(l);
    }

    @Override
    public void unRegistOnFinishListener() {
        mProgress.unRegistOnFinishListener();
    }

    public void updateProgress(ProgressStatus status, List<Bitmap> bitmaps, List<String> desc) {
        // Only the status style accepts start, middle and end updates with bitmaps and texts; for
        // any other child the call is ignored.
        if (mProgress instanceof WinStatusProgress) {
            ((WinStatusProgress) mProgress).updateProgress(status, bitmaps, desc);
        }
    }

    public void setShowModel(int mShowModel) {
        // This and each following setter affect only the countdown dial built for TYPE_LOAD; with
        // any other child they do nothing.
        if (mProgress instanceof WinLoadProgress) {
            ((WinLoadProgress) mProgress).setShowModel(mShowModel);
        }
    }

    public void setCopy(int mCopy) {
        if (mProgress instanceof WinLoadProgress) {
            ((WinLoadProgress) mProgress).setCopy(mCopy);
        }
    }

    public void setMarginDotWithProgress(float mMarginDotWihtProgress) {
        if (mProgress instanceof WinLoadProgress) {
            ((WinLoadProgress) mProgress).setMarginDotWithProgress(mMarginDotWihtProgress);
        }
    }

    public void setDotRadius(float mDotRadius) {
        if (mProgress instanceof WinLoadProgress) {
            ((WinLoadProgress) mProgress).setDotRadius(mDotRadius);
        }
    }

    public void setOffset(float mOffset) {
        if (mProgress instanceof WinLoadProgress) {
            ((WinLoadProgress) mProgress).setOffset(mOffset);
        }
    }

    public void setProgressGaps(float mProgressGaps) {
        if (mProgress instanceof WinLoadProgress) {
            ((WinLoadProgress) mProgress).setProgressGaps(mProgressGaps);
        }
    }

    public void setSweepAngle(float mSweepAngle) {
        if (mProgress instanceof WinLoadProgress) {
            ((WinLoadProgress) mProgress).setSweepAngle(mSweepAngle);
        }
    }

    public void setProgressWidth(float mProgressWidth) {
        // Changes the stroke width of both the background ring and the bar of the dial.
        if (mProgress instanceof WinLoadProgress) {
            ((WinLoadProgress) mProgress).setProgressWidth(mProgressWidth);
        }
    }


}
