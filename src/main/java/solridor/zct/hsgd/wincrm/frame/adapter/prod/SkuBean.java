package solridor.zct.hsgd.wincrm.frame.adapter.prod;

/**
 * One SKU row of the receiving and selling screens: code and name from the server, the ordered
 * quantity, the count scanned so far and the raw scanned code.
 */
public class SkuBean {

    private String mSkuCode;
    private String mSkuName;
    private String mSkuQuantity;
    private String mSkuNums;
    private String mScanResult;

    public String getSkuCode() {
        return mSkuCode;
    }

    public void setSkuCode(String skuCode) {
        mSkuCode = skuCode;
    }

    public String getSkuName() {
        return mSkuName;
    }

    public void setSkuName(String skuName) {
        mSkuName = skuName;
    }

    public String getSkuQuantity() {
        return mSkuQuantity;
    }

    public void setSkuQuantity(String skuQuantity) {
        mSkuQuantity = skuQuantity;
    }

    public String getSkuNums() {
        return mSkuNums;
    }

    public void setSkuNums(String skuNums) {
        mSkuNums = skuNums;
    }

    public String getScanResult() {
        return mScanResult;
    }

    public void setScanResult(String scanResult) {
        mScanResult = scanResult;
    }
}
