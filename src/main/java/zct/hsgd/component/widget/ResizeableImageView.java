package zct.hsgd.component.widget;

public class ResizeableImageView extends android.widget.ImageView {
}
