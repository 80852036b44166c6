/*
 * A shopping cart title-bar icon: a TitleBarBtnView at the bottom centre with a small count badge
 * at the top right. The badge starts from the count stored by MallLocalizeUtil and is refreshed on
 * attach. While the view is attached, a local SHOPPING_CART_COUNT broadcast makes it read the new
 * count from TempData, store it and redraw. Backgrounds set on the frame go to the button. Normal
 * and pressed drawables are first combined into a state list, and the whole list is rescaled to
 * the default title-bar button height when its height differs.
 */
package zct.hsgd.component.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zct.hsgd.component.R;
import zct.hsgd.component.widget.TitleBarBtnView;
import zct.hsgd.winbase.TempData;

public class ShopCartIconView extends FrameLayout {
    private Context         mContext;
    private TitleBarBtnView mIconView;
    private TextView        mTipView;
    /**
     * Zero until initDftHeight computes it on first use.
     */
    private int             mDftHeight = 0;

    /**
     * The broadcast carries no count. The count is read from TempData under the same name,
     * defaulting to 0, and saved so that views created later start with it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "SHOPPING_CART_COUNT")) {
                    int count = TempData.getInt("SHOPPING_CART_COUNT", 0);
                    MallLocalizeUtil.setShopCartCount(count);
                    setTipNum(count);
                }
            }
        }
    };

    public ShopCartIconView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor ends in init, so the button and badge exist after construction whichever
     * one inflation uses.
     */
    public ShopCartIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopCartIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // The receiver is registered on attach and unregistered on detach.

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mIconView = new TitleBarBtnView(mContext);
        addView(mIconView, iconParams);

        mTipView = new TextView(mContext);
        mTipView.setTextColor(Color.WHITE);
        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        // Hidden until setTipNum gets a positive count.
        mTipView.setVisibility(GONE);
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setBackgroundResource(R.drawable.component_bg_mall_shopcart_num);

        FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added after the icon so the frame draws it on top, in the top right corner.
        tipParams.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(mTipView, tipParams);

        // Shows the stored count straight away, before any broadcast.
        int count = MallLocalizeUtil.getShopCartCount();
        setTipNum(count);
    }


    public void useDeftIcon() {
        // Goes through the overridden setBackgroundResource, so the default selector lands on the
        // inner button, scaled.
        this.setBackgroundResource(R.drawable.component_selector_btn_mall_shoppingcart);
    }

    @Override
    public void setBackground(Drawable background) {
        // The superclass constructor can call setBackground for an XML background before init
        // creates mIconView; that drawable then stays on the frame itself.
        if (mIconView == null) {
            super.setBackground(background);
            return;
        }
        setBackground("", background, background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        Drawable drawable = getResources().getDrawable(resid);
        setBackground(drawable);
    }

    public void setBackground(String key, Drawable nrlDrawable, Drawable pressDrawable) {
        // The state list is built first and then scaled as a whole in scaleDrawable.
        Drawable d = initPressDrawable(nrlDrawable, pressDrawable);
        if (d != null) {
            d = scaleDrawable(d);
        }

        mIconView.setBackgroundDrawable(d);
    }

    private Drawable initPressDrawable(Drawable nrlDrawable, Drawable pressDrawable) {
        StateListDrawable d = new StateListDrawable();
        if (pressDrawable != null) {
            d.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        }
        if (nrlDrawable != null) {
            d.addState(new int[]{-android.R.attr.state_pressed}, nrlDrawable);
        }
        return d;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intent = new IntentFilter("SHOPPING_CART_COUNT");
        // Registered only while attached, paired with the unregister in onDetachedFromWindow.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intent);
        // Counts that changed while the view was detached were missed, so the stored value is
        // reloaded here.
        setTipNum(MallLocalizeUtil.getShopCartCount());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    private void setTipNum(int num) {
        mTipView.setText(Integer.toString(num));
        // Example: 3 shows a visible 3, while 0 or a negative count sets the text but hides the
        // badge.
        if (num <= 0) {
            mTipView.setVisibility(GONE);
        } else {
            mTipView.setVisibility(VISIBLE);
        }
    }

    private void initDftHeight() {
        if (mDftHeight == 0) {
            int marginTb = getResources().getDimensionPixelSize(
                    R.dimen.default_titlebar_btn_marginTB) * 2;
            // Example: a 48 px title bar with a 6 px margin above and below gives 36 px.
            mDftHeight = getResources().getDimensionPixelSize(R.dimen.default_titlebar_height) - marginTb;
        }
    }

    private Bitmap drawable2Bitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private Drawable scaleDrawable(Drawable d) {
        initDftHeight();

        // A list whose reported height already matches is returned unchanged.
        int h = d.getMinimumHeight();
        // A height mismatch turns the drawable into one scaled bitmap for the pressed state and
        // one for the normal state.
        if (h != mDftHeight) {
            StateListDrawable scaled = new StateListDrawable();
            // setState picks which entry draws, so each snapshot captures one look. The empty
            // state set below selects the not-pressed entry.
            d.setState(new int[]{android.R.attr.state_pressed});
            scaled.addState(new int[]{android.R.attr.state_pressed},
                    new BitmapDrawable(getResources(), scaleBitmap(drawable2Bitmap(d))));
            d.setState(new int[]{});
            // An empty state spec matches every state, so this entry is the fallback after the
            // pressed entry added above.
            scaled.addState(new int[]{}, new BitmapDrawable(getResources(), scaleBitmap(drawable2Bitmap(d))));
            d = scaled;
        }
        return d;
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        initDftHeight();

        int h = bitmap.getHeight();
        if (h != mDftHeight) {
            // Both axes use the same factor. For example, height 72 with a target of 36 gives 0.5
            // and halves the width as well.
            float sx = 1.0f * mDftHeight / bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(sx, sx);// 长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        }
        return bitmap;
    }

    public TitleBarBtnView getBtnView() {
        return mIconView;
    }
}
