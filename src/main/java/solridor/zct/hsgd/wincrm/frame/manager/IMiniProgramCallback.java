package solridor.zct.hsgd.wincrm.frame.manager;

/**
 * 获取小程序结果的回调
 */
public interface IMiniProgramCallback<T> {
    /**
     * 获取成功的回调
     * @param o 获取成功后需要的数据
     * @param miniId 小程序ID
     */
    void onSucc(T o, String miniId);

    /**
     * 获取失败的回调
     * @param code 错误码
     * @param string 错误信息
     * @param miniId 小程序ID
     */
    void onFail(int code, String string, String miniId);
}
