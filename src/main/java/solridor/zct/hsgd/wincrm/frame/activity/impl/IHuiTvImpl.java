/*
 * Single-method contract for loading one short video, identified by the id string passed in.
 */
package solridor.zct.hsgd.wincrm.frame.activity.impl;

public interface IHuiTvImpl {

    void getShortVideoById(String shortvideoId);


}
