package zct.hsgd.component.libadapter.winretail;

public class WinRetailHelper {
}
