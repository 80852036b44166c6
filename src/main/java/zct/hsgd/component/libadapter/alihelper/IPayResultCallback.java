package zct.hsgd.component.libadapter.alihelper;

/**
 * Progress and result of an online payment.
 */
public interface IPayResultCallback {

    /** The order's payment data is being fetched. */
    void onPreExecute();

    /** The payment data has been fetched. */
    void onPostBackGround();

    void payResult(String result, boolean isSuccess, boolean isShowToast);
}
