package zct.hsgd.component.protocol.newprotocol;

import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Result of a WinNProtocolBase request: onSuccessful for subCode 1, onFailure otherwise, then
 * onDone in both cases.
 */
public interface IProtocolCallback<T> {

    void onSuccessful(ResponseData<T> response);

    void onFailure(ResponseData<T> response);

    void onDone();
}
