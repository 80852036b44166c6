/*
 * Callback run when the tip window is dismissed.
 */
package zct.hsgd.hxdorder.wgt;

public interface IWinDealerTipDismissListener {
    /**
     * 提示图关闭时的回调
     */
    public void dismiss();
}
