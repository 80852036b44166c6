/*
 * Serializable holder for four Alipay strings with plain getters and setters, so the whole set can
 * be written and restored with Java serialization; every field stays null until its setter is
 * called.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class AlipayModel implements Serializable {
    private String mAlipayparter;
    private String mAlipayseller;
    /**
     * The key strings are stored exactly as given; nothing here encodes, trims or checks them.
     */
    private String mAlipayprivatekey;
    private String mAlipaypublickey;

    public String getAlipayparter() {
        return mAlipayparter;
    }

    public void setAlipayparter(String alipayparter) {
        this.mAlipayparter = alipayparter;
    }

    public String getAlipayseller() {
        return mAlipayseller;
    }

    public void setAlipayseller(String alipayseller) {
        this.mAlipayseller = alipayseller;
    }

    public String getAlipayprivatekey() {
        return mAlipayprivatekey;
    }

    public void setAlipayprivatekey(String alipayprivatekey) {
        this.mAlipayprivatekey = alipayprivatekey;
    }

    public String getAlipaypublickey() {
        return mAlipaypublickey;
    }

    public void setAlipaypublickey(String alipaypublickey) {
        this.mAlipaypublickey = alipaypublickey;
    }
}
