package zct.hsgd.component.widget;

public class MapContainer extends android.widget.FrameLayout {
}
