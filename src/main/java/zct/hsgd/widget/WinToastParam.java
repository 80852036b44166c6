/*
 * Mutable settings for one toast, read by WinToast and WinToastImpl; each setter returns this so
 * calls can be chained. The defaults are 2000 ms on screen, gravity -1 (unset), no offsets and no
 * text or icon. The colour fields default to -1, which the renderer turns into white text on a
 * black frame. Text size defaults to 16 sp.
 */
package zct.hsgd.widget;

import android.graphics.drawable.Drawable;

import io.reactivex.functions.Action;

public class WinToastParam {

    /**
     * Milliseconds the toast stays up before WinToast cancels it; another 500 ms passes before the
     * next toast can start.
     */
    private int showTime = 2000;
    /**
     * An android.view.Gravity value; -1 leaves the position to the system unless an offset is
     * positive.
     */
    private int gravity = -1;
    private int xoffset = 0;
    private int yoffset = 0;
    /**
     * String resource id; the renderer only uses values above 0.
     */
    private int msgid = -1;
    private Drawable icon = null;
    /**
     * Drawable resource id; values above 0 take precedence over icon.
     */
    private int iconid = -1;
    /**
     * This field and toastBackgroundColor hold colour resource ids, not colour values; -1 selects
     * the renderer's default.
     */
    private int toastTextColor = -1;
    /**
     * A value of 0 makes the renderer use 18 sp instead.
     */
    private int toastTextSize = 16;
    private int toastBackgroundColor = -1;
    private String msg = null;
    /**
     * Runs on the main thread after the toast is cancelled and before the next toast can start; if
     * it is null, nothing runs.
     */
    private Action actionAfterToastDismissed;

    /**
     * Set by appendB; toasts with this mark survive cleanFragmentToast and replaceF but not
     * replaceAll.
     */
    private boolean backgroundToast = false;

    public WinToastParam(){

    }

    public boolean isBackgroundToast() {
        return backgroundToast;
    }

    public WinToastParam setBackgroundToast() {
        this.backgroundToast = true;
        return this;
    }

    public int getShowTime() {
        return showTime;
    }

    public WinToastParam setShowTime(int showTime) {
        this.showTime = showTime;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public WinToastParam setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public int getXoffset() {
        return xoffset;
    }

    public WinToastParam setXoffset(int xoffset) {
        this.xoffset = xoffset;
        return this;
    }

    public int getYoffset() {
        return yoffset;
    }

    public WinToastParam setYoffset(int yoffset) {
        this.yoffset = yoffset;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public WinToastParam setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public int getMsgid() {
        return msgid;
    }

    public WinToastParam setMsgid(int msgid) {
        this.msgid = msgid;
        return this;
    }

    public Drawable getIcon() {
        return icon;
    }

    public WinToastParam setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public int getIconid() {
        return iconid;
    }

    public WinToastParam setIconid(int iconid) {
        this.iconid = iconid;
        return this;
    }

    public int getToastTextColor() {
        return toastTextColor;
    }

    public WinToastParam setToastTextColor(int toastTextColor) {
        this.toastTextColor = toastTextColor;
        return this;
    }

    public int getToastTextSize() {
        return toastTextSize;
    }

    public WinToastParam setToastTextSize(int toastTextSize) {
        this.toastTextSize = toastTextSize;
        return this;
    }

    public int getToastBackgroundColor() {
        return toastBackgroundColor;
    }

    public WinToastParam setToastBackgroundColor(int toastBackgroundColor) {
        this.toastBackgroundColor = toastBackgroundColor;
        return this;
    }

    public Action getActionAfterToastDismissed() {
        return actionAfterToastDismissed;
    }

    public WinToastParam setActionAfterToastDismissed(Action actionAfterToastDismissed) {
        this.actionAfterToastDismissed = actionAfterToastDismissed;
        return this;
    }
}
