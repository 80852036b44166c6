package zct.hsgd.winbase.libadapter.newframe;

/**
 * Result of a manager call: the payload alone on success, the whole envelope on failure.
 */
public interface IManagerCallback<T> {

    void onSuccessful(T result);

    void onFailure(ResponseData responseData);
}
