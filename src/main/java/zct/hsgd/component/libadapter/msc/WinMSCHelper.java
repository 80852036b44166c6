package zct.hsgd.component.libadapter.msc;

public class WinMSCHelper {
}
