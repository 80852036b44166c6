package zct.hsgd.component.widget;

public class MarqueeView extends android.widget.ViewFlipper {
}
