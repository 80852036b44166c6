package zct.hsgd.component.common.temp;

public class TabInfo {
}
