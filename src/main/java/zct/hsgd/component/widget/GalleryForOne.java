package zct.hsgd.component.widget;

public class GalleryForOne extends android.widget.Gallery {
}
