package zct.hsgd.component.libadapter.smhelper;

/**
 * Receives the device id computed by the device-check SDK.
 */
public interface IShuMengListener<T> {

    void handler(T result);
}
