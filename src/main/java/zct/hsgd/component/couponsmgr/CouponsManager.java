package zct.hsgd.component.couponsmgr;

public class CouponsManager {
}
