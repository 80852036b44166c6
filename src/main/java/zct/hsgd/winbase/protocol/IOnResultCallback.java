package zct.hsgd.winbase.protocol;

import zct.hsgd.winbase.parser.Response;

/**
 * <p>protocol回调接口</p>
 *
 */
public interface IOnResultCallback {

    /**
     * <p>
     * protocol回调响应函数
     * </p>
     *
     * @param pid      接口pid
     * @param response {@link Response}响应
     * @param postData 附加数据
     */
    void onProtocolResult(int pid, Response response, String postData);
}
