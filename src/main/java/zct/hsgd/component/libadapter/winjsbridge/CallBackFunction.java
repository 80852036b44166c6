package zct.hsgd.component.libadapter.winjsbridge;

/**
 * Answer of a JS bridge handler to the page.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
