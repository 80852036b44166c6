/*
 * Carries order data between screens as plain fields with getters and setters and no logic. Each
 * setter stores the reference it is given, and each getter hands the same reference back. Every
 * field stays null until it is set.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.p7xx.model.M763Response;

public class OrderConstruct {

    private List<ProdClass> mProdClass;
    private ProdClass mProd;
    private ArrayList<M763Response> mCoupon;
    private String mBinding;
    /**
     * Maps a String key to a coupon list. The reference is kept as given, so changes made through
     * the getter's result are seen by every holder of this object.
     */
    private HashMap<String, ArrayList<M763Response>> mSelectedCouponMap;
    private String mSrMobile;

    /**
     * Stored as is; getProdClass returns this same list, not a copy.
     */
    public void setProdClass(List<ProdClass> prodClass) {
        mProdClass = prodClass;
    }

    public String getSrMobile() {
        return mSrMobile;
    }

    public void setSrMobile(String srMobile) {
        mSrMobile = srMobile;
    }

    public HashMap<String, ArrayList<M763Response>> getSelectedCouponMap() {
        return mSelectedCouponMap;
    }

    public void setSelectedCouponMap(
            HashMap<String, ArrayList<M763Response>> selectedCouponMap) {
        mSelectedCouponMap = selectedCouponMap;
    }

    public String getBinding() {
        return mBinding;
    }

    public void setBinding(String binding) {
        mBinding = binding;
    }

    public ArrayList<M763Response> getCoupon() {
        return mCoupon;
    }

    public void setCoupon(ArrayList<M763Response> coupon) {
        mCoupon = coupon;
    }

    public ProdClass getProd() {
        return mProd;
    }

    public void setProd(ProdClass prod) {
        mProd = prod;
    }

    public List<ProdClass> getProdClass() {
        return mProdClass;
    }
}
