/*
 * Builds a dialog anchored to the bottom of the screen that offers two modes, "WX" and "ONLINE",
 * and reports the choice through IOnSingleSelectedListener. The Builder holds the current choice.
 * create inflates the layout, marks the matching check image, and wires row taps to update both
 * the choice and the images. The finish button dismisses the dialog and reports the choice, while
 * the cancel button, a back press or a tap outside reports a cancel. The listener has to be set
 * with setOnSingleSelectedListener before the dialog is used, because every handler calls it
 * without a null check.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import solridor.zct.hsgd.wincrm.R;

/**
 * A plain Dialog subclass; all of its setup is done by Builder.create.
 */
public class BottomSelectDialog extends Dialog
{

   public BottomSelectDialog( Context context, int theme )
    {
        super(context, theme);
    }

    public static class Builder
    {
        private final Context mContext;
        private IOnSingleSelectedListener mCallback;

        /**
         * Holds "WX" or "ONLINE". Row taps write it back here, so it survives across create calls,
         * and a later dialog opens on the last mode picked.
         */
        private String selectItem = "WX"; // 默认选中的是微信


        public Builder(Context context)
        {
            mContext = context;
        }

        public BottomSelectDialog create()
        {
            final BottomSelectDialog sDialog = new BottomSelectDialog(mContext, R.style.Theme_Light_NoTitle_Dialog);

            final LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.wgt_dlg_cmmn_bottom_select, null);

            RelativeLayout mRlWxlayout = ((RelativeLayout) view.findViewById(R.id.rl_wx_layout));
            final RelativeLayout onlinePay = ((RelativeLayout) view.findViewById(R.id.online_pay_layout));
            final ImageView mIvWxSelected = ((ImageView) view.findViewById(R.id.iv_wx_money_selected));
            final ImageView mIvOnlineSelected = ((ImageView) view.findViewById(R.id.iv_online_pay_selected));

            // Any value other than "ONLINE" marks the WX row, so both the default "WX" and any
            // other string check WX.
            if("ONLINE".equals(selectItem))
            {
                setPayModeStatusImage(mIvWxSelected, false);
                setPayModeStatusImage(mIvOnlineSelected, true);
            }else {
                setPayModeStatusImage(mIvWxSelected, true);
                setPayModeStatusImage(mIvOnlineSelected, false);
            }
            mRlWxlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem = "WX";
                    setPayModeStatusImage(mIvWxSelected, true);
                    setPayModeStatusImage(mIvOnlineSelected, false);

                }
            });
            onlinePay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem = "ONLINE";
                    setPayModeStatusImage(mIvWxSelected, false);
                    setPayModeStatusImage(mIvOnlineSelected, true);
                }
            });

            // 设置Content前设定
            view.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Dismissing does not fire the cancel listener set below, so only
                    // onSingleSelected is called, with the mode chosen at that moment.
                    sDialog.dismiss();
                    mCallback.onSingleSelected(selectItem);
                }
            });

            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The button uses dismiss rather than cancel, so the OnCancelListener is not
                    // triggered as well and onCancleSelected runs once.
                    sDialog.dismiss();
                    mCallback.onCancleSelected();
                }
            });

            Window window = sDialog.getWindow();
            // Zero decor padding together with a MATCH_PARENT width lets the content span the full
            // screen width, and bottom gravity pins it to the bottom edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            sDialog.setContentView(view);
            sDialog.setCanceledOnTouchOutside(true);
            sDialog.setCancelable(true);
            // Fires for a back press or a tap outside, both enabled just above, and reports these
            // as a cancel rather than a selection.
            sDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    mCallback.onCancleSelected();
                }
            });

            return sDialog;
        }
        /**
         * Shows the check drawable when the flag is true and the uncheck drawable otherwise; the
         * flag chooses an image, not the view's visibility.
         */
        private void setPayModeStatusImage(  ImageView pTarvelImageView,  boolean visibility )
        {
            if(visibility == true){
                pTarvelImageView.setImageResource(R.drawable.preorder_ic_cmmn_check);
            }else{
                pTarvelImageView.setImageResource(R.drawable.preorder_ic_cmmn_uncheck);
            }
        }

        /**
         * Returns the builder for chaining. It must be called before the dialog receives any tap
         * or cancel.
         */
        public Builder setOnSingleSelectedListener(IOnSingleSelectedListener callback)
        {
            mCallback = callback;
            return this;
        }

    }

    /**
     * One of the two methods is called each time the dialog closes through its buttons, a back
     * press or a tap outside.
     */
    public interface IOnSingleSelectedListener
    {
        void onSingleSelected(String selectedItem);

        void onCancleSelected();
    }
}
