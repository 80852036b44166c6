// Stand-in for the Baidu OCR SDK's recognised word (the SDK is not served by any registry).
package com.baidu.ocr.sdk.model;

public class Word {
    private final String mWords;

    public Word(String words) {
        mWords = words;
    }

    public String getWords() {
        return mWords;
    }
}
