/*
 * Shows a personalized-authorization page whose only control is an icon that works as a checkbox
 * for the user's agreement. The agreement is kept as a boolean under "isCustomAuthAgreement" in
 * the default SharedPreferences, not in a field. Each tap reads the stored value, writes its
 * opposite and swaps the icon to match. onResume redraws the icon from the stored value, so it
 * stays correct after the page is left and shown again.
 */
package zct.hsgd.wincrm.frame.common;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;

/**
 * 个性化授权页面
 */
public class FV_Custom_Auththorization_Fragment extends WinResBaseFragment {
    private ImageView mIconView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WinLog.logTrace();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        WinLog.logSpecial();
        // The layout must be set and the icon looked up before setData attaches its listener and
        // before onResume touches mIconView.
        setContentView(R.layout.component_acvt_cmmn_fv_custom_auth_layout_fragment);
        mIconView = (ImageView) findViewById(R.id.icon);
        WinLog.logSpecial();
        setData();

        View view = super.onCreateView(inflater,container,savedInstanceState);

        return view;
    }




    private void setData() {
        // The built-in title is used only when no title came with the fragment's resource data.
        if (mTitle == null) {
            mTitleBarView.setTitle("个性化授权");
        }
        mIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the stored flag, not the icon, so the icon always follows the
                // preference: stored true becomes false with the unchecked image, and stored false
                // becomes true with the checked image.
                if (getAgreement()) {
                    setAgreement(false);
                    mIconView.setImageResource(R.drawable.redio_uncheck);
                } else {
                    setAgreement(true);
                    mIconView.setImageResource(R.drawable.redio_checked);
                }
            }
        });
    }



    @Override
    public void onDestroy() {
        WinLog.logTrace();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        WinLog.logTrace();
        if(getAgreement()){
            mIconView.setImageResource(R.drawable.redio_checked);
        }else {
            mIconView.setImageResource(R.drawable.redio_uncheck);
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        WinLog.logTrace();
        WinLog.logSpecial();
        // The progress dialog is hidden only when the resource object has arrived.
        if(mResObj == null){
            return;
        }
        mActivity.hideProgressDialog();

    }

    @Override
    protected void onLoadImageComplete(int id,String URL,Bitmap b){
    }
    @Override
    public void onInitTitleBar(ResourceObjTitle title) {
        WinLog.logTrace();
    }


    /**
     * 设置用户是否同意协议
     * @param isChecked 是否同意
     */
    private void setAgreement(boolean isChecked){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean("isCustomAuthAgreement", isChecked);
        // commit() writes synchronously, so the next getAgreement() call, on the next tap or in
        // onResume, already sees the new value.
        prefEditor.commit();
    }

    /**
     * 用户是否同意协议
     * @return 是否同意
     */
    private boolean getAgreement(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Defaults to false, so a user who has never tapped the icon counts as not agreeing.
        return prefs.getBoolean("isCustomAuthAgreement", false);
    }

}
