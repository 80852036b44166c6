// Stand-in for the Baidu OCR SDK's error (the SDK is not served by any registry).
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** No readable image file was handed in. */
    public static final int IMAGE_FILE_NOT_READABLE = 216200;
    /** The access token was requested without an API key or secret key. */
    public static final int NO_CREDENTIALS = 110;

    private final int mErrorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
