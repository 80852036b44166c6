/*
 * Carries one skip code string for a request, set and read through its accessors.
 */
package zct.hsgd.component.protocol.p7xx.model;

/**
 * 描述: 口令
 */
public class M7688Request {

    private String skipCode;

    public String getSkipCode() {
        return skipCode;
    }

    public void setSkipCode(String skipCode) {
        this.skipCode = skipCode;
    }
}
