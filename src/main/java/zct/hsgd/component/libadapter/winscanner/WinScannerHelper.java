/*
 * Reaches the scanner module through reflection, looking classes up by name, so an absent class
 * yields a logged error and null instead of a link failure. getIntent and getIntent2015 turn a
 * ScannerParam into a launch intent with extras. getScanResult reads the code back from a result
 * intent. The bitmap methods call static generator methods by name.
 */
package zct.hsgd.component.libadapter.winscanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import zct.hsgd.component.R;
import zct.hsgd.winbase.libadapter.winscannersdk.ScannerParam;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;

public class WinScannerHelper {

    /**
     * Unmodifiable list of ten 1-D format names, built by list().
     */
    public static final Collection<String> ONE_D_CODE_TYPES = list("UPC_A", "UPC_E", "EAN_8",
            "EAN_13", "CODE_39", "CODE_93", "CODE_128", "ITF", "RSS_14", "RSS_EXPANDED");

    public static final Collection<String> ONE_D_CODE_TYPES_SIMPLE = list("UPC_A", "UPC_E", "EAN_8",
            "EAN_13", "CODE_39", "CODE_93", "CODE_128", "ITF", "RSS_14", "RSS_EXPANDED");
    
    /**
     * Immutable one-element set; UtilsScan adds it to ScannerParam.formats when QR scanning is on.
     */
    public static final Collection<String> QR_CODE_TYPES = Collections.singleton("QR_CODE");

    /**
     * Returns null when neither QR nor 1-D scanning is enabled, when type has no case (3, 4,
     * negatives or above 9), or when the chosen class cannot be loaded.
     */
    public static Intent getIntent(Activity activity, ScannerParam param,int type) {
        if (!param.scanQR && !param.scan1Dim) {// 没有设置扫描样式
            return null;
        }
        Class<?> localClass = null;
        try {
        	// Each type selects one scanner screen; UtilsScan uses 5 for its 1-D view and 6 for
        	// its QR view.
        	switch (type) {//根据type切换扫码类型
			case 0:
				localClass = Class.forName("zct.hsgd.winscanner.WinScannerForSample");
				break;
			case 1:
				localClass = Class.forName("zct.hsgd.winscanner.WinScannerForCustomize");//扫一扫自定义界面
				break;
			case 2:
				localClass = Class.forName("zct.hsgd.winscanner.WinScannerActivity");
				break;
            case 5:
                localClass = Class.forName("zct.hsgd.winscanner.WinScannerForSearch");//扫一扫去搜索
                break;
            case 6:
                localClass=Class.forName("zct.hsgd.winscanner.WinScannerForQrCode");
                break;
            case 7:
                localClass = Class.forName("zct.hsgd.winscanner.WinScannerForCustomizeNew");//扫一扫自定义界面
                break;
            case 8:
                localClass=Class.forName("zct.hsgd.winscanner.WinScannerForShelfSale");
                break;
            case 9:
                localClass = Class.forName("zct.hsgd.winscanner.HuaweiScanActivity");
                break;
			default:
				return null;
			}
            Intent intent = new Intent(activity, localClass);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // CLEAR_TOP reuses an existing scanner instance in the task and removes the activities
            // above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            intent.putExtra("scan.qrcode", param.scanQR);
            intent.putExtra("scan.1dim", param.scan1Dim);
            intent.putExtra("scan.tip", param.tipMsg);//文案
            intent.putExtra("scan.lightbutton.show", param.showLightButton);//是否显示闪光灯button
            intent.putExtra("scan.finishOnSuccess", param.finishWhenSuccess);//是否扫描成功之后finish
            intent.putExtra("scan.height", param.height);
            intent.putExtra("scan.width", param.width);
            intent.putExtra("scan.scanner.layout.resid", param.scanner_layout_id);
            intent.putExtra("scan.forwardclass", param.backCls);
            // param.formats is passed as is, whereas getIntent2015 sends one comma-joined string
            // under the same key.
            intent.putExtra("SCAN_FORMATS", param.formats);
            
            return intent;
            
        } catch (ClassNotFoundException e) {
        	WinLog.e(e);
        }
        return null;
    }

    public static String getScanResult(Intent data) {
        // A cancelled scan brings no data, and so no code.
        if (data == null) {
            return null;
        }
        // The "content" extra is preferred. A missing or empty value falls back to "SCAN_RESULT",
        // and the result is null if neither is set.
        String codeNumberStr = data.getStringExtra("content");
        if (TextUtils.isEmpty(codeNumberStr)) {
            // 兼容Zxing用户扫码返回结果的格式

            codeNumberStr = data.getStringExtra("SCAN_RESULT");
        }

        return codeNumberStr;
    }

    /**
     * Arrays.asList wraps the varargs array, and the unmodifiable wrapper rejects add, remove and
     * set.
     */
    private static List<String> list(String... values) {
        return Collections.unmodifiableList(Arrays.asList(values));
    }

    /**
     * 生成2015版的Intent
     */
    public static Intent getIntent2015(Activity activity, ScannerParam param) {
        try {
            Class<?> localClass = Class.forName("zct.hsgd.winscanner.WinScannerActivity2015");
            Intent intent = new Intent(activity, localClass);
            // The default prompt is written into param itself, so the caller's object keeps it
            // afterwards.
            if (TextUtils.isEmpty(param.tipMsg)) {
                param.tipMsg = activity.getString(R.string.scan_picture_in_aperture);
            }
            intent.putExtra("PROMPT_MESSAGE", param.tipMsg);
            intent.putExtra("scanner_titlebar_text", param.titleBar);
            intent.putExtra("show_scanned_bmp", false);
            
            // Frame size comes from the screen width. For 1080, QR gives 540 x 540 and 1-D gives
            // 980 x 360; with both flags set the 1-D values win because they are written last.
            int width = UtilsScreen.getScreenWidth(activity);
            if (param.scanQR) {
                intent.putExtra("scan.width", width / 2);
                intent.putExtra("scan.height", width / 2);
            }
            if (param.scan1Dim) {
                intent.putExtra("scan.width", width - 100);
                intent.putExtra("scan.height", width / 3);
            }
            
            // Joins formats with commas, so [EAN_13, EAN_8] becomes "EAN_13,EAN_8"; an empty list
            // gives "".
            StringBuilder formats = new StringBuilder();
            for(String format : param.formats) {
                if(formats.length() > 0) {
                    formats.append(',');
                }
                formats.append(format);
            }
            intent.putExtra("SCAN_FORMATS", formats.toString());
            
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            return intent;
        } catch (Throwable e) {
            WinLog.e(e);
        }
        return null;
    }
    
    /**
     * 生成二维码。
     * @param str
     *            需要编码的文字。
     * @param widthAndHeight
     *            要生成图片的高及宽。
     * @return 如果成功将返回一 Bitmap 对象，否则返回 null。
     */
    public static Bitmap createQrCodeBitmap(String str, int widthAndHeight) {
        // Square bitmap, with 0 passed for both colours.
        return createQrCodeBitmap(str, widthAndHeight, widthAndHeight, 0, 0);
    }
    
    /**
     * 生成二维码。
     * 
     * @param str
     *            需要编码的文字。
     * @param width
     *            要生成图片的宽。
     * @param heigth
     *            要生成图片的高。
     * @param backColor
     *            背景色
     * @param fillColor
     *            条码填充色
     * 
     * @return 如果成功将返回一 Bitmap 对象，否则返回 null。
     */
    public static Bitmap createQrCodeBitmap(String str, int width, int heigth, int backColor, int fillColor) {
        Bitmap result = null;
        try {
            Class<?> localClass = Class.forName("zct.hsgd.winscanner.utils.QRCodeHelper");
            // The static method is found by its exact signature. Any lookup or call failure is
            // logged and null is returned, including an exception thrown inside the generator,
            // which arrives wrapped in InvocationTargetException.
            @SuppressWarnings("unchecked")
            Method method = localClass.getMethod("createQRBitmap", new Class[] { String.class, int.class, int.class, int.class, int.class });
            result = (Bitmap)method.invoke(null, new Object[] { str, width, heigth, backColor, fillColor });
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }

        return result;
    }
    
    /**
     * 生成一维码
     * 
     * @param str
     *            需要编码的文字。
     * @param width
     *            要生成图片的宽。
     * @param heigth
     *            要生成图片的高。
     * 
     * @return 如果成功将返回一 Bitmap 对象，否则返回 null。
     */
    public static Bitmap createODBitmap(String str, int width, int heigth, int backColor, int fillColor, Boolean isShowCodeText) {
        Bitmap result = null;
        try {
            Class<?> localClass = Class.forName("zct.hsgd.winscanner.utils.ODCodeHelper");
            // The method takes a primitive boolean while isShowCodeText is a Boolean. invoke
            // unboxes it, so a null flag makes invoke throw IllegalArgumentException, which is
            // logged and yields null.
            @SuppressWarnings("unchecked")
            Method method = localClass.getMethod("createODBitmap", new Class[] { String.class, int.class, int.class, int.class, int.class,
                    boolean.class });
            // The target is null because the method is static.
            result = (Bitmap)method.invoke(null, new Object[] { str, width, heigth, backColor, fillColor, isShowCodeText });
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }

        return result;
    }

    /**
     * 获取促销扫码的Activity
     */
    public static Class<?> getSalesPromotionScanAcvivity() {
        // Returns the promotion scan activity class, or null when it cannot be loaded.
        Class<?> localClass = null;
        try {
            localClass = Class.forName("zct.hsgd.winscanner.application.scan.SalesPromotionScanAcvivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return localClass;
    }
}
