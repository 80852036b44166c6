package zct.hsgd.component.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An on/off switch (a check box drawn as a switch by its style).
 */
public class CheckSwitchButton extends android.widget.CheckBox {

    public CheckSwitchButton(Context context) {
        super(context);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
