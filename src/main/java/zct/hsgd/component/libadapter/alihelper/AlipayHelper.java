package zct.hsgd.component.libadapter.alihelper;

public class AlipayHelper {
}
