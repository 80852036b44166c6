/*
 * Database record linking a brand code to a default dealer id, with an auto-assigned id.
 */
package solridor.zct.hsgd.wincrm.frame.domain;

import zct.hsgd.winbase.libadapter.windb.DBPrimaryKey;

/**
 * @Description 默认经销商id数据库实体
 */

public class DefaultDealerEntity {
    @DBPrimaryKey(isAutoAdd = true)
    public int id;
    public String brandCode;
    public String dealerId;
    public int synced;//是否已同步
}
