package zct.hsgd.component.protocol.winretailrb;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * Result of an RB protocol: onSuccessful for a reply with code 200, onFailure otherwise; onDone
 * after either.
 */
public interface IRBProtocolCallback<T> {
    void onSuccessful(RBResponseData<T> responseData);

    void onFailure(RBResponseData responseData);

    void onDone();
}
