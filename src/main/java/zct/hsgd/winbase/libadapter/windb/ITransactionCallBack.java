/*
 * Work passed to IWinDB.startTransaction; it takes and returns nothing.
 */
package zct.hsgd.winbase.libadapter.windb;

/**
 * 在一个事务中执行的操作
 */
public interface ITransactionCallBack {
    void transaction();
}
