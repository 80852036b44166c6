package zct.hsgd.component.libadapter.hxhelper;

public class HxUserUtils {
}
