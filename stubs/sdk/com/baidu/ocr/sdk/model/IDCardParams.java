// Stand-in for the Baidu OCR SDK's ID card request (the SDK is not served by any registry).
package com.baidu.ocr.sdk.model;

public class IDCardParams extends OcrRequestParams {
    private String mIdCardSide;
    private boolean mDetectDirection;

    public void setIdCardSide(String idCardSide) {
        mIdCardSide = idCardSide;
    }

    public String getIdCardSide() {
        return mIdCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        mDetectDirection = detectDirection;
    }
}
