package zct.hsgd.component.libadapter.qcloud;

public class WinVideoInfo {
}
