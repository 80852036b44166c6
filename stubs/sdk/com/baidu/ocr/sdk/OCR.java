// Stand-in for the Baidu OCR SDK's entry point. The recognition service is a remote service that
// cannot be had here: this plain stand-in checks what it is handed (credentials, a readable image)
// and answers through the caller's listener on the main thread. It recognises no text, so a
// readable image comes back with no words found; an unreadable one comes back as an error.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;
import java.util.UUID;

public class OCR {
    private static OCR sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OCR();
        }
        return sInstance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context,
                                        String ak, String sk) {
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            fail(listener, new OCRError(OCRError.NO_CREDENTIALS, "API key and secret key are required"));
            return;
        }
        deliver(listener, new AccessToken(UUID.randomUUID().toString()));
    }

    public void recognizeBusinessLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        if (readable(params, listener)) {
            deliver(listener, new OcrResponseResult("{\"words_result_num\":0,\"words_result\":{}}"));
        }
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        if (readable(params, listener)) {
            deliver(listener, new BankCardResult("", ""));
        }
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        if (readable(params, listener)) {
            deliver(listener, new IDCardResult("unknown", null, null, null));
        }
    }

    private boolean readable(OcrRequestParams params, OnResultListener<?> listener) {
        File file = params == null ? null : params.getImageFile();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (file != null && file.isFile()) {
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
        if (options.outWidth <= 0) {
            fail(listener, new OCRError(OCRError.IMAGE_FILE_NOT_READABLE, "image file is not readable"));
            return false;
        }
        return true;
    }

    private <T> void deliver(final OnResultListener<T> listener, final T result) {
        mMainHandler.post(() -> listener.onResult(result));
    }

    private void fail(final OnResultListener<?> listener, final OCRError error) {
        mMainHandler.post(() -> listener.onError(error));
    }
}
