/*
 * Shows a modal dialog listing promotion products with unit price, quantity and line total, plus
 * an overall total price. showDialog casts the activity to IActivityDialog to build the dialog
 * from the promotion layout, so the activity must implement it; back does not cancel it and the
 * right button is hidden. The list is a WinRecyclerView with refresh and load-more turned off,
 * fixed at 40% of screen height and fed by PromotionAdapter over the list passed to the
 * constructor.
 */
package zct.hsgd.wincrm.frame.mall.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zct.hsgd.component.protocol.datamodle.PromotionProduct;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class PromotionProductDialog {
    private Activity mActivity;
    private List<PromotionProduct> mList;
    private double mTotalPrice;
    /**
     * Only stores its arguments; nothing is built until showDialog is called.
     */
    public PromotionProductDialog(Activity activity,List<PromotionProduct> list,double totalPrice) {
        super();
        mActivity = activity;
        mList = list;
        mTotalPrice = totalPrice;
    }

    public void showDialog(){
        WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_CANCEL_BTN_PLACED_ON_RIGHTTOP);
        Dialog dialog = ((IActivityDialog) mActivity).createDialog(param.setLayoutResid(R.layout.crm_dlg_cmmn_promotion)
                .setCancelableOnBack(false).setRightBtnVisibility(View.GONE));
        WinRecyclerView listView = (WinRecyclerView) dialog.findViewById(R.id.list);
        PromotionAdapter adapter = new PromotionAdapter(mList);
        listView.setRefreshEnabled(false);
        listView.setLoadingMoreEnable(false);
        listView.setCustomAdapter(adapter);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Height is fixed whatever the item count: a 1920 px tall screen gives 768 px. The list's
        // layout params are assumed to exist.
        params.height = (int) (0.4 * UtilsScreen.getScreenHeight(WinBase.getApplicationContext()));
        listView.setLayoutParams(params);

        TextView tvTotalPrice = (TextView) dialog.findViewById(R.id.tv_totalprice);
        // Formatted to two decimals first, e.g. 12.5 becomes "12.50", then placed into the price
        // format string.
        tvTotalPrice.setText(mActivity.getString(R.string.wr_standerd_price_format,
                String.format("%1$.2f", mTotalPrice)));
        dialog.show();
    }
    static class PromotionAdapter extends BaseRecyclerAdapter {
        PromotionAdapter(List list) {
            super(list);
        }
        @Override
        public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.crm_item_cmmn_promotion, parent, false);
            return new ViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PromotionProduct product = (PromotionProduct) mDataList.get(position);
            ViewHolder vh = (ViewHolder) holder;
            vh.mProdNameTV.setText(product.getProdName());
            // Concatenating with an empty string turns the number into text before it is set.
            vh.mNumTV.setText(""+product.getNum());
            // With an empty discount, both price fields are cleared.
            if(!TextUtils.isEmpty(product.getDiscount())){
                // Both values are strings parsed as doubles; getPayOccurenceDiscount is parsed
                // only when the discount is non-empty and must then hold a number, since
                // parseDouble throws otherwise.
                double price=Double.parseDouble(product.getDiscount());
                vh.mPriceTV.setText(String.valueOf(UtilsNumber.formatMoneyTwo(price)));
                double totalPrice=Double.parseDouble(product.getPayOccurenceDiscount());
                vh.mTotalPriceTV.setText(String.valueOf(UtilsNumber.formatMoneyTwo(totalPrice)));
            } else {
                vh.mPriceTV.setText("");
                vh.mTotalPriceTV.setText("");
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object payload) { }

        /**
         * Looks up the four text views once per holder so binding does no view searches.
         */
        public class ViewHolder extends BaseRecyclerViewHolder {
            private TextView mProdNameTV;
            private TextView mPriceTV;
            private TextView mNumTV;
            private TextView mTotalPriceTV;
            public ViewHolder(View itemView) {
                super(itemView);
                mProdNameTV = (TextView) findView(R.id.tv_prod_name);
                mPriceTV = (TextView) findView(R.id.tv_price);
                mNumTV = (TextView) findView(R.id.tv_num);
                mTotalPriceTV = (TextView) findView(R.id.tv_total_price);
            }

        }
    }
}
