/*
 * Callback of an image upload: success carries the returned urls, failure carries a message, and
 * requestComplete marks the end.
 */
package zct.hsgd.component.manager;

import java.util.List;

import zct.hsgd.component.protocol.datamodle.M898Response;

/**
 * Result of an image upload (protocol 898).
 */
public interface IImgImpl {

    void showImgsSuccess(String requestObj, String imgBitmap, List<M898Response> urls);

    void showError(String errorMsg);

    void requestComplete();
}
