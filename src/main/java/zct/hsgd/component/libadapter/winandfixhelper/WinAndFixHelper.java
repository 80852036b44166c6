package zct.hsgd.component.libadapter.winandfixhelper;

public class WinAndFixHelper {
}
