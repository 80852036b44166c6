// Stand-in for the Baidu OCR SDK's request parameters (the SDK is not served by any registry).
package com.baidu.ocr.sdk.model;

import java.io.File;

public class OcrRequestParams {
    private File mImageFile;

    public void setImageFile(File imageFile) {
        mImageFile = imageFile;
    }

    public File getImageFile() {
        return mImageFile;
    }
}
