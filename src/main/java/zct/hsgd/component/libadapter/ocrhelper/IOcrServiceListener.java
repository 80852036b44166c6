package zct.hsgd.component.libadapter.ocrhelper;

/**
 * Result of a text recognition (the recognized text as JSON).
 */
public interface IOcrServiceListener {

    void onResult(String result);
}
