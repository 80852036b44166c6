/*
 * Callback contract through which a view hears of a failed request, as an error message string, or
 * of a finished request.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

public interface IBaseImpl {
    void showError(String errorMsg);

    void requestComplete();
}
