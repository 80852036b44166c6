/*
 * Defines the contract for a user profile store: a large set of String constants that read as key
 * names, plus accessors that take such a key, in typed pairs (put/getString, putInt/getInt,
 * putBoolean/getBoolean), and list helpers for addresses and share parameters. A writer passes a
 * constant from here as the key, and a reader passes the same constant to get the value back, so
 * these constants are the vocabulary both sides share. The manager interface in this package
 * returns an instance from getUserInfo. toJSON returns the held data as a JSONArray.
 */
package zct.hsgd.component.usermgr;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import zct.hsgd.component.protocol.datamodle.ScoreData;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;

public interface IWinUserInfo {

	/**
	 * Every interface field is public, static and final whether or not the modifiers are written,
	 * so these constants without modifiers are shared by every implementer; most values repeat the
	 * field name.
	 */
	final String custId = "custId";
	final String custSapId = "custSapId";
	final String bossWechat = "bossWechat";
	final String posMachine = "posMachine";
	final String chain = "chain";
	final String coldChainProducts = "coldChainProducts";
	/**
	 * Field name and value differ here: the key text is personRole, so data stored through this
	 * constant sits under that string, not under rbPersonRole.
	 */
	final String rbPersonRole = "personRole";

	public final static String name = "name";
	public final static String nickName = "nickName";
	public final static String headPic = "headPic";
	public final static String mobile = "mobile";
	public final static String password = "password";
	public final static String impwd = "impwd";
	public final static String userName = "userName";
	public final static String regname = "regname";
	public final static String sapCode = "sapCoode";
	public final static String company = "company";
	public final static String dealercode="dealercode";
	public final static String brandcode="brandcode";
	public final static String title = "title";
	public final static String city = "city";
	public final static String area = "area";
	public final static String weiboId = "weiboId";
	public final static String gender = "gender";
	public final static String tag = "tag";
	public final static String address = "address";
	public final static String email = "email";
	public final static String contact = "contact";
	public final static String dealermobile = "dealermobile";
	public final static String dealerstatus = "dealerstatus";
	public final static String categoryCode = "categoryCode";
	public final static String telephone = "telephone";
	public final static String luckcode = "luckcode";
	public final static String scantotalnum = "scantotalnum";
	public final static String storename="storename";
	public final static String invitedNum="invitedNum";
	/**
	 * These two values are upper-case strings, unlike most keys here, so a camel-case literal
	 * typed elsewhere would not match them.
	 */
	public final static  String retailerType = "RETAILER_TYPE";
	public final static  String rtmType = "RTM_TYPE";

    public final static String makerCode = "makerCode";
    public final static String distributorName = "distributorName";

	public static final String usr = "usr";
	public static final String addresses = "addresses";
	public static final String shareParams = "shareParams";
	public static final String openid = "openid";
	public static final String firstName = "firstName";
	public static final String lastName = "lastName";
	public static final String middleName = "middleName";
	public static final String birthday = "birthday";
	public static final String customerId = "customerId";
    public static final String  areaid = "areaid";
    public static final String  storeid = "storeid";
    public static final String AREAQRCODEFLAG = "areaQrCodeFlag";
	public static final String storeName = "storeName";
	public static final String storeEmployeeNum = "storeEmployeeNum";
	public static final String storeManagementForm = "storeManagementForm";
	public static final String storeManageRange = "storeManageRange";
	public static final String storeMonomerChain = "storeMonomerChain";
	public static final String storeBusinessArea = "storeBusinessArea";
	public static final String storeMobilePay = "storeMobilePay";
	public static final String majorBusinessCategory = "majorBusinessCategory";
	public static final String businessLicense = "businessLicense";
	public static final String businessName = "businessName";
	public static final String businessType = "businessType";
	public static final String weburl = "weburl";
	public static final String agreementType = "agreementType";
	/**
	 * apFlag through storeOpenTime omit final, yet assigning to them does not compile, because
	 * interface fields are final regardless of how they are declared.
	 */
	public static String apFlag = "apFlag";
	public static String apRoutineFlag = "apRoutineFlag";
	public static String needSignAgreement = "needSignAgreement";
	public static String agreementAddress = "agreementAddress";
	public static String storeCloseTime = "storeCloseTime";
	public static String storeOpenTime = "storeOpenTime";

	// prompt and reason shown when the profile is not complete
	public static String notPerfectPromptReason = "notPerfectPromptReason";
	public static String notPerfectPrompt = "notPerfectPrompt";
	public static String isProfileComplete = "isProfileComplete";


	public static String avilableScore = "avilableScore";
	public static String totalPoints = "totalPoints";
	public static String monthPoints = "monthPoints";

	public final static String province = "province";
	public final static String storeArea = "storeArea";
	public final static String actStatus = "actStatus";
	public final static String checkStatus = "checkStatus";

	public final static String cityId = "cityId";
	public final static String provinceId = "provinceId";
	public final static String regionCode = "regionCode";
	public final static String custTitle = "custTitle";


	public static final String custNameEn = "custNameEn";
	public static final String cardNo = "cardNo";
	public static final String custAdrs = "custAdrs";
	public static final String custLinkAddr = "custLinkAddr";
	public static final String custCollege = "custCollege";
	public static final String custEnterYear = "custEnterYear";
	public static final String custMajors = "custMajors";
	public static final String custMarketCategory = "custMarketCategory";


	public static final String refrigeratorNum = "refrigeratorNum";
	public static final String stature = "stature";
	public static final String weight = "weight";
	public static final String age = "age";
	public static final String memo = "memo";
	public static final String continueUse = "continueUse";


	public static final String custUniversity = "custUniversity";
	public static final String inviter = "inviter";
	public static final String trainer = "trainer";
	public static final String superior = "superior";
	public static final String identity = "identity";

	public static final String byDrugstoreInfoId = "byDrugstoreInfoId";
	public static final String yhdAccount = "yhdAccount";


    /**
     * Reads the share parameter list using only a Context, with no key argument, whereas
     * putShareParam below writes under a caller-supplied key.
     */
    ArrayList<ShareParam> getShareParams(Context context);

	public final static String isFirst = "isFirst";
	public final static String flag = "flag";
	public final static String isBind = "isBind";
	public final static String iska = "iska";

	public final static String isSource = "isSource";
	public final static String dataSource = "dataSource";
	public final static String regSource = "regSource";
	public final static String invitecode = "invitecode";

	public final static String monthtotalbusiness = "monthtotalbusiness";
	public final static String totalbusiness = "totalbusiness";


	public final static String dealerId = "dealerId";

	/** 登录方式的id，2：使用IMEI登录 */
	public final static String loginmethodID = "loginmethodID";
	public final static String cpTppVolume = "CP_TPP_VOLUME";
	public final static String gyTppV0lume = "GY_TPP_VOLUME";
	public final static String htvNew = "htvnew";
	public final static String adminID = "adminID";

	final public static String allowStore = "allowStore";
	/**
	 * bodyheight and bodyweight hold the same strings as stature and weight above, so either
	 * constant of each pair addresses the same stored entry.
	 */
	final public static String bodyheight = "stature";
	final public static String bodyweight = "weight";
	final public static String preBirth = "preBirth";
	final public static String orderSoundSwitch = "orderSoundSwitch";
	final public static String hiddenPrice = "hiddenPrice";

    final public static String crmredpacketinfolist = "crmredpacketinfolist";
	final public static String srDealerId = "srDealerId";
	final public static String supportPrinting = "supportPrinting";


	final public static String imuser = "imuser";

    /**
     * Reads the String stored for key; its writing counterpart is put(key, value) below.
     */
    public String getString(String key);

    /**
     * Addresses are written under a caller-chosen key, but getAddresses takes only a Context and
     * names no key, so the key used here and the data read back are linked only inside the
     * implementer.
     */
    void putAddresses(String key, List<UserAddress> addresses);

    ArrayList<UserAddress> getAddresses(Context context);

    /**
     * putInt/getInt and putBoolean/getBoolean are typed pairs keyed by the same constants as
     * put/getString; what getInt or getBoolean return for an absent key is left to the
     * implementer.
     */
    void putInt(String key, int value);

	void put(String key, String value);

	void putBoolean(String key, boolean value);

	boolean getBoolean(String key);

	int getInt(String key);

	String getHeadPic();

    String getCategoryCode();
    void putShareParam(String key, List<ShareParam> shareParams);

	String getId();

    List<ScoreData> getmScoreDataList();

    int getDefaultAcvt();

    /**
     * The result is a JSONArray rather than a JSONObject, so callers get ordered elements instead
     * of direct access by key.
     */
    JSONArray toJSON();

    // organization
    public static final String orgId = "orgId";
    public static final String customerType = "customerType";
}
