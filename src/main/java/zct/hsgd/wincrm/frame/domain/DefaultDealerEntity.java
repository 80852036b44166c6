/*
 * A database row that pairs a brand code with a dealer id. It is keyed by an auto-assigned id, and
 * synced is stored as an int.
 */
package zct.hsgd.wincrm.frame.domain;

import zct.hsgd.winbase.libadapter.windb.DBPrimaryKey;

public class DefaultDealerEntity {
	@DBPrimaryKey(isAutoAdd = true)
	public int id;
	public String brandCode;
	public String dealerId;
	public int synced;
}
