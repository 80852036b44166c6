package zct.hsgd.component.libadapter.hxhelper;

public class WinProtocol399Hx {
}
