/*
 * Callback that receives the value produced by a router call.
 */
package zct.hsgd.winarouter;

/**
 * 路由调用的结果回调
 */
public interface IResolve<T> {
    void call(T param);
}
