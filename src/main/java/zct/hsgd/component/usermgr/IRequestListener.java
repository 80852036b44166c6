package zct.hsgd.component.usermgr;

import zct.hsgd.winbase.parser.Response;

/**
 * Result of a user request (login, register, sms code, update of the user info).
 */
public interface IRequestListener {

    void onUserRequestResult(Response response, String errMsg, Object extra);
}
