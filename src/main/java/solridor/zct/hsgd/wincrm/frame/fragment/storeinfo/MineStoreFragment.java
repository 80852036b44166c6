/*
 * Shows the store owner's profile page: the account fields filled in by the base class, plus
 * status labels for the business licence and the store photo. On setup it asks
 * NewGeneralImgManager for images twice, once for the licence and identity card types and once
 * with no type. Results come back through showImgsSuccess, which colours and labels each status
 * and keeps the identity card responses. After the typed batch, getRegionLimit fetches the
 * region's checkIsNotLimit flag, which decides the licence label when no licence status was found.
 * Tapping a row opens the licence or photo screen, and the status text it returns updates the
 * matching label.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.storeinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerBusinessLicenceFragment;
import solridor.zct.hsgd.wincrm.frame.activity.WinretailSalerUploadPhotoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IImgImpl;
import solridor.zct.hsgd.wincrm.frame.manager.NewGeneralImgManager;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.p8xx.WinProtocol802;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

public class MineStoreFragment extends RetailSalerBaseInfoFragment implements View.OnClickListener, IImgImpl {
    /**
     * Request code for the licence screen; onActivityResult uses it to send the returned status to
     * the licence label.
     */
    public static final int BUNS_REQUESTCODE = 0x01;

    /**
     * Request code for the store-photo screen; a result with this code updates the store photo
     * label.
     */
    public static final int SALER_REQUESTCODE = 0x03;
    private Intent mIntent;
    private LinearLayout mLlBunsphoto;
    private TextView mBunsPerfect;
    private LinearLayout mLlStroephoto;
    private TextView mStorePerfect;

    /**
     * Keys that isPerfect reads from mUserInfo; every one must be non-empty for the base info to
     * count as complete.
     */
    private String[] mBasePerInfo;

    private NewGeneralImgManager mGeneralImgManager;
    /**
     * Comma-joined image types for the first request; showImgsSuccess compares the returned
     * request type with this string to tell that batch apart from the untyped one.
     */
    private String mImgType = "salerBusinessLicenses" + ","
            + "salerIdentityFace" + ","
            + "salerIdentityBack";
    /**
     * Identity card front and back from the typed image batch, kept until getRegionLimit's
     * response needs them and cleared in onDestroy.
     */
    private M898Response mResponse898Face = null;
    private M898Response mResponse898Back = null;

    /**
     * Region flag taken from checkIsNotLimit in the 802 response; it stays "0" until that response
     * parses, and it is sent to the licence screen under the extra key "1".
     */
    private String mIsForceBuns = "0";
    /**
     * True while the image results have set no licence status; getRegionLimit only changes the
     * licence label while it is true.
     */
    private boolean mIsReplaceBunsPhoto = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is set before super.onCreateView because the base class looks up its own
        // views with findViewById there.
        setContentView(R.layout.saler_frgt_mmbr_mine_store);
        mLlBunsphoto = (LinearLayout) findViewById(R.id.ll_bunsphoto);
        mBunsPerfect = (TextView) findViewById(R.id.buns_perfect);
        mLlStroephoto = (LinearLayout) findViewById(R.id.ll_stroephoto);
        mStorePerfect = (TextView) findViewById(R.id.store_perfect);
        //判断基础信息是否完善
        mBasePerInfo = new String[]{"storename",
                "nickName", "gender", "age"};

        setPageInfo("RETAIL_USER_EVPI_MY_SALER_PAGE", null, null, getString(R.string.winretail_mine_store));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Refreshes mUserInfo before super.onResume so that the base class fills its fields from
        // current user data, including changes made on edit screens.
        mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        super.onResume();
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // The manager reports back through this fragment's IImgImpl methods.
        mGeneralImgManager = new NewGeneralImgManager(this);
        setClickListener();
        // Without user info no image request is sent, so neither status label nor the region check
        // gets loaded.
        if (mUserInfo != null) {
            showProgressDialog();
            // The typed request brings the licence and identity card results and later starts the
            // region check; results of the request with a null type, whose belongs value matches
            // none of the named cases, fall to the default branch in showImgsSuccess.
            mGeneralImgManager.getImageInfo(mUserInfo, mImgType);
            mGeneralImgManager.getImageInfo(mUserInfo, null);
        }

    }

    private void setClickListener() {
        mLlBunsphoto.setOnClickListener(this);
        mLlStroephoto.setOnClickListener(this);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.winretail_mine_store));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_bunsphoto:
                addClickEvent(mActivity,
                        "RETAIL_USER_EVPI_PERMIT_INFO_CLICK", "", "",
                        getString(R.string.RETAIL_USER_EVPI_PERMIT_INFO_CLICK));
                mIntent = new Intent(mActivity, RetailSalerBusinessLicenceFragment.class);
                // Passes the region flag; if getRegionLimit's response has not arrived yet, the
                // value is still "0".
                mIntent.putExtra("1", mIsForceBuns);
                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, BUNS_REQUESTCODE);
                break;

            case R.id.ll_stroephoto:
                addClickEvent(mActivity,
                        "RETAIL_USER_EVPI_SALER_HEAD_PHOTO_CLICK", "", "",
                        getString(R.string.RETAIL_USER_EVPI_SALER_HEAD_PHOTO_CLICK));
                mIntent = new Intent(mActivity, WinretailSalerUploadPhotoFragment.class);
                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, SALER_REQUESTCODE);
                break;
        }
    }


    /**
     * Returns false at the first key whose value in mUserInfo is empty and true only when all keys
     * are filled; for example, storename and nickName set but gender empty gives false. mUserInfo
     * must be non-null.
     */
    private boolean isPerfect(String[] basePerInfo) {
        boolean isPerfect = false;
        for (String string : basePerInfo) {
            if (TextUtils.isEmpty(mUserInfo.getString(string))) {
                return isPerfect;
            }
        }
        isPerfect = true;
        return isPerfect;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mResponse898Face = null;
        mResponse898Back = null;
        // Releases the image manager that initFragment created.
        mGeneralImgManager.onDestroy();
        mGeneralImgManager = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that returns no data leaves both labels unchanged.
        if (data != null){
            String perfect = data.getStringExtra("photo_perfect");//审核状态
            // The colour defaults to C13. It becomes C4 for the waiting-for-audit text and C0 for
            // the verified text, matched against the same string resources showImgsSuccess uses,
            // so the returned text must equal one of them exactly to get those colours.
            int isPerfectColor = ContextCompat.getColor(mActivity, R.color.C13);
            if (getString(R.string.wait_audit).equals(perfect)){
                isPerfectColor = ContextCompat.getColor(mActivity, R.color.C4);
            }else if (getString(R.string.alreadyverify).equals(perfect)){
                isPerfectColor = ContextCompat.getColor(mActivity, R.color.C0);
            }
            // Only an OK result updates a label, and the request code picks which label; any other
            // text is shown exactly as returned.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case BUNS_REQUESTCODE:
                        mBunsPerfect.setTextColor(isPerfectColor);
                        mBunsPerfect.setText(perfect);
                        break;
                    case SALER_REQUESTCODE:
                        mStorePerfect.setTextColor(isPerfectColor);
                        mStorePerfect.setText(perfect);
                        break;
                }
            }
        }
    }



    @Override
    public void showError(String msg) {
        WinToast.show(mActivity,msg);
    }

    @Override
    public void requestComplete() {
        // Hides the progress dialog opened in initFragment once the image manager finishes.
        hideProgressDialog();
    }

    @Override
    public void showImgsSuccess(String msg, final String reqImgType, final List<M898Response> list) {
        // Results that reach a detached fragment are dropped, since the labels and resources need
        // an attached activity.
        if (!isAdded()) return;
        // The label updates run in the onFore of a ForeTask, which is started at once.
        new ForeTask() {
            @Override
            public void onFore() {
                for (M898Response response : list) {
                    int isPerfectColor = ContextCompat.getColor(mActivity, R.color.C13);
                    switch (response.getBelongs()) {
                        case "salerBusinessLicenses"://营业执照
                            // Lock value "1" shows verified in C0 and "2" shows not complete in
                            // C13; otherwise an uploaded first image means waiting for audit in
                            // C4. In these three cases the licence label is settled, so
                            // mIsReplaceBunsPhoto becomes false.
                            if ("1".equals(response.getmIsLocked())) {
                                mIsReplaceBunsPhoto = false;
                                isPerfectColor = mActivity.getResources().getColor(R.color.C0);
                                mBunsPerfect.setTextColor(isPerfectColor);
                                mBunsPerfect.setText(getString(R.string.alreadyverify));
                            } else if ("2".equals(response.getmIsLocked())) {
                                mIsReplaceBunsPhoto = false;
                                isPerfectColor = mActivity.getResources().getColor(R.color.C13);
                                mBunsPerfect.setTextColor(isPerfectColor);
                                mBunsPerfect.setText(getString(R.string.no_perfect));
                            } else if (!TextUtils.isEmpty(response.getItems().get(0).getPurl())) {
                                mIsReplaceBunsPhoto = false;
                                isPerfectColor = mActivity.getResources().getColor(R.color.C4);
                                mBunsPerfect.setTextColor(isPerfectColor);
                                mBunsPerfect.setText(R.string.wait_audit);
                            }else {
                                // With no lock and no photo, the label is left for getRegionLimit
                                // to fill from the identity card.
                                mIsReplaceBunsPhoto = true;
                            }
                            break;
                        case "salerIdentityFace"://身份证
                            // The identity card sides are only stored here; their status is judged
                            // in getRegionLimit.
                            mResponse898Face = response;
                            break;
                        case "salerIdentityBack":
                            mResponse898Back = response;
                            break;
                        default:
                            // Any other type is treated as the store photo: verified when locked
                            // "1", otherwise waiting for audit if the first item has a URL,
                            // otherwise not complete. The IS_DOOR_PHOTO setting is true only in
                            // the locked case.
                            if ("1".equals(response.getmIsLocked())){
                                isPerfectColor = ContextCompat.getColor(mActivity, R.color.C0);
                                mStorePerfect.setTextColor(isPerfectColor);
                                mStorePerfect.setText(getString(R.string.alreadyverify));
                                UtilsSharedPreferencesCommonSetting.setBooleanValue(RetailConstants.IS_DOOR_PHOTO, true);
                            }else {
                                if (!TextUtils.isEmpty(response.getItems().get(0).getPurl())){
                                    isPerfectColor = ContextCompat.getColor(mActivity, R.color.C4);
                                    mStorePerfect.setTextColor(isPerfectColor);
                                    mStorePerfect.setText(R.string.wait_audit);
                                }else {
                                    mStorePerfect.setTextColor(isPerfectColor);
                                    mStorePerfect.setText(getString(R.string.no_perfect));
                                }
                                UtilsSharedPreferencesCommonSetting.setBooleanValue(RetailConstants.IS_DOOR_PHOTO, false);
                            }
                            break;
                    }
                }
                // Only the typed batch, which carries the identity card responses, starts the
                // region check; results of the untyped request do not.
                if (mImgType.equals(reqImgType)) {
                    getRegionLimit();// 判断区域限制
                }
            }
        }.start();
    }

    /**
     * 获取地区信息
     */
    private void getRegionLimit() {
        // A second progress dialog covers the region request, and the callback hides it.
        showProgressDialog();
        // Reads the region code from mUserInfo, which initFragment checked for null before sending
        // the image requests that lead here.
        String regionCode = mUserInfo.getString("regionCode");
        WinProtocol802 protocol802 = new WinProtocol802(mActivity, regionCode);
        protocol802.setCallback(getWRP(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int nResultCode, Response response, String url) {
                // Drops the strong reference held for this callback before anything else, so it is
                // released even when the fragment is no longer added.
                removeStrongReference(this);
                if (!isAdded()) {
                    return;
                }
                hideProgressDialog();
                if (response.mError == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.mContent);
                        // A missing key throws JSONException, which leaves mIsForceBuns at its
                        // previous value and the labels unchanged.
                        mIsForceBuns = jsonObject.getString("checkIsNotLimit");
                        // The licence label is only set here when showImgsSuccess found no licence
                        // status.
                        if (mIsReplaceBunsPhoto) {
                            if ("1".equals(mIsForceBuns)){
                                // With flag "1" the identity card decides the label, and if either
                                // side was not returned the label stays as it is. For example,
                                // face lock "0" with a URL in the first item of both sides gives
                                // waiting for audit in C4.
                                if (mResponse898Face != null && mResponse898Back != null) {
                                    if ("1".equals(mResponse898Face.getmIsLocked())) {
                                        int isPerfectColor = ContextCompat.getColor(mActivity, R.color.C0);
                                        mBunsPerfect.setTextColor(isPerfectColor);
                                        mBunsPerfect.setText(getString(R.string.alreadyverify));
                                    } else if (!TextUtils.isEmpty(mResponse898Face.getItems().get(0).getPurl()) && !TextUtils.isEmpty(mResponse898Back.getItems().get(0).getPurl())) {
                                        int isPerfectColor = ContextCompat.getColor(mActivity, R.color.C4);
                                        mBunsPerfect.setTextColor(isPerfectColor);
                                        mBunsPerfect.setText(R.string.wait_audit);
                                    } else {
                                        int isPerfectColor = ContextCompat.getColor(mActivity, R.color.C13);
                                        mBunsPerfect.setTextColor(isPerfectColor);
                                        mBunsPerfect.setText(getString(R.string.no_perfect));
                                    }
                                }
                            }else {
                                // For any flag other than "1" the text becomes not complete, but
                                // its colour is left unchanged.
                                mBunsPerfect.setText(getString(R.string.no_perfect));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
        protocol802.sendRequest(true);
    }

}
