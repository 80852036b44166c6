package zct.hsgd.component.libadapter.pos;

public class WinMposHelper {
}
