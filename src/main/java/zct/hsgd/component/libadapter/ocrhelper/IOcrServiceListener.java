package zct.hsgd.component.libadapter.ocrhelper;

/**
 * Result of a text recognition (the recognized text as JSON), or the message of a failed one.
 */
public interface IOcrServiceListener {

    void onResult(String result);

    void onFailResult(String message);
}
