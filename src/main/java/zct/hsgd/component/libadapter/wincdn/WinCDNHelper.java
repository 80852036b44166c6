package zct.hsgd.component.libadapter.wincdn;

public class WinCDNHelper {
}
