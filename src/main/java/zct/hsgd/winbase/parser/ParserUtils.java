/*
 * Converts between plain strings and the byte or text form used on the wire, and builds the JSON
 * bodies sent with requests. The send path UTF-8 encodes, zips, encrypts and then either leaves
 * the bytes raw or Base64-encodes them, with or without URL encoding; the decrypt methods run the
 * same steps backwards. Keys come from getNaviKey, built from digests of two fixed literals, or
 * from getInfoKey, which pairs one of those digests with a digest of the NaviHelper salt. The
 * setPublicInfo and setRBPublicInfo builders stamp app, device, locale and customer fields onto
 * caller JSON and share the lazily filled static shuMengId.
 */
package zct.hsgd.winbase.parser;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.DeviceIdUtil;
import zct.hsgd.winbase.utils.UtilsApplication;
import zct.hsgd.winbase.utils.UtilsBase64;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.utils.UtilsCrypto;
import zct.hsgd.winbase.utils.UtilsDevice;
import zct.hsgd.winbase.utils.UtilsHardwareInfo;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.utils.UtilsString;
import zct.hsgd.winbase.utils.UtilsZip;
import zct.hsgd.winbase.winlog.WinLog;

public class ParserUtils {

    private static final String TAG = ParserUtils.class.getSimpleName();

    /**
     * Sent as smDid. It stays null until one of the three public-info builders fills it and is
     * shared by all of them. The builders read different preference sources, so the value is set
     * by whichever builder runs first with a non-empty result and is kept for the rest of the
     * process.
     */
    private static String shuMengId;
    
    /**
     * Receive path for plain Base64 text: Base64-decode the raw bytes, decrypt with infoKey,
     * unzip, then read as UTF-8. Returns null when decoding throws or decryption returns null, and
     * also when unzip returns null.
     */
    public static String decryptWithBase64NoUrlEncode(byte[] bt, byte[] infoKey) {

        String info = null;

        byte[] base64Zip = null;

        try {
            // Any exception from decoding ends the method with null instead of propagating to the
            // caller.
            base64Zip = UtilsBase64.decodeToBytes(bt);
        } catch (Exception ex) {
            WinLog.e(ex);
            return null;
        }

        byte[] zip = UtilsCrypto.decrypt(base64Zip, infoKey);

        if (zip == null) {
            WinLog.t("decrypt failed");
            return null;
        }
        byte[] content = null;
        content = UtilsZip.unzip(zip);

        // A null unzip result leaves info null, so the caller gets null without any log entry.
        if (content != null) {
            try {
                info = new String(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                WinLog.e(e);
            }
        }

        return info;
    }

    /**
     * Same steps as decryptWithBase64NoUrlEncode, except the bytes are first read as UTF-8 text
     * and URL-decoded before Base64 decoding. This is the receive side for text produced by
     * encryptWithBase64.
     */
    public static String decryptWithBase64(byte[] bt, byte[] infoKey) {

        String info = null;

        byte[] base64Zip = null;

        try {
            base64Zip = UtilsBase64.decodeToBytesWithURLDecode(new String(bt, "UTF-8"));
        } catch (Exception ex) {
            WinLog.e(ex);
            return null;
        }

        // A null result is the only decryption failure signal checked here.
        byte[] zip = UtilsCrypto.decrypt(base64Zip, infoKey);

        if (zip == null) {
            WinLog.t("decrypt failed");
            return null;
        }
        byte[] content = null;
        content = UtilsZip.unzip(zip);

        if (content != null) {
            try {
                info = new String(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                WinLog.e(e);
            }
        }

        return info;
    }

    /**
     * Used where there is no text layer: ResponseImpl passes each framed block and each navigation
     * reply here. Returns null when decryption yields null or when unzip yields null.
     */
    public static String decryptWithoutBase64(byte[] zipEncrypted, byte[] infoKey) {

        byte[] zip = UtilsCrypto.decrypt(zipEncrypted, infoKey);

        if (zip == null) {
            WinLog.t("decrypt failed");
            return null;
        }
        String info = null;

        byte[] content = null;

        content = UtilsZip.unzip(zip);

        if (content != null) {
            try {
                info = new String(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                WinLog.e(e);
            }
        }

        return info;
    }

    /**
     * Derives the key from the salt NaviHelper currently holds, so both ends must use the same
     * salt for the result to be readable.
     */
    public static String decryptWithoutBase64(byte[] zipEncrypted) {
        return decryptWithoutBase64(zipEncrypted,
                getInfoKey(NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt()));
    }

    /**
     * Uses the same salt-derived key as the overload above; see getInfoKey.
     */
    public static String encryptWithBase64(final String request) {
        return encryptWithBase64(request,
                getInfoKey(NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt()));
    }

    /**
     * Send path: UTF-8 bytes, then zip, then encrypt with infoKey, then Base64 with URL encoding.
     * Returns null if the string cannot be encoded or if the final encoding step throws
     * UnsupportedEncodingException.
     */
    public static String encryptWithBase64(final String request, byte[] infoKey) {
        String requestBase64 = null;

        byte[] content = null;
        try {
            content = request.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            WinLog.e(e);
            return null;
        }

        // The order is fixed: zipping comes before encryption, and every decrypt method unzips
        // only after decrypting.
        byte[] zip = UtilsZip.zip(content);

        byte[] crypto = UtilsCrypto.encrypt(zip, infoKey);

        try {
            requestBase64 = UtilsBase64.encodeToStringWithURLEncode(crypto);
        } catch (UnsupportedEncodingException e) {
            WinLog.e(e);
        }

        return requestBase64;
    }

    /**
     * Uses the salt-derived key; the output differs from encryptWithBase64 only in skipping URL
     * encoding.
     */
    public static String encryptWithBase64NoUrlEncode(final String request) {
        return encryptWithBase64NoUrlEncode(request,
                getInfoKey(NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt()));
    }

    /**
     * Catches any exception from Base64 encoding and returns null in that case.
     */
    public static String encryptWithBase64NoUrlEncode(final String request, byte[] infoKey) {
        String requestBase64 = null;

        byte[] content = null;
        try {
            content = request.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            WinLog.e(e);
            return null;
        }

        byte[] zip = UtilsZip.zip(content);

        byte[] crypto = UtilsCrypto.encrypt(zip, infoKey);

        try {
            requestBase64 = UtilsBase64.encodeToString(crypto);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return requestBase64;
    }

    /**
     * Raw-bytes send path with no text layer; its output is the kind of input decryptWithoutBase64
     * reads.
     */
    public static byte[] encryptWithoutBase64(final String request, byte[] infoKey) {

        byte[] content = null;
        try {
            content = request.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            WinLog.e(e);
            return null;
        }

        byte[] zip = UtilsZip.zip(content);

        return UtilsCrypto.encrypt(zip, infoKey);
    }

    /**
     * Key for navigation replies. It does not depend on any salt, so it is the same on every call:
     * two message digests of fixed literals joined by mergeBytes.
     */
    public static byte[] getNaviKey() {
        byte[] key = null;

        byte[] address = null;
        byte[] url = null;

        try {
            address = UtilsCrypto.messageDigest("1 Example Road, Example District, Example City".getBytes("UTF-8"));
            url = UtilsCrypto.messageDigest("http://www.vendor.example".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            WinLog.e(e);
            return null;
        }

        // The order of the two digests matters; getInfoKey uses the same first digest and swaps
        // only the second.
        key = UtilsCrypto.mergeBytes(address, url);

        return key;
    }

    /**
     * Key for regular traffic: the same first digest as getNaviKey followed by a digest of code,
     * so two sides derive the same key only from the same code. A null code throws
     * NullPointerException, because only UnsupportedEncodingException is caught here.
     */
    public static byte[] getInfoKey(String code) {
        byte[] key = null;

        byte[] address = null;
        byte[] cacode = null;

        try {
            address = UtilsCrypto.messageDigest("1 Example Road, Example District, Example City".getBytes("UTF-8"));
            cacode = UtilsCrypto.messageDigest(code.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            WinLog.e(e);
            return null;
        }

        key = UtilsCrypto.mergeBytes(address, cacode);

        return key;
    }


    /**
     * Encrypts with the salt-derived key but does not zip first, then Base64-encodes with URL
     * encoding. When any step throws, the original text is returned unchanged.
     */
    public static String shareEncrypt(String content) {
        try {
            return UtilsBase64.encodeToStringWithURLEncode(get(UtilsString.string2Byte(content)));
        } catch (Exception e) {// 如果加密失败返回加密前的数据
            WinLog.e(e);
        }
        return content;
    }
    //分享的数据接口不需要参加url转义。
    public static String shareEncryptWithoutUrlEnCode(String content) {
        try {

            return UtilsBase64.encodeToBase64(get(UtilsString.string2Byte(content)));
        } catch (Exception e) {// 如果加密失败返回加密前的数据
            WinLog.e(e);
        }
        return content;
    }
    
    //加密操作
    private static byte[] get(byte[] b) {
    	if(null == b)
    		return null;
    	return UtilsCrypto.encrypt(b, getInfoKey(NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt()));
    }

    /**
     * Reverses shareEncrypt: URL-decode, Base64-decode, decrypt with the salt key, then read as
     * UTF-8. Null or empty input is returned as is. Any failure also returns the input, including
     * decryption returning null, which makes the String constructor throw.
     */
    public static String shareDecrypt(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                return new String(getDecrypt(UtilsBase64.decodeToBytesWithURLDecode(content)), "UTF-8");
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
        return content;
    }
    //分享的数据接口不需要参加url转义。
    public static String shareDecryptWithoutUrlEnCode(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                return new String(getDecrypt(UtilsBase64.decodeToBytesWithoutURLDecode(content)), "UTF-8");
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
        return content;
    }
    
    /**
     * No zip step, to match get, which encrypts share data without zipping.
     */
    private static byte[] getDecrypt(byte[] content){
        return UtilsCrypto.decrypt(content, getInfoKey(NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt()));
    }
    
    /**
     * Builds a small JSON status object. For example, an empty strategyTime with the app reported
     * as running gives {"bg":"0"}.
     */
    public static String getStategyInfo(String strategyTime) {
        JSONObject json = new JSONObject();

        if (!TextUtils.isEmpty(strategyTime)) {
            try {
                json.put("time", strategyTime);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }

        // Per the ternary, bg is "0" when appIsRunning returns true and "1" otherwise.
        String isFrontTask = UtilsApplication.appIsRunning(WinBase.getApplicationContext()) ? "0" : "1";
        try {
            json.put("bg", isFrontTask);
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return json.toString();
    }

    public static String getEmptyInfo() {
        JSONObject json = new JSONObject();

        return json.toString();
    }

    /**
     * Builds the download-list query. An exception partway through still returns JSON holding the
     * fields added before it.
     */
    public static String getDownloadInfo(String category, String version, String page, String num) {
        JSONObject json = new JSONObject();

        try {
            json.put("category", category);
            json.put("dver", version);
            // Height comes first: a screen 1920 high and 1080 wide gives "1920*1080".
            json.put("screen",
                    UtilsScreen.getScreenHeight(WinBase.getApplicationContext())
                            + "*" + UtilsScreen.getScreenWidth(WinBase.getApplicationContext()));

            // pageSize is tied to page, so it is sent only when page is non-empty, even if num is
            // set.
            if (!TextUtils.isEmpty(page)) {

                json.put("page", page);
                json.put("pageSize", num);
            }

            // The filter is the stored key_org_code and is added only while the POI switch is on.
            if (UtilsConfigProperties.getPoiSwitch()) {
                json.put("filter", WinBaseShared.getShared(
                        WinBase.getApplicationContext(), "key_org_code"));
            }

        } catch (Exception e) {
            WinLog.e(e);
        }

        return json.toString();
    }


    /* 设置公共参数 */
    public static String setPublicInfo(Context context, int hgdServiceType, String orginalData, String access) {

        try {

            // A null body is replaced with "{}" so the JSONObject constructor below has something
            // to parse.
            if (orginalData == null) {
                orginalData = new JSONObject().toString();
            }

            JSONObject json = new JSONObject(orginalData);

            if (access != null) {
                //如果access类型存在。就需要添加access。
                json.put("token", access);
            }

            json.put("grp", WinBase.getGroupString());
            json.put("ver",
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 8192)
                            .versionName);
            json.put("platform", WinBase.getPlatformString());
            json.put("imei", UtilsHardwareInfo.getIMEI(context));
            json.put("src", WinBase.getSrcString());
            json.put("wifi", UtilsNetwork.getWifiMac());
            json.put("did", UtilsDevice.getUniquePsuedoID());
            json.put("emulatordid", UtilsDevice.getEmulatorID());
            json.put("deviceId", DeviceIdUtil.getDeviceId(context));
            json.put("isVirtualDevice",
                    DeviceIdUtil.isRooted() ? 1 : 0);
            json.put("mobileModel", DeviceIdUtil.getPhoneModel());
            json.put("mobileVersion", DeviceIdUtil.getPhoneVersion());

            if (!TextUtils.isEmpty(WinBase.getCustomerId())) {
                json.put("customerId", WinBase.getCustomerId());
            }

            // Only the language code zh maps to zh_CN; every other language is sent as en_US.
            if (Locale.getDefault().getLanguage().equals("zh")) {
                json.put("lang", "zh_CN");
            } else {
                json.put("lang", "en_US");
            }

            // The key is built from the service type; for example, hgdServiceType 5 reads
            // "5_protocol_parameter".
            String protocolCommon = WinBaseShared.getShared(context,
                    hgdServiceType + "_protocol_parameter");
            if (!TextUtils.isEmpty(protocolCommon)) {
                JSONObject jsonCommon = new JSONObject(protocolCommon);
                // Keys are copied one by one with put, so a stored key such as "ver" replaces the
                // value set above.
                Iterator it = jsonCommon.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    json.put(key, jsonCommon.get(key));
                }
            }

            
            // Reads the common-settings "smdid" value only while the cache is empty, so an empty
            // stored value is looked up again on the next call.
            if(TextUtils.isEmpty(shuMengId)) {
                shuMengId = UtilsSharedPreferencesCommonSetting.getStringValue("smdid");
            }

            json.put("smDid", shuMengId);
            
            // toString(int) pretty-prints with an indent equal to the number of keys; for example,
            // 20 keys gives 20 spaces per nesting level.
            return json.toString(json.length());

        } catch (Exception e) {
            WinLog.e(e);
        }

        return orginalData;
    }

    /* 设置Common公共参数 */
    public static String setPublicInfo(Context context, String baseInfo) {

        try {
            if (baseInfo == null) {
                baseInfo = new JSONObject().toString();
            }

            JSONObject json = new JSONObject(baseInfo);

            json.put("grp", WinBase.getGroupString());
            json.put("ver",
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 8192)
                            .versionName);
            json.put("platform", WinBase.getPlatformString());
            json.put("imei", UtilsHardwareInfo.getIMEI(context));
            json.put("src", WinBase.getSrcString());
            json.put("wifi", UtilsNetwork.getWifiMac());
            json.put("did",
                    UtilsDevice.getUniquePsuedoID());
            json.put("emulatordid",
                    UtilsDevice.getEmulatorID());

            if (Locale.getDefault().getLanguage().equals("zh")) {
                json.put("lang", "zh_CN");
            } else {
                json.put("lang", "en_US");
            }

            if (!TextUtils.isEmpty(WinBase.getCustomerId())) {
                json.put("customerId", WinBase.getCustomerId());
            }

            if (TextUtils.isEmpty(shuMengId)) {
                // Unlike the service-type overload, this reads device_id from the "<package>_dna"
                // preferences and defaults to an empty string.
                shuMengId = WinBase.getApplicationContext().getSharedPreferences(WinBase.getApplicationContext().getPackageName() + "_dna", Context.MODE_PRIVATE)
                        .getString("device_id", "");
            }

            json.put("smDid", shuMengId);

            return json.toString(json.length());

        } catch (Exception e) {
            WinLog.e(e);
        }

        return baseInfo;
    }

    /**
     * Keeps grp and ver at the top level and nests the device, locale, customer and smDid fields
     * in a mobileInfo object. Otherwise it behaves like setPublicInfo(Context, String), including
     * returning the input on failure.
     */
    public static String setRBPublicInfo(Context context, String baseInfo) {

        try {
            if (baseInfo == null) {
                baseInfo = new JSONObject().toString();
            }

            JSONObject json = new JSONObject(baseInfo);
            json.put("grp", WinBase.getGroupString());
            json.put("ver",
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 8192)
                            .versionName);


            JSONObject mobile = new JSONObject();

            mobile.put("platform", WinBase.getPlatformString());
            mobile.put("imei", UtilsHardwareInfo.getIMEI(context));
            mobile.put("src", WinBase.getSrcString());
            mobile.put("wifi", UtilsNetwork.getWifiMac());
            mobile.put("did",
                    UtilsDevice.getUniquePsuedoID());
            mobile.put("emulatordid",
                    UtilsDevice.getEmulatorID());

            if (Locale.getDefault().getLanguage().equals("zh")) {
                mobile.put("lang", "zh_CN");
            } else {
                mobile.put("lang", "en_US");
            }

            if (!TextUtils.isEmpty(WinBase.getCustomerId())) {
                mobile.put("customerId", WinBase.getCustomerId());
            }

            if (TextUtils.isEmpty(shuMengId)) {
            	//不存在初始化smid。
                shuMengId = WinBase.getApplicationContext().getSharedPreferences(WinBase.getApplicationContext().getPackageName() + "_dna", Context.MODE_PRIVATE)
                        .getString("device_id", "");
            }
            mobile.put("smDid", shuMengId);
            // The nested object is attached only after all of its fields are set, so a failure
            // before this point returns the original input instead of a partial mobileInfo.
            json.put("mobileInfo", mobile);

            // The indent equals the count of top-level keys, which includes mobileInfo.
            return json.toString(json.length());

        } catch (Exception e) {
            WinLog.e(e);
        }

        return baseInfo;
    }

    /**
     * Returns null for null input rather than throwing.
     */
    public static String getString(byte[] bt) {
        String string = null;

        try {
            if (bt != null) {
                string = new String(bt, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            WinLog.e(e);
        }

        return string;
    }

}
