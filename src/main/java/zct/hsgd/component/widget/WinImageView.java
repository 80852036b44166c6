package zct.hsgd.component.widget;

public class WinImageView extends android.widget.ImageView {
}
