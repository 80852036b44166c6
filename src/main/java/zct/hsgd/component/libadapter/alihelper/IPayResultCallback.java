package zct.hsgd.component.libadapter.alihelper;

public interface IPayResultCallback {
}
