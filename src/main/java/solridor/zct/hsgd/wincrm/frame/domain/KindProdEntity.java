/*
 * Carries one page of product items together with that page's number.
 */
package solridor.zct.hsgd.wincrm.frame.domain;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.ProductItem;

public class KindProdEntity {

    private int mPageCount;//页码
    /**
     * The setter stores and the getter returns the same list reference; it stays null and the page
     * number stays 0 until set.
     */
    private List<ProductItem> mProductItemList;

    public int getPageCount() {
        return mPageCount;
    }

    public void setPageCount(int mPageCount) {
        this.mPageCount = mPageCount;
    }

    public List<ProductItem> getProductItemList() {
        return mProductItemList;
    }

    public void setProductItemList(List<ProductItem> mProductItemList) {
        this.mProductItemList = mProductItemList;
    }
}
