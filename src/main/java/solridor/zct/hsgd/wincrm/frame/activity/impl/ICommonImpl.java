/*
 * Callback pair that lets a caller show and hide a progress dialog on the view that implements it.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

public interface ICommonImpl {
    void showProgressDialog();

    void hideProgressDialog();
}
