/*
 * Collects the first page of store registration data (legal representative name, credit code, shop
 * name, region, service provider, zip code, store type and settlement or invoice details) and
 * saves it to registration preferences before telling the parent WinImproveInfoFragment to show
 * fragment index 6. Fields are prefilled from saved registration info. The saved street is
 * geocoded through AMap and matched by name against WinAreaManager's province and city lists,
 * which fills region, provider and zip code without user action. Manual choices go through the
 * address picker screen for region and provider, and through CheckBoxInvoiceDialog for settlement
 * and store type. Camera photos of a bank card or business license are read by the Baidu OCR SDK
 * into the form. The shared fields mRegionCode, mServiceProviderCode, mInvoiceParty,
 * mStoreTypeCode and mProvince carry selections between these paths, and the title bar's next
 * button checks them.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IRegisterGetInfoImpl;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailWheelPopupWindow;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinRetailAddressPickerFragment;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.RegisterGetInfoPresenter;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.poi.GaoDeMapUtils;
import zct.hsgd.component.protocol.p1xx.WinProtocol1068;
import zct.hsgd.component.protocol.p3xx.model.M399Response;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsFilter;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

/**
 * Implements View.OnClickListener for the tappable rows and camera buttons. It also implements
 * IRegisterGetInfoImpl, so RegisterGetInfoPresenter can report lists, errors and completion back
 * through showInfoSuccess, showError and requestComplete.
 */
public class WinImproveInfoStep1Fragment extends WinResBaseFragment implements View.OnClickListener,
        IRegisterGetInfoImpl {
    private EditText mEtShopName;
    private EditText mEtUserName;
    private TextView mEtArea;
    private TextView mEtServiceProvider;
    private EditText mEtStreet;
    private EditText mEtCreditCode;
    private EditText mEtZipCode;
    private LinearLayout mLlAreaView;
    private String mShopName;
    private String mUserName;
    /**
     * Guards the region row. It is cleared when a region or provider load starts and set back to
     * true by each list callback, so a second tap while a load is pending only shows a loading
     * toast instead of starting another request.
     */
    private boolean mReClick = true;
    private EditText mEt60Code;
    private EditText mEt80Code;
    private EditText mCnAbbreviation;
    private EditText mEnAbbreviation;
    private EditText mEtOtherPhoneNum;
    private TextView mEtStoreType;
    /**
     * Item code of the chosen store type. It stays null until a pick in showStoreTypeDialog, and
     * nextStep saves it as it is because no check requires it.
     */
    private String mStoreTypeCode;
    private LinearLayout mLlInvoiceParty;
    private TextView mEtInvoice;
    private EditText mEtInvoicePhone;
    /**
     * Settlement option code: either "invoice_notneed_dealer" or the second option's code, which
     * turns on the invoice and bank block. initData defaults it to the first, and checkBankAccount
     * and hideBankAccountAndName both branch on it.
     */
    private String mInvoiceParty;
    private EditText mEtLinkMan;
    private EditText mEtInvoiceEmail;
    private EditText mEtInvoiceAddress;
    private EditText mEtBankName;
    private EditText mEtBankAccount;
    private EditText mEtBankAccountOver15;
    private EditText mEtAccountsBank;
    /**
     * One dialog reference shared by the settlement picker and the store type picker, so while
     * either is showing the other cannot open.
     */
    private CheckBoxInvoiceDialog mDialog;
    /**
     * Set from the brandChannel wheel in showInfoSuccess and saved by nextStep; it stays empty if
     * that wheel is never used.
     */
    protected String mChannelId = "";
    //管辖服务商编码
    private String mServiceProviderCode;
    private WinAreaManager mAreaManager;
    //行政区域编码
    private String mRegionCode;
    private LinearLayout mLlSalerChannel;
    /**
     * Intent extra key under which the picker screen returns the display text for a region or
     * provider.
     */
    private static String ADDRESS = "address";
    /**
     * Layer index sent to the picker as ADDRESS_LAYER. mGetAreaListCallback also uses it to decide
     * which list field receives a result. A region tap and every load failure put it back to 0.
     */
    private int mRange;
    /**
     * In the layer 0 branch, mProList and mProvinceList both receive the top-level list. mProList,
     * mCityList, mAreaList and mCountList are passed to each picker launch, and any list not yet
     * loaded is sent as null.
     */
    private List<AreaDataEntity> mProList;
    private List<AreaDataEntity> mAreaList;
    private List<AreaDataEntity> mCityList;
    private List<AreaDataEntity> mProvinceList;
    private List<AreaDataEntity> mCountList;
    private String mAddress;
    /**
     * 选择省市区的请求码
     */
    public static final int SELECT_PROVINCE_CITY_WHEEL = 10006;
    /**
     * 选择服务商的请求码
     */
    public static final int SELECT_SERVICE_PROVIDER = 10007;
    /**
     * Fetched in onCreateView for checkGPS; when it is null the GPS prompt is skipped.
     */
    private LocationManager mLocationManager;
    /**
     * Request code for the system location settings screen launched by openGps.
     */
    private final static int LOCATION_GPS = 1000;
    /**
     * Province name, written both by the geocode result in getCityByAddress and by the provice_key
     * extra from the region picker, whichever arrives last; nextStep saves it under provice_key.
     */
    private String mProvince;
    /**
     * City name from the geocode result, or the district when province and city come back equal;
     * mGetAreaListCallback3 matches it against the province's children.
     */
    private String mCity;
    protected RegisterGetInfoPresenter mPresenter;
    /**
     * Request codes 10008 and 10009 differ from the picker codes 10006 and 10007, so
     * onActivityResult can route camera results to the right OCR call.
     */
    public static final int REQUEST_CODE_BANKCARD = 10008;
    public static final int REQUEST_CODE_BUSINESS_LICENSE = 10009;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // setContentView fills mFragmentView, so every findViewById below depends on it running
        // first.
        setContentView(R.layout.saler_frgt_win_improve_info_step1);

        mEtShopName = (EditText) mFragmentView.findViewById(R.id.et_shop_name);
        mLlAreaView = (LinearLayout) mFragmentView.findViewById(R.id.ll_area);
        mLlInvoiceParty = (LinearLayout) mFragmentView.findViewById(R.id.ll_invoice);
        mLlSalerChannel = (LinearLayout) mFragmentView.findViewById(R.id.ll_saler_channel);
        mEtUserName = (EditText) mFragmentView.findViewById(R.id.et_user_name);
        mEtArea = (TextView) mFragmentView.findViewById(R.id.et_area);
        mEtServiceProvider = (TextView) mFragmentView.findViewById(R.id.et_service_provider);
        mEtStreet = (EditText) mFragmentView.findViewById(R.id.et_street);
        mEtCreditCode = (EditText) mFragmentView.findViewById(R.id.et_credit_code);
        mEtZipCode = (EditText) mFragmentView.findViewById(R.id.et_zipcode);
        mEt60Code = (EditText) mFragmentView.findViewById(R.id.et_60_code);
        mEt80Code = (EditText) mFragmentView.findViewById(R.id.et_80_code);
        // One filter instance with an eight-digit pattern is shared by both code fields; how a
        // pattern limits typing is defined in SfaRegexInputFilter.
        SfaRegexInputFilter number8Filter = new SfaRegexInputFilter("^[0-9]{8}$");
        mEt60Code.setFilters(new InputFilter[]{number8Filter});
        mEt80Code.setFilters(new InputFilter[]{number8Filter});
        //中文缩写
        mCnAbbreviation = (EditText) mFragmentView.findViewById(R.id.et_cn_abbreviation);
        mCnAbbreviation.setFilters(new InputFilter[]{new SfaRegexInputFilter("^[\\u4e00-\\u9fa5]{30}$")});
        //英文缩写
        mEnAbbreviation = (EditText) mFragmentView.findViewById(R.id.et_en_abbreviation);
        mEnAbbreviation.setFilters(new InputFilter[]{new SfaRegexInputFilter("^[A-Za-z0-9 ]{100}$")});

        // The credit code field gets a pattern of 18 upper-case letters or digits.
        SfaRegexInputFilter creditCodeRegexInputFilter = new SfaRegexInputFilter("^[A-Z0-9]{18}$");
        mEtCreditCode.setFilters(new InputFilter[]{creditCodeRegexInputFilter});

        mEtBankAccount = (EditText) mFragmentView.findViewById(R.id.et_bank_account);
        //其它联系方式
        mEtOtherPhoneNum = (EditText) mFragmentView.findViewById(R.id.et_other_phonenum);
        // The phone pattern from UtilsUserAccountMatcher is shared by the other-phone and
        // invoice-phone fields through one filter instance.
        SfaRegexInputFilter regexInputFilter = new SfaRegexInputFilter(UtilsUserAccountMatcher.szPhonePattern);
        mEtOtherPhoneNum.setFilters(new InputFilter[]{regexInputFilter});


        mEtBankName = (EditText) mFragmentView.findViewById(R.id.et_bank_name);
        mEtInvoice = (TextView) mFragmentView.findViewById(R.id.et_invoice);


        mEtInvoicePhone = (EditText) mFragmentView.findViewById(R.id.et_invoice_phone);
        mEtInvoicePhone.setFilters(new InputFilter[]{regexInputFilter});


        //商店类型
        mEtStoreType = (TextView) mFragmentView.findViewById(R.id.et_storeType);

        mEtAccountsBank = (EditText) mFragmentView.findViewById(R.id.et_accounts_bank);

        mEtBankAccountOver15 = (EditText) mFragmentView.findViewById(R.id.et_bank_account_over_15);

        mEtLinkMan = (EditText) mFragmentView.findViewById(R.id.et_link_man);

        mEtInvoiceAddress = (EditText) mFragmentView.findViewById(R.id.et_invoice_address);

        mEtInvoiceEmail = (EditText) mFragmentView.findViewById(R.id.et_invoice_email);

        // The bank card and license camera buttons and the store type row all route to onClick
        // below.
        mFragmentView.findViewById(R.id.img_bank_card).setOnClickListener(this);
        mFragmentView.findViewById(R.id.img_credit_code).setOnClickListener(this);
        mFragmentView.findViewById(R.id.ll_storeType).setOnClickListener(this);

        mLlAreaView.setOnClickListener(this);
        mLlSalerChannel.setOnClickListener(this);
        mLlInvoiceParty.setOnClickListener(this);
        WinLog.t();
        // The location service is looked up before checkGPS, which returns early when it is null.
        mLocationManager = ((LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE));
        // If the GPS provider is off, a confirm dialog offering the location settings screen
        // appears while the page is still being built.
        checkGPS();
        setPageInfo("SALER_REGISTER_NAMEINPUT_PAGE", null, null, getString(R.string.saler_basic_information));
        mFragmentView.findViewById(R.id.ll_service_provider).setOnClickListener(this);

        // Runs once here. setRequire prepends a star on each call, so a second pass would add a
        // second star to every required label.
        setAllTextViewRequireFlag();
        // Runs after all views are bound, because initData writes into them and toggles the bank
        // block.
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Prefills the form from UtilsRegisterSharePreference. The street also starts the geocode
     * chain, which may fill region, provider and zip code asynchronously. When needSign is "1" and
     * a user manager exists, invoice and bank fields from the logged-in user info are filled and
     * locked, and a stored settlement code also locks the settlement row. It ends by showing or
     * hiding the bank block to match mInvoiceParty.
     */
    private void initData() {
        UtilsRegisterSharePreference instance = new UtilsRegisterSharePreference(mActivity);
        final Bundle info = instance.getRegisterInfo();
        String street = info.getString(RetailConstants.STREET);
        // Asynchronous: region, provider and zip code may be filled a moment after the page shows,
        // through the AMap and WinAreaManager callbacks.
        getCityByAddress(street);
        //用户名
        mEtUserName.setText(info.getString(RetailConstants.USER_NAME));
        //社会信用代码
        mEtCreditCode.setText(info.getString("creditCode"));

        mEtShopName.setText(info.getString(RetailConstants.SHOPNAME));

        mEtStreet.setText(street);

        //默认与指定服务商结算
        mEtInvoice.setText("与指定服务商结算");
        // This default code matches the default label set just above; change both together.
        mInvoiceParty = "invoice_notneed_dealer";
        String legalAuthState = info.getString("legalAuthState");
        // Legal auth state "03" tells the parent fragment to set its back-three flag; nextStep
        // clears that flag again before moving on.
        if ("03".equals(legalAuthState)) {
            ((WinImproveInfoFragment) this.getParentFragment()).setIsBackThree(true);
        }
        String needSign = info.getString("needSign");
        // Any value other than "1", null included, skips the locked prefill block below.
        boolean isNeedSign = "1".equals(needSign);
        IWinUserManager userManager = WinUserManagerHelper.getUserManager(mActivity);
        if (userManager != null && isNeedSign) {
            IWinUserInfo userInfo = userManager.getUserInfo();
            // Each field is locked only if the user info holds a non-empty value for it; fields
            // with empty values stay editable.
            setEditTextValueAndReadOnly(mEtOtherPhoneNum, userInfo.getString("otherPhoneNum"));
            setEditTextValueAndReadOnly(mEtInvoicePhone, userInfo.getString("invoicePhone"));
            setEditTextValueAndReadOnly(mEtBankName, userInfo.getString("bankName"));
            setEditTextValueAndReadOnly(mEtBankAccount, userInfo.getString("bankAccount"));
            setEditTextValueAndReadOnly(mEtBankAccountOver15, userInfo.getString("bankAccountOver15"));
            setEditTextValueAndReadOnly(mEtInvoiceAddress, userInfo.getString("invoiceAddress"));
            setEditTextValueAndReadOnly(mEtLinkMan, userInfo.getString("linkMan"));
            setEditTextValueAndReadOnly(mEtInvoiceEmail, userInfo.getString("invoiceAcceptEmail"));
            String invoicingParty = userInfo.getString("invoicingParty");
            if (!TextUtils.isEmpty(invoicingParty)) {
                mInvoiceParty = invoicingParty;

                // Only the two known codes relabel and lock the row. Any other non-empty code is
                // kept in mInvoiceParty while the default label stays on screen.
                if (invoicingParty.equals("invoice_notneed_dealer")) {
                    mEtInvoice.setText("与指定服务商结算");
                    mLlInvoiceParty.setEnabled(false);
                    mEtInvoice.setTextColor(mActivity.getResources().getColor(R.color.C902));
                } else if (mInvoiceParty.equals("invoice_need_goodyear")) {
                    mEtInvoice.setText("与示例公司结算");
                    mLlInvoiceParty.setEnabled(false);
                    mEtInvoice.setTextColor(mActivity.getResources().getColor(R.color.C902));
                }
            }
            // The sign tip view is made visible only in this needSign branch.
            findViewById(R.id.need_sign_tip).setVisibility(View.VISIBLE);
        }

        //隐藏银行账号信息
        hideBankAccountAndName(!"invoice_need_goodyear".equals(mInvoiceParty));
    }

    /**
     * Skips empty values, so the field stays editable. Otherwise it sets the text, disables input
     * and greys the text with color C902.
     */
    private void setEditTextValueAndReadOnly(EditText editText, String value) {
        if (!TextUtils.isEmpty(value)) {
            editText.setText(value);
            editText.setEnabled(false);
            editText.setTextColor(mActivity.getResources().getColor(R.color.C902));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when the GPS provider is off and the prompt was shown. A null manager, or
     * an exception from isProviderEnabled (which is logged), gives false.
     */
    private boolean checkGPS() {
        if (mLocationManager == null) {
            return false;
        }

        try {
            if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                openGps(getString(R.string.sure_open_gps));
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            WinLog.e(e);
        }

        return false;
    }

    /**
     * On confirm, opens the system location settings through NaviEngine with request code
     * LOCATION_GPS.
     */
    private void openGps(String dialogText) {
        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setMsgTxt(dialogText)
                .setOkBtnTxt(getString(R.string.right_button_str))
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        NaviEngine.doJumpForwardWithResult(mActivity, intent, LOCATION_GPS);
                    }
                })).show();
    }

    /**
     * When the page is shown again, reloads name, credit code, shop name and street from saved
     * info and reruns the geocode chain. Unlike initData it does not touch the locked invoice
     * fields or the settlement choice, so on-screen changes to those survive hiding.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setPageInfo("SALER_REGISTER_NAMEINPUT_PAGE", null, null, getString(R.string.saler_basic_information));
            //设置页面数据
            UtilsRegisterSharePreference instance = new UtilsRegisterSharePreference(mActivity);
            final Bundle info = instance.getRegisterInfo();
            String legalAuthState = info.getString("legalAuthState");
            if ("03".equals(legalAuthState)) {
                ((WinImproveInfoFragment) this.getParentFragment()).setIsBackThree(true);
            }
            String street = info.getString(RetailConstants.STREET);
            getCityByAddress(street);
            //用户名
            mEtUserName.setText(info.getString(RetailConstants.USER_NAME));
            //社会信用代码
            mEtCreditCode.setText(info.getString("creditCode"));

            mEtShopName.setText(info.getString(RetailConstants.SHOPNAME));

            mEtStreet.setText(street);
        }
    }

    /**
     * Sets the title and both buttons. Back delegates to the parent fragment's back handling; the
     * right button validates the form and advances.
     */
    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle(getString(R.string.saler_basic_information));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.down_step));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WinImproveInfoFragment) WinImproveInfoStep1Fragment.this.getParentFragment()).onActivityBackPressed();
            }
        });
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run left to right and stop at the first failure, so each tap shows at
                // most one toast. The order is: name, credit code, shop name, region, zip code
                // presence and length, settlement choice, invoice and bank fields, and last the
                // service provider.
                if (checkUserName() && checkCreditCode()
                        && checkShopName()) {
                    if (checkInputIsNull(mRegionCode, R.string.input_select_area)
                            && checkInputIsNull(mEtZipCode.getText().toString().trim(), R.string.zipcode_please_input)
                            && checkInputLength(mEtZipCode.getText().toString().trim(), "请输入6位的邮编", 6)
                            && checkInvoiceParty()
                            && checkBankAccount()
                            && (checkInputIsNull(mServiceProviderCode, R.string.service_provider_please_choose))) {
                        nextStep();
                    }
                }
            }
        });
    }

    /**
     * Writes every field to registration preferences, then clears the parent's back-three flag and
     * switches the parent to fragment index 6. Text values are trimmed, and selections never made,
     * such as an unpicked store type, are passed as null.
     */
    private void nextStep() {
        UtilsRegisterSharePreference instance = new UtilsRegisterSharePreference(getApplicationContext());
        instance.setUseName(mEtUserName.getText().toString().trim());
        instance.setCreditCode(mEtCreditCode.getText().toString().trim());
        instance.setShopName(mEtShopName.getText().toString().trim());
        instance.setStreet(mEtStreet.getText().toString().trim());
        instance.setRegionCode(mRegionCode);
        instance.setKeyValue("zipcode", mEtZipCode.getText().toString().trim());
        instance.setKeyValue("serviceProviderCode", mServiceProviderCode);
        instance.setKeyValue("otherPhoneNum", mEtOtherPhoneNum.getText().toString().trim());
        instance.setKeyValue("storeTypeCode", mStoreTypeCode);
        instance.setKeyValue("cnAbbreviation", mCnAbbreviation.getText().toString().trim());
        instance.setKeyValue("enAbbreviation", mEnAbbreviation.getText().toString().trim());
        instance.setKeyValue("invoicingParty", mInvoiceParty);
        instance.setKeyValue("invoicePhone", mEtInvoicePhone.getText().toString().trim());
        instance.setKeyValue("bankName", mEtBankName.getText().toString().trim());
        instance.setKeyValue("accountsBank", mEtAccountsBank.getText().toString().trim());
        // Spaces inside the account number are dropped as well; for example "6222 0211 2233" is
        // saved as "622202112233".
        instance.setKeyValue("bankAccount", mEtBankAccount.getText().toString().trim().replace(" ", ""));
        instance.setKeyValue("bankAccountOver15", mEtBankAccountOver15.getText().toString().trim());
        // Reads the invoice address through a fresh findViewById on the same id that
        // mEtInvoiceAddress was bound to; it is stored under the key "InvoiceAddress".
        instance.setKeyValue("InvoiceAddress", ((EditText) mFragmentView.findViewById(R.id.et_invoice_address)).getText().toString().trim());
        instance.setKeyValue("linkMan", mEtLinkMan.getText().toString().trim());
        instance.setKeyValue("invoiceAcceptEmail", mEtInvoiceEmail.getText().toString().trim());
        // provice_key gets whichever province, geocoded or picked, was written to mProvince last.
        instance.setKeyValue("provice_key", mProvince);
        instance.setChannelId(mChannelId);
        instance.setArea(mEtArea.getText().toString().trim());
        ((WinImproveInfoFragment) this.getParentFragment()).setIsBackThree(false);
        ((WinImproveInfoFragment) this.getParentFragment()).showFragmentByIndex(6);

    }

    /**
     * Broadcasts the pre-order finish action and caps shop and owner name input with UtilsFilter
     * lengths 60 and 20. It also creates mAreaManager and mPresenter and attaches focus listeners
     * that log analytics events. Region, provider and store type taps and the geocode callbacks
     * all use mAreaManager, so they rely on this having run.
     */
    @Override
    protected void initFragment() {
        Intent intent = new Intent();
        intent.setAction("zct.hsgd.action.ACTION_PREORDER_FINISH");
        // The broadcast goes through the parent fragment's activity, so this fragment has to be
        // hosted inside a parent fragment when this runs.
        getParentFragment().getActivity().sendBroadcast(intent);
        UtilsFilter utilsFilter = new UtilsFilter();
        utilsFilter.setMaxLen(60);
        // setFilters replaces any filters already on the view, so this UtilsFilter is the only
        // filter on the shop name.
        mEtShopName.setFilters(new InputFilter[]{utilsFilter.filter});

        UtilsFilter utilsFilters = new UtilsFilter();
        utilsFilters.setMaxLen(20);
        mEtUserName.setFilters(new InputFilter[]{utilsFilters.filter});
        mAreaManager = WinAreaManager.getInstance();
        mPresenter = new RegisterGetInfoPresenter(this);
        // Gaining focus logs a click event; losing focus logs a second event with the current text
        // appended after an underscore.
        mEtUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    addClickEvent(mActivity, "RETAIL_USER_OWNERNAME_CLICK", "", "", getString(R.string.RETAIL_USER_OWNERNAME_CLICK));
                } else {
                    addClickEvent(mActivity, "RETAIL_USER_OWNERNAME_CONTENT_CLICK", "", "", getString(R.string.RETAIL_USER_OWNERNAME_CLICK) + "_" + mEtUserName.getText());
                }
            }
        });

        mEtShopName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    addClickEvent(mActivity, "RETAIL_USER_STORENAME_CLICK", "", "", getString(R.string.RETAIL_USER_STORENAME_CLICK));
                } else {
                    addClickEvent(mActivity, "RETAIL_USER_STORENAME_CONTENT_CLICK", "", "", getString(R.string.RETAIL_USER_STORENAME_CLICK) + "_" + mEtShopName.getText());
                }
            }
        });

        // Here the blur event takes its label from the CONTENT_CLICK string, while the two
        // listeners above reuse their focus label.
        mEtStreet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    addClickEvent(mActivity, "RETAIL_USER_DETAILADDRESS_CLICK", "", "", getString(R.string.RETAIL_USER_DETAILADDRESS_CLICK));
                } else {
                    addClickEvent(mActivity, "RETAIL_USER_DETAILADDRESS_CONTENT_CLICK", "", "", getString(R.string.RETAIL_USER_DETAILADDRESS_CONTENT_CLICK) + "_" + mEtStreet.getText());
                }
            }
        });
    }

    /**
     * 验证输入的用户名
     */
    private boolean checkUserName() {
        // Every validation attempt is logged and the keyboard hidden, because this check runs
        // first in the next-button chain.
        addClickEvent(mActivity, "RETAIL_REGISTER_MY_INFO_PAGE", "", "", getString(R.string.RETAIL_REGISTER_MY_INFO_PAGE));
        //隐藏键盘
        UtilsInputMethod.hideInputMethod(mActivity);
        //用户名
        mUserName = mEtUserName.getText().toString().trim();
        // The filtered name must equal the trimmed input, so any character that stringFilter
        // strips makes the name invalid.
        String userName = UtilsUserAccountMatcher.stringFilter(mUserName);
        // getBytes uses the platform default charset, UTF-8 on Android, so each Chinese character
        // counts three bytes. "张三" is 2 characters and 6 bytes and passes; "张a" is 4 bytes and
        // fails.
        int byteCount = mUserName.getBytes().length;
        if (mUserName.length() >= 2 && mUserName.length() <= 20 && !TextUtils.isEmpty(mUserName)
                && byteCount >= 5 && UtilsUserAccountMatcher.isContainChinese(mUserName) && userName.equals(mUserName)) {
            return true;
        } else {
            WinToast.show(getActivity(), "法定代表人姓名至少为2个汉字(4个字符)，最多10个汉字(20个字符)");
            return false;
        }
    }

    /**
     * 验证输入的店面名称
     */
    private boolean checkShopName() {
        mShopName = mEtShopName.getText().toString().trim();
        // Length and Chinese-character checks run on the filtered text, not the raw input; an
        // input whose filtered form is empty fails with the store name prompt.
        String shopName = UtilsUserAccountMatcher.stringFilter(mShopName);
        if (shopName.length() <= 30 && !TextUtils.isEmpty(shopName)
                && UtilsUserAccountMatcher.isContainChinese(shopName)) {
            return true;
        } else {
            WinToast.show(mActivity, R.string.input_storename_prompt);
            return false;
        }
    }

    /**
     * Only checks that the trimmed text is non-empty; its format is left to the input filter on
     * the field.
     */
    private boolean checkCreditCode() {
        if (TextUtils.isEmpty(mEtCreditCode.getText().toString().trim())) {
            WinToast.show(mActivity, getString(R.string.hint_credit_code));
            return false;
        }
        return true;
    }

    /**
     * Passes at once for any settlement code other than the second option's. For that option it
     * requires invoice phone, bank name, account number, invoice address and contact, in that
     * order, stopping at the first empty one. Accounts bank, the over-15 account and email are not
     * required.
     */
    private boolean checkBankAccount() {
        if (!"invoice_need_goodyear".equals(mInvoiceParty)) {
            return true;
        }
        if (TextUtils.isEmpty(mEtInvoicePhone.getText().toString().trim())) {
            WinToast.show(mActivity, "请输入开票电话");
            return false;
        }
        if (TextUtils.isEmpty(mEtBankName.getText().toString().trim())) {
            WinToast.show(mActivity, getString(R.string.hint_bank_name));
            return false;
        }
        if (TextUtils.isEmpty(mEtBankAccount.getText().toString().trim())) {
            WinToast.show(mActivity, getString(R.string.hint_bank_account));
            return false;
        }
        if (TextUtils.isEmpty(mEtInvoiceAddress.getText().toString().trim())) {
            WinToast.show(mActivity, "请输入发票邮寄地址");
            return false;
        }
        if (TextUtils.isEmpty(mEtLinkMan.getText().toString())) {
            WinToast.show(mActivity, "请输入联系人");
            return false;
        }
        return true;

    }

    /**
     * Fails only when no settlement code is set; initData sets a non-empty default before any user
     * choice.
     */
    private boolean checkInvoiceParty() {
        if (TextUtils.isEmpty(mInvoiceParty)) {
            WinToast.show(mActivity, "请选择结算方式");
            return false;
        }
        return true;

    }

    /**
     * 判断输入的内容非空时行，否则弹出提示信息
     */
    private boolean checkInputIsNull(String data, int id) {
        if (TextUtils.isEmpty(data)) {
            WinToast.show(mActivity, id);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断中文简称是否为中文
     */
    private boolean checkCnAbbreviation(String cnAbbrevition) {
        if (!UtilsUserAccountMatcher.checkNameChinese(cnAbbrevition)) {
            WinToast.show(mActivity, "中文缩写请输入中文");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: region row, settlement row, service provider row, store type row
        // and the two camera buttons.
        switch (v.getId()) {
            case R.id.ll_area:
                // mReClick is false while a region or provider load is pending; tapping again only
                // shows a loading toast.
                if (!mReClick) {
                    WinToast.show(mActivity, getString(R.string.tag_loading));
                    return;
                }
                //省市区
                showProgressDialog(getString(R.string.register_input_dlg_provice_hint));
                mReClick = false;

                // A new region pick starts at the top: an empty parent code with mRange 0, handled
                // by mGetAreaListCallback as layer 0.
                mRange = 0;
                mAreaManager.getAreas2("", mGetAreaListCallback);
                addClickEvent(mActivity, "RETAIL_USER_REGIONADDRESS_CLICK", "", "", getString(R.string.RETAIL_USER_REGIONADDRESS_CLICK));
                break;

            case R.id.ll_invoice:
                //结算方式
                if (mDialog != null && mDialog.isShowing()) {
                    return;
                }
                if (mDialog != null) {
                    mDialog = null;
                }
                // Builds the two fixed settlement options as DealerItems from JSON with name and
                // itemCode keys, the default option first.
                List<M399Response.DealerItem> mLst = new ArrayList<>();
                JSONObject jsonOb2 = new JSONObject();
                JSONObject jsonOb1 = new JSONObject();
                M399Response.DealerItem dealerItem2;
                M399Response.DealerItem dealerItem1;


                try {
                    jsonOb2.put("name", "与指定服务商结算");
                    jsonOb2.put("itemCode", "invoice_notneed_dealer");
                    jsonOb1.put("name", "与示例公司结算");
                    jsonOb1.put("itemCode", "invoice_need_goodyear");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dealerItem2 = new M399Response.DealerItem(jsonOb2);
                dealerItem1 = new M399Response.DealerItem(jsonOb1);
                mLst.add(dealerItem2);
                mLst.add(dealerItem1);

                mDialog = new CheckBoxInvoiceDialog(mActivity, mLst, mEtInvoice.getText().toString());
                mDialog.setOnDealerSelectListener(new CheckBoxInvoiceDialog.IOnDealerSelectListener() {

                    @Override
                    public void onClick(M399Response.DealerItem mItem) {
                        mDialog.dismiss();
                        mEtInvoice.setText(mItem.getName());
                        // A pick updates label and code together, then shows or hides the bank
                        // block. Switching to the default option clears any bank details typed so
                        // far.
                        mInvoiceParty = mItem.getItemCode();
                        hideBankAccountAndName(!"invoice_need_goodyear".equals(mInvoiceParty));

                    }

                    @Override
                    public void onBack() {

                    }
                });
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                break;

            case R.id.ll_service_provider:
                //管辖服务商
                if (TextUtils.isEmpty(mRegionCode)) {
                    WinToast.show(mActivity, R.string.input_select_area);
                    return;
                }
                showProgressDialog(getString(R.string.register_input_dlg_provider_hint));
                // mReClick is also cleared here, which blocks the region row until the provider
                // callback sets it back.
                mReClick = false;
                mAreaManager.getProvider(mRegionCode, mGetProviderListCallback);
                break;
            case R.id.ll_storeType:
                //商店类型
                showProgressDialog(getString(R.string.get_store_type_loading));
                mAreaManager.getStoreType(mGetStoreTypeCallback);

                break;
            case R.id.img_bank_card:
                //识别银行卡号
                Intent intent1 = new Intent(mActivity, CameraActivity.class);
                intent1.putExtra("outputFilePath",
                        new File(mActivity.getFilesDir(), "bankcard.jpg").getAbsolutePath());
                intent1.putExtra("contentType", "bankCard");
                startActivityForResult(intent1, REQUEST_CODE_BANKCARD);
                break;
            case R.id.img_credit_code:
                //识别营业执照
                Intent intent = new Intent(mActivity, CameraActivity.class);
                File file = new File(mActivity.getFilesDir(), "business_license.jpg");
                intent.putExtra("outputFilePath",
                        file.getAbsolutePath());
                intent.putExtra("outputFilePath",
                        file.getAbsolutePath());
                intent.putExtra("contentType",
                        "general");
                startActivityForResult(intent, REQUEST_CODE_BUSINESS_LICENSE);
                break;
            default:
                break;
        }

    }

    /**
     * Turns each AreaDataEntity into a DealerItem, mapping mName to name and mRegionCode to
     * itemCode, and shows them in the shared CheckBoxInvoiceDialog. A pick sets both the store
     * type label and mStoreTypeCode. Returns without showing anything if a dialog held in mDialog
     * is already up.
     */
    private void showStoreTypeDialog(List<AreaDataEntity> data) {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        if (mDialog != null) {
            mDialog = null;
        }
        List<M399Response.DealerItem> mLst = new ArrayList<>();
        for (AreaDataEntity storeType : data) {
            M399Response.DealerItem dealerItem;
            JSONObject jsonOb = new JSONObject();
            try {
                jsonOb.put("name", storeType.mName);
                jsonOb.put("itemCode", storeType.mRegionCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dealerItem = new M399Response.DealerItem(jsonOb);
            mLst.add(dealerItem);
        }
        mDialog = new CheckBoxInvoiceDialog(mActivity, mLst, mEtStoreType.getText().toString());
        mDialog.setOnDealerSelectListener(new CheckBoxInvoiceDialog.IOnDealerSelectListener() {

            @Override
            public void onClick(M399Response.DealerItem mItem) {
                mDialog.dismiss();
                mEtStoreType.setText(mItem.getName());
                mStoreTypeCode = mItem.getItemCode();
            }

            @Override
            public void onBack() {

            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * 选取地址回调接口, 获取省/市/区列表
     */
    private IAreaPickerListener mGetAreaListCallback = new IAreaPickerListener() {
        @Override
        public void onIAreaPicker(List<AreaDataEntity> listAdd, boolean isReset) {
            hideProgressDialog();
            mReClick = true;
            if (listAdd != null && !listAdd.isEmpty()) {
                switch (mRange) {
                    case 0:
                        mProvinceList = listAdd;
                        mProList = listAdd;
                        // mRange stays 0, so the picker is launched as layer 0 with the province
                        // list.
                        mRange = 0;
                        // The progress dialog shown in each branch is hidden again at the start of
                        // pickerAddress, so it lasts only until the picker launches.
                        showProgressDialog(getString(R.string.register_input_dlg_city_hint));
                        pickerAddress(((Serializable) listAdd));
                        break;
                    case 1:
                        //市
                        mCityList = listAdd;
                        showProgressDialog(getString(R.string.register_input_dlg_area_hint));
                        pickerAddress(((Serializable) listAdd));
                        break;
                    case 2:
                        //区
                        mAreaList = listAdd;
                        showProgressDialog(getString(R.string.register_input_dlg_address_hint));
                        pickerAddress(((Serializable) listAdd));
                        break;
                    case 3:
                        mCountList = listAdd;
                        pickerAddress(((Serializable) listAdd));
                        break;
                    default:
                        break;
                }

            } else {
                addressLoadingFailed(getString(R.string.area_loading_error));
            }
        }

        @Override
        public void onGetFailed(String error) {
            hideProgressDialog();
            mReClick = true;
            addressLoadingFailed(error);
        }
    };

    /**
     * 选取地址回调接口, 获取管辖服务商
     */
    private IAreaPickerListener mGetProviderListCallback = new IAreaPickerListener() {
        @Override
        public void onIAreaPicker(List<AreaDataEntity> listAdd, boolean isReset) {
            hideProgressDialog();
            mReClick = true;
            if (listAdd != null && !listAdd.isEmpty()) {
                if (mRange == 0) {
                    //服务商
                    showProgressDialog(getString(R.string.register_input_dlg_provider_hint));
                    pickerServiceProvider(((Serializable) listAdd));
                    // The zip code comes from the first list entry's mP, set before the user
                    // picks, not from the provider chosen later in the picker.
                    mEtZipCode.setText(listAdd.get(0).mP);
                }
            } else {
                addressLoadingFailed(getString(R.string.service_provider_loading_error));
            }
        }

        @Override
        public void onGetFailed(String error) {
            hideProgressDialog();
            mReClick = true;
            addressLoadingFailed(error);
        }
    };

    /**
     * 获取商店类型列表
     */
    private IAreaPickerListener mGetStoreTypeCallback = new IAreaPickerListener() {
        @Override
        public void onIAreaPicker(List<AreaDataEntity> listAdd, boolean isReset) {
            hideProgressDialog();
            mReClick = true;
            if (listAdd != null && !listAdd.isEmpty()) {
                showStoreTypeDialog(listAdd);
            } else {
                addressLoadingFailed(getString(R.string.get_store_type_loading_error));
            }
        }

        @Override
        public void onGetFailed(String error) {
            hideProgressDialog();
            mReClick = true;
            addressLoadingFailed(error);
        }
    };

    /**
     * 启动比较界面
     */
    private void pickerAddress(Serializable obj) {
        hideProgressDialog();
        Intent intent = new Intent(mActivity, WinRetailAddressPickerFragment.class);
        intent.putExtra(RetailConstants.ADDRESS_TAG, "perfectInfo");
        intent.putExtra(RetailConstants.ADDRESS_ISCOMPARISON, true);
        intent.putExtra(RetailConstants.ADDRESS_PROVICE, obj);
        intent.putExtra(RetailConstants.ADDRESS_PROVICES, ((Serializable) mProList));
        intent.putExtra(RetailConstants.ADDRESS_CITY, ((Serializable) mCityList));
        intent.putExtra(RetailConstants.ADDRESS_AREA, ((Serializable) mAreaList));
        intent.putExtra(RetailConstants.ADDRESS_COUNT, ((Serializable) mCountList));
        intent.putExtra(RetailConstants.ADDRESS_LAYER, mRange);
        intent.putExtra(RetailConstants.IS_SELECT_LEVEL_TWO, true);
        intent.putExtra(RetailConstants.IS_REGISTER, true);
        NaviEngine.doJumpForwardWithResult(mActivity, intent, SELECT_PROVINCE_CITY_WHEEL);
    }

    /**
     * 启动服务商比较界面
     */
    private void pickerServiceProvider(Serializable obj) {
        hideProgressDialog();
        Intent intent = new Intent(mActivity, WinRetailAddressPickerFragment.class);
        intent.putExtra(RetailConstants.ADDRESS_TAG, "perfectInfo");
        intent.putExtra(RetailConstants.ADDRESS_ISCOMPARISON, true);
        intent.putExtra(RetailConstants.ADDRESS_PROVICE, obj);
        intent.putExtra(RetailConstants.ADDRESS_PROVICES, ((Serializable) mProList));
        intent.putExtra(RetailConstants.ADDRESS_CITY, ((Serializable) mCityList));
        intent.putExtra(RetailConstants.ADDRESS_AREA, ((Serializable) mAreaList));
        intent.putExtra(RetailConstants.ADDRESS_COUNT, ((Serializable) mCountList));
        intent.putExtra(RetailConstants.ADDRESS_LAYER, mRange);
        intent.putExtra(RetailConstants.IS_SELECT_LEVEL_ONE, true);
        NaviEngine.doJumpForwardWithResult(mActivity, intent, SELECT_SERVICE_PROVIDER);
    }

    /**
     * Common failure path: resets mRange to 0 so the next region tap starts from the top layer,
     * hides any progress dialog and toasts the message.
     */
    private void addressLoadingFailed(String errorInfo) {
        mRange = 0;
        hideProgressDialog();
        WinToast.show(mActivity, errorInfo);
    }

    /**
     * Ignores any result other than RESULT_OK, then routes by request code: picker results update
     * region or provider, and camera results start OCR.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_PROVINCE_CITY_WHEEL:
                    if (data != null) {
                        String regionCode = data.getStringExtra("regionCode");
                        // A new region code clears the chosen provider, since providers depend on
                        // region. Picking region B after A empties the provider field, while
                        // picking A again keeps it. The result must carry regionCode, because
                        // equals is called on it.
                        if (!regionCode.equals(mRegionCode)) {
                            mServiceProviderCode = "";
                            mEtServiceProvider.setText("");
                        }
                        mRegionCode = regionCode;
                        String address = data.getStringExtra(ADDRESS);
                        mAddress = address;
                        mEtArea.setText(mAddress);
                        // mUserInfo comes from the base class; its regionCode is updated only when
                        // it is non-null.
                        if (null != mUserInfo) {
                            mUserInfo.put("regionCode", mRegionCode);
                        }

                        String proviceKey = data.getStringExtra("provice_key");
                        mProvince = proviceKey;
                    }
                    break;

                case SELECT_SERVICE_PROVIDER:
                    if (data != null) {
                        // The picker returns the provider code under the regionCode extra and its
                        // display name under address.
                        mServiceProviderCode = data.getStringExtra("regionCode");
                        String address = data.getStringExtra(ADDRESS);
                        mEtServiceProvider.setText(address);
                    }
                    break;
                case REQUEST_CODE_BANKCARD:
                    // Recognition reads the photo saved at the bankcard.jpg path. Success
                    // overwrites both the account number and the bank name fields; an error toasts
                    // the SDK message.
                    BankCardParams param = new BankCardParams();
                    param.setImageFile(new File(mActivity.getFilesDir(), "bankcard.jpg"));
                    OCR.getInstance(mActivity).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
                        @Override
                        public void onResult(BankCardResult result) {
                            //银行卡识别成功，回调返回结果
                            mEtBankAccount.setText(result.getBankCardNumber());
                            mEtBankName.setText(result.getBankName());
                        }

                        @Override
                        public void onError(OCRError error) {
                            WinToast.show(mActivity, error.getMessage());
                        }
                    });
                    break;
                case REQUEST_CODE_BUSINESS_LICENSE:
                    //获取营业执照信息
                    recBusinessLicense();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Presenter callback delivering a list for a named item. A wheel popup is built for every item
     * except brandCatalog, but only brandChannel is shown, anchored at the bottom of the
     * activity's ll_manager view. A confirmed pick stores its id in mChannelId and logs the name.
     */
    @Override
    public void showInfoSuccess(String item, List<WeelIml> list) {
        RetailWheelPopupWindow wheel = null;
        if (!item.equals("brandCatalog")) {
            wheel = new RetailWheelPopupWindow(0, mActivity, list);
        }
        View rootView = mActivity.findViewById(R.id.ll_manager);

        switch (item) {
            case "brandChannel":
                wheel.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                wheel.setOnData(new RetailWheelPopupWindow.IOnGetData() {
                    @Override
                    public void onDataCallBack(WeelIml object) {
                        if (object != null) {
                            String name = object.getName();
                            mChannelId = object.getId();
                            addClickEvent(mActivity, "RETAIL_USER_EVPI_SALER_CHANNEL_OK_CLICK", "", "",
                                    getString(R.string.RETAIL_USER_EVPI_SALER_CHANNEL_OK_CLICK) + "_" + name);
                        }
                    }

                    @Override
                    public void onCannel() {
                        addClickEvent(mActivity, "RETAIL_USER_EVPI_SALER_CHANNEL_CANCEL_CLICK", "", "",
                                getString(R.string.RETAIL_USER_EVPI_SALER_CHANNEL_CANCEL_CLICK));
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Presenter errors are shown as a toast.
     */
    @Override
    public void showError(String error) {
        WinToast.show(mActivity, error);
    }


    /**
     * Called by the presenter when a request ends, to hide the progress dialog.
     */
    @Override
    public void requestComplete() {
        hideProgressDialog();

    }

    /**
     * Releases the presenter before the base fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /*
     *隐藏银行账号和银行名
     */
    private void hideBankAccountAndName(boolean isHide) {
        LinearLayout llBankAccount = (LinearLayout) findViewById(R.id.ll_bank_account);
        LinearLayout llBankName = (LinearLayout) findViewById(R.id.ll_bank_name);
        if (isHide) {
            llBankAccount.setVisibility(View.GONE);
            llBankName.setVisibility(View.GONE);

            findViewById(R.id.bank_tip_line).setVisibility(View.GONE);
            findViewById(R.id.tv_bank_tip).setVisibility(View.GONE);

            findViewById(R.id.line_accounts_bank).setVisibility(View.GONE);
            findViewById(R.id.line_account_over_15).setVisibility(View.GONE);

            findViewById(R.id.ll_accounts_bank).setVisibility(View.GONE);
            findViewById(R.id.ll_account_over_15).setVisibility(View.GONE);
            findViewById(R.id.ll_invoice_phone).setVisibility(View.GONE);
            findViewById(R.id.ll_invoice_address).setVisibility(View.GONE);
            findViewById(R.id.ll_link_man).setVisibility(View.GONE);
            findViewById(R.id.ll_invoice_email).setVisibility(View.GONE);

            mEtInvoicePhone.setText("");
            mEtBankName.setText("");
            mEtAccountsBank.setText("");
            mEtBankAccount.setText("");
            mEtBankAccountOver15.setText("");
            mEtInvoiceAddress.setText("");
            mEtLinkMan.setText("");
            mEtInvoiceEmail.setText("");

        } else {
            llBankName.setVisibility(View.VISIBLE);
            llBankAccount.setVisibility(View.VISIBLE);
            findViewById(R.id.bank_tip_line).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_bank_tip).setVisibility(View.VISIBLE);
            findViewById(R.id.line_accounts_bank).setVisibility(View.VISIBLE);
            findViewById(R.id.line_account_over_15).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_accounts_bank).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_account_over_15).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_invoice_phone).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_invoice_address).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_link_man).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_invoice_email).setVisibility(View.VISIBLE);
        }
    }

    // 查询地址信息
    private void getCityByAddress(String address) {
        GeocodeSearch geoCodeSearch = GaoDeMapUtils.newGeocodeSearch(mActivity);
        geoCodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                if (geocodeResult != null) {
                    List<GeocodeAddress> geocodeAddressList = geocodeResult.getGeocodeAddressList();
                    if (geocodeAddressList != null && geocodeAddressList.size() > 0) {
                        mProvince = geocodeAddressList.get(0).getProvince();
                        mCity = geocodeAddressList.get(0).getCity();
                        // When province and city come back equal, the district is used as the
                        // city, so the second-level lookup has a different name to match.
                        if (mProvince.equals(mCity)) {
                            mCity = geocodeAddressList.get(0).getDistrict();
                        }
                        // Fetches the top-level list with an empty parent code; the province is
                        // matched by name in mGetAreaListCallback2.
                        mAreaManager.getAreas2("", mGetAreaListCallback2);
                    }
                }
            }
        });
        GeocodeQuery query = new GeocodeQuery(address, "");
        geoCodeSearch.getFromLocationNameAsyn(query);
    }

    /*
     * 获取行政区域地址
     */
    private IAreaPickerListener mGetAreaListCallback2 = new IAreaPickerListener() {
        @Override
        public void onIAreaPicker(List<AreaDataEntity> listAdd, boolean isReset) {
            hideProgressDialog();
            if (listAdd != null && !listAdd.isEmpty() && !TextUtils.isEmpty(mProvince)) {
                for (AreaDataEntity area : listAdd) {
                    if (mProvince.equals(area.getmName())) {
                        showProgressDialog(getString(R.string.register_input_dlg_provice_hint));
                        mAreaManager.getAreas2(area.mRegionCode, mGetAreaListCallback3);
                        break;
                    }
                }
            } else {
                addressLoadingFailed(getString(R.string.area_loading_error));
            }
        }

        @Override
        public void onGetFailed(String error) {
            hideProgressDialog();
        }
    };

    /*
     * 获取行政区域地址 (3级)
     */
    private IAreaPickerListener mGetAreaListCallback3 = new IAreaPickerListener() {
        @Override
        public void onIAreaPicker(List<AreaDataEntity> listAdd, boolean isReset) {
            hideProgressDialog();
            if (listAdd != null && !listAdd.isEmpty() && !TextUtils.isEmpty(mCity)) {
                for (AreaDataEntity area : listAdd) {
                    if (mCity.equals(area.getmName())) {
                        mRegionCode = area.getmRegionCode();
                        mEtArea.setText(mProvince + mCity);
                        // Only the area text view is disabled; the ll_area row keeps its click
                        // listener, so the user can still pick a region by hand.
                        mEtArea.setEnabled(false);
                        showProgressDialog(getString(R.string.register_input_dlg_provider_hint));
                        mAreaManager.getProvider(mRegionCode, mGetProviderListCallback2);
                        break;
                    }
                }
            } else {
                addressLoadingFailed(getString(R.string.area_loading_error));
            }
        }

        @Override
        public void onGetFailed(String error) {
            hideProgressDialog();
        }
    };

    /*
     * 获取管辖服务商
     */
    private IAreaPickerListener mGetProviderListCallback2 = new IAreaPickerListener() {
        @Override
        public void onIAreaPicker(List<AreaDataEntity> listAdd, boolean isReset) {
            hideProgressDialog();
            if (listAdd != null && !listAdd.isEmpty()) {
                mServiceProviderCode = listAdd.get(0).getmRegionCode();
                mEtServiceProvider.setText(listAdd.get(0).mName);
                mEtZipCode.setText(listAdd.get(0).mP);
            } else {
                mEtServiceProvider.setText("");
                addressLoadingFailed(getString(R.string.service_provider_loading_error));
            }
        }

        @Override
        public void onGetFailed(String error) {
            hideProgressDialog();
            addressLoadingFailed(error);
        }
    };

    //识别营业执照
    private void recBusinessLicense() {
        showProgressDialog(getString(R.string.user_update_image_buns_message));
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(mActivity.getFilesDir(), "business_license.jpg"));
        OCR.getInstance(mActivity).recognizeBusinessLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(final OcrResponseResult response) {
                //识别成功回调，营业执照识别
                hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.getJsonRes());
                    JSONObject wordsResult = jsonObject.getJSONObject("words_result");
                    JSONObject creditCodeJson = wordsResult.getJSONObject("社会信用代码");
                    mEtCreditCode.setText(creditCodeJson.getString("words"));

                    JSONObject businessJson = wordsResult.getJSONObject("单位名称");
                    mEtShopName.setText(businessJson.getString("words"));

                    //地址
                    JSONObject addressJson = wordsResult.getJSONObject("地址");
                    getCityByAddress(addressJson.getString("words"));

                    //姓名
                    JSONObject nameJason = wordsResult.getJSONObject("法人");
                    mEtUserName.setText(nameJason.getString("words"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(OCRError error) {
                hideProgressDialog();
                // Any OCR error shows a fixed license-failure message rather than the SDK's text.
                WinToast.show(mActivity, getString(R.string.buns_rec_licence_failure));
            }
        });
    }

    //标识必填内容
    private void setRequire(TextView textView) {
        SpannableString spannable = new SpannableString("*" + textView.getText().toString());
        spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * Marks the twelve required labels. The bank and invoice labels are marked even while hidden;
     * they match what checkBankAccount requires when the second settlement option is chosen.
     */
    private void setAllTextViewRequireFlag() {
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_user_name));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_credit_code));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_shop_name));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_area));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_zipcode));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_service_provider));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_invoice));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_invoice_phone));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_bank_name));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_bank_account));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_invoice_address));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_link_man));

    }

    /**
     * Requires an exact length, not a maximum: null, empty and any other length all show msg and
     * return false.
     */
    private boolean checkInputLength(String data, String msg, int length) {
        if (TextUtils.isEmpty(data)) {
            WinToast.show(mActivity, msg);
            return false;
        } else {
            if (data.length() != length) {
                WinToast.show(mActivity, msg);
                return false;
            }
        }
        return true;
    }

    /**
     * 发送标记信息
     */
    private void sendSignData(String sfaContractId, String userName, String userId) {
        // Sends protocol 1068 with the contract id, user name and user id. The callback only logs
        // whether the reply's mError was 0, and nothing on the page changes either way.
        WinProtocol1068 winProtocol = new WinProtocol1068(mActivity, sfaContractId, userName, userId);
        winProtocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int nDataID, Response response, String param1) {
                if (response.mError == 0) {
                    WinLog.t("---上传后台标记成功---");
                } else {
                    WinLog.t("---上传后台标记失败---");
                }
            }
        });
        winProtocol.sendRequest(true);
    }
}
