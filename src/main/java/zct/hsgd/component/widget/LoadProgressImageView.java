package zct.hsgd.component.widget;

public class LoadProgressImageView extends android.widget.ImageView {
}
