package zct.hsgd.component.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image shown in a circle (the round shape comes from its background).
 */
public class RoundImageView extends android.widget.ImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
