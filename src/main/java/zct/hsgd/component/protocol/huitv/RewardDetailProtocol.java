/*
 * Sends a GET to rewardDetail on the SMSR server with a single userCode query parameter. It takes
 * that code directly in the constructor instead of a RequestPara holder. The reply is parsed as
 * ResponseData<RewardDetailPojo>.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.huitv.model.RewardDetailPojo;
import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Reads the rewards of a user.
 */
public class RewardDetailProtocol extends WinNProtocolBase<RewardDetailPojo> {
    private String mUserCode;

    public RewardDetailProtocol(String userCode) {
        mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SMSR);
        // The code is kept as given, and a null code ends up as a null map value.
        mUserCode = userCode;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_GET;
    }

    @Override
    protected String getUrl() {
        return "api-htv/htv/user/api/6014/v1/rewardDetail";
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the generic reply type for Gson.
        return new TypeToken<ResponseData<RewardDetailPojo>>() {
        }.getType();
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // A new one-entry map is built on each call from the stored code.
        HashMap<String, String> map = new HashMap<>();
        map.put("userCode", mUserCode);
        return map;
    }

    @Override
    protected JsonObject getPostBody() {
        // A GET sends no body.
        return null;
    }
}
