/*
 * Loads the details of an order product and shows them in a dialog over the given activity. The
 * two public loaders send a request through OrderInfoManagerImpl with an InnerCallback tagged 715
 * or 798; on success the callback moves to the UI thread, hides the progress dialog and passes the
 * response to the matching showDialog overload. The activity must implement IActivityDialog and
 * extend WinProgressDialogBaseActivity, because both are reached through casts.
 */
package zct.hsgd.component.manager.ordermanager;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import zct.hsgd.component.R;
import zct.hsgd.component.manager.ordermanager.impl.OrderInfoManagerImpl;
import zct.hsgd.component.protocol.p7xx.model.M715Request;
import zct.hsgd.component.protocol.p7xx.model.M715Response;
import zct.hsgd.component.protocol.p7xx.model.M798Request;
import zct.hsgd.component.protocol.p7xx.model.M798Response;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class DetailInfoDialog {

    /**
     * 加载抢卡宝订单详细信息
     */
    public static void loadOrderDetail(Activity act, M715Request request){
        new OrderInfoManagerImpl().orderDetailMeal(request, new InnerCallback(act, 715));
    }

    /**
     * 加载机海联动( 活动信录)详细信息
     */
    public static void loadHphOrderDetail(Activity act, M798Request request){
        new OrderInfoManagerImpl().loadOrderDetail(request, new InnerCallback(act, 798));
    }

    /**
     * 展示抢卡宝订单详情对话框
     */
    private static void showDialog(Activity mAct, M715Response response) {
        // A null or empty list shows nothing, but the progress dialog has already been hidden by
        // the caller.
        if (response.getList() != null && response.getList().size() > 0){
            LayoutInflater inflater = LayoutInflater.from(mAct);
            // The dialog is 70% of the screen height, e.g. 1920 px gives (int)(1920 * 0.7) = 1344
            // px; it cannot be dismissed with the back key, and the right-top button is hidden.
            Dialog detailDialog = ((IActivityDialog)mAct).createDialog(new WinDialogParam(WinDialogParam.CONFIRM_CANCEL_BTN_PLACED_ON_RIGHTTOP)
                    .setLayoutResid(R.layout.component_dlg_order_info).setCancelableOnBack(false)
                    .setRightBtnVisibility(View.GONE).setHeight((int)(UtilsScreen.getScreenHeight(WinBase.getApplicationContext()) * 0.7)));
            ListView lv = (ListView)detailDialog.findViewById(R.id.list);
            LinearLayout layout = (LinearLayout) detailDialog.findViewById(R.id.detailInfoTitleLL);
            // The 715 layout's title row is hidden, leaving only the list.
            layout.setVisibility(View.GONE);
            lv.setAdapter(new DetailInfoListAdapter(inflater, response.getList()));
            detailDialog.show();
        }
    }

    /**
     * 展示(活动信录)订单详情对话框
     */
    private static void showDialog(Activity mAct, M798Response response) {
        if (response.getList() != null && response.getList().size() > 0){
            LayoutInflater inflater = LayoutInflater.from(mAct);
            Dialog detailDialog = ((IActivityDialog)mAct).createDialog(new WinDialogParam(WinDialogParam.CONFIRM_CANCEL_BTN_PLACED_ON_RIGHTTOP)
                    .setLayoutResid(R.layout.component_dlg_info_layout).setCancelableOnBack(false)
                    .setRightBtnVisibility(View.GONE).setHeight((int)(UtilsScreen.getScreenHeight(WinBase.getApplicationContext()) * 0.7)));
            ListView lv = (ListView)detailDialog.findViewById(R.id.list);
            TextView twoTv = (TextView) detailDialog.findViewById(R.id.number_one_textview);
            // Puts the response's product promotion into the format string shown above the list.
            twoTv.setText(String.format(mAct.getString(R.string.orderinfo_charge_decrease), response.getProdPromotion()));
            lv.setAdapter(new DetailInfoListAdapter(inflater, response.getList()));
            detailDialog.show();
        }
    }

    /**
     * mType selects which response class the result is cast to; it must match the request that was
     * sent, or the cast in onSucc fails.
     */
    static class InnerCallback implements IMallCallback {

        private Activity mActivity;
        private int mType;

        public InnerCallback(Activity mActivity, int type) {
            this.mActivity = mActivity;
            this.mType = type;
        }

        @Override
        public void onFail(int errCode, String errMsg, String status) {
            // Shows the server's message and hides the progress dialog that the caller opened
            // before sending the request.
            WinToast.show(mActivity, errMsg);
            ((WinProgressDialogBaseActivity) mActivity).hideProgressDialog();
        }

        @Override
        public void onSucc(final Object obj, String status) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WinProgressDialogBaseActivity) mActivity).hideProgressDialog();
                    // A type other than 715 or 798 only hides the progress dialog and shows
                    // nothing.
                    switch (mType){
                        case 715:
                            DetailInfoDialog.showDialog(mActivity, (M715Response) obj);
                            break;
                        case 798:
                            DetailInfoDialog.showDialog(mActivity, (M798Response) obj);
                            break;
                    }
                }
            });

        }
    }
}
