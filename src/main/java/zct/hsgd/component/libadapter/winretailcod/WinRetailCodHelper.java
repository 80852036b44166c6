package zct.hsgd.component.libadapter.winretailcod;

public class WinRetailCodHelper {
}
