package zct.hsgd.component.libadapter.winwalle;

public class WinWalleHelper {
}
