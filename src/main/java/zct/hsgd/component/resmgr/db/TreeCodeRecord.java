package zct.hsgd.component.resmgr.db;

public class TreeCodeRecord {
}
