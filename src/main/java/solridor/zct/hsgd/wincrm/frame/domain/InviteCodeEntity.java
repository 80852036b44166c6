/*
 * Database record storing one invite code for a user, with an auto-assigned id.
 */
package solridor.zct.hsgd.wincrm.frame.domain;

import zct.hsgd.winbase.libadapter.windb.DBPrimaryKey;

/**
 * @Description 邀请码入库
 */

public class InviteCodeEntity {
    @DBPrimaryKey(isAutoAdd = true)
    public int id;
    public String userId;
    public String inviteCode;
}
