/*
 * Fills product rows with quantity, a stock notice and a reference price, and makes each buy
 * button start a default-dealer lookup, warn that the product is not on sale, or open the
 * add-to-cart dialog. The lookup sends an M754Request for the product's brand through
 * BrandDealerManager. With exactly one dealer, that dealer is saved as the default and a tip
 * dialog follows whose OK notifies IRefreshProdList; several dealers open a picker screen for a
 * result. The hosting Activity is cast to IActivityProgressDialog and IActivityDialog, so it has
 * to implement both.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.winretail.BrandDealerManager;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.M754Request;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * @describe 商品搜索适配
 */
public class HotRankingAdapter extends ProdListBaseAdapter<ProductItem> {
    private static String TAG = HotRankingAdapter.class.getSimpleName();
    private IRefreshProdList mRefreshProdList;
    /**
     * Request code under which the dealer picker is started for a result.
     */
    private static final int GET_DEALER_REQUEST_CODE = 1;

    /**
     * Shared by every buy button; the clicked product comes from the view tag set in
     * updateFillData.
     */
    private View.OnClickListener mShopOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ProductItem item = (ProductItem) v.getTag();
            // A product without a dealer id first needs a default dealer, and one with a dealer
            // but no member price is reported as not for sale.
            if(TextUtils.isEmpty(item.getDealerId())){
                requestDealers(item);
            }else{
                if(TextUtils.isEmpty(item.getMemberPrice())){
                    WinToast.show(mActivity, R.string.product_is_not_sale3);
                }else{
                    addItem2ShoppingCartDialog(item);
                }
            }
        }
    };

    private BrandDealerManager mBrandDealerMng;

    public HotRankingAdapter(final Activity context, List<ProductItem> list) {
        super(context, list);
        mBrandDealerMng = BrandDealerManager.getInstance();
    }

    @Override
    protected void updateFillData(final ViewHolder vh, ProductItem item) {
        vh.prod_buy_num.setVisibility(View.VISIBLE);

        vh.prod_buy_num.setText(item.getQuantity());

        // The stock notice is hidden when there is no member price, no stock status, or a status
        // that parses to 0. A non-numeric status throws NumberFormatException.
        if(TextUtils.isEmpty(item.getMemberPrice()) || TextUtils.isEmpty(item.getStockStatus()) || Integer.parseInt(item.getStockStatus()) == 0){
            vh.prod_state_tv.setVisibility(View.GONE);
        }else{
            vh.prod_state_tv.setVisibility(View.VISIBLE);
            vh.prod_state_tv.setText(item.getStockRemark());
        }

        String marketPrice = item.getMarketPrice();
        String memberPrice =item.getMemberPrice();

        // The reference price shows the market price when there is no member price, or when both
        // exist and the market price is higher. For market 12.5 and member 9.9 it shows 12.5
        // through the price format; for 9.9 and 12.5 it is blank.
        if(TextUtils.isEmpty(item.getMemberPrice()) && !TextUtils.isEmpty(marketPrice)){
            vh.prod_price_tv.setText(String.format(mActivity.getString(R.string.winretail_prod_price_format), Float.valueOf(marketPrice)));
        }else{
            if(!TextUtils.isEmpty(marketPrice) && !TextUtils.isEmpty(memberPrice)){
                if(Float.valueOf(marketPrice)>Float.valueOf(memberPrice)){
                    vh.prod_price_tv.setText(String.format(mActivity.getString(R.string.winretail_prod_price_format), Float.valueOf(marketPrice)));
                }else{
                    vh.prod_price_tv.setText("");
                }
            }else{
                vh.prod_price_tv.setText("");
            }
        }

        vh.buy_iv.setTag(item);
        vh.buy_iv.setOnClickListener(mShopOnclickListener);
    }

    public void setRefreshProdList(IRefreshProdList prodList) {
        this.mRefreshProdList = prodList;
    }


    /**
     * Shows a cancelable progress dialog, then asks for the default dealer of the product's brand;
     * the callback hides the dialog.
     */
    private void requestDealers(ProductItem item) {
        ((IActivityProgressDialog)mActivity).showProgressDialog(
                new WinProgressDialogBaseActivity.ProgressDialogParam().setCancelAble(true));

        M754Request requestM = new M754Request();
        requestM.setBrandCode(item.getBrandCode());
        requestM.setDft(true);
        mBrandDealerMng.loadBrandDealerFromNet(requestM, new GetDftDealerCallback(item));
    }

    /**
     * Carries the clicked product so the dealer result can be tied back to it.
     */
    class GetDftDealerCallback implements IMallCallback<List<Dealer>> {

        private ProductItem mProdItem;
        public GetDftDealerCallback(ProductItem item) {
            mProdItem = item;

        }

        @Override
        public void onFail(int eCode, String errMsg, String data) {
            ((IActivityProgressDialog)mActivity).hideProgressDialog();
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(eCode));
        }

        @Override
        public void onSucc(final List<Dealer> list, final String json) {
            // The success handling runs in a ForeTask's onFore, whereas onFail hides the dialog
            // and shows its toast directly.
            new ForeTask() {
                @Override
                public void onFore() {
                    ((IActivityProgressDialog) mActivity).hideProgressDialog();
                    if (null != list && !list.isEmpty()) {

                        if (list.size() == 1) {
                            // if only one dealer, set dft dealer, do next logic.
                            setDftDealer(list.get(0), mProdItem);
                        } else {
                            // more than one dealer, jump to pick up the dft logic.
                            Class<?> clz = BaiduMapHelper.getRetailSalerDealerPickerFragment();
                            // If no picker class is available nothing else happens, since the
                            // progress dialog is already hidden.
                            if (null != clz) {
                                Intent intent = new Intent(mActivity, clz);
                                // The raw dealer json and the product are passed to the picker
                                // under key_data and key_brand.
                                intent.putExtra("key_data", json);
                                intent.putExtra("key_brand", mProdItem);
                                NaviEngine.doJumpForwardWithResult(mActivity, intent, GET_DEALER_REQUEST_CODE);
                            }
                        }
                    } else {
                        // An empty or null dealer list shows a wait message instead.
                        WinToast.show(mActivity, R.string.retail_no_product_wait);
                    }
                }
            }.start();
        }

    };



    /**
     * Saves the given dealer as the default for the product's brand behind a non-cancelable
     * progress dialog. On success the tip names the dealer, and on failure a toast shows the
     * mapped error.
     */
    public void setDftDealer(final Dealer dealer, final ProductItem item) {
        ((IActivityProgressDialog)mActivity).showProgressDialog(
                new WinProgressDialogBaseActivity.ProgressDialogParam().setCancelAble(false));

        mBrandDealerMng.saveDefaultDealer(mActivity,
                item.getBrandCode(), dealer, new IMallCallback<Boolean>() {
                    @Override
                    public void onFail(int eCode, String errMsg, String data) {
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(eCode));
                        ((IActivityProgressDialog)mActivity).hideProgressDialog();
                    }

                    @Override
                    public void onSucc(Boolean aBoolean, String json) {
                        ((IActivityProgressDialog)mActivity).hideProgressDialog();
                        showTipMsgDlg(mActivity.getString(R.string.retail_warn_info),
                                String.format(mActivity.getString(R.string.retail_check_dealer_tips), dealer.name)
                        );
                    }
                }, false);
    }

    private void showTipMsgDlg(final String title, final String msg) {
        // runOnUiThread lets the dialog be built from whatever thread the save callback uses.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((IActivityDialog) mActivity).createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setTitleTxt(title).setMsgTxt(msg).setOnOK(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The OK action does nothing when no refresh listener was set.
                                if(mRefreshProdList != null){
                                    mRefreshProdList.refreshListener();//通知主页刷新价钱
                                }

                            }
                        })).show();
            }
        });
    }

    /**
     * Hides any progress dialog left by a pending lookup or save; the owner needs to call it when
     * tearing down.
     */
    public void onDestroy() {
        ((IActivityProgressDialog)mActivity).hideProgressDialog();
    }

    public interface IRefreshProdList {
        void refreshListener();
    }
}
