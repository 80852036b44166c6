/*
 * Holds one app entry of the 388 reply, filled by G388AppsMgrModel.instance.
 */
package zct.hsgd.winbase.parser.model;

/**
 * 388 应用管理中的一个应用
 */
public class AppMgrItemModel {
    public String mId;
    public String mUrl;
}
