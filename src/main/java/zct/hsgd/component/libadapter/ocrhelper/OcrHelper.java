/*
 * Calls static methods of an OCR service class found by name at runtime, passing null as the
 * receiver. If that class cannot be loaded, mHelper stays null, and each reflective call fails
 * inside its own try block: initOcrAccessToken then returns false and the other calls do nothing.
 * The two string checks work on recognized text and do not use the OCR class.
 */
package zct.hsgd.component.libadapter.ocrhelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zct.hsgd.winbase.winlog.WinLog;

public class OcrHelper {
    private Class<?> mHelper;

    public OcrHelper(){
        try {
            mHelper = Class.forName("com.baidu.ocr.util.RecognizeService");
        }
        catch(Exception ex){
            WinLog.e(ex);
        }
    }

    public boolean initOcrAccessToken(){
        try {
            // Unboxes the reflective result; a null or non-Boolean return ends in the catch below
            // and yields false.
            return (boolean)mHelper.getMethod("initAccessToken").invoke(null);
        }
        catch(Exception ex){
            WinLog.e(ex);
        }
        return false;
    }

    public void releaseOcr(){
        try {
            mHelper.getMethod("releaseOcr").invoke(null);
        }
        catch(Exception ex){
            WinLog.e(ex);
        }
    }

    public void recGeneral(String filepath, IOcrServiceListener listener){
        try {
            mHelper.getMethod("recGeneral",String.class,IOcrServiceListener.class).invoke(null,filepath,listener);
        }
        catch(Exception ex){
            WinLog.e(ex);
        }
    }

    public boolean isLicensePhoto(String ocrStr){
        // True when the text holds any one of the listed keywords; a null string throws rather
        // than returning false.
        return ocrStr.contains("执照")||ocrStr.contains("许可")||ocrStr.contains("经营")||ocrStr.contains("社会信用")||ocrStr.contains("公民身份证号码");
    }

    public boolean isSalerStorePhoto(String str){
        // Matches one CJK ideograph in the range U+4E00 to U+9FA5 with a double quote on each
        // side, so text holding one such character wrapped in quotes matches, while two such
        // characters between the same quotes do not.
        Pattern pa = Pattern.compile("\"[\\u4e00-\\u9fa5]\"");
        Matcher m = pa.matcher(str);
        return m.find();
    }
}
