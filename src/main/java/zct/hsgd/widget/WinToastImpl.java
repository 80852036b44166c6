/*
 * Renders one WinToastParam as an Android toast with a custom view, and keeps the last toast so it
 * can be cancelled. showToast inflates the toast layout and fills in the text, text colour and
 * size, tinted background and icon from the param. It then applies gravity, cancels any earlier
 * toast and shows the new one. cleanToast cancels whatever this instance last showed.
 */
package zct.hsgd.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import zct.hsgd.winbase.R;
import zct.hsgd.winbase.WinBase;

public class WinToastImpl {
    private Toast mToast;

    public WinToastImpl() {
    }

    public void cleanToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Returns false, showing nothing, only when msg is empty, msgid and iconid are both 0 and icon
     * is null; WinToast then moves on to the next toast.
     */
    public boolean showToast(WinToastParam tp) {
        if (TextUtils.isEmpty(tp.getMsg()) && tp.getMsgid() == 0 && tp.getIcon() == null && tp.getIconid() == 0) {
            return false;
        }
        Context context=WinBase.getApplicationContext();

        Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);

        View datepopview = LayoutInflater.from(WinBase.getApplicationContext()).inflate(R.layout.winsdk_win_toast_layout, null);
        ImageView iconImg = (ImageView) datepopview.findViewById(R.id.winsdk_toast_iv);
        TextView textIcon = (TextView) datepopview.findViewById(R.id.winsdk_toast_tv);


        int msgid=tp.getMsgid();
        if (msgid > 0) {
            textIcon.setText(context.getString(msgid));
        }

        // A non-empty msg overrides text set from msgid, e.g. a msgid plus msg "Saved" shows
        // "Saved".
        String msg=tp.getMsg();
        if (!TextUtils.isEmpty(msg)) {
            textIcon.setText(msg);
        }
        int toastTextColor=tp.getToastTextColor();
        // toastTextColor is passed to getColor as a colour resource id, not as an ARGB value; -1
        // falls back to white.
        textIcon.setTextColor(ContextCompat.getColor(context,toastTextColor!= -1?toastTextColor:R.color.white));

        int toastTextSize=tp.getToastTextSize();
        // The size is in sp, and 0 falls back to 18.
        textIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, toastTextSize!=0?toastTextSize:18);
        int toastBackgroundColor=tp.getToastBackgroundColor();

        // The background colour is also a resource id, with -1 meaning black; SRC_IN keeps the
        // frame's shape and paints its pixels in that colour.
        int color=ContextCompat.getColor(context,toastBackgroundColor!= -1?toastBackgroundColor:R.color.black);
       NinePatchDrawable bg =(NinePatchDrawable)AppCompatResources.getDrawable(context,R.drawable.toast_frame);
        bg.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // setBackground exists from API 16; older devices use the deprecated setter.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            datepopview.setBackground(bg);
        }else {
            datepopview.setBackgroundDrawable(bg);
        }

        int iconVisible=View.GONE;

        Drawable drawable = tp.getIcon();
        if (drawable != null) {
            iconVisible = View.VISIBLE;
            iconImg.setImageDrawable(drawable);
        }

        // An icon resource id above 0 replaces a drawable that was already set; with neither, the
        // image view stays GONE.
        int iconid = tp.getIconid();
        if (iconid > 0) {
            iconVisible = View.VISIBLE;
            iconImg.setImageResource(iconid);
        }
        iconImg.setVisibility(iconVisible);
        int gr=tp.getGravity();
        int xp=tp.getXoffset();
        int yp=tp.getYoffset();
        // Gravity is applied when it is set (not -1) or when an offset is positive; otherwise the
        // toast keeps the system's default position.
        if (gr > -1||xp>0||yp>0) {
            toast.setGravity(gr,xp, yp);
        }
        toast.setView(datepopview);
        // Cancelling before replacing the reference keeps mToast pointing at the toast on screen,
        // so cleanToast cancels the right one.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = toast;
        mToast.show();
        return true;
    }


}
