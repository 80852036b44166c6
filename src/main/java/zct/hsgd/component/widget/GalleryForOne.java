/*
 * A Gallery subclass that only forwards its three constructors to the platform Gallery and changes
 * none of its behaviour.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A gallery that shows one picture at a time.
 */
public class GalleryForOne extends android.widget.Gallery {

    public GalleryForOne(Context context) {
        super(context);
    }

    public GalleryForOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryForOne(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
