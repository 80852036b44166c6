/*
 * Declares what a shelf SKU item exposes: its identity and display text, the selling price in both
 * string and BigDecimal form, a price tip, the inventory count, and the store product entries that
 * belong to the SKU. Mutable parts come with getters and setters.
 */
package zct.hsgd.component.protocol.winretailrb.shelf;

import java.math.BigDecimal;
import java.util.List;

import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol;

public interface ISkuItem {

    String getCategoryId();

    String getSkuCode();

    String getSkuImage();

    /**
     * sku 名称
     *
     * @return
     */
    String getProdName();

    /**
     * 站规sku金额
     * 注意：这个是string 类型字段，使用之前请用getSellMoneyBigDecimal()
     *
     * @return
     */
    String getSellMoney();

    void setSellMoney(String price);

    /**
     * 属性描述
     *
     * @return
     */
    String getSkuAttributeOption();

    String getExpirationDate();

    BigDecimal getSellMoneyBigDecimal();

    void setSellBigMoney(BigDecimal money);

    BigDecimal getPriceTip();

    void setPriceTip(BigDecimal bigDecimal);

    String getProdDetail();

    void setProdDetail(String prodDetail);

    /**
     * Uses the same Products type that StoreProdOperate.Prod serializes under
     * storeProductItemList.
     */
    List<WinGetMyCommondityProtocol.MyCommondityPojo.Products> getStoreProductItemList();

    void setStoreProductItemList(List<WinGetMyCommondityProtocol.MyCommondityPojo.Products> list);

    int getInventory();

    void setInventory(int iInventory);
}
