package zct.hsgd.component.libadapter.winupgrade;

public class WinUpgradeHelper {
}
