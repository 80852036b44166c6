/*
 * Shows a five-option select dialog for one dealer and carries out the option the user taps. The
 * constructor stores the activity, the dealer's id, name and phone number, and the HxUserUtils
 * helper. openMore builds the labels and hands them to WinDialogHelper together with the click
 * listener, whose switch maps each index to an action. Calling and texting use the stored phone
 * number. Online contact goes through an asynchronous request whose callback opens a chat or shows
 * a toast, and the other-brands option jumps by tree code with the dealer id and name in a bundle.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.libadapter.hxhelper.HXReflectHelper;
import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.libadapter.hxhelper.HxUserUtils;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.wingui.windialog.WinDialogHelper;

/**
 * 专卖店“更多”选择弹窗：打电话、发送短信、在线联系、购买其它品牌、关闭。
 */
public class RetailSalerMoreInfoDialog {

    /**
     * 专卖店Id
     */
    private String mDealerId;

    /**
     * Dealer name, used in the call-click statistics label and passed in the bundle for the
     * other-brands jump.
     */
    private String mDealerName;

    /**
     * 专卖店电话
     */
    private String mDealerPhoneNum;

    /**
     * 发短信, 电话等
     */
    private List<String> mPhotoForm;

    private Activity mActivity;

    /**
     * Helper that runs the online-contact lookup; only option 2 uses it, so it must be non-null by
     * the time that option is picked.
     */
    private HxUserUtils mUserUtils;

    public RetailSalerMoreInfoDialog(Activity context, String dealerId, String dealerName, String dealerPhoneNum, HxUserUtils userUtils) {
        mActivity = context;
        mDealerId = dealerId;
        mDealerName = dealerName;
        mDealerPhoneNum = dealerPhoneNum;
        mUserUtils = userUtils;

    }

    /**
     * Rebuilds the label list on every call, and the order of the adds ties each label to its case
     * in mOnPicItemClickListener: 0 call, 1 SMS, 2 online contact, 3 other brands, 4 close.
     * Inserting or reordering a label means renumbering the switch as well.
     */
    public void openMore() {

        mPhotoForm = new ArrayList<>();

        // The dealer's phone number is formatted into both the call label and the SMS label.
        String callText = String.format(mActivity.getString(R.string.mall_call_dealer), mDealerPhoneNum);

        mPhotoForm.add(callText);

        String smsText = String.format(mActivity.getString(R.string.mall_sendmsg_dealer), mDealerPhoneNum);

        mPhotoForm.add(smsText);
        mPhotoForm.add(mActivity.getString(R.string.mall_conect_online_dealer));
        mPhotoForm.add(mActivity.getString(R.string.mall_other_brands));
        mPhotoForm.add(mActivity.getString(R.string.mall_close_dialog));

        WinDialogHelper.showSelectDialog(mActivity, mPhotoForm.toArray(new String[0]),
                mOnPicItemClickListener);
    }

    /**
     * Receives the result of the lookup started by option 2; onFail shows the message mapped from
     * errCode and does not use msg or extraInfo.
     */
    private HxUserUtils.IRequest399ByIdCallBack mRequest399ByIdCallBack = new HxUserUtils.IRequest399ByIdCallBack() {
        @Override
        public void onFail(int errCode, String msg, String extraInfo) {
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errCode));
        }

        @Override
        public void onSucc(HxUserInfo hxUserInfo) {
            // A null result does nothing, and a user without a chat id gets a toast instead of the
            // chat screen.
            if (hxUserInfo != null) {
                if(!TextUtils.isEmpty(hxUserInfo.getHxId())){
                    // The chat id is lower-cased before it is passed to the chat screen.
                    HXReflectHelper.jumpChatActivity(hxUserInfo.getHxId().toLowerCase(), hxUserInfo.getNickName(),
                            hxUserInfo.getCustomerId(), hxUserInfo.getStoreName(), mActivity);
                }else{
                    WinToast.show(mActivity, R.string.dealer_not_open_chat_funcation);
                }
            }
        }
    };

    private DialogInterface.OnClickListener mOnPicItemClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, final int which) {
            // which is the index of the tapped label in mPhotoForm.
            switch (which) {
                case 0:
                    //上报“打电话”事件
                    if (mDealerPhoneNum == null || TextUtils.isEmpty(mDealerPhoneNum)) {
                        WinToast.show(mActivity, R.string.retail_dealer_no_call);
                        return;
                    }

                    // The statistics event is recorded only after the phone check passes, so an
                    // empty number is not counted as a call click; the label formats the dealer id
                    // and name into the resource string.
                    String eventLabel = String.format(mActivity.getString(R.string.RETAIL_CALL_DEALER_CLICK), mDealerId, mDealerName);
                    WinStatHelper.getInstance().addClickEvent(mActivity, "RETAIL_CALL_DEALER_CLICK", "", "", eventLabel);

                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself; it is started directly, not through NaviEngine.
                    Intent intent = new Intent(Intent.ACTION_DIAL,  Uri.parse("tel:" + mDealerPhoneNum));
                    mActivity.startActivity(intent);
                    break;

                case 1:
                    // Same empty-number guard as option 0, but no statistics event is sent for
                    // SMS.
                    if (TextUtils.isEmpty(mDealerPhoneNum)) {
                        WinToast.show(mActivity, R.string.retail_dealer_no_call);
                        return;
                    }
                    // The smsto: URI opens a messaging app addressed to the dealer's number.
                    Intent intentSendTo = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("smsto:" + mDealerPhoneNum));
                    NaviEngine.doJumpForward(mActivity, intentSendTo);
                    break;

                // The result arrives later in mRequest399ByIdCallBack, not here.
                case 2:
                    //在线联系
                    mUserUtils.request399ByDealerIdOrSalerId(mDealerId, mRequest399ByIdCallBack);
                    break;
                case 3:
                    //购买其它品牌

                    Bundle bundle = new Bundle();
                    // These two keys carry the dealer's id and name to the screen reached by the
                    // tree-code jump.
                    bundle.putString("key_dealer", mDealerId);
                    bundle.putString("key_dealer_name", mDealerName);
                    new NaviTreecodeJump(mActivity)
                            .setExtraBundle(bundle)
                            .doJump(mActivity.getString(R.string.winretail_dealer_zizhushangjia_treecode));
                    break;
                // Close needs no action.
                case 4:
                    //退出更多菜单

                    break;
                default:
                    break;
            }
        }
    };
}
