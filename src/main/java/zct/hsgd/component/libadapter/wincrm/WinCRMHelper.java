package zct.hsgd.component.libadapter.wincrm;

public class WinCRMHelper {
}
