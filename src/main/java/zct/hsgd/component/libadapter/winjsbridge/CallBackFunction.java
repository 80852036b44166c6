package zct.hsgd.component.libadapter.winjsbridge;

public interface CallBackFunction {
}
