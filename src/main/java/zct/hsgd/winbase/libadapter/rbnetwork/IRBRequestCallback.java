/*
 * Receives an RB request's outcome as an RBResponseData envelope either way.
 */
package zct.hsgd.winbase.libadapter.rbnetwork;

public interface IRBRequestCallback<T> {

    void onSuccessful(RBResponseData<T> data);

    void onFailure(RBResponseData data);
}
