/*
 * Edits one field of the signed-in user's profile, chosen by the "type" extra: nickname, mobile,
 * shop name, area, street address or shop acreage. initView binds the views and hides the optional
 * ones, then init picks the title, shows either the editable field or a read-only text, and
 * pre-fills it from mUserInfo. The title bar's save button runs toSave. toSave checks the input
 * for the current type, writes it into mUserInfo and sends the whole user JSON through
 * mUserMgr.updateUserInfo, along with channel and counter quantity read from the "config"
 * preferences. mUpdateListener then either stores the JSON locally and goes back with RESULT_OK,
 * or shows a failure toast.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.ClearEditText;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;

/**
 * mUserInfo, mUserMgr, mTitleBarView and mActivity come from WinResBaseFragment, and the single
 * value in mType drives both screen setup and saving.
 */
public class RetailSalerUploadPhotoFragment extends WinResBaseFragment  implements View.OnClickListener
{
    private LinearLayout mLlHeadline;
    private LinearLayout mLlLoceHint;
    private Button mBtnServiceTel;
    private TextView mTvText;
    private TextView mTvHeadlineContent;
    private TextView mTvlockHint;
    private TextView mTvCentiare;
    private ClearEditText mCettext;
    /**
     * Holds the trimmed input last read by toSave; it is overwritten on every save attempt.
     */
    private String mEtextStr;
    /**
     * Value of the "type" extra; init and toSave compare it against "name", "mobile", "salerName",
     * "area", "salerAddress" and "storeAcreage".
     */
    private String mType;
    private String mMoblie;
    //用户添加的区域信息
    private String mDealerArea;

    /**
     * mAddr and mArea take address1 and address2 of the user's first stored address, or empty
     * strings when the user has none, and are used to pre-fill the address screen.
     */
    private String mAddr;
    private String mArea;
    private String mCity;
    /**
     * mChannel and mCounterQuantity are read from the private "config" preferences, with empty
     * defaults, and are passed unchanged to updateUserInfo.
     */
    private String mChannel;
    private String mCounterQuantity;
    //你的店铺的面积最大不能大于1000
    private final int MAX_SISE_OF_SHOP = 1000;
    //你的店铺的面积最小不能小于1
    private final int MIN_SIZE_OF_SHOP = 1;
    /**
     * Caps the acreage field at four characters, so up to 9999 can be typed; toSave then narrows
     * the accepted value to 1..1000.
     */
    private static final int AREA_LIMIT = 4;

    /**
     * Taken from the "dataSource" extra and written into mUserInfo before every upload, even when
     * it is null.
     */
    private String mDataSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout must be set before initView looks up views, and initView must run before
        // init, which uses every view field.
        setContentView(R.layout.saler_acvt_updata_dealer_info);
        initView();
        init();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void init()
    {
        // Read from the host activity's intent; with no extras, only the preference values below
        // are loaded.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            mType = bundle.getString("type");
            mDealerArea = bundle.getString("dealerArea");
            mDataSource = bundle.getString("dataSource");
            // Each branch chooses between the editable mCettext and the read-only mTvText, and
            // decides whether the save button shows.
            if(mType.equals("name"))
            {
                mLlHeadline.setVisibility(View.GONE);
                mTitleBarView.setTitle(getString(R.string.register_input_name));
                mCettext.setVisibility(View.VISIBLE);
                mTvText.setVisibility(View.GONE);

                mCettext.setText(mUserInfo.getString("nickName"));
                mTitleBarView.setRightBtnTitle(getString(R.string.saveuse));
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);

            }
            else if(mType.equals("mobile"))
            {
                // The mobile number is read-only here: save is hidden, and the lock hint offers
                // the service-phone button instead.
                mTitleBarView.setRightBtnVisiable(View.GONE);
                mLlLoceHint.setVisibility(View.VISIBLE);
                mTvlockHint.setText(getString(R.string.locak_notice_info));
                mBtnServiceTel.setVisibility(View.VISIBLE);



                mLlHeadline.setVisibility(View.GONE);
                mTitleBarView.setTitle(getString(R.string.phone));
                mCettext.setVisibility(View.GONE);
                mTvText.setVisibility(View.VISIBLE);
                mTvText.setText(mUserInfo.getString("mobile"));

            }
            else if(mType.equals("salerName"))
            {
                mLlHeadline.setVisibility(View.GONE);
                mTitleBarView.setTitle(getString(R.string.register_input_shopname));
                mCettext.setVisibility(View.VISIBLE);
                mTvText.setVisibility(View.GONE);

                mCettext.setText(mUserInfo.getString("storename"));
                mTitleBarView.setRightBtnTitle(getString(R.string.saveuse));
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            }
            else if (mType.equals("area"))
            {
                // Area is read-only too; it shows the dealerArea extra under a lock hint with the
                // service-phone button.
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                mTitleBarView.setTitle(getString(R.string.location));
                mTitleBarView.setRightBtnVisiable(View.GONE);
                mLlLoceHint.setVisibility(View.VISIBLE);
                mBtnServiceTel.setVisibility(View.VISIBLE);
                mTvlockHint.setText(getString(R.string.img_locak_info));
                mLlHeadline.setVisibility(View.GONE);
                mCettext.setVisibility(View.GONE);
                mTvText.setVisibility(View.VISIBLE);
                mTvText.setText(mDealerArea);
            }
            else if(mType.equals("salerAddress"))
            {
                // The address screen shows the area as a headline above an editable street line,
                // plus a hint without the phone button.
                mLlHeadline.setVisibility(View.VISIBLE);
                mTitleBarView.setTitle(getString(R.string.register_input_address));
                mLlLoceHint.setVisibility(View.VISIBLE);
                mBtnServiceTel.setVisibility(View.GONE);
                mCettext.setVisibility(View.VISIBLE);
                mTvText.setVisibility(View.GONE);

                mTvlockHint.setText(getString(R.string.notice_info_saler));
                mCity = mUserInfo.getString("province")+mUserInfo.getString("city");

                // Only the first stored address feeds the pre-fill; toSave later edits that same
                // first entry.
                if(mUserInfo.getAddresses(mActivity).size() != 0)
                {
                    mAddr = mUserInfo.getAddresses(mActivity).get(0).getAddress1();
                    mArea = mUserInfo.getAddresses(mActivity).get(0).getAddress2();
                }else{
                    mAddr = "";
                    mArea = "";
                }
                mTitleBarView.setRightBtnTitle(getString(R.string.saveuse));
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);

                mTvHeadlineContent.setText(mArea);
                mCettext.setText(mAddr);
            }
            else if(mType.equals("storeAcreage"))
            {
                mLlHeadline.setVisibility(View.GONE);
                mTitleBarView.setTitle(getString(R.string.my_store_info_acreage));
                mCettext.setVisibility(View.VISIBLE);
                // Numeric keyboard plus the AREA_LIMIT length filter keep the input to short digit
                // strings for Integer.parseInt in toSave.
                mCettext.setInputType(InputType.TYPE_CLASS_NUMBER);
                mCettext.setText(mUserInfo.getString("storeArea"));

                mCettext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AREA_LIMIT)});
                mCettext.setHint(getString(R.string.register_input_acreage_out));
                mCettext.setHintTextColor(getResources().getColor(R.color.C13));
                mTvText.setVisibility(View.GONE);
                mTvCentiare.setVisibility(View.VISIBLE);
                mTitleBarView.setRightBtnTitle(getString(R.string.saveuse));
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            }

            mTitleBarView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    NaviEngine.doJumpBack(mActivity);
                }
            });

            // Save logs a click event before validating and uploading.
            mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    addClickEvent(mActivity, "COMMON_SAVE_INFO_CLICK", "", "", getString(R.string.COMMON_SAVE_INFO_CLICK));
                    toSave();
                }
            });
        }
        // Preferences are read whether or not extras were present, so mChannel and
        // mCounterQuantity are always non-null.
        SharedPreferences sp = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        mChannel = sp.getString("channel", "");
        mCounterQuantity = sp.getString("counterQuantity", "");
    }

    /**
     * Starts the optional sections hidden; init reveals them per type.
     */
    private void initView()
    {
        mLlHeadline = (LinearLayout) findViewById(R.id.ll_headline);
        mLlHeadline.setVisibility(View.GONE);
        mLlLoceHint = (LinearLayout) findViewById(R.id.ll_lock_hint);
        mLlLoceHint.setVisibility(View.GONE);
        mBtnServiceTel = (Button) findViewById(R.id.btn_serviceTEL);
        mBtnServiceTel.setOnClickListener(this);
        mTvText = (TextView) findViewById(R.id.tv_text);
        mTvText.setVisibility(View.GONE);

        mTvHeadlineContent = (TextView) findViewById(R.id.tv_headlineContent);
        mTvlockHint = (TextView) findViewById(R.id.tv_lock_hint);
        mCettext = (ClearEditText) findViewById(R.id.et_text);
        mTvCentiare = (TextView) findViewById(R.id.tv_centiare);
    }

    /**
     * Each type branch returns early with a toast on bad input; only input that passes reaches the
     * upload at the end. A type matching no branch uploads mUserInfo with only dataSource changed.
     */
    private void toSave()
    {
        if(mType.equals("name"))
        {
            mEtextStr = mCettext.getText().toString().trim();
            if(TextUtils.isEmpty(mEtextStr))
            {
                WinToast.show(mActivity,R.string.retail_error_content);
                return;
            }
            // Nickname must be 2 to 10 characters after trimming and contain Chinese; for example
            // "ab" fails the Chinese check and "a" fails on length.
            if (mEtextStr.length() < 2 ||
                    mEtextStr.length() > 10 ||
                    TextUtils.isEmpty(mEtextStr) || !UtilsUserAccountMatcher.isContainChinese(mEtextStr))
            {
                WinToast.show(mActivity, R.string.register_input_nameprompt);
                return;
            }
            mUserInfo.put("nickName",mEtextStr);
        }

        // Separate if rather than else-if, but since mType equals only one string, at most one
        // branch runs.
        if(mType.equals("mobile"))
        {
            mEtextStr = mCettext.getText().toString().trim();
            if(TextUtils.isEmpty(mEtextStr))
            {
                WinToast.show(mActivity,R.string.retail_error_content);
                return;
            }
            mUserInfo.put("mobile",mEtextStr);
        }

        if(mType.equals("salerName"))
        {
            mEtextStr = mCettext.getText().toString().trim();

            if(TextUtils.isEmpty(mEtextStr))
            {
                WinToast.show(mActivity,R.string.retail_error_content);
                return;
            }

            // Shop name must be 4 to 15 characters and contain Chinese.
            if (mEtextStr.length() < 4 ||
                    mEtextStr.length() > 15 ||
                    TextUtils.isEmpty(mEtextStr) || !UtilsUserAccountMatcher.isContainChinese(mEtextStr))
            {
                WinToast.show(mActivity, R.string.input_storename_prompt);
                return;
            }

            mUserInfo.put("storename",mEtextStr);
        }else if(mType.equals("salerAddress"))
        {
            mEtextStr = mCettext.getText().toString().trim();
            if(TextUtils.isEmpty(mEtextStr))
            {
                WinToast.show(mActivity,R.string.retail_error_content);
                return;
            }
            // Street address needs at least 8 characters and some Chinese; it has no upper length
            // limit.
            if(mEtextStr.length() < 8 ||
                    TextUtils.isEmpty(mEtextStr) || !UtilsUserAccountMatcher.isContainChinese(mEtextStr))
            {
                WinToast.show(mActivity,R.string.input_no_street);
                return;
            }

            // Reuses the first address, or creates one if the list is empty or null, marks it
            // default, and writes the whole list back; any other entries are kept unchanged.
            List<UserAddress> addresses = mUserInfo.getAddresses(mActivity);

            if(addresses == null)
            {
                addresses = new ArrayList<>();
            }
            UserAddress address = null;
            if(!addresses.isEmpty())
            {
                address = addresses.get(0);
            }
            //null时,必须要create空的旧地址
            if(address == null)
            {
                address = new UserAddress();
                addresses.add(address);
            }

            address.setDefault(true);
            address.setAddress1(mEtextStr);

            mUserInfo.putAddresses("addresses",addresses);

        }
        else if (mType.equals("area"))
        {
            mEtextStr = mCettext.getText().toString().trim();
            if(TextUtils.isEmpty(mEtextStr))
            {
                WinToast.show(mActivity,R.string.retail_error_content);
                return;
            }

            List<UserAddress> addresses = mUserInfo.getAddresses(mActivity);
            if(addresses == null)
            {
                addresses = new ArrayList<>();
            }
            UserAddress address = null;
            if(!addresses.isEmpty())
            {
                address = addresses.get(0);
            }
            //null时,必须要create空的旧地址
            if(address == null)
            {
                address = new UserAddress();
                addresses.add(address);
            }

            address.setDefault(true);
            // Area goes into address2 of the same first address that the street screen writes to
            // address1.
            address.setAddress2(mEtextStr);
            mUserInfo.putAddresses("addresses",addresses);

        }else if(mType.equals("storeAcreage"))
        {
            mEtextStr = mCettext.getText().toString().trim();
            if(TextUtils.isEmpty(mEtextStr))
            {
                WinToast.show(mActivity,R.string.retail_error_content);
                return;
            }
            // Example: "1500" parses to 1500 and is rejected as over 1000, "0" is rejected as
            // under 1, and "250" is stored as the string "250".
            int acreage = Integer.parseInt(mEtextStr);
            if(acreage < MIN_SIZE_OF_SHOP || acreage > MAX_SISE_OF_SHOP)
            {
                WinToast.show(mActivity,R.string.register_input_acreage_out);
                return;
            }

            mUserInfo.put("storeArea",acreage+"");

        }

        mUserInfo.put("dataSource",mDataSource);

        // The dialog is hidden in both branches of mUpdateListener.
        showProgressDialog();
        // The full user JSON is sent, not just the edited field, so every other profile value goes
        // back to the server as it is held in mUserInfo.
        mUserMgr.updateUserInfo(mUserInfo.toJSON(), null, "", mUpdateListener, mChannel, mCounterQuantity);
    }

    private IRequestListener mUpdateListener = new IRequestListener()
    {
        @Override
        public void onUserRequestResult(Response response, String requestName, Object requestValue)
        {
            // mError of 0 means the update succeeded; any other value leaves the screen open with
            // a failure toast.
            if(response.mError == 0)
            {
                new ForeTask(){
                    @Override
                    public void onFore() {
                        // Saves the same JSON that was uploaded, so the locally stored user
                        // matches the server after the edit.
                        WinUserManagerHelper.getUserManager(mActivity)
                                .save(mActivity, mUserInfo.toJSON().toString());

                        hideProgressDialog();
                        WinToast.appendB(new WinToastParam().setMsgid(R.string.save_ok));

                        // RESULT_OK lets the calling screen know the profile changed before this
                        // one closes.
                        setResult(Activity.RESULT_OK);
                        NaviEngine.doJumpBack(mActivity);
                    }
                }.start();
            }
            else
            {
                hideProgressDialog();
                WinToast.show(mActivity, R.string.modify_userinfo_fail);
            }
        }
    };

    @Override
    public void onClick(View v)
    {
        // The service number comes from a string resource; ACTION_DIAL only opens the dialer with
        // it filled in and places no call.
        mMoblie = getString(R.string.register_input_service_tel);
        if(v.getId() == R.id.btn_serviceTEL)
        {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMoblie));
            startActivity(intent);
        }
    }
}
