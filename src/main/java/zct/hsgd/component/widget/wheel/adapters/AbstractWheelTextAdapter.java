package zct.hsgd.component.widget.wheel.adapters;

public abstract class AbstractWheelTextAdapter {
}
