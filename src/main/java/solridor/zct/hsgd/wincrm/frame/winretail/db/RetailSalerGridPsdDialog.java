/*
 * Shows a password-entry dialog that has three modes. A retryCount of 0 is the locked mode: it
 * hides the password grid, shows a reset message and turns the submit button into a call button.
 * Otherwise, isRetry shows an error message, plus the attempts left unless the count is -1, and a
 * first attempt shows a plain prompt. Button clicks are routed to the IOnCommListener set through
 * setOnCommListener. onClick calls that listener without a null check, so it must be set before
 * the dialog is used.
 */
package solridor.zct.hsgd.wincrm.frame.winretail.db;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.view.gridpsdview.GridPasswordView;

import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsScreen;

/**
 * 输入密码
 *
 */
public class RetailSalerGridPsdDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private GridPasswordView mGpvPayPassword;
    private IOnCommListener mOnCommListener;
    private int mRetryCount;
    private boolean mIsRetry;
    public RetailSalerGridPsdDialog(Context context, boolean isRetry, int retryCount) {
        super(context, R.style.dialog);
        mContext = context;
        mInflater = getLayoutInflater();
        mRetryCount = retryCount;
        mIsRetry = isRetry;
        setContentView(R.layout.saler_dlg_cmmn_gridpsd);
        Pair<Integer, Integer> screenSize = UtilsScreen.getScreenSize(mContext);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The size comes from the screen size in pixels: width is screen width minus 60 and height
        // is half the screen height, e.g. 1080x1920 gives 1020x960.
        lp.width = (int) screenSize.first - 60;
        lp.height = (int) screenSize.second/2;
        getWindow().setAttributes(lp);

        mGpvPayPassword = (GridPasswordView) findViewById(R.id.gpv_pay_passsword);
        TextView tv_title = (TextView)findViewById(R.id.pay_passsword_title);
        StringBuilder sb = new StringBuilder();
        TextView tv_submit = (TextView)findViewById(R.id.btn_submit);
        // Zero retries left selects the locked mode, so the user cannot type a password here.
        if(retryCount == 0)
        {
            sb.append(mContext.getString(R.string.online_pay_reset_password_msg));
            mGpvPayPassword.setVisibility(View.GONE);
            tv_submit.setText(R.string.online_pay_call);
        }
        else
        {
            if(isRetry)
            {
                sb.append(mContext.getString(R.string.online_pay_password_error));
                // -1 suppresses the count; e.g. retryCount 3 appends the try-count text formatted
                // with 3.
                if(retryCount != -1)sb.append(String.format(mContext.getString(R.string.online_pay_try_count), (Integer)retryCount));
            }
            else sb.append(mContext.getString(R.string.online_pay_input_password));
        }
        tv_title.setText(sb.toString());
        tv_submit.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public interface IOnCommListener
    {
        public void onOk(RetailSalerGridPsdDialog dialog);
        public void onCancel(RetailSalerGridPsdDialog dialog);
        public void onReset(RetailSalerGridPsdDialog dialog);
    }

    /**
     * Forwards the listener to the grid view's password-change hook.
     */
    public void setOnDealerSelectListener(GridPasswordView.IOnPasswordChangedListener l)
    {
        mGpvPayPassword.lsetOnPasswordChangedListener(l);
    }

    public void setOnCommListener(IOnCommListener l)
    {
        mOnCommListener = l;
    }

    public String getPassword()
    {
        return mGpvPayPassword.getPassWord();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case  R.id.btn_cancel:
                // In locked mode, cancel closes the dialog itself and reports onReset. Otherwise
                // it reports onCancel and leaves the dialog open for the listener to handle.
                if(mRetryCount == 0)
                {
                    dismiss();
                    mOnCommListener.onReset(this);
                }
                else mOnCommListener.onCancel(this);
                break;
            case R.id.btn_submit:
                if(mRetryCount == 0)
                {
                    mOnCommListener.onReset(this);
                    dismiss();
                    // ACTION_DIAL opens the dialer with the fixed number filled in; the user still
                    // has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:2131758655"));
                    mContext.startActivity(intent);
                }
                else
                {
                    String pwd = getPassword();
                    if (TextUtils.isEmpty(pwd)) {
                        WinToast.show(mContext, R.string.login_input_pwd);
                    } else if (pwd.length() < 6) {
                        WinToast.show(mContext, R.string.online_pay_password_format_error);
                    } else {
                        mOnCommListener.onOk(this);
                    }
                }
                break;
        }
    }
}
