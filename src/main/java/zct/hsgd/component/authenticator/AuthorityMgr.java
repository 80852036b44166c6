/*
 * Decides what the signed-in user may open, based on role tags. Role strings map to single-bit int
 * codes, and authPermission reads the tab bar list from JSON stored under "maplist". authCheck
 * gates a resource: in the D and express projects it matches the user's tags against the
 * resource's JSON filter array, and in the sr project it limits one resource to certain business
 * types and brands. Refusals can show a toast, and lookup failures are logged and treated as
 * allowed.
 */
package zct.hsgd.component.authenticator;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import zct.hsgd.component.R;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoUserInfo;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1007Response;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinExpressUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.utils.UtilsStringList;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 判断用户权限
 */
public class AuthorityMgr {
    /*jxs - 经销商*/
    public static final int TAG_JXS = 1;

    /*sdy - 授导员*/
    public static final int TAG_SDY = 1 << 1;

    /*cxsj*/
    public static final int TAG_CXSJ = 1 << 2;

    /* shy - 售货员*/
    public static final int TAG_SHY = 1 << 3;

    /*pss - 派饰师*/
    public static final int TAG_PSS = 1 << 4;

    /* fxs */
    public static final int TAG_FXS = 1 << 5;

    /**
     * Each tag code is a distinct single bit (VTC uses bit 9, after KG's bit 8), so a set of tags
     * fits in one int and is tested with &.
     */
    public static final int TAG_VTC = 1 << 9;


    public static final int TAG_YCS = 1 << 6;

    public static final int TAG_COD = 1 << 7;
    
	/* 库管 */
    public static final int TAG_KG = 1 << 8;
	
    /**
     * -1 is not a single bit: every bit is set, so an & test against any tag code would be
     * nonzero.
     */
    public static final int TAG_UN_KNOW = -1;
    public static final int TAG_POST = 156;

    public static final String IDENTITY_CODE_COD = "cod";

    /**
     * Each is* check compares with the literal first, so a null tag gives false instead of an
     * exception.
     */
    public static boolean isJXS(String tag) {
        return "jxs".equals(tag);
    }

    public static boolean isSDY(String tag) {
        return "sdy".equals(tag);
    }

    public static boolean isCXSJ(String tag) {
        return "cxsj".equals(tag);
    }

    public static boolean isSHY(String tag) {
        return "shy".equals(tag);
    }

    public static boolean isPSS(String tag) {
        return "pss".equals(tag);
    }

    public static boolean isFxs(String tag) {
        return "fxs".equals(tag);
    }

    public static boolean isYcs(String tag) {
        return "ycs".equals(tag);
    }

    public static boolean isCod(String tag) {
        return "cod".equals(tag);
    }

    public static boolean isVtc(String tag) {
        return "vtc".equals(tag);
    }

    /**
     * For example, "pss" gives 1 << 4 = 16 and "kuguan" gives TAG_KG; null or any other string
     * gives TAG_UN_KNOW.
     */
    public static int getUserTagLocalCode(String tag) {
        if (TextUtils.equals("jxs", tag)) {
            return TAG_JXS;
        } else if (TextUtils.equals("sdy", tag)) {
            return TAG_SDY;
        } else if (TextUtils.equals("cxsj", tag)) {
            return TAG_CXSJ;
        } else if (TextUtils.equals("shy", tag)) {
            return TAG_SHY;
        } else if (TextUtils.equals("pss", tag)) {
            return TAG_PSS;
        } else if (TextUtils.equals("fxs", tag)) {
            return TAG_FXS;
        } else if (TextUtils.equals("ycs", tag)) {
            return TAG_YCS;
        } else if (TextUtils.equals("cod", tag)) {
            return TAG_COD;
        } else if (TextUtils.equals("kuguan", tag)) {
            return TAG_KG;
        } else if (TextUtils.equals("vtc", tag)) {
            return TAG_VTC;
        } else {
            return TAG_UN_KNOW;
        }
    }

    /**
     * 获取TabBar列表
     */
    public static List authPermission() {
        // Returns null when the parse yields no response; the list is raw, and its element type
        // comes from M1007Response.
        String jsonStr = UtilsSharedPreferencesCommonSetting.getStringValue("maplist");
        M1007Response response = UtilsGson.parseJsonWithGson(jsonStr, M1007Response.class);
        List tabList = null;
        if (null != response) {
            tabList = response.getTabBarList();
        }
        return tabList;
    }

    /**
     * HXD_SR_BD, BRAND_SR and HXD_SR are compared in authCheck with the user's "brandcode" and
     * "businessType" values.
     */
    public static final String HXD_SR_BD = "hxd";
    public static final String BRAND_SR = "1";
    public static final String HXD_SR = "5";

    public static final String DEALER_SR = "2";
    public static final String HHB_SR = "7";

    //只有hxd下才能使用此资源
    private static final String SAP_CITY_RD_CODE = "5bfc54df-e0bf-45ba-b600-a5a5069c3eca";

    /**
     * flag starts as true, so projects other than D, express and sr always pass, and a missing
     * user or a failed lookup in sr also passes.
     */
    public static boolean authCheck(String sapCode,boolean needToast){
        boolean flag = true;
        if (Project.isWinretailD() || Project.isWinretailexpress()) {
            flag = checkNodeTag(sapCode, needToast);
        } else if(Project.isWinretailsr()){
            try {
                // Only the resource whose stored sapCode equals SAP_CITY_RD_CODE is restricted;
                // every other resource passes in sr.
                if(TextUtils.equals(SAP_CITY_RD_CODE,ResourceObject.get(sapCode).getResData().getSapCode())){
                    //业务类型 5
                    IWinUserInfo sr =
                            WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
                    if(sr!=null){
                        String businessType = sr.getString("businessType");
                        //品牌
                        String brandcode = sr.getString("brandcode");
                        // Allowed when businessType is "5", or when it is "1" with brandcode
                        // "hxd"; businessType "1" with another brand, or "2", is refused.
                        if(!HXD_SR.equals(businessType) && !(BRAND_SR.equals(businessType) && (HXD_SR_BD.equals
                                (brandcode)))) {
                            flag = false;
                            if(needToast) {
                                WinToast.show(WinBase.getApplicationContext(),WinBase.getApplicationContext().getString(R.string
                                        .component_retailsr_auth_tips));
                            }
                        }
                    }
                }
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return flag;
    }

    /**
     * Express builds read the tag that AccountHelper stores for the express user's phone and fall
     * back to the "tag" field; with no user info the result is an empty string.
     */
    private static String getUserTag() {
        // 支持多标签
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();;
        String tag = "";
        if (userInfo != null) {
            if (Project.isWinretailexpress()) {
                WinPojoUserInfo expressUserInfo = new WinExpressUserManager().getExpressUserInfo();
                if (expressUserInfo != null) {
                    String phone = expressUserInfo.getPhone();
                    tag = AccountHelper.getInstance(WinBase.getApplication()).getTag(phone);
                } else{
                    tag = userInfo.getString("tag");
                }
            } else {
                tag = userInfo.getString("tag");
            }
        }
        return tag;
    }

    private static boolean checkNodeTag(String sapCode, boolean needToast) {
        String tag = getUserTag();
        boolean isSame = true;
        // An empty tag skips all checks and grants access.
        if(!TextUtils.isEmpty(tag)) {
            String filter = null;
            try {
                // On either exception filter stays null, which the emptiness check below treats as
                // no restriction.
                filter = ResourceObject.get(sapCode).getResData().getFilter();
            } catch (JSONException e) {
                WinLog.e(e);
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            }
            WinLog.t("user inner tag=" + tag + " resourceFilter=" + filter);
            if (!TextUtils.isEmpty(filter) && !filter.equals("[]")) {
                // contains works on the raw JSON text, so a tag found anywhere in it, such as
                // "sdy" inside ["sdy"], passes without parsing.
                if (!filter.contains(tag)) {
                    Context context = WinBase.getApplicationContext();
                    // Otherwise the account's full tag string is split on '|' (escaped because
                    // split takes a regex) and compared with the filter entries; for example,
                    // "jxs|shy" against ["shy"] compares [jxs, shy] with [shy]. An empty account
                    // tag leaves isSame true.
                    String userTag = AccountHelper.getInstance(context).getTag(null);
                    if (!TextUtils.isEmpty(userTag)) {
                        ArrayList<String> list = new ArrayList<String>();
                        Collections.addAll(list, userTag.split("\\|"));
                        ArrayList<String> fList = getFilterList(filter);
                        isSame = UtilsStringList.haveSameString(list, fList);
                        if (!isSame && needToast) {
                            WinToast.show(context, context.getResources().getString(R.string.no_permit));
                        }
                    }
                }
            }
        }
        return isSame;
    }

    /**
     * Parses the filter as a JSON array, drops repeats and keeps first-seen order; text that is
     * not a JSON array at all is logged and gives an empty list.
     */
    private static ArrayList<String> getFilterList(String filter) {
        ArrayList<String> fList = new ArrayList<String>();
        if (filter != null) {
            try {
                JSONArray array = new JSONArray(filter);
                for (int i = 0; i < array.length(); i++) {
                    String s = array.getString(i);
                    if (!fList.contains(s)) {
                        fList.add(s);
                    }
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return fList;
    }



}
