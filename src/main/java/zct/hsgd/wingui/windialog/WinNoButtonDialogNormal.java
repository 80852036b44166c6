package zct.hsgd.wingui.windialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.R;

/**
 * 无按钮对话框；可以在main section 设置自定义内容
 *
 */
public class WinNoButtonDialogNormal extends WinDialog implements View.OnClickListener {

    private ViewGroup mMainLayout;// 主内容层

    private LinearLayout mBottomLayout;// 按钮下的自定义内容层

    private TextView mTitleView;// 标题

    private ImageView mTitleLeftIcon;// 标题左边的Icon

    private TextView mMsgView;// 消息

    private ImageView mMsgViewIV;// 消息图片

    private WinDialogParam mWdp;

    public WinNoButtonDialogNormal(Context context, int layoutResID,WinDialogParam wdp) {
        super(context, R.style.win_dialog_style);
        this.mWdp=wdp;

        // A layout id of 0 falls back to the default blank layout, so callers can pass 0 to get
        // the standard frame.
        setContentView(0 == layoutResID ? R.layout.gui_dlg_blank_default_layout : layoutResID);

        mMainLayout = (ViewGroup) findViewById(R.id.win_dialog_main);

        // 底部自定义内容层，按钮下方
      mBottomLayout=(LinearLayout) findViewById(R.id.dlg_cmmn_bottom_layout);

      // 标题
      mTitleLeftIcon = (ImageView) findViewById(R.id.dlg_cmmn_alert_title_left_icon);
      mTitleView=(TextView) findViewById(R.id.dlg_cmmn_alert_title);

      // wdp is dereferenced without a null check, so it must never be null. Hiding the title does
      // not stop setTitle below from setting text; it stays hidden.
      if(!wdp.showTitleLayout){
              mTitleLeftIcon.setVisibility(View.GONE);
              mTitleView.setVisibility(View.GONE);
      }



        Window windows = getWindow();
        WindowManager.LayoutParams attrs = windows.getAttributes();


        // Width is a fraction of the screen width. For example, 0.9 on a 1080 px screen gives 972
        // px, and the 0.75 fallback gives 810 px.
        if(wdp.getWidthratio() != 0){
                attrs.width = (int) (UtilsScreen.getScreenWidth(context) * wdp.getWidthratio());
        }else{
                attrs.width = (int)(UtilsScreen.getScreenWidth(context)*0.75) ;
        }

        // With a height ratio of 0 the window keeps the height it already has.
        if(wdp.getHeighratio() != 0){
                attrs.height= (int) (UtilsScreen.getScreenHeight(context) * wdp.getHeighratio());
        }
        // The changed attributes only take effect once they are written back to the window.
        windows.setAttributes(attrs);

        if (!TextUtils.isEmpty(wdp.titleTxt)) {
            setTitle(wdp.titleTxt);
        }

        // This must run after setContentView, because setBackground paints the first child of the
        // content frame, which is the inflated layout's root.
        if (wdp.bgresid != 0) {
            setBackground(wdp.bgresid);
        }
        if (wdp.titleLeftIcon != 0) {
            getmTitleLeftIcon().setImageResource(wdp.titleLeftIcon);
        }

        if(wdp.mMainView!=null){
            setView(wdp.mMainView);
        }

        if(wdp.mBottomView!=null){
            setBottomView(wdp.mBottomView);
        }


        // The message view is looked up after any custom main view is installed. If it sat inside
        // the main section, setView removed it, this finds null, and setMsg does nothing.
        mMsgView=(TextView) findViewById(R.id.dlg_cmmn_alert_msg);
        if (mMsgView != null) {
                mMsgView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        mMsgViewIV = (ImageView) findViewById(R.id.dlg_cmmn_alert_image);
        if (!TextUtils.isEmpty(wdp.msgTxt)) {
            setMsg(wdp.msgTxt);
        }

        setCancelable(wdp.cancelableonback);
        setCanceledOnTouchOutside(wdp.cancelableonoutside);
        // A window type of 0 keeps the dialog's default window type.
        if (wdp.windowType != 0) {
            getWindow().setType(wdp.windowType);
        }

        if(wdp.onDismiss!=null){
            this.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    wdp.onDismiss.run();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }




    private void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        mTitleView.setText(title);
    }

    private void setMsg(String msg) {
        if(null!=mMsgView){
            if (msg == null) {
                msg = "";
            }

            mMsgView.setText(msg);
            // A size of 0 keeps the layout's own text size; any other value is applied in sp.
            if(0!=mWdp.msgtxtsize) {
                mMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mWdp.msgtxtsize);
            }
        }
    }

    private void setMsg(int msgResId) {
        if(null!=mMsgView){
            mMsgView.setText(msgResId);
            if(0!=mWdp.msgtxtsize) {
                mMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mWdp.msgtxtsize);
            }
        }
    }


    /**
     * Paints the root view of the inflated layout, not the window decor.
     */
    private void setBackground(int resid) {
        View rl = ((ViewGroup) getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        rl.setBackgroundResource(resid);
    }

    private ImageView getMsgImageView() {
        return mMsgViewIV;
    }


    private ImageView getmTitleLeftIcon() {
        return mTitleLeftIcon;
    }

    /**
     * Replaces everything in the main section. If the layout has no win_dialog_main, the call is
     * ignored.
     */
    protected void setView(View view) {
        if (null != mMainLayout) {
            mMainLayout.removeAllViews();
            mMainLayout.addView(view, 0);
        }
    }

    /**
     * The bottom section is made visible here, so layouts can keep it hidden until a view is
     * supplied.
     */
    protected void setBottomView(View view) {
        if (null != mBottomLayout) {
            mBottomLayout.removeAllViews();
            mBottomLayout.setVisibility(View.VISIBLE);
            mBottomLayout.addView(view, 0);
        }
    }


    private void removeView(){
        mMainLayout.removeAllViews();
    }


}
