package zct.hsgd.component.libadapter.baidulocation;

public class WinLocation {
}
