package zct.hsgd.component.libadapter.paymax;

public class PaymaxHelper {
}
