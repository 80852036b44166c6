/*
 * Adapter that shows one row per ProdClass (one dealer's group of products) of a pre-order and
 * keeps per-dealer coupon state for those rows. Each bind in getView builds a fresh OrderConstruct
 * from the row's products, that dealer's selected-coupon list and fields copied from the shared
 * order, then hands it to a PreOrderProductInfoViewOlder. Row views call back through mListener:
 * navigation and coupon logic run here, and other events are forwarded to the host's
 * IViewListener. Coupon lists arrive through addCoupons into mCoupons. Selections live in
 * mSelectedCouponMap and are kept in step by resetSelectedCoupons.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.datamodle.TransTypeInfo;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wincrm.frame.domain.OrderConstruct;
import zct.hsgd.wincrm.frame.order.PreCouponsChooseFragment;
import zct.hsgd.wincrm.frame.order.PreOrderDetailFragment;
import zct.hsgd.wincrm.frame.order.PreScanInviteCodeFragment;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.view.PreOrderProductInfoViewOlder;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winswitch.WinSwitch;

public class OlderOrderAdapter extends CommAdapter<ProdClass> {

    private LayoutInflater mInflater;
    /**
     * Dealer id to that dealer's full coupon list, filled only by addCoupons; a missing key means
     * the coupons have not been loaded yet.
     */
    private Map<String, ArrayList<M763Response>> mCoupons;
    /**
     * Dealer id to the coupons selected for that dealer, taken from the OrderConstruct given to
     * the constructor; getView adds an empty list for every dealer it shows.
     */
    private HashMap<String, ArrayList<M763Response>> mSelectedCouponMap;
    private Activity mActivity;
    private OrderConstruct mOrderConstruct;
    private IViewListener mViewListener;
    /**
     * Only the value from the latest addCoupons call is kept, shared by all dealers; it is sent to
     * the coupon chooser as the "js" extra.
     */
    private String mJsUrl;
    /**
     * Request code for the coupon chooser; the invite-code scan uses 3 instead.
     */
    private static final int COUPON_REQ_CODE = 1;
    /**
     * Row that last started a coupon or invite-code jump, exposed by getCurrentProdClass so a
     * returned result can be tied to it.
     */
    private ProdClass mCurrentProdClass;

    /**
     * One listener instance shared by all rows; ViewHolder.fillData attaches it on every bind.
     */
    private PreOrderProductInfoViewOlder.IJumpListener mListener = new PreOrderProductInfoViewOlder.IJumpListener() {

        @Override
        public void jump2ScanInviteCode(ProdClass prodClass) {
            // Recorded before the jump so the result handler can look up which row asked for the
            // scan.
            mCurrentProdClass = prodClass;
            Intent intent = new Intent(mActivity, PreScanInviteCodeFragment.class);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, 3);
        }

        @Override
        public void jumpToCoup(ProdClass prodClass) {
            DealerInfo dealer = prodClass.getDealerInfo();
            // With no dealer or no dealer id there is nothing to match coupons to, so only a toast
            // is shown.
            if (dealer == null || TextUtils.isEmpty(dealer.getDealerid())) {
                WinToast.show(mActivity,
                        mActivity.getString(R.string.winretail_coupon_no_to_order));
            } else {
                String dealerCode = prodClass.getDealerInfo().getDealerid();
                mCurrentProdClass = prodClass;
                ArrayList<M763Response> coupons = mCoupons.get(dealerCode);
                // Null means addCoupons has not run for this dealer yet. An empty list still goes
                // on, and toSelectCoupon shows the no-coupons toast for it.
                if (coupons == null) {
                    WinToast.show(mActivity,
                            mActivity.getString(R.string.winretail_coupon_to_load));
                } else {
                    toSelectCoupon(dealerCode, getAvailableCoupons(dealerCode), prodClass);
                }
            }

        }

        @Override
        public void jumpToOrderDetail(ProdClass prodClass){
            // Without a pre-order number this opens the detail screen with this dealer's id and
            // products. With one, it jumps by tree code "gouwuche" and passes the number under the
            // key "repalce_order_num", spelled exactly as shown.
            if(TextUtils.isEmpty(mPreOrderNo)) {
                WinStatHelper.getInstance().addClickEvent("click_preorder_goodslist", "", "", mActivity.getString(R.string.CLICK_PREORDER_GOODSLIST));
                Intent intentdetail = new Intent(mActivity, PreOrderDetailFragment.class);
                intentdetail.putExtra("extra_dealer_id", prodClass.getDealerInfo().getDealerid());
                intentdetail.putParcelableArrayListExtra("extra_prod_list", (ArrayList) prodClass.getProdInfos());
                NaviEngine.doJumpForward(mActivity, intentdetail);
            } else {
                NaviTreecodeJump naviTreecodeJump = new NaviTreecodeJump(mActivity);
                Bundle extra = new Bundle();
                extra.putString("repalce_order_num", mPreOrderNo);
                naviTreecodeJump.setExtraBundle(extra).doJump("gouwuche", 256);
            }
        }

        @Override
        public void switchPayMode(ProdClass prodClass) {
            // 如果支付方式切换，那么清除所有的优惠卷
            String dealerId = prodClass.getDealerInfo().getDealerid();
            // getDealerInfo must be non-null here, because this method reads the dealer id without
            // the check jumpToCoup makes.
            if (mSelectedCouponMap.containsKey(dealerId)) {
                // 清除掉所有的已选定优惠卷
                ArrayList<M763Response> allCoupon = mCoupons.get(dealerId), selectedCoupons = mSelectedCouponMap
                        .get(dealerId);
                if (allCoupon != null && selectedCoupons != null) {
                    for (M763Response coupon : allCoupon) {
                        // indexOf matches by equals, so only coupons equal to one in the selected
                        // list are reset.
                        if (selectedCoupons.indexOf(coupon) < 0) {
                            continue;
                        }
                        // 已选定的改为未选定
                        coupon.setIsSelected(0);
                    }// end of all coupons for loop
                    // The whole entry is dropped; resetSelectedCoupons below recreates it, and the
                    // coupons it held are now 0, so they are not added back.
                    mSelectedCouponMap.remove(dealerId);
                } // end of check coupon data
            } // end of selectedcoupon check
            // 刷新优惠券数据,并缓存
            ArrayList<M763Response> coupons = mCoupons.get(dealerId) != null
                    ? getAvailableCoupons(dealerId) : new ArrayList<M763Response>();
            resetSelectedCoupons(dealerId, coupons);
            // The count is stored as text, for example 3 available coupons gives "3".
            prodClass.setNum(coupons.size() + "");
            mViewListener.refreshCoupon(prodClass, coupons);
            if (prodClass.getPayMode().equals("2")){  //首次选择线上支付时弹出提示
                // After the first display the flag is stored as 1, so the prompt appears only
                // while the stored setting is not 1.
                int hasShow = UtilsSharedPreferencesCommonSetting.getIntValue("saler_pay_online_msg");
                if (hasShow != 1){
                    UtilsSharedPreferencesCommonSetting.setIntValue("saler_pay_online_msg", 1);
                    WinDialogParam param = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL);
                    param.setMsgTxt(mActivity.getString(R.string.order_commit_pay_online_msg));
                    //动态弹出窗口
                    ((IActivityDialog)mActivity).createDialog(param).show();
                }
            }
        }
        @Override
        public void checkDealerMore(ProdClass prodClass) {
            Bundle extra = new Bundle();
            extra.putString("key_dealer", prodClass.getDealerInfo().getDealerid());
            extra.putString("key_dealer_name", prodClass.getDealerInfo().getDealername());
            NaviTreecodeJump naviTreecodeJump = new NaviTreecodeJump(mActivity);
            // Opens the dealer's brand page by tree code, passing the dealer's id and name.
            naviTreecodeJump.setExtraBundle(extra).doJump("jxszizhushangjiapinpai");
        }

        @Override
        public void dataList(ArrayList<String> list, int position, EditText editText) {
            // Each forwarding callback does nothing until setListener has supplied a listener.
            if (mViewListener != null){
                mViewListener.dataList(list, position, editText);
            }
        }

        @Override
        public void binding(String dealerId, int status, WinSwitch wincrmSwitch) {
            if (mViewListener != null){
                // Only the dealer id and the switch reach the host listener; the status argument
                // is not passed on.
                mViewListener.binding(dealerId, wincrmSwitch);
            }
        }

        @Override
        public void refreshProdList(ProdClass prodClass) {
            if (mViewListener != null){
                mViewListener.refreshProdList(prodClass);
            }
        }

        @Override
        public void refreshTotalByRebate() {
            if (mViewListener != null){
                mViewListener.refreshTotalByRebate();
            }
        }

        @Override
        public void switchTransportData(TransTypeInfo bean) {
            if (mViewListener != null){
                mViewListener.switchTransportData(bean);
            }
        }
    };

    /**
     * A non-empty value sends the order-detail jump down the tree-code path, and it is given to
     * each row view when that view is inflated.
     */
    private String mPreOrderNo;

    /**
     * Rows already inflated keep the number they got when created, because getView passes it only
     * on inflation.
     */
    public void setPreOrderNo(String preOrderNo){
        mPreOrderNo = preOrderNo;
    }

    public OlderOrderAdapter(Activity activity, OrderConstruct orderConstruct){
        // The ProdClass list becomes the adapter's mObjects. The coupon map starts empty until
        // addCoupons fills it.
        super(orderConstruct.getProdClass());
        mActivity = activity;
        mOrderConstruct = orderConstruct;
        mSelectedCouponMap = orderConstruct.getSelectedCouponMap();
        mInflater = LayoutInflater.from(activity);
        mCoupons = new HashMap();
    }

    /**
     * Host callbacks for row events that this adapter does not handle itself.
     */
    public interface IViewListener{
        void refreshCoupon(ProdClass prodClass, ArrayList<M763Response> couponsDis);
        void dataList(ArrayList<String> orderDealer,int status,EditText alterRemark);
        void binding(String dealerId,WinSwitch wincrmSwitch);
        void refreshProdList(ProdClass prodClass);
        void refreshTotalByRebate();
        void switchTransportData(TransTypeInfo transTypeInfo);
    }

    public void setListener(IViewListener viewListener) {
        mViewListener = viewListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when none is recycled; otherwise the holder is read back from
        // the view's tag.
        if(null == convertView) {
            convertView = mInflater.inflate(R.layout.preorder_item_order_products_list_older, null);
            holder = new ViewHolder();
            holder.mRetailSalerOrderProductInfoView = (PreOrderProductInfoViewOlder)convertView.findViewById(R.id.retailSalerProductInfoView);
            holder.mRetailSalerOrderProductInfoView.setPreOrderNo(mPreOrderNo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The view id is reset to the row position on every bind, so recycled views carry their
        // current position.
        convertView.setId(position);
        DealerInfo dealer = mObjects.get(position).getDealerInfo();
        // Ensures the row gets a non-null coupon list and that toSelectCoupon sees an entry for
        // every shown dealer.
        if(!mSelectedCouponMap.containsKey(dealer.getDealerid())) {
            mSelectedCouponMap.put(dealer.getDealerid(), new ArrayList());
        }
        // A new object is built per bind: the row's products and this dealer's selected list, with
        // the other fields copied from the shared order.
        OrderConstruct order = new OrderConstruct();
        order.setProd(mObjects.get(position));
        order.setCoupon(mSelectedCouponMap.get(dealer.getDealerid()));
        order.setSrMobile(mOrderConstruct.getSrMobile());
        order.setBinding(mOrderConstruct.getBinding());
        order.setShowVoucher(mOrderConstruct.isShowVoucher());
        order.setMortgageAmount(mOrderConstruct.getMortgageAmount());
        order.setOriginalTotalPrice(mOrderConstruct.getOriginalTotalPrice());
        order.setDiscount(mOrderConstruct.getDiscount());
        order.setYc01(mOrderConstruct.getYc01());
        order.setYc02(mOrderConstruct.getYc02());
        order.setLongtailFlag(mOrderConstruct.getLongtailFlag());
        order.setLongtailFreight(mOrderConstruct.getLongtailFreight());
        order.setInvoiceSrc(mOrderConstruct.getInvoiceSrc());
        order.setSurcharge(mOrderConstruct.getSurcharge());
        order.setOrderCategory(mOrderConstruct.getOrderCategory());
        order.setMinimumPaymentAmount(mOrderConstruct.getMinimumPaymentAmount());
        order.setPromotionNameList(mOrderConstruct.getPromotionNameList());
        order.setProductKindCount(mOrderConstruct.getProductKindCount());
        order.setProductTotalCount(mOrderConstruct.getProductTotalCount());
        holder.fillData(order, position);
        return convertView;
    }

    /**
     * Returns a copy so callers can change the list without touching mCoupons. A list must already
     * be stored for the dealer, because addAll on null throws; jumpToCoup and switchPayMode check
     * for it first.
     */
    public ArrayList<M763Response> getAvailableCoupons(String dealer){
        ArrayList<M763Response> availableCoupon = new ArrayList();
        availableCoupon.addAll(mCoupons.get(dealer));
        return availableCoupon;
    }

    /**
     * With null, the dealer's selected list is emptied in place. Otherwise selection flags are
     * copied onto stored coupons that match by equals, and the selected list is rebuilt from
     * updatedCoupons.
     */
    public void resetSelectedCoupons(String dealerId, ArrayList<M763Response> updatedCoupons){
        if(updatedCoupons == null){
            // 清空
            if(mSelectedCouponMap.containsKey(dealerId)){
                ArrayList<M763Response> selectedCoupons = mSelectedCouponMap.get(dealerId);
                if(selectedCoupons != null && !selectedCoupons.isEmpty()){
                    selectedCoupons.clear();
                }
            }
            return;
        }
        // 同步选中状态
        ArrayList<M763Response> priceChecker = mCoupons.get(dealerId);
        if(priceChecker != null){
            for (M763Response price : priceChecker){
                int originCouponIndex = updatedCoupons.indexOf(price);
                if(originCouponIndex < 0){
                    continue;
                }
                M763Response newCoupon = updatedCoupons.get(originCouponIndex);
                // The same instance already shares its flag, so there is nothing to copy.
                if(price == newCoupon){
                    continue;
                }
                // A flag of -1 is turned into 0 first, so stored coupons never get -1 from here.
                if(newCoupon.getIsSelected() == -1){
                    newCoupon.setIsSelected(0);
                }
                price.setIsSelected(newCoupon.getIsSelected());
            }
        }

        if(!mSelectedCouponMap.containsKey(dealerId)){
            mSelectedCouponMap.put(dealerId, new ArrayList<M763Response>());
        }
        ArrayList<M763Response> selectedCoupons = mSelectedCouponMap.get(dealerId);
        // The list is cleared and refilled in place, not replaced. For example, if updatedCoupons
        // holds A(1), B(0) and C(1), the list becomes [A, C].
        selectedCoupons.clear();
        for(M763Response coupon : updatedCoupons){
            if(coupon.getIsSelected() == 1){
                selectedCoupons.add(coupon);
            }
        }
    }

    private void toSelectCoupon(String dealerId, ArrayList<M763Response> originCoupons, ProdClass prodClass){
        WinStatHelper.getInstance().addClickEvent("click_preorder_coupon", "", "", mActivity.getString(R.string.CLICK_PREORDER_COUPON));
        // With no coupons only a toast is shown and the chooser is not opened.
        if(originCoupons.isEmpty()){
            WinToast.show(mActivity, R.string.retial_no_coupons);
        } else {
            ArrayList<M763Response> allSelectedCoupons = new ArrayList<M763Response>();
            ArrayList<M763Response> currentOwnerSelectedCoupons = new ArrayList<M763Response>();
            // Selections are split into this dealer's own and every other dealer's, and both lists
            // go to the chooser.
            for(String id : mSelectedCouponMap.keySet()){
                if(id.equals(dealerId)){
                    // 相同商家ID是当前选择的列表
                    currentOwnerSelectedCoupons.addAll(mSelectedCouponMap.get(id));
                } else {
                    // 不同商家已选的分别
                    allSelectedCoupons.addAll(mSelectedCouponMap.get(id));
                }
            }
            // Order total at member price, for example "12.5" × 2 plus "3" × 1 gives 28.0; a price
            // that is not a number makes parseDouble throw.
            double total = 0.0d;
            for(ProdInfo p : prodClass.getProdInfos()){
                total += Double.parseDouble(p.getMemberPrice()) * p.getProdNum();
            }
            Intent i = new Intent(mActivity, PreCouponsChooseFragment.class);
            // The full coupon list goes through TempData under "coupon", and the total and the
            // selections go as intent extras.
            TempData.put("coupon", originCoupons);
            i.putExtra("total_price", total);
            i.putParcelableArrayListExtra("selected_all", allSelectedCoupons); //已经选的优惠券集合
            i.putParcelableArrayListExtra("current_owner_selected", currentOwnerSelectedCoupons); //当前门店选择的红包集合
            i.putExtra("js", mJsUrl);
            NaviEngine.doJumpForwardWithResult(mActivity, i, COUPON_REQ_CODE);
        }
    }

    /**
     * Replaces any earlier list for this id, and the js URL is overwritten for all dealers.
     */
    public void addCoupons(String retailSalerId, ArrayList<M763Response> coupons, String jsUrl){
        mCoupons.put(retailSalerId, coupons);
        mJsUrl = jsUrl;
    }

    /**
     * Null until a row has started a coupon or invite-code jump.
     */
    public ProdClass getCurrentProdClass(){
        return mCurrentProdClass;
    }

    /**
     * Keeps the inflated product view so binding can skip findViewById.
     */
    private class ViewHolder{
        private PreOrderProductInfoViewOlder mRetailSalerOrderProductInfoView;

        public void fillData(OrderConstruct orderData, int position){
            mRetailSalerOrderProductInfoView.fillData(orderData, position);
            // Attached again on every bind, so recycled views also call back into this adapter.
            mRetailSalerOrderProductInfoView.lsetListner(mListener);
        }
    }
}
