/*
 * Maps a bank code and name from JSON and presents them through WeelIml, with the code as the id
 * and the name as the display name.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import zct.hsgd.widget.WeelIml;

public class BankInfo implements WeelIml {
    @SerializedName("bankCode")
    @Expose
    private String mBankCode;
    @SerializedName("bankName")
    @Expose
    private String mBankName;

    public String getBankCode() {
        return mBankCode;
    }

    public void setBankCode(String bankCode) {
        mBankCode = bankCode;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    @Override
    public String getId() {
        return mBankCode;
    }

    @Override
    public String getName() {
        return mBankName;
    }

    /**
     * Selection is never stored: this always reports false, and setIsSelected discards its
     * argument.
     */
    @Override
    public boolean isIsSelected() {
        return false;
    }

    @Override
    public void setIsSelected(boolean isSelected) {

    }
}
