// Stand-in for the Baidu OCR SDK's bank card request (the SDK is not served by any registry).
package com.baidu.ocr.sdk.model;

public class BankCardParams extends OcrRequestParams {
}
