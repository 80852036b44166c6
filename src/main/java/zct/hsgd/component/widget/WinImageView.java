/*
 * An ImageView under the widget kit's own name: each of its three constructors passes its
 * arguments straight to the platform ImageView and adds no behavior of its own.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image view of the widget kit.
 */
public class WinImageView extends android.widget.ImageView {

    public WinImageView(Context context) {
        super(context);
    }

    public WinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
