package zct.hsgd.winbase.libadapter.winscannersdk;

import java.util.ArrayList;

/**
 * 扫码界面参数，由 WinScannerHelper 放进启动扫码界面的 Intent
 */
public class ScannerParam {
    /** 扫二维码 */
    public boolean scanQR;
    /** 扫一维码 */
    public boolean scan1Dim;
    /** 提示文案 */
    public String tipMsg;
    /** 标题栏文字 */
    public String titleBar;
    /** 是否显示闪光灯按钮 */
    public boolean showLightButton;
    /** 扫描成功后是否关闭界面 */
    public boolean finishWhenSuccess = true;
    /** 扫描框宽高 */
    public int width;
    public int height;
    /** 扫码界面布局，0 表示用界面自己的默认布局 */
    public int scanner_layout_id;
    /** 扫描成功后跳转的界面类名 */
    public String backCls;
    /** 支持的码制（BarcodeFormat 名称） */
    public ArrayList<String> formats = new ArrayList<>();
}
