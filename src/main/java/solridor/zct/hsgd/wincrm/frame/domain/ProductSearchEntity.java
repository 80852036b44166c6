/*
 * Database record of one search: searchKey is the primary key, stored with the user id and time.
 */
package solridor.zct.hsgd.wincrm.frame.domain;

import zct.hsgd.winbase.libadapter.windb.DBPrimaryKey;

/**
 * @Description 搜索数据对象
 */

public class ProductSearchEntity {

    @DBPrimaryKey
    public String searchKey;
    public String searchUserId;
    public String searchTime;


}
