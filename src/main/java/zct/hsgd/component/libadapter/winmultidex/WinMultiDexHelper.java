package zct.hsgd.component.libadapter.winmultidex;

public class WinMultiDexHelper {
}
