package zct.hsgd.winbase.libadapter.newframe;

/**
 * Result of one REST request. onSuccessful gets every reply whose code is 200, whatever its
 * subCode; transport, decrypt and parse errors go to onFailure.
 */
public interface IRequestCallback<T> {

    void onSuccessful(ResponseData<T> response);

    void onFailure(ResponseData response);
}
