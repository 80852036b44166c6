package zct.hsgd.wingui.windot;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.R;

/**
 * <p>
 * 类描述：点或数字红点控件
 * <p>
 */
public class WinDot extends FrameLayout implements IWinDot {
    private IWinDot mWinDot;
    private static final int TYPE_TEXT = 1;     // 带显示文本的View
    private static final int TYPE_DEFAULT = 0;  // 默认dot类型
    private int mType = TYPE_DEFAULT;

    public WinDot(Context context, int type) {
        super(context);
        mType = type;

        initView(context, null);
    }

    public WinDot(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public WinDot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context, attrs);
    }

    /**
     * With null attrs (the type-only constructor), the attribute defaults apply. The count becomes
     * -1, which hides the dot, and the type passed in is kept.
     */
    private void initView(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WinDot);
        int count = 0; // 显示数字，默认不显示，或显示未读消息数

        if (a != null) {
            // 未在属性中指定类型时保留构造时传入的类型
            mType = a.getInteger(R.styleable.WinDot_windot_type, mType);
            // -1 when unset. This replaces the 0 above whenever a TypedArray is obtained.
            count = a.getInteger(R.styleable.WinDot_windot_count, -1);

            a.recycle();
        }

        LayoutInflater factory = LayoutInflater.from(context);
        // Any type other than TYPE_TEXT gets the plain dot layout.
        if (TYPE_TEXT != mType) {
            factory.inflate(R.layout.gui_wgt_windot_dot, this, true);
        } else {
            factory.inflate(R.layout.gui_wgt_windot_text, this, true);
        }

        // Both layouts must hold a view with id win_dot that implements IWinDot.
        mWinDot = (IWinDot) findViewById(R.id.win_dot);
        setWinCount(count);
    }

    @Override
    public void setWinCount(int count) {
        // A zero or negative count hides the dot, except for the special value -99.
        if (count <= 0) {
                // -99 shows the dot. A text dot shows "1" in color C4. It returns early, so the
                // inner view never receives -99.
                if(count==-99){
                setVisibility(View.VISIBLE);
                if (mWinDot instanceof WinTextDotImpl) {
                        ((WinTextDotImpl)mWinDot).setTextColor(this.getContext().getResources().getColor(R.color.C4));
                        ((WinTextDotImpl) mWinDot).setText(""+1);
                        }
                return;
                } else if (View.VISIBLE == getVisibility()) {
                setVisibility(View.GONE);
            }
        } else {
            if (View.VISIBLE != getVisibility()) {
                setVisibility(View.VISIBLE);
            }
        }

        WinLog.t(count);
        mWinDot.setWinCount(count);
    }
}
