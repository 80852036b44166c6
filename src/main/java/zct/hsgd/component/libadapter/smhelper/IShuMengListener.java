package zct.hsgd.component.libadapter.smhelper;

public interface IShuMengListener<T> {
}
