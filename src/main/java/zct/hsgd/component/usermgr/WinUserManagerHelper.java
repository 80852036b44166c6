package zct.hsgd.component.usermgr;

public class WinUserManagerHelper {
}
