package zct.hsgd.component.widget.wheel.adapters;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
}
