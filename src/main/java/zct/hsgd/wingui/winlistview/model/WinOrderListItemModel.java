/*
 * Holds the display values for one order row: status, time, company name and icon resource id, an
 * external link, product counts, payment type, amount strings, product image URLs and the buttons
 * for its action bar. Every field is public and each setter stores its argument as given, without
 * checks, copies or defaults, so unset fields stay null or zero.
 */
package zct.hsgd.wingui.winlistview.model;

import android.widget.Button;

import java.util.List;

public class WinOrderListItemModel {

    /**
     * 订单状态
     */
    public String mOrderStatusStr;
    /**
     * 订单成交 时间
     */
    public String mOrderTimeStr;
    /**
     * 供应商名称
     */
    public String mCompanyName;
    /**
     * 供应商图标
     */
    public int mCompanyIcon;
    /**
     * 外链
     */
    public String mOrderPromotionUrl;
    /**
     * 订单商品类型
     */
    public int mOrderProductsTypeCount;
    /**
     * 订单商品总数
     */
    public int mOrderProductsTotalCount;
    /**
     * 支付方式
     */
    public String mOrderPayTypeStr;
    /**
     * 订单总金额
     */
    public String mOrderMoenyStr;

    public String mOrderMoneyReduceStr;
    /**
     * 商品图片路径
     */
    public String[] mOrderProductsImageUrls;

    /**
     * 操作栏按钮
     */
    public List<Button> mBtnList;

    public void setOrderStatusStr(String orderStatusStr) {
        mOrderStatusStr = orderStatusStr;
    }

    public void setOrderTimeStr(String orderTimeStr) {
        mOrderTimeStr = orderTimeStr;
    }

    public void setCompanyName(String companyName) {
        mCompanyName = companyName;
    }

    public void setCompanyIcon(int companyIcon) {
        mCompanyIcon = companyIcon;
    }

    public void setOrderProductsTypeCount(int orderProductsTypeCount) {
        mOrderProductsTypeCount = orderProductsTypeCount;
    }

    public void setOrderProductsTotalCount(int orderProductsTotalCount) {
        mOrderProductsTotalCount = orderProductsTotalCount;
    }

    public void setOrderPayTypeStr(String orderPayTypeStr) {
        mOrderPayTypeStr = orderPayTypeStr;
    }

    public void setOrderMoenyStr(String orderMoenyStr) {
        mOrderMoenyStr = orderMoenyStr;
    }

    /**
     * The array reference is kept, so later changes the caller makes to the array show up here.
     */
    public void setOrderProductsImageUrls(String[] orderProductsImageUrls) {
        mOrderProductsImageUrls = orderProductsImageUrls;
    }

    public void setOrderPromotionUrl(String orderPromotionUrl) {
        mOrderPromotionUrl = orderPromotionUrl;
    }

    /**
     * Holds Android Button views directly, so the model keeps those views and their Context
     * reachable for as long as it lives.
     */
    public void setBtnList(List<Button> btnList) {
        mBtnList = btnList;
    }

    public void setOrderMoneyReduceStr(String orderMoneyReduceStr) {
        mOrderMoneyReduceStr = orderMoneyReduceStr;
    }
}
