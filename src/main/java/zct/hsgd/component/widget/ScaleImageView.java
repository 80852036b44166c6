package zct.hsgd.component.widget;

public class ScaleImageView extends android.widget.ImageView {
}
