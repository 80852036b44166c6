package zct.hsgd.component.widget;

public class RoundImageView extends android.widget.ImageView {
}
