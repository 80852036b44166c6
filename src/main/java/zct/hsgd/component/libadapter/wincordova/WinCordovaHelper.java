package zct.hsgd.component.libadapter.wincordova;

public class WinCordovaHelper {
}
