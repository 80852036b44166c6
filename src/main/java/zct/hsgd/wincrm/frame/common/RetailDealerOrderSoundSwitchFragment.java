/*
 * Shows and edits the user's order sound-reminder setting, stored as "0" (off) or "1" (on) under
 * "orderSoundSwitch" in the shared user info. refreshView copies that value into
 * mOrderRemindSwitch and sets the switch, label and icon to match. A switch change records the
 * wanted value in mTempRemindSwitch. updateSwtichBtn sends it to the server only when it differs
 * from mOrderRemindSwitch. The response listener then either redraws from the updated user info or
 * puts the old value back and shows a failure toast.
 */
package zct.hsgd.wincrm.frame.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.widget.CheckSwitchButton;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.wincrm.R;

public class RetailDealerOrderSoundSwitchFragment extends WinResBaseFragment {

    private CheckSwitchButton mSwitchButton;
    private TextView mRemindText;
    private ImageView mIconSoundRemin;

    /**
     * The last value taken from the user info: "0" or "1" after refreshView, or any other
     * non-empty string the user info held.
     */
    private String mOrderRemindSwitch;
    /**
     * The value the user last picked on the switch; it is set only in the change listener.
     */
    private String mTempRemindSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.crm_frgt_prod_order_sound_remind_swtich);

        mSwitchButton = (CheckSwitchButton) findViewById(R.id.mySwitchButton);
        mRemindText = (TextView) findViewById(R.id.remindText);
        mIconSoundRemin = (ImageView) findViewById(R.id.icon_sound_remind);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // The view is filled before the listener is attached, so setting the initial switch state
        // does not trigger a server update.
        refreshView();
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTempRemindSwitch = "1";
                } else {
                    mTempRemindSwitch = "0";
                }

                updateSwtichBtn();
            }
        });

    }

    private void refreshView(){

        if (mUserInfo != null) {
            mOrderRemindSwitch = mUserInfo.getString("orderSoundSwitch");

        }
        // A missing or empty setting is treated as "0", so the page starts with the reminder off.
        if (TextUtils.isEmpty(mOrderRemindSwitch)) {
            mOrderRemindSwitch = "0";
        }

        // A value other than "0" or "1" leaves the switch, label and icon as they were.
        if ("0".equals(mOrderRemindSwitch)) {
            mSwitchButton.setChecked(false);
            mRemindText.setText(R.string.sound_remind_close);
            mIconSoundRemin.setImageResource(R.drawable.crm_ic_cmmn_sound_close);

        } else if ("1".equals(mOrderRemindSwitch)) {
            mSwitchButton.setChecked(true);
            mRemindText.setText(R.string.sound_remind_open);
            mIconSoundRemin.setImageResource(R.drawable.crm_ic_cmmn_sound_open);
        }
    }
    /**
     * 更新声音提醒开关：
     * 修改本地用户信息并提交到服务器，完成后刷新按钮状态，失败时提示保存失败
     */
    private void updateSwtichBtn() {

        if (!TextUtils.isEmpty(mOrderRemindSwitch)) {
            // Example: the stored value is "0" and the user turns the switch on. The temp value
            // "1" differs from "0", so the change is written into mUserInfo and sent. If
            // refreshView later sets the switch and the listener fires again, the temp value
            // equals the current one and nothing is sent.
            if (!mTempRemindSwitch.equals(mOrderRemindSwitch)) {
                showProgressDialog();
                // mUserInfo is changed before the request, so refreshView after a success reads
                // the new value into mOrderRemindSwitch.
                mUserInfo.put("orderSoundSwitch", mTempRemindSwitch);
                mUserMgr.updateUserInfo(mUserInfo.toJSON(), null, "", mUpdateListener);
            }
        }

    }

    private IRequestListener mUpdateListener = new IRequestListener() {

        @Override
        public void onUserRequestResult(Response response, String method, Object obj) {
            hideProgressDialog();
            if (response.mError == 0) {
                new ForeTask() {

                    @Override
                    public void onFore() {
                        refreshView();
                    }
                }.start();

            } else {
                new ForeTask() {

                    @Override
                    public void onFore() {
                        // mOrderRemindSwitch still holds the value from before the change, so
                        // writing it back undoes the local edit; refreshView then sets the switch
                        // back to the saved state.
                        mUserInfo.put("orderSoundSwitch", mOrderRemindSwitch);
                        refreshView();
                        WinToast.show(mActivity, R.string.sound_remind_save_failed);
                    }
                }.start();

            }
        }

    };
}
