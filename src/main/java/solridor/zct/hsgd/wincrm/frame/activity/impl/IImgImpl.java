/*
 * Image callbacks built on the base error and completion contract, plus one success report
 * carrying a request tag, a token and a list of M898Response items.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

import java.util.List;

import zct.hsgd.component.protocol.datamodle.M898Response;

public interface IImgImpl extends IBaseImpl{

    /**
     * Interface fields are implicitly public static final, so every implementer and caller sees
     * these same two tag values.
     */
    String IIMG_UPLOAD = "imgupload"; //上传图片
    String IIMG_GET = "imgget"; //获取图片

    void showImgsSuccess(String requestTag, String token, List<M898Response> m898Responses);
}
