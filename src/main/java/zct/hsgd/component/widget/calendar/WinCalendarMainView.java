package zct.hsgd.component.widget.calendar;

public class WinCalendarMainView extends android.view.View {
}
