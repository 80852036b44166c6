package zct.hsgd.component.libadapter.wincordova;

public interface CordovaCallback {
}
