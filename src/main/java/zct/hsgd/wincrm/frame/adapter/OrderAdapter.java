/*
 * Renders one list row per product group of a pre-order, with each group tied to a dealer, and
 * keeps the coupons picked for each dealer. Loaded coupons arrive per dealer id through addCoupons
 * into mCoupons, while selections live in the caller's mSelectedCouponMap under the same dealer
 * id. Each row's PreOrderProductInfoView reports taps to the shared mListener. That listener can
 * open the coupon chooser with the group's total price and the coupons already picked, open the
 * product detail screen, or drop a dealer's selections when its pay mode changes.
 * resetSelectedCoupons takes a selection list, copies its flags onto the loaded coupons and
 * rebuilds the dealer's selected list.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wincrm.frame.order.PreCouponsChooseFragment;
import zct.hsgd.wincrm.frame.order.PreOrderDetailFragment;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.view.PreOrderProductInfoView;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class OrderAdapter extends CommAdapter<ProdClass> {

    private LayoutInflater mInflater;
    private Activity mActivity;
    /**
     * Selections per dealer id; this is the map the caller passed in, so lists added here are
     * visible to the caller too.
     */
    private HashMap<String, ArrayList<M763Response>> mSelectedCouponMap;
    private ProdClass mCurrentProdClass;
    private boolean mIsOfflineOrder;
    /**
     * A missing key means that dealer's coupons have not loaded yet, which jumpToCoup reports with
     * a toast instead of opening the chooser.
     */
    private Map<String, ArrayList<M763Response>> mCoupons;// key为dealerid
    /**
     * Request code used when starting the coupon chooser for a result.
     */
    private static final int COUPON_REQ_CODE = 1;
    private IViewListener mViewListener;
    /**
     * Sent to the coupon chooser as the js extra; each addCoupons call overwrites it, so the value
     * from the most recent call is used for every dealer.
     */
    private String mJsUrl;

    /**
     * Keeps the caller's selection map by reference and starts with no coupons loaded for any
     * dealer.
     */
    public OrderAdapter(Activity activity, List<ProdClass> list,
            HashMap<String, ArrayList<M763Response>> selectedCouponMap) {
        super(list);
        this.mActivity = activity;
        this.mSelectedCouponMap = selectedCouponMap;
        mInflater = LayoutInflater.from(activity);
        mCoupons = new HashMap<String, ArrayList<M763Response>>();
    }

    public void setIsOfflineOrder(boolean isOfflineOrder) {
        mIsOfflineOrder = isOfflineOrder;
    }

    public void setListener(IViewListener listener) {
        this.mViewListener = listener;
    }

    /**
     * Reuses the row view through its ViewHolder tag, and makes sure the row's dealer has a
     * selection list before binding, so fillData always gets a list for it.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        ViewHolder vh = null;

        if (convertView == null) {
            convertView = getConvertView();
            vh = new ViewHolder();
            vh.mSrOrderProductInfoView = (PreOrderProductInfoView) convertView
                    .findViewById(R.id.retailSalerProductInfoView);
            convertView.setTag(vh);
        }

        vh = (ViewHolder) convertView.getTag();

        convertView.setId(pos);

        ProdClass productClass = mObjects.get(pos);
        // Every group must carry DealerInfo here; getDealerid is called on it without a null
        // check, unlike in jumpToCoup.
        DealerInfo dealer = productClass.getDealerInfo();
        if (!mSelectedCouponMap.containsKey(dealer.getDealerid())) {
            mSelectedCouponMap
                    .put(dealer.getDealerid(), new ArrayList<M763Response>());
        }
        vh.fillData(dealer.getDealerid(), mObjects.get(pos),
                mSelectedCouponMap.get(dealer.getDealerid()), pos);
        return convertView;
    }

    protected View getConvertView() {
        return mInflater.inflate(
                R.layout.preorder_item_order_products_list, null);
    }

    /**
     * Builds a new list holding the same coupon objects as mCoupons, or an empty list when none
     * are loaded, so callers can add or remove entries without touching mCoupons; prodClass is not
     * read.
     */
    public ArrayList<M763Response> getAvailableCoupons(String dealerId, ProdClass prodClass) {
        ArrayList<M763Response> availableList = new ArrayList<>();
        ArrayList<M763Response> coupons = mCoupons.get(dealerId);
        // 优惠券未加载时返回空列表
        if (coupons != null) {
            availableList.addAll(coupons);
        }
        return availableList;
    }

    /**
     * With null input, only empties the dealer's existing selection. Otherwise each loaded coupon
     * takes the isSelected flag of its equal entry in selectedCoupons, and the dealer's selected
     * list is rebuilt from the entries flagged 1.
     */
    public void resetSelectedCoupons(final String dealerId, ArrayList<M763Response> selectedCoupons) {
        if (null == selectedCoupons) {
            if (mSelectedCouponMap.containsKey(dealerId)) {
                ArrayList<M763Response> selected = mSelectedCouponMap.get(dealerId);
                if (null != selected && !selected.isEmpty()) {
                    selected.clear();
                }
            }
            return;
        }
        // 将dealer下的coupons的状态和传入列表中的同步
        ArrayList<M763Response> coupons = mCoupons.get(dealerId);
        if (null != coupons) {
            for (M763Response item : coupons) {
                // indexOf matches by equals, so the entry found may be a different object from
                // item.
                int index = selectedCoupons.indexOf(item);
                if (index < 0) {
                    continue;
                }

                M763Response selected = selectedCoupons.get(index);
                // The same object already shares the flag, so there is nothing to copy.
                if (item == selected) {
                    continue;
                }

                // A -1 flag is stored as 0 on both objects; for example, a selected entry with -1
                // leaves both it and item at 0.
                if (selected.getIsSelected() == -1) {
                    selected.setIsSelected(0);
                }

                item.setIsSelected(selected.getIsSelected());
            }
        }
        // 将dealer下已选的coupons同步
        if (!mSelectedCouponMap.containsKey(dealerId)) {
            mSelectedCouponMap.put(dealerId, new ArrayList<M763Response>());
        }
        ArrayList<M763Response> selectedItem = mSelectedCouponMap.get(dealerId);
        // Clears the existing list in place instead of replacing it, so anyone holding that list
        // sees the new contents.
        selectedItem.clear();
        // Only entries flagged 1 count as selected; for example, flags 1, 0, 1 keep the first and
        // third entries.
        for (M763Response item : selectedCoupons) {
            if (item.getIsSelected() == 1) {
                selectedItem.add(item);
            }
        }
    }

    /**
     * Opens the coupon chooser for one dealer, or shows a no-coupons toast when the list is empty.
     */
    private void toSelectCoupon(final String dealerId, final ArrayList<M763Response> coupons,
            ProdClass prodClass) {

        WinStatHelper.getInstance().addClickEvent("click_preorder_coupon", "page_preorder",
                "", mActivity.getString(R.string.CLICK_PREORDER_COUPON));

        if (coupons.isEmpty()) {
            WinToast.show(mActivity, R.string.retial_no_coupons);

        } else {
            // 已选优惠券列表，分两类，其他dealer下已经选择的，放入selectedAll
            // 当前dealer下已经选择的，放入selectedAllInCurrentOwner
            ArrayList<M763Response> selectedAll = new ArrayList<>();
            ArrayList<M763Response> selectedAllInCurrentOwner = new ArrayList<>();
            // Splits all current selections into other dealers' picks and this dealer's picks, so
            // the two groups go to the chooser as separate extras.
            for (String tmpDealer : mSelectedCouponMap.keySet()) {
                if (!tmpDealer.equals(dealerId)) {
                    selectedAll.addAll(mSelectedCouponMap.get(tmpDealer));
                } else {
                    selectedAllInCurrentOwner.addAll(mSelectedCouponMap.get(tmpDealer));
                }
            }

            // 计算价格
            double totalPrice = 0;
            // Total is member price times quantity summed over the group; for example, 2 at 12.5
            // plus 1 at 3 gives 28.0. getMemberPrice must be a numeric string, or parseDouble
            // throws.
            for (ProdInfo info : prodClass.getProdInfos()) {
                totalPrice += Double.parseDouble(info.getMemberPrice()) * info.getProdNum();
            }

            Intent intent = new Intent(mActivity, PreCouponsChooseFragment.class);
            // 可使用的优惠券列表
            TempData.put("coupon", coupons);

            intent.putExtra("total_price", totalPrice);
            // 已选优惠券列表（非本订单）
            intent.putParcelableArrayListExtra("selected_all",
                    selectedAll);
            // 本经销商中已选优惠券列表
            intent.putParcelableArrayListExtra("current_owner_selected",
                    selectedAllInCurrentOwner);
            intent.putExtra("js", mJsUrl);

            NaviEngine.doJumpForwardWithResult(mActivity, intent,
                    COUPON_REQ_CODE);
        }
    }

    /**
     * Stores or replaces this dealer's coupon list; jsUrl replaces the value shared by all
     * dealers.
     */
    public void addCoupons(String dealerId, ArrayList<M763Response> coupons, String jsUrl) {
        mCoupons.put(dealerId, coupons);
        mJsUrl = jsUrl;
    }

    /**
     * Binding also attaches the shared jump listener and the offline flag to the row view each
     * time a row is shown.
     */
    private class ViewHolder {
        public PreOrderProductInfoView mSrOrderProductInfoView;

        public void fillData(String dealerId, ProdClass prodList,
                ArrayList<M763Response> selectedCoupons, int pos) {
            mSrOrderProductInfoView.fillData(prodList, selectedCoupons, pos);
            mSrOrderProductInfoView.lsetListner(mListener);
            mSrOrderProductInfoView.setViewOfflineOrder(mIsOfflineOrder);
        }
    }

    /**
     * Group whose coupon button was tapped last with a dealer id, or null before any such tap.
     */
    public ProdClass getCurrentProdClass() {
        return mCurrentProdClass;
    }

    /**
     * One listener shared by all rows; it turns row actions into navigation and coupon state
     * changes.
     */
    private PreOrderProductInfoView.IJumpListener mListener = new PreOrderProductInfoView.IJumpListener() {

        @Override
        public void jumpToCoup(ProdClass prodClass) {
            // Without a dealer id no coupons can be looked up, so only a toast is shown.
            if (prodClass.getDealerInfo() == null || TextUtils.isEmpty(prodClass.getDealerInfo().getDealerid())) {

                WinToast.show(mActivity, mActivity.getString(R.string.winretail_coupon_no_to_order));

            } else {
                String dealerId = prodClass.getDealerInfo().getDealerid();
                // Recorded before the load check, so it changes even when the coupons are not
                // ready yet.
                mCurrentProdClass = prodClass;
                ArrayList<M763Response> availableCoupons = mCoupons
                        .get(dealerId);
                if (availableCoupons == null) {
                    // 优惠券未加载完成
                    WinToast.show(mActivity, mActivity.getString(R.string.winretail_coupon_to_load));
                } else {
                    // Hands a copy to the chooser instead of the loaded list itself.
                    availableCoupons = getAvailableCoupons(dealerId, prodClass);
                    toSelectCoupon(dealerId,
                            availableCoupons, prodClass);
                }
            }
        }

        @Override
        public void jumpToOrderDetail(ProdClass prodClass) {
            WinStatHelper.getInstance().addClickEvent("click_preorder_goodslist",
                    "page_preorder", "",
                    mActivity.getString(R.string.CLICK_PREORDER_GOODSLIST));
            Intent intent = new Intent(mActivity, PreOrderDetailFragment.class);
            intent.putExtra("extra_dealer_id",
                    prodClass.getDealerInfo().getDealerid());
            // The product list is cast to ArrayList because putParcelableArrayListExtra takes that
            // type.
            intent.putParcelableArrayListExtra("extra_prod_list",
                    (ArrayList) prodClass.getProdInfos());
            NaviEngine.doJumpForward(mActivity, intent);
        }

        /**
         * 切换支付方式，付款方式改变，清除优惠券，刷新可用优惠券
         */
        @Override
        public void switchPayMode(ProdClass prodClass) {
            // 删除优惠券选择，并刷新可用优惠券
            String dealerId = prodClass.getDealerInfo().getDealerid();
            // Clears the flag on each loaded coupon that is in the dealer's selection, then
            // removes the dealer's entry; if either list is missing, the entry is kept.
            if (mSelectedCouponMap.containsKey(dealerId)) {
                ArrayList<M763Response> dealerCoupons = mCoupons.get(dealerId);
                ArrayList<M763Response> selectedCoupons = mSelectedCouponMap.get(dealerId);

                if (dealerCoupons != null && selectedCoupons != null) {
                    for (M763Response coupon : dealerCoupons) {
                        if (selectedCoupons.indexOf(coupon) < 0) {
                            // 非已选中优惠券
                            continue;
                        }
                        // 将dealerCoupons中的选中状态刷新
                        coupon.setIsSelected(0);
                    }
                    mSelectedCouponMap.remove(dealerId);
                }
            }
            // The copy holds the same objects as mCoupons, so resetSelectedCoupons copies no flags
            // and only rebuilds the selection from coupons still flagged 1.
            ArrayList<M763Response> availableCoupons = getAvailableCoupons(dealerId, prodClass);
            // dealerid的选中优惠券刷新
            resetSelectedCoupons(dealerId, availableCoupons);
            // 更新优惠券个数
            prodClass.setNum("" + availableCoupons.size());
            // mViewListener must be set before a pay-mode switch, because it is called here
            // without a null check.
            mViewListener.refreshCoupon(prodClass, availableCoupons);

            // 验证是否提示修改支付方式
            if (prodClass.getPayMode().equals("2")) {
                int showPayOnlineMsg = UtilsSharedPreferencesCommonSetting
                        .getIntValue("saler_pay_online_msg");
                if (showPayOnlineMsg != 1) {
                    UtilsSharedPreferencesCommonSetting.setIntValue(
                            "saler_pay_online_msg", 1);
                    // 弹框
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final IActivityDialog activityDialog = (IActivityDialog) mActivity;
                            WinDialogParam param = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL);

                            param.setMsgTxt(mActivity.getString(R.string.order_commit_pay_online_msg));

                            activityDialog.createDialog(param).show();
                        }
                    });
                }
            }
        }

        // Opens a tree-code navigation target and passes the dealer's id and name as extras.
        @Override
        public void checkDealerMore(ProdClass prodClass) {
            Bundle extraBundle = new Bundle();
            extraBundle.putString("key_dealer", prodClass.getDealerInfo().getDealerid());
            extraBundle.putString("key_dealer_name", prodClass.getDealerInfo().getDealername());
            NaviTreecodeJump tracodeJumper = new NaviTreecodeJump(mActivity);
            tracodeJumper.setExtraBundle(extraBundle);
            tracodeJumper.doJump("jxszizhushangjiapinpai");
        }

        // Forwarded only when a view listener has been set; otherwise the call is dropped.
        @Override
        public void datalist(ArrayList<String> str, int pos) {
            if (mViewListener != null) {
                mViewListener.datalist(str, pos);
            }
        }

        @Override
        public void onOfflineOrderTypeClick(TextView tv) {
            if (mViewListener != null) {
                mViewListener.onOrderTypeClick(tv);
            }
        }

    };

    /**
     * Callbacks to the screen that owns the list: a coupon list and count refresh after a pay-mode
     * switch, offline order type taps, and row data lists.
     */
    public interface IViewListener {
        void refreshCoupon(ProdClass prodClass, ArrayList<M763Response> consponList);

        void onOrderTypeClick(TextView tv);

        void datalist(ArrayList<String> str, int pos);
    }
}
