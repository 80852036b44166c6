/*
 * Passes a provider's result on to the caller's IResolve; with a null IResolve the result is
 * dropped.
 */
package zct.hsgd.winarouter;

/**
 * 交给路由服务方法的承诺：服务完成时 resolve，结果交给调用方的 IResolve
 */
public class VPromise {

    private final IResolve mResolve;

    public VPromise(IResolve resolve) {
        mResolve = resolve;
    }

    @SuppressWarnings("unchecked")
    public void resolve(Object result) {
        if (mResolve != null) {
            mResolve.call(result);
        }
    }
}
