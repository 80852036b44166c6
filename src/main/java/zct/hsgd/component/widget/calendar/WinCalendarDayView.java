package zct.hsgd.component.widget.calendar;

public class WinCalendarDayView extends android.view.View {
}
