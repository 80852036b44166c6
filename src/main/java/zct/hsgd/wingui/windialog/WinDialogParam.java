/*
 * Holds every setting for building a WinDialog through chained setters, each of which returns
 * this. WinMessageDialog is in the same package and reads the package-private fields directly in
 * its constructor. For most numeric and string fields it treats 0, null or empty as "not set" and
 * keeps the layout's default. Only the type is needed up front. A few fields start with non-zero
 * defaults: the title row is shown, the right and close buttons are VISIBLE, and the priority is
 * PRIORITY_1.
 */
package zct.hsgd.wingui.windialog;

import android.graphics.Bitmap;

public class WinDialogParam {
    
    /**
     * Type codes: 11 to 14 are single-button message variants, 21 to 24 are two-button confirm
     * variants, and 1 is a blank dialog. WinMessageDialog gives 12, 13 and 14 their own layouts
     * and sends every other code, 11 included, to its default layout.
     */
    static public final int MESSAGE_NORMAL = 11; //title msg left btn
    
    static public final int MESSAGE_SCROLLABLE_MSG = 12; //title msg left btn|scrollable message

    static public final int MESSAGE_SCROLLABLE_MSG_CANCEL_BTN_PLACED_ON_RIGHTTOP = 13; //title msg left btn|scrollable message|cancel btn placed on right top

    static public final int MESSAGE_NORMAL_HXD_SIMPLE = 14;
    
    static public final int CONFIRM_NORMAL = 21; //title msg left right{左右钮}

    static public final int CONFIRM_CANCEL_BTN_PLACED_ON_RIGHTTOP = 22; //title msg left right|cancel btn placed on right top{x钮}
    
    static public final int CONFIRM_SCROLLABLE_MSG = 23;

    static public final int CONFIRM_SCROLLABLE_WEBVIEW = 24;

    static public final int BLANK_NORMAL = 1;

    /**
     * Values returned by getPriority; a new param starts at PRIORITY_1.
     */
    static public final int PRIORITY_0 = 0;

    static public final int PRIORITY_1 = 1;
    
    /**
     * WinMessageDialog reads this only in its constructor to pick a layout, so setType must come
     * before the dialog is built.
     */
    int type;
    int windowType;
    int bgresid;
    int height;
    /**
     * Fractions of screen width and height, where 0 means unset: WinMessageDialog then uses 0.75
     * of the width and leaves the height alone. For example, 0.9 on a 1080-pixel-wide screen gives
     * a 972-pixel dialog.
     */
    float widthratio;
    float heighratio;
    int layoutResid;
    int mainViewBgResId;
    int msgImageResid;
    /**
     * Colors, gravity and text size use 0 as "not set", and the dialog applies them only when
     * non-zero, so a value whose int is 0 is never passed through these fields.
     */
    int msgViewTextColor;
    Bitmap msgImageViewBmp;
    /**
     * When non-null, these views replace all children of the dialog's bottom and main layouts.
     */
    android.view.View mBottomView;
    android.view.View mMainView;
    /**
     * Defaults to true; false hides the whole title row, not just the title text.
     */
    boolean showTitleLayout = true;
    int titleLeftIcon;
    int msgTxtType;
    int rightBtnVisibility = android.view.View.VISIBLE;
    String titleTxt;
    String msgTxt;
    String cancelBtnTxt;
    String okBtnTxt;
    String mUrl;
    /**
     * In WinMessageDialog, onDismiss runs on any dismissal, while onOK runs on a button click only
     * when okOnClick is null.
     */
    Runnable onDismiss;
    Runnable onCancel;
    Runnable onOK;
    /**
     * Takes precedence over onOK and suppresses the automatic dismiss, so the listener must close
     * the dialog it receives.
     */
    WinDialog.IWinDialogOnClick okOnClick;
    WinDialog.IWinDialogOnClick cancelOnClick;
    /**
     * Both default to false, so a dialog built from a fresh param ignores back presses and outside
     * touches until these are set.
     */
    boolean cancelableonback;
    boolean cancelableonoutside;
    /**
     * The type is the only required value; other fields keep their defaults until a chained setter
     * changes them.
     */
    public WinDialogParam(int type) {
        this.type = type;
    }
    int mOkBtnTextColor;

    int mMsgViewGravity;

    /**
     * When true, the message gravity is kept as set instead of being re-centered when the dialog
     * shows.
     */
    boolean disablemsgviewgravity;

    /**
     * Interpreted as sp by WinMessageDialog.
     */
    int msgtxtsize;

    public int getPriority() {
        return priority;
    }

    public WinDialogParam setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Declared after its accessors, but field initializers still set it to PRIORITY_1 when the
     * object is built.
     */
    int priority = PRIORITY_1;

    public boolean isDisablemsgviewgravity() {
        return disablemsgviewgravity;
    }

    public WinDialogParam setDisablemsgviewgravity(boolean disablemsgviewgravity) {
        this.disablemsgviewgravity = disablemsgviewgravity;
        return this;
    }

    public float getWidthratio() {
        return widthratio;
    }

    public WinDialogParam setWidthratio(float widthratio) {
        this.widthratio = widthratio;
        return this;
    }

    public float getHeighratio() {
        return heighratio;
    }

    public WinDialogParam setHeighratio(float heighratio) {
        this.heighratio = heighratio;
        return this;
    }

    public  WinDialogParam setType(int type){
        this.type = type;
        return this;
    }

    public WinDialogParam setMsgImageResid(int msgImageResid) {
        this.msgImageResid = msgImageResid;
        return this;
    }
    
    public WinDialogParam setCancelBtnTxt(String cancelBtnTxt) {
        this.cancelBtnTxt = cancelBtnTxt;
        return this;
    }

    public WinDialogParam setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
        return this;
    }

    public WinDialogParam setMsgTxtType(int msgTxtType) {
        this.msgTxtType = msgTxtType;
        return this;
    }

    public WinDialogParam setUrl(String mUrl) {
        this.mUrl = mUrl;
        return this;
    }

    public WinDialogParam setHeight(int height) {
        this.height = height;
        return this;
    }

    public WinDialogParam setOkOnClick(WinDialog.IWinDialogOnClick okOnClick) {
        this.okOnClick = okOnClick;
        return this;
    }

    public WinDialogParam setCancelOnClick(WinDialog.IWinDialogOnClick cancelOnClick) {
        this.cancelOnClick = cancelOnClick;
        return this;
    }

    public WinDialogParam setRightBtnVisibility(int rightBtnVisibility) {
        this.rightBtnVisibility = rightBtnVisibility;
        return this;
    }

    public WinDialogParam setLayoutResid(int layoutResid) {
        this.layoutResid = layoutResid;
        return this;
    }
    /**
     * When true, WinMessageDialog sets its window to TYPE_SYSTEM_ALERT; a non-zero windowType wins
     * because the dialog applies it afterwards.
     */
    boolean mSysWindowType = false;

    public WinDialogParam setmSysWindowType(boolean mSysWindowType) {
        this.mSysWindowType = mSysWindowType;
        return this;
    }
    
    public WinDialogParam setOkBtnTxt(String okBtnTxt) {
        this.okBtnTxt = okBtnTxt;
        return this;
    }
    
    public WinDialogParam setOnOK(Runnable onOK) {
        this.onOK = onOK;
        return this;
    } 

    public WinDialogParam setMainViewBgResId(int mainViewBgResId) {
        this.mainViewBgResId = mainViewBgResId;
        return this;
    }   
    
    public WinDialogParam setMsgViewTextColor(int msgViewTextColor) {
        this.msgViewTextColor = msgViewTextColor;
        return this;
    }   
    
    public WinDialogParam setmOkBtnTextColor(int mOkBtnTextColor) {
        this.mOkBtnTextColor = mOkBtnTextColor;
        return this;
    }
    
    public WinDialogParam setmMsgViewGravity(int mMsgViewGravity) {
        this.mMsgViewGravity = mMsgViewGravity;
        return this;
    }   

    public WinDialogParam setShowTitleLayout(boolean showTitleLayout) {
        this.showTitleLayout = showTitleLayout;
        return this;
    }
    
    public WinDialogParam setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
        return this;
    }
    
    public WinDialogParam setTitleLeftIcon(int titleLeftIcon) {
        this.titleLeftIcon = titleLeftIcon;
        return this;
    }
    
    public WinDialogParam setMsgTxt(String msgTxt) {
        this.msgTxt = msgTxt;
        return this;
    }
    
    public WinDialogParam setOnDismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
        return this;
    }
    
    
    public WinDialogParam setCancelableOnBack(boolean cancelableonback) {
        this.cancelableonback = cancelableonback;
        return this;
    }

    public WinDialogParam setCancelableonoutside(boolean mCancelableonoutside) {
        this.cancelableonoutside = mCancelableonoutside;
        return this;
    }
    public WinDialogParam setWindowType(int mWindowType) {
        this.windowType = mWindowType;
        return this;
    }
    
    public WinDialogParam setMsgImageViewBmp(Bitmap msgImageViewBmp) {
        this.msgImageViewBmp = msgImageViewBmp;
        return this;
    }

    public WinDialogParam setmMainView(android.view.View mMainView) {
        this.mMainView = mMainView;
        return this;
    }
    public WinDialogParam setBottomView(android.view.View mBottomView) {
        this.mBottomView = mBottomView;
        return this;
    }
    public WinDialogParam setBgresid(int bgresid) {
        this.bgresid = bgresid;
        return this;
    }
    public WinDialogParam setMsgTextSize(int msgtxtsize){
        this.msgtxtsize = msgtxtsize;
        return this;
    }

    /**
     * Close-button visibility as a View constant, VISIBLE by default.
     */
    int mCloseBtnVis = android.view.View.VISIBLE;

    public int getCloseBtnVis() {
        return mCloseBtnVis;
    }

    public WinDialogParam setCloseBtnVis(int mCloseBtnVis) {
        this.mCloseBtnVis = mCloseBtnVis;
        return this;
    }
}
