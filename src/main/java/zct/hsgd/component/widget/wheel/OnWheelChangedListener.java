package zct.hsgd.component.widget.wheel;

public interface OnWheelChangedListener {
}
