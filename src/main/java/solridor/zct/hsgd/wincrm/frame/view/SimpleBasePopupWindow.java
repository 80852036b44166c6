/*
 * A PopupWindow that dims its parent activity while shown. Each show override first shows the
 * popup, then makes the optional overlay views visible and sets the activity window's alpha to 0.6
 * with FLAG_DIM_BEHIND. A dismiss listener installed by every constructor undoes both steps.
 * Dimming only happens when setParentActivityDark has supplied an activity before show, and
 * overlays only toggle when setMineDarkLayoutBg was called.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class SimpleBasePopupWindow extends PopupWindow
{
    /**
     * Alpha applied to the parent activity window while the popup is open; 1 is restored on
     * dismiss.
     */
    private static final float FLAG_DIM_BEHIND_ALPHA = 0.6f;
    
    protected Activity mActivity;
    private View[] mMineDarkLayoutBg;
    
    /**
     * Takes varargs. Calling it with no arguments stores an empty array, so nothing is toggled.
     */
    public void setMineDarkLayoutBg(View... mineDarkLayoutBg)
    {
        mMineDarkLayoutBg = mineDarkLayoutBg;
    }
    
    public SimpleBasePopupWindow(Context context)
    {
        super(context);
        initPopupWindowParams();
    }
    
    public void setParentActivityDark(Activity activity)
    {
        mActivity = activity;
    }

    public SimpleBasePopupWindow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPopupWindowParams();
    }

    public SimpleBasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPopupWindowParams();
    }

    public SimpleBasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPopupWindowParams();
    }
    
    public SimpleBasePopupWindow()
    {
        super();
        initPopupWindowParams();
    }
    
    public SimpleBasePopupWindow(View contentView)
    {
        super(contentView);
        initPopupWindowParams();
    }
    
    public SimpleBasePopupWindow(int width, int height)
    {
        super(width, height);
        initPopupWindowParams();
    }
    
    public SimpleBasePopupWindow(View contentView, int width, int height)
    {
        super(contentView, width, height);
        initPopupWindowParams();
    }
    
    public SimpleBasePopupWindow(View contentView, int width, int height, boolean focusable)
    {
        super(contentView, width, height, focusable);
        initPopupWindowParams();
    }
    
    private void initPopupWindowParams()
    {
        // A fully transparent background, so only the content view is drawn.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        
        // Calling setOnDismissListener again elsewhere replaces this listener, and the overlays
        // and alpha would then not be restored.
        setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                setMineDarkViewVisibility(View.GONE);
                setBackgroundAlpha(mActivity, 1f);
            }
        });
    }
    
    @Override
    public void showAsDropDown(View anchor)
    {
        // The popup is shown before dimming, so the dim is applied only after super.showAsDropDown
        // has returned.
        super.showAsDropDown(anchor);
        setMineDarkViewVisibility(View.VISIBLE);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }
    
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff)
    {
        super.showAsDropDown(anchor, xoff, yoff);
        setMineDarkViewVisibility(View.VISIBLE);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }
    
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity)
    {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setMineDarkViewVisibility(View.VISIBLE);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }
    
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        super.showAtLocation(parent, gravity, x, y);
        setMineDarkViewVisibility(View.VISIBLE);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }
    
    public void setMineDarkViewVisibility(int visibility)
    {
        // A null array means no overlays were registered, so nothing is toggled.
        if (mMineDarkLayoutBg != null)
        {
            for (View view : mMineDarkLayoutBg)
            {
                view.setVisibility(visibility);
            }
        }
    }
    
    protected void setBackgroundAlpha(Activity activity, float bgAlpha)
    {
        // With no activity set, the window is left untouched.
        if (activity == null)
        {
            return;
        }
        
        // The attributes object is changed in place and only takes effect once setAttributes is
        // called below.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1 clears the dim flag; any other value, for example 0.6, adds it.
        if (bgAlpha == 1)
        {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        else
        {
            // everything behind this window will be dimmed.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Writing the attributes back makes the window apply the new alpha and flags.
        activity.getWindow().setAttributes(lp);
    }
}
