/*
 * View callbacks the order-photo presenter drives: photo results, the end of a photo fetch, and
 * showing or hiding a progress dialog.
 */
package zct.hsgd.hxdorder.fragment.impl;

import zct.hsgd.component.protocol.p14xx.model.M1407Response;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IOrderPhotoImpl extends IShareWinWeakReferenceHelper {
    void getOrderPhotoSuccess(M1407Response m1407Response);

    void showProgressDialog();

    void hideProgressDialog();
    void getOrderPhotoDone();

}
