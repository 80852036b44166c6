/*
 * Builds the request for protocol 350 around a dictionary id, with an optional reType and
 * parentDictId that are sent only when non-empty. The short constructor leaves both optional
 * values null, so its request holds dictid alone. The reply is not handled here.
 */
package zct.hsgd.component.protocol.p3xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * get collect store type or appellative,the interface can get all store dict.
 */
public class WinProtocol350 extends WinProtocolBase {
    /**
     * Public key names for callers; nothing in this class reads them.
     */
    public static final String ACREAGE = "storeArea";
    public static final String TRADING_AREA = "storeBusinessArea";
    public static final String IF_HAVE_POS = "ifHavePos";
    public static final String PAY_MOBILE = "storeMobilePay";

    public static final String GENDER = "gender";
    public static final String BRANDCHANNEL = "brandChannel";
    public static final String COUNTERQUANTITY = "counterQuantity";
    public static final String PROD_NET_CONTENT_UNITS = "prodNetContentUnits";
    public static final String COLD_CHAIN_PRODUCTS = "coldChainProducts";
    public static final String BUNS_CATEGORY = "brandCatalog";
    public static final String BRAND_CLASSIFY = "brandClassify";
    public static final String MANAGER_FORM = "storeManagementForm";
    public static final String MANAGER_CHAIN = "storeMonomerChain";
    public static final String MANAGER_RANGE = "storeManageRange";
    public static final String MANAGER_NUM = "storeManagerNum";
    public static final String OFFLINE_STORE_TYPE = "offlineStoreType";
    public static final String OFFLINE_ORDER_TYPE = "offlineOrderType";
    /**
     * The values "1", "2" and "3" are offered for the retype argument, and getRequestInfo passes
     * on whatever string it is given.
     */
    public static final String RETYPE_PARENTDICTID_ONE = "1";
    public static final String RETYPE_PARENTDICTID_TWO = "2";
    public static final String RETYPE_UNITS = "3";

    /**
     * Sent as reType only when it is neither null nor empty.
     */
    private String mReType;
    private String mParentDictId;
    private String mPersonalIdentity;

    @Override
    public int getProtocalType() {
        return 1;
    }

    /**
     * The second argument becomes the dictid value.
     */
    public WinProtocol350(Context context, String mDictId) {
        super(context);
        mPersonalIdentity = mDictId;
        PID = 350;
    }

    public WinProtocol350(Context context, String retype, String dictId, String parentId) {
        super(context);
        PID = 350;
        mPersonalIdentity = dictId;
        mReType = retype;
        mParentDictId = parentId;
    }


    @Override
    public String getRequestInfo() {
        JSONObject object = new JSONObject();
        try {
            // Always written first. JSONObject.put removes a null id, which leaves no dictid key.
            object.put("dictid", mPersonalIdentity);
            // Example: retype "2" with an empty parentId gives {"dictid":"x","reType":"2"}.
            if (!TextUtils.isEmpty(mReType)) {
                object.put("reType", mReType);
            }
            if (!TextUtils.isEmpty(mParentDictId)) {
                object.put("parentDictId", mParentDictId);
            }

        } catch (Exception e) {
            WinLog.e(e);
        }
        return object.toString();
    }

    @Override
    public void onResult(int osid, Response response, String otag) {
    }

}
