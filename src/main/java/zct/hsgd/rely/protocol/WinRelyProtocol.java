/*
 * Base for these endpoints: the constructor chooses the server base URL through NaviHelper, and
 * subclasses override the empty body and parameter defaults below.
 */
package zct.hsgd.rely.protocol;

import com.google.gson.JsonObject;

import java.util.HashMap;

import zct.hsgd.component.protocol.newprotocol.WinNProtocolBase;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

public abstract class WinRelyProtocol<T> extends WinNProtocolBase<T> {

    public WinRelyProtocol() {
        // Winretail RB builds use the LOGIN base URL and all other builds use SERVICE_ADDRESS; the
        // choice is made once for each instance.
        if (Project.isWinretailRb()) {
            mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.LOGIN);
        } else {
            mServer = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.SERVICE_ADDRESS);
        }
    }

    @Override
    protected JsonObject getPostBody() {
        return new JsonObject();
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return new HashMap<>();
    }
}
