/*
 * Delivers either a typed success result or a failure status and message, each with its URL.
 */
package zct.hsgd.winbase.winif;

public interface IMallCallback<T> {
    public void onSucc(T result, String url);
    public void onFail(int iStatus, String strStatus, String url);
}
