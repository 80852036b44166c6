// Stand-in for the Baidu OCR SDK's ID card result (the SDK is not served by any registry).
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private final String mImageStatus;
    private final Word mIdNumber;
    private final Word mName;
    private final Word mExpiryDate;

    public IDCardResult(String imageStatus, Word idNumber, Word name, Word expiryDate) {
        mImageStatus = imageStatus;
        mIdNumber = idNumber;
        mName = name;
        mExpiryDate = expiryDate;
    }

    public String getImageStatus() {
        return mImageStatus;
    }

    public Word getIdNumber() {
        return mIdNumber;
    }

    public Word getName() {
        return mName;
    }

    public Word getExpiryDate() {
        return mExpiryDate;
    }
}
