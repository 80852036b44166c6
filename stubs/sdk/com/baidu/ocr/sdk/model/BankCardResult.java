// Stand-in for the Baidu OCR SDK's bank card result (the SDK is not served by any registry).
package com.baidu.ocr.sdk.model;

public class BankCardResult {
    private final String mBankCardNumber;
    private final String mBankName;

    public BankCardResult(String bankCardNumber, String bankName) {
        mBankCardNumber = bankCardNumber;
        mBankName = bankName;
    }

    public String getBankCardNumber() {
        return mBankCardNumber;
    }

    public String getBankName() {
        return mBankName;
    }
}
